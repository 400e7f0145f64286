// Stands in for AChartEngine's org.achartengine.chart.PointStyle (only the style the app uses).
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
