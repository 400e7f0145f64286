// Stands in for the modified AChartEngine's org.achartengine.GraphicalView: a plain View that draws
// each series as a polyline within the axis range (the renderer's "My" limits where set, else the
// data's bounds), and, with the mark line on, gives each MarkLineListener of the renderer the point
// of every series nearest to a touch (null when a touch outside the plot clears the mark).
package org.achartengine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.MarkLineListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches here only move or clear the mark line and never pan or zoom, unlike AChartEngine's
 * GraphicalView, which pans and zooms when the renderer enables it.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mPlot = new RectF();
	private ViewPager mViewPager;
	private double mMinX, mMaxX, mMinY, mMaxY;
	private double mMarkX = Double.NaN;
	private List<SeriesSelection> mMarked;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	/** The pager that holds the chart; it is kept from taking the touches that drag the mark line. */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * Gives the first series' point at the mark line, unlike AChartEngine, which looks up the
	 * point under the last touch.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return mMarked == null || mMarked.isEmpty() ? null : mMarked.get(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = mRenderer;
		int[] m = r.getMargins();
		mPlot.set(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
		setRange();
		if (r.isApplyBackgroundColor())
			canvas.drawColor(r.getBackgroundColor());
		float ts = r.getLabelsTextSize();
		mPaint.setTextSize(ts);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setTextAlign(Paint.Align.CENTER);
		double step = step(mMinX, mMaxX, r.getXLabels(), r.isShowLogX());
		for (long k = (long) Math.ceil(mMinX / step); k * step <= mMaxX; k++) {
			float x = toX(k * step);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getGridColor());
				canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
			}
			mPaint.setColor(r.getLabelsColor());
			canvas.drawText(label(k * step, step, r.isShowLogX()), x, mPlot.bottom + ts + r.getXLabelsPadding(), mPaint);
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		// The Y axis always gets about five labels here and the renderer's Y label count is
		// ignored, whereas AChartEngine spaces Y labels by that count.
		step = step(mMinY, mMaxY, 5, r.isShowLogY());
		for (long k = (long) Math.ceil(mMinY / step); k * step <= mMaxY; k++) {
			float y = toY(k * step);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getGridColor());
				canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
			}
			mPaint.setColor(r.getYLabelsColor());
			canvas.drawText(label(k * step, step, r.isShowLogY()), mPlot.left - r.getYLabelsPadding(), y + ts / 3, mPaint);
		}
		mPaint.setColor(r.getAxesColor());
		canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
		canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);
		mPaint.setTextSize(r.getAxisTitleTextSize());
		canvas.drawText(r.getXTitle(), mPlot.right, mPlot.bottom - 4, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(r.getYTitle(), mPlot.left + 4, mPlot.top + r.getAxisTitleTextSize(), mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(r.getChartTitleTextSize());
		mPaint.setColor(r.getLabelsColor());
		float y = mPlot.top;
		for (String line : r.getChartTitle().split("\n"))
			canvas.drawText(line, mPlot.centerX(), y += r.getChartTitleTextSize() * 1.2f, mPaint);

		canvas.save();
		canvas.clipRect(mPlot);
		for (int i = 0; i < mDataset.getSeriesCount() && i < r.getSeriesRendererCount(); i++)
			drawSeries(canvas, mDataset.getSeriesAt(i), r.getSeriesRendererAt(i));
		if (r.isShowMarkLine() && !Double.isNaN(mMarkX)) {
			mPaint.setColor(r.getLabelsColor());
			mPaint.setStrokeWidth(r.getMarkLineWidth());
			canvas.drawLine(toX(mMarkX), mPlot.top, toX(mMarkX), mPlot.bottom, mPaint);
		}
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, XYSeries s, XYSeriesRenderer sr) {
		Path path = new Path();
		boolean first = true;
		mPaint.setColor(sr.getColor());
		for (int j = 0; j < s.getItemCount(); j++) {
			if (!finite(s.getX(j), s.getY(j)))
				continue;
			float x = toX(s.getX(j)), y = toY(s.getY(j));
			if (first)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
			first = false;
			if (sr.getPointStyle() == PointStyle.CIRCLE) {
				mPaint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(x, y, mRenderer.getPointSize(), mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(sr.getLineWidth());
		canvas.drawPath(path, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRenderer.isShowMarkLine())
			return super.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (mPlot.contains(event.getX(), event.getY())) {
				if (mViewPager != null)
					mViewPager.requestDisallowInterceptTouchEvent(true);
				mark(mMinX + (event.getX() - mPlot.left) / mPlot.width() * (mMaxX - mMinX));
			} else if (action == MotionEvent.ACTION_DOWN && !Double.isNaN(mMarkX)) {
				mark(Double.NaN);
			}
		}
		return true;
	}

	/** Marks the points nearest to x (NaN clears the mark) and tells the listeners. */
	private void mark(double x) {
		List<SeriesSelection> points = null;
		mMarkX = x;
		if (!Double.isNaN(x)) {
			points = new ArrayList<SeriesSelection>();
			for (int i = 0; i < mDataset.getSeriesCount(); i++) {
				XYSeries s = mDataset.getSeriesAt(i);
				int best = -1;
				for (int j = 0; j < s.getItemCount(); j++)
					if (finite(s.getX(j), s.getY(j))
							&& (best < 0 || Math.abs(s.getX(j) - x) < Math.abs(s.getX(best) - x)))
						best = j;
				if (best < 0)
					continue;
				if (points.isEmpty())
					mMarkX = s.getX(best);
				points.add(new SeriesSelection(real(s.getX(best), mRenderer.isShowLogX()),
						real(s.getY(best), mRenderer.isShowLogY())));
			}
		}
		mMarked = points;
		for (MarkLineListener l : mRenderer.getMarkLineListeners())
			l.markValues(points);
		invalidate();
	}

	private void setRange() {
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				double x = s.getX(j), y = s.getY(j);
				if (!finite(x, y))
					continue;
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}
		double[] rx = limits(mRenderer.getMyXAxisMin(), mRenderer.getMyXAxisMax(), minX, maxX);
		double[] ry = limits(mRenderer.getMyYAxisMin(), mRenderer.getMyYAxisMax(), minY, maxY);
		mMinX = rx[0];
		mMaxX = rx[1];
		mMinY = ry[0];
		mMaxY = ry[1];
	}

	private static double[] limits(double myMin, double myMax, double dataMin, double dataMax) {
		double min = Double.isNaN(myMin) ? dataMin : myMin;
		double max = Double.isNaN(myMax) ? dataMax : myMax;
		if (Double.isInfinite(min))
			min = Double.isInfinite(max) ? 0 : max - 1;
		if (Double.isInfinite(max))
			max = min + 1;
		if (!(max > min)) {
			min -= 1;
			max = min + 2;
		}
		return new double[] { min, max };
	}

	/** Whole decades on a log axis, else a 1, 2 or 5 step giving about n labels. */
	private static double step(double min, double max, int n, boolean log) {
		double raw = (max - min) / Math.max(n, 1);
		if (log)
			return Math.max(1, Math.ceil(raw));
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / p;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
	}

	private static String label(double v, double step, boolean log) {
		if (log) {
			double p = Math.pow(10, v);
			return p >= 1 ? String.format(Locale.ENGLISH, "%.0f", p) : String.valueOf((float) p);
		}
		int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
		return String.format(Locale.ENGLISH, "%." + digits + "f", v);
	}

	private static double real(double v, boolean log) {
		return log ? Math.pow(10, v) : v;
	}

	private static boolean finite(double x, double y) {
		return !Double.isNaN(x) && !Double.isInfinite(x) && !Double.isNaN(y) && !Double.isInfinite(y);
	}

	private float toX(double x) {
		return (float) (mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width());
	}

	private float toY(double y) {
		return (float) (mPlot.bottom - (y - mMinY) / (mMaxY - mMinY) * mPlot.height());
	}
}
