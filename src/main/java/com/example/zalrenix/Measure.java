package com.example.zalrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrenix.convert.VESDat;
import com.zalrenix.tools.AndroidShare;
import com.zalrenix.tools.RefreshFileUtils;
import com.zalrenix.tools.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.MarkLineListener;

/**
 * Fragment with the measurement chart and its action buttons. Every button handler first drops
 * clicks that ElecApplication.Utils.isFastDoubleClick reports as repeats, so a double tap cannot
 * send a command or open a screen twice.
 * Fragment that starts measurements, turns each device result into point data and keeps the result
 * and constant text views in step.
 * Fragment that draws a TLine's points with AChartEngine and keeps one Y range per display mode in
 * Max0Vs and Min0Vs.
 */
public class Measure extends Fragment {

	/**
	 * Root of the inflated layout; every view lookup in this fragment, including the chart
	 * container that onIniChart fills, is made under it.
	 */
	private View m_View = null;

	private ElecApplication mElecApp = null;
    /**
     * Multiplies each text size, margin, point size and line width set on the renderer, so on a
     * density-2 screen the 16-unit label size becomes 32 pixels.
     */
    private float mDensity;//屏幕密度

    /**
     * Taken from ElecApplication.getCmdProc() in onCreateView; this fragment reads only its
     * mElecContext through it.
     */
    private CmdProc mCmdProc;
	// 电子系统上下文
    private ElecContext	mElecContext;

	/**
	 * mCurrentSeries is added once in onCreateView. mCurrentSeriesb is only present while the
	 * spinner shows a non-SP type for a line with CpFlag 3 or the T_QUADR_ID device.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();// 总的绘图类实例集合
	/**
	 * Series renderers are matched to dataset series by position, so the spinner handler adds and
	 * removes mCurrentRendererb in the same steps as mCurrentSeriesb to keep the blue and red
	 * styles on the right series.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();// 总的绘图渲染类集合实例
    /**
     * showValue also writes the ground resistance text here, and SetValueView leaves it alone
     * while ElecApplication.viewFlag is false.
     */
    private TextView m_ShowValueView;//绘图下面自动显示测量值控件
    /**
     * SetConstView and SetOnlySpConstView put the line name and the device name from
     * R.array.arr_test_dev here.
     */
    private TextView m_ShowConstView;//绘图下面自动显示常数控件
    private TextView txt_pic_show;//只能Sp时，显示SP
    
	/**
	 * Holds the channel-a value (array index 0) of each plotted point, stored as log10 when
	 * setLogStat has chosen a height strategy.
	 */
	private XYSeries mCurrentSeries;// 曲线数据系列
	/**
	 * Holds the channel-b value (array index 1). Only the five-argument updateCurve and the CpFlag
	 * 3 branches of the Handle methods fill it.
	 */
	private XYSeries mCurrentSeriesb;// 曲线数据系列
	/**
	 * Kept as a field so the spinner and the InitCurve strategies can detach and re-attach the red
	 * renderer whenever the second series comes and goes.
	 */
	private XYSeriesRenderer mCurrentRendererb;// 绘图渲染类实例
	/**
	 * Created once by onIniChart; every range change is followed by repaint() on it so the new
	 * axis bounds show.
	 */
	private GraphicalView mChartView;// 总的绘图准备观察类实例
    /**
     * Replaced by setLogStat each time a curve is redrawn, so height-type devices get decade-based
     * axis bounds and other devices get linear padding.
     */
    private ChartXYRangeSettings mChartXYRangeSettings;//设置XY轴范围
    /**
     * Picked per device and CpFlag by SetInitCurve or SetOnlySpInitCurve; a later call with a null
     * line reuses whichever strategy was last chosen to clear the chart.
     */
    private InitCurve mInitCurve;
    /**
     * Set by setLogStat. It decides whether the x and y values added to a series are stored as
     * given or as log10.
     */
    private addPoint maddPoint;
    /**
     * Set next to mInitCurve. The Handle methods call it after changing DataList so the stored
     * ranges and the X span follow the new point.
     */
    private updateCurveDate mupdateCurveDate;
    
    private Button btn_quit_measure;//停止测量
    private Button btn_reMeasure;//重新测量
    private Button m_DevParamButton;//仪器参数
    private Button m_DateButton;//测试数据
    private Button m_PsButton;//极化-去极化
	private Button m_MutiFuncButton;// 字典参数设置
    /**
     * Its positions index TileStr, Max0Vs and Min0Vs and become iShowType when an item is
     * selected; selecting an item redraws the current slice of the line.
     */
    private Spinner spinner_cur;
    /**
     * Sends the resistance measurement; showValue makes it clickable again when the matching
     * result arrives.
     */
    private Button m_RButton;
    /**
     * Opens the point parameter screen for the line's device type; CpHeightInitCurve disables it
     * for T_QUADR_ID lines.
     */
    private Button m_MeasPointButton;
    /**
     * Max0Vs and Min0Vs are written at indexes 0 to 8 and read at iShowType, so they must hold at
     * least nine entries before DeletePoint runs. Index 0 comes from SP[0], and 1 to 8 come from
     * ps, M1, G1, TH, D, r, ZP and J.
	 * Per-curve-type maxima and minima for the current point number, indexed like pic_type.
     * Y ranges per show type, indexed like iShowType. The float results are stored widened to
     * double.
	 * Per-curve-type Y extremes. They are null until a set(TLine) runs.
     */
    double	Max0Vs[]=null;//只能SP时的最大值
	/**
	 * OnlySpInitCurve allocates one slot in each array; ProInitCurve, ProHeightInitCurve,
	 * CpInitCurve and CpHeightInitCurve allocate one per entry of R.array.pic_type.
	 * DatelistHandleOnClick passes both arrays to the waveform screen as extras.
	 */
	double	Min0Vs[]=null;//只能SP时的最小值
	
	/**
	 * Selects the plotted value: 0 SP, 1 ps, 2 M1, 3 G1, 4 TH, 5 D, 6 r, 7 ZP, 8 J; other values
	 * change no series.
	 * Indexes Max0Vs and Min0Vs and is also the spinner position. It is reset to 0 whenever a line
	 * is newly set.
	 */
	private int iShowType; // 当前需要显示的曲线的类型
	/**
	 * Tells showValue whether the result belongs to a re-measured point, whose values live in
	 * TempHEAD, or to the next point in sequence, taken from mHEAD. reMeasure and reMeasureSpOnly
	 * set it; the Measure button and measureSpOnly clear it.
	 */
	private boolean reMeasureFlag; 
	
	// 装置参数等全局常量及当前点、历史点数据显示
	private TextView txt_last1_title;
    /**
     * Shows Last1ValueList formatted by getValueStr or getOnlySpValueStr; it is hidden with its
     * title when that list is null.
     */
    private TextView txt_last1;
    private TextView txt_last2_title;
    /**
     * Same as txt_last1, for Last2ValueList and Last2PointData.
     */
    private TextView txt_last2;
    private TextView txt_pre_title;
    /**
     * Lists the polar parameters of the next point, taken from mHEAD.Polar.
     */
    private TextView txt_pre;
    private TextView txt_cur_title;
    /**
     * Lists the parameters stored with CurPointData, the most recently measured point.
     */
    private TextView txt_cur;
    /**
     * Static heading; LanguageChange reloads its text after a language switch.
     */
    private TextView txt_param_show;
    private TextView txt_const_show;
    
	/**
	 * Titles by show type: index 0 to 8 matches the switch cases in updateCurve and the
	 * Max0Vs/Min0Vs slots.
	 * This is indexed by iShowType, which must stay within 0..8.
	 */
    private String[] TileStr = {"SP", "ps", "M1", "G1", "TH", "D", "r", "ZP", "J"};
	
