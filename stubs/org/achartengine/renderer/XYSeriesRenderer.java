// Stands in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import android.graphics.Color;

public class XYSeriesRenderer {
	/**
	 * Null until set in this stub; AChartEngine's renderer starts at PointStyle.POINT, which this
	 * enum lacks.
	 */
	private PointStyle mPointStyle;
	private int mColor = Color.BLUE;
	private boolean mFillPoints;
	private boolean mDisplayChartValues;
	private int mDisplayChartValuesDistance;
	private float mChartValuesTextSize;
	private float mLineWidth = 1;

	public void setPointStyle(PointStyle style) { mPointStyle = style; }
	public void setColor(int color) { mColor = color; }
	public void setFillPoints(boolean fill) { mFillPoints = fill; }
	public void setDisplayChartValues(boolean display) { mDisplayChartValues = display; }
	public void setDisplayChartValuesDistance(int distance) { mDisplayChartValuesDistance = distance; }
	public void setChartValuesTextSize(float size) { mChartValuesTextSize = size; }
	public void setLineWidth(float width) { mLineWidth = width; }

	public PointStyle getPointStyle() { return mPointStyle; }
	public int getColor() { return mColor; }
	public boolean isFillPoints() { return mFillPoints; }
	public float getLineWidth() { return mLineWidth; }
}
