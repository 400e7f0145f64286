/*
 * Runs a two-side measurement screen: the user starts a high-side and then a low-side measurement,
 * and each device result arrives as a QUADR message on the static handler. The handler shows and
 * keeps that side's values. Once both sides have reported, it computes DT2 and K and enables
 * saving. Saving builds a point record from both parameter sets and checks whether the line
 * already holds that point number and polarity; the user then chooses to overwrite, add or cancel.
 * The data file and then the header file are written, the main screen is notified, and the point
 * number (and optionally the polarity row) is advanced. Widgets, results and context are static
 * fields, so the handler and static helpers work only after onCreate has filled them.
 */
package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Everything the handler touches is static, so the fields always refer to the widgets and context
 * of the most recently created instance of this screen.
 */
public class Quadr_td extends ElecActivity{
	private ElecApplication mElecApp = null;
	/**
	 * Doubles as the handler's measurement-result message code and as the request code for the
	 * line-parameter screen.
	 */
	static final int QUADR = 1;	
	/**
	 * A message with this code only rebuilds the header text through SetConstView.
	 */
	static final int UPDATA_DATEANDCONST_VIEW = 2;	
	private  static Button m_btn_p,m_btn_h,m_btn_l,m_btn_c,m_btn_s; 
	private  static TextView txt_h_view,txt_l_view,txt_const_view,txt_dt2_view,txt_k_view;	
	/**
	 * Each flag is set when that side's result arrives. Both are cleared together when DT2 and K
	 * are computed, so a new pair needs a fresh result from each side.
	 */
	static boolean Hflag=false,Lflag=false; 
	/**
	 * Fh_* come from entry 18 of the side's value list, I_* from entry 2, and U2* from the message
	 * object.
	 */
	static float Fh_h=0,Fh_l=0,I_l=0,I_h=0, U2h=0, U2l = 0;
	/**
	 * Float copies of the whole value list for each side, replaced with a new array on every
	 * result for that side.
	 */
	static float[] date_h=null,date_l=null;
	/**
	 * Results of the latest high/low pairing. getData writes both into the record, and the save
	 * button copies DT2 into the point record.
	 */
	static float K=0,DT2=0; 
	
	/**
	 * Set in onCreate. IpAbnormal_p builds its dialog on it, because that static method has no
	 * instance of its own.
	 */
	private static Context mContext = null;
	/** 线路 */
	private static String word_line;
	/** 测试装置 */
	private static String word_dev;
	/** 点号 */
	private static String word_point;
	/**
	 * Labels for the test devices, indexed by the header's testDev in SetConstView.
	 */
	private static String[] choiItem = null;
	
	/**
	 * Refreshed in onCreate and again at the start of every QUADR message.
	 */
	static ElecContext mElecContext = null;//always point to the context of the Current dev comm
	/**
	 * 消息处理
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The high branch is checked first, so if both measure flags were set only the
				// high side would be filled. msg.obj must hold a Float, because a null would fail
				// when it is unboxed to float.
				case QUADR:
					mElecContext = ElecApplication.getCmdProc().mElecContext;
					if(ElecApplication.hMeasueflag){						
						TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
						// The high side uses code 4 both for building the label list and for
						// building the value list; the low side uses 5.
						line.InitStrList(4);			
						// Copies the whole header polarity array into the line's own Polar, which
						// therefore must be at least as long.
						System.arraycopy(line.mHeadInfo.mHEAD.Polar, 0, line.Polar, 0, line.mHeadInfo.mHEAD.Polar.length);
						line.setValueList(line.InitParamValueList(mElecContext,4));
						
						/* 测量数据显示 */
						SetValueView(line, txt_h_view);	
						
						// The value list must have at least 19 entries for these two reads to
						// succeed.
						Fh_h = line.ValueList.get(18).floatValue();
						I_h = line.ValueList.get(2).floatValue();
						Hflag =true;						
						U2h = (float)msg.obj;
						