	/**
	 * Builds the view on each view creation: styles the shared renderer, prepares the blue main
	 * and red secondary series renderers, creates the chart, then wires every button and the
	 * chart-type spinner. The listeners read the current line from ElecApplication.mMainActivity
	 * at click time, so they act on whichever line is selected when the click happens.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   			 Bundle savedInstanceState)
	{
		// Inflated with a null root; the fragment framework attaches the returned view to its
		// container.
		m_View = inflater.inflate(R.layout.layout_measure, null);	
		
		// The application object is cast to ElecApplication; the click handlers later repeat this
		// cast to reach the Bluetooth state and CmdProc.
		mElecApp = (ElecApplication) getActivity().getApplicationContext();
		mDensity = getResources().getDisplayMetrics().density;
		mCmdProc = ElecApplication.getCmdProc();
		// Shared with CmdProc, so the values the device writes into it (fSPValue, Paramsa,
		// Paramsb, iPowerCycle) are what saveData and saveSpData store.
		mElecContext = mCmdProc.mElecContext;
		
		  	// A grid over a translucent dark background, with red labels on the first Y axis.
		  	mRenderer.setShowGrid(true); 
	        mRenderer.setApplyBackgroundColor(true);
	        mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));		//设置背景色	        
	        mRenderer.setGridColor(getActivity().getResources().getColor(R.color.darkorchid));	      
	        mRenderer.setYLabelsColor(0,getResources().getColor(R.color.red));	        
	        // All text sizes are scaled by density so labels keep the same physical size on every
	        // screen.
	        mRenderer.setAxisTitleTextSize(17 * mDensity);		//轴标题文字大小
	        mRenderer.setChartTitleTextSize(17 * mDensity);		//图表标题文字大小
	        mRenderer.setLabelsTextSize(16 * mDensity);			//轴标签文字大小
	        mRenderer.setLegendTextSize(16 * mDensity);			//图例文字大小
	        // Starting value only; each updateCurve call replaces it with a padding sized to the
	        // widest Y label.
	        mRenderer.setYLabelsPadding( -16 * mDensity);			//y轴刻度间间隔
	        // The legend is switched off; series names show only through the chart title that
	        // updateCurve writes.
	        mRenderer.setLegendHeight(0 );				
	        mRenderer.setShowLegend(false);		
	        mRenderer.setFitLegend(true);
	        
	        // AChartEngine reads margins as top, left, bottom, right; every side except the top
	        // scales with density.
	        mRenderer.setMargins(new int[] { 5, (int)(20 * mDensity),(int)( 20 * mDensity), (int)(20 * mDensity) });		
	        mRenderer.setPointSize(4 * mDensity);		//设置点和线粗细
	        mRenderer.setLabelsColor(Color.rgb(124, 252, 0));			//设置标签颜色
	        // Click support and the mark line let the listener installed in onIniChart report the
	        // values under the line in the chart title.
	        mRenderer.setClickEnabled(true);
	        mRenderer.setDrawPoint(true);
	        mRenderer.setShowMarkLine(true);
			mRenderer.setMarkLineWidth( (int)(2 * mDensity));
	        // onIniChart later raises this to 10 when it creates the chart view.
	        mRenderer.setSelectableBuffer(5);
	        
	        
	        // Pan and zoom work only along X, so the Y range set by the range strategies stays
	        // fixed while the user scrolls.
	        mRenderer.setPanEnabled(true, false);//设置滑动功能
			mRenderer.setZoomEnabled(true, false);//设置缩放功能
			mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);//指定Y轴标签的对准方式
			
			// Both series start with empty titles; updateCurve names them from TileStr with an "a"
			// or "b" suffix.
			mCurrentSeries = new XYSeries("");
			mCurrentSeriesb = new XYSeries("");
             
            // Only the main series is registered here; the secondary one is attached by the
            // spinner handler when it is needed.
            mDataset.addSeries(mCurrentSeries);       //为图表提供可用的数据
            // Added right after mCurrentSeries so it sits at the same index and styles that series
            // with blue filled circles.
            XYSeriesRenderer renderer = new XYSeriesRenderer();  //创建主要的渲染器为描绘图表，改变图形现实曲线的风格      
            mRenderer.addSeriesRenderer(renderer);   //设置图表渲染 
            renderer.setPointStyle(PointStyle.CIRCLE);     //点样式
            renderer.setColor(Color.BLUE);      //图标线的颜色
            renderer.setFillPoints(true);
            renderer.setDisplayChartValues(false);
    		renderer.setDisplayChartValuesDistance(10);
    		// Built here but not attached; mCurrentRendererb keeps it ready for the spinner
    		// handler to add together with mCurrentSeriesb.
    		XYSeriesRenderer rendererb = new XYSeriesRenderer() ;
    		rendererb.setPointStyle(PointStyle.CIRCLE);     //点样式
    		rendererb.setColor(Color.RED);      //图标线的颜色
    		rendererb.setFillPoints(true);
    		rendererb.setDisplayChartValues(false);
    		rendererb.setDisplayChartValuesDistance(10);
            mCurrentRendererb = rendererb ;
            // The chart view is created only once; if it already exists only the repaint below
            // runs.
            if( null == mChartView ) 
            {
               onIniChart();
            }
            mChartView.repaint();
		
		
		// Data operations: needs a current line and a data file of at least 7200 bytes, then
		// offers a list whose chosen index goes to DatelistHandleOnClick.
		m_DateButton = (Button)m_View.findViewById(R.id.btn_Date_param);
    	m_DateButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					TLine tline ;
		    		tline= ElecApplication.mMainActivity.getTestLine().currentTline;
		    		if (null==tline)
		    		{
		    			Toast.makeText((ElecActivity)getActivity(),
		    					 getActivity().getResources().getString(R.string.msg_ask_creatline),
		    					 Toast.LENGTH_SHORT).show();
		            }
		    		else 
		    		{
		    			File mfile = new File(tline.filePath);
		    			// Files shorter than 7200 bytes count as having no data; File.length()
		    			// returns 0 for a missing file, so a missing file also ends here.
		    			if (mfile.length()<7200)
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
		    						getActivity().getResources().getString(R.string.msg_no_date),
		    						Toast.LENGTH_SHORT).show();
		    			}
		    			else 
		    			{
		    				String[]  choiItem=null;
		    				// Potential and gradient log lines use a different item array;
		    				// DatelistHandleOnClick switches on the index alone, so both arrays
		    				// must keep the same order for entries 0 to 3.
		    				if(tline.mHeadInfo.mHEAD.testDev==ElecApplication.T_POTENTIAL_LOG||tline.mHeadInfo.mHEAD.testDev==ElecApplication.T_GRADIENT_LOG)
		    				{
		    					choiItem= getResources().getStringArray(R.array.item_logdata_oper);	
		    				}
		    				else 
		    				{
		    					choiItem= getResources().getStringArray(R.array.item_data_oper);
		    				}
		    				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        			builder.setIcon(R.drawable.logo).setTitle(getActivity().
		        					   getResources().getString(R.string.title_data)).
		        		       setItems(choiItem,new DialogInterface.OnClickListener() 
		        		       {
		        				 @Override
		        				 public void onClick(DialogInterface dialog, int which) 
		        				 {
		        					 DatelistHandleOnClick(which);					
		        				 }
		        			   }	).show();	
		    			}
		    		}
				}
			}
		});
		

    	// Resistance measurement: it needs a connected Bluetooth state and a known device type
    	// before sendMeasureRCmd is sent.
    	m_RButton = (Button)m_View.findViewById(R.id.btn_R_param);
    	m_RButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					// An iDevType of -1 is treated as no device, in the same way as a disconnected
					// Bluetooth state.
					int iDevType = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext.iDevType;
		 	    	//如果已经连接上设备
		 	    	if( ElecApplication.STATE_CONNECTED == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState &&
		 	    			-1 != iDevType)
		 	    	{
		 	    		//先发送命令
		 	    		((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().sendMeasureRCmd((ElecActivity)getActivity(),0);	
		 	    		
		 	    	}              	 	
		 	    	else
		 	    	{	
		 		        Toast.makeText(getActivity(),
		 		        		getActivity().getResources().getString(R.string.msg_ask_connect),
		 		        		Toast.LENGTH_SHORT).show();
		 	    	}
				}
			}
		});
    	        
   
        
        // Starts a normal measurement. The checks run in order: connection, a selected line, the
        // only-SP shortcut, iPowerCycle, parameters already sent, and a nonzero Polar[4]; the
        // first one that fails shows its toast and stops.
        m_PsButton = (Button)m_View.findViewById(R.id.btn_ps_param); //极化-去极化
        m_PsButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					ElecContext  mElecContext = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext;
					int iDevType = mElecContext.iDevType;
					TLine tline ;
		    		tline= ElecApplication.mMainActivity.getTestLine().currentTline;
		    		//如果没有连接上设备
		    		if (!(ElecApplication.STATE_CONNECTED == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState
		    				&& -1 != iDevType) )
		    		{
		    			Toast.makeText(getActivity(),
		    					getActivity().getResources().getString(R.string.msg_ask_connect),
		    					Toast.LENGTH_SHORT).show();          		        
		    		}
		    		else
		    		{
		    			if (null==tline)
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
		    										getActivity().getResources().getString(R.string.msg_ask_creatline),
	    										    Toast.LENGTH_SHORT).show();
		    			}
		    			else if (ElecApplication.T_ONLY_SP == tline.mHeadInfo.mHEAD.testDev)//如果为光纤电流SP测量仅测量SP
		    			{
		    				// Only-SP lines go straight to measureSpOnly, so the power-cycle and
		    				// parameters-sent checks below do not apply to them.
		    				measureSpOnly(tline); //仅测量SP
		    			} 
		    			else if (mElecContext.iPowerCycle < 1)
		    			{
		    				Toast.makeText(getActivity(),
		        					getActivity().getResources().getString(R.string.msg_send_params),
		        					Toast.LENGTH_SHORT).show();
		    			}
		    			else if (! tline.HaveSendCmdToDevFlag) //没有给仪器发送指令前测量
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
							    					getActivity().getResources().getString(R.string.msg_send_params),
							    					Toast.LENGTH_SHORT).show();
		    			}
		    			else if (0.0 == tline.mHeadInfo.mHEAD.Polar[4]) //如果没有极化
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
									getActivity().getResources().getString(R.string.msg_ask_polar),
									Toast.LENGTH_SHORT).show();
		    			} 
		    			else 
		    			{
		    				// The channel-a parameter block becomes the active one before the
		    				// command is sent; showValue's T_QUADR_ID branch reads its waveform
		    				// through mElecContext.Params.
		    				mElecContext.Params = mElecContext.Paramsa;
							// The shared switch state is reset before each measurement; CpFlag 2
							// starts it at 1 instead of 0.
							ElecApplication.SwitchFlag = true;
							ElecApplication.SwitchFinishflag = false;
							ElecApplication.SwitchStat=0;
							if (tline.mHeadInfo.mHEAD.CpFlag == 2)
							{
								 ElecApplication.SwitchStat = 1;//先测B线
							}
							reMeasureFlag = false;	
							// T_QUADR_ID lines do not send the SP command here. They open Quadr_td
							// through the activity with request code 0, so the result goes to the
							// activity and not to onActivityResult in this fragment.
							if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID)
							{
								((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().
							                                                  sendMeasureSPCmd((ElecActivity)getActivity(),0);
							}
							else
							{
								Intent Quadr_td_Intent=new Intent( getActivity(),Quadr_td.class);//初始化Intent对象
								getActivity().startActivityForResult(Quadr_td_Intent, 0);
							}
							
		    			}
		    		}
				}
			}
		});
        
        // Re-measures an existing point. Beyond the Ps button's checks it refuses T_QUADR_ID lines
        // and needs a CurPointData, since the dialog is filled from that point.
        btn_reMeasure = (Button)m_View.findViewById(R.id.btn_reMeasure);
		btn_reMeasure.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					//获取设备类型
					ElecContext  mElecContext = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext;
					int iDevType = mElecContext.iDevType;
					//当前测量线
					TLine tline ;
		    		tline= ElecApplication.mMainActivity.getTestLine().currentTline;
		    		if (!(ElecApplication.STATE_CONNECTED == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState
		    				&& -1 != iDevType) )
		    		{
		    			Toast.makeText(getActivity(),
		    					getActivity().getResources().getString(R.string.msg_ask_connect),
		    					Toast.LENGTH_SHORT).show();          		        
		    		}
		    		else
		    		{
		    			if (null==tline)
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
		    										getActivity().getResources().getString(R.string.msg_ask_creatline),
	    										    Toast.LENGTH_SHORT).show();
		    			}
		    			else if (ElecApplication.T_ONLY_SP == tline.mHeadInfo.mHEAD.testDev)//如果为光纤电流SP测量仅测量SP
		    			{
		    				// Only-SP lines use a smaller dialog that edits just the point number
		    				// and Polar[0].
		    				reMeasureSpOnly(tline);//仅测量SP
		    			} 
		    			else if (mElecContext.iPowerCycle < 1)
		    			{
		    				Toast.makeText(getActivity(),
		        					getActivity().getResources().getString(R.string.msg_send_params),
		        					Toast.LENGTH_SHORT).show();
		    			}
		    			else if ((ElecApplication.T_QUADR_ID == tline.mHeadInfo.mHEAD.testDev) )
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
							    					getActivity().getResources().getString(R.string.msg_nosuspend_td),
							    					Toast.LENGTH_SHORT).show();
		    			}
		    			else if (! tline.HaveSendCmdToDevFlag) //如果没有给仪器发送参数
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
							    					getActivity().getResources().getString(R.string.msg_send_params),
							    					Toast.LENGTH_SHORT).show();
		    			}
		    			else if (null == tline.CurPointData) //如果还没有测试过
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
								    					getActivity().getResources().getString(R.string.msg_measure_first),
								    					Toast.LENGTH_SHORT).show();
		    			} 
		    			else 
		    			{                				             				
		    				// Opens the re-measure dialog; the command is sent only after the user
		    				// confirms valid values.
		    				reMeasure(tline,mElecContext);//重新测量
		    			}
		    		}
				}	
			}
		});
		

        // Opens MeasureSp through the fragment with request code 1, so RESULT_OK returns to
        // onActivityResult below, which expects a "jiju" parcelable extra.
        m_MutiFuncButton = (Button)m_View.findViewById(R.id.btn_muti_func);
    	m_MutiFuncButton.setOnClickListener(new Button.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					//得到设备类型
					int iDevType = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext.iDevType;
		 	    	//如果已经连接上设备
		 	    	if( ElecApplication.STATE_CONNECTED == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState &&
		 	    			-1 != iDevType)
		 	    	{           	 	
		 	    	    Intent spIntent = new Intent(getActivity(),MeasureSp.class);
		 	    	    startActivityForResult(spIntent,1);		 	    	    
		 	    	}
		 	    	else
		 	    	{	
		 		        Toast.makeText(getActivity(),
		 		        		getActivity().getResources().getString(R.string.msg_ask_connect),
		 		        		Toast.LENGTH_SHORT).show();
		 	    	}
				}
			}
		});

		
		// The device parameter screen is opened through the activity with request code 0;
		// DevBtnClickFlag is set first so other code can tell it was opened from this button.
		m_DevParamButton = (Button)m_View.findViewById(R.id.btn_device_param);
		m_DevParamButton.setOnClickListener(new Button.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					((ElecApplication)(getActivity().getApplicationContext())).DevBtnClickFlag = true;
		        	Intent devparamIntent = new Intent(getActivity(),DevParamActivity.class);
					getActivity().startActivityForResult(devparamIntent, 0);
				}
			}
		});
		
		// The measure-point button opens the parameter screen that fits the line: OnlySpParamSet
		// for only-SP, LogLineParam for log devices, TestLineParam otherwise, all with request
		// code 1.
		m_MeasPointButton = (Button)m_View.findViewById(R.id.btn_measure_point);
        m_MeasPointButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					TLine tline ;
		    		tline= ElecApplication.mMainActivity.getTestLine().currentTline;
		    		if (null==tline)
		    		{
		    			Toast.makeText(getActivity(),
		    	    			getActivity().getResources().getString(R.string.msg_ask_creatline),
		    	    			Toast.LENGTH_SHORT).show();
		    		} 
		    		else if (ElecApplication.T_ONLY_SP == tline.mHeadInfo.mHEAD.testDev) //如果为光纤电流
		    		{
		    			Intent intent = new Intent(getActivity(), OnlySpParamSet.class);
		    			startActivityForResult(intent, 1); 
		    		} 
		    		else 
		    		{
		    			((ElecApplication)(getActivity().getApplicationContext())).StatFlag = true;
						if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_GRADIENT_LOG || tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_POTENTIAL_LOG)
						{
							Intent intent = new Intent(getActivity(), LogLineParam.class);
				    		startActivityForResult(intent, 1);
						}
						else
						{
							Intent intent = new Intent(getActivity(), TestLineParam.class);
				    		startActivityForResult(intent, 1);
						}
					} 
				}
			}
		});
        
		// Quitting asks for confirmation; confirming shuts down the Bluetooth helper and then ends
		// the process.
		btn_quit_measure = (Button)m_View.findViewById(R.id.btn_quit_measure);
		btn_quit_measure.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					//首先ALERT提示框，是否退出
			    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
			    	builder.setTitle(getActivity().
			    			getResources().getString(R.string.title_dialog_prompt))
			    	       .setIcon(R.drawable.logo)
			    	       .setMessage(getActivity().
			    	    		   getResources().getString(R.string.msg_if_quit))
			    	       .setPositiveButton(getActivity().
			    	    		   getResources().getString(R.string.btn_ok), 
			    	    		   new DialogInterface.OnClickListener()
			    	    {
			    	        @Override
			    	        public void onClick(DialogInterface dialog, int which)
			    	        {
			    	        	//关闭所有活动，并且退出系统
			    	        	MainActivity appMainAc = (MainActivity)getActivity();
			            		// The Bluetooth helper is shut down first because the next two
			            		// calls end the process and nothing after them runs.
			            		appMainAc.getBluetooth().DestroyFg();
			    	            android.os.Process.killProcess(android.os.Process.myPid());  
			    			    System.exit(0);
			    	        }
			    	    })
			    	    .setNegativeButton(getActivity().
  			    			getResources().getString(R.string.btn_cancel), null)
			    	    .show();
				}
			}
		});
		
		// Spinner entries come from R.array.pic_type; their positions must match TileStr, the
		// Max0Vs/Min0Vs slots and the switch cases in updateCurve.
		spinner_cur = (Spinner)m_View.findViewById(R.id.spinner_pic_select);//绘图spinner
		ArrayAdapter<CharSequence> devAdapter = ArrayAdapter.createFromResource(
				m_View.getContext(),
		        R.array.pic_type,
		        android.R.layout.simple_spinner_item);
		devAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_cur.setAdapter(devAdapter);
		spinner_cur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id)
			{
				// Nothing changes for a missing line or an only-SP line, so iShowType keeps its
				// value in those cases.
				TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
				((TextView)view).setTextColor(Color.WHITE);//设置颜色
				// The local CpFlag is 3 when the line has CpFlag 3 or uses the T_QUADR_ID device;
				// only then is the second series shown.
				int CpFlag=0;
				if (tline==null)
				{
				}
				else if (tline.mHeadInfo.mHEAD.CpFlag == 3 || tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)
				{
					CpFlag = 3; //testDev为11时也按CpFlag为3处理
				}
				if (tline==null)
				{
					 
				}
				else if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_ONLY_SP)
				{
					// The SP view shows one series. For two-channel lines the secondary series is
					// removed before it is added again, so switching between two non-SP types
					// never registers it twice.
					if (position==0)
					{
						mDataset.removeSeries(mCurrentSeriesb);
						mRenderer.removeSeriesRenderer(mCurrentRendererb);
					}
					else if (CpFlag == 3)
					{
						mDataset.removeSeries(mCurrentSeriesb);
						mRenderer.removeSeriesRenderer(mCurrentRendererb);
						mDataset.addSeries(mCurrentSeriesb);
						mRenderer.addSeriesRenderer(mCurrentRendererb);
					}else 
					{
						mDataset.removeSeries(mCurrentSeriesb);
						mRenderer.removeSeriesRenderer(mCurrentRendererb);
					}
					//测量值显示预处理
					iShowType = position;
					//实时显波处理
					if (CpFlag==3)
					{
						 // Two-channel lines redraw through the overload that fills both series;
						 // both calls replay the slice the line last recorded in mstart and
						 // mlengh.
						 updateCurve(tline,iShowType,tline.mHeadInfo.mHEAD.CpFlag,tline.mstart,tline.mlengh);
					}
					else
					{
						//实时显波处理
						updateCurve(tline,iShowType,tline.mstart,tline.mlengh);	
					}	
				}		
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});
		 
		// Text views for the two history points, the next point and the current point; the
		// Set*View methods write them.
		txt_last1_title = (TextView)m_View.findViewById(R.id.txt_last1_title);
	    txt_last1 = (TextView)m_View.findViewById(R.id.txt_last1);
	    txt_last2_title = (TextView)m_View.findViewById(R.id.txt_last2_title);
	    txt_last2 = (TextView)m_View.findViewById(R.id.txt_last2);
	    txt_pre_title= (TextView)m_View.findViewById(R.id.txt_pre_title);
	    txt_pre = (TextView)m_View.findViewById(R.id.txt_pre);
	    txt_cur_title = (TextView)m_View.findViewById(R.id.txt_cur_title);
	    txt_cur = (TextView)m_View.findViewById(R.id.txt_cur);
	    
	    //显示结果
		//初始也显示测试值	        
        m_ShowValueView = (TextView)m_View.findViewById(R.id.txt_value_view);
        //显示常数				
        m_ShowConstView = (TextView)m_View.findViewById(R.id.txt_const_view);
        
        txt_param_show = (TextView)m_View.findViewById(R.id.txt_param_show);
        
        txt_const_show = (TextView)m_View.findViewById(R.id.txt_const_show);
        
        txt_pic_show = (TextView)m_View.findViewById(R.id.txt_pic_show);
     
		// The chart and all listeners are wired at this point; the text views stay empty until a
		// line is set.
		return m_View;
	}
	
//*************************************************************************************************
	public abstract class addPoint
	{
		/**
		 * Appends a point; each subclass decides whether x and y are stored as given or as log10.
		 */
		protected abstract void add(XYSeries series,double x,double y);
		/**
		 * Inserts at a series position. The Handle methods pass the point's index within the
		 * plotted slice so the series order matches DataList.
		 */
		protected abstract void add(XYSeries series,int scaleNumber,double x,double y);
	}
	
	//绘图时使用*********************************************************************************************************
    /**
     * Fills the chart and the per-curve value ranges from a TLine, either from scratch or for a
     * new point number.
	 * set(TLine) resets the chart for a newly selected line. set(TLine, float) refreshes it for
	 * the current run.
     * Resets the chart for a finished line, or for no line when the argument is null.
     */
		public  abstract class  InitCurve 
		{
			/**
			 * Resets iShowType to 0, reallocates Max0Vs and Min0Vs and redraws; a null line leaves
			 * only the empty SP chart title.
			 */
			protected abstract void set(TLine tline);
			/**
			 * Only the two height strategies do work here; neither reads the float and both take
			 * the slice from mHEAD.pNum.
			 */
			protected abstract void set(TLine tline,float maxy);		
		}
	
	/**
	 * Updates the stored ranges after a Handle method has changed DataList; start and lengh
	 * describe the DataList slice currently plotted.
	 */
	public abstract class updateCurveDate
	{	
		/**
		 * Called after a point was replaced; implementations recompute the extremes over the whole
		 * slice.
		 */
		protected   abstract void cover(TLine tLine,TLine.pointData pointData,int start,int lengh);//替换显波
		/**
		 * Called after a point was inserted; implementations widen the ranges with the new point,
		 * or reset them when the slice holds only that point.
		 */
		protected   abstract void add(TLine tLine,TLine.pointData pointData,int start,int lengh);//添加显波	
	}
	
	/**
	 * Turns X and Y extremes into axis bounds on the renderer; setLogStat chooses the linear or
	 * decade-based implementation.
	 */
	public abstract class ChartXYRangeSettings
	{
		protected abstract void set(XYMultipleSeriesRenderer Renderer,double maxx ,double minx,double miny,double maxy);
	}

	/**
	 * Measures SP only. A zero Polar[0] in mHEAD is rejected with the polar prompt; otherwise
	 * SwitchFlag is cleared, unlike the full measurement, and the SP command is sent.
	 */
	public void measureSpOnly(TLine tline) {
		if (tline.mHeadInfo.mHEAD.Polar[0] == 0) {
			Toast.makeText((ElecActivity) getActivity(), getActivity()
					.getResources().getString(R.string.msg_ask_polar),
					Toast.LENGTH_SHORT).show();
		} else {
			ElecApplication.SwitchFlag = false;
			reMeasureFlag = false;
			ElecApplication.getCmdProc().sendMeasureSPCmd(
					(ElecActivity) getActivity(), 0); // 发送命令 开始测量
		}
	}

	/**
	 * Re-measures an only-SP point through a dialog filled with the current point's number and
	 * Polar[0]; valid input goes to TempHEAD and the SP command is sent with reMeasureFlag set.
	 */
	public void reMeasureSpOnly(TLine tline) {
		if (tline.CurPointData == null) {
			Toast.makeText((ElecActivity) getActivity(), getActivity()
					.getResources().getString(R.string.msg_measure_first),
					Toast.LENGTH_SHORT).show();
		} else {
			LayoutInflater mLayoutInflater = getActivity()
					.getLayoutInflater();
			LinearLayout mLayout = (LinearLayout) mLayoutInflater.inflate(
					R.layout.layout_onlysp_re, null);
			final EditText edit_re_position = (EditText) mLayout
					.findViewById(R.id.edit_onlysp_reposition);
			final EditText edit_re_mn = (EditText) mLayout
					.findViewById(R.id.edit_onlysp_remn);

			edit_re_position.setText(String
					.valueOf(tline.CurPointData.PNum));
			edit_re_mn.setText(String
					.valueOf(tline.CurPointData.Polar[0]));
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setTitle(
							getActivity().getResources().getString(
									R.string.msg_ask_repoint))
					.setView(mLayout)
					// 使用自定义View
					.setInverseBackgroundForced(true)
					.setPositiveButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Clearing the dialog's showing flag makes the dismiss that
									// follows a button click do nothing, so the dialog stays open
									// while input is rejected. It is set back to true only after
									// the command is sent or on cancel.
									Measure.setClosable(dialog,
											false);
									// Connection is checked again at click time, since the dialog
									// may have stayed open while the link dropped.
									int devType = mElecContext.iDevType;
									if (ElecApplication.STATE_CONNECTED != ElecApplication.mBluetoothState
											|| (-1 == devType)) {
										Toast.makeText(getActivity(),
												getActivity().getResources().getString(R.string.msg_ask_connect),
												Toast.LENGTH_SHORT).show();
										
									} else {

										String str = edit_re_position
												.getText().toString();
										// An empty type selects the plain decimal pattern: "12",
										// "-3.5" pass, while ".5", "5." and "1e3" fail.
										if (!checkFloat(str, "")) {
											Toast.makeText(
													getActivity(),
													getActivity()
															.getResources()
															.getString(
																	R.string.msg_check_pos),
													Toast.LENGTH_SHORT)
													.show();
										} else {
											float pNum = Float
													.parseFloat(str);
											str = edit_re_mn.getText()
													.toString();
											if (!checkFloat(str, "")) {
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.msg_ask_polar),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												float mn = Float
														.parseFloat(str);
												// A zero MN is refused here just as measureSpOnly
												// refuses a zero Polar[0].
												if (mn == 0) {
													Toast.makeText(
															(ElecActivity) getActivity(),
															getActivity()
																	.getResources()
																	.getString(
																			R.string.msg_ask_polar),
															Toast.LENGTH_SHORT)
															.show();
												} else {
													// The edited values go to TempHEAD, so mHEAD's
													// next-point number and polar values stay as they
													// were.
													tline.mHeadInfo.TempHEAD.Polar[0] = mn;
													tline.mHeadInfo.TempHEAD.pNum = pNum;
													ElecApplication.SwitchFlag = false;
													reMeasureFlag = true;
													ElecApplication.getCmdProc()
															.sendMeasureSPCmd(
																	(ElecActivity) getActivity(),
																	0); // 发送命令 开始测量

													// Restoring the flag lets the dismiss after this
													// click close the dialog now that the command is on
													// its way.
													Measure
															.setClosable(
																	dialog,
																	true);
												}
											}

										}
									}
								}
							})
					.setNegativeButton(
							getActivity().getResources().getString(
									R.string.btn_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The flag is restored before cancel() so the cancel really
									// closes the dialog after an earlier rejection cleared it.
									Measure.setClosable(dialog,
											true);
									dialog.cancel();
								}
							}).show();
		}

	}

	/**
	 * Handles a device result for the command number iComNo. mSendingFlag is cleared first; a null
	 * fData skips everything else. iResult 0 adds a failure toast after the command's own
	 * handling.
	 */
	public void showValue(int iResult, int iComNo, FloatData fData) {
		ElecApplication.mSendingFlag = false;
		if (fData != null) {
			String strShow = new String();
			String strValue = null;
			switch (iComNo) {
			// Resistance: re-enables clicks on the R button and clears viewFlag so SetValueView
			// leaves the resistance text in place.
			case CmdProc.CMD_MEASURE_R_18:
				ElecApplication.viewFlag = false;
				strShow = getActivity().getString(R.string.btn_R_param);
				m_RButton.setClickable(true);

				if (fData != null) {
					// One decimal place, so a value of 1234.56 shows as " Rg = 1234.6 Ω".
					strValue = String.format(" Rg = %.1f Ω", fData.mFloat);

				}
				// Above 5000 a warning dialog is shown, and a posted Runnable closes it 2000 ms
				// later.
				if (fData.mFloat > 5000) {
					final AlertDialog dialog = new AlertDialog.Builder(
							getActivity()).create();
					dialog.setTitle("  ");
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage(getActivity().getResources().getString(
							R.string.msg_r_excessive));
					dialog.setCancelable(true);
					dialog.show();
					// 调用系统提供的Handler来实现2秒后dialog自动消失的需求
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();

						}
					}, 2000);
				}

				break;

			// SP result. A new point takes its number and Polar[0] from mHEAD; a re-measured one
			// takes them from TempHEAD and leaves mHEAD unchanged.
			case CmdProc.CMD_MEASURE_SP_21: // 单点测量

				ElecApplication.viewFlag = true;
				TLine sptline = ElecApplication.mMainActivity
						.getTestLine().currentTline;
				if (!reMeasureFlag) {
					// position is read before pNum advances, so with pNum 10, dis 5 and AutoAdd
					// set, the point is saved as 10 and the next point becomes 15.
					sptline.position = sptline.mHeadInfo.mHEAD.pNum;
					sptline.Polar[0] = sptline.mHeadInfo.mHEAD.Polar[0];
					if (sptline.mHeadInfo.mHEAD.AutoAdd == 0) {

						saveSpData(sptline);
					} else {
						sptline.mHeadInfo.mHEAD.pNum += sptline.mHeadInfo.mHEAD.dis;

						saveSpData(sptline);

					}
				} else {
					sptline.position = sptline.mHeadInfo.TempHEAD.pNum;
					sptline.Polar[0] = sptline.mHeadInfo.TempHEAD.Polar[0];
					saveSpData(sptline);
				}

				break;

			// Supply voltage chooses a battery icon by band; 10.8 V, for example, falls in the
			// 10.6 to 11.1 band and shows battery3.
			case CmdProc.CMD_MEASURE_BATTERY_V_26: // 电源电压
				if (fData != null) {
					float fVolValue = fData.mFloat;
					ImageView VolImageView = ElecApplication.mMainActivity.VolImageView;
					if (null != VolImageView) {
						if (fVolValue >= 11.7) {
							VolImageView .setImageResource(R.drawable.battery5);
						} else if ((fVolValue >= 11.1) && (fVolValue < 11.7)) {
							VolImageView.setImageResource(R.drawable.battery4);
						} else if ((fVolValue >= 10.6) && (fVolValue < 11.1)) {
							VolImageView.setImageResource(R.drawable.battery3);
							
						} else if ((fVolValue >= 10.2) && (fVolValue < 10.6)) {
							VolImageView.setImageResource(R.drawable.battery2);
							
						} else if ((fVolValue >= 9) && (fVolValue < 10.2)) {
							VolImageView.setImageResource(R.drawable.battery1);
						} else if (fVolValue < 9) {
							// Below 9 V the empty icon appears together with a recharge warning
							// that closes itself after 2000 ms.
							VolImageView.setImageResource(R.drawable.battery0);
							final AlertDialog dialog = new AlertDialog.Builder(
									getActivity()).create();

							dialog.setTitle(getActivity().getResources()
									.getString(R.string.title_warning));
							dialog.setIcon(R.drawable.logo);
							dialog.setMessage(getActivity().getResources()
									.getString(R.string.msg_ask_recharge));
							dialog.setCancelable(true);
							dialog.show();

							// 调用系统提供的Handler来实现2秒后dialog自动消失的需求
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();

								}
							}, 2000);

						}
					}
				}
				break;

			// Full measurement result. T_QUADR_ID lines only forward Params.fDate[0][19] to
			// Quadr_td's handler; other lines build and save a point.
			case CmdProc.CMD_MEASURE_M1_7_38:
				ElecApplication.viewFlag = true; // 声明进入数据显示
				ParamTypes Params = this.mElecContext.Params;
				TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
				if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID) {
					Quadr_td.mHandler.obtainMessage(Quadr_td.QUADR,
							Float.valueOf(Params.fDate[0][19]))
							.sendToTarget();
				} else {
					if (!reMeasureFlag) {
						// position and the whole Polar array are captured before pNum advances, so
						// the saved point keeps the values it was measured with.
						tline.position = tline.mHeadInfo.mHEAD.pNum;
						System.arraycopy(tline.mHeadInfo.mHEAD.Polar, 0,
								tline.Polar, 0, tline.mHeadInfo.mHEAD.Polar.length);
						tline.mHeadInfo.mHEAD.pNum += tline.mHeadInfo.mHEAD.dis;
						// With JudgeFlag 1 the next point's polar values come from PolarArray:
						// startnum moves by increnum and is clamped to 1..size. With startnum 3,
						// increnum 2 and 4 rows, row index 3 is used.
						if (tline.mHeadInfo.mHEAD.JudgeFlag == 1) {
							tline.mHeadInfo.mHEAD.startnum += tline.mHeadInfo.mHEAD.increnum;
							if (!tline.PolarArray.isEmpty()) {
								if (tline.mHeadInfo.mHEAD.startnum < 1) {
									tline.mHeadInfo.mHEAD.startnum = 1;
								}
								if (tline.mHeadInfo.mHEAD.startnum > tline.PolarArray
										.size()) {
									tline.mHeadInfo.mHEAD.startnum = tline.PolarArray
											.size();
								}
								// Every element of a row except the last goes to Polar[0..len-1]
								// and the last one to Polar[4]; with five-element rows Polar[0..3]
								// and Polar[4] are filled.
								int len = tline.PolarArray.get(0).length - 1;
								for (int i = 0; i < len; i++) {
									tline.mHeadInfo.mHEAD.Polar[i] = tline.PolarArray
											.get(tline.mHeadInfo.mHEAD.startnum - 1)[i];
								}
								tline.mHeadInfo.mHEAD.Polar[4] = tline.PolarArray
										.get(tline.mHeadInfo.mHEAD.startnum - 1)[len];
							}
						}
						// For T_RECTGL and T_IP_BUR lines the coefficient in Polar[4] is
						// recomputed with ComputedK for the advanced pNum, from Polar[0..2] and a
						// trailing 0.
						if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_RECTGL
								|| tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_IP_BUR) {
							float[] floatVals = new float[] {tline.mHeadInfo.mHEAD.Polar[0],tline.mHeadInfo.mHEAD.Polar[1],tline.mHeadInfo.mHEAD.Polar[2],0.0f};
							ComputedK GetK = new ComputedK(
									tline.mHeadInfo.mHEAD.testDev,
									floatVals,
									tline.mHeadInfo.mHEAD.pNum); // 计算系数
							tline.mHeadInfo.mHEAD.Polar[4] = GetK.K;
						}
					} else {
						// A re-measure copies TempHEAD.Polar whole, coefficient included, as set
						// by reMeasure.
						tline.position = tline.mHeadInfo.TempHEAD.pNum;
						System.arraycopy(tline.mHeadInfo.TempHEAD.Polar, 0,
								tline.Polar, 0,
								tline.mHeadInfo.TempHEAD.Polar.length);
					}

					// CpFlag 3 lines check both channels' fipValue; other lines check channel a
					// only.
					if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
						IpAbnormal_p(mElecContext.Paramsa.fipValue,
								mElecContext.Paramsb.fipValue, tline);
					} else {
						IpAbnormal_p(mElecContext.Paramsa.fipValue, tline);
					}
					// Saving also updates the chart and the text panels, so it runs after position
					// and Polar are final.
					saveData(tline);

				}
				break;
			default:
				break;
			}
			// strShow is empty for every command except resistance, so the failure toast for other
			// commands holds only the surrounding words.
			if (iResult == 0) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.word_measureing)
								+ strShow
								+ getActivity().getResources().getString(
										R.string.word_failed), Toast.LENGTH_SHORT)
						.show();

			}
			// Only the resistance branch fills strValue, so other results leave the value view to
			// the Set*View methods.
			if (strValue != null) {
				m_ShowValueView.setText(strValue);
			}
		}
	}

	/**
	 * Warns when the channel current is at or below AbnormalCur; a current equal to the limit
	 * counts as abnormal. The dialog cannot be cancelled and closes only through its button.
	 */
	public void IpAbnormal_p(final float ip, final TLine tline) {
		if (ip > tline.mHeadInfo.mHEAD.AbnormalCur) {

		} else {

			// 弹出警告
			String notice = getActivity().getResources().getString(
					R.string.msg_ip_abnormal);
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setCancelable(false)
					.setTitle(
							getActivity().getResources().getString(
									R.string.title_dialog_prompt))
					.setMessage(notice)
					.setNeutralButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.cancel();
								}
							}).show();

		}

	}

	/**
	 * Two-channel form: no warning only when both currents exceed AbnormalCur, so one low channel
	 * is enough to trigger it.
	 */
	public void IpAbnormal_p(final float ipa, final float ipb,
			final TLine tline) {
		if (ipa > tline.mHeadInfo.mHEAD.AbnormalCur
				&& ipb > tline.mHeadInfo.mHEAD.AbnormalCur) {

		} else {

			// 弹出警告
			String notice = getActivity().getResources().getString(
					R.string.msg_ip_abnormal);
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setCancelable(false)
					.setTitle(
							getActivity().getResources().getString(
									R.string.title_dialog_prompt))
					.setMessage(notice)
					.setNeutralButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.cancel();
								}
							}).show();

		}

	}

	/**
	 * Re-measures a normal point. The dialog shows the current point's parameters in read-only
	 * fields with device-specific labels; on OK it validates, computes the coefficient, fills
	 * TempHEAD, prepares the switch state as the Ps button does, and sends the SP command.
	 */
	public void reMeasure(final TLine tline,
			final ElecContext mElecContext) {
		LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
		LinearLayout mLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.layout_remeasure, null);
		final EditText edit_re_position = (EditText) mLayout
				.findViewById(R.id.edit_re_position);
		final EditText edit_re_poParamA = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamA);
		final EditText edit_re_poParamB = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamB);
		final EditText edit_re_poParamC = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamC);
		final EditText edit_re_poParamD = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamD);

		final TextView txt_re_polarParamA = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamA);
		final TextView txt_re_polarParamB = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamB);
		final TextView txt_re_polarParamC = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamC);
		final TextView txt_re_polarParamD = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamD);
		final TextView txt_re_dev = (TextView) mLayout
				.findViewById(R.id.txt_re_dev);

		List<TextView> TextList = new ArrayList<TextView>();
		final List<EditText> EditList = new ArrayList<EditText>();

		TextList.add(txt_re_polarParamA);
		TextList.add(txt_re_polarParamB);
		TextList.add(txt_re_polarParamC);
		TextList.add(txt_re_polarParamD);

		EditList.add(edit_re_poParamA);
		EditList.add(edit_re_poParamB);
		EditList.add(edit_re_poParamC);
		EditList.add(edit_re_poParamD);

		// With no key listener the parameter fields cannot be edited, so a re-measure keeps the
		// current point's parameters and only the position may change.
		edit_re_poParamA.setKeyListener(null);
		edit_re_poParamB.setKeyListener(null);
		edit_re_poParamC.setKeyListener(null);
		edit_re_poParamD.setKeyListener(null);

		// ViewOnDevChange sets labels and hints per device on the four rows, so the rows line up
		// with the device's parameter list.
		ElecApplication.ViewOnDevChange.SetTextDisplayHint1(
				tline.mHeadInfo.mHEAD.testDev, TextList);

		ElecApplication.ViewOnDevChange.SetEditDisplayHint1(
				tline.mHeadInfo.mHEAD.testDev, EditList);

		// 仪器类型
		String[] devTypeArray = getResources().getStringArray(
				R.array.arr_test_dev);
		// testDev indexes R.array.arr_test_dev directly and must therefore be a valid position in
		// it.
		txt_re_dev.setText(devTypeArray[tline.mHeadInfo.mHEAD.testDev]);

		// 点编号
		edit_re_position.setText(String
				.valueOf(tline.CurPointData.PNum));

		// 测量参数
		int num = TLine.cout[tline.mHeadInfo.mHEAD.testDev] - 1;
		// T_SET_K fills as many fields as its cout entry; other devices fill one fewer, so an
		// entry of 4 fills three fields, or four for T_SET_K.
		if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_SET_K) {
			num = TLine.cout[tline.mHeadInfo.mHEAD.testDev];
		}
		for (int j = 0; j < num; j++) {
			EditList.get(j).setText(
					String.valueOf(tline.CurPointData.Polar[j]));
		}

		// 不可编辑的几个项目
		int testDev = tline.mHeadInfo.mHEAD.testDev;
		// For the VES device types the position field is disabled, so only the same point number
		// can be re-measured.
		if (testDev == ElecApplication.T_4P_VES || testDev == ElecApplication.T_3P_VES || testDev == ElecApplication.T_5P_VES) {
			edit_re_position.setEnabled(false);
		}

		new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.logo)
				.setTitle(
						getActivity().getResources().getString(
								R.string.msg_ask_repoint))
				.setView(mLayout)
				// 使用自定义View
				.setInverseBackgroundForced(true)
				.setPositiveButton(
						getActivity().getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Kept open until all checks pass; each early return below leaves
								// the dialog on screen for correction.
								Measure.setClosable(dialog, false);
								int devType = mElecContext.iDevType;
								if (ElecApplication.STATE_CONNECTED != ElecApplication.mBluetoothState
										|| (-1 == devType)) {
									Toast.makeText(
											getActivity(),
											getActivity().getResources().getString(R.string.msg_ask_connect),
											Toast.LENGTH_SHORT).show();
									
								} else {
									// Power cycle and parameters-sent are checked again at click
									// time, as in the Ps button handler.
									if (mElecContext.iPowerCycle < 1) {
										Toast.makeText(
												getActivity(),
												getActivity().getResources()
														.getString(
																R.string.msg_send_params),
												Toast.LENGTH_SHORT).show();
									} else {
										if (tline.HaveSendCmdToDevFlag) {
											// Returns the edit-field values as strings in the
											// order ComputedK and TempHEAD.Polar expect.
											String[] InsertValues = ElecApplication.ViewOnDevChange
													.setInsertValues(
															tline.mHeadInfo.mHEAD.testDev, EditList);

											int strlen = InsertValues.length;

											// One non-numeric value rejects the whole entry before
											// anything is stored.
											for (int i = 0; i < strlen; i++) {
												if (!checkFloat(
														InsertValues[i], "")) {
													Toast.makeText(
															getActivity(),
															getActivity()
																	.getResources()
																	.getString(
																			R.string.msg_check_polar),
															Toast.LENGTH_SHORT)
															.show();
													return;
												}
											}

											String str = edit_re_position
													.getText().toString();
											if (!checkFloat(str, "")) {
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.msg_check_pos),
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
											float pNum = Float.parseFloat(str);

											// The coefficient is computed from the strings before
											// they are parsed into TempHEAD.
											ComputedK GetK = new ComputedK(
													tline.mHeadInfo.mHEAD.testDev,
													InsertValues, pNum); // 计算系数
											for (int j = 0; j < strlen; j++) {
												tline.mHeadInfo.TempHEAD.Polar[j] = Float
														.parseFloat(InsertValues[j]);
											}

											// Written after the loop, so K replaces any value the
											// loop placed in Polar[4].
											tline.mHeadInfo.TempHEAD.Polar[4] = GetK.K;

											tline.mHeadInfo.TempHEAD.pNum = pNum;
											// Same switch preparation as the Ps button: channel a
											// first, or B first when CpFlag is 2.
											mElecContext.Params = mElecContext.Paramsa;
											ElecApplication.SwitchFlag = true;
											ElecApplication.SwitchFinishflag = false;
											ElecApplication.SwitchStat = 0;
											if (tline.mHeadInfo.mHEAD.CpFlag == 2) {
												ElecApplication.SwitchStat = 1;
											}
											reMeasureFlag = true;

											ElecApplication.getCmdProc()
													.sendMeasureSPCmd(
															(ElecActivity) getActivity(),
															0); // 发送命令 开始测量

											Measure.setClosable(dialog,
													true);
											return;
										} else {
											Toast.makeText(
													(ElecActivity) getActivity(),
													getActivity()
															.getResources()
															.getString(
																	R.string.msg_send_params),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						})
				.setNegativeButton(
						getActivity().getResources().getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Measure.setClosable(dialog, true);
								dialog.cancel();

							}
						}).show();

	}

	/**
	 * Clears every value and parameter view, then refills them from the line. T_QUADR_ID lines get
	 * only the parameter text; other lines get values only when DataList is not empty.
	 */
	public void InitTxtView(TLine tline) {

		m_ShowValueView.setText("");
		txt_last1_title.setText("");
		txt_last1_title.setVisibility(View.GONE);
		txt_last1.setText("");
		txt_last2_title.setText("");
		txt_last2_title.setVisibility(View.GONE);
		txt_last2.setText("");

		m_ShowConstView.setText("");
		txt_pre_title.setText("");
		txt_pre.setText("");
		txt_cur_title.setText("");
		txt_cur.setText("");

		if (tline != null) {
			SetConstView(tline);

			if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID) {
				if (tline.DataList.size() != 0) {
					ElecApplication.viewFlag = true;
					
					// ValueList is rebuilt from whatever record mContent.mData holds at this
					// point, then shown.
					tline.setValueList(Content2list(tline));
					SetValueView(tline);
				}
			}
		}

	}

	/**
	 * Only-SP counterpart of InitTxtView; the value list holds just Date[0], the SP reading.
	 */
	public void InitOnlySpTxtView(TLine tline) {

		m_ShowValueView.setText("");
		txt_last1_title.setText("");
		txt_last1_title.setVisibility(View.GONE);
		txt_last1.setText("");
		txt_last2_title.setText("");
		txt_last2_title.setVisibility(View.GONE);
		txt_last2.setText("");

		m_ShowConstView.setText("");
		txt_pre_title.setText("");
		txt_pre.setText("");
		txt_cur_title.setText("");
		txt_cur.setText("");

		if (tline != null) {
			SetOnlySpConstView(tline);

			if (tline.DataList.size() != 0) {
				ElecApplication.viewFlag = true;
				ArrayList<Float> ParamValueList = new ArrayList<Float>();
				ParamValueList.add(tline.mContent.mData.Date[0]);
				tline.setValueList(ParamValueList);
				SetOnlySpValueView(tline);
			}
		}

	}

	/**
	 * Copies the values of the record in mContent.mData. Single-channel lines take the first half
	 * of Date and CpFlag 3 lines all of it, so a Date array of length 10 gives 5 values, or 10.
	 */
	public ArrayList<Float> Content2list(TLine tline) {
		ArrayList<Float> ParamValueList = new ArrayList<Float>();
		ParamValueList.clear();
		int num = 0;
		num = tline.mContent.mData.Date.length;
		if (tline.mHeadInfo.mHEAD.CpFlag != 3) {
			num = num / 2;
		}
		for (int i = 0; i < num; i++) {
			ParamValueList.add(tline.mContent.mData.Date[i]);
		}
		return ParamValueList;
	}

	/**
	 * Writes the current and two history value panels. Null and T_QUADR_ID lines clear them;
	 * history rows are hidden when their lists are null.
	 */
	public void SetValueView(TLine tline) {
		if (tline == null) {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last1.setText("");
			txt_last2_title.setText("");
			txt_last2.setText("");
		} else if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID) {
			// The current-value view is left untouched while viewFlag is false, which keeps a
			// resistance result on screen until the next SP or full result sets the flag.
			if(ElecApplication.viewFlag){
				if (tline.ValueList != null) {
					m_ShowValueView.setText(getValueStr(tline.StrList, tline.ValueList,
							mElecContext.setViewBits));
				} else {
					m_ShowValueView.setText("");
				}
			}
			// The history title joins the localized label with the point number, for example "
			// <label>12.0" for PNum 12.
			if (tline.Last1ValueList != null) {
				txt_last1_title.setVisibility(View.VISIBLE);
				txt_last1_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last1PointData.PNum));
				txt_last1.setText(getValueStr(tline.StrList, tline.Last1ValueList,
						mElecContext.setViewBits));
			} else {
				txt_last1_title.setText("");
				txt_last1.setText("");
				txt_last1_title.setVisibility(View.GONE);
			}
			if(tline.Last2ValueList != null){
				txt_last2_title.setVisibility(View.VISIBLE);
				txt_last2_title
						.setText("  "+getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last2PointData.PNum));
				txt_last2.setText(getValueStr(tline.StrList,
						tline.Last2ValueList, mElecContext.setViewBits));
			}else{
				txt_last2_title.setText("");
				txt_last2.setText("");
				txt_last2_title.setVisibility(View.GONE);
			}
		} else {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last2_title.setText("");
			txt_last1.setText("");
			txt_last2.setText("");
			txt_last1_title.setVisibility(View.GONE);
			txt_last2_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Only-SP counterpart of SetValueView: the current value shows as SP in mV, and the history
	 * rows go through getOnlySpValueStr.
	 */
	public void SetOnlySpValueView(TLine tline) {
		if (tline == null) {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last1.setText("");
			txt_last2_title.setText("");
			txt_last2.setText("");
		} else {
			if(ElecApplication.viewFlag){
				if (tline.ValueList != null) {
					// Three decimals: 12.3456 shows as "\n SP: 12.346 mV".
					m_ShowValueView.setText(String.format("\n SP: %.3f mV",tline.ValueList.get(0)));
				} else {
					m_ShowValueView.setText("");
				}
			}
			
			if (tline.Last1ValueList != null) {
				txt_last1_title.setVisibility(View.VISIBLE);
				txt_last1_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last1PointData.PNum));
				txt_last1.setText(getOnlySpValueStr(tline.StrList,
						tline.Last1ValueList, mElecContext.setViewBits));
			} else {
				txt_last1_title.setText("");
				txt_last1.setText("");
				txt_last1_title.setVisibility(View.GONE);
			}
			if (tline.Last2ValueList != null) {
				txt_last2_title.setVisibility(View.VISIBLE);
				txt_last2_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last2PointData.PNum));
				txt_last2.setText(getOnlySpValueStr(tline.StrList,
						tline.Last2ValueList, mElecContext.setViewBits));
			} else {
				txt_last2_title.setText("");
				txt_last2.setText("");
				txt_last2_title.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the line name and device, then the next point number with its MN (Polar[0]) and the
	 * current point with its MN. A zero Polar[0] in mHEAD hides both parameter blocks.
	 */
	public void SetOnlySpConstView(TLine tline) {
		if (tline == null) {
			m_ShowConstView.setText("");
			txt_pre_title.setText("");
			txt_pre.setText("");
			txt_cur_title.setText("");
			txt_cur.setText("");
		} else {
			StringBuilder sb = new StringBuilder("");
			String[] choiItem = getResources().getStringArray(
					R.array.arr_test_dev);
			sb.append(getActivity().getResources().getString(R.string.word_line) + tline.testLineName
					+ '\n' + choiItem[tline.mHeadInfo.mHEAD.testDev]);
			m_ShowConstView.setText(sb.toString());
			if(tline.mHeadInfo.mHEAD.Polar[0] == 0){
				txt_pre_title.setText("");
				txt_pre.setText("");
				txt_cur_title.setText("");
				txt_cur.setText("");
				txt_pre_title.setVisibility(View.GONE);
				txt_cur_title.setVisibility(View.GONE);
			}else{
				sb.delete(0, sb.length());
				sb.append(getActivity().getResources().getString(R.string.word_nextpoint)
						+ String.valueOf(tline.mHeadInfo.mHEAD.pNum));
				txt_pre_title.setVisibility(View.VISIBLE);
				txt_pre_title.setText(sb.toString());
				sb.delete(0, sb.length());
				String prams;
				prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[0]);
				sb.append("MN: " + prams);
				txt_pre.setText(sb.toString());
				sb.delete(0, sb.length());
				if (tline.CurPointData != null) {
					txt_cur_title.setVisibility(View.VISIBLE);
					sb.append(getActivity().getResources().getString(R.string.word_curpoint)
							+ String.valueOf(tline.CurPointData.PNum));
					txt_cur_title.setText(sb.toString());
					sb.delete(0, sb.length());
					prams = String.valueOf(tline.CurPointData.Polar[0]);
					sb.append("MN: " + prams);
					txt_cur.setText(sb.toString());
					sb.delete(0, sb.length());
				} else {
					txt_cur_title.setVisibility(View.GONE);
					txt_cur_title.setText("");
					txt_cur.setText("");
				}
			}
		}
	}
	
	/**
	 * Builds the parameter panels from the device's labels returned by JijutableChose. A zero
	 * Polar[4] hides them; T_QUADR_ID lines show only a prompt; T_SET_K lines show just the first
	 * label.
	 */
	public void SetConstView(TLine tline) {

		if (tline == null) {
			m_ShowConstView.setText("");
			txt_pre_title.setText("");
			txt_pre.setText("");
			txt_cur_title.setText("");
			txt_cur.setText("");
		} else {
			JijutableChose tabletype = new JijutableChose();
			String[] constviews = tabletype.ConstPramview(
					tline.mHeadInfo.mHEAD.testDev);
			StringBuilder sb = new StringBuilder("");
			String[] choiItem = getResources().getStringArray(
					R.array.arr_test_dev);
			sb.append(getActivity().getResources().getString(R.string.word_line) + tline.testLineName
					+ '\n' + choiItem[tline.mHeadInfo.mHEAD.testDev]);
			m_ShowConstView.setText(sb.toString());
			if(tline.mHeadInfo.mHEAD.Polar[4] == 0){
				txt_pre_title.setText("");
				txt_pre.setText("");
				txt_cur_title.setText("");
				txt_cur.setText("");
				txt_pre_title.setVisibility(View.GONE);
				txt_cur_title.setVisibility(View.GONE);
			}else{
				if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID) {
					sb.delete(0, sb.length());
					sb.append(getActivity().getResources().getString(R.string.word_nextpoint)
							+ String.valueOf(tline.mHeadInfo.mHEAD.pNum));
					txt_pre_title.setVisibility(View.VISIBLE);
					txt_pre_title.setText(sb.toString());
					sb.delete(0, sb.length());
					// Labels 0 to length-2 are printed against Polar of the same index; with five
					// labels, Polar[0..3] are shown and the last label is not printed.
					if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_SET_K) {
						for (int i = 0; i < constviews.length - 2; i++) {
							String prams;
							prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[i]);
							sb.append(constviews[i] + ": " + prams + '\n');
						}
						String prams;
						prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[constviews.length - 2]);
						sb.append(constviews[constviews.length - 2]+ ": " + prams);
					} else {
						// T_SET_K shows only the first label, with the next point's Polar[4].
						sb.append(constviews[0]
								+ ": "
								+ String.valueOf(tline.mHeadInfo.mHEAD.Polar[4]));
					}
					txt_pre.setText(sb.toString());
					sb.delete(0, sb.length());
					if (tline.CurPointData != null) {
						txt_cur_title.setVisibility(View.VISIBLE);
						sb.append(getActivity().getResources().getString(R.string.word_curpoint)
								+ String.valueOf(tline.CurPointData.PNum));
						txt_cur_title.setText(sb.toString());
						sb.delete(0, sb.length());
						if (tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_SET_K) {
							for (int i = 0; i < constviews.length - 2; i++) {
								String prams;
								prams = String.valueOf(tline.CurPointData.Polar[i]);
								sb.append(constviews[i] + ": " + prams
										+ '\n');
							}
							String prams;
							prams=String.valueOf(tline.CurPointData.Polar[constviews.length - 2]);
							sb.append(constviews[constviews.length - 2]+ ": "+ prams);
						} else {
							// For the current point T_SET_K prints Polar[0], while the next-point
							// block above prints Polar[4].
							sb.append(constviews[0]+ ": "
									+ String.valueOf(tline.CurPointData.Polar[0]));
						}
						txt_cur.setText(sb.toString());
						sb.delete(0, sb.length());
					} else {
						txt_cur_title.setVisibility(View.GONE);
						txt_cur_title.setText("");
						txt_cur.setText("");
					}
				} else {
					// T_QUADR_ID lines get a single prompt in txt_pre and every other title is
					// hidden.
					sb.delete(0, sb.length());
					sb.append(getActivity().getResources().getString(R.string.msg_should_td));
					txt_pre.setVisibility(View.VISIBLE);
					txt_pre.setText(sb.toString());
					sb.delete(0, sb.length());
					txt_cur_title.setText("");
					txt_cur.setText("");
					txt_pre_title.setText("");
					txt_pre_title.setVisibility(View.GONE);
					txt_cur_title.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Formats each value with its own pattern from ParamStrList, one per line. Value i is printed
	 * only when bit (i mod 23) of setViewBits is set, so items 23 and up reuse the first channel's
	 * bits; with bits 0b101, items 0, 2, 23 and 25 show.
	 */
	public String getValueStr(ArrayList<String> ParamStrList,
			ArrayList<Float> ParamValueList, int setViewBits) {
		StringBuilder sb = new StringBuilder("");
		int bit = 0x01;
		int flag = 0;
		for (int i = 0; i < ParamValueList.size(); i++) {
			// Resetting at 23 gives the second channel of a two-channel list the same visibility
			// bits as the first.
			if (flag == 23) {
				flag = 0;
			}
			if ((bit << flag & setViewBits) != 0) {
				sb.append(String.format(ParamStrList.get(i) + "\n", ParamValueList.get(i)));
			}
			flag++;
		}
		return sb.toString();
	}

	public String getOnlySpValueStr(ArrayList<String> ParamStrList,
			ArrayList<Float> ParamValueList, int setViewBits) {
		StringBuilder sb = new StringBuilder("");
		// Formats only the first value with the first pattern; setViewBits is not consulted here.
		sb.append(String.format(ParamStrList.get(0), ParamValueList.get(0)));
		return sb.toString();
	}

	/**
	 * Runs the data-menu entry chosen by index: 0 playback, 1 CSV/VES conversion on a worker
	 * thread, 2 zip and share the line's folder, 3 waveform view.
	 */
	public void DatelistHandleOnClick(int which) {
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;

		switch (which) {
		// 查看数据
		case 0:
			// Only the playback entry checks for a null line; the other entries are reached after
			// the data button has already checked it.
			if (tline == null) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_ask_creatline), Toast.LENGTH_SHORT).show();
				break;
			}
			else if(tline.mHeadInfo.mHEAD.testDev==ElecApplication.T_ONLY_SP)
			{
				Intent PlayBackIntent = new Intent(getActivity(), OnlySpPlayBack.class);
				startActivityForResult(PlayBackIntent, 1);
			}
			else{
				Intent PlayBackIntent = new Intent(getActivity(), PlayBack.class);
				startActivityForResult(PlayBackIntent, 1);
			}
			
			break;
		// 数据转换
		case 1:
			
			// The conversion runs on SwitchThread so that file work stays off the click handler.
			new SwitchThread().start();
			
			break;
		// 本工区文件打包
		case 2:
			
			// The folder is the file path up to its last slash, so "/a/b/line.dat" packs "/a/b"
			// into "/a/b.zip", and any earlier zip is deleted first.
			String parentPath = tline.filePath.substring(0, tline.filePath.lastIndexOf("/"));
			File resFile = new File(parentPath);
			if (resFile!=null&&resFile.exists() && resFile.isDirectory()) {   
			    File zipFile = new File(parentPath+".zip");
			    if(zipFile.exists()){
			    	zipFile.delete();
			    }
			    try {
					// On an IOException a failure toast appears and nothing is shared.
					ZipUtils.zipFiles(new File(parentPath), zipFile);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_createfile_faild), Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_file_compress_suc), Toast.LENGTH_SHORT).show();
				shareFile(zipFile.toString());
			}			
			break;
		// 查看电流波形
		case 3:
			Intent intent = new Intent(getActivity(),LogingCurveActivity.class);
			// The current range arrays are passed as double[] extras under "min" and "max".
			intent.putExtra("min",Min0Vs);
			intent.putExtra("max",Max0Vs);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Converts the current line's data off the UI thread. It sends the switch-data command, writes
	 * the CSV through FileRW, and for lines other than only-SP also writes VES data. Each of the
	 * three ways out calls ProcSwitchDataReq after the command.
	 */
	private void doConvert() {
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
		// This command is sent before any file work, which is why each exit below answers it with
		// ProcSwitchDataReq.
		ElecApplication.getCmdProc().sendSwitchDataCmd((ElecActivity)getActivity());

		// 生成csv数据文件
		try {
			// A missing file ends the conversion with the failure message; the VES step is
			// skipped.
			ElecApplication.FileRW.fileReadAndWrite("r", (byte) 7, tline);
		} catch (java.io.FileNotFoundException e) {
			ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2CSV_failed));
			e.printStackTrace();
			return;
		}
		((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2CSV_success));
		//生成VES数据文件
		if (tline.mHeadInfo.mHEAD.testDev==ElecApplication.T_ONLY_SP)
		{
			RefreshFileUtils.refreshDir(getActivity(), new File(ElecApplication.m_FirstFileDir));
			ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
		}
		else
		{
		// VESDat works from the same line; an execTransform result of 0 is reported as success and
		// anything else as failure.
		VESDat mLxqDat = new VESDat(tline);
		if (mLxqDat.execTransform() == 0) {
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2VES_success));
		} else {
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2VES_failed));
		}
		RefreshFileUtils.refreshDir(getActivity(), new File(ElecApplication.m_FirstFileDir));
		ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
		}
		
	}
	
	
	public void shareFile(String path){
		new AndroidShare(getActivity(), "",path).show();
	} 
	/**
	 * 保存自然电位(SP)单点测量数据
	 * 
	 */
	public void saveSpData(TLine tline) {
		// Saves an SP-only reading. DataList is in ascending PNum; the scan counts earlier point
		// numbers in smallNum and same-number points with a different MN in n, index marking the
		// last of them. The point then goes after that group or at its ordered place. With PNums
		// [1,2,2,3] and a new point 2 with a new MN: n=2, index=2, smallNum=1, and it lands at
		// index 3.
		int smallNum = 0;
		int index = 0;
		TLine.pointData d = tline.mDataOper.creat();
		d.PNum = tline.position;
		d.Dis = tline.mHeadInfo.mHEAD.dis;
		// Counts same-number entries whose MN differs from the new one.
		int n=0;// 同一点号下MN不同的已有数据组数
		d.Polar[0] = tline.Polar[0];
		ArrayList<Float> ParamValueLis = new ArrayList<Float>();
		ParamValueLis.clear();
		// The value list is replaced by the single SP reading so the panels show it after saving.
		ParamValueLis.add(mElecContext.fSPValue);
		tline.setValueList(ParamValueLis);
		d.SP[0] = mElecContext.fSPValue;
		for (int i = 0, size = tline.DataList.size(); i < size; i++) {
			if (tline.DataList.get(i).PNum == d.PNum) {
				// After at least one differing-MN match, an entry with the same MN ends the scan,
				// so index stays on the last differing entry before it.
				if (d.Polar[0] != tline.DataList.get(i).Polar[0]) // 不覆盖
				{
					index = i;
					n++;
				} else {// 覆盖
					if (n != 0) {
						break;
					}
				}
			} else {
				// DataList is ordered by PNum, so the first larger number ends the scan.
				if (tline.DataList.get(i).PNum > d.PNum) // 找到PNum升序第一个比当前点号大的
				{
					break;
				}
				smallNum++;// PNum 升序更小的数
			}
		}

		// Both branches write the record the same way; they differ only in how the new point is
		// placed in the list and series.
		if (n != 0) {
			// The order number is the list size before insertion, so with 4 points the new one
			// gets order 4 and TotalNum becomes 5.
			d.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = d.order + 1;
			// mContent is reset and filled as the record that the FileRW calls below write.
			tline.mContent.init();
			tline.mContent.mData.order = d.order;
			d.Xpos = d.PNum;
			tline.mContent.mData.pNum = d.PNum;
			tline.mContent.mData.DIS = d.Dis;
			tline.mContent.mData.XPOS = d.Xpos;
			tline.mContent.mData.Date[0] = d.SP[0];
			tline.mContent.mData.Polar[0] = tline.Polar[0];
			try {
				// If either write throws FileNotFoundException, the toast shows and the method
				// returns before DataList, the series and the panels change.
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2,tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_save_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			// Inserts directly after the same-number group found by the scan.
			HandleSpNoCover(tline, d, index, smallNum);
			tline.setPointData(d);
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
		} else {
			d.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = d.order + 1;
			tline.mContent.init();
			tline.mContent.mData.order = d.order;
			d.Xpos = d.PNum;
			tline.mContent.mData.pNum = d.PNum;
			tline.mContent.mData.DIS = d.Dis;
			tline.mContent.mData.XPOS = d.Xpos;
			tline.mContent.mData.Date[0] = d.SP[0];
			tline.mContent.mData.Polar[0] = tline.Polar[0];
			try {
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2,tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_save_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			// No same-number, different-MN point exists, so HandleSpNewP finds the place by PNum
			// and Xpos starting at smallNum.
			HandleSpNewP(tline, d, index, smallNum);
			tline.setPointData(d);
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
		}
	}

    /**
     * Saves a full measurement. It copies the polar values, fills channel a (and channel b for
     * two-channel lines) from mElecContext, and searches DataList for points with the same number
     * and matching polar values. A match is inserted after the last one through HandleNoCover;
     * otherwise HandleNewP places it by number and X position.
     */
    public void saveData(TLine tline) {
		// 准备存点数据,并写文件
		TLine.pointData ThisPoint = tline.mDataOper.creat();
		// 获取当前测试点号
		ThisPoint.PNum = tline.position;
		// 当前点数据的方位角,距离

		ThisPoint.Dis = tline.mHeadInfo.mHEAD.dis;
		
		// All polar entries except the last are copied by position, and the last entry gets
		// tline.Polar[4]; with a length-4 array, [0..2] are copied and [3] takes Polar[4].
		for (int j = 0;j < ThisPoint.Polar.length-1;j++) {
			ThisPoint.Polar[j] = tline.Polar[j];
		}
		ThisPoint.Polar[ThisPoint.Polar.length-1] = tline.Polar[4];

		// 根据测量类型定义保存参数值
		int iLocation = 0;
		// The value list for the display and for getData's Date array is built from mElecContext
		// for this CpFlag.
		tline.setValueList(tline.InitParamValueList(mElecContext, tline.mHeadInfo.mHEAD.CpFlag));
		// CpFlag 3 or T_QUADR_ID lines store a second channel at index 1 of each value array.
		if ((tline.mHeadInfo.mHEAD.CpFlag == 3) || (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID) )
				iLocation = 1;
		ThisPoint.SP[0] = mElecContext.fSPValue;
		// Single channel: only index 0 of each value array is filled from Paramsa.
		if (iLocation == 0) {
			ThisPoint.ps[0] = mElecContext.Paramsa.fPsValue;
			ThisPoint.M1[0] = mElecContext.Paramsa.fM1_7[0];
			ThisPoint.G1[0] = mElecContext.Paramsa.fG1_7[0];
			ThisPoint.TH[0] = mElecContext.Paramsa.fThValue;
			ThisPoint.D[0] = mElecContext.Paramsa.fDValue;
			ThisPoint.r[0] = mElecContext.Paramsa.frValue;
			ThisPoint.ZP[0] = mElecContext.Paramsa.fZPValue;
			ThisPoint.J[0] = mElecContext.Paramsa.fJValue;
		} else {
			ThisPoint.ps[0] = mElecContext.Paramsa.fPsValue;
			ThisPoint.M1[0] = mElecContext.Paramsa.fM1_7[0];
			ThisPoint.G1[0] = mElecContext.Paramsa.fG1_7[0];
			ThisPoint.TH[0] = mElecContext.Paramsa.fThValue;
			ThisPoint.D[0] = mElecContext.Paramsa.fDValue;
			ThisPoint.r[0] = mElecContext.Paramsa.frValue;
			ThisPoint.ZP[0] = mElecContext.Paramsa.fZPValue;
			ThisPoint.J[0] = mElecContext.Paramsa.fJValue;

			// The second channel comes from Paramsb.
			ThisPoint.ps[1] = mElecContext.Paramsb.fPsValue;
			ThisPoint.M1[1] = mElecContext.Paramsb.fM1_7[0];
			ThisPoint.G1[1] = mElecContext.Paramsb.fG1_7[0];
			ThisPoint.TH[1] = mElecContext.Paramsb.fThValue;
			ThisPoint.D[1] = mElecContext.Paramsb.fDValue;
			ThisPoint.r[1] = mElecContext.Paramsb.frValue;
			ThisPoint.ZP[1] = mElecContext.Paramsb.fZPValue;
			ThisPoint.J[1] = mElecContext.Paramsb.fJValue;
		}
		// 将测量数据写入数据链表中
		int lengh = tline.DataList.size();
		int bTestDev = tline.mHeadInfo.mHEAD.testDev;
		// bi is the last matching entry's index, bOK the number of matches, and sNum the count of
		// entries with a smaller PNum.
		int bi = 0;
		int bOK = 0;
		int sNum = 0;//在数据链表中相同PNum项的开始位置
		// Outside T_SET_K a match needs every polar entry except the last to be equal; T_SET_K
		// compares Polar[0] only.
		if (bTestDev != ElecApplication.T_SET_K) {// 不是手工记录编号
			//遍历数据链表
			for (int i = 0;i < lengh;i++) {
				//找到同一点号
				if (tline.DataList.get(i).PNum == ThisPoint.PNum) {
					int j = 0;			
					for (j = 0;j < ThisPoint.Polar.length-1;j++) {//遍历点号下的极点附近方位角数据能否一一相等
						if (ThisPoint.Polar[j] != tline.DataList
								.get(i).Polar[j]) {
							break;					
						}
					}				
					if (j == ThisPoint.Polar.length-1) {//极点附近方位角数据全部一一相等
						bi = i;
						bOK += 1;
					} 
					else {
						// Once a match is found, the first later same-number entry that differs
						// ends the scan.
						if (bOK != 0)  
							break;//已找到同一点位同一极点的方位角，后续方位角不相等则结束遍历
					}
				} else {
					// The first larger PNum ends the scan because DataList is in ascending order.
					if (tline.DataList.get(i).PNum > ThisPoint.PNum) {
						// 已遇到比当前点号大的点位信息，结束遍历
						break;
					}
					sNum++;
				}
			}
		} else {
			for (int i = 0;i < lengh;i++) {		
				if (tline.DataList.get(i).PNum == ThisPoint.PNum) {
					// For T_SET_K, equal point number and equal Polar[0] count as a match.
					if (tline.DataList.get(i).Polar[0] == ThisPoint.Polar[0]) {
						bi = i;
						bOK += 1;
					} 
					else {
						if (bOK != 0)
							break;
					}
				}
				else {
					if (tline.DataList.get(i).PNum > ThisPoint.PNum) {
						break;
					}
					sNum++;
				}
			}				
		}

		// 不为零则表示在链表中有重复的方位角数据
		if (bOK != 0) {// 存储数据
			// Order numbers follow the list size, just as in saveSpData.
			ThisPoint.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = ThisPoint.order+1;		
			// 获取测量数据
			getData(tline,ThisPoint);
			// 将数据保存到文件中 文件记录区
			try {
				// The record is written only after getData has filled mContent from the point.
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 2, tline);

			} catch (FileNotFoundException e) {
				// A missing file is reported and the point is neither charted nor kept in memory.
				e.printStackTrace();
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_save_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			// 添加数据点的图形
			HandleNoCover(tline, ThisPoint, bi,sNum);
			// 保存数据到缓存data链表
			tline.setPointData(ThisPoint);
			// 显示界面上的数据
			SetValueView(tline);
			// The panels are refreshed last so they show the point that setPointData just stored.
			SetConstView(tline);

		} else {
			// No matching point: the new point gets its order and record exactly as in the branch
			// above.
			ThisPoint.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = ThisPoint.order+1;
			// 获取测量数据
			getData(tline,ThisPoint);
			// 将数据保存到文件中
			try {
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 2, tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_save_failed), Toast.LENGTH_SHORT).show();
				return;
			} 
			// Places the point by number and X position from sNum on.
			HandleNewP(tline,ThisPoint,bi,sNum);

			// 存储数据
			tline.setPointData(ThisPoint);

			// 显示界面上的数据
				SetValueView(tline);
				SetConstView(tline);
		}
	   
	}
    
