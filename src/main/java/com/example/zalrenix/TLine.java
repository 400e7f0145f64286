/*
 * Holds the state of one measured line. That state is a header record and a content record, marked
 * for struct-style field ordering, plus the list of per-point records and a rolling history of
 * three points and three value lists. AddData_Type picks a DataOper whose creat builds point
 * objects shaped by the header's testDev and CpFlag and the cout table, and whose add appends them
 * to DataList. InitStrList and InitParamValueList build a label list and a value list of matching
 * order for a Mod, and the value builder writes its derived results back into the ElecContext.
 * init must run before either builder, because it allocates Polar and StrList, which the
 * constructor leaves null.
 */
package com.example.zalrenix;

import java.util.ArrayList;
import java.util.Arrays;

import struct.StructClass;
import struct.StructField;

@StructClass
public class TLine {
	
	public ElecApplication mElecApp;
    public Content mContent;
    public HeadInfo mHeadInfo;
    public float position;
    /**
     * Allocated by init with 7 entries and zeroed on later calls; InitParamValueList reads the
     * K_index entry as the factor for ρs.
     */
    public float[] Polar;
    /**
     * Stays null unless assigned from outside; init only empties it when present.
     */
    public ArrayList<float[]> PolarArray = null;
    public int mstart;
    public int mlengh;
    public boolean HaveSendCmdToDevFlag = false;
    public String FileMark = "EDJD-1P";
    /**
     * Filled through the chosen DataOper's add and emptied by init; the constructor creates it, so
     * it is never null here.
     */
    public ArrayList<pointData> DataList;
    public String testLineName = "";
    public String MeasurePlace = "";
    public String EmployeeName = "";
    public String MeasureTime = "";
    public String Remark = "";
    
    public int deletNum;
    public String filePath = null;
    public double maxX = 10.0;
    public double minX = 1.0;
    /**
     * Current point and the two before it, advanced only by setPointData; init clears and nulls
     * all three.
     */
    public pointData CurPointData;
    public pointData Last1PointData;
    public pointData Last2PointData;
    /**
     * Created by init, not by the constructor, so InitStrList fails on a TLine that has never had
     * init called.
     */
    public ArrayList<String> StrList;
	/**
	 * Current value list and its two predecessors, advanced by setValueList and dropped by init.
	 */
	public ArrayList<Float> ValueList;
	public ArrayList<Float> Last1ValueList;
	public ArrayList<Float> Last2ValueList;

	/**
	 * Resets the line for a new measurement: header and content back to defaults, DataList empty,
	 * Polar zeroed, history dropped. The history points and lists are cleared before being nulled,
	 * so any other holder of the same objects then sees null arrays or empty lists.
	 */
	public void init(){
    	this.mContent.init();
    	this.mHeadInfo.init();

		this.DataList.clear();
		
		// Polar is allocated lazily with 7 entries and afterwards reused, so references handed out
		// earlier stay valid and only their values reset.
		if(Polar == null){
			Polar = new float[7];
		}
		else{
			Arrays.fill(Polar, 0.0f);
		}
		if(this.PolarArray != null)
			this.PolarArray.clear();
		
		if(CurPointData != null){
			CurPointData.clear();
			CurPointData = null;
		}
		if(Last1PointData != null){
			Last1PointData.clear();
			Last1PointData = null;
		}
		if(Last2PointData != null){
			Last2PointData.clear();
			Last2PointData = null;
		}
		if(StrList != null){
			StrList.clear();
		}else{
			StrList = new ArrayList<String>();
		}
		if(ValueList != null){
			ValueList.clear();
			ValueList = null;
		}
		if(Last1ValueList != null){
			Last1ValueList.clear();
			Last1ValueList = null;
		}
		if(Last2ValueList != null){
			Last2ValueList.clear();
			Last2ValueList = null;
		}
    }
    public int PreBits = 0;
    
    /**
     * Builds only the records and DataList; Polar, StrList, mDataOper and the history fields stay
     * null until init, AddData_Type and the setters run.
     */
    public TLine(){
    	mContent = new Content();
    	mHeadInfo = new HeadInfo();
    	DataList = new ArrayList<pointData>(); 	
    }
    
