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

	private Button m_MeasPointButton;

	private Spinner spinner_cur;

	private XYSeries mCurrentSeries, mCurrentSeriesb;// 绘图类实例
	private XYSeriesRenderer mCurrentRendererb;// 绘图渲染类实例
	private ChartXYRangeSettings mChartXYRangeSettings;

	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();// 总的绘图类实例集合
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();// 总的绘图渲染类集合实例

	private GraphicalView mChartView;// 总的绘图准备观察类实例

	/**
	 * Indexes Max0Vs and Min0Vs and is also the spinner position. It is reset to 0 whenever a line
	 * is newly set.
	 */
	private int iShowType; // 当前需要显示的曲线的类型

	/**
	 * Per-curve-type Y extremes. They are null until a set(TLine) runs.
	 */
	double Max0Vs[] = null, Min0Vs[] = null;

	/**
	 * set(TLine) resets the chart for a newly selected line. set(TLine, float) refreshes it for
	 * the current run.
	 */
	public abstract class InitCurve {
		protected abstract void set(TLine tline);

		protected abstract void set(TLine tline, float pNum);
	}

	public class OnlySpInitCurve extends InitCurve {

		@Override
		protected void set(TLine newTline) {
			iShowType = 0;

			m_MeasPointButton.setEnabled(true);

			// 为当前选中线重置相关数据
			Max0Vs = new double[1];
			Min0Vs = new double[1];

			// Drops the second series and its renderer so only the main series is drawn, then
			// empties both series before refilling.
			mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);

			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			spinner_cur.setSelection(iShowType, true);

			if (newTline != null) {
				int num = newTline.DataList.size();
				if (num != 0) {
					// Taking the first and last Xpos as the X range assumes DataList is ordered by
					// Xpos.
					newTline.minX = newTline.DataList.get(0).Xpos;
					newTline.maxX = newTline.DataList.get(num - 1).Xpos;

					if (newTline.CurPointData != null) {
						newTline.position = newTline.CurPointData.PNum;
						newTline.Polar[0]= newTline.CurPointData.Polar[0];

					}

					// DataList is non-empty here, so get(0) is valid. Seeding from the first
					// element lets the else-if skip the min test when a new max is found.
					float iMax = newTline.DataList.get(0).SP[0], iMin = iMax;

					for (int i = 1; i < num; i++) {
						if (newTline.DataList.get(i).SP[0] > iMax) {
							iMax = newTline.DataList.get(i).SP[0];
						} else if (newTline.DataList.get(i).SP[0] < iMin) {
							iMin = newTline.DataList.get(i).SP[0];
						}
					}
					Max0Vs[0] = iMax;
					Min0Vs[0] = iMin;

					// 为当前选中线重置相关数据
					spinner_cur.setSelection(iShowType, true);
					updateOnlySpCurve(newTline, iShowType, 0, num);

				} else {
					newTline.minX = 0;
					newTline.maxX = 0;
					// 为当前选中线重置相关数据
					updateOnlySpCurve(newTline, iShowType, 0, 0);
				}
			} else

			{
				// With no line selected, only the chart titles and colours are reset, because the
				// series were already cleared above.
				setChartSettings(mRenderer, "SP",
						getActivity().getResources().getString(R.string.word_mpos),
						"", Color.LTGRAY, Color.rgb(124, 252, 0));
				mChartView.repaint();
			}

		}

		@Override
		protected void set(TLine tline, float pNum) {
		}

	}

	public class ProHeightInitCurve extends InitCurve {

		@Override
		protected void set(TLine newTline) {

			iShowType = 0;

			m_MeasPointButton.setEnabled(true);

			// 为当前选中线重置相关数据
			int LampCount = getResources().getStringArray(R.array.pic_type).length;

			// Indices 0 to 8 are written below, so the pic_type array must have at least 9
			// entries. Each index matches one spinner curve type: SP, ps, M1, G1, TH, D, r, ZP, J.
			Max0Vs = new double[LampCount];
			Min0Vs = new double[LampCount];

			mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);

			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			spinner_cur.setSelection(iShowType, true);

			// 为当前选中线重置相关数据
			if (newTline != null) {

				int pNum = newTline.mHeadInfo.mHEAD.pNum, count = 0;
				int i = 0, iendcou = newTline.DataList.size();
				float iMax, iMin;

				// Finds the run of entries whose PNum equals the header's pNum. It assumes
				// DataList is sorted by PNum ascending with that run contiguous, and it stops at
				// the first larger PNum. For PNums [1,1,2,2,2,3] and pNum 2, the loop breaks at
				// i=5 with count=3, giving the range 2..4.
				for (; i < iendcou; i++)// 计算当前圈数的索引范围
				{
					if (newTline.DataList.get(i).PNum == pNum)
						count++;
					else if (newTline.DataList.get(i).PNum > pNum)
						break;
				}
				// When count is 0, start_index equals i, which is where the run would start, and
				// end_index is i-1. Neither may be read from DataList in that case.
				int start_index = i - count;// 起始索引
				int end_index = i - 1;// 结束

				if (count != 0) {
					newTline.minX = newTline.DataList.get(start_index).Xpos;
					newTline.maxX = newTline.DataList.get(end_index).Xpos;

					// The current point becomes the last point of the run.
					newTline.CurPointData = newTline.DataList.get(end_index);
					newTline.position = newTline.CurPointData.PNum;

					// 除最后一项外按位复制，最后一项放入 Polar[4]
					System.arraycopy(newTline.CurPointData.Polar, 0, newTline.Polar, 0,
							newTline.CurPointData.Polar.length - 1);
					// Copies every element except the last into Polar from index 0, then puts the
					// last one in Polar[4]. For a source [a,b,c] this gives Polar[0]=a, Polar[1]=b
					// and Polar[4]=c. newTline.Polar must hold at least 5 entries and at least
					// length-1 entries.
					newTline.Polar[4] = newTline.CurPointData.Polar[newTline.CurPointData.Polar.length - 1];

					iMax = newTline.DataList.get(start_index).SP[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).SP[0] > iMax) {
							iMax = newTline.DataList.get(j).SP[0];
						} else if (newTline.DataList.get(j).SP[0] < iMin) {
							iMin = newTline.DataList.get(j).SP[0];
						}
					}
					Max0Vs[0] = iMax;
					Min0Vs[0] = iMin;

					iMax = newTline.DataList.get(start_index).ps[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).ps[0] > iMax) {
							iMax = newTline.DataList.get(j).ps[0];
						} else if (newTline.DataList.get(j).ps[0] < iMin) {
							iMin = newTline.DataList.get(j).ps[0];
						}
					}
					Max0Vs[1] = iMax;
					Min0Vs[1] = iMin;

					iMax = newTline.DataList.get(start_index).M1[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).M1[0] > iMax) {
							iMax = newTline.DataList.get(j).M1[0];
						} else if (newTline.DataList.get(j).M1[0] < iMin) {
							iMin = newTline.DataList.get(j).M1[0];
						}
					}
					Max0Vs[2] = iMax;
					Min0Vs[2] = iMin;

					iMax = newTline.DataList.get(start_index).G1[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).G1[0] > iMax) {
							iMax = newTline.DataList.get(j).G1[0];
						} else if (newTline.DataList.get(j).G1[0] < iMin) {
							iMin = newTline.DataList.get(j).G1[0];
						}
					}
					Max0Vs[3] = iMax;
					Min0Vs[3] = iMin;

					iMax = newTline.DataList.get(start_index).TH[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).TH[0] > iMax) {
							iMax = newTline.DataList.get(j).TH[0];
						} else if (newTline.DataList.get(j).TH[0] < iMin) {
							iMin = newTline.DataList.get(j).TH[0];
						}
					}
					Max0Vs[4] = iMax;
					Min0Vs[4] = iMin;

					iMax = newTline.DataList.get(start_index).D[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).D[0] > iMax) {
							iMax = newTline.DataList.get(j).D[0];
						} else if (newTline.DataList.get(j).D[0] < iMin) {
							iMin = newTline.DataList.get(j).D[0];
						}
					}
					Max0Vs[5] = iMax;
					Min0Vs[5] = iMin;

					iMax = newTline.DataList.get(start_index).r[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).r[0] > iMax) {
							iMax = newTline.DataList.get(j).r[0];
						} else if (newTline.DataList.get(j).r[0] < iMin) {
							iMin = newTline.DataList.get(j).r[0];
						}
					}
					Max0Vs[6] = iMax;
					Min0Vs[6] = iMin;

					iMax = newTline.DataList.get(start_index).ZP[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).ZP[0] > iMax) {
							iMax = newTline.DataList.get(j).ZP[0];
						} else if (newTline.DataList.get(j).ZP[0] < iMin) {
							iMin = newTline.DataList.get(j).ZP[0];
						}
					}
					Max0Vs[7] = iMax;
					Min0Vs[7] = iMin;

					iMax = newTline.DataList.get(start_index).J[0];
					iMin = iMax;

					for (int j = start_index + 1; j < end_index + 1; j++) {
						if (newTline.DataList.get(j).J[0] > iMax) {
							iMax = newTline.DataList.get(j).J[0];
						} else if (newTline.DataList.get(j).J[0] < iMin) {
							iMin = newTline.DataList.get(j).J[0];
						}
					}
					Max0Vs[8] = iMax;
					Min0Vs[8] = iMin;

					spinner_cur.setSelection(iShowType, true);
					updateCurve(newTline, iShowType, start_index, count);

				} else {
					newTline.minX = 0;
					newTline.maxX = 0;
					updateCurve(newTline, iShowType, start_index, count);
				}

			} else {
				setChartSettings(mRenderer, "SP",
						getActivity().getResources().getString(R.string.word_mpos),
						"", Color.LTGRAY, Color.rgb(124, 252, 0));
				mChartView.repaint();

			}
		}

		/**
		 * Recomputes the current run and its per-type extremes in place without reallocating
		 * Max0Vs and Min0Vs. set(TLine) must have run first so both arrays already have 9 slots.
		 * The run is found from tline.mHeadInfo.mHEAD.pNum.
		 */
		@Override
		protected void set(TLine tline, float pNum) {
			// 直接更新该线的该圈数的所有信息
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();// 清空绘图类实例

			int iendcou = tline.DataList.size();

			int pAutoNum = tline.mHeadInfo.mHEAD.pNum, count = 0;
			float iMax, iMin;

			int i = 0;
			for (; i < iendcou; i++)// 计算当前圈数的索引范围
			{
				if (tline.DataList.get(i).PNum == pAutoNum)
					count++;
				else if (tline.DataList.get(i).PNum > pAutoNum)
					break;
			}
			int start_index = i - count;// 起始索引
			int end_index = i - 1;
			if (count != 0) {
				tline.minX = tline.DataList.get(start_index).Xpos;
				tline.maxX = tline.DataList.get(end_index).Xpos;

				iMax = tline.DataList.get(start_index).SP[0];
				iMin = iMax;

				for (int j = start_index; j < end_index + 1; j++) {
					if (tline.DataList.get(j).SP[0] > iMax) {
						iMax = tline.DataList.get(j).SP[0];
					} else if (tline.DataList.get(j).SP[0] < iMin) {
						iMin = tline.DataList.get(j).SP[0];
					}
				}
				Max0Vs[0] = iMax;
				Min0Vs[0] = iMin;

				iMax = tline.DataList.get(start_index).ps[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).ps[0] > iMax) {
						iMax = tline.DataList.get(j).ps[0];
					} else if (tline.DataList.get(j).ps[0] < iMin) {
						iMin = tline.DataList.get(j).ps[0];
					}
				}
				Max0Vs[1] = iMax;
				Min0Vs[1] = iMin;

				iMax = tline.DataList.get(start_index).M1[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).M1[0] > iMax) {
						iMax = tline.DataList.get(j).M1[0];
					} else if (tline.DataList.get(j).M1[0] < iMin) {
						iMin = tline.DataList.get(j).M1[0];
					}
				}
				Max0Vs[2] = iMax;
				Min0Vs[2] = iMin;

				iMax = tline.DataList.get(start_index).G1[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).G1[0] > iMax) {
						iMax = tline.DataList.get(j).G1[0];
					} else if (tline.DataList.get(j).G1[0] < iMin) {
						iMin = tline.DataList.get(j).G1[0];
					}
				}
				Max0Vs[3] = iMax;
				Min0Vs[3] = iMin;

				iMax = tline.DataList.get(start_index).TH[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).TH[0] > iMax) {
						iMax = tline.DataList.get(j).TH[0];
					} else if (tline.DataList.get(j).TH[0] < iMin) {
						iMin = tline.DataList.get(j).TH[0];
					}
				}
				Max0Vs[4] = iMax;
				Min0Vs[4] = iMin;

				iMax = tline.DataList.get(start_index).D[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).D[0] > iMax) {
						iMax = tline.DataList.get(j).D[0];
					} else if (tline.DataList.get(j).D[0] < iMin) {
						iMin = tline.DataList.get(j).D[0];
					}
				}
				Max0Vs[5] = iMax;
				Min0Vs[5] = iMin;

				iMax = tline.DataList.get(start_index).r[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).r[0] > iMax) {
						iMax = tline.DataList.get(j).r[0];
					} else if (tline.DataList.get(j).r[0] < iMin) {
						iMin = tline.DataList.get(j).r[0];
					}
				}
				Max0Vs[6] = iMax;
				Min0Vs[6] = iMin;

				iMax = tline.DataList.get(start_index).ZP[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).ZP[0] > iMax) {
						iMax = tline.DataList.get(j).ZP[0];
					} else if (tline.DataList.get(j).ZP[0] < iMin) {
						iMin = tline.DataList.get(j).ZP[0];
					}
				}
				Max0Vs[7] = iMax;
				Min0Vs[7] = iMin;

				iMax = tline.DataList.get(start_index).J[0];
				iMin = iMax;

				for (int j = start_index + 1; j < end_index + 1; j++) {
					if (tline.DataList.get(j).J[0] > iMax) {
						iMax = tline.DataList.get(j).J[0];
					} else if (tline.DataList.get(j).J[0] < iMin) {
						iMin = tline.DataList.get(j).J[0];
					}
				}
				Max0Vs[8] = iMax;
				Min0Vs[8] = iMin;
				updateCurve(tline, iShowType, start_index, count);

			} else {
				tline.minX = 0;
				tline.maxX = 0;
				updateCurve(tline, iShowType, start_index, count);
			}

		}

	}
	
	public class OnlySpSingleUpdate extends updateCurveDate{
		
		@Override
		public void add(TLine tline, TLine.pointData newPoint,int start_index,int count) {
			// count of 1 means this is the first point of the run, so the ranges restart from this
			// point alone instead of widening old values.
			if (count == 1) {
				tline.maxX = tline.minX = tline.DataList.get(start_index).Xpos;

				Max0Vs[0] = Min0Vs[0] = newPoint.SP[0];

				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX,
						Min0Vs[iShowType], Max0Vs[iShowType]);

				mChartView.repaint();

			} else {
				if (newPoint.SP[0] > Max0Vs[0]) {
					Max0Vs[0] = newPoint.SP[0];

				} else if (newPoint.SP[0] < Min0Vs[0]) {
					Min0Vs[0] = newPoint.SP[0];

				}

				if (newPoint.Xpos > tline.maxX) {
					tline.maxX = newPoint.Xpos;

				} else if (newPoint.Xpos < tline.minX) {
					tline.minX = newPoint.Xpos;
				}

				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX,
						Min0Vs[iShowType], Max0Vs[iShowType]);

				mChartView.repaint();
			}

		}

		@Override
		public void cover(TLine tline, TLine.pointData lastPointData, int start_index, int count) {
			// count must be at least 1. With 0, end_index falls before start_index and the reads
			// below go past the run.
			int end_index = start_index + count - 1;

			tline.minX = tline.DataList.get(start_index).Xpos;
			tline.maxX = tline.DataList.get(end_index).Xpos;

			float iMax = tline.DataList.get(start_index).SP[0],
					iMin = iMax;

			for (int j = start_index; j < end_index + 1; j++) {
				if (tline.DataList.get(j).SP[0] > iMax) {
					iMax = tline.DataList.get(j).SP[0];
				} else if (tline.DataList.get(j).SP[0] < iMin) {
					iMin = tline.DataList.get(j).SP[0];
				}
			}

			Max0Vs[0] = iMax;
			Min0Vs[0] = iMin;

			mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX,
					Min0Vs[iShowType], Max0Vs[iShowType]);

			mChartView.repaint();
		}
	}

	/**
	 * add widens the ranges by one appended point. cover recomputes them over the count entries
	 * from start_index.
	 */
	public abstract class updateCurveDate{
	
	
		protected abstract void add(TLine tline,TLine.pointData d,int a,int c);
		
		protected abstract void cover(TLine tline,TLine.pointData d,int a,int c);
		
	}
	
	
	public class ProAdd extends addPoint {

		@Override
		protected void add(XYSeries mCurrentSeries, double x, double y) {
			mCurrentSeries.add(x, y);
		}

		@Override
		protected void add(XYSeries mCurrentSeries, int index, double x,
				double y) {
			mCurrentSeries.add(index, x, y);
		}

	}

	/**
	 * Maps raw values to chart coordinates. The index form inserts at that position in the series.
	 */
	public abstract class addPoint {
		protected abstract void add(XYSeries s, double x, double y);

		protected abstract void add(XYSeries s, int index, double x, double y);
	}

	public class HeightpsAdd extends addPoint {

		@Override
		protected void add(XYSeries mCurrentSeries, double x, double y) {
			// Both coordinates go through log10. A value of 0 plots as -Infinity and a negative
			// value as NaN.
			mCurrentSeries.add(Math.log10(x), Math.log10(y));
		}

		@Override
		protected void add(XYSeries mCurrentSeries, int index, double x,
				double y) {
			mCurrentSeries.add(index, Math.log10(x), Math.log10(y));
		}

	}

	public class HeightProAdd extends addPoint {

		@Override
		protected void add(XYSeries mCurrentSeries, double x, double y) {
			// Only X is logarithmic here, and Y is plotted as given.
			mCurrentSeries.add(Math.log10(x), y);
		}

		@Override
		protected void add(XYSeries mCurrentSeries, int index, double x,
				double y) {
			mCurrentSeries.add(index, Math.log10(x), y);
		}

	}


	/**
	 * Sets the renderer's axis bounds from the data extremes.
	 */
	public abstract class ChartXYRangeSettings {
		protected abstract void set(XYMultipleSeriesRenderer mRenderer,
				double xMin, double xMax, double yMin, double yMax);
	}

	public class HeightProXYRangeSet extends ChartXYRangeSettings {

		public HeightProXYRangeSet() {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void set(XYMultipleSeriesRenderer mRenderer, double xMin,
				double xMax, double yMin, double yMax) {
			if (xMax <= 0) {
				xMax = 1;
			}

			// The X axis is in log10 decades, and the int cast truncates toward zero. For xMin=250
			// and xMax=250, log10 is 2.398, so the axis runs from 1 to 3. An xMin of 0 or less is
			// treated as 1, giving -1.
			mRenderer.setMyXAxisMin(
					(double) (((int) (Math.log10(xMin <= 0 ? 1 : xMin) - 1)) / 1),
					0);
			mRenderer.setMyXAxisMax(
					(double) (((int) (Math.log10(xMax) + 1)) / 1), 0);

			if (yMin != yMax) {
				// Pads the Y range by 20% of its span, so 10..20 becomes 8..22. Equal bounds would
				// leave a zero-height axis, so they get a fixed margin of ±5 instead.
				mRenderer.setMyYAxisMin(yMin - (yMax - yMin) * 0.2, 0);
				mRenderer.setMyYAxisMax(yMax + (yMax - yMin) * 0.2, 0);
			} else {
				mRenderer.setMyYAxisMin(yMin - 5, 0);
				mRenderer.setMyYAxisMax(yMax + 5, 0);
			}

		}

	}

	public class HeightpsXYRangeSet extends ChartXYRangeSettings {

		public HeightpsXYRangeSet() {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void set(XYMultipleSeriesRenderer mRenderer, double xMin,
				double xMax, double yMin, double yMax) {
			if (xMax <= 0) {
				xMax = 1;
			}

			if (yMin <= 0) {
				yMin = 1;
			}

			if (yMax <= 0) {
				yMax = 1;
			}
			mRenderer.setMyXAxisMin(
					(double) (((int) (Math.log10(xMin <= 0 ? 1 : xMin) - 1)) / 1),
					0);

			mRenderer.setMyXAxisMax(
					(double) (((int) (Math.log10(xMax) + 1)) / 1), 0);

			// The Y axis is also in log10 decades. Bounds of 0 or less were clamped to 1 above
			// because log10 of them is -Infinity or NaN. yMin=50 gives 0 and yMax=50 gives 2.
			mRenderer.setMyYAxisMin((double) (((int) Math.log10(yMin)) - 1), 0);

			mRenderer.setMyYAxisMax((double) (((int) Math.log10(yMax)) + 1), 0);

		}

	}
}