/**
 * 处理覆盖数据点的图形
 * 
 * @param p
 *            测量点数据 其中 如果存在某一个方位角和测量点号都相等的情况下 :点位数据就会发生覆盖
 *            不存在某一个方位角和测量点号都相等的情况下 : 点位数据不会发生覆盖
 *            注意：根据点位备注才可以区分这个测量点,所以覆盖的点位包含相同的点号和覆盖的方位角
 * @param Index
 *            第Index个数据
 */
public void HandleCover(TLine tline,TLine.pointData p, int Index, int sNum) {
	// Replaces the point at DataList[Index] and the same point in the plotted series for the
	// current iShowType, then sets the line's slice and lets mupdateCurveDate recompute the
	// ranges. For the VES types and T_QUADR_ID the series holds only the current point number's
	// slice, so the series index is Index minus sNum; with sNum 6 and Index 8 it is 2.
	int LeftIndex = Index;

	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	if (bTestDev == ElecApplication.T_4P_VES || bTestDev == ElecApplication.T_3P_VES || bTestDev == ElecApplication.T_5P_VES ||(bTestDev == ElecApplication.T_QUADR_ID)) {
		LeftIndex = LeftIndex - sNum;
	}
	// 给部分图形点位设置新值
	switch (iShowType) {
	// SP has one series, so only the main series changes.
	case 0:
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.SP[0]);
		break;
	case 1:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.ps[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.ps[1]);
		}

		break;
	case 2:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.M1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.M1[1]);
		}

		break;
	case 3:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.G1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.G1[1]);
		}
		break;
	case 4:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.TH[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.TH[1]);
		}
		break;
	case 5:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.D[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.D[1]);
		}

		break;
	case 6:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.r[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.r[1]);
		}

		break;
	case 7:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.ZP[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.ZP[1]);
		}
		break;
	case 8:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.J[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.J[1]);
		}
		break;
	default:
		break;
	}
	// 修改对应数据链表结构中的数据
	tline.DataList.remove(Index);
	// The list entry is replaced in place, so the list size and the order of the other points stay
	// the same.
	tline.DataList.add(Index, p);

	// 更新图形
	int LeftStartindex = 0;
	// By default the slice is the whole list.
	int RightEndIndex = tline.DataList.size();
	// The VES types and T_QUADR_ID count only the run of entries from sNum with the same PNum,
	// because only that run is plotted.
	if (bTestDev == ElecApplication.T_4P_VES || bTestDev == ElecApplication.T_3P_VES || bTestDev == ElecApplication.T_5P_VES || (bTestDev == ElecApplication.T_QUADR_ID)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (int i = LeftStartindex; i < tline.DataList.size(); i++) {
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	// Stored slice first, then the range update that reads it.
	mupdateCurveDate.cover(tline,p, LeftStartindex, RightEndIndex);

}

/**
 * 本次更新的是上次保存数据的点号 参数: p测量点数据 Index第Index个数据
 */
public void HandleNoCover(TLine tline,TLine.pointData p, int Index, int sNum) {
	// Inserts the point right after the last matching entry, at Index+1 in DataList and
	// LeftIndex+1 in the series. With PNums [1,1,2,2], sNum 2 and a match at 3, it goes to series
	// index 2 and list index 4, and the slice becomes start 2, length 3.
	int LeftIndex = Index; 
	// 如果是该测试同一点号的项之前的 ,因为测试仪器的参数显示时是从数据链表的sNum索引开始每项递减查找相同点号的数据的
	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	if (bTestDev == ElecApplication.T_4P_VES || bTestDev== ElecApplication.T_3P_VES || bTestDev == ElecApplication.T_5P_VES ||(bTestDev == ElecApplication.T_QUADR_ID)) {
		LeftIndex = LeftIndex - sNum;
	}
	// 给部分图形点位添加数据	
	switch (iShowType) {
	case 0:
		// The same series offset applies to every show type; only the value array read changes.
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.SP[0]);
		break;
	case 1:
		// 一发一收
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.ps[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.ps[1]);
		}
		break;
	case 2:
		// 一发一收
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.M1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.M1[1]);
		}
		break;
	case 3:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.G1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.G1[1]);
		}
		break;
	case 4:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.TH[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.TH[1]);
		}
		break;
	case 5:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.D[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.D[1]);
		}
		break;
	case 6:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.r[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.r[1]);
		}
		break;
	case 7:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.ZP[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.ZP[1]);
		}
		break;
	case 8:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.J[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.J[1]);
		}
		break;
	default:
		break;
	}

	// 添加数据链表
	tline.DataList.add(Index + 1, p);

	// The slice defaults to the whole list; the height devices narrow it below.
	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	// The run of the new point's PNum is counted from sNum and includes the point just inserted.
	if (bTestDev == ElecApplication.T_4P_VES || bTestDev == ElecApplication.T_3P_VES || bTestDev == ElecApplication.T_5P_VES || (bTestDev == ElecApplication.T_QUADR_ID)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (int i = LeftStartindex; i < tline.DataList.size(); i++) {
			// 如果点号相等则点的个数自加 1
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	// mstart and mlengh are stored so the spinner handler can redraw the same slice later.
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}
/**
 * 本次更新的是上次保存数据的点号 查找添加的数据位置
 * 
 * @param p
 *            测量点数据
 */
public void HandleSpNoCover(TLine tline, TLine.pointData p, int Index, int sNum) {
	// Only-SP lines plot the whole list, so the series index needs no sNum offset and matches the
	// DataList position.
	int LeftIndex = Index;
	
	// 给部分图形点位添加数据
	maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.SP[0]);

	// 添加数据链表
	tline.DataList.add(Index + 1, p);

	// The slice is the whole list, so the range update covers every point.
	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}