    // number of polar values per device type, indexed by testDev
    public static final int[] cout = {3, 3, 3, 3, 4, 3, 4, 4, 2, 1, 3, 3, 1, 3, 2};
    /**
     * Null until AddData_Type has been called; creat and add are reached through it.
     */
    public DataOper mDataOper;
    /**
     * Chooses the point factory in a fixed order. The quadrature ID device wins first, then the
     * SP-only device, and any other device uses CpFlag. CpFlag 3 gives UnityData with two-entry
     * arrays and any other value gives SingleData. Example: a device that is neither, with CpFlag
     * 3, gets UnityData. The arguments only choose the factory: creat later sizes points from
     * mHEAD.testDev and mHEAD.CpFlag, so the header should hold the same values.
     */
    public void AddData_Type(int testDev, int CpFlag){
    	if(testDev == ElecApplication.T_QUADR_ID){
        	mDataOper = new IDData();
        }
        else if(testDev == ElecApplication.T_ONLY_SP){
        	mDataOper = new OnlySpData();
        }else{
        	if(CpFlag == 3){
        		mDataOper = new UnityData();
        	}else{
        		mDataOper = new SingleData();
        	}
        }
    }
    public class Content{
    	
        /**
         * 4235 is the sum of Data's field sizes with no padding. That is 4 (order) + 184 (46
         * floats) + 4 (DT2) + 4 (K) + 20 (5 floats) + 12 (pNum, DIS, XPOS) + 4000 (1000 floats) +
         * 2 (Year) + 5 single bytes. Adding or resizing a field needs this total changed too.
         */
        private int lenth = 4235;
        public Data mData;
        /**
         * The StructField order values fix the sequence in which the struct library lays out these
         * fields, so renumbering them changes the record layout.
         */
        @StructClass
        public class Data{
        	
        	@StructField(order = 0)
            public int order = 0;

            @StructField(order = 1)
            public float[] Date = new float[46];
           
            @StructField(order = 2)
            public float DT2 = 0.0f;
            
            @StructField(order = 3)
            public float K = 0.0f;
            
            @StructField(order = 4)
            public float[] Polar = new float[5];
           
            @StructField(order = 5)
            public float pNum = 0.0f;
           
            @StructField(order = 6)
            public float DIS = 0.0f;
            
            @StructField(order = 7)
            public float XPOS = 0.0f;
            
            @StructField(order = 8)
            public float[] secData = new float[1000];
            
            /**
             * Date stamp of the record as a short year followed by single-byte month, day, hour,
             * minute and second.
             */
            @StructField(order = 9)
            public short Year = 0;
            
            @StructField(order = 10)
            public byte Month = 0;
            
            @StructField(order = 11)
            public byte Day = 0;
            
            @StructField(order = 12)
            public byte Hour = 0;
            
            @StructField(order = 13)
            public byte Min = 0;
            
            @StructField(order = 14)
            public byte Sec = 0;
        }
        
        public Content(){
        	mData = new Data();
    	}
        
        public int getLenth(){
        	return lenth;
        }

        /**
         * Zeroes the measurement fields only; Year through Sec keep whatever values they last
         * held.
         */
        public void init() {
        	mData.order = 0;
        	Arrays.fill(mData.Date, 0.0f);
        	mData.DT2 = 0.0f;
        	mData.K = 0.0f;
        	Arrays.fill(mData.Polar, 0.0f);
        	mData.pNum = 0.0f;
        	mData.DIS = 0.0f;
        	mData.XPOS = 0.0f;
        	Arrays.fill(mData.secData, 0.0f);
    	}
    }
    
    public class HeadInfo{
        /**
         * 96 is the sum of HEAD's field sizes: 19 four-byte int or float fields (76) plus the
         * 5-float Polar array (20).
         */
        private int lenth = 96;
        public HEAD mHEAD;
        /**
         * A second, independent header with the same defaults; it is reset by TempHEADinit and
         * never touched by init.
         */
        public HEAD TempHEAD;
        @StructClass
        public class HEAD{
        	
            @StructField(order = 0)
            public int testDev = 0;
            
            @StructField(order = 1)
            public int TotalNum = 0;
            
            @StructField(order = 2)
            public int order = 0;
            
            @StructField(order = 3)
            public float pNum = 0.0f;
            
            @StructField(order = 4)
            public float dis = 0.0f;
            
            @StructField(order = 5)
            public float[] Polar = new float[5];
            
            @StructField(order = 6)
            public int increnum = 1;
            
            @StructField(order = 7)
            public int startnum = 1;
            
            @StructField(order = 8)
            public int JudgeFlag = 0;
            
            @StructField(order = 9)
            public int CpFlag = 0;
            
