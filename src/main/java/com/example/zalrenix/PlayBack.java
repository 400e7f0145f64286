/*
 * Replays the stored measurement points of the current test line, one point at a time, showing its
 * header, its parameter values and its voltage curve (one or two series) in an AChartEngine line
 * chart. onCreate builds the chart renderer, takes the shared TLine from the main activity and
 * decides whether a second series is drawn. It then shows point 1. The arrow buttons and typed
 * numbers move the 1-based PlayBackPoint, and each move calls DisplayPoint. DisplayPoint reads
 * that point's record from file into tline.mContent.mData, writes its values as text and hands its
 * samples to updateCurveDate, which fills the series, trims trailing zero runs and sets the axis
 * ranges. The re-measure and delete buttons confirm with a dialog, then change the same shared
 * tline and its file.
 */
package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.MarkLineListener;

public class PlayBack extends ElecActivity {
	/**
	 * First curve, filled from samples 20..499 of each point's secData.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * Second curve, created only when CpFlag is 3 or the device is T_QUADR_ID; s is set to 3 under
	 * exactly the same two conditions, so updateCurveDate only touches this series when it exists.
	 */
	private XYSeries mCurrentSeriesb;
	private GraphicalView mChartView;
	private ElecApplication mElecApp;

	private EditText edit_mpointnum = null;
	private TextView txt_mlinename = null;
	private TextView txt_totalpointnum = null;
	private TextView txt_mdev = null;
	private TextView txt_playbackv_view = null;

	private TextView view_line1 = null;
	private TextView view_line2 = null;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * 1-based number of the shown point; the DataList index is always PlayBackPoint - 1.
	 */
	private int PlayBackPoint = 1;
	/**
	 * Passed as the type argument to updateCurveDate; 3 means the second curve is also drawn.
	 */
	private int s = 0;
	private TLine tline = null;
	private ArrayList<String> ParamStrList = null;