/**
 * 本次更新的是上次没保存数据的点号(相对于曲线图,并不是新增一条曲线) 参数: p测量点数据 Index第Index个数据
 */
public void HandleSpNewP(TLine tline,TLine.pointData p, int Index, int sNum) {
	// Inserts an only-SP point at its ordered place. From sNum it stops at the first entry with a
	// larger PNum or a larger Xpos, or appends at the end. With PNums [1,3], sNum 1 and a new
	// point 2, it stops at index 1 and inserts there.
	int lengh = tline.DataList.size();
	// The whole list is plotted, so the series index equals the list index.
	int iSeriesIndex = 0;
	boolean bBreak = false;//在遍历完之前就找到比当前点号大或横坐标更大的点位信息
	int i;
	for (i = sNum; i < lengh; i++) {

		// 上次保存数据的点号PNum小于消息的PNum
		if ((p.PNum < tline.DataList.get(i).PNum)) {
			bBreak = true;
			break;
		} else {
			if (p.Xpos < tline.DataList.get(i).Xpos) {
				bBreak = true;
				
				break;
			}
		}
	}

	if ((i == lengh) || bBreak) {

		// 给部分图形点位添加数据
		maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.SP[0]);
		// 添加数据链表
		tline.DataList.add(i, p);
	}

	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}