            @StructField(order = 10)
            public int iPowerMod = 3;
            
            @StructField(order = 11)
            public int iPowerCycle = 4;
            
            @StructField(order = 12)
            public int iSampMod = 1;
            
            @StructField(order = 13)
            public int iSampStartT = 0;
            
            @StructField(order = 14)
            public int setViewBits = 2047;
            
            @StructField(order = 15)
            public int spFlag = 0;
            
            @StructField(order = 16)
            public int AutoSaveFlag = 0;
            
            @StructField(order = 17)
            public float AbnormalCur = 1.0f;
            
            @StructField(order = 18)
            public int AutoAdd = 1;
            
            @StructField(order = 19)
            public int Logcable = 1;
            
        }
        public HeadInfo(){
        	mHEAD = new HEAD(); 
        	TempHEAD = new HEAD(); 
        }
        public int getLenth(){
        	return lenth;
        }

        /**
         * Restores exactly the values given in the field initializers above, so a default changed
         * in one place must also be changed here and in TempHEADinit.
         */
        public void init() {
        	mHEAD.testDev = 0;
        	mHEAD.TotalNum = 0;
        	mHEAD.order = 0;
        	mHEAD.pNum = 0.0f;
        	mHEAD.dis = 0.0f;
        	Arrays.fill(mHEAD.Polar, 0.0f);
        	mHEAD.increnum = 1;
        	mHEAD.startnum = 1;
        	mHEAD.JudgeFlag = 0;
        	mHEAD.CpFlag = 0;
        	mHEAD.iPowerMod = 3;
        	mHEAD.iPowerCycle = 4;
        	mHEAD.iSampMod = 1;
        	mHEAD.iSampStartT = 0;
        	mHEAD.setViewBits = 2047;
        	mHEAD.spFlag = 0;
        	mHEAD.AutoSaveFlag = 0;
        	mHEAD.AbnormalCur = 1.0f; 
        	mHEAD.AutoAdd = 1; 
        	mHEAD.Logcable = 1; 
        }
        /**
         * Same defaults as init, applied to TempHEAD only, leaving mHEAD as it is.
         */
        public void TempHEADinit(){
        	TempHEAD.testDev = 0;
        	TempHEAD.TotalNum = 0;
        	TempHEAD.order = 0;
        	TempHEAD.pNum = 0.0f;
        	TempHEAD.dis = 0.0f;
        	Arrays.fill(TempHEAD.Polar, 0.0f);
        	TempHEAD.increnum = 1;
        	TempHEAD.startnum = 1;
        	TempHEAD.JudgeFlag = 0;
        	TempHEAD.CpFlag = 0;
        	TempHEAD.iPowerMod = 3;
        	TempHEAD.iPowerCycle = 4;
        	TempHEAD.iSampMod = 1;
        	TempHEAD.iSampStartT = 0;
        	TempHEAD.setViewBits = 2047;
        	TempHEAD.spFlag = 0;
        	TempHEAD.AutoSaveFlag = 0;
        	TempHEAD.AbnormalCur = 1.0f; 
        	TempHEAD.AutoAdd = 1; 
        	TempHEAD.Logcable = 1; 
        }
    }
    /**
     * creat only builds a point for the current header and does not store it; a caller must pass
     * the result to add for it to reach DataList.
     */
    public abstract class DataOper{		
		abstract void add(pointData p);
		abstract pointData creat();
	}
    /**
     * Point shape for ordinary devices: single-entry arrays, with Polar sized from the per-device
     * count. VP and IP are never allocated here and stay null.
     */
    public class SinglePs extends pointData{
		public SinglePs(int dev, int CpFlag, int[] p) {
			super(dev, CpFlag, p);
		}

		@Override
		public void init(int dev, int CpFlag, int[] p) {
			SP = new float[1];		
			// The length comes from the cout table at index dev. Example: dev 4 gives cout[4] = 4
			// entries, and a dev outside 0 to 14 throws ArrayIndexOutOfBoundsException.
			Polar = new float[p[dev]];
			ps = new float[1];
			M1 = new float[1];
			G1 = new float[1];
			TH = new float[1];
			D = new float[1];
			r = new float[1];
			ZP = new float[1];
			J = new float[1];
		}

