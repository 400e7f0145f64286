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

/**
 * Chart fragment that keeps a running min/max for each of nine channels and sizes the chart axes
 * from the channel picked by iShowType.
 */
public class Measure extends Fragment {
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private GraphicalView mChartView;
    private XYSeries mCurrentSeries;
    private XYSeries mCurrentSeriesb;
    private XYSeriesRenderer mCurrentRendererb;

    /**
     * Indices 0..8 hold SP, ps, M1, G1, TH, D, r, ZP, J. These stay null until ProInitCurve.set
     * allocates them, so the SingleUpdate methods must not run before that.
     */
    double[] Max0Vs = null;
    double[] Min0Vs = null;

    private ChartXYRangeSettings mChartXYRangeSettings;

    /**
     * Index into Max0Vs/Min0Vs for the channel whose range drives the Y axis. ProInitCurve.set
     * resets it to 0.
     */
    private int iShowType;

    private Spinner spinner_cur;

    private Button m_MeasPointButton;

    /**
     * Strategy for turning raw data bounds into axis limits on the renderer.
     */
    public abstract class ChartXYRangeSettings {
        protected abstract void set(XYMultipleSeriesRenderer renderer, double minX, double maxX, double minY, double maxY);
    }

    // Pads the axis ranges: 10% on X, 20% on Y, or +/-5 when the range is empty
    public class ProXYRangeSet extends ChartXYRangeSettings {
        @Override
        protected void set(XYMultipleSeriesRenderer renderer, double minX, double maxX, double minY, double maxY) {
            if (minX != maxX) {
                // Example: minX 0 and maxX 100 give an axis from -10 to 110.
                renderer.setMyXAxisMin(minX - ((maxX - minX) * 0.1), 0);
                renderer.setMyXAxisMax(maxX + ((maxX - minX) * 0.1), 0);
            } else {
                // A single X value would give a zero-width axis, so a fixed +/-5 is used instead.
                // For example, 3 becomes -2..8.
                renderer.setMyXAxisMin(minX - 5, 0);
                renderer.setMyXAxisMax(maxX + 5, 0);
            }
            if (minY != maxY) {
                // Example: minY 2 and maxY 4 give 1.6 to 4.4.
                renderer.setMyYAxisMin(minY - ((maxY - minY) * 0.2), 0);
                renderer.setMyYAxisMax(maxY + ((maxY - minY) * 0.2), 0);
            } else {
                renderer.setMyYAxisMin(minY - 5, 0);
                renderer.setMyYAxisMax(maxY + 5, 0);
            }
        }
    }

    /**
     * add folds one new point into the running ranges. cover recomputes them over a window of
     * count points starting at start.
     */
    public abstract class updateCurveDate{
        protected abstract void add(TLine DataLine, TLine.pointData pointData, int start, int count);
        protected abstract void cover(TLine DataLine, TLine.pointData pointData, int start, int count);
    }