/**
 * 本次更新的是上次没保存数据的点号(相对于曲线图,并不是新增一条曲线) 参数: p测量点数据 Index第Index个数据
 */
public void HandleNewP(TLine tline,TLine.pointData p, int Index, int sNum) {
	// Inserts a full-measurement point at its ordered place, as HandleSpNewP does. For the VES
	// types and T_QUADR_ID the series index is reduced by sNum, so a list position of 9 with sNum
	// 6 becomes series index 3.
	int lengh = tline.DataList.size();// 数据链表所有点数据长度
	int iSeriesIndex = 0;
	if ((tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_4P_VES)
			|| (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES)
			|| (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_5P_VES) || (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID))
		iSeriesIndex = sNum;
	boolean bBreak = false;
	int i;
	// Among equal point numbers, points are ordered by Xpos, which getData derived from the polar
	// values.
	for (i = sNum; i < lengh; i++) {
		// 上次保存数据的点号PNum小于消息的PNum
		if (p.PNum < tline.DataList.get(i).PNum) {
			bBreak = true;
			break;
		} else {
			if (p.Xpos < tline.DataList.get(i).Xpos) {
				bBreak = true;
				break;
			}
		}
	}

	// The insertion position comes from the scan above; it is the loop end when no later entry is
	// larger.
	if ((i == lengh) || bBreak) {
		// 给部分图形点位添加数据
			switch (iShowType) {
			case 0:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.SP[0]);
				break;
			case 1:
				// 一发一收
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.ps[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.ps[1]);
				}
				break;
			case 2:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.M1[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.M1[1]);
				}
				break;
			case 3:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.G1[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.G1[1]);
				}
				break;
			case 4:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.TH[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.TH[1]);
				}
				break;
			case 5:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.D[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.D[1]);
				}
				break;
			case 6:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.r[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.r[1]);
				}
				break;
			case 7:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.ZP[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.ZP[1]);
				}
				break;
			case 8:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.J[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.J[1]);
				}
				break;
			default:
				break;
			}



		// 添加数据链表
		tline.DataList.add(i, p);
	}
	

	// As in HandleNoCover, the height devices narrow the slice to the run of the new point's PNum.
	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();
	if ((tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_4P_VES)
			|| (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES)
			|| (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_5P_VES) || (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (i = LeftStartindex; i < tline.DataList.size(); i++) {
			// 如果点号相等则点的个数自加 1
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}

/**
 * 获取当前测量点的数据
 * 
 * @param p
 *            测量点数据,同时设置其横坐标Xpos
 */
public void getData(TLine tline,TLine.pointData p) {
	// 数据整理
	ElecContext mElecContext = ElecApplication.getCmdProc().mElecContext;
	// Fills mContent.mData for the point about to be written and sets p.Xpos on the way; ValueList
	// must already hold the point's values.
	tline.mContent.init();
	// 数据有效
	
	tline.mContent.mData.order = p.order;
	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	// X position by device: Polar[0] for the 4P/3P VES and T_QUADR_ID types; for 5P VES the
	// midpoint of Polar[1] and Polar[2], so 10 and 20 give 15; otherwise the point number.
	if (bTestDev == ElecApplication.T_4P_VES || bTestDev == ElecApplication.T_3P_VES || bTestDev == ElecApplication.T_QUADR_ID
			) {
		p.Xpos = p.Polar[0];
	} else if(bTestDev == ElecApplication.T_5P_VES) {
		p.Xpos = (p.Polar[1] + p.Polar[2]) / 2.00f;
	} else {
			p.Xpos = p.PNum;//将点号作为横坐标
		}
	tline.mContent.mData.pNum = p.PNum;
	tline.mContent.mData.DIS = p.Dis;
	tline.mContent.mData.XPOS = p.Xpos;
	// 根据测量的类型 需要检测的数据
	int lenth = tline.ValueList.size();
	// ValueList goes into Date in order, so it must not be longer than Date.
	for (int i = 0; i < lenth; i++) {
		tline.mContent.mData.Date[i] = tline.ValueList.get(i).floatValue();
	}
	// 读取扫描的波形数据
	lenth = mElecContext.Paramsa.fDate[0].length;//返回数组fDate的长度
	// The first waveform row of channel a fills secData from index 0.
	for (int i = 0; i < lenth; i++) {
		tline.mContent.mData.secData[i] = mElecContext.Paramsa.fDate[0][i];
	}
	// 二发二收扫描的波形数据
	if (tline.ValueList.size() > 23) { //返回链表的长度
		// More than 23 values means a two-channel list; channel b's waveform is then written from
		// index 500.
		for (int i = 0, j = 500; i < lenth; i++, j++) {
			tline.mContent.mData.secData[j] = mElecContext.Paramsb.fDate[0][i];
		}
	}

	// 方位角数据
	lenth = tline.mHeadInfo.mHEAD.Polar.length;
	// The polar values come from tline.Polar, with the count taken from the length of mHEAD.Polar.
	for (int i = 0; i < lenth; i++) {
		tline.mContent.mData.Polar[i] = tline.Polar[i];
	}

}

	/**
	 * Deletes the point at DataList[iPos] whose order is iDeleteNum. For the VES types and
	 * T_QUADR_ID the chart changes only when the point belongs to the number being measured; other
	 * points are only removed from the list. If the deleted point was the current or a history
	 * point, those pointers move to the entries with the preceding orders and their values are
	 * read again from the file. The ranges are then recomputed, the axes reset and the panels
	 * refreshed.
	 */
	public void DeletePoint(TLine pTLine,int iPos,int iDeleteNum) {//iPos：要删除的点在DataList中的位置，iDeleteNum：要删除的点的序号
		double maxX, minX;
		int Datasize;
		double VMax = 0.0;
		double VMin = 0.0;
		
		//判断当前点是否属于分面线
		if((pTLine.mHeadInfo.mHEAD.testDev==ElecApplication.T_4P_VES)||(pTLine.mHeadInfo.mHEAD.testDev==ElecApplication.T_3P_VES)||(pTLine.mHeadInfo.mHEAD.testDev==ElecApplication.T_5P_VES)||(pTLine.mHeadInfo.mHEAD.testDev==ElecApplication.T_QUADR_ID))
		{
			// Only points of the current number are on the chart for these devices, so only they
			// affect the series and ranges.
			if(pTLine.DataList.get(iPos).PNum==pTLine.mHeadInfo.mHEAD.pNum)
			{
				Datasize = pTLine.DataList.size();//数据点的数量
				//计算该点在曲线序列中的下标
				int iPosTemp=0;
				// iPosTemp counts points with a smaller number; subtracting it from iPos gives the
				// index within the plotted run.
				for(int i=0;i<Datasize;i++)
				{
					if(pTLine.DataList.get(i).PNum<pTLine.DataList.get(iPos).PNum)
					{
						iPosTemp++;
					}
				}
				pTLine.DataList.remove(iPos);
				// The main series always loses the point; the secondary one does too when a non-SP
				// type is shown on a two-channel line, which are the cases where it was filled.
				if(iShowType!=0)
				{
					mCurrentSeries.remove(iPos-iPosTemp);
					if(pTLine.mHeadInfo.mHEAD.CpFlag==3)
					{
						mCurrentSeriesb.remove(iPos-iPosTemp);
					}
				}
				else
				{
					mCurrentSeries.remove(iPos-iPosTemp);
				}
				
				Datasize = pTLine.DataList.size();//数据点的数量
				
				// Deleting the current point moves all three pointers back by one order: deleting
				// order 7 makes orders 6, 5 and 4 the current, Last1 and Last2 points, and any
				// order not found becomes null.
				if((pTLine.CurPointData!=null)&&(pTLine.CurPointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.CurPointData=pTLine.DataList.get(i);
						try
						{
							// The record is chosen by setting mContent.mData.order, read with
							// FileRW, then converted; if the file is missing the pointer still
							// moves but its value list keeps its old content.
							pTLine.mContent.mData.order=pTLine.CurPointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.CurPointData=null;
						pTLine.ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-2)
						{
							continue;
						}
						pTLine.Last1PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last1PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.Last1PointData=null;
						pTLine.Last1ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-3)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				else if((pTLine.Last1PointData!=null)&&(pTLine.Last1PointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.Last1PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last1PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.Last1PointData=null;
						pTLine.Last1ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-2)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				else if((pTLine.Last2PointData!=null)&&(pTLine.Last2PointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(!bSucc)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				
				//查找当前层的点：iStart到iEnd
				int iCnt=0;
				int i;
				// Finds the run of the current number in the shortened list; i ends one past that
				// run, or at the list end.
				for(i=0;i<Datasize;i++)
				{
					if(pTLine.DataList.get(i).PNum==pTLine.mHeadInfo.mHEAD.pNum)
					{
						iCnt++;
					}
					else if(pTLine.DataList.get(i).PNum>pTLine.mHeadInfo.mHEAD.pNum)
					{
						break;
					}
				}
				int iStart=i-iCnt;
				int iEnd=i-1;
				// When no point of the current number remains, the X range collapses to 0 and the
				// old Y range for the shown type is kept.
				if(iCnt==0)
				{
					pTLine.minX=0;
					pTLine.maxX=0;
					pTLine.CurPointData=null;
					pTLine.Last1PointData=null;
					pTLine.Last2PointData=null;
					mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
					mChartView.repaint();
					return;
				}
				// DataList is in ascending order within the run, so its first and last Xpos bound
				// the X axis.
				pTLine.minX=pTLine.DataList.get(iStart).Xpos;
				pTLine.maxX=pTLine.DataList.get(iEnd).Xpos;
				
				float fDate;
				//得到当前层所有系列中点的最大和最小值
				VMax=pTLine.DataList.get(iStart).SP[0];
				VMin=pTLine.DataList.get(iStart).SP[0];
				// v runs up to i, which is one past the run's last index.
				for(int v=iStart+1;v<i;v++)
				{
					fDate=pTLine.DataList.get(v).SP[0];		
					if(fDate>VMax)
						VMax=fDate;
					else if(fDate<VMin)
						VMin=fDate;
				}
				Max0Vs[0]=VMax;
				Min0Vs[0]=VMin;
				
				// For each value kind the extremes are first found per channel, then merged, so
				// one Y range covers both series: channel a in [2,5] and b in [1,4] give 1..5.
				float[] VMax1 = new float[pTLine.DataList.get(0).ps.length];
				float[] VMin1 = new float[pTLine.DataList.get(0).ps.length];
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).ps[k];
					VMin1[k]=pTLine.DataList.get(iStart).ps[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).ps[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[1]=VMax;
				Min0Vs[1]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).M1[k];
					VMin1[k]=pTLine.DataList.get(iStart).M1[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).M1[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[2]=VMax;
				Min0Vs[2]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).G1[k];
					VMin1[k]=pTLine.DataList.get(iStart).G1[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).G1[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[3]=VMax;
				Min0Vs[3]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).TH[k];
					VMin1[k]=pTLine.DataList.get(iStart).TH[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).TH[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[4]=VMax;
				Min0Vs[4]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).D[k];
					VMin1[k]=pTLine.DataList.get(iStart).D[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).D[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[5]=VMax;
				Min0Vs[5]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).r[k];
					VMin1[k]=pTLine.DataList.get(iStart).r[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).r[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[6]=VMax;
				Min0Vs[6]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).ZP[k];
					VMin1[k]=pTLine.DataList.get(iStart).ZP[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).ZP[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[7]=VMax;
				Min0Vs[7]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).J[k];
					VMin1[k]=pTLine.DataList.get(iStart).J[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).J[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[8]=VMax;
				Min0Vs[8]=VMin;
				
				// Applies the new range for the shown type and redraws before the panels are
				// refreshed.
				mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
				mChartView.repaint();
				//将信息显示在屏幕上
				SetValueView(pTLine);//参数Table显示数据set值表
				SetConstView(pTLine);//参数Table显示数据常数表
				return;
			}
			//不属于当前层的点只从数据中删除
			pTLine.DataList.remove(iPos);
		}
		else
		{
			// For other devices the whole list is plotted, so the series index equals iPos.
			pTLine.DataList.remove(iPos);
			if(iShowType!=0)
			{
				mCurrentSeries.remove(iPos);
				if(pTLine.mHeadInfo.mHEAD.CpFlag==3)
				{
					mCurrentSeriesb.remove(iPos);
				}
			}
			else
			{
				mCurrentSeries.remove(iPos);
			}
			
			Datasize = pTLine.DataList.size();//数据点的数量
			// An empty list clears the pointers and value lists and collapses the X range; the Y
			// slots keep their last values.
			if(Datasize==0)
			{
				pTLine.minX=0;
				pTLine.maxX=0;
				pTLine.CurPointData=null;
				pTLine.Last1PointData=null;
				pTLine.Last2PointData=null;
				pTLine.ValueList=null;
				pTLine.Last1ValueList=null;
				pTLine.Last2ValueList=null;
				
				//设定曲线显示区间大小
				maxX=pTLine.maxX;
				minX=pTLine.minX;
				mChartXYRangeSettings.set(mRenderer, minX,maxX, Min0Vs[iShowType], Max0Vs[iShowType]); 
				
				return;
			}
			
			// Same pointer shifting as the branch for the height devices, over the whole list.
			if((pTLine.CurPointData!=null)&&(pTLine.CurPointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.CurPointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.CurPointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.CurPointData=null;
					pTLine.ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-2)
					{
						continue;
					}
					pTLine.Last1PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last1PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.Last1PointData=null;
					pTLine.Last1ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-3)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			else if((pTLine.Last1PointData!=null)&&(pTLine.Last1PointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.Last1PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last1PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.Last1PointData=null;
					pTLine.Last1ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-2)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			else if((pTLine.Last2PointData!=null)&&(pTLine.Last2PointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(!bSucc)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			
			
			//设定曲线显示区间大小
			float fDate;
			// The extremes below are taken over all remaining points, since the whole list is
			// plotted.
			Datasize = pTLine.DataList.size();//数据点的数量
			
			//得到所有系列中点的最大和最小值
			VMax=pTLine.DataList.get(0).SP[0];
			VMin=pTLine.DataList.get(0).SP[0];
			// Starts from entry 0 and compares every later entry.
			for(int v=1;v<Datasize;v++)
			{
				fDate=pTLine.DataList.get(v).SP[0];		
				if(fDate>VMax)
					VMax=fDate;
				else if(fDate<VMin)
					VMin=fDate;
			}
			Max0Vs[0]=VMax;
			Min0Vs[0]=VMin;
			
			// Per-channel extremes merged into one range, as in the branch for the height devices.
			float[] VMax1 = new float[pTLine.DataList.get(0).ps.length];
			float[] VMin1 = new float[pTLine.DataList.get(0).ps.length];
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).ps[k];
				VMin1[k]=pTLine.DataList.get(0).ps[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).ps[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[1]=VMax;
			Min0Vs[1]=VMin;
			
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).M1[k];
				VMin1[k]=pTLine.DataList.get(0).M1[k];
			}
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).M1[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[2]=VMax;
			Min0Vs[2]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).G1[k];
				VMin1[k]=pTLine.DataList.get(0).G1[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).G1[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[3]=VMax;
			Min0Vs[3]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).TH[k];
				VMin1[k]=pTLine.DataList.get(0).TH[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).TH[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[4]=VMax;
			Min0Vs[4]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).D[k];
				VMin1[k]=pTLine.DataList.get(0).D[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).D[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[5]=VMax;
			Min0Vs[5]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).r[k];
				VMin1[k]=pTLine.DataList.get(0).r[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).r[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[6]=VMax;
			Min0Vs[6]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).ZP[k];
				VMin1[k]=pTLine.DataList.get(0).ZP[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).ZP[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[7]=VMax;
			Min0Vs[7]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).J[k];
				VMin1[k]=pTLine.DataList.get(0).J[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).J[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[8]=VMax;
			Min0Vs[8]=VMin;
			
			//设定曲线显示区间大小
			if(Datasize==1)//Datasize为当前点数
			{
				// With one point left the X span is that point; with more points minX and maxX
				// keep their previous values.
				pTLine.maxX=pTLine.minX=pTLine.DataList.get(0).Xpos;//Xpos点距离
			}
			//将信息显示在屏幕上
			SetValueView(pTLine);//参数Table显示数据set值表
			SetConstView(pTLine);//参数Table显示数据常数表
			
			// Applies the recomputed range for the shown type; the panels were already refreshed
			// above.
			mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);

			mChartView.repaint();
		}
	}

	/**
	 * Deletes an only-SP point; order here is the DataList index, which is also the series index
	 * because the whole list is plotted. The pointers are shifted as in DeletePoint, using only
	 * the SP value Date[0], and only range slot 0 is recomputed.
	 */
	public void OnlySpDeletePoint(TLine tline,final int order,final int deletNum){
		// List and series lose the same index, which keeps them aligned.
		tline.DataList.remove(order);
			mCurrentSeries.remove(order);
			int size = tline.DataList.size();
			if(size == 0){
				tline.minX = 0;
				tline.maxX = 0;
				tline.CurPointData = null;
				tline.Last1PointData = null;
				tline.Last2PointData = null;
				tline.ValueList = null;
				tline.Last1ValueList = null;
				tline.Last2ValueList = null;
				mChartXYRangeSettings.set(mRenderer,tline.minX,tline.maxX,
						Min0Vs[iShowType],Max0Vs[iShowType]);
				
				return;
			}
			else{
				int i;
				// Deleting the current point makes orders deletNum-1, -2 and -3 the current, Last1
				// and Last2 points; each search leaves i equal to size when nothing matches.
				if(tline.CurPointData!=null&&tline.CurPointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.CurPointData  = tline.DataList.get(i);
							try
							{
								// The order read is the one just matched, so the file read returns
								// that point's record.
								tline.mContent.mData.order = deletNum-1;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e) 
				    		{
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					// No point with the preceding order exists, so the current point and its
					// values are cleared.
					if(i==size){
						tline.CurPointData = null;
						tline.ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -2){
							tline.Last1PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -2;									
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last1ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last1PointData = null;
						tline.Last1ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -3){
							tline.Last2PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -3;								
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e) {
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}					
			
				}
				else if(tline.Last1PointData!=null&&tline.Last1PointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.Last1PointData  = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum-1;								
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last1ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last1PointData = null;
						tline.Last1ValueList = null;
					}
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum -2){
							tline.Last2PointData = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum -2;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
			    			}
				    		catch (FileNotFoundException e) {
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}					
				}
				else if(tline.Last2PointData!=null&&tline.Last2PointData.order==deletNum){
					for(i=0;i<size;i++){
						if(tline.DataList.get(i).order == deletNum-1){
							tline.Last2PointData  = tline.DataList.get(i);
							try{
								tline.mContent.mData.order = deletNum-1;
								ElecApplication.FileRW.fileReadAndWrite("r", (byte) 5, tline);						
								ArrayList<Float> ParamValueList = new ArrayList<Float>();
								ParamValueList.add(tline.mContent.mData.Date[0]);									
								tline.Last2ValueList = ParamValueList;
							}
				    		catch (FileNotFoundException e){
				    			e.printStackTrace();
				    		}
							break;
						}
					}
					if(i==size){
						tline.Last2PointData = null;
						tline.Last2ValueList = null;
					}
				}
				
				// Only-SP lines have just slot 0, so only the SP extremes are recomputed.
				float max= tline.DataList.get(0).SP[0],min=max;
				for(i=1;i<size;i++){
					float a = tline.DataList.get(i).SP[0];
					if(a>max)
						max = a;
					else if(a<min)
						min = a;
				}
				Max0Vs[0] = (double) max;
				Min0Vs[0] = (double) min;
				// With one point left the X span collapses onto it.
				if(tline.DataList.size()==1)
					tline.minX = tline.maxX = tline.DataList.get(0).Xpos;
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
			// Uses slot iShowType, which OnlySpInitCurve set to 0 when the line was chosen.
			mChartXYRangeSettings.set(mRenderer,tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
			mChartView.repaint();									
		}
	}
	/**
	 * For a non-null line it installs the only-SP init and update strategies and draws the line; a
	 * null line reuses the existing init strategy to clear the chart, or does nothing if none was
	 * set.
	 */
	public void SetOnlySpInitCurve(TLine tline)
	{		
		if(tline == null){
			if(mInitCurve != null){
				mInitCurve.set(tline);
			}
		}
		else{
			mInitCurve = new OnlySpInitCurve();
			mInitCurve.set(tline);
			mupdateCurveDate = new OnlySpSingleUpdate();
		}
	}
	
	
	/**
	 * Chooses the init and update strategies for the line's device: height strategies for the VES
	 * types, two-channel strategies for CpFlag 3 or T_QUADR_ID, and the whole-line single-channel
	 * strategy otherwise. set draws the line at once.
	 */
	public void SetInitCurve(TLine tline)
	{				
		if(tline == null){
			if(mInitCurve != null){
				mInitCurve.set(tline);
			}
		}
		else{
			switch(tline.mHeadInfo.mHEAD.testDev){
			// 4P and 5P VES always plot one channel for the current point number.
			case ElecApplication.T_4P_VES:
			case ElecApplication.T_5P_VES:
			{
				mInitCurve = new ProHeightInitCurve();
				mInitCurve.set(tline); 
				mupdateCurveDate = new SingleUpdate();
			}
			break;
			// 3P VES plots two channels when CpFlag is 3 and one channel otherwise, in both cases
			// for the current point number.
			case ElecApplication.T_3P_VES:
			{
				if(tline.mHeadInfo.mHEAD.CpFlag == 3){
					mInitCurve = new CpHeightInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new CpUpdate();
				}
				else{
					mInitCurve = new ProHeightInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new SingleUpdate();
				}
			}
			break;
			// The 3P profile plots the whole line, with two channels when CpFlag is 3.
			case ElecApplication.T_3P_PRFL:
			{
				if(tline.mHeadInfo.mHEAD.CpFlag == 3){
					mInitCurve = new CpInitCurve();
					mInitCurve.set(tline);
					mupdateCurveDate = new CpUpdate();
				}
				else{
					mInitCurve = new ProInitCurve();
					mInitCurve.set(tline); 
					mupdateCurveDate = new SingleUpdate();
				}
			}
			break;
			// T_QUADR_ID is always drawn as two channels restricted to the current point number.
			case ElecApplication.T_QUADR_ID:
			{
				mInitCurve = new CpHeightInitCurve();
				mInitCurve.set(tline);
				mupdateCurveDate = new CpUpdate();
			}
			break;
			default:
				mInitCurve = new ProInitCurve();
				mInitCurve.set(tline);
				mupdateCurveDate = new SingleUpdate();
				break;
			}
		}
				
	}
	
	/**
	 * Refreshes the drawing for the current run through the installed strategy; a line must have
	 * been set first, since mInitCurve is used directly.
	 */
	public void SetInitCurve(TLine tline, float pNum)
	{
		mInitCurve.set(tline, pNum); 
	}
	/**
	 * Redraws both series from DataList[start, start+lengh) for a two-channel line. SP fills only
	 * the main series; other types put index 0 in series a and index 1 in series b. setLogStat
	 * runs before any point is added so the right add strategy is used. Titles and ranges read the
	 * field iShowType, and callers pass that same value.
	 */
	public void updateCurve(TLine tline,int iShowtype,int CpFlag,int start,int lengh) {
		tline.mstart = start;
		tline.mlengh = lengh;
		// Both series are cleared first, so each call fully replaces what was plotted.
		mCurrentSeries.clear();
		mCurrentSeriesb.clear();		
		setLogStat(tline,iShowtype);
		switch(iShowtype){
		case 0:{
			mCurrentSeries.setTitle(TileStr[iShowType]);
			// The range is taken from the start and length arguments, not from the line's stored
			// slice.
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[0]);
			}
		}
		break;
		case 1:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[1]);
			}
		}
		break;
		case 2:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[1]);
			}
		}
		break;
		case 3:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[1]);
			}
		}
		break;
		case 4:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[1]);
			}
		}
		break;
		case 5:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[1]);
			}
		}
		break;
		case 6:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[1]);
			}
		}
		break;
		case 7:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[1]);
			}
		}
		break;
		case 8:{
			mCurrentSeries.setTitle(TileStr[iShowType]+"a");
			mCurrentSeriesb.setTitle(TileStr[iShowType]+"b");
			for (int i = start; i < start+lengh; i++) {				
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[0]);
				maddPoint.add(mCurrentSeriesb, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[1]);
			}
		}
		break;
		}		
		// The chart title shows the type name; the mark-line listener later replaces it while the
		// mark line is on a point.
		setChartSettings(mRenderer, 
				TileStr[iShowType],
				getActivity().getResources().getString(R.string.word_mpos),
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
		// The Y label padding is half the width of the longer of the max and min labels: 123.4 and
		// -2.0 give 5 and 4 characters, so the padding is minus 2.5 digit widths.
		TextPaint pFont=new TextPaint();
		pFont.setTextSize(16*mDensity );		
		float tw=Layout.getDesiredWidth("0", pFont);		
		int l1=String.format("%.1f", Max0Vs[iShowType]).length();
		int l2=String.format("%.1f", Min0Vs[iShowType]).length();
		mRenderer.setYLabelsPadding(-1*tw*Math.max(l1, l2)/2F);	
			// Axis bounds come from the line's X span and the stored Y range of the shown type.
			mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
		mChartView.repaint();
	}

	/**
	 * Only-SP redraw: one series of SP values, range slot 0, no X axis title, and the label
	 * padding is left as it was.
	 */
	public void updateOnlySpCurve(TLine tline,int iShowtype,int start,int lengh) {
		tline.mstart = start;
		tline.mlengh = lengh;
		String[] TileStr = {"SP","ps","M1","G1","TH","D","r","ZP","J"};
		// Show type 0 is passed so setLogStat never picks the log-Y mapping it uses for type 1.
		setLogStat(tline,0);
		mCurrentSeries.clear();
		mCurrentSeries.setTitle(TileStr[0]);
		for (int i = start; i < start+lengh; i++) {
			maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[0]);
		}
		setChartSettings(mRenderer, 
				TileStr[0],
				"",
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
	    mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
	    		Min0Vs[0],Max0Vs[0]);
		mChartView.repaint();
	}
	/**
	 * Single-channel redraw of DataList[start, start+lengh), reading index 0 of the chosen value
	 * array into the main series only.
	 */
	public void updateCurve(TLine tline, int iShowtype, final int start, final int lengh)
	{
		tline.mstart = start;
		tline.mlengh = lengh;
		String[] TileStr = {"SP","ps","M1","G1","TH","D","r","ZP","J"};
		setLogStat(tline,iShowtype);
		mCurrentSeries.clear();
		mCurrentSeries.setTitle(TileStr[iShowType]);
		switch(iShowtype){
		case 0:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).SP[0]);
			}
		}
		break;
		case 1:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ps[0]);
			}
		}
		break;
		case 2:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).M1[0]);
			}
		}
		break;
		case 3:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).G1[0]);
			}
		}
		break;
		case 4:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).TH[0]);
			}
		}
		break;
		case 5:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).D[0]);
			}
		}
		break;
		case 6:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).r[0]);
			}
		}
		break;
		case 7:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).ZP[0]);
			}
		}
		break;
		case 8:{
			for (int i = start; i < start+lengh; i++) {
				maddPoint.add(mCurrentSeries, tline.DataList.get(i).Xpos, (double)tline.DataList.get(i).J[0]);
			}
		}
		break;
		}
		setChartSettings(mRenderer, 
				TileStr[iShowType],
				getActivity().getResources().getString(R.string.word_mpos),
				"", 
				Color.LTGRAY, 
				Color.rgb(124, 252, 0));
		TextPaint pFont=new TextPaint();
		pFont.setTextSize(16*mDensity );		
		float tw=Layout.getDesiredWidth("0", pFont);		
		int l1=String.format("%.1f", Max0Vs[iShowType]).length();
		int l2=String.format("%.1f", Min0Vs[iShowType]).length();
		mRenderer.setYLabelsPadding(-1*tw*Math.max(l1, l2)/2F);	
			mChartXYRangeSettings.set(mRenderer, tline.minX,tline.maxX,
					Min0Vs[iShowType],Max0Vs[iShowType]);
		mChartView.repaint();
	}

	/**
	 * For the VES types and T_QUADR_ID the X axis is log10; type 1 also gets a log10 Y axis. Other
	 * devices use linear axes. Both strategies are replaced here, so this must run before points
	 * are added: an X of 100 is stored as 2 under the height strategies.
	 */
	public void setLogStat(TLine currentTline,int showType)
	{
		int dev = currentTline.mHeadInfo.mHEAD.testDev;
		if (dev == ElecApplication.T_4P_VES || dev == ElecApplication.T_3P_VES
				|| dev == ElecApplication.T_5P_VES
				|| dev == ElecApplication.T_QUADR_ID)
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

	/**
	 * Creates the chart view once inside R.id.chart and hooks up the mark line; a later call only
	 * repaints.
	 */
	private void onIniChart()
	{
		if (mChartView == null)
		{
			LinearLayout layout = (LinearLayout) m_View.findViewById(R.id.chart);
			mChartView = ChartFactory.getLineChartView(getActivity(), mDataset, mRenderer);
			// The chart gets MainActivity's view pager, which this chart view requires.
			mChartView.setViewPager(((MainActivity) getActivity()).mViewPager);
			mRenderer.setClickEnabled(true);
			// Raises the selectable buffer set in onCreateView from 5 to 10.
			mRenderer.setSelectableBuffer(10);// 设定范围
			
			mChartView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			
			mRenderer.addMarkLineListener(new MarkLineListener() {

				@Override
				public void markValues(List<SeriesSelection> points) {
					// A null selection restores the plain type title.
					if (points == null)
					{
						mRenderer.setChartTitle(TileStr[iShowType]);
					}
					else if (points.size() > 0)
					{
						StringBuilder buf = new StringBuilder();
						buf.append(getActivity().getResources().getString(R.string.word_point));
						// Locale.ENGLISH keeps a dot as the decimal separator; an X of 12.5 reads
						// "12.50" followed by two line breaks.
						buf.append(String.format(Locale.ENGLISH, "%.2f \n\n", points.get(0).getXValue()));
						for (int i = 0; i < points.size(); i++)
						{
							buf.append(getActivity().getResources().getString(R.string.word_value));
							// One value line per series under the mark line, three decimals each.
							buf.append(String.format(Locale.ENGLISH, "%.3f \n", points.get(i).getValue()));				
						}
						mRenderer.setChartTitle(buf.toString());
					}
				}
			});
			// The chart fills the R.id.chart layout.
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
	
	/**
	 * Sets the title, both axis titles, the axis color and the label color in one call; the
	 * mark-line listener overwrites the title while points are marked.
	 */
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

	/**
	 * Request code 1 with RESULT_OK copies PolarArray, increnum and startnum from the "jiju" extra
	 * into the current line. showValue's JudgeFlag branch reads them when it advances to the next
	 * point. Every screen opened here with code 1 reaches this branch when it returns RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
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
	/**
	 * Sets the mShowing field that the dialog class's superclass declares; for an AlertDialog that
	 * is Dialog. Any reflection failure is printed and the button click then closes the dialog as
	 * usual.
	 */
	static void setClosable(DialogInterface dialog,boolean b) 
	{
        // 通过反射修改对话框的 mShowing 属性
        try {
            Field field = null;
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
		// Picks a pattern by type. "0+" accepts "0" and "3.5"; "+" rejects "0" and "0.0"; "-0"
		// accepts "-2" and "0.00"; "-" requires a nonzero negative; any other type, such as "",
		// accepts "-12.5" but rejects ".5", "5." and "+5".
		String eL;
		if (type.equals("0+"))	//非负浮点数
		{
			eL = "^\\d+(\\.\\d+)?$";
		}
		else if (type.equals("+"))	//正浮点数
		{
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
		
        // The pattern is compiled on each call, and matches() tests the whole string, so
        // surrounding spaces fail.
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(value);
        return m.matches();
    }
    
    /**
     * Reloads every heading and button text after a language switch, then rebuilds the value and
     * parameter panels, whose labels come from localized strings too.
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

    /**
     * Two-channel strategy restricted to the current point number (mHEAD.pNum). Used for 3P VES
     * with CpFlag 3 and for T_QUADR_ID lines.
     */
    public class CpHeightInitCurve extends InitCurve {

    	/**
    	 * Resets iShowType and the range arrays, detaches the secondary series, and for a non-null
    	 * line finds the run of mHEAD.pNum, makes its last point current and draws it. A null line
    	 * shows only the empty SP chart.
    	 */
    	protected void set(TLine tline){
    		iShowType = 0;
    		// One range slot per chart type listed in R.array.pic_type.
    		int iCount = getResources().getStringArray(R.array.pic_type).length;
    		Max0Vs = new double[iCount];
    		Min0Vs = new double[iCount];
    		
	 		mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
	 		spinner_cur.setSelection(iShowType, true);
	    	 if(tline != null)
	    	 {
				 // T_QUADR_ID lines have their point parameters set elsewhere, so the
				 // measure-point button is disabled for them.
				 if(tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID) {
					m_MeasPointButton.setEnabled(false);
				} else {
					m_MeasPointButton.setEnabled(true);
				 }

				 int Len = tline.DataList.size();
				 int Len2 = 0;
				 int k = 0;
				 // DataList is in ascending PNum; with PNums [1,1,2,2,2,3] and pNum 2, k stops at
				 // 5, Len2 is 3, tt1 is 2 and tt2 is 4.
				 for (k = 0; k < Len; k++) {
					if (tline.DataList.get(k).PNum == tline.mHeadInfo.mHEAD.pNum) {
						Len2++;
					} else if (tline.DataList.get(k).PNum > tline.mHeadInfo.mHEAD.pNum) {
						break;
					}
				}
				int tt1 = k - Len2;
				int tt2 = k - 1;
				 // No points yet for this number: X collapses to 0 and the Y slots stay at the
				 // zeros of the new arrays.
				 if(Len2 == 0)
				 {
					 tline.minX = 0;
					tline.maxX = 0;
					updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
				 }
				 else
				 {
					 tline.minX = tline.DataList.get(tt1).Xpos;
					 tline.maxX = tline.DataList.get(tt2).Xpos;
					 // The run's last point becomes current, and its number and polar values are
					 // copied back into the line.
					 tline.CurPointData = tline.DataList.get(tt2);
					 tline.position = tline.CurPointData.PNum;
					 // All polar entries except the last are copied by position and the last goes
					 // to Polar[4], the reverse of the mapping in saveData.
					 System.arraycopy(tline.CurPointData.Polar, 0,tline.Polar, 0, tline.CurPointData.Polar.length - 1);
					 tline.Polar[4] = tline.CurPointData.Polar[tline.CurPointData.Polar.length-1];
					//SP曲线
					 float fMax = tline.DataList.get(tt1).SP[0];
					 float fMin = fMax;
					 // Scans the rest of the run; k is one past its end.
					 for (int i = tt1 + 1; i < k; i++) {

						float fDate = tline.DataList.get(i).SP[0];
						if(fDate>fMax) fMax=fDate;
						else if(fDate<fMin) fMin=fDate;
					}
					Max0Vs[0] = fMax;
					Min0Vs[0] = fMin;

					//PS曲线
					 int VLen = tline.DataList.get(0).ps.length;
					 // Per-channel extremes over the run, then merged so one Y range covers both
					 // series.
					 float[] pMax = new float[VLen];
					 float[] pMin = new float[VLen];
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).ps[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).ps[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[1] = fMax;
					Min0Vs[1] = fMin;

					//M1曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).M1[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).M1[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[2] = fMax;
					Min0Vs[2] = fMin;

					//G1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).G1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).G1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[3] = fMax;
					Min0Vs[3] = fMin;

					//TH曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).TH[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).TH[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					 Max0Vs[4] = fMax;
					 Min0Vs[4] = fMin;

					//D曲线
					 for(int i=0; i<VLen; i++) {
						 pMax[i] = tline.DataList.get(tt1).D[i];
						 pMin[i] = pMax[i];
						 for (int j = tt1 + 1; j < k; j++) {
							 float fDate = tline.DataList.get(j).D[i];
							 if (fDate > pMax[i]) pMax[i] = fDate;
							 else if (fDate < pMin[i]) pMin[i] = fDate;
						 }
					 }
					 fMax = pMax[0];
					 fMin = pMin[0];
					 for(int i=1; i<VLen; i++) {
						 if(pMax[i] > fMax) fMax = pMax[i];
						 if(pMin[i] < fMin) fMin = pMin[i];
					 }
					Max0Vs[5] = fMax;
					Min0Vs[5] = fMin;

					//r曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).r[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).r[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[6] = fMax;
					Min0Vs[6] = fMin;

					//ZP曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ZP[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ZP[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[7] = fMax;
					Min0Vs[7] = fMin;

					//J曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).J[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).J[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[8] = fMax;
					Min0Vs[8] = fMin;

					 // The spinner is set back to SP before the draw, matching iShowType 0.
					 spinner_cur.setSelection(0, true);
					 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
				 }

	    	 }
	    	 else
	    	 {
	    		 // No line: only the SP title and axis settings are applied to an empty chart.
	    		 setChartSettings(mRenderer,"SP", getActivity().getResources().getString(R.string.word_mpos), "", Color.LTGRAY, Color.rgb(124, 252, 0));
	    		 mChartView.repaint();
	    	 }
    	}
     	/**
     	 * Refreshes the run of mHEAD.pNum without resetting iShowType, the spinner or the current
     	 * point; the ranges are recomputed into the existing arrays.
     	 */
     	protected void set(TLine tline,float pNum){
	  		 mCurrentSeries.clear();
			 mCurrentSeriesb.clear();
             int Len = tline.DataList.size();
             int Len2 = 0;
             int k = 0;
			 for(k=0;k<Len;k++)
			 {
				 if(tline.DataList.get(k).PNum == tline.mHeadInfo.mHEAD.pNum)
					 Len2++;
				 else if(tline.DataList.get(k).PNum>tline.mHeadInfo.mHEAD.pNum)
					 break;
			 }
             int tt1 = k - Len2;
             int tt2 = k - 1;
	 		 if(Len2 != 0)
		     {
				 	tline.minX = tline.DataList.get(tt1).Xpos;
				 	tline.maxX = tline.DataList.get(tt2).Xpos;
				 //SP曲线
					float fMax = tline.DataList.get(tt1).SP[0];
					float fMin = fMax;
					for (int i = tt1 + 1; i < k; i++) {

						float fDate = tline.DataList.get(i).SP[0];
						if(fDate>fMax) fMax=fDate;
						else if(fDate<fMin) fMin=fDate;
					}
					Max0Vs[0] = fMax;
					Min0Vs[0] = fMin;

				 //PS曲线
					int VLen = tline.DataList.get(0).ps.length;
					float[] pMax = new float[VLen];
					float[] pMin = new float[VLen];
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ps[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ps[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[1] = fMax;
					Min0Vs[1] = fMin;

				 //M1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).M1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).M1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[2] = fMax;
					Min0Vs[2] = fMin;

				 //G1曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).G1[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).G1[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[3] = fMax;
					Min0Vs[3] = fMin;

                 //TH曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).TH[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).TH[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[4] = fMax;
					Min0Vs[4] = fMin;

				 //D曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).D[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).D[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[5] = fMax;
					Min0Vs[5] = fMin;

				 //r曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).r[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).r[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[6] = fMax;
					Min0Vs[6] = fMin;

				 //ZP曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).ZP[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).ZP[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[7] = fMax;
					Min0Vs[7] = fMin;

				 //J曲线
					for(int i=0; i<VLen; i++) {
						pMax[i] = tline.DataList.get(tt1).J[i];
						pMin[i] = pMax[i];
						for (int j = tt1 + 1; j < k; j++) {
							float fDate = tline.DataList.get(j).J[i];
							if (fDate > pMax[i]) pMax[i] = fDate;
							else if (fDate < pMin[i]) pMin[i] = fDate;
						}
					}
					fMax = pMax[0];
					fMin = pMin[0];
					for(int i=1; i<VLen; i++) {
						if(pMax[i] > fMax) fMax = pMax[i];
						if(pMin[i] < fMin) fMin = pMin[i];
					}
					Max0Vs[8] = fMax;
					Min0Vs[8] = fMin;

			 	 	 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
		     }
		     else
             {
                 tline.minX = 0;
                 tline.maxX = 0;
                 updateCurve(tline, iShowType, tline.mHeadInfo.mHEAD.CpFlag,tt1,Len2);
             }
    	}
    }

	/**
	 * Two-channel strategy for the whole line, used for the 3P profile with CpFlag 3.
	 */
	public class CpInitCurve extends InitCurve
	{
		/**
		 * Resets iShowType and the range arrays, detaches the secondary series, restores the
		 * current point's polar values, and recomputes the extremes over every point before
		 * drawing the whole list.
		 */
		protected void set(final TLine newTline) 
		{
			iShowType = 0;
			
			m_MeasPointButton.setEnabled(true);
			int len = getResources().getStringArray(R.array.pic_type).length;
			Max0Vs = new double[len];
			Min0Vs = new double[len];
			
			mDataset.removeSeries(mCurrentSeriesb);												
			mRenderer.removeSeriesRenderer(mCurrentRendererb);
			
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			
			spinner_cur.setSelection(iShowType,true);
			
			if(newTline == null)
			{
				setChartSettings(mRenderer, "SP", getActivity().getResources().getString(R.string.word_mpos),
						 "", Color.LTGRAY, Color.rgb(124, 252, 0) ); //标题、X坐标名、Y坐标名、坐标轴颜色、刻度字体颜色
				
				mChartView.repaint();
			}
			else
			{
				int count1 = newTline.DataList.size();
				
				// An empty line draws nothing and collapses the X span to 0.
				if(count1 == 0)
				{
					newTline.minX = 0;
					newTline.maxX = 0;
					
					updateCurve(newTline,iShowType, newTline.mHeadInfo.mHEAD.CpFlag,0,0); 
					
					return;
				}
				
				int i,k;

				// The insertion helpers keep DataList in ascending order, so the first and last
				// Xpos bound the X axis.
				newTline.minX = newTline.DataList.get(0).Xpos;
				newTline.maxX = newTline.DataList.get(count1 - 1).Xpos;
				
				// The current point's values are copied back so the next measurement continues
				// from them.
				if(newTline.CurPointData != null)
				{
					newTline.position = newTline.CurPointData.PNum;
					
					System.arraycopy(newTline.CurPointData.Polar,0,newTline.Polar,0,newTline.CurPointData.Polar.length -1);
					if(newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_SET_K )
						newTline.Polar[0] = newTline.CurPointData.Polar[0];
					newTline.Polar[4] = newTline.CurPointData.Polar[newTline.CurPointData.Polar.length - 1];
				}
				
				// The channel count is taken from the first point's ps array and used for every
				// value kind.
				int lens = newTline.DataList.get(0).ps.length;
				float value1,max,min;
				
				max = newTline.DataList.get(0).SP[0]; min = max;												
				for(i=1; i<count1; i++)
				{
					value1 = newTline.DataList.get(i).SP[0];
					
					if(value1 > max)
						max = value1;
					else
					if(value1 < min)
						min = value1;
				}
				Max0Vs[0] = max;
				Min0Vs[0] = min;
					
				float[] max1 = new float[lens];
				float[] min1 = new float[lens];
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).ps[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).ps[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[1] = max;
				Min0Vs[1] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).M1[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).M1[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[2] = max;
				Min0Vs[2] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).G1[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).G1[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[3] = max;
				Min0Vs[3] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).TH[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).TH[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
									
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[4] = max;
				Min0Vs[4] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).D[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).D[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[5] = max;
				Min0Vs[5] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).r[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).r[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[6] = max;
				Min0Vs[6] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).ZP[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).ZP[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[7] = max;
				Min0Vs[7] = min;
				
				for(k=0; k<lens; k++)
				{
					max1[k] = newTline.DataList.get(0).J[k]; 
					min1[k] = max1[k];									
					for(i=1; i<count1; i++)
					{
						value1 = newTline.DataList.get(i).J[k];
						
						if(value1 > max1[k])
							max1[k] = value1;
						else
						if(value1 < min1[k])
							min1[k] = value1;
					}
					
				}
				
				max = max1[0];
				min = min1[0];
				for(i=1; i<lens; i++)
				{
					if(max1[i] > max)	max = max1[i];
					if(min1[i] < min)	min = min1[i];
				}
				Max0Vs[8] = max;
				Min0Vs[8] = min;
				
				// A single point gives a zero-width X span at its position.
				if(newTline.DataList.size() == 1)
				{
					newTline.maxX = newTline.minX = newTline.DataList.get(0).Xpos;
				}
					
				spinner_cur.setSelection(iShowType,true);
				
				// Draws the whole list, from index 0 to count1.
				updateCurve(newTline,iShowType,newTline.mHeadInfo.mHEAD.CpFlag,0,count1);
			}
		}

		/**
		 * Not used for whole-line drawing; refreshes go through the update strategy instead.
		 */
		@Override
		protected void set(TLine tline, float add) {
		}
	}

	
	/**
	 * Two-channel range updates for the slice that the Handle methods report.
	 */
	public class CpUpdate extends updateCurveDate
	{
		/**
		 * After a replacement, every range slot and the X span are recomputed from DataList[start,
		 * start+c), merging both channels per value kind.
		 */
		public void cover(final TLine tline, final TLine.pointData newPointData, final int start, final int c)
		{
			int i,k;
			int end = start + c;
			
			// The slice's first and last Xpos become the X bounds.
			tline.minX = tline.DataList.get(start).Xpos;//对象变量轴坐标起始点X
			tline.maxX = tline.DataList.get(end - 1).Xpos;//对象变量轴坐标终点X
											
			float max = tline.DataList.get(start).SP[0]; float min = max;							
			
			float value2;
			for(i=start+1; i<end; i++)
			{
				value2 = tline.DataList.get(i).SP[0];

				if(value2 > max)
					max = value2;
				else
				if(value2 < min)
					min = value2;
			}
			
			Max0Vs[0] = max;
			Min0Vs[0] = min;
			
			// Channel count taken from the first point, as in the init strategies.
			int lens = tline.DataList.get(0).ps.length;
			float[] max1 = new float[lens];
			float[] min1 = new float[lens];
			
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).ps[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).ps[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}

			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[1] = max;
			Min0Vs[1] = min;
			
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).M1[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).M1[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[2] = max;
			Min0Vs[2] = min;
			
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).G1[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).G1[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[3] = max;
			Min0Vs[3] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).TH[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).TH[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			Max0Vs[4] = max;
			Min0Vs[4] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).D[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).D[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[5] = max;
			Min0Vs[5] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).r[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).r[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[6] = max;
			Min0Vs[6] = min;
					
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).ZP[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).ZP[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
					
			Max0Vs[7] = max;
			Min0Vs[7] = min;
			
			
			for(k=0; k<lens; k++)
			{
				max1[k] = tline.DataList.get(start).J[k]; 
				min1[k] = max1[k];									
				for(i=start+1; i<end; i++)
				{
					value2 = tline.DataList.get(i).J[k];

					if(value2 > max1[k])
						max1[k] = value2; 
					else
					if(value2 < min1[k])
						min1[k] = value2; 
				}
				
			}
			
			max = max1[0];
			min = min1[0];
			for(i=1; i<lens; i++)
			{
				if(max1[i] > max)	max = max1[i];
				if(min1[i] < min)	min = min1[i];
			}
			
			Max0Vs[8] = max;
			Min0Vs[8] = min;

			// The recomputed range for the shown type is applied before the repaint.
			mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
			mChartView.repaint();
		}

		/**
		 * After an insertion, the new point's channel-a and channel-b values are sorted into a max
		 * and a min per type; with ps a 3 and b 7 that gives 7 and 3. SP has one channel, so both
		 * hold its value.
		 */
		public void add(final TLine tline, final TLine.pointData newPointData, final int start, final int c)
		{
			int i;
			float max1[] = new float[9];
			float min1[] = new float[9];
			
			max1[0] = newPointData.SP[0];
			min1[0] = max1[0];
			
			max1[1] = newPointData.ps[0];
			min1[1] = newPointData.ps[1];
			
			if(max1[1] < min1[1])
			{
				float tempV = max1[1];
				max1[1] = min1[1];
				min1[1] = tempV;
			}
			
			max1[2] = newPointData.M1[0];
			min1[2] = newPointData.M1[1];
			
			if(max1[2] < min1[2])
			{
				float tempV = max1[2];
				max1[2] = min1[2];
				min1[2] = tempV;
			}
											
			max1[3] = newPointData.G1[0];
			min1[3] = newPointData.G1[1];
			
			if(max1[3] < min1[3])
			{
				float tempV = max1[3];
				max1[3] = min1[3];
				min1[3] = tempV;
			}
			
			max1[4] = newPointData.TH[0];
			min1[4] = newPointData.TH[1];
			
			if(max1[4] < min1[4])
			{
				float tempV = max1[4];
				max1[4] = min1[4];
				min1[4] = tempV;
			}
									
			max1[5] = newPointData.D[0];
			min1[5] = newPointData.D[1];
			
			if(max1[5] < min1[5])
			{
				float tempV = max1[5];
				max1[5] = min1[5];
				min1[5] = tempV;
			}
			
			max1[6] = newPointData.r[0];
			min1[6] = newPointData.r[1];
			
			if(max1[6] < min1[6])
			{
				float tempV = max1[6];
				max1[6] = min1[6];
				min1[6] = tempV;
			}
			
			max1[7] = newPointData.ZP[0];
			min1[7] = newPointData.ZP[1];
			
			if(max1[7] < min1[7])
			{
				float tempV = max1[7];
				max1[7] = min1[7];
				min1[7] = tempV;
			}
			
			max1[8] = newPointData.J[0];
			min1[8] = newPointData.J[1];
			
			if(max1[8] < min1[8])
			{
				float tempV = max1[8];
				max1[8] = min1[8];
				min1[8] = tempV;
			}

											
			// A slice longer than one point widens the stored ranges with the new values.
			if(c != 1)
			{
				for(i=0;i<9;i++)
				{
					if(max1[i] > Max0Vs[i])
						Max0Vs[i] = max1[i];
					
					if(min1[i] < Min0Vs[i])
						Min0Vs[i] = min1[i];
				}	   											

				// Only one side of the X span changes per call, since a point beyond maxX cannot
				// also lie below minX.
				if(newPointData.Xpos > tline.maxX) tline.maxX = newPointData.Xpos;
				else
				if(newPointData.Xpos < tline.minX) tline.minX = newPointData.Xpos;
											
				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
				mChartView.repaint();
			}	//continuous data
			else	//one point data update
			{
				// A slice of one point replaces every range with that point's values and collapses
				// the X span onto it.
				tline.maxX = tline.minX = tline.DataList.get(start).Xpos;
	

			   	Max0Vs[0] = max1[0];	Min0Vs[0] = min1[0];
			   	Max0Vs[1] = max1[1];	Min0Vs[1] = min1[1];
			   	Max0Vs[2] = max1[2];	Min0Vs[2] = min1[2];
			   	Max0Vs[3] = max1[3];	Min0Vs[3] = min1[3];
			   	Max0Vs[4] = max1[4];	Min0Vs[4] = min1[4];
			   	Max0Vs[5] = max1[5];	Min0Vs[5] = min1[5];
			   	Max0Vs[6] = max1[6];	Min0Vs[6] = min1[6];
			   	Max0Vs[7] = max1[7];	Min0Vs[7] = min1[7];
			   	Max0Vs[8] = max1[8];	Min0Vs[8] = min1[8];

																
				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX, Min0Vs[iShowType], Max0Vs[iShowType] );
				mChartView.repaint();
			}
		}
	}

	/**
	 * Whole-line strategy for only-SP lines; it keeps a single range slot.
	 */
	public class OnlySpInitCurve extends InitCurve {

		/**
		 * Resets the show type and range arrays, detaches the secondary series, restores the
		 * current point's number and MN, and draws every point's SP value.
		 */
		@Override
		protected void set(TLine newTline) {
			iShowType = 0;

			m_MeasPointButton.setEnabled(true);

			// 为当前选中线重置相关数据
			Max0Vs = new double[1];
			// Only-SP lines plot SP alone, so each array gets one slot.
			Min0Vs = new double[1];

			mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);

			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			spinner_cur.setSelection(iShowType, true);

			if (newTline != null) {
				int num = newTline.DataList.size();
				if (num != 0) {
					newTline.minX = newTline.DataList.get(0).Xpos;
					newTline.maxX = newTline.DataList.get(num - 1).Xpos;

					// Only the point number and Polar[0] are restored, since only-SP points carry
					// only MN.
					if (newTline.CurPointData != null) {
						newTline.position = newTline.CurPointData.PNum;
						newTline.Polar[0]= newTline.CurPointData.Polar[0];

					}

					// SP extremes over the whole list go to slot 0.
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
					// Drawing goes through the only-SP redraw, which uses slot 0 directly.
					updateOnlySpCurve(newTline, iShowType, 0, num);

				} else {
					// Empty line: X collapses to 0 and the empty series is drawn.
					newTline.minX = 0;
					newTline.maxX = 0;
					// 为当前选中线重置相关数据
					updateOnlySpCurve(newTline, iShowType, 0, 0);
				}
			} else

			{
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

	/**
	 * Single-channel strategy restricted to the current point number, used for 4P/5P VES and for
	 * 3P VES without CpFlag 3.
	 */
	public class ProHeightInitCurve extends InitCurve {

		/**
		 * Resets iShowType and the range arrays, finds the run of mHEAD.pNum, makes its last point
		 * current and stores index 0 extremes for every type before drawing the run.
		 */
		@Override
		protected void set(TLine newTline) {

			iShowType = 0;

			m_MeasPointButton.setEnabled(true);

			// 为当前选中线重置相关数据
			int typeCount = getResources().getStringArray(R.array.pic_type).length;

			Max0Vs = new double[typeCount];
			Min0Vs = new double[typeCount];

			mDataset.removeSeries(mCurrentSeriesb);
			mRenderer.removeSeriesRenderer(mCurrentRendererb);

			mCurrentSeries.clear();
			mCurrentSeriesb.clear();
			spinner_cur.setSelection(iShowType, true);

			// 为当前选中线重置相关数据
			if (newTline != null) {

				// The run is selected by the header's next-point number.
				float pNum = newTline.mHeadInfo.mHEAD.pNum;
				int count = 0;
				int i = 0, iendcou = newTline.DataList.size();
				float iMax, iMin;

				// Counts entries equal to pNum and stops at the first larger one; i ends one past
				// the run.
				for (; i < iendcou; i++)// 计算当前圈数的索引范围
				{
					if (newTline.DataList.get(i).PNum == pNum)
						count++;
					else if (newTline.DataList.get(i).PNum > pNum)
						break;
				}
				// With PNums [1,2,2,3] and pNum 2, the count is 2, start is 1 and end is 2.
				int start_index = i - count;// 起始索引
				int end_index = i - 1;// 结束

				if (count != 0) {
					newTline.minX = newTline.DataList.get(start_index).Xpos;
					newTline.maxX = newTline.DataList.get(end_index).Xpos;

					// The run's last point becomes current, and its polar values are restored as
					// in CpHeightInitCurve.
					newTline.CurPointData = newTline.DataList.get(end_index);
					newTline.position = newTline.CurPointData.PNum;

					// 除最后一项外按位复制，最后一项放入 Polar[4]
					System.arraycopy(newTline.CurPointData.Polar, 0, newTline.Polar, 0,
							newTline.CurPointData.Polar.length - 1);
					newTline.Polar[4] = newTline.CurPointData.Polar[newTline.CurPointData.Polar.length - 1];

					// From here on each value kind's extremes are taken over index 0 only, in the
					// order SP, ps, M1, G1, TH, D, r, ZP, J.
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
					// The run is drawn with the single-channel redraw.
					updateCurve(newTline, iShowType, start_index, count);

				} else {
					// No point of the current number: X collapses to 0 and an empty run is drawn.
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
		 * Same range recomputation for the run of mHEAD.pNum, but the show type, spinner and
		 * current point stay as they are.
		 */
		@Override
		protected void set(TLine tline, float pNum) {
			// 直接更新该线的该圈数的所有信息
			mCurrentSeries.clear();
			mCurrentSeriesb.clear();// 清空绘图类实例

			int iendcou = tline.DataList.size();

			float pAutoNum = tline.mHeadInfo.mHEAD.pNum;
			int count = 0;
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
				// The redraw uses the current iShowType, so the user's chosen view stays on
				// screen.
				updateCurve(tline, iShowType, start_index, count);

			} else {
				tline.minX = 0;
				tline.maxX = 0;
				updateCurve(tline, iShowType, start_index, count);
			}

		}

	}
	
	/**
	 * Single-slot range updates for only-SP lines, used for the whole-list slice the only-SP
	 * Handle methods report.
	 */
	public class OnlySpSingleUpdate extends updateCurveDate{
		
		/**
		 * With one point in the slice the range and X span collapse onto it; otherwise both are
		 * widened by the new point.
		 */
		@Override
		public void add(TLine tline, TLine.pointData newPoint,int start_index,int count) {
			if (count == 1) {
				tline.maxX = tline.minX = tline.DataList.get(start_index).Xpos;

				Max0Vs[0] = Min0Vs[0] = newPoint.SP[0];

				mChartXYRangeSettings.set(mRenderer, tline.minX, tline.maxX,
						Min0Vs[iShowType], Max0Vs[iShowType]);

				mChartView.repaint();

			} else {
				// Widening by one value: the max or the min moves, never both.
				if (newPoint.SP[0] > Max0Vs[0]) {
					Max0Vs[0] = newPoint.SP[0];

				} else if (newPoint.SP[0] < Min0Vs[0]) {
					Min0Vs[0] = newPoint.SP[0];

				}

				// X is widened on one side in the same way.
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

		/**
		 * After a replacement the SP extremes and the X span are recomputed over the reported
		 * slice.
		 */
		@Override
		public void cover(TLine tline, TLine.pointData lastPointData, int start_index, int count) {
			// count is a length, so the last index is start_index + count - 1.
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
	 * Linear mapping: points are stored exactly as given.
	 */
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
	 * Log-log mapping used for type 1 on height devices: x 100 and y 0.01 are stored as (2, -2).
	 */
	public class HeightpsAdd extends addPoint {

		@Override
		protected void add(XYSeries mCurrentSeries, double x, double y) {
			mCurrentSeries.add(Math.log10(x), Math.log10(y));
		}

		@Override
		protected void add(XYSeries mCurrentSeries, int index, double x,
				double y) {
			mCurrentSeries.add(index, Math.log10(x), Math.log10(y));
		}

	}

	/**
	 * Log-X mapping for the other types on height devices: x 1000 with y 5 is stored as (3, 5).
	 */
	public class HeightProAdd extends addPoint {

		@Override
		protected void add(XYSeries mCurrentSeries, double x, double y) {
			mCurrentSeries.add(Math.log10(x), y);
		}

		@Override
		protected void add(XYSeries mCurrentSeries, int index, double x,
				double y) {
			mCurrentSeries.add(index, Math.log10(x), y);
		}

	}

	/**
	 * Decade-based X bounds for log-X charts, with linear Y padding of 20% of the span or ±5 when
	 * the span is zero.
	 */
	public class HeightProXYRangeSet extends ChartXYRangeSettings {

		public HeightProXYRangeSet() {

		}

		/**
		 * X min is int(log10(xMin) - 1) and X max is int(log10(xMax) + 1), each truncated toward
		 * zero: xMin 3 and xMax 250 give 0 and 3. A non-positive xMin is treated as 1, which gives
		 * -1.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void set(XYMultipleSeriesRenderer mRenderer, double xMin,
				double xMax, double yMin, double yMax) {
			if (xMax <= 0) {
				xMax = 1;
			}

			mRenderer.setMyXAxisMin(
					(double) (((int) (Math.log10(xMin <= 0 ? 1 : xMin) - 1)) / 1),
					0);
			mRenderer.setMyXAxisMax(
					(double) (((int) (Math.log10(xMax) + 1)) / 1), 0);

			// Y 0 to 10 becomes -2 to 12; a flat value of 4 becomes -1 to 9.
			if (yMin != yMax) {
				mRenderer.setMyYAxisMin(yMin - (yMax - yMin) * 0.2, 0);
				mRenderer.setMyYAxisMax(yMax + (yMax - yMin) * 0.2, 0);
			} else {
				mRenderer.setMyYAxisMin(yMin - 5, 0);
				mRenderer.setMyYAxisMax(yMax + 5, 0);
			}

		}

	}

	/**
	 * Decade-based bounds on both axes for the log-log type 1 view.
	 */
	public class HeightpsXYRangeSet extends ChartXYRangeSettings {

		public HeightpsXYRangeSet() {

		}

		/**
		 * Non-positive inputs are treated as 1 so log10 stays finite; X is bounded as in
		 * HeightProXYRangeSet.
		 */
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

			// Y bounds are the truncated log10 minus or plus one: yMin 0.5 gives -1, and yMax 40
			// gives 2.
			mRenderer.setMyYAxisMin((double) (((int) Math.log10(yMin)) - 1), 0);

			mRenderer.setMyYAxisMax((double) (((int) Math.log10(yMax)) + 1), 0);

		}

	}

    // Pads the axis ranges: 10% on X, 20% on Y, or +/-5 when the range is empty
    public class ProXYRangeSet extends ChartXYRangeSettings {
        /**
         * With X 0 to 100 the axis runs from -10 to 110; with Y 2 to 12 it runs from 0 to 14.
         */
        @Override
        protected void set(XYMultipleSeriesRenderer renderer, double minX, double maxX, double minY, double maxY) {
            if (minX != maxX) {
                renderer.setMyXAxisMin(minX - ((maxX - minX) * 0.1), 0);
                renderer.setMyXAxisMax(maxX + ((maxX - minX) * 0.1), 0);
            } else {
                renderer.setMyXAxisMin(minX - 5, 0);
                renderer.setMyXAxisMax(maxX + 5, 0);
            }
            if (minY != maxY) {
                renderer.setMyYAxisMin(minY - ((maxY - minY) * 0.2), 0);
                renderer.setMyYAxisMax(maxY + ((maxY - minY) * 0.2), 0);
            } else {
                renderer.setMyYAxisMin(minY - 5, 0);
                renderer.setMyYAxisMax(maxY + 5, 0);
            }
        }
    }

    /**
     * Single-channel range updates that read index 0 of each value array.
     */
    public class SingleUpdate extends updateCurveDate {
        /**
         * A slice of one point resets all nine slots and the X span to that point; otherwise each
         * slot and the X span are widened by the new point.
         */
        @Override
        public void add(TLine DataLine, TLine.pointData pointData, int start, int count) {
            if (count == 1){
                DataLine.maxX = DataLine.minX = DataLine.DataList.get(start).Xpos;

                Max0Vs[0] = Min0Vs[0] = pointData.SP[0];
                Max0Vs[1] = Min0Vs[1] = pointData.ps[0];
                Max0Vs[2] = Min0Vs[2] = pointData.M1[0];
                Max0Vs[3] = Min0Vs[3] = pointData.G1[0];
                Max0Vs[4] = Min0Vs[4] = pointData.TH[0];
                Max0Vs[5] = Min0Vs[5] = pointData.D[0];
                Max0Vs[6] = Min0Vs[6] = pointData.r[0];
                Max0Vs[7] = Min0Vs[7] = pointData.ZP[0];
                Max0Vs[8] = Min0Vs[8] = pointData.J[0];

                mChartXYRangeSettings.set(mRenderer, DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
                mChartView.repaint();
            }else {
                // Widening moves the max or the min, never both, for each type.
                if (pointData.SP[0] > Max0Vs[0]){
                    Max0Vs[0] = pointData.SP[0];
                }else if(pointData.SP[0]<Min0Vs[0]){
                    Min0Vs[0] = pointData.SP[0];
                }
                if (pointData.ps[0] > Max0Vs[1]){
                    Max0Vs[1] = pointData.ps[0];
                }else if(pointData.ps[0]<Min0Vs[1]){
                    Min0Vs[1] = pointData.ps[0];
                }
                if (pointData.M1[0] > Max0Vs[2]){
                    Max0Vs[2] = pointData.M1[0];
                }else if(pointData.M1[0]<Min0Vs[2]){
                    Min0Vs[2] = pointData.M1[0];
                }
                if (pointData.G1[0] > Max0Vs[3]){
                    Max0Vs[3] = pointData.G1[0];
                }else if(pointData.G1[0]<Min0Vs[3]){
                    Min0Vs[3] = pointData.G1[0];
                }
                if (pointData.TH[0] > Max0Vs[4]){
                    Max0Vs[4] = pointData.TH[0];
                }else if(pointData.TH[0]<Min0Vs[4]){
                    Min0Vs[4] = pointData.TH[0];
                }
                if (pointData.D[0] > Max0Vs[5]){
                    Max0Vs[5] = pointData.D[0];
                }else if(pointData.D[0]<Min0Vs[5]){
                    Min0Vs[5] = pointData.D[0];
                }
                if (pointData.r[0] > Max0Vs[6]){
                    Max0Vs[6] = pointData.r[0];
                }else if(pointData.r[0]<Min0Vs[6]){
                    Min0Vs[6] = pointData.r[0];
                }
                if (pointData.ZP[0] > Max0Vs[7]){
                    Max0Vs[7] = pointData.ZP[0];
                }else if(pointData.ZP[0]<Min0Vs[7]){
                    Min0Vs[7] = pointData.ZP[0];
                }
                if (pointData.J[0] > Max0Vs[8]){
                    Max0Vs[8] = pointData.J[0];
                }else if(pointData.J[0]<Min0Vs[8]){
                    Min0Vs[8] = pointData.J[0];
                }
                // X is widened on one side in the same way.
                if (pointData.Xpos > DataLine.maxX)
                {
                    DataLine.maxX = pointData.Xpos;
                }else if(pointData.Xpos < DataLine.minX) {
                    DataLine.minX = pointData.Xpos;
                }

                mChartXYRangeSettings.set(mRenderer, DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
                mChartView.repaint();
            }
        }
        /**
         * After a replacement, all nine slots and the X span are recomputed over DataList[start,
         * start+count).
         */
        @Override
        public void cover(TLine DataLine, TLine.pointData pointData, int start, int count) {
            int i = 0;
            // The last index of the slice, because count is a length.
            int end = start+count-1;
            float Max0V,Min0V;

            DataLine.minX = DataLine.DataList.get(start).Xpos;
            DataLine.maxX = DataLine.DataList.get(end).Xpos;

            Max0V = Min0V = DataLine.DataList.get(start).SP[0];
            for (i = start; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).SP[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[0] = Max0V;
            Min0Vs[0] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).ps[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).ps[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[1] = Max0V;
            Min0Vs[1] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).M1[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).M1[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[2] = Max0V;
            Min0Vs[2] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).G1[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).G1[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[3] = Max0V;
            Min0Vs[3] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).TH[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).TH[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[4] = Max0V;
            Min0Vs[4] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).D[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).D[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[5] = Max0V;
            Min0Vs[5] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).r[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).r[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[6] = Max0V;
            Min0Vs[6] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).ZP[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).ZP[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[7] = Max0V;
            Min0Vs[7] = Min0V;

            Max0V = Min0V = DataLine.DataList.get(start).J[0];
            for (i = start+1; i < start+count; ++i) {
                float fDate = DataLine.DataList.get(i).J[0];
                if (fDate > Max0V) {
                    Max0V = fDate;
                } else if (fDate < Min0V) {
                    Min0V = fDate;
                }
            }
            Max0Vs[8] = Max0V;
            Min0Vs[8] = Min0V;

            // The range for the shown type is applied last, then the chart is repainted.
            mChartXYRangeSettings.set(mRenderer,DataLine.minX, DataLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
            mChartView.repaint();
        }
    }

    /**
     * Worker thread that only runs doConvert, so the export does not block the dialog's click
     * handler.
     */
    private class SwitchThread extends Thread {
        @Override
        public void run() {
            doConvert();
        }
    }

    /**
     * Whole-line, single-channel strategy, the default for devices with no special layout.
     */
    public class ProInitCurve extends InitCurve {
        /**
         * Resets iShowType and the range arrays, detaches the secondary series, restores the
         * current point's polar values, and stores index 0 extremes over every point before
         * drawing the whole list.
         */
        @Override
        protected void set(TLine FinishLine){
            int i;
            int Len = getResources().getStringArray(R.array.pic_type).length;
            iShowType = 0;
            m_MeasPointButton.setEnabled(true);

            Max0Vs = new double[Len];
            Min0Vs = new double[Len];

            mDataset.removeSeries(mCurrentSeriesb);
            mRenderer.removeSeriesRenderer(mCurrentRendererb);
            mCurrentSeries.clear();
            mCurrentSeriesb.clear();

            spinner_cur.setSelection(iShowType, true);

            if (FinishLine == null) {

                setChartSettings(mRenderer, "SP", getActivity().getResources().getString(R.string.word_mpos), "",
                        Color.LTGRAY, Color.rgb(124, 252, 0));
                mChartView.repaint();
            }
            else{
                float fDate;
                int Num = FinishLine.DataList.size();
                // An empty line skips every range computation and draws nothing, with the X span
                // at 0.
                if (Num!= 0){
                    FinishLine.minX = FinishLine.DataList.get(0).Xpos;
                    FinishLine.maxX = FinishLine.DataList.get(Num - 1).Xpos;
                    // The current point's number and polar values are copied back, last entry into
                    // Polar[4].
                    if (FinishLine.CurPointData != null){
                        FinishLine.position = FinishLine.CurPointData.PNum;
                        System.arraycopy(FinishLine.CurPointData.Polar, 0, FinishLine.Polar, 0,
                                FinishLine.CurPointData.Polar.length - 1);
                        // T_SET_K sets Polar[0] from the current point once more after the array
                        // copy.
                        if (FinishLine.mHeadInfo.mHEAD.testDev == ElecApplication.T_SET_K)
                            FinishLine.Polar[0] = FinishLine.CurPointData.Polar[0];
                        FinishLine.Polar[4] = FinishLine.CurPointData.Polar[FinishLine.CurPointData.Polar.length - 1];
                    }
                    float Max0V,Min0V;
                    Max0V = Min0V = FinishLine.DataList.get(0).SP[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).SP[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[0] = Max0V;
                    Min0Vs[0] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).ps[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).ps[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[1] = Max0V;
                    Min0Vs[1] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).M1[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).M1[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[2] = Max0V;
                    Min0Vs[2] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).G1[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).G1[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[3] = Max0V;
                    Min0Vs[3] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).TH[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).TH[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[4] = Max0V;
                    Min0Vs[4] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).D[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).D[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[5] = Max0V;
                    Min0Vs[5] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).r[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).r[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[6] = Max0V;
                    Min0Vs[6] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).ZP[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).ZP[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[7] = Max0V;
                    Min0Vs[7] = Min0V;

                    Max0V = Min0V = FinishLine.DataList.get(0).J[0];
                    for (i=1;i<Num;i++){
                        fDate = FinishLine.DataList.get(i).J[0];
                        if(fDate > Max0V){
                            Max0V = fDate;
                        }else if(fDate<Min0V){
                            Min0V = fDate;
                        }
                    }
                    Max0Vs[8] = Max0V;
                    Min0Vs[8] = Min0V;

                    // The spinner goes back to SP before the whole list is drawn.
                    spinner_cur.setSelection(iShowType, true);
                    updateCurve(FinishLine,iShowType,0,Num);
                }else{
                    // Empty line: the X span is zeroed and an empty series is drawn.
                    FinishLine.minX = 0.0;
                    FinishLine.maxX = 0.0;
                    updateCurve(FinishLine, iShowType,0,0);
                }
            }
        }
        /**
         * Not used for whole-line drawing; refreshes go through SingleUpdate instead.
         */
        @Override
        protected void set(TLine FinishLine, float pNum){
        }
    }

}
