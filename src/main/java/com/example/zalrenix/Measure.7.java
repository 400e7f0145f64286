package com.example.zalrenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.MarkLineListener;

public class Measure extends Fragment{
	private View m_View = null;
	
	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private int iShowType;

	
	private addPoint maddPoint;
	
	private ChartXYRangeSettings mChartXYRangeSettings;
	
	/**
	 * Device codes 0, 1, 7 and 11 get a log X axis, and showType 1 also makes Y logarithmic. The
	 * adder and range setter chosen here must always be replaced together, so that stored points
	 * and axis limits use the same units.
	 */
	public void setLogStat(TLine currentTline,int showType)
	{
		int dev = currentTline.mHeadInfo.mHEAD.testDev;
		if (dev == 0 || dev == 1
				|| dev == 7
				|| dev == 11)
		{
			if (showType == 1)
			{
				mRenderer.setShowLogXEnabled(true);
				mRenderer.setShowLogYEnabled(true);
				
				maddPoint = new HeightpsAdd();
				mChartXYRangeSettings = new HeightpsXYRangeSet();
			}
			else
			{
				mRenderer.setShowLogXEnabled(true);
				mRenderer.setShowLogYEnabled(false);
				
				maddPoint = new HeightProAdd();
				mChartXYRangeSettings = new HeightProXYRangeSet();
			}
		}
		else
		{
			mRenderer.setShowLogXEnabled(false);
			mRenderer.setShowLogYEnabled(false);
			
			maddPoint = new ProAdd();
			mChartXYRangeSettings = new ProXYRangeSet();
		}
	}
	
	public abstract class ChartXYRangeSettings
	{
		
		protected abstract void set(XYMultipleSeriesRenderer mRenderer,
				double minXValue, 
				double maxXValue, 
				double minYValue, 
				double maxYValue);
	}

	public class HeightProXYRangeSet extends ChartXYRangeSettings
	{
		protected void set(XYMultipleSeriesRenderer mRenderer,
				double minXValue, 
				double maxXValue, 
				double minYValue, 
				double maxYValue)
		{
			// Non-positive bounds are clamped to 1 (log10 = 0) so the logarithm stays finite.
			if (minXValue <= 0)
				minXValue = 1;
			if (maxXValue <= 0)
				maxXValue = 1;
			// X limits are whole decades one beyond the data. For example, a minimum of 250 gives
			// (int)(2.39 - 1) = 1 and a maximum of 250 gives (int)(3.39) = 3.
			mRenderer.setMyXAxisMin((int) (Math.log10(minXValue) - 1)/1,0);
			mRenderer.setMyXAxisMax((int) (Math.log10(maxXValue) + 1)/1,0);
			
			// Y gets 20% padding on each side. For example, 10..60 becomes 0..70. Equal bounds get
			// ±5 instead, so the axis never has zero height.
			if(minYValue != maxYValue)
			{
				mRenderer.setMyYAxisMin(minYValue - 0.2*(maxYValue - minYValue),0);
				mRenderer.setMyYAxisMax(maxYValue + 0.2*(maxYValue - minYValue),0);
			}
			else
			{
				mRenderer.setMyYAxisMin(minYValue - 5,0);
				mRenderer.setMyYAxisMax(maxYValue + 5,0);
			}
		}
	}
	
	public class HeightpsXYRangeSet extends ChartXYRangeSettings
	{
		protected void set(XYMultipleSeriesRenderer mRenderer,
				double minXValue, 
				double maxXValue, 
				double minYValue, 
				double maxYValue)
		{
			if (minXValue <= 0)
				minXValue = 1;
			if (maxXValue <= 0)
				maxXValue = 1;
			minYValue = minYValue <= 0 ? 1 : minYValue;
			maxYValue = maxYValue <= 0 ? 1 : maxYValue;
			
			mRenderer.setMyXAxisMin((int) (Math.log10(minXValue) - 1)/1,0);
			mRenderer.setMyXAxisMax((int) (Math.log10(maxXValue) + 1)/1,0);
			// Here the cast happens before the subtraction, so Y uses whole decades. For example,
			// 250 gives 2 - 1 = 1 and 2 + 1 = 3.
			mRenderer.setMyYAxisMin((int) Math.log10(minYValue) - 1,0);
			mRenderer.setMyYAxisMax((int) Math.log10(maxYValue) + 1,0);
		}
	}
	
	public class ProAdd extends addPoint
	{
		protected void add(XYSeries mCurrentSeries,double xValue, double yValue)
		{
			mCurrentSeries.add(xValue, yValue);
		}
		
		protected void add(XYSeries mCurrentSeries,int pos,double xValue, double yValue)
		{
			mCurrentSeries.add(pos, xValue, yValue);
		}
	}
	
	/**
	 * Only X is stored as log10, matching the log X axis, so x must be positive.
	 */
	public class HeightProAdd extends addPoint
	{
		protected void add(XYSeries mCurrentSeries,double xValue, double yValue)
		{
			mCurrentSeries.add(Math.log10(xValue), yValue);
		}
		
		protected void add(XYSeries mCurrentSeries,int pos,double xValue, double yValue)
		{
			mCurrentSeries.add(pos,Math.log10(xValue), yValue);
		}
	}
	
	/**
	 * Both coordinates are stored as log10, so both values must be positive.
	 */
	public class HeightpsAdd extends addPoint
	{
		protected void add(XYSeries mCurrentSeries,double xValue, double yValue)
		{
			mCurrentSeries.add(Math.log10(xValue), Math.log10(yValue));
		}
		
		protected void add(XYSeries mCurrentSeries,int pos,double xValue, double yValue)
		{
			mCurrentSeries.add(pos,Math.log10(xValue), Math.log10(yValue));
		}
	}
	