		@Override
		public void clear() {
			SP = null;
			Polar = null;
			ps = null;
			M1 = null;
			G1 = null;
			TH = null;
			D = null;
			r = null;
			ZP = null;
			J = null;
		}
		
	}
    public class SingleData extends DataOper{
		@Override
		public void add(pointData p) {
			DataList.add(p);		
		}
		@Override
		public pointData creat() {
			// Reads testDev and CpFlag from mHEAD at call time, so a header change between calls
			// changes the shape of later points.
			return new SinglePs(mHeadInfo.mHEAD.testDev, mHeadInfo.mHEAD.CpFlag, cout);
		}
	}
    
    /**
     * Like SinglePs, but every array from ps to J holds two entries; SP stays single.
     */
    public class UnityPs extends pointData{
		public UnityPs(int dev, int CpFlag, int[] p) {
			super(dev, CpFlag, p);			
		}

		@Override
		public void init(int dev, int CpFlag, int[] p) {
			SP = new float[1];		
			Polar = new float[p[dev]];
			ps = new float[2];
			M1 = new float[2];
			G1 = new float[2];
			TH = new float[2];
			D = new float[2];
			r = new float[2];
			ZP = new float[2];
			J = new float[2];			
		}

		@Override
		public void clear() {
			SP = null;
			Polar = null;
			ps = null;
			M1 = null;
			G1 = null;
			TH = null;
			D = null;
			r = null;
			ZP = null;
			J = null;
		}	
	}
    
	public class UnityData extends DataOper{
		@Override
		public void add(pointData p) {
			DataList.add(p);		
		}
		@Override
		public pointData creat() {
			return new UnityPs(mHeadInfo.mHEAD.testDev, mHeadInfo.mHEAD.CpFlag, cout);
		}	
	}
    
    /**
     * Allocates the same shapes as UnityPs: a single SP, Polar from cout, and two entries for ps
     * through J.
     */
    public class ID_Ps extends pointData{
		public ID_Ps(int dev, int CpFlag, int[] p) {
			super(dev, CpFlag, p);			
		}
		
		@Override
		public void init(int dev, int CpFlag, int[] p) {
			SP = new float[1];		
			Polar = new float[p[dev]];
			ps = new float[2];
			M1 = new float[2];
			G1 = new float[2];
			TH = new float[2];
			D = new float[2];
			r = new float[2];
			ZP = new float[2];
			J = new float[2];
		}

		@Override
		public void clear() {
			SP = null;
			Polar = null;
			ps = null;
			M1 = null;
			G1 = null;
			TH = null;
			D = null;
			r = null;
			ZP = null;
			J = null;
		}
	}
    
    public class IDData extends DataOper{
		@Override
		public void add(pointData p) {
			DataList.add(p);
		}
		@Override
		public pointData creat() {
			return new ID_Ps(mHeadInfo.mHEAD.testDev, mHeadInfo.mHEAD.CpFlag, cout);
		}
	}
	public class OnlySpData extends DataOper{
		@Override
		public void add(pointData p) {
			DataList.add(p);	
		}
		@Override
		public pointData creat() {
			return new OnlySp(mHeadInfo.mHEAD.testDev, mHeadInfo.mHEAD.CpFlag, cout);
		}
	}
    
	/**
	 * Only SP and Polar exist, one entry each. Polar ignores the cout table, and the other arrays
	 * stay null.
	 */
	public class OnlySp extends pointData{
		public OnlySp(int dev, int CpFlag, int[] p) {
			super(dev, CpFlag, p);	
		}

		@Override
		public void init(int dev, int CpFlag, int[] p) {
			SP = new float[1];		
			Polar = new float[1];
		}

		@Override
		public void clear() {
			SP = null;
			Polar = null;
		}
	}
	
    /**
     * The base class constructor runs the subclass's init before the subclass constructor body, so
     * each init must rely only on its arguments, not on subclass fields.
     */
    public abstract class pointData{
    	public int order;
    	public float PNum;
    	public float Dis;
    	public float Xpos;
    	public float[] SP;
    	public float[] VP;
		public float[] IP;
		public float[] ps;
		public float[] M1;
		public float[] G1;
		public float[] TH;
		public float[] D;
    	public float[] r;
    	public float[] ZP;
    	public float[] J;
		public float DT2;
    	public float[] Polar;
    	
    	/**
    	 * The p table is indexed by dev inside init, so dev must lie within the table's bounds.
    	 */
    	public pointData(int dev, int CpFlag, int[] p){
    		init(dev, CpFlag, p);
    	}
    	abstract void init(int dev, int CpFlag, int[] p);
    	abstract void clear();
    }  
	class EvaluateParam{
		float yLimit;
		int yLimitMod;
		boolean flag;
		float b;
	}
	