    /**
     * Both methods update all nine channel ranges, not just the shown one, so any index iShowType
     * can select already has a current range.
     */
    public class SingleUpdate extends updateCurveDate {
        @Override
        public void add(TLine DataLine, TLine.pointData pointData, int start, int count) {
            // A count of 1 means this is the first point, so every range collapses to that point's
            // value rather than being compared with stale bounds.
            if (count == 1){
                // X is read from the list entry at start, while the channel values are read from
                // pointData.
                DataLine.maxX = DataLine.minX = DataLine.DataList.get(start).Xpos;

                Max0Vs[0] = Min0Vs[0] = pointData.SP[0];
                Max0Vs[1] = Min0Vs[1] = pointData.ps[0];
                Max0Vs[2] = Min0Vs[2] = pointData.M1[0];
                Max0Vs[3] = Min0Vs[3] = pointData.G1[0];
                Max0Vs[4] = Min0Vs[4] = pointData.TH[0];
                Max0Vs[5] = Min0Vs[5] = pointData.D[0];
                Max0Vs[6] = Min0Vs[6] = pointData.r[0];
                Max0Vs[7] = Min0Vs[7] = pointData.ZP[0];
                Max0Vs[8] = Min0Vs[8] = pointData.J[0];

                mChartXYRangeSettings.set(mRenderer, DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
                mChartView.repaint();
            }else {
                // The else-if is enough because min <= max always holds after seeding, so a value
                // above max cannot also be below min.
                if (pointData.SP[0] > Max0Vs[0]){
                    Max0Vs[0] = pointData.SP[0];
                }else if(pointData.SP[0]<Min0Vs[0]){
                    Min0Vs[0] = pointData.SP[0];
                }
                if (pointData.ps[0] > Max0Vs[1]){
                    Max0Vs[1] = pointData.ps[0];
                }else if(pointData.ps[0]<Min0Vs[1]){
                    Min0Vs[1] = pointData.ps[0];
                }
                if (pointData.M1[0] > Max0Vs[2]){
                    Max0Vs[2] = pointData.M1[0];
                }else if(pointData.M1[0]<Min0Vs[2]){
                    Min0Vs[2] = pointData.M1[0];
                }
                if (pointData.G1[0] > Max0Vs[3]){
                    Max0Vs[3] = pointData.G1[0];
                }else if(pointData.G1[0]<Min0Vs[3]){
                    Min0Vs[3] = pointData.G1[0];
                }
                if (pointData.TH[0] > Max0Vs[4]){
                    Max0Vs[4] = pointData.TH[0];
                }else if(pointData.TH[0]<Min0Vs[4]){
                    Min0Vs[4] = pointData.TH[0];
                }
                if (pointData.D[0] > Max0Vs[5]){
                    Max0Vs[5] = pointData.D[0];
                }else if(pointData.D[0]<Min0Vs[5]){
                    Min0Vs[5] = pointData.D[0];
                }
                if (pointData.r[0] > Max0Vs[6]){
                    Max0Vs[6] = pointData.r[0];
                }else if(pointData.r[0]<Min0Vs[6]){
                    Min0Vs[6] = pointData.r[0];
                }
                if (pointData.ZP[0] > Max0Vs[7]){
                    Max0Vs[7] = pointData.ZP[0];
                }else if(pointData.ZP[0]<Min0Vs[7]){
                    Min0Vs[7] = pointData.ZP[0];
                }
                if (pointData.J[0] > Max0Vs[8]){
                    Max0Vs[8] = pointData.J[0];
                }else if(pointData.J[0]<Min0Vs[8]){
                    Min0Vs[8] = pointData.J[0];
                }
                // X bounds grow the same way, which allows points to arrive out of X order.
                if (pointData.Xpos > DataLine.maxX)
                {
                    DataLine.maxX = pointData.Xpos;
                }else if(pointData.Xpos < DataLine.minX) {
                    DataLine.minX = pointData.Xpos;
                }

                // Only the shown channel's range reaches the renderer. The chart is repainted
                // after every point.
                mChartXYRangeSettings.set(mRenderer, DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
                mChartView.repaint();
            }
        }
        /**
         * Requires count >= 1 and DataList to hold index start+count-1. X bounds come from the
         * first and last entries, so Xpos must be ascending across the window.
         */
        @Override
        public void cover(TLine DataLine, TLine.pointData pointData, int start, int count) {
            int i = 0;
            int end = start+count-1;
            float Max0V,Min0V;

            DataLine.minX = DataLine.DataList.get(start).Xpos;
            DataLine.maxX = DataLine.DataList.get(end).Xpos;

            // Each channel is seeded from the element at start and then scanned. The float results
            // widen to double when stored.
            Max0V = Min0V = DataLine.DataList.get(start).SP[0];
            for (i = start; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).SP[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[0] = Max0V;
            Min0Vs[0] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).ps[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).ps[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[1] = Max0V;
            Min0Vs[1] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).M1[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).M1[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[2] = Max0V;
            Min0Vs[2] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).G1[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).G1[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[3] = Max0V;
            Min0Vs[3] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).TH[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).TH[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[4] = Max0V;
            Min0Vs[4] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).D[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).D[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[5] = Max0V;
            Min0Vs[5] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).r[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).r[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[6] = Max0V;
            Min0Vs[6] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).ZP[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).ZP[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[7] = Max0V;
            Min0Vs[7] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).J[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).J[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[8] = Max0V;
            Min0Vs[8] = Min0V;

            // Axes are set once after all nine scans, using the range of the shown channel.
            mChartXYRangeSettings.set(mRenderer,DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
            mChartView.repaint();
        }
    }

    /**
     * Runs doConvert on its own thread once started.
     */
    private class SwitchThread extends Thread {
        @Override
        public void run() {
            doConvert();
        }
    }

    /**
     * Series-append strategy, with an overload that also takes a scan index.
     */
    public abstract class addPoint{
        protected abstract void add(XYSeries series, double x, double y);
        protected abstract void add(XYSeries series, int scanIndex, double x, double y);
    }

    /**
     * Resets the chart for a finished line, or for no line when the argument is null.
     */
    public abstract class InitCurve {
        protected abstract void set(TLine FinishLine);
        protected abstract void set(TLine FinishLine, float pNum);
    }

    public class ProInitCurve extends InitCurve {
        @Override
        protected void set(TLine FinishLine){
            int i;
            // The length of pic_type sizes the range arrays and must be at least 9, because
            // indices 0..8 are written below.
            int Len = getResources().getStringArray(R.array.pic_type).length;
            iShowType = 0;
            m_MeasPointButton.setEnabled(true);

            Max0Vs = new double[Len];
            Min0Vs = new double[Len];

            // Drops the secondary series and its renderer from the chart and empties both series,
            // so no earlier curve survives the reset.
            mDataset.removeSeries(mCurrentSeriesb);
            mRenderer.removeSeriesRenderer(mCurrentRendererb);
            mCurrentSeries.clear();
            mCurrentSeriesb.clear();

            spinner_cur.setSelection(iShowType, true);

            // With no line, only the titles and colours are set and an empty chart is repainted.
            if (FinishLine == null) {

                setChartSettings(mRenderer, "SP", getActivity().getResources().getString(R.string.word_mpos), "",
                        Color.LTGRAY, Color.rgb(124, 252, 0));
                mChartView.repaint();
            }
            else{
                float fDate;
                int Num = FinishLine.DataList.size();
                if (Num!= 0){
                    // X bounds are taken from the first and last entries, which assumes DataList
                    // is sorted by Xpos.
                    FinishLine.minX = FinishLine.DataList.get(0).Xpos;
                    FinishLine.maxX = FinishLine.DataList.get(Num - 1).Xpos;
                    if (FinishLine.CurPointData != null){
                        FinishLine.position = FinishLine.CurPointData.PNum;
                        // Copies all but the last Polar element, then puts the last one into
                        // Polar[4]. Example: a source of length 6 copies indices 0..4, then index
                        // 5 overwrites Polar[4]. FinishLine.Polar needs at least 5 slots.
                        System.arraycopy(FinishLine.CurPointData.Polar, 0, FinishLine.Polar, 0,
                                FinishLine.CurPointData.Polar.length - 1);
                        if (FinishLine.mHeadInfo.mHEAD.testDev == 9)
                            FinishLine.Polar[0] = FinishLine.CurPointData.Polar[0];
                        FinishLine.Polar[4] = FinishLine.CurPointData.Polar[FinishLine.CurPointData.Polar.length - 1];
                    }
                    float Max0V,Min0V;
                    Max0V = Min0V = FinishLine.DataList.get(0).SP[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).SP[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[0] = Max0V;
                    Min0Vs[0] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).ps[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).ps[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[1] = Max0V;
                    Min0Vs[1] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).M1[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).M1[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[2] = Max0V;
                    Min0Vs[2] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).G1[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).G1[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[3] = Max0V;
                    Min0Vs[3] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).TH[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).TH[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[4] = Max0V;
                    Min0Vs[4] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).D[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).D[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[5] = Max0V;
                    Min0Vs[5] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).r[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).r[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[6] = Max0V;
                    Min0Vs[6] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).ZP[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).ZP[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[7] = Max0V;
                    Min0Vs[7] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).J[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).J[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[8] = Max0V;
                    Min0Vs[8] = Min0V;

                    // The selection is set again so the spinner shows channel 0 before the curve
                    // is drawn from it.
                    spinner_cur.setSelection(iShowType, true);
                    updateCurve(FinishLine,iShowType,0,Num);
                }else{
                    // An empty line gets a zero X range. ProXYRangeSet then widens it to -5..5.
                    FinishLine.minX = 0.0;
                    FinishLine.maxX = 0.0;
                    updateCurve(FinishLine, iShowType,0,0);
                }
            }
        }
        @Override
        protected void set(TLine FinishLine, float pNum){
        }
    }
}