	/**
	 * This is indexed by iShowType, which must stay within 0..8.
	 */
	private String[] TileStr = { "SP", "ps", "M1", "G1", "TH", "D", "r","ZP","J" };
	
	private void onIniChart()
	{
		// The chart view is built only once. Later calls just repaint it with the current dataset
		// and renderer.
		if (mChartView == null)
		{
			LinearLayout layout = (LinearLayout) m_View.findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(getActivity(), mDataset, mRenderer);
			// This requires the host activity to be MainActivity.
			mChartView.setViewPager(((MainActivity) getActivity()).mViewPager);
			mRenderer.setClickEnabled(true);
			mRenderer.setSelectableBuffer(10);// 设定范围
			
			mChartView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			
			mRenderer.addMarkLineListener(new MarkLineListener() {

				@Override
				public void markValues(List<SeriesSelection> points) {
					// A null selection restores the plain title. An empty list leaves the title
					// unchanged.
					if (points == null)
					{
						mRenderer.setChartTitle(TileStr[iShowType]);
					}
					else if (points.size() > 0)
					{
						StringBuilder buf = new StringBuilder();
						buf.append(getActivity().getResources().getString(R.string.word_point));
						// Locale.ENGLISH keeps '.' as the decimal separator. The title shows X
						// from the first point with 2 decimals, then every value with 3.
						buf.append(String.format(Locale.ENGLISH, "%.2f \n\n", points.get(0).getXValue()));
						for (int i = 0; i < points.size(); i++)
						{
							buf.append(getActivity().getResources().getString(R.string.word_value));
							buf.append(String.format(Locale.ENGLISH, "%.3f \n", points.get(i).getValue()));				
						}
						mRenderer.setChartTitle(buf.toString());
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			if (mDataset.getSeriesCount() > 0)
			{
			}
		}
		else
		{
			mChartView.repaint();
		}
	}
	
	private void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, int axesColor, int labelsColor) {
		// 设置视图标题
		renderer.setChartTitle(title);
		// 设置坐标轴标题文本
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// 设置坐标轴的颜色
		renderer.setAxesColor(axesColor);
		// 设置坐标轴刻度的颜色
		renderer.setLabelsColor(labelsColor);
	}

	
	
	private Button m_MeasPointButton;
	private Button m_RButton;
	private Button m_PsButton;// 计算ps值
	private Button m_MutiFuncButton;// 字典参数设置
	private Button m_DevParamButton;// 计算参数
	private Button btn_quit_measure;
	private Button btn_reMeasure;
	private TextView txt_param_show;
	private TextView txt_const_show;
	private TextView txt_pic_show;
	private Button m_DateButton;//时间参数
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		// Only request 1 with RESULT_OK copies the returned "jiju" data into the current test
		// line. All other results are ignored.
		case 1: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				transJiJu getjiju = data.getExtras().getParcelable("jiju");
				ElecApplication.mMainActivity.getTestLine().currentTline.PolarArray = getjiju.floatArray;
				ElecApplication.mMainActivity.getTestLine().currentTline.mHeadInfo.mHEAD.increnum = getjiju.Incremental;
				ElecApplication.mMainActivity.getTestLine().currentTline.mHeadInfo.mHEAD.startnum = getjiju.startNum;
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		}
	static void setClosable(DialogInterface dialog,boolean b) 
	{
        // 通过反射修改对话框的 mShowing 属性
        try {
            Field field = null;
            // getDeclaredField sees only fields declared by that exact class. If the direct
            // superclass lacks mShowing, the exception is printed and the dialog is left
            // unchanged.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
 
    }

    /**
     * 判断字符串是否是浮点数
     *
     * @param value 字符串
     * @param type 浮点数类型
     * @return 是否是浮点数
     */
    public static boolean checkFloat(String value,String type)
    {
		String eL;
		// An unknown type falls back to a plain signed decimal. None of these patterns accept
		// exponents, a leading '+', or forms like ".5".
		if (type.equals("0+"))	//非负浮点数
		{
			eL = "^\\d+(\\.\\d+)?$";
		}
		else if (type.equals("+"))	//正浮点数
		{
			// At least one nonzero digit is required, so "0" and "0.0" are rejected. "1." is also
			// rejected.
			eL = "^((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*))$";
		}
		else if (type.equals("-0"))	//非正浮点数
		{
			eL = "^((-\\d+(\\.\\d+)?)|(0+(\\.0+)?))$";
		}
		else if (type.equals("-"))	//负浮点数
		{
			eL = "^(-((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*)))$";
		}
		else	//浮点数
			eL = "^(-?\\d+)(\\.\\d+)?$";
		
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(value);
        boolean b = m.matches();
        return b;
    }
    
    /**
     * This must run after the views are bound. It also refreshes the value and constant views for
     * the current test line.
     */
    public void LanguageChange() {
    	txt_param_show.setText(getString(R.string.txt_param_show));
		txt_const_show.setText(getString(R.string.txt_const_show));
		txt_pic_show.setText(getString(R.string.txt_pic_show));
		m_RButton.setText(getString(R.string.btn_R_param));
		m_PsButton.setText(getString(R.string.btn_ps_param));
		m_MutiFuncButton.setText(getString(R.string.btn_zidian_sp));
		m_DevParamButton.setText(getString(R.string.btn_device_param));
		btn_quit_measure.setText(getString(R.string.btn_quit_measure));
		btn_reMeasure.setText(getString(R.string.btn_reMeasure));
		m_DateButton.setText(getString(R.string.btn_Date_param));
		m_MeasPointButton.setText(getString(R.string.btn_measure_point));
		

		TLine mtline = ((MainActivity)getActivity()).getTestLine().currentTline;
		SetValueView(mtline);
		SetConstView(mtline);
	}
    
}
