// Stands in for AChartEngine's org.achartengine.model.SeriesSelection: the point of one series
// under the mark line.
package org.achartengine.model;

public class SeriesSelection {
	private final double mXValue;
	private final double mValue;

	public SeriesSelection(double xValue, double value) {
		mXValue = xValue;
		mValue = value;
	}

	public double getXValue() {
		return mXValue;
	}

	public double getValue() {
		return mValue;
	}
}