	// shifts the current list into the history of the two previous ones
	public void setValueList(ArrayList<Float> arr){
		// Assigning from oldest to newest keeps each list moving one slot. Example: with A, B, C
		// as Last2, Last1 and current, passing D leaves B, C, D, and A is dropped without being
		// cleared.
		Last2ValueList = Last1ValueList;
		Last1ValueList = ValueList;
		ValueList = arr;
	}
	
	// shifts the current point into the history of the two previous ones
	public void setPointData(pointData p){
		// Same one-slot shift as setValueList; the oldest point is released without its clear
		// being called.
		Last2PointData = Last1PointData;
		Last1PointData = CurPointData;
		CurPointData = p;
	}
	
	/**
	 * Gives a fresh empty list, so the lists already in the history are never refilled in place.
	 */
	public ArrayList<Float> newValueList(){
    	return new ArrayList<Float>();
    }
	
	/**
	 * Builds the value list in the same order as the labels from InitStrList: SP, VP, IP, ρs, M1
	 * to M7, G1 to G7, TH, D, r, ZP, J. That is 23 values per parameter set. Mod 5 reads only
	 * Paramsb. Any other Mod reads Paramsa, and Mods 3 and 6 then append a second 23 from
	 * Paramsb, giving 46. The derived values are also written back into the context's parameter
	 * sets. Polar must have been allocated by init(), since it is null until then.
	 */
	public ArrayList<Float> InitParamValueList(ElecContext mElecContext, int Mod)
	{
		ArrayList<Float> ParamValueList = new ArrayList<Float>();
		ParamValueList.clear();
		JiDianModChose jdChose = new JiDianModChose();
    	if(5 == Mod)
    	{
    		// ρs is the absolute value of vp times K over ip, and is 0 when ip is 0 so that no
    		// division by zero happens. Example: vp 100, K 2 and ip 50 give ρs 4.
    		if(0.0f != mElecContext.Paramsb.fipValue)
    		{
    			mElecContext.Paramsb.fPsValue = mElecContext.Paramsb.fvpValue * Polar[ElecApplication.K_index] / mElecContext.Paramsb.fipValue;
        		mElecContext.Paramsb.fPsValue = Math.abs(mElecContext.Paramsb.fPsValue);
    		}
    		else
    			mElecContext.Paramsb.fPsValue = 0.0f;
    		
    		// iPowerCycle is divided by 4 in integer arithmetic, so a cycle of 20 passes 5 and a
    		// cycle of 6 passes 1. The returned array is read at indexes 0 to 6.
    		mElecContext.Paramsb.fM1_7 = jdChose.GetM1_7(mElecContext.Paramsb.fDate[0], mElecContext.iSampMod, mElecContext.iPowerCycle/4, mElecContext.iSampStartT, mElecContext.Paramsb.fvpValue);
    		mElecContext.Paramsb.fG1_7 = new float[7];
    		// Each G value is 100 times M over ρs, or 0 when ρs is 0. Example: M1 2 with ρs 4
    		// gives G1 50.
    		if(0.0f != mElecContext.Paramsb.fPsValue)
    		{
    			for(int i=0; i<7; i++)
    				mElecContext.Paramsb.fG1_7[i] = 100 * mElecContext.Paramsb.fM1_7[i] / mElecContext.Paramsb.fPsValue;
    		}
    		else
    		{
    			for(int i=0; i<7; i++)
    				mElecContext.Paramsb.fG1_7[i] = 0.0f;
    		}
    		// TH, ZP, D, J and r are zeroed first and only computed when iPowerCycle is at least
    		// 20, so a cycle of 16 reports all five as 0.
    		mElecContext.Paramsb.fThValue = 0.0f;
    		mElecContext.Paramsb.fZPValue = 0.0f;
    		mElecContext.Paramsb.fDValue = 0.0f;
    		mElecContext.Paramsb.fJValue = 0.0f;
    		mElecContext.Paramsb.frValue = 0.0f;
    		if(mElecContext.iPowerCycle >= 20)
    		{
    			// The returned array is ordered TH, ZP, D, J, r, while the list below appends TH,
    			// D, r, ZP, J; the two orders must be kept apart.
    			float[] tmpThZPDJRValue = jdChose.GetOtherParam(mElecContext.Paramsb.fDate[0], mElecContext.Paramsb.fvpValue, mElecContext.Paramsb.fM1_7, mElecContext.iSampMod, mElecContext.iSampStartT);
        		mElecContext.Paramsb.fThValue = tmpThZPDJRValue[0];
        		mElecContext.Paramsb.fZPValue = tmpThZPDJRValue[1];
        		mElecContext.Paramsb.fDValue = tmpThZPDJRValue[2];
        		mElecContext.Paramsb.fJValue = tmpThZPDJRValue[3];
        		mElecContext.Paramsb.frValue = tmpThZPDJRValue[4];	
    		}
    		// SP is taken from the context itself, not from a parameter set, so both halves of a
    		// 46-value list begin with the same SP.
    		ParamValueList.add(mElecContext.fSPValue);
    		ParamValueList.add(mElecContext.Paramsb.fvpValue);
    		ParamValueList.add(mElecContext.Paramsb.fipValue);
    		ParamValueList.add(mElecContext.Paramsb.fPsValue);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[0]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[1]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[2]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[3]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[4]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[5]);
    		ParamValueList.add(mElecContext.Paramsb.fM1_7[6]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[0]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[1]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[2]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[3]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[4]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[5]);
    		ParamValueList.add(mElecContext.Paramsb.fG1_7[6]);
    		ParamValueList.add(mElecContext.Paramsb.fThValue);
    		ParamValueList.add(mElecContext.Paramsb.fDValue);
    		ParamValueList.add(mElecContext.Paramsb.frValue);
    		ParamValueList.add(mElecContext.Paramsb.fZPValue);
    		ParamValueList.add(mElecContext.Paramsb.fJValue);
    	}
    	else
    	{
    		// Every Mod other than 5 uses Paramsa, including Mods 0 to 4, 6 and any other value.
    		if(0.0f != mElecContext.Paramsa.fipValue)
    		{
    			mElecContext.Paramsa.fPsValue = mElecContext.Paramsa.fvpValue * Polar[ElecApplication.K_index] / mElecContext.Paramsa.fipValue;
        		mElecContext.Paramsa.fPsValue = Math.abs(mElecContext.Paramsa.fPsValue);
    		}
    		else
    			mElecContext.Paramsa.fPsValue = 0.0f;
    		
    		mElecContext.Paramsa.fM1_7 = jdChose.GetM1_7(mElecContext.Paramsa.fDate[0], mElecContext.iSampMod, mElecContext.iPowerCycle/4, mElecContext.iSampStartT, mElecContext.Paramsa.fvpValue);
    		mElecContext.Paramsa.fG1_7 = new float[7];
    		if(0.0f != mElecContext.Paramsa.fPsValue)
    		{
    			for(int i=0; i<7; i++)
    				mElecContext.Paramsa.fG1_7[i] = 100 * mElecContext.Paramsa.fM1_7[i] / mElecContext.Paramsa.fPsValue;
    		}
    		else
    		{
    			for(int i=0; i<7; i++)
    				mElecContext.Paramsa.fG1_7[i] = 0.0f;
    		}
    		mElecContext.Paramsa.fThValue = 0.0f;
    		mElecContext.Paramsa.fZPValue = 0.0f;
    		mElecContext.Paramsa.fDValue = 0.0f;
    		mElecContext.Paramsa.fJValue = 0.0f;
    		mElecContext.Paramsa.frValue = 0.0f;
    		if(mElecContext.iPowerCycle >= 20)
    		{
    			float[] tmpThZPDJRValue = jdChose.GetOtherParam(mElecContext.Paramsa.fDate[0], mElecContext.Paramsa.fvpValue, mElecContext.Paramsa.fM1_7, mElecContext.iSampMod, mElecContext.iSampStartT);
        		mElecContext.Paramsa.fThValue = tmpThZPDJRValue[0];
        		mElecContext.Paramsa.fZPValue = tmpThZPDJRValue[1];
        		mElecContext.Paramsa.fDValue = tmpThZPDJRValue[2];
        		mElecContext.Paramsa.fJValue = tmpThZPDJRValue[3];
        		mElecContext.Paramsa.frValue = tmpThZPDJRValue[4];
    		}
    		ParamValueList.add(mElecContext.fSPValue);
    		ParamValueList.add(mElecContext.Paramsa.fvpValue);
    		ParamValueList.add(mElecContext.Paramsa.fipValue);
    		ParamValueList.add(mElecContext.Paramsa.fPsValue);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[0]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[1]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[2]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[3]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[4]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[5]);
    		ParamValueList.add(mElecContext.Paramsa.fM1_7[6]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[0]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[1]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[2]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[3]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[4]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[5]);
    		ParamValueList.add(mElecContext.Paramsa.fG1_7[6]);
    		ParamValueList.add(mElecContext.Paramsa.fThValue);
    		ParamValueList.add(mElecContext.Paramsa.fDValue);
    		ParamValueList.add(mElecContext.Paramsa.frValue);
    		ParamValueList.add(mElecContext.Paramsa.fZPValue);
    		ParamValueList.add(mElecContext.Paramsa.fJValue);
			