	/**
	 * Axis bounds, recomputed by updateCurveDate for every shown point.
	 */
	private double maxValueX;
	private double maxValueV;
	private double minValueV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_playback);
		ActionBar actionBar = getSupportActionBar();
		if (null == actionBar) {
			finish();
		}
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.title_data_query));

		mElecApp = (ElecApplication) getApplicationContext();
		edit_mpointnum = (EditText) findViewById(R.id.edit_mpointnum);
		txt_mlinename = (TextView) findViewById(R.id.txt_mlinename);
		txt_mdev = (TextView) findViewById(R.id.txt_mdev);
		txt_playbackv_view = (TextView) this
				.findViewById(R.id.txt_playbackv_view);
		view_line1 = (TextView) this.findViewById(R.id.view_line1);
		view_line2 = (TextView) this.findViewById(R.id.view_line2);

		txt_totalpointnum = (TextView) this.findViewById(R.id.txt_totalpointnum);
		ImageButton Image_left_back = (ImageButton) findViewById(R.id.Image_left_back);
		ImageButton Image_right_back = (ImageButton) findViewById(R.id.Image_right_back);
		Button btn_reMeasure = (Button) findViewById(R.id.btn_reMeasure);
		Button btn_delete_one = (Button) findViewById(R.id.btn_delete_one);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The screen height is split into twelfths and each of the three views gets three of them,
		// for example 1920 px gives 160 per twelfth and 480 px per view.
		int perHigh = metric.heightPixels / 12;
		view_line1.setHeight(perHigh * 3);
		view_line2.setHeight(perHigh * 3);
		// The value panel spans the screen width minus 40 dp, converted to pixels by dip2px.
		txt_playbackv_view.setWidth(metric.widthPixels - dip2px(this, 40));
		txt_playbackv_view.setHeight(perHigh * 3);

		// Starting ranges, used only until the first point is loaded.
		maxValueX = 10;
		maxValueV = 10;
		minValueV = 0;
		float mDensity = getResources().getDisplayMetrics().density;
		// 设置图表标题、坐标轴和标签颜色
		this.setChartSettings(mRenderer, "", "", "", Color.LTGRAY, getResources().getColor(R.color.green));
		// 设置格子显示
		mRenderer.setShowGrid(true);
		mRenderer.setApplyBackgroundColor(true);
		// 设置背景颜色 R_G_B
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
		// 设置格子颜色
		mRenderer.setGridColor(getResources().getColor(R.color.darkorchid));
		// 设置y轴label颜色
		mRenderer.setYLabelsColor(0, getResources().getColor(R.color.royalblue));

		// 设置坐标轴标题字体大小
		mRenderer.setAxisTitleTextSize(15 * mDensity);
		// 设置chart title字体大小dimension
		mRenderer.setChartTitleTextSize(15 * mDensity);
		// 设置数值字体大小dimension
		mRenderer.setLabelsTextSize(13 * mDensity);
		// 设置legend字体大小dimension
		mRenderer.setLegendTextSize(13 * mDensity);
		// 设置margin大小，4个方向
		int[] margin = { 5, (int) (23 * mDensity), (int) (26 * mDensity),
				(int) (20 * mDensity) };
		mRenderer.setMargins(margin);
		mRenderer.setYLabelsPadding(-30);
		// 设置背景是否显示zoom等按钮
		mRenderer.setZoomButtonsVisible(true);

		mRenderer.setPointSize(2.5f * mDensity);
		// 设置支持绘制markLine
		mRenderer.setShowMarkLine(true);

		// AChartEngine pairs series and renderers by their index, so each series is added to
		// mDataset in the same order as its renderer is added to mRenderer.
		String seriesTitle = "curve_1";
		XYSeries series = new XYSeries(seriesTitle);
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// 添加到renderer
		mRenderer.addSeriesRenderer(renderer);

		// 设置点的样式和
		// 点的颜色
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);

		renderer.setColor(Color.BLUE);
		renderer.setDisplayChartValues(false);// 不显示点的值
		renderer.setDisplayChartValuesDistance(5);// 点数值和点之间的距离
		renderer.setLineWidth(2.0f * mDensity);// 线的宽度
		renderer.setChartValuesTextSize(13 * mDensity);// 点数值的字符大小

		// tline is the main activity's current line object, so count changes and deletions made
		// here act on that same object.
		tline = ElecApplication.mMainActivity.getTestLine().currentTline;
		// TotalNum is reset from the in-memory list, so the header count matches the points that
		// can be browsed.
		tline.mHeadInfo.mHEAD.TotalNum = tline.DataList.size();
		if (3 == tline.mHeadInfo.mHEAD.CpFlag|| ElecApplication.T_QUADR_ID == tline.mHeadInfo.mHEAD.testDev) {
			seriesTitle = " curve_2";
			XYSeries seriesb = new XYSeries(seriesTitle);
			mCurrentSeriesb = seriesb;
			mDataset.addSeries(seriesb);
			renderer = new XYSeriesRenderer();

			renderer.setPointStyle(PointStyle.CIRCLE);
			renderer.setColor(Color.RED);
			renderer.setFillPoints(true);
			renderer.setDisplayChartValues(false);
			renderer.setDisplayChartValuesDistance(10);
			renderer.setLineWidth(2.0f * mDensity);
			renderer.setChartValuesTextSize(13 * mDensity);
			mRenderer.addSeriesRenderer(renderer);

		}

		// The chart view is null on first creation; onIniChart builds it and attaches it to the
		// layout.
		if (mChartView == null) {
			onIniChart();
		}
		mChartView.repaint();

		String[] choiItem = getResources().getStringArray(R.array.arr_test_dev);
		// testDev is used directly as the index into the device-name array.
		String devName = choiItem[tline.mHeadInfo.mHEAD.testDev];
		txt_mlinename.setText(tline.testLineName);
		txt_mdev.setText(devName);

		txt_totalpointnum.setText("/" + String.valueOf(tline.mHeadInfo.mHEAD.TotalNum));

		ParamStrList = new ArrayList<String>();
		// type selects the parameter-name set for InitParamStrList: 6 for T_QUADR_ID, 3 for CpFlag
		// 3, otherwise 0.
		byte type=0;
		s = 0;
		if (ElecApplication.T_QUADR_ID == tline.mHeadInfo.mHEAD.testDev) {
			type=6;
			s = 3;// 传给updateCurveDate，3表示显示两条曲线
		} else if (3 == tline.mHeadInfo.mHEAD.CpFlag) {
			 type=3;
			s = 3;
		}

		// 初始化参数名称
		ElecApplication.setParamValue.InitParamStrList(ParamStrList,type);
		// 刷新曲线
		if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
			Toast.makeText(this, getResources().getString(R.string.msg_no_date),
					Toast.LENGTH_SHORT).show();
		} else {
			DisplayPoint(PlayBackPoint);
		}

		// 按键响应
		Image_left_back.setImageDrawable(getResources().getDrawable(
				android.R.drawable.arrow_down_float));
		Image_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stepping back from point 1 wraps to the last point, for example with TotalNum 5
				// the sequence 1 becomes 0, then 5; with TotalNum 0 the point becomes 0 and only
				// the toast shows.
				PlayBackPoint--;
				if (PlayBackPoint == 0)
					PlayBackPoint = tline.mHeadInfo.mHEAD.TotalNum;
				if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
					Toast.makeText(
							PlayBack.this,
							getResources().getString(R.string.msg_no_date),
							Toast.LENGTH_SHORT).show();
				} else {
					DisplayPoint(PlayBackPoint);
				}
			}
		});
		Image_right_back.setImageDrawable(getResources().getDrawable(
				android.R.drawable.arrow_up_float));
		Image_right_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping forward past the last point wraps to 1, for example with TotalNum 5 the
				// value 6 becomes 1.
				PlayBackPoint++;
				if (PlayBackPoint > tline.mHeadInfo.mHEAD.TotalNum) {
					PlayBackPoint = 1;
				}
				if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
					Toast.makeText(
							PlayBack.this,
							getResources().getString(R.string.msg_no_date),
							Toast.LENGTH_SHORT).show();
				} else {
					DisplayPoint(PlayBackPoint);
				}
			}
		});

		btn_reMeasure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters out quick repeated taps, so a double tap opens only
				// one dialog.
				if (!ElecApplication.Utils.isFastDoubleClick()) {
					if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
						Toast.makeText(PlayBack.this, getResources().getString(R.string.msg_no_date), Toast.LENGTH_SHORT).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(PlayBack.this);
						builder.setIcon(R.drawable.logo)
								.setTitle(getResources().getString(R.string.title_dialog_prompt))
								.setMessage(getResources().getString(R.string.msg_sure_retest))
								.setPositiveButton(getResources().getString(R.string.btn_ok),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// After TempHEADinit, the shown point's number,
												// distance and polar values are copied into TempHEAD
												// for the parameter screen opened next.
												TLine.pointData d = tline.DataList.get(PlayBackPoint - 1);
												tline.mHeadInfo.TempHEADinit();
												tline.mHeadInfo.TempHEAD.pNum = d.PNum;
												tline.mHeadInfo.TempHEAD.dis = d.Dis;
												if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_SET_K) {
													// For every device except T_SET_K, Polar indexes 0
													// to length-2 are copied; T_SET_K copies only index
													// 0.
													for (int i = 0; i < d.Polar.length - 1; i++) {
														tline.mHeadInfo.TempHEAD.Polar[i] = d.Polar[i];
													}
												} else {
													tline.mHeadInfo.TempHEAD.Polar[0] = d.Polar[0];
												}
												// Stores this activity in the static reMeContext
												// field.
												ElecApplication.reMeContext = PlayBack.this;
												// Gradient and potential log devices open
												// LogLineParam, all others open TestLineParam, both
												// with request code 1.
												if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_GRADIENT_LOG || tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_POTENTIAL_LOG) {
													Intent intent = new Intent(PlayBack.this, LogLineParam.class);
													startActivityForResult(intent, 1);
												} else {
													Intent intent = new Intent(PlayBack.this, TestLineParam.class);
													startActivityForResult(intent, 1);
												}
												dialog.cancel();
											}
										}).setNegativeButton(getResources().getString(R.string.btn_cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.cancel();
											}
										}).show();
					}
				}
			}
		});
		btn_delete_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ElecApplication.Utils.isFastDoubleClick()) {
					if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
						Toast.makeText(PlayBack.this, getResources().getString(R.string.msg_no_date), Toast.LENGTH_SHORT).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(PlayBack.this);
						builder.setIcon(R.drawable.logo)
								.setTitle(getResources().getString(R.string.title_dialog_prompt))
								.setMessage(getResources().getString(R.string.msg_sure_delete))
								.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

												// 记录要删除的点的顺序号，并减少总点数
												tline.deletNum = tline.DataList.get(PlayBackPoint - 1).order;
												tline.mHeadInfo.mHEAD.TotalNum--;
												try {
													// 更新文件的总点数
													ElecApplication.FileRW.fileReadAndWrite("w", (byte) 8, tline);
												} catch (FileNotFoundException e) {
													e.printStackTrace();
													// The point stays in the file, so it stays here too.
													tline.mHeadInfo.mHEAD.TotalNum++;
													Toast.makeText(PlayBack.this, getResources().getString(R.string.btn_delete)
															+ getResources().getString(R.string.word_failed), Toast.LENGTH_SHORT).show();
													return;
												}
												// The count label changes only after the header
												// write succeeded.
												txt_totalpointnum.setText("/" + String.valueOf(tline.mHeadInfo.mHEAD.TotalNum));
												// DeletePoint receives both the list index of the
												// shown point and its stored order number.
												ElecApplication.mMainActivity.getMeasure().DeletePoint(tline,PlayBackPoint - 1, tline.deletNum);
												try {
													// A failure of this write is only printed, and the
													// in-memory renumbering below still runs.
													ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2, tline);
												} catch (FileNotFoundException e) {
													e.printStackTrace();
												}

												// 被删点之后的点顺序号减一
												for (int i = 0; i < tline.DataList.size(); i++) {
													if (tline.DataList.get(i).order > tline.deletNum) {
														tline.DataList.get(i).order--;
													}
												}

												if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
													Toast.makeText(PlayBack.this, getResources().getString(R.string.msg_no_date),
															Toast.LENGTH_SHORT).show();
												} else {
													// If the position is still in range, it now holds
													// the point that followed the deleted one. If the
													// last point was deleted, for example point 5 of 5
													// leaving TotalNum 4, the position steps back to 4.
													if (PlayBackPoint <= tline.mHeadInfo.mHEAD.TotalNum) {
														Toast.makeText(PlayBack.this,getResources().getString(R.string.msg_delpoint_success), Toast.LENGTH_SHORT).show();
														DisplayPoint(PlayBackPoint);
													} else if (PlayBackPoint > tline.mHeadInfo.mHEAD.TotalNum) {
														Toast.makeText(PlayBack.this, getResources().getString(R.string.msg_delendpoint_success), Toast.LENGTH_SHORT).show();
														PlayBackPoint--;
														DisplayPoint(PlayBackPoint);
													}
													dialog.cancel();
												}
											}
										}).setNegativeButton(getResources().getString(R.string.btn_cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.cancel();
											}
										}).show();
					}
				}
			}
		});
	}

	/**
	 * The chart view is created only once; later calls just repaint it.
	 */
	private void onIniChart() {
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.playback_chart);
			mChartView = ChartFactory.getLineChartView(this, mDataset,
					mRenderer);
			// enable the chart click events
			mRenderer.setClickEnabled(true);
			// Taps within 10 px of a point count as selecting it.
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// 添加该图的MarkLine监听器,当markValue所在位置改变时，触发
			mRenderer.addMarkLineListener(new MarkLineListener() {
						// A null selection clears the chart title, an empty list leaves it
						// unchanged, and otherwise the first selection's x and value become the
						// title.
						public void markValues(List<SeriesSelection> arg0) {
							if (arg0 == null) {
								mRenderer.setChartTitle("");
							} else if (arg0.size() > 0) {
								String s = String.format(Locale.ENGLISH,
										"点: %.1f\n",
										arg0.get(0).getXValue());
								String s1 = String.format(Locale.ENGLISH,
										"值: %.2f mV\n",
										arg0.get(0).getValue());
								mRenderer.setChartTitle(s + s1);
							}
						}
					});
			// The chart fills the playback_chart layout.
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}

	}

	/**
	 * Takes a 1-based point number, which must be between 1 and TotalNum because it indexes
	 * DataList directly.
	 */
	public void DisplayPoint(int PlayBackPoint) {
		edit_mpointnum.setText(String.valueOf(PlayBackPoint));
		// 更新curve图
		try {
			// The point's stored order is set on mContent.mData before the read, and every value
			// formatted below is taken from mContent.mData after the read.
			tline.mContent.mData.order = tline.DataList.get(PlayBackPoint - 1).order;
			ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);
			
			StringBuffer contents = new StringBuffer();
			txt_playbackv_view.setText("");
			contents.append(String.format(getResources().getString(R.string.word_pos) + " %.1f\n",tline.mContent.mData.pNum));
			contents.append(String.format(getResources().getString(R.string.word_dis) + " %.1f\n",tline.mContent.mData.DIS));
			String[] constviews = ElecApplication.ViewOnDevChange.ConstPramview(tline.mHeadInfo.mHEAD.testDev);
			// Each label except the last is paired with Polar at the same index, but the last
			// label is always paired with Polar[4]. For example, three labels show Polar[0],
			// Polar[1] and Polar[4].
			for(int i = 0; i < constviews.length-1; i++)
				contents.append(String.format(constviews[i]+": %.3f\n",tline.mContent.mData.Polar[i]));

			contents.append(String.format(constviews[constviews.length-1]+": %.3f\n",tline.mContent.mData.Polar[4]));
			
			
			// Each parameter name is used as the format pattern with Date[i] as its argument, so
			// Date must have at least as many entries as ParamStrList.
			for (int i = 0, size = ParamStrList.size(); i < size; i++) {
				contents.append(String.format(ParamStrList.get(i) + "\n",
						tline.mContent.mData.Date[i]));
			}
			
			if (ElecApplication.T_QUADR_ID == tline.mHeadInfo.mHEAD.testDev) {// 显示DT2和K的值
				contents.append(String.format("DT2: %.3f\n", tline.mContent.mData.DT2));
				contents.append(String.format("K: %.3f\n", tline.mContent.mData.K));
			}
			
			txt_playbackv_view.setText(contents.toString());

			// s decides whether the second half of secData is drawn as the second curve.
			updateCurveDate(tline.mContent.mData.secData, s);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	private void setChartXYRangeSettings(XYMultipleSeriesRenderer renderer,
			double xMin, double xMax, double yMin, double yMax) {
		renderer.setMyXAxisMin(xMin, 0);
		renderer.setMyXAxisMax(xMax, 0);
		renderer.setMyYAxisMin(yMin, 0);
		renderer.setMyYAxisMax(yMax, 0);
	}

	/**
	 * 更新曲线
	 * 
	 * @param date
	 *            曲线数据
	 * @param type
	 *            为3时同时显示第二条曲线
	 */
	public void updateCurveDate(float[] date, int type) {
		// Samples 0..499 are the first curve and 500..999 the second. Only indexes from 20 are
		// plotted, at x = index + 1, so x runs from 21 to 500. The y extremes start from date[20].
		mCurrentSeries.clear();

		double tempmax = 0,tempmin = 0;
		int zeronum = 0;

		maxValueV = date[20];// 最大电压值
		minValueV = date[20];// 最小电压值
		// 数据显示从第21个数据开始
		int totalnum = 500;
		int startPosition = 20;
		int i, j;
		int max_x_a = 0, max_x_b = 0;

		// Each sample is added before the zero check, so series position i - startPosition holds
		// sample i.
		for (i = startPosition; i < totalnum; i++) {
			mCurrentSeries.add((i + 1), date[i]);

			// 连续出现20个0.0时，去掉这20个点
			if (0.0f == date[i]) {
				zeronum = zeronum + 1;
			} else {
				zeronum = 0;
				// tempmax and tempmin keep the extremes as they stood after the latest non-zero
				// sample.
				tempmax = Math.max(maxValueV, date[i]);
				tempmin = Math.min(minValueV, date[i]);
			}
			if (date[i] > maxValueV) {// 设置最大、最小值
				maxValueV = date[i];
			} else if (date[i] < minValueV) {
				minValueV = date[i];
			}

			// At the 20th zero in a row, those 20 points are removed from last to first, so the
			// earlier removals do not shift the positions still to be removed. For example, zeros
			// at 100..119 remove positions 99 down to 80 and give max_x_a = 104, four past the
			// last kept x of 100.
			if (20 == zeronum) {

				for (j = 0; j < 20; j++) {
					mCurrentSeries
							.remove(i - j - startPosition);
				}

				max_x_a = i - 20 + 5;
				// 恢复为最后一个非0数据时的最大、最小值
				maxValueV = tempmax;
				minValueV = tempmin;
				break;
			}
		}// end for
		// Without a trimmed run the loop ends with i = 500, so the x bound is 505.
		if (20 != zeronum) {
			max_x_a = i + 5;
		}
		maxValueX = max_x_a;

		if (type == 3) {// 双曲线
			mCurrentSeriesb.clear();
			zeronum = 0;

			for (i = startPosition; i < totalnum; i++) {

				// Going through the float's decimal string makes the plotted double match the
				// printed float, for example 0.1f plots as 0.1 rather than 0.10000000149.
				BigDecimal bigDecimal = new BigDecimal(String.valueOf(date[i + totalnum]));
				double temp_number = bigDecimal.doubleValue();
				mCurrentSeriesb.add((i + 1), temp_number);

				if (0.0f == date[i + totalnum]) {
					zeronum = zeronum + 1;
				} else {
					zeronum = 0;
					// The second curve continues from the first curve's extremes, so the y range
					// covers both curves.
					tempmax = Math.max(maxValueV, date[i + totalnum]);
					tempmin = Math.min(minValueV, date[i + totalnum]);
				}

				if (date[i + totalnum] > maxValueV) {
					maxValueV = date[i + totalnum];// 设置最大值
				} else if (date[i + totalnum] < minValueV) {
					minValueV = date[i + totalnum];// 设置最小值
				}
				if (20 == zeronum) {

					for (j = 0; j < 20; j++) {
						mCurrentSeriesb
								.remove(i - j - startPosition);
					}
					max_x_b = i - 20 + 5;
					maxValueV = tempmax;
					minValueV = tempmin;
					break;
				}

			}// end for
			if (20 != zeronum) {
				max_x_b = i + 5;
			}

		}

		// The x bound is the larger of the two curves' bounds.
		if (max_x_b > maxValueX) {
			maxValueX = max_x_b;
		}

		double max_y = maxValueV;
		double min_y = minValueV;

		// Both y bounds get 10% padding of the span, for example min 0 and max 50 give a range of
		// -5 to 55; equal extremes give no padding.
		double fu = (max_y - min_y) * 0.1;
		// 设置坐标轴边界值
		setChartXYRangeSettings(mRenderer, -5, maxValueX, min_y - fu, max_y
				+ fu);
		// 刷新图
		mChartView.repaint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag=false;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 点击触屏时让软件盘消失
		if (tline.mHeadInfo.mHEAD.TotalNum == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.msg_no_date),
					Toast.LENGTH_SHORT).show();
		} else {
			// A typed point number outside 1..TotalNum is clamped and that point shown, the field is
			// cleared and a toast shows the limit; the keyboard is hidden only for an empty field or
			// a valid number.
			String SplayBP = edit_mpointnum.getText().toString();
			if (SplayBP.length() == 0) {
				flag = imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			} else {
				try {
					PlayBackPoint = Integer.parseInt(SplayBP);
				} catch (NumberFormatException e) {
					// The field takes digits alone, so a number that does not parse is past int range.
					PlayBackPoint = Integer.MAX_VALUE;
				}
				// For example, with TotalNum 12 a typed 40 shows point 12, shows the limit in a
				// toast and empties the field.
				if (PlayBackPoint > tline.mHeadInfo.mHEAD.TotalNum) {
					PlayBackPoint = tline.mHeadInfo.mHEAD.TotalNum;
					DisplayPoint(PlayBackPoint);
					Toast.makeText(
							PlayBack.this,
							getResources().getString(R.string.msg_can_querymax)
									+ " "
									+ String.valueOf(tline.mHeadInfo.mHEAD.TotalNum),
							Toast.LENGTH_SHORT).show();
					edit_mpointnum.setText("");
				} else if (PlayBackPoint < 1) {
					PlayBackPoint = 1;
					DisplayPoint(PlayBackPoint);
					Toast.makeText(PlayBack.this,
							getResources().getString(R.string.msg_can_querymin),
							Toast.LENGTH_SHORT).show();
					edit_mpointnum.setText("");
				} else {
					// This branch only runs after the same text parsed to an in-range value, so
					// parsing it again gives the same number.
					PlayBackPoint = Integer.parseInt(SplayBP);
					DisplayPoint(PlayBackPoint);
					flag = imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
			}
		}
		return flag;
	}

	/** 消息 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REMEASURE:
				PlayBack.this.finish();
				break;
			}
		}
	};

	/** 重新测量 */
	public static final int REMEASURE = 0;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen, and the item is still passed to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int px2dp(Context context, float pxValue) {//dp:设备独立像素dp  px:像素px
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
