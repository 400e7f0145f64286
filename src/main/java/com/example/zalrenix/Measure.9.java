package com.example.zalrenix;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.Spinner;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Measure extends Fragment
{
    private Button m_MeasPointButton;

    private int iShowType; //0=SP,1=PS,2=M,3=G,4=TH,5=D,6=R,7=ZP,8=J

    private Spinner spinner_cur;

    private ChartXYRangeSettings mChartXYRangeSettings;
    private XYSeries mCurrentSeries,mCurrentSeriesb;
    private XYSeriesRenderer mCurrentRendererb;
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private GraphicalView mChartView;

    /**
     * Y ranges per show type, indexed like iShowType. The float results are stored widened to
     * double.
     */
    double[] Max0Vs = null;
    double[] Min0Vs = null;
  
	/**
	 * cover recomputes the ranges over a window of DataList; add updates them from one new point.
	 * Both share the outer Max0Vs and Min0Vs.
	 */
	public abstract class updateCurveDate
	{
        protected abstract void cover(final TLine tline, final TLine.pointData newPointData, final int start, final int c);
        protected abstract void add(final TLine tline, final TLine.pointData newPointData, final int start, final int c);

    }

	public abstract class InitCurve
	{
        protected abstract void set(final TLine newTline);
        protected abstract void set(final TLine newTline, float add);

    }

	public class CpInitCurve extends InitCurve
	{
		protected void set(final TLine newTline) 
		{
			iShowType = 0;
			
			m_MeasPointButton.setEnabled(true);
			int len = getResources().getStringArray(R.array.pic_type).length;
			// Slots 0 to 8 are written below, so the pic_type array must have at least nine
			// entries. Fresh arrays here drop the ranges of any earlier line.
			Max0Vs = new double[len];
			Min0Vs = new double[len];
			
			// Only the first series stays in the chart; the second series and its renderer are
			// detached and both series are emptied.
			mDataset.removeSeries(mCurrentSeriesb);												
			mRenderer.removeSeriesRenderer(mCurrentRendererb);
			
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			
			// Selecting the spinner before drawing keeps the visible choice in step with iShowType
			// = 0.
			spinner_cur.setSelection(iShowType,true);
			
			if(newTline == null)
			{
				setChartSettings(mRenderer, "SP", getActivity().getResources().getString(R.string.word_mpos),
						 "", Color.LTGRAY, Color.rgb(124, 252, 0) ); //标题、X坐标名、Y坐标名、坐标轴颜色、刻度字体颜色
				
				mChartView.repaint();
			}
			else
			{
				int count1 = newTline.DataList.size();
				
				// With an empty list the min/max passes are skipped, so Max0Vs and Min0Vs stay at
				// the zeros of the arrays just allocated and the curve is drawn with a count of 0.
				if(count1 == 0)
				{
					newTline.minX = 0;
					newTline.maxX = 0;
					
					updateCurve(newTline,iShowType, newTline.mHeadInfo.mHEAD.CpFlag,0,0); 
					
					return;
				}
				
				int i,k;

				// The X range is taken from the first and last entries, not scanned, so it is only
				// the true range when DataList is in Xpos order.
				newTline.minX = newTline.DataList.get(0).Xpos;
				newTline.maxX = newTline.DataList.get(count1 - 1).Xpos;
				
				if(newTline.CurPointData != null)
				{
					newTline.position = newTline.CurPointData.PNum;
					
					// The last element of CurPointData.Polar always lands in Polar[4], whatever
					// its length; the others are copied by position. Polar must have at least five
					// slots and room for length - 1 values.
					System.arraycopy(newTline.CurPointData.Polar,0,newTline.Polar,0,newTline.CurPointData.Polar.length -1);
					if(newTline.mHeadInfo.mHEAD.testDev == 9 )
						newTline.Polar[0] = newTline.CurPointData.Polar[0];
					newTline.Polar[4] = newTline.CurPointData.Polar[newTline.CurPointData.Polar.length - 1];
				}
				
				// The component count comes from the first entry's ps. Every entry's ps, M1, G1,
				// TH, D, r, ZP and J must hold at least that many values, or the loops go out of
				// bounds.
				int lens = newTline.DataList.get(0).ps.length;
				float value1,max,min;
				
				// Only SP[0] is used for show type 0, so this pass works on single values.
				max = newTline.DataList.get(0).SP[0]; min = max;												
				for(i=1; i<count1; i++)
				{
					value1 = newTline.DataList.get(i).SP[0];
					
					// The else is enough because max and min start equal, and a value above max
					// cannot also be below min.
					if(value1 > max)
						max = value1;
					else
					if(value1 < min)
						min = value1;
				}
				Max0Vs[0] = max;
				Min0Vs[0] = min;
					
				// Reused for each quantity in turn; every quantity overwrites all lens slots
				// before reading them.
				float[] max1 = new float[lens];
				float[] min1 = new float[lens];
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).ps[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).ps[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				// All components of one quantity share one Y range. Example: ps per-component mins
				// {-2, 1} and maxes {3, 5} give a range of -2 to 5.
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[1] = max;
				Min0Vs[1] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).M1[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).M1[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[2] = max;
				Min0Vs[2] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).G1[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).G1[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[3] = max;
				Min0Vs[3] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).TH[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).TH[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
									
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[4] = max;
				Min0Vs[4] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).D[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).D[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[5] = max;
				Min0Vs[5] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).r[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).r[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[6] = max;
				Min0Vs[6] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).ZP[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).ZP[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[7] = max;
				Min0Vs[7] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = (float)newTline.DataList.get(0).J[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = (float)newTline.DataList.get(i).J[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[8] = max;
				Min0Vs[8] = min;
				
				if(newTline.DataList.size() == 1)
				{
					newTline.maxX = newTline.minX = newTline.DataList.get(0).Xpos;
				}
					
				spinner_cur.setSelection(iShowType,true);
				
				updateCurve(newTline,iShowType,newTline.mHeadInfo.mHEAD.CpFlag,0,count1);
			}
		}

		/**
		 * This overload does nothing for this curve type.
		 */
		@Override
		protected void set(TLine tline, float add) {
		}
	}

	
	public class CpUpdate extends updateCurveDate
	{
		public void cover(final TLine tline, final TLine.pointData newPointData, final int start, final int c)
		{
			int i,k;
			// The window is [start, start + c). c must be at least 1 and start + c at most
			// DataList.size(), or the Xpos reads fail.
			int end = start + c;
			
			tline.minX = tline.DataList.get(start).Xpos;//对象变量轴坐标起始点X
			tline.maxX = tline.DataList.get(end - 1).Xpos;//对象变量轴坐标终点X
											
			float max = (float)tline.DataList.get(start).SP[0]; float min = max;							
			
			float value2;
			for(i=start+1; i<end; i++)
			{
				value2 = tline.DataList.get(i).SP[0];

				if(value2 > max)
					max = value2;
				else
				if(value2 < min)
					min = value2;
			}
			
			Max0Vs[0] = max;
			Min0Vs[0] = min;
			
			// The component count is read from entry 0, not from start, so all entries must share
			// it.
			int lens = tline.DataList.get(0).ps.length;
			float[] max1 = new float[lens];
			float[] min1 = new float[lens];
			
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).ps[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).ps[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}

			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[1] = max;
			Min0Vs[1] = min;
			
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).M1[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).M1[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[2] = max;
			Min0Vs[2] = min;
			
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).G1[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).G1[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[3] = max;
			Min0Vs[3] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).TH[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).TH[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			Max0Vs[4] = max;
			Min0Vs[4] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).D[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).D[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[5] = max;
			Min0Vs[5] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).r[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).r[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[6] = max;
			Min0Vs[6] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).ZP[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).ZP[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[7] = max;
			Min0Vs[7] = min;
			
			
			for(k=0; k<lens; k++)
			{
				max1[k] = (float)tline.DataList.get(start).J[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = (float)tline.DataList.get(i).J[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[8] = max;
			Min0Vs[8] = min;

			// Only the range of the selected show type reaches the chart; the others are kept for
			// when the selection changes.
			mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
			mChartView.repaint();
		}

		/**
		 * Folds one new point into the stored ranges. c == 1 means this is the only point, so the
		 * ranges restart from it.
		 */
		public void add(final TLine tline, final TLine.pointData newPointData, final int start, final int c)
		{
			int i;
			// One slot per show type 0 to 8, matching Max0Vs and Min0Vs.
			float max1[] = new float[9];
			float min1[] = new float[9];
			
			max1[0] = (float)newPointData.SP[0];
			min1[0] = max1[0];
			
			// Each quantity other than SP takes two values from the new point, swapped if needed
			// so that max1 >= min1. Example: ps {4, -1} gives max 4 and min -1.
			max1[1] = (float)newPointData.ps[0];
			min1[1] = (float)newPointData.ps[1];
			
			if(max1[1] < min1[1])
			{
				float tempV = max1[1];
				max1[1] = min1[1];
				min1[1] = tempV;
			}
			
			max1[2] = (float)newPointData.M1[0];
			min1[2] = (float)newPointData.M1[1];
			
			if(max1[2] < min1[2])
			{
				float tempV = max1[2];
				max1[2] = min1[2];
				min1[2] = tempV;
			}
											
			max1[3] = (float)newPointData.G1[0];
			min1[3] = (float)newPointData.G1[1];
			
			if(max1[3] < min1[3])
			{
				float tempV = max1[3];
				max1[3] = min1[3];
				min1[3] = tempV;
			}
			
			max1[4] = (float)newPointData.TH[0];
			min1[4] = (float)newPointData.TH[1];
			
			if(max1[4] < min1[4])
			{
				float tempV = max1[4];
				max1[4] = min1[4];
				min1[4] = tempV;
			}
									
			max1[5] = (float)newPointData.D[0];
			min1[5] = (float)newPointData.D[1];
			
			if(max1[5] < min1[5])
			{
				float tempV = max1[5];
				max1[5] = min1[5];
				min1[5] = tempV;
			}
			
			max1[6] = (float)newPointData.r[0];
			min1[6] = (float)newPointData.r[1];
			
			if(max1[6] < min1[6])
			{
				float tempV = max1[6];
				max1[6] = min1[6];
				min1[6] = tempV;
			}
			
			max1[7] = (float)newPointData.ZP[0];
			min1[7] = (float)newPointData.ZP[1];
			
			if(max1[7] < min1[7])
			{
				float tempV = max1[7];
				max1[7] = min1[7];
				min1[7] = tempV;
			}
			
			max1[8] = (float)newPointData.J[0];
			min1[8] = (float)newPointData.J[1];
			
			if(max1[8] < min1[8])
			{
				float tempV = max1[8];
				max1[8] = min1[8];
				min1[8] = tempV;
			}

											
			// Ranges only widen here; a point inside the current range leaves them unchanged.
			if(c != 1)
			{
				for(i=0;i<9;i++)
				{
					if(max1[i] > Max0Vs[i])
						Max0Vs[i] = max1[i];
					
					if(min1[i] < Min0Vs[i])
						Min0Vs[i] = min1[i];
				}	   											

				// Only one side of the X range can move per point. The else is enough because maxX
				// >= minX.
				if(newPointData.Xpos > tline.maxX) tline.maxX = newPointData.Xpos;
				else
				if(newPointData.Xpos < tline.minX) tline.minX = newPointData.Xpos;
											
				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
				mChartView.repaint();
			}	//continuous data
			else	//one point data update
			{
				// X comes from DataList.get(start), not newPointData, so start must index the
				// stored entry for this point.
				tline.maxX = tline.minX = tline.DataList.get(start).Xpos;
	

			   	// Old ranges are replaced rather than widened, so values from a previous line
			   	// cannot survive.
			   	Max0Vs[0] = max1[0];	Min0Vs[0] = min1[0];
			   	Max0Vs[1] = max1[1];	Min0Vs[1] = min1[1];
			   	Max0Vs[2] = max1[2];	Min0Vs[2] = min1[2];
			   	Max0Vs[3] = max1[3];	Min0Vs[3] = min1[3];
			   	Max0Vs[4] = max1[4];	Min0Vs[4] = min1[4];
			   	Max0Vs[5] = max1[5];	Min0Vs[5] = min1[5];
			   	Max0Vs[6] = max1[6];	Min0Vs[6] = min1[6];
			   	Max0Vs[7] = max1[7];	Min0Vs[7] = min1[7];
			   	Max0Vs[8] = max1[8];	Min0Vs[8] = min1[8];

																
				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
				mChartView.repaint();
			}
		}
	}
}
