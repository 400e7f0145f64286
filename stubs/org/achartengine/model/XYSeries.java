// Stands in for AChartEngine's org.achartengine.model.XYSeries: a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private String mTitle;
	/**
	 * Points stay in call order here, repeated x included; AChartEngine's series keeps them sorted
	 * by x.
	 */
	private final List<double[]> mPoints = new ArrayList<double[]>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public synchronized void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public synchronized void add(int index, double x, double y) {
		mPoints.add(index, new double[] { x, y });
	}

	public synchronized void remove(int index) {
		mPoints.remove(index);
	}

	public synchronized void clear() {
		mPoints.clear();
	}

	public synchronized int getItemCount() {
		return mPoints.size();
	}

	public synchronized double getX(int index) {
		return mPoints.get(index)[0];
	}

	public synchronized double getY(int index) {
		return mPoints.get(index)[1];
	}
}
