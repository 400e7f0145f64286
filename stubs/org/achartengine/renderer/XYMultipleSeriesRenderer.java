// Stands in for the modified AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer:
// the chart settings, the series renderers, the fixed ("My") axis limits, the log axes and the
// touch-driven mark line with its listeners. Only scale 0 exists, so the scale arguments are
// ignored.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.tools.MarkLineListener;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Each setting is kept in a field and read back only through the getters below. The legend, legend
 * text size, click, selectable buffer, pan, zoom, zoom button and Y-axis alignment setters store
 * values that no getter here returns, whereas AChartEngine's renderer exposes each of them through
 * its own getter.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private final List<MarkLineListener> mMarkLineListeners = new ArrayList<MarkLineListener>();
	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	private boolean mShowGrid;
	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private int mYLabelsColor = Color.LTGRAY;
	private float mAxisTitleTextSize = 12;
	private float mChartTitleTextSize = 15;
	private float mLabelsTextSize = 10;
	private float mLegendTextSize = 12;
	private float mXLabelsPadding;
	private float mYLabelsPadding;
	private int mXLabels = 5;
	private int mLegendHeight;
	private boolean mShowLegend = true;
	private boolean mFitLegend;
	private int[] mMargins = { 20, 30, 10, 20 };
	private float mPointSize = 3;
	private boolean mClickEnabled;
	private int mSelectableBuffer = 15;
	private boolean mPanX = true, mPanY = true;
	private boolean mZoomX = true, mZoomY = true;
	private Paint.Align mYAxisAlign = Paint.Align.LEFT;
	private boolean mZoomButtonsVisible;
	private boolean mDrawPoint;
	private double mMyXMin = Double.NaN, mMyXMax = Double.NaN, mMyYMin = Double.NaN, mMyYMax = Double.NaN;
	private boolean mShowLogX, mShowLogY;
	private boolean mShowMarkLine;
	private int mMarkLineWidth = 2;

	public void addSeriesRenderer(XYSeriesRenderer renderer) { mRenderers.add(renderer); }
	/** Removing a renderer that is not here does nothing. */
	public void removeSeriesRenderer(XYSeriesRenderer renderer) { mRenderers.remove(renderer); }
	public int getSeriesRendererCount() { return mRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return mRenderers.get(index); }

	public void addMarkLineListener(MarkLineListener listener) { mMarkLineListeners.add(listener); }
	public List<MarkLineListener> getMarkLineListeners() { return mMarkLineListeners; }

	public void setChartTitle(String title) { mChartTitle = title; }
	public void setXTitle(String title) { mXTitle = title; }
	public void setYTitle(String title) { mYTitle = title; }
	public void setShowGrid(boolean show) { mShowGrid = show; }
	public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
	public void setBackgroundColor(int color) { mBackgroundColor = color; }
	public void setGridColor(int color) { mGridColor = color; }
	public void setAxesColor(int color) { mAxesColor = color; }
	public void setLabelsColor(int color) { mLabelsColor = color; }
	public void setYLabelsColor(int scale, int color) { mYLabelsColor = color; }
	public void setAxisTitleTextSize(float size) { mAxisTitleTextSize = size; }
	public void setChartTitleTextSize(float size) { mChartTitleTextSize = size; }
	public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
	public void setLegendTextSize(float size) { mLegendTextSize = size; }
	public void setXLabelsPadding(float padding) { mXLabelsPadding = padding; }
	public void setYLabelsPadding(float padding) { mYLabelsPadding = padding; }
	public void setXLabels(int count) { mXLabels = count; }
	public void setLegendHeight(int height) { mLegendHeight = height; }
	public void setShowLegend(boolean show) { mShowLegend = show; }
	public void setFitLegend(boolean fit) { mFitLegend = fit; }
	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) { mMargins = margins; }
	public void setPointSize(float size) { mPointSize = size; }
	public void setClickEnabled(boolean enabled) { mClickEnabled = enabled; }
	public void setSelectableBuffer(int buffer) { mSelectableBuffer = buffer; }
	public void setPanEnabled(boolean x, boolean y) { mPanX = x; mPanY = y; }
	public void setZoomEnabled(boolean x, boolean y) { mZoomX = x; mZoomY = y; }
	public void setYAxisAlign(Paint.Align align, int scale) { mYAxisAlign = align; }
	public void setZoomButtonsVisible(boolean visible) { mZoomButtonsVisible = visible; }
	public void setDrawPoint(boolean draw) { mDrawPoint = draw; }
	public void setMyXAxisMin(double min, int scale) { mMyXMin = min; }
	public void setMyXAxisMax(double max, int scale) { mMyXMax = max; }
	public void setMyYAxisMin(double min, int scale) { mMyYMin = min; }
	public void setMyYAxisMax(double max, int scale) { mMyYMax = max; }
	/** The series already hold log10 values; a log axis only labels its decades. */
	public void setShowLogXEnabled(boolean enabled) { mShowLogX = enabled; }
	public void setShowLogYEnabled(boolean enabled) { mShowLogY = enabled; }
	public void setShowMarkLine(boolean show) { mShowMarkLine = show; }
	public void setMarkLineWidth(int width) { mMarkLineWidth = width; }

	public String getChartTitle() { return mChartTitle; }
	public String getXTitle() { return mXTitle; }
	public String getYTitle() { return mYTitle; }
	public boolean isShowGrid() { return mShowGrid; }
	public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
	public int getBackgroundColor() { return mBackgroundColor; }
	public int getGridColor() { return mGridColor; }
	public int getAxesColor() { return mAxesColor; }
	public int getLabelsColor() { return mLabelsColor; }
	public int getYLabelsColor() { return mYLabelsColor; }
	public float getAxisTitleTextSize() { return mAxisTitleTextSize; }
	public float getChartTitleTextSize() { return mChartTitleTextSize; }
	public float getLabelsTextSize() { return mLabelsTextSize; }
	public float getXLabelsPadding() { return mXLabelsPadding; }
	public float getYLabelsPadding() { return mYLabelsPadding; }
	public int getXLabels() { return mXLabels; }
	public int[] getMargins() { return mMargins; }
	public float getPointSize() { return mPointSize; }
	public double getMyXAxisMin() { return mMyXMin; }
	public double getMyXAxisMax() { return mMyXMax; }
	public double getMyYAxisMin() { return mMyYMin; }
	public double getMyYAxisMax() { return mMyYMax; }
	public boolean isShowLogX() { return mShowLogX; }
	public boolean isShowLogY() { return mShowLogY; }
	public boolean isShowMarkLine() { return mShowMarkLine; }
	public int getMarkLineWidth() { return mMarkLineWidth; }
}
