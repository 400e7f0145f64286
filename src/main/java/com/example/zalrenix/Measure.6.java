package com.example.zalrenix;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.TextPaint;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Fragment that draws one test line as a chart, using one or two series and a Y range picked by
 * show type.
 */
public class Measure extends Fragment{
	private InitCurve mInitCurve;
	private addPoint maddPoint;
	private updateCurveDate mupdateCurveDate;
	double [] Max0Vs=null;
	double [] Min0Vs=null;
	private int iShowType;
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYSeries mCurrentSeries;
	private XYSeries mCurrentSeriesb;
    private ChartXYRangeSettings mChartXYRangeSettings;
	private GraphicalView mChartView;
	private float mDensity;
	/**
	 * Titles by show type: index 0 to 8 matches the switch cases in updateCurve and the
	 * Max0Vs/Min0Vs slots.
	 */
	private String[] TileStr = {"SP","ps","M1","G1","TH","D","r","ZP","J"};
	
	/**
	 * order is the list index to remove, while deletNum is the order field of that point. The two
	 * need not be equal, so neighbours are found by order field, not by index.
	 */
	public void OnlySpDeletePoint(TLine tline,final int order,final int deletNum){
		// Removing from both the list and the series at the same index keeps the drawn points in
		// step with DataList.
		tline.DataList.remove(order);
			mCurrentSeries.remove(order);
			int size = tline.DataList.size();
			// With no points left, all cursors, value lists and the X span are reset. The range is
			// set once more so the chart shows no stale data.
			if(size == 0){
				tline.minX = 0;
				tline.maxX = 0;
				tline.CurPointData = null;
				tline.Last1PointData = null;
				tline.Last2PointData = null;
				tline.ValueList = null;
				tline.Last1ValueList = null;
				tline.Last2ValueList = null;
				mChartXYRangeSettings.set(mRenderer,tline.minX,tline.maxX,
						Min0Vs[iShowType],Max0Vs[iShowType]);
				
				return;
			}
			else{
				int i;
				// The deleted point was the current one, so each cursor moves down one step. Cur
				// takes order deletNum-1, Last1 takes deletNum-2 and Last2 takes deletNum-3.
				if(tline.CurPointData!=null&&tline.CurPointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.CurPointData  = tline.DataList.get(i);
							try
							{
								// mData.order is set before the read, and Date[0] is then read
								// from mContent.mData. Each value list holds just that one float.
								tline.mContent.mData.order = deletNum-1;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e) 
				    		{
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					// The loop ran to the end without break, so no point has that order and the
					// cursor is cleared.
					if(i==size){
						tline.CurPointData = null;
						tline.ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -2){
							tline.Last1PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -2;									
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last1ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last1PointData = null;
						tline.Last1ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -3){
							tline.Last2PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -3;								
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e) {
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}					
			
				}
				else if(tline.Last1PointData!=null&&tline.Last1PointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.Last1PointData  = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum-1;								
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last1ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last1PointData = null;
						tline.Last1ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -2){
							tline.Last2PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -2;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
			    			}
				    		catch (FileNotFoundException e) {
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}					
				}
				else if(tline.Last2PointData!=null&&tline.Last2PointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.Last2PointData  = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum-1;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}
				}
				
				// The list is not empty here, so element 0 can seed both bounds. Because max and
				// min start equal, the else-if still records every new minimum.
				float max= tline.DataList.get(0).SP[0],min=max;
				for(i=1;i<size;i++){
					float a = tline.DataList.get(i).SP[0];
					if(a>max)
						max = a;
					else if(a<min)
						min = a;
				}
				Max0Vs[0] = (double) max;
				Min0Vs[0] = (double) min;
				// With a single point the X span collapses to that point's Xpos.
				if(tline.DataList.size()==1)
					tline.minX = tline.maxX = tline.DataList.get(0).Xpos;
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
			mChartXYRangeSettings.set(mRenderer,tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
			mChartView.repaint();									
		}
	}
	public void SetOnlySpInitCurve(TLine tline)
	{		
		// A null line is passed on to the current strategy, if any, and the update strategy is
		// kept.
		if(tline == null){
			if(mInitCurve != null){
				mInitCurve.set(tline);
			}
		}
		else{
			// A non-null line always gets the SP-only strategies, whatever its header says.
			mInitCurve = new OnlySpInitCurve();
			mInitCurve.set(tline);
			mupdateCurveDate = new OnlySpSingleUpdate();
		}
	}
	
	
	public void SetInitCurve(TLine tline)
	{				
		if(tline == null){
			if(mInitCurve != null){
				mInitCurve.set(tline);
			}
		}
		else{
			// testDev and CpFlag choose the strategies. Types 0 and 7 use ProHeight. Type 1 uses
			// CpHeight when CpFlag is 3, else ProHeight. Type 3 uses Cp when CpFlag is 3, else
			// Pro. Type 11 always uses CpHeight. Any other type uses Pro.
			switch(tline.mHeadInfo.mHEAD.testDev){
			case 0:
			case 7:
			{
				mInitCurve = new ProHeightInitCurve();
				mInitCurve.set(tline); 
				mupdateCurveDate = new SingleUpdate();
			}
			break;
			case 1:
			{
				if(tline.mHeadInfo.mHEAD.CpFlag == 3){
					mInitCurve = new CpHeightInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new CpUpdate();
				}
				else{
					mInitCurve = new ProHeightInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new SingleUpdate();
				}
			}
			break;
			case 3:
			{
				if(tline.mHeadInfo.mHEAD.CpFlag == 3){
					mInitCurve = new CpInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new CpUpdate();
				}
				else{
					mInitCurve = new ProInitCurve();
					mInitCurve.set(tline); 
					mupdateCurveDate = new SingleUpdate();
				}
			}
			break;
			case 11:
			{
				mInitCurve = new CpHeightInitCurve();
				mInitCurve.set(tline);
				mupdateCurveDate = new CpUpdate();
			}
			break;
			default:
				mInitCurve = new ProInitCurve();
				mInitCurve.set(tline);
				mupdateCurveDate = new SingleUpdate();
				break;
			}
		}
				
	}
	