			// Second set for Mods 3 and 6 only; it repeats the Paramsb computation of the Mod 5 branch.
			if(Mod == 3 || Mod == 6)
			{
				if(0.0f != mElecContext.Paramsb.fipValue)
				{
	    			mElecContext.Paramsb.fPsValue = mElecContext.Paramsb.fvpValue * Polar[ElecApplication.K_index] / mElecContext.Paramsb.fipValue;
	        		mElecContext.Paramsb.fPsValue = Math.abs(mElecContext.Paramsb.fPsValue);
	    		}
	    		else
	    			mElecContext.Paramsb.fPsValue = 0.0f;
	    		
	    		mElecContext.Paramsb.fM1_7 = jdChose.GetM1_7(mElecContext.Paramsb.fDate[0], mElecContext.iSampMod, mElecContext.iPowerCycle/4, mElecContext.iSampStartT, mElecContext.Paramsb.fvpValue);
	    		mElecContext.Paramsb.fG1_7 = new float[7];
	    		if(0.0f != mElecContext.Paramsb.fPsValue)
	    		{
	    			for(int i=0; i<7; i++)
	    				mElecContext.Paramsb.fG1_7[i] = 100 * mElecContext.Paramsb.fM1_7[i] / mElecContext.Paramsb.fPsValue;
	    		}
	    		else
	    		{
	    			for(int i=0; i<7; i++)
	    				mElecContext.Paramsb.fG1_7[i] = 0.0f;
	    		}
				mElecContext.Paramsb.fThValue = 0.0f;
				mElecContext.Paramsb.fZPValue = 0.0f;
				mElecContext.Paramsb.fDValue = 0.0f;
				mElecContext.Paramsb.fJValue = 0.0f;
				mElecContext.Paramsb.frValue = 0.0f;
				if(mElecContext.iPowerCycle >= 20)
				{
					float[] tmpThZPDJRValue = jdChose.GetOtherParam(mElecContext.Paramsb.fDate[0], mElecContext.Paramsb.fvpValue, mElecContext.Paramsb.fM1_7, mElecContext.iSampMod, mElecContext.iSampStartT);
		    		mElecContext.Paramsb.fThValue = tmpThZPDJRValue[0];
		    		mElecContext.Paramsb.fZPValue = tmpThZPDJRValue[1];
		    		mElecContext.Paramsb.fDValue = tmpThZPDJRValue[2];
		    		mElecContext.Paramsb.fJValue = tmpThZPDJRValue[3];
		    		mElecContext.Paramsb.frValue = tmpThZPDJRValue[4];
				}
	    		// These 23 values follow the Paramsa set, giving 46 in all and lining up with the
	    		// second label block that InitStrList adds for Mods 3 and 6.
	    		ParamValueList.add(mElecContext.fSPValue);
	    		ParamValueList.add(mElecContext.Paramsb.fvpValue);
	    		ParamValueList.add(mElecContext.Paramsb.fipValue);
	    		ParamValueList.add(mElecContext.Paramsb.fPsValue);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[0]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[1]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[2]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[3]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[4]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[5]);
	    		ParamValueList.add(mElecContext.Paramsb.fM1_7[6]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[0]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[1]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[2]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[3]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[4]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[5]);
	    		ParamValueList.add(mElecContext.Paramsb.fG1_7[6]);
	    		ParamValueList.add(mElecContext.Paramsb.fThValue);
	    		ParamValueList.add(mElecContext.Paramsb.fDValue);
	    		ParamValueList.add(mElecContext.Paramsb.frValue);
	    		ParamValueList.add(mElecContext.Paramsb.fZPValue);
	    		ParamValueList.add(mElecContext.Paramsb.fJValue);			
			
			}
    	}
		return ParamValueList;
	}
	
	/**
	 * Sets the label suffix by Mod: none for 0, "a" for 1 and 3, "b" for 2, "_h" for 4 and 6, and
	 * "_l" for 5. Mod 4 ("_h") and Mod 5 ("_l") match InitParamValueList, which reads Paramsa and
	 * Paramsb for them.
	 */
	public void InitStrList(int Mod){
		// Clears rather than replaces, so the list object created by init is reused and references
		// to it see the new labels.
		StrList.clear();
		String NumStr = null;
		if(0 == Mod){
			NumStr = "";
		}else if(1 == Mod){
			NumStr = "a";
		}else if(2 == Mod){
			NumStr = "b";
		}else if(3 == Mod){
			NumStr = "a";
		}else if(4 == Mod){
			NumStr = "_h";
		}else if(5 == Mod){
			NumStr = "_l";
		}else if(6 == Mod){
			NumStr = "_h";
		}
		// Each label is a format string with one float placeholder, and label i formats value i
		// from InitParamValueList. Decimals differ by quantity: 3 for SP, VP and IP, 0 for TH, 6
		// for r, 2 for the rest. Example: " ρsa: %.2f Ω.m" with 4.0 gives " ρsa: 4.00 Ω.m".
		StrList.add(" SP" + NumStr + ": %.3f mV");
		StrList.add(" VP" + NumStr + ": %.3f mV");
		StrList.add(" IP" + NumStr + ": %.3f mA");
		StrList.add(" ρs" + NumStr + ": %.2f Ω.m");
		StrList.add(" M1" + NumStr + ": %.2f");
		StrList.add(" M2" + NumStr + ": %.2f");
		StrList.add(" M3" + NumStr + ": %.2f");
		StrList.add(" M4" + NumStr + ": %.2f");
		StrList.add(" M5" + NumStr + ": %.2f");
		StrList.add(" M6" + NumStr + ": %.2f");
		StrList.add(" M7" + NumStr + ": %.2f");
		StrList.add(" G1" + NumStr + ": %.2f");
		StrList.add(" G2" + NumStr + ": %.2f");
		StrList.add(" G3" + NumStr + ": %.2f");
		StrList.add(" G4" + NumStr + ": %.2f");
		StrList.add(" G5" + NumStr + ": %.2f");
		StrList.add(" G6" + NumStr + ": %.2f");
		StrList.add(" G7" + NumStr + ": %.2f");
		StrList.add(" TH" + NumStr + ": %.0f");
		StrList.add(" D" + NumStr + ": %.2f");
		StrList.add(" r" + NumStr + ": %.6f");
		StrList.add(" ZP" + NumStr + ": %.2f");
		StrList.add(" J" + NumStr + ": %.2f");
		
		// Only Mods 3 and 6 add a second block, suffixed "b" and "_l". That gives 46 labels, the
		// same count as their value lists, while every other Mod stops at 23.
		if(3 == Mod)
		{
			NumStr = "b";
		}else if(6 == Mod){
			NumStr = "_l";
		}else{
			return;
		}
		StrList.add(" SP" + NumStr + ": %.3f mV");
		StrList.add(" VP" + NumStr + ": %.3f mV");
		StrList.add(" IP" + NumStr + ": %.3f mA");
		StrList.add(" ρs" + NumStr + ": %.2f Ω.m");
		StrList.add(" M1" + NumStr + ": %.2f");
		StrList.add(" M2" + NumStr + ": %.2f");
		StrList.add(" M3" + NumStr + ": %.2f");
		StrList.add(" M4" + NumStr + ": %.2f");
		StrList.add(" M5" + NumStr + ": %.2f");
		StrList.add(" M6" + NumStr + ": %.2f");
		StrList.add(" M7" + NumStr + ": %.2f");
		StrList.add(" G1" + NumStr + ": %.2f");
		StrList.add(" G2" + NumStr + ": %.2f");
		StrList.add(" G3" + NumStr + ": %.2f");
		StrList.add(" G4" + NumStr + ": %.2f");
		StrList.add(" G5" + NumStr + ": %.2f");
		StrList.add(" G6" + NumStr + ": %.2f");
		StrList.add(" G7" + NumStr + ": %.2f");
		StrList.add(" TH" + NumStr + ": %.0f");
		StrList.add(" D" + NumStr + ": %.2f");
		StrList.add(" r" + NumStr + ": %.6f");
		StrList.add(" ZP" + NumStr + ": %.2f");
		StrList.add(" J" + NumStr + ": %.2f");
	}
}
