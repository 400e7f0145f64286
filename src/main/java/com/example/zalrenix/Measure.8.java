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

public class Measure extends Fragment {

    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;
	private Button m_MeasPointButton;
	private Spinner spinner_cur;
	private XYSeries mCurrentSeries;
	private XYSeries mCurrentSeriesb;
	private XYSeriesRenderer mCurrentRendererb;

	private int iShowType;
	/**
	 * Per-curve-type maxima and minima for the current point number, indexed like pic_type.
	 */
	double[] Max0Vs = null;
	double[] Min0Vs = null;
    /**
     * Fills the chart and the per-curve value ranges from a TLine, either from scratch or for a
     * new point number.
     */
    public abstract class InitCurve
    {
    	protected abstract void set(TLine tline);
    	protected abstract void set(TLine tline,float pNum);
    }
    /**
     * The first set resets the display state and recomputes the ranges. The second reuses the
     * arrays the first one allocated.
     */
    public class CpHeightInitCurve extends InitCurve {

    	protected void set(TLine tline){
    		// Resets the view to the first curve type and reallocates the ranges, so any earlier
    		// ranges are dropped, even when tline is null.
    		iShowType = 0;
    		int iCount = getResources().getStringArray(R.array.pic_type).length;
    		Max0Vs = new double[iCount];
    		Min0Vs = new double[iCount];
    		
	 		// Only this overload detaches the second series and its renderer from the chart. The
	 		// overload taking pNum just clears both series.
	 		mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
	 		spinner_cur.setSelection(iShowType, true);
	    	 if(tline != null)
	    	 {
				 // Device type 11 disables the measurement point button.
				 if(tline.mHeadInfo.mHEAD.testDev == 11) {
					m_MeasPointButton.setEnabled(false);
				} else {
					m_MeasPointButton.setEnabled(true);
				 }

				 int Len = tline.DataList.size();
				 int Len2 = 0;
				 int k = 0;
				 // Assumes DataList is sorted by PNum: it counts the entries equal to mHEAD.pNum
				 // and stops at the first larger one, so k ends one past the last match. Example:
				 // PNums 1,1,2,2,2,3 with pNum 2 give Len2 = 3, k = 5, tt1 = 2, tt2 = 4.
				 for (k = 0; k < Len; k++) {
					if (tline.DataList.get(k).PNum == tline.mHeadInfo.mHEAD.pNum) {
						Len2++;
					} else if (tline.DataList.get(k).PNum > tline.mHeadInfo.mHEAD.pNum) {
						break;
					}
				}
				// tt1 is the first match only if the matches are contiguous. With no match it
				// equals k, and updateCurve still receives it with Len2 = 0.
				int tt1 = k - Len2;
				int tt2 = k - 1;
				 // With no matching point, the X range collapses to 0..0, and CurPointData,
				 // position and Polar keep their previous values.
				 if(Len2 == 0)
				 {
					 tline.minX = 0;
					tline.maxX = 0;
					updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
				 }
				 else
				 {
					 tline.minX = tline.DataList.get(tt1).Xpos;
					 tline.maxX = tline.DataList.get(tt2).Xpos;
					 // The last matching point becomes the current point.
					 tline.CurPointData = tline.DataList.get(tt2);
					 tline.position = tline.CurPointData.PNum;
					 // Copies all but the last polar value into the same slots of tline.Polar,
					 // then puts the last one in slot 4. tline.Polar needs at least 5 slots and
					 // room for length - 1 values. With a source of length 3, slots 0 and 1 and
					 // slot 4 are written, and slots 2 and 3 keep their old values.
					 System.arraycopy(tline.CurPointData.Polar, 0,tline.Polar, 0, tline.CurPointData.Polar.length - 1);
					 tline.Polar[4] = tline.CurPointData.Polar[tline.CurPointData.Polar.length-1];
					//SP曲线
					 float fMax = (float) tline.DataList.get(tt1).SP[0];
					 float fMin = fMax;
					 // The else-if is enough because fMin starts equal to fMax, so no value can be
					 // both above fMax and below fMin.
					 for (int i = tt1 + 1; i < k; i++) {

						float fDate = tline.DataList.get(i).SP[0];
						if(fDate>fMax) fMax=fDate;
						else if(fDate<fMin) fMin=fDate;
					}
					// Max0Vs and Min0Vs slots 0 to 8 hold SP, PS, M1, G1, TH, D, r, ZP and J in
					// that order. pic_type must therefore list at least 9 entries.
					Max0Vs[0] = fMax;
					Min0Vs[0] = fMin;

					//PS曲线
					 int VLen = tline.DataList.get(0).ps.length;
					 float[] pMax = new float[VLen];
					 float[] pMin = new float[VLen];
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).ps[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).ps[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 // Folds the per-channel ranges into one range across all channels for this
					 // curve type.
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[1] = fMax;
					Min0Vs[1] = fMin;

					//M1曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).M1[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).M1[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[2] = fMax;
					Min0Vs[2] = fMin;

					//G1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).G1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).G1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[3] = fMax;
					Min0Vs[3] = fMin;

					//TH曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).TH[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).TH[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					 Max0Vs[4] = fMax;
					 Min0Vs[4] = fMin;

					//D曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).D[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).D[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[5] = fMax;
					Min0Vs[5] = fMin;

					//r曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).r[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).r[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[6] = fMax;
					Min0Vs[6] = fMin;

					//ZP曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ZP[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ZP[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[7] = fMax;
					Min0Vs[7] = fMin;

					//J曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).J[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).J[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[8] = fMax;
					Min0Vs[8] = fMin;

					 spinner_cur.setSelection(0, true);
					 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
				 }

	    	 }
	    	 else
	    	 {
	    		 // With a null line, only the chart labels and colours are reset and the chart
	    		 // repainted. The ranges are left as freshly allocated zeros.
	    		 setChartSettings(mRenderer,"SP", getActivity().getResources().getString(R.string.word_mpos), "", Color.LTGRAY, Color.rgb(124, 252, 0));
	    		 mChartView.repaint();
	    	 }
    	}
     	/**
     	 * Requires a non-null tline and an earlier call to set(tline), since Max0Vs and Min0Vs are
     	 * null until then. It keeps the current iShowType and spinner selection, and does not
     	 * touch CurPointData, position or Polar.
     	 */
     	protected void set(TLine tline,float pNum){
	  		 mCurrentSeries.clear();
			 mCurrentSeriesb.clear();
             int Len = tline.DataList.size();
             int Len2 = 0;
             int k = 0;
			 for(k=0;k<Len;k++)
			 {
				 if(tline.DataList.get(k).PNum == tline.mHeadInfo.mHEAD.pNum)
					 Len2++;
				 else if(tline.DataList.get(k).PNum>tline.mHeadInfo.mHEAD.pNum)
					 break;
			 }
             int tt1 = k - Len2;
             int tt2 = k - 1;
	 		 if(Len2 != 0)
		     {
				 	tline.minX = tline.DataList.get(tt1).Xpos;
				 	tline.maxX = tline.DataList.get(tt2).Xpos;
				 //SP曲线
					float fMax = (float) tline.DataList.get(tt1).SP[0];
					float fMin = fMax;
					for (int i = tt1 + 1; i < k; i++) {

						float fDate = tline.DataList.get(i).SP[0];
						if(fDate>fMax) fMax=fDate;
						else if(fDate<fMin) fMin=fDate;
					}
					Max0Vs[0] = fMax;
					Min0Vs[0] = fMin;

				 //PS曲线
					int VLen = tline.DataList.get(0).ps.length;
					float[] pMax = new float[VLen];
					float[] pMin = new float[VLen];
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ps[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ps[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[1] = fMax;
					Min0Vs[1] = fMin;

				 //M1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).M1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).M1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[2] = fMax;
					Min0Vs[2] = fMin;

				 //G1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).G1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).G1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[3] = fMax;
					Min0Vs[3] = fMin;

                 //TH曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).TH[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).TH[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[4] = fMax;
					Min0Vs[4] = fMin;

				 //D曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).D[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).D[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[5] = fMax;
					Min0Vs[5] = fMin;

				 //r曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).r[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).r[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[6] = fMax;
					Min0Vs[6] = fMin;

				 //ZP曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ZP[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ZP[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[7] = fMax;
					Min0Vs[7] = fMin;

				 //J曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).J[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).J[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[8] = fMax;
					Min0Vs[8] = fMin;

			 	 	 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
		     }
		     else
             {
                 tline.minX = 0;
                 tline.maxX = 0;
                 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
             }
    	}
    }
 }
