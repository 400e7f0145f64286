// Stands in for AChartEngine's org.achartengine.model.XYMultipleSeriesDataset: the chart's series.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	/** Removing a series that is not in the dataset does nothing. */
	public void removeSeries(XYSeries series) {
		mSeries.remove(series);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