	/**
	 * Needs an earlier SetInitCurve or SetOnlySpInitCurve with a non-null line, or mInitCurve is
	 * null.
	 */
	public void SetInitCurve(TLine tline, float pNum)
	{
		mInitCurve.set(tline, pNum); 
	}
	/**
	 * Plots DataList indices start to start+lengh-1, so start+lengh must not exceed the list size.
	 * The plotted column comes from the parameter iShowtype. Titles, padding and Y range come from
	 * the field iShowType.
	 */
	public void updateCurve(TLine tline,int iShowtype,int CpFlag,int start,int lengh) {
		tline.mstart = start;
		tline.mlengh = lengh;
		mCurrentSeries.clear();
		mCurrentSeriesb.clear();		
		setLogStat(tline,iShowtype);
		// Type 0 fills only the first series. Types 1 to 8 put column [0] in series a and column
		// [1] in series b. Both series were cleared first, so series b stays empty for type 0.
		switch(iShowtype){
		case 0:{
			mCurrentSeries.setTitle(TileStr[iShowType]);
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[0]);
			}
		}
		break;
		case 1:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[1]);
			}
		}
		break;
		case 2:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[1]);
			}
		}
		break;
		case 3:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[1]);
			}
		}
		break;
		case 4:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[1]);
			}
		}
		break;
		case 5:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[1]);
			}
		}
		break;
		case 6:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[1]);
			}
		}
		break;
		case 7:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[1]);
			}
		}
		break;
		case 8:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {				
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[1]);
			}
		}
		break;
		}		
		setChartSettings(mRenderer, 
				TileStr[iShowType],
				getActivity().getResources().getString(R.string.word_mpos),
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
		// The Y label padding is minus half the width of the longest "%.1f" bound. For example,
		// Max 123.4 gives "123.4" with 5 chars, and Min -5.0 gives "-5.0" with 4 chars. If "0"
		// measures 9 px, the padding is -9*5/2 = -22.5.
		TextPaint pFont=new TextPaint();
		pFont.setTextSize(16*mDensity );		
		float tw=Layout.getDesiredWidth("0", pFont);		
		int l1=String.format("%.1f", Max0Vs[iShowType]).length();
		int l2=String.format("%.1f", Min0Vs[iShowType]).length();
		mRenderer.setYLabelsPadding(-1*tw*Math.max(l1, l2)/2F);	
			mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
		mChartView.repaint();
	}

	/**
	 * SP-only view. It always plots SP[0] and uses slot 0 of the Y range, whatever iShowtype is.
	 * It leaves the X title empty and does not clear series b.
	 */
	public void updateOnlySpCurve(TLine tline,int iShowtype,int start,int lengh) {
		tline.mstart = start;
		tline.mlengh = lengh;
		// This local array shadows the field of the same name and holds the same titles.
		String[] TileStr = {"SP","ps","M1","G1","TH","D","r","ZP","J"};
		int CpFlag = 0;	    
		setLogStat(tline,0);
		mCurrentSeries.clear();
		mCurrentSeries.setTitle(TileStr[0]);
		for (int i = start; i < start+lengh; i++) {
			maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[CpFlag]);
		}
		setChartSettings(mRenderer, 
				TileStr[0],
				"",
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
	    mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
	    		Min0Vs[0],Max0Vs[0]);
		mChartView.repaint();
	}
	/**
	 * Single-series overload. Each type plots only column [0]. mCurrentSeriesb is not cleared, so
	 * a b series filled by the other overload stays on the chart.
	 */
	public void updateCurve(TLine tline, int iShowtype, final int start, final int lengh)
	{
		tline.mstart = start;
		tline.mlengh = lengh;
		String[] TileStr = {"SP","ps","M1","G1","TH","D","r","ZP","J"};
		setLogStat(tline,iShowtype);
		mCurrentSeries.clear();
		// The title is indexed by the field iShowType, not by the parameter.
		mCurrentSeries.setTitle(TileStr[iShowType]);
		switch(iShowtype){
		case 0:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[0]);
			}
		}
		break;
		case 1:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[0]);
			}
		}
		break;
		case 2:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[0]);
			}
		}
		break;
		case 3:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[0]);
			}
		}
		break;
		case 4:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[0]);
			}
		}
		break;
		case 5:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[0]);
			}
		}
		break;
		case 6:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[0]);
			}
		}
		break;
		case 7:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[0]);
			}
		}
		break;
		case 8:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[0]);
			}
		}
		break;
		}
		setChartSettings(mRenderer, 
				TileStr[iShowType],
				getActivity().getResources().getString(R.string.word_mpos),
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
		TextPaint pFont=new TextPaint();
		pFont.setTextSize(16*mDensity );		
		float tw=Layout.getDesiredWidth("0", pFont);		
		int l1=String.format("%.1f", Max0Vs[iShowType]).length();
		int l2=String.format("%.1f", Min0Vs[iShowType]).length();
		mRenderer.setYLabelsPadding(-1*tw*Math.max(l1, l2)/2F);	
			mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
		mChartView.repaint();
	}
}