						date_h = new float[line.ValueList.size()];
						for(int i=0;i<date_h.length;i++){
							date_h[i] = line.ValueList.get(i).floatValue();						
						}
						IpAbnormal_p(I_h,line);
					}else if(ElecApplication.lMeasueflag){
						TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
						line.InitStrList(5);
						System.arraycopy(line.mHeadInfo.mHEAD.Polar, 0, line.Polar, 0, line.mHeadInfo.mHEAD.Polar.length);
						line.setValueList(line.InitParamValueList(mElecContext,5));
						
						/* 测量数据显示 */
						SetValueView(line, txt_l_view);
						
						Fh_l = line.ValueList.get(18).floatValue();
						I_l = line.ValueList.get(2).floatValue();
						Lflag =true;
						U2l = (float)msg.obj;
						
						date_l = new float[line.ValueList.size()];
						for(int i=0;i<date_l.length;i++){
							date_l[i] = line.ValueList.get(i).floatValue();
						}
						IpAbnormal_p(I_l,line);
					}			
					/*当Hflag, Lflag都为true时计算结果*/
					if(Hflag && Lflag){						
						Hflag =false; 
						Lflag =false;
						DT2 = Fh_h - Fh_l;
						/* 判断低压侧电动势|Ep/Ip|=0时,则K=0 */
						if((I_l != 0) && U2l !=0){
							K = (float)(Math.log(I_h*U2h/(I_l)/U2l));
						}else{
							K = 0;
						}
						txt_dt2_view.setText("DT2="+String.format("%.1f",DT2));
						txt_k_view.setText("K="+String.format("%.6f",K));
						// The only place the save button is enabled. onCreate disables it, and
						// every completed save disables it again.
						m_btn_s.setEnabled(true);
					}	
					break;	
				case UPDATA_DATEANDCONST_VIEW:
					SetConstView();
					break;	
				
			}//end switch
		}
		
		
	};//end Handler
	
	/**
	 * Views must be bound and the static fields set before any handler message arrives, because
	 * the handler writes to the static TextViews directly.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_quadr_td);

        ActionBar mActionBar = getSupportActionBar();
        // Without a support action bar the screen closes at once and skips all setup.
        if(mActionBar == null){
        	finish();
        	return;
        }
        mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(true);
		
		mElecApp = (ElecApplication) getApplicationContext();
		m_btn_p = (Button) findViewById(R.id.btn_p);
		m_btn_h = (Button) findViewById(R.id.btn_h);
		m_btn_l = (Button) findViewById(R.id.btn_l);
		m_btn_s = (Button) findViewById(R.id.btn_s);
		m_btn_c = (Button) findViewById(R.id.btn_c);		
		txt_h_view = (TextView) findViewById(R.id.txt_h_view);
		txt_l_view = (TextView) findViewById(R.id.txt_l_view);
		txt_const_view = (TextView) findViewById(R.id.txt_const_view);
		
		txt_dt2_view = (TextView) findViewById(R.id.txt_dt2_view);
		txt_k_view = (TextView) findViewById(R.id.txt_k_view);
		
		// Clearing both pairing flags and both measure flags stops a half-finished pair from an
		// earlier visit from combining with new results.
		Hflag =false; 
		Lflag =false;
		ElecApplication.hMeasueflag = false;
		ElecApplication.lMeasueflag = false;
		
		// The labels and the device list must be loaded before SetConstView, which concatenates
		// them into the header text.
		word_line = getResources().getString(R.string.word_line);
		word_dev = getResources().getString(R.string.word_dev);
		word_point = getResources().getString(R.string.word_point);	
		choiItem = getResources().getStringArray(R.array.arr_test_dev);
		
		/***根据当前选择显示不同参数的测量值***/	
		SetConstView();
		
		// Of these metrics only the width is used: the high-side view and the DT2 view each get
		// half the screen width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;       
		int screenHeight = dm.heightPixels; 
		float density = dm.density;           
		int screenDensity=dm.densityDpi;     
		txt_h_view.setWidth(screenWidth/2);
		txt_dt2_view.setWidth(screenWidth/2);
		m_btn_s.setEnabled(false);
		
		mElecContext = ElecApplication.getCmdProc().mElecContext;
		
		mContext = Quadr_td.this;
		
		/** 线路参数按钮监听*/
		m_btn_p.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ElecApplication.StatFlag = true;
				Intent intent = new Intent(Quadr_td.this,TestLineParam.class);
				Quadr_td.this.startActivityForResult(intent, QUADR);	
			}
		});
		/** 高压侧按钮监听*/
		m_btn_h.setOnClickListener(new View.OnClickListener(){
			// A measurement starts only if Bluetooth is connected, a device type other than -1 is
			// chosen, parameters have already been sent for the current line, and header polarity
			// slot 4 is non-zero. Otherwise a toast or a short dialog tells the user what is
			// missing.
			public void onClick(View v) {
				//判断是否选择设备
				int devtype = ElecApplication.getCmdProc().mElecContext.iDevType;
				//判断蓝牙是否连接
				if((ElecApplication.STATE_CONNECTED == ElecApplication.mBluetoothState)&&(-1!=devtype)){					
					TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
					//判断当前线路是否初始化
					if(!line.HaveSendCmdToDevFlag){	
						Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_send_params),
						        Toast.LENGTH_SHORT).show(); 
					}else{
						//判断当前线路极性给定
						if(0 == line.mHeadInfo.mHEAD.Polar[4]){
							// A dialog with no buttons that a local Handler closes after 2000 ms.
							// That local Handler hides the static mHandler inside this block.
							final AlertDialog mAlertDialog = new AlertDialog.Builder(Quadr_td.this).create();
							mAlertDialog.setTitle(" ");
							mAlertDialog.setIcon(R.drawable.logo);
							mAlertDialog.setMessage(getResources().getString(R.string.msg_ask_polar)); 
							mAlertDialog.setCancelable(true);
							mAlertDialog.show();	
							//定时结束mAlertDialog
							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
						    	    mAlertDialog.dismiss();
								}								
							},2*1000);//2秒钟	
						}else{
							// Marks the high side as the target of the next QUADR result, resets
							// the switch state, and clears the old high, DT2 and K text. Params is
							// pointed at Paramsa so the device fills side a. The button's context
							// is this activity, which is why the cast to ElecActivity holds.
							ElecApplication.hMeasueflag = true;
							ElecApplication.lMeasueflag = false;
							ElecApplication.SwitchFlag = true;
							ElecApplication.SwitchFinishflag = false;
			        		ElecApplication.SwitchStat =0;
							txt_h_view.setText("");
							txt_dt2_view.setText("");
							txt_k_view.setText("");
							ElecContext mElecContext = ElecApplication.getCmdProc().mElecContext;
							mElecContext.Params = mElecContext.Paramsa;
							ElecApplication.getCmdProc().sendMeasureSPCmd((ElecActivity)v.getContext(),0);	
						}
					}
				}else{
					Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_ask_connect),
					        Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		/** 低压侧按钮监听*/
		m_btn_l.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				//判断是否选择设备
				int devtype = ElecApplication.getCmdProc().mElecContext.iDevType;
				//判断蓝牙是否连接
				if((ElecApplication.STATE_CONNECTED == ElecApplication.mBluetoothState)&&(-1!=devtype)){					
					TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
					//判断当前线路是否初始化
					if(!line.HaveSendCmdToDevFlag){	
						Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_send_params),
						        Toast.LENGTH_SHORT).show(); 
					}else{
						//判断当前线路极性给定
						if(0 == line.mHeadInfo.mHEAD.Polar[4]){
							final AlertDialog mAlertDialog = new AlertDialog.Builder(Quadr_td.this).create();
							mAlertDialog.setTitle(" ");
							mAlertDialog.setIcon(R.drawable.logo);
							mAlertDialog.setMessage(getResources().getString(R.string.msg_ask_polar)); 
							mAlertDialog.setCancelable(true);
							mAlertDialog.show();	
							//定时结束mAlertDialog
							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
						    	    mAlertDialog.dismiss();
								}								
							},2*1000);//2秒钟	
						}else{
							// Mirror of the high side, aimed at Paramsb. It uses the static
							// context captured in onCreate or by the last handler message instead
							// of fetching it again.
							ElecApplication.lMeasueflag = true;
							ElecApplication.hMeasueflag = false;	
							ElecApplication.SwitchFlag = true;
							ElecApplication.SwitchFinishflag = false;
			        		ElecApplication.SwitchStat =0;	
							txt_l_view.setText("");
							txt_dt2_view.setText("");
							txt_k_view.setText("");
							mElecContext.Params = mElecContext.Paramsb;
							ElecApplication.getCmdProc().sendMeasureSPCmd((ElecActivity)v.getContext(),0);	
						}
					}					
				}else{
					Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_ask_connect),
					        Toast.LENGTH_SHORT).show(); 					
				}
			}
		});
		/** 关闭*/
		m_btn_c.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				 // Clearing both measure flags means a result that arrives late is not filed as
				 // either side.
				 ElecApplication.hMeasueflag = false;
			     ElecApplication.lMeasueflag = false;
			     Quadr_td.this.finish();
			}
		});
		/** 存储,点哪存哪*/
		m_btn_s.setOnClickListener(new View.OnClickListener(){			
			// isFastDoubleClick drops a second tap that comes too quickly, so one measurement is
			// not saved twice.
			public void onClick(View v) {
				//防抖动
				if(!ElecApplication.Utils.isFastDoubleClick()){
					/* 对当前线路的数据结构的成员进行赋值 */
					final TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
					final TLine.pointData mPointData = line.mDataOper.creat();
					
					mPointData.PNum = line.mHeadInfo.mHEAD.pNum;
					
					mPointData.Dis = line.mHeadInfo.mHEAD.dis;
					
					// The record's Polar is filled from the header's first length-1 entries, and
					// its last slot takes header slot 4. Example: a record Polar of length 4 gets
					// header[0..2] in slots 0..2 and header[4] in slot 3.
					for(int i=0;i<(mPointData.Polar.length-1);i++){
						mPointData.Polar[i] = line.mHeadInfo.mHEAD.Polar[i];
					}
					
					mPointData.Polar[mPointData.Polar.length-1] = line.mHeadInfo.mHEAD.Polar[4];  

					// Index 0 of each array holds side a and index 1 holds side b; SP has a single
					// value shared by both sides.
					mPointData.SP[0] = mElecContext.fSPValue;
					mPointData.ps[0] = mElecContext.Paramsa.fPsValue;
					mPointData.M1[0] = mElecContext.Paramsa.fM1_7[0];
					mPointData.G1[0] = mElecContext.Paramsa.fG1_7[0];
					mPointData.TH[0] = mElecContext.Paramsa.fThValue;
					mPointData.D[0] = mElecContext.Paramsa.fDValue;
					mPointData.r[0] = mElecContext.Paramsa.frValue;
					mPointData.ZP[0] = mElecContext.Paramsa.fZPValue;
					mPointData.J[0] = mElecContext.Paramsa.fJValue;
					
					mPointData.ps[1] = mElecContext.Paramsb.fPsValue;
					mPointData.M1[1] = mElecContext.Paramsb.fM1_7[0];
					mPointData.G1[1] = mElecContext.Paramsb.fG1_7[0];
					mPointData.TH[1] = mElecContext.Paramsb.fThValue;	
					mPointData.D[1] = mElecContext.Paramsb.fDValue;
					mPointData.r[1] = mElecContext.Paramsb.frValue;
					mPointData.ZP[1] = mElecContext.Paramsb.fZPValue;
					mPointData.J[1] = mElecContext.Paramsb.fJValue;	
					
					mPointData.DT2 = DT2;

					/********************
					 判断当前点是否已存在
					 temp 记录满足所有条件的数据位置
					 num 记录满足所有条件的数据个数
					 **********************/
					int i = 0;
					int num = 0;	
					int sNum=0;
					int size = line.DataList.size();
					int temp = 0;  
					// The scan relies on DataList being in ascending point-number order, because
					// it stops at the first larger point number. sNum counts the entries passed
					// with a different point number. Among entries with the same point number, num
					// counts polarity matches and temp keeps the last match; after a match, the
					// first non-matching entry ends the scan. Example: point numbers [1,1,2,3] and
					// current point 2 with matching polarity give sNum=2, num=1, temp=2, and the
					// scan stops at index 3.
					for (i = 0; i < size; i++) {
						/** 判断数据点号是否相等 */
						if (!(line.DataList.get(i).PNum == mPointData.PNum)) {
							/** 数据点号大于当前数据的点号,则可以退出循环 */
							if (line.DataList.get(i).PNum > (mPointData.PNum)) {
								break;
							}
							sNum++;
						} else {
							int j = 0;
							for (j = 0; j < (mPointData.Polar.length-1); j++) {
								if (mPointData.Polar[j] == line.DataList.get(i).Polar[j]) {								
								} else {
									break;
								}
							}
							if (j == (mPointData.Polar.length-1)) {
								num ++;
								temp = i;  
							} else {
								if (num != 0) {
									break;
								}
							}
						}

					}
					final int smallNum =sNum;
					final int index = temp;
					
					// An existing match offers overwrite, add or cancel, and the dialog cannot be
					// dismissed by tapping outside it.
					if(0 != num){
						new AlertDialog.Builder(Quadr_td.this)
						.setIcon(R.drawable.logo)
						.setCancelable(false)
						.setTitle(getResources().getString(R.string.title_dialog_prompt))
						.setMessage(getString(R.string.msg_if_cover))
						.setPositiveButton(getResources().getString(R.string.btn_cover), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The line is fetched again when the user clicks, not when the
								// dialog is built.
								TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
								// Overwriting keeps the matched entry's record number as the order;
								// adding places the point after the current last entry.
								mPointData.order =line.DataList.get(index).order;  
								//dataSave
								getData(line,mPointData);	

								/** 保存数据文件和日期 */
								try {
									// The data file (type 3) is written before pNum and polarity
									// change, and the header (type 2) after. A
									// FileNotFoundException is reported and ends the save before
									// the main screen is told or pNum moves.
									ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, line);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_save_failed),
									        Toast.LENGTH_SHORT).show();
									return;
								}								
								// The main screen gets the matched index and sNum as its two int
								// arguments, with the record as the object.
								ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_QUADR_TD_CURVE_COVER,index,smallNum,mPointData).sendToTarget();	
								/**　覆盖当前点数据之后更新点距	 */
								line.mHeadInfo.mHEAD.pNum = line.mHeadInfo.mHEAD.pNum+line.mHeadInfo.mHEAD.dis;
								/** 如果自动切换极性则改变相应的极性指针*/
								if(line.mHeadInfo.mHEAD.JudgeFlag == 1){
									line.mHeadInfo.mHEAD.startnum = line.mHeadInfo.mHEAD.startnum+line.mHeadInfo.mHEAD.increnum;
									if (!line.PolarArray.isEmpty()) {
										if (line.mHeadInfo.mHEAD.startnum < 1) line.mHeadInfo.mHEAD.startnum = 1;
										if (line.mHeadInfo.mHEAD.startnum > line.PolarArray.size()) line.mHeadInfo.mHEAD.startnum = line.PolarArray.size();
										/** 更改表头极性*/
										int len = line.PolarArray.get(0).length - 1;
										for (int i = 0; i < len; i++) {
											line.mHeadInfo.mHEAD.Polar[i] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[i];
										}									
										line.mHeadInfo.mHEAD.Polar[4] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[len];
									}
								}
								/** 表头信息存储*/
								try {
									// A failed header write is only printed; unlike a failed data
									// write, the save still finishes.
									ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2, line);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}	
								
								/** 恢复按钮*/
								m_btn_s.setEnabled(false);
								/** 更新表头*/
								SetConstView();
								// Runs only after a full save, because a data-file failure returns
								// before this point.
								dialog.cancel();
							}
						})
						.setNegativeButton(getResources().getString(R.string.btn_nocover), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
								// Adding always appends. Example: 7 entries give order 7 and
								// TotalNum 8.
								mPointData.order = line.DataList.size();
								line.mHeadInfo.mHEAD.TotalNum = mPointData.order+1;
								//dataSave
								getData(line,mPointData);
								/** 保存数据文件和日期 */
								try {
									ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, line);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_save_failed),
									        Toast.LENGTH_SHORT).show();
									return;
								}							
								// Same arguments as the overwrite message, with a message code
								// that tells the main screen to append.
								ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_QUADR_TD_CURVE_NOCOVER,index,smallNum,mPointData).sendToTarget();	
								/**　存储当前点数据之后更新点距 */
								line.mHeadInfo.mHEAD.pNum = line.mHeadInfo.mHEAD.pNum+line.mHeadInfo.mHEAD.dis;
								/** 如果自动切换极性则改变相应的极性指针*/
								if(line.mHeadInfo.mHEAD.JudgeFlag == 1){
									line.mHeadInfo.mHEAD.startnum = line.mHeadInfo.mHEAD.startnum+line.mHeadInfo.mHEAD.increnum;
									if (!line.PolarArray.isEmpty()) {
										if (line.mHeadInfo.mHEAD.startnum < 1) line.mHeadInfo.mHEAD.startnum = 1;
										if (line.mHeadInfo.mHEAD.startnum > line.PolarArray.size()) line.mHeadInfo.mHEAD.startnum = line.PolarArray.size();
										/** 更改表头极性*/
										int len = line.PolarArray.get(0).length - 1;
										for (int i = 0; i < len; i++) {
											line.mHeadInfo.mHEAD.Polar[i] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[i];
										}									
										line.mHeadInfo.mHEAD.Polar[4] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[len];
									}
								}
								/** 表头信息存储*/
								try {
									ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2, line);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}	
								
								/** 恢复按钮*/
								m_btn_s.setEnabled(false);
								/** 更新表头*/
								SetConstView();
								dialog.cancel();
							}
						})
						.setNeutralButton(getResources().getString(R.string.btn_cancel), 
								new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling leaves the line and the files unchanged, and the save
								// button stays enabled.
								dialog.cancel();
							}
						}).show();
					}else{
						// With no match the point is appended straight away, without asking, and
						// the main screen gets the new-point message code.
						mPointData.order = line.DataList.size();
						line.mHeadInfo.mHEAD.TotalNum = mPointData.order+1;
						//dataSave
						getData(line,mPointData);
						/** 保存数据文件和日期 */
						try {
							ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, line);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(Quadr_td.this, getResources().getString(R.string.msg_save_failed),
							        Toast.LENGTH_SHORT).show();
							return;
						}	
						ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_QUADR_TD_CURVE_NEW,index,smallNum,mPointData).sendToTarget();					
						/**　存储当前点数据之后更新点距 */
						line.mHeadInfo.mHEAD.pNum = line.mHeadInfo.mHEAD.pNum+line.mHeadInfo.mHEAD.dis;
						/** 如果自动切换极性则改变相应的极性指针*/
						if(line.mHeadInfo.mHEAD.JudgeFlag == 1){
							line.mHeadInfo.mHEAD.startnum = line.mHeadInfo.mHEAD.startnum+line.mHeadInfo.mHEAD.increnum;
							if (!line.PolarArray.isEmpty()) {
								if (line.mHeadInfo.mHEAD.startnum < 1) line.mHeadInfo.mHEAD.startnum = 1;
								if (line.mHeadInfo.mHEAD.startnum > line.PolarArray.size()) line.mHeadInfo.mHEAD.startnum = line.PolarArray.size();
								/** 更改表头极性*/
								int len = line.PolarArray.get(0).length - 1;
								// Reuses the scan's loop variable, which is no longer needed here.
								for (i = 0; i < len; i++) {
									line.mHeadInfo.mHEAD.Polar[i] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[i];
								}									
								line.mHeadInfo.mHEAD.Polar[4] = line.PolarArray.get(line.mHeadInfo.mHEAD.startnum - 1)[len];
							}
						}
						/** 表头信息存储*/
						try {
							ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2, line);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}	
						/** 恢复按钮*/
						m_btn_s.setEnabled(false);
						/** 更新表头*/
						SetConstView();
					}
					// show() returns at once, so both value views are cleared as soon as the save
					// dialog opens, before the user has chosen.
					txt_h_view.setText("");
					txt_l_view.setText("");
				}
			}
		});
	
	}
	

	/** 
	 * 显示表头信息到屏幕
	*/
	public static void SetConstView(){
		// Reads only static fields, so it depends on onCreate having bound the views and loaded
		// the labels.
		TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
		if(null != line){			
			// Clears the DT2 and K text as well, so refreshing the header after a save or a
			// parameter change hides the last pairing while K and DT2 keep their values.
			txt_const_view.setText("");
			txt_dt2_view.setText("");
			txt_k_view.setText("");
			
			String[] constviews = ElecApplication.ViewOnDevChange.ConstPramview(line.mHeadInfo.mHEAD.testDev);
			StringBuilder sb_const=new StringBuilder("");	
			sb_const.append(word_line+line.testLineName+'\n'+ word_dev+ choiItem[line.mHeadInfo.mHEAD.testDev]+'\n'+word_point+
			String.valueOf(line.mHeadInfo.mHEAD.pNum)+'\n');	
			
			
			/** 测试项目与对应的表头的一一对应*/
			for(int i=0; i<constviews.length-1; i++){
				sb_const.append(constviews[i]+": "+String.valueOf(line.mHeadInfo.mHEAD.Polar[i])+'\n');
			}
			sb_const.append(constviews[constviews.length-1]+": "+String.valueOf(line.mHeadInfo.mHEAD.Polar[4])+'\n');
			
			txt_const_view.setText(sb_const.toString());
		}else{
			txt_const_view.setText("");
		}
	}

	/**
	 * Clears both measure flags, as the close button does, so late results are ignored after
	 * leaving.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ElecApplication.hMeasueflag = false;
		    ElecApplication.lMeasueflag = false;
		    finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only order is taken from the record, and Xpos is set on it. Every other value comes from the
	 * header, the static DT2 and K, and the live side-a and side-b parameters.
	 */
	public void getData(TLine line, TLine.pointData mPointData) {
		ElecContext mElecContext = ElecApplication.getCmdProc().mElecContext;
		
		/* 对当前线路的数据结构的成员进行赋值 */
		line.mContent.init();
		
		line.mContent.mData.order = mPointData.order;
		mPointData.Xpos = mPointData.Polar[0];
		line.mContent.mData.pNum = line.mHeadInfo.mHEAD.pNum;
		line.mContent.mData.DIS = line.mHeadInfo.mHEAD.dis;
		line.mContent.mData.XPOS = mPointData.Xpos;
		line.mContent.mData.DT2 = DT2;
		line.mContent.mData.K = K;

		/* 第1侧波形 */
		for(int i=0;i<mElecContext.Paramsa.fDate[0].length;i++){
			line.mContent.mData.secData[i] = mElecContext.Paramsa.fDate[0][i];
		}
		/* 第2侧波形 */
		for (int i = 500; i < 500 + mElecContext.Paramsa.fDate[0].length; i++)
			line.mContent.mData.secData[i] = mElecContext.Paramsb.fDate[0][i-500];
		
		/* 1侧参数值 */
		line.mContent.mData.Date[0] = mElecContext.fSPValue;
		line.mContent.mData.Date[1] = mElecContext.Paramsa.fvpValue;
		line.mContent.mData.Date[2] = mElecContext.Paramsa.fipValue;
		line.mContent.mData.Date[3] = mElecContext.Paramsa.fPsValue;
		line.mContent.mData.Date[4] = mElecContext.Paramsa.fM1_7[0];
		line.mContent.mData.Date[5] = mElecContext.Paramsa.fM1_7[1];
		line.mContent.mData.Date[6] = mElecContext.Paramsa.fM1_7[2];
		line.mContent.mData.Date[7] = mElecContext.Paramsa.fM1_7[3];
		line.mContent.mData.Date[8] = mElecContext.Paramsa.fM1_7[4];
		line.mContent.mData.Date[9] = mElecContext.Paramsa.fM1_7[5];
		line.mContent.mData.Date[10] = mElecContext.Paramsa.fM1_7[6];

		line.mContent.mData.Date[11] = mElecContext.Paramsa.fG1_7[0];
		line.mContent.mData.Date[12] = mElecContext.Paramsa.fG1_7[1];
		line.mContent.mData.Date[13] = mElecContext.Paramsa.fG1_7[2];
		line.mContent.mData.Date[14] = mElecContext.Paramsa.fG1_7[3];
		line.mContent.mData.Date[15] = mElecContext.Paramsa.fG1_7[4];
		line.mContent.mData.Date[16] = mElecContext.Paramsa.fG1_7[5];
		line.mContent.mData.Date[17] = mElecContext.Paramsa.fG1_7[6];

		line.mContent.mData.Date[18] = mElecContext.Paramsa.fThValue;
		line.mContent.mData.Date[19] = mElecContext.Paramsa.fDValue;
		line.mContent.mData.Date[20] = mElecContext.Paramsa.frValue;
		line.mContent.mData.Date[21] = mElecContext.Paramsa.fZPValue;
		line.mContent.mData.Date[22] = mElecContext.Paramsa.fJValue;	
		
		/* 2侧参数值 */
		line.mContent.mData.Date[23] = mElecContext.fSPValue;
		line.mContent.mData.Date[24] = mElecContext.Paramsb.fvpValue;
		line.mContent.mData.Date[25] = mElecContext.Paramsb.fipValue;
		line.mContent.mData.Date[26] = mElecContext.Paramsb.fPsValue;
		line.mContent.mData.Date[27] = mElecContext.Paramsb.fM1_7[0];
		line.mContent.mData.Date[28] = mElecContext.Paramsb.fM1_7[1];
		line.mContent.mData.Date[29] = mElecContext.Paramsb.fM1_7[2];
		line.mContent.mData.Date[30] = mElecContext.Paramsb.fM1_7[3];
		line.mContent.mData.Date[31] = mElecContext.Paramsb.fM1_7[4];
		line.mContent.mData.Date[32] = mElecContext.Paramsb.fM1_7[5];
		line.mContent.mData.Date[33] = mElecContext.Paramsb.fM1_7[6];

		line.mContent.mData.Date[34] = mElecContext.Paramsb.fG1_7[0];
		line.mContent.mData.Date[35] = mElecContext.Paramsb.fG1_7[1];
		line.mContent.mData.Date[36] = mElecContext.Paramsb.fG1_7[2];
		line.mContent.mData.Date[37] = mElecContext.Paramsb.fG1_7[3];
		line.mContent.mData.Date[38] = mElecContext.Paramsb.fG1_7[4];
		line.mContent.mData.Date[39] = mElecContext.Paramsb.fG1_7[5];
		line.mContent.mData.Date[40] = mElecContext.Paramsb.fG1_7[6];

		line.mContent.mData.Date[41] = mElecContext.Paramsb.fThValue;
		line.mContent.mData.Date[42] = mElecContext.Paramsb.fDValue;
		line.mContent.mData.Date[43] = mElecContext.Paramsb.frValue;
		line.mContent.mData.Date[44] = mElecContext.Paramsb.fZPValue;
		line.mContent.mData.Date[45] = mElecContext.Paramsb.fJValue;	

		/* 拷贝极性给定数据 */
		int lenth = line.mHeadInfo.mHEAD.Polar.length;
		for (int i = 0; i < lenth; i++) {
			line.mContent.mData.Polar[i] = line.mHeadInfo.mHEAD.Polar[i];
		}
	}
	
	/*根据参数设置情况来显示测量值*/
	public static void SetValueView(TLine line,TextView txt){	
		// With no line, both value views are cleared, whichever view was passed in.
		if(null == line){
			txt_h_view.setText("");
			txt_l_view.setText("");
		}else if(null != line.ValueList){  
			// Each label in StrList is a format pattern that receives the matching value.
			txt.setText(getValueStr(line.StrList,line.ValueList,mElecContext.setViewBits));
		}else{
			txt.setText("");
		}		
	}	

	/*** 根据setViewBits 返回笼统的参数值数据*/
	public static String getValueStr(ArrayList<String> ParamStrList,ArrayList<Float> ParamValueList,int setViewBits) {
		StringBuilder mSB = new StringBuilder("");//笼统的参数值
		int state_bit = 0x00000001;  //进行位判断
		int j = 0;	
		for(int i=0;i<ParamValueList.size();i++){
			if(j==23)
				j = 0;
			if( ((state_bit<<j) & setViewBits) != 0 ){ 	
				mSB.append(String.format(ParamStrList.get(i)+"\n",ParamValueList.get(i)));						
			} 
			j++;
		}				
		return mSB.toString();
	}	
	
	public static void IpAbnormal_p(float ip,TLine line){			
		// The dialog appears only when ip is at or below the header's AbnormalCur; for example, a
		// limit of 0.5 and ip 0.5 show it. It uses the static mContext, so the dialog belongs to
		// the latest instance of this screen.
		if((ip > line.mHeadInfo.mHEAD.AbnormalCur)){
		}else{
			String notice =mContext.getResources().getString(R.string.msg_ip_abnormal);
			new AlertDialog.Builder(mContext)
			.setIcon(R.drawable.logo)
			.setCancelable(false)
			.setTitle(mContext.getResources().getString(R.string.title_dialog_prompt))
			.setMessage(notice)
			.setNeutralButton(mContext.getResources().getString(R.string.btn_ok), 
					new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a RESULT_OK return from the parameter screen refreshes the header; any other result
		// changes nothing.
		switch(requestCode) {
		case QUADR:
			switch (resultCode) {
			case RESULT_OK:
				SetConstView();
				break;
			} // end switch
			break;
		} // end switch
	}
	
}
