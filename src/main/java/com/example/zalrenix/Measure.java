package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Fragment with the measurement chart and its action buttons. Every button handler first drops
 * clicks that ElecApplication.Utils.isFastDoubleClick reports as repeats, so a double tap cannot
 * send a command or open a screen twice.
 */
public class Measure extends Fragment {

	private View m_View = null;

	private ElecApplication mElecApp = null;
    private float mDensity;//屏幕密度

    private CmdProc mCmdProc;
    private ElecContext	mElecContext;

    private XYMultipleSeriesDataset mDataset = new  XYMultipleSeriesDataset(); 
    private XYMultipleSeriesRenderer mRenderer = new  XYMultipleSeriesRenderer();
    private TextView m_ShowValueView;//绘图下面自动显示测量值控件
    private TextView m_ShowConstView;//绘图下面自动显示常数控件
    private TextView txt_pic_show;//只能Sp时，显示SP
    
    private XYSeries mCurrentSeries;
    private XYSeries mCurrentSeriesb;
    private XYSeriesRenderer mCurrentRendererb;
    private GraphicalView mChartView;
    private ChartXYRangeSettings mChartXYRangeSettings;
    private InitCurve mInitCurve;
    private addPoint maddPoint;
    private updateCurveDate mupdateCurveDate;
    
    private Button btn_quit_measure;//停止测量
    private Button btn_reMeasure;//重新测量
    private Button m_DevParamButton;//仪器参数
    private Button m_DateButton;//测试数据
    private Button m_PsButton;//极化-去极化
    private Button m_MutiFuncButton;
    private Spinner spinner_cur;
    private Button m_RButton;
    private Button m_MeasPointButton;
    double	Max0Vs[]=null;//只能SP时的最大值
	double	Min0Vs[]=null;//只能SP时的最小值
	
	private int  iShowType;
	private boolean reMeasureFlag; 
	
	private TextView txt_last1_title;
    private TextView txt_last1;
    private TextView txt_last2_title;
    private TextView txt_last2;
    private TextView txt_pre_title;
    private TextView txt_pre;
    private TextView txt_cur_title;
    private TextView txt_cur;
    private TextView txt_param_show;
    private TextView txt_const_show;
    
    private String[] TileStr = {"SP", "ps", "M1", "G1", "TH", "D", "r", "ZP", "J"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   			 Bundle savedInstanceState)
	{
		m_View = inflater.inflate(R.layout.layout_measure, null);	
		
		mElecApp = (ElecApplication) getActivity().getApplicationContext();
		mDensity = getResources().getDisplayMetrics().density;
		mCmdProc = ElecApplication.getCmdProc();
		mElecContext = mCmdProc.mElecContext;
		
		  	mRenderer.setShowGrid(true); 
	        mRenderer.setApplyBackgroundColor(true);
	        // Alpha 100 of 255 keeps the dark background partly see-through.
	        mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));		//设置背景色	        
	        mRenderer.setGridColor(getActivity().getResources().getColor(R.color.darkorchid));	      
	        mRenderer.setYLabelsColor(0,getResources().getColor(R.color.red));	        
	        mRenderer.setAxisTitleTextSize(17 * mDensity);		//轴标题文字大小
	        mRenderer.setChartTitleTextSize(17 * mDensity);		//图表标题文字大小
	        mRenderer.setLabelsTextSize(16 * mDensity);			//轴标签文字大小
	        mRenderer.setLegendTextSize(16 * mDensity);			//图例文字大小
	        // A negative padding scaled by density pulls the Y labels toward the axis. At density
	        // 1.5 it is -24 px.
	        mRenderer.setYLabelsPadding( -16 * mDensity);			//y轴刻度间间隔
	        // The legend is switched off and given no height, so the empty series titles are never
	        // shown.
	        mRenderer.setLegendHeight(0 );				
	        mRenderer.setShowLegend(false);		
	        mRenderer.setFitLegend(true);
	        
	        // AChartEngine margins are top, left, bottom, right in pixels. Only top stays a fixed
	        // 5. The others scale with density: at density 2, 20 becomes 40 px.
	        mRenderer.setMargins(new int[] { 5, (int)(20 * mDensity),(int)( 20 * mDensity), (int)(20 * mDensity) });		
	        mRenderer.setPointSize(4 * mDensity);		//设置点和线粗细
	        mRenderer.setLabelsColor(Color.rgb(124, 252, 0));			//设置标签颜色
	        mRenderer.setClickEnabled(true);
	        mRenderer.setDrawPoint(true);
	        mRenderer.setShowMarkLine(true);
			mRenderer.setMarkLineWidth( (int)(2 * mDensity));
	        // The click hit radius is 5 px and does not scale with density, unlike the other sizes
	        // here.
	        mRenderer.setSelectableBuffer(5);
	        
	        
	        // Panning and zooming work only along X. Y stays at the range set for the chart.
	        mRenderer.setPanEnabled(true, false);//设置滑动功能
			mRenderer.setZoomEnabled(true, false);//设置缩放功能
			mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);//指定Y轴标签的对准方式
			
			mCurrentSeries = new XYSeries("");
			mCurrentSeriesb = new XYSeries("");
             
            // Only the main series goes in at creation. Series b and its renderer are added or
            // removed by the spinner. Renderers pair with series by position, so both lists must
            // change in the same order.
            mDataset.addSeries(mCurrentSeries);       //为图表提供可用的数据
            XYSeriesRenderer renderer = new XYSeriesRenderer();  //创建主要的渲染器为描绘图表，改变图形现实曲线的风格      
            mRenderer.addSeriesRenderer(renderer);   //设置图表渲染 
            renderer.setPointStyle(PointStyle.CIRCLE);     //点样式
            renderer.setColor(Color.BLUE);      //图标线的颜色
            renderer.setFillPoints(true);
            renderer.setDisplayChartValues(false);
    		renderer.setDisplayChartValuesDistance(10);
    		XYSeriesRenderer rendererb = new XYSeriesRenderer() ;
    		rendererb.setPointStyle(PointStyle.CIRCLE);     //点样式
    		rendererb.setColor(Color.RED);      //图标线的颜色
    		rendererb.setFillPoints(true);
    		rendererb.setDisplayChartValues(false);
    		rendererb.setDisplayChartValuesDistance(10);
            mCurrentRendererb = rendererb ;
            // onIniChart must assign mChartView, or the repaint below throws a
            // NullPointerException.
            if( null == mChartView ) 
            {
               onIniChart();
            }
            mChartView.repaint();
		
		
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
		    			// A data file shorter than 7200 bytes is treated as holding no test data,
		    			// and the data menu is not shown.
		    			if (mfile.length()<7200)
		    			{
		    				Toast.makeText((ElecActivity)getActivity(),
		    						getActivity().getResources().getString(R.string.msg_no_date),
		    						Toast.LENGTH_SHORT).show();
		    			}
		    			else 
		    			{
		    				String[]  choiItem=null;
		    				// testDev 13 and 14 get the log data menu. The same two values pick
		    				// LogLineParam when the measuring point is set up.
		    				if(tline.mHeadInfo.mHEAD.testDev==14||tline.mHeadInfo.mHEAD.testDev==13)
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
		        					 // which is an index into whichever item array was chosen
		        					 // above, so both arrays must keep the item order
		        					 // DatelistHandleOnClick expects.
		        					 DatelistHandleOnClick(which);					
		        				 }
		        			   }	).show();	
		    			}
		    		}
				}
			}
		});
		

    	m_RButton = (Button)m_View.findViewById(R.id.btn_R_param);
    	m_RButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					int iDevType = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext.iDevType;
		 	    	//如果已经连接上设备
		 	    	if( 3 == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState &&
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
    	        
   
        
        m_PsButton = (Button)m_View.findViewById(R.id.btn_ps_param); //极化-去极化
        m_PsButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!ElecApplication.Utils.isFastDoubleClick()) 
				{
					// This local shadows the field of the same name and is read fresh from the
					// CmdProc on each click.
					ElecContext  mElecContext = ((ElecApplication)(getActivity().getApplicationContext())).getCmdProc().mElecContext;
					int iDevType = mElecContext.iDevType;
					TLine tline ;
		    		tline= ElecApplication.mMainActivity.getTestLine().currentTline;
		    		//如果没有连接上设备
		    		if (!(3 == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState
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
		    			else if (12 == tline.mHeadInfo.mHEAD.testDev)//如果为光纤电流SP测量仅测量SP
		    			{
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
		    				// Measurement state is reset before the command goes out: Params takes
		    				// Paramsa, and the switch flags and SwitchStat start over. SwitchStat
		    				// ends at 1 only when CpFlag is 2.
		    				mElecContext.Params = mElecContext.Paramsa;
							ElecApplication.SwitchFlag = true;
							ElecApplication.SwitchFinishflag = false;
							ElecApplication.SwitchStat=0;
							if (tline.mHeadInfo.mHEAD.CpFlag == 2)
							{
								 ElecApplication.SwitchStat = 1;//先测B线
							}
							// Marks this run as a normal measurement, not a remeasure.
							reMeasureFlag = false;	
							// testDev 11 sends no SP command here. It opens Quadr_td through the
							// activity, so that result reaches the activity's onActivityResult,
							// not this fragment's.
							if (tline.mHeadInfo.mHEAD.testDev != 11)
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
		    		if (!(3 == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState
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
		    			else if (12 == tline.mHeadInfo.mHEAD.testDev)//如果为光纤电流SP测量仅测量SP
		    			{
		    				reMeasureSpOnly(tline);//仅测量SP
		    			} 
		    			else if (mElecContext.iPowerCycle < 1)
		    			{
		    				Toast.makeText(getActivity(),
		        					getActivity().getResources().getString(R.string.msg_send_params),
		        					Toast.LENGTH_SHORT).show();
		    			}
		    			else if ((11 == tline.mHeadInfo.mHEAD.testDev) )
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
		    				reMeasure(tline,mElecContext);//重新测量
		    			}
		    		}
				}	
			}
		});
		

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
		 	    	if( 3 == ((ElecApplication)(getActivity().getApplicationContext())).mBluetoothState &&
		 	    			-1 != iDevType)
		 	    	{           	 	
		 	    	    Intent spIntent = new Intent(getActivity(),MeasureSp.class);
		 	    	    // This is the fragment's own startActivityForResult, so the result comes
		 	    	    // back to this fragment with request code 1.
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
					// DevBtnClickFlag is set before the activity starts. The result goes to the
					// activity, not to this fragment.
					getActivity().startActivityForResult(devparamIntent, 0);
				}
			}
		});
		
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
		    		else if (12 == tline.mHeadInfo.mHEAD.testDev) //如果为光纤电流
		    		{
		    			Intent intent = new Intent(getActivity(), OnlySpParamSet.class);
		    			startActivityForResult(intent, 1); 
		    		} 
		    		else 
		    		{
		    			((ElecApplication)(getActivity().getApplicationContext())).StatFlag = true;
						if (tline.mHeadInfo.mHEAD.testDev == 13 || tline.mHeadInfo.mHEAD.testDev == 14)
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
			            		// The Bluetooth side is shut down first, because killProcess ends
			            		// the process at once. The cast requires the hosting activity to
			            		// be a MainActivity.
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
				// Spinner also calls this for its initial selection once the adapter is set. With
				// no current line, only the text colour changes.
				TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
				((TextView)view).setTextColor(Color.WHITE);//设置颜色
				int CpFlag=0;
				if (tline==null)
				{
				}
				else if (tline.mHeadInfo.mHEAD.CpFlag == 3 || tline.mHeadInfo.mHEAD.testDev == 11)
				{
					// testDev 11 gets the same second series as CpFlag 3.
					CpFlag = 3; //testDev为11时也按CpFlag为3处理
				}
				if (tline==null)
				{
					 
				}
				else if (tline.mHeadInfo.mHEAD.testDev != 12)
				{
					// Position 0 shows only the main series. Other positions add series b only
					// when CpFlag is 3. It is removed first, so selecting again never adds it
					// twice. Series and renderers are paired by index, so each is added and
					// removed together with its partner.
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
						 // The header CpFlag is passed, not the local 3. For a testDev 11 line
						 // whose header CpFlag is not 3, that other value is what updateCurve
						 // receives.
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
     
		return m_View;
	}
	
//*************************************************************************************************
	public abstract class addPoint
	{
		/**
		 * Non-static inner class: each implementation is bound to one Measure instance. The second
		 * add also takes a scale number.
		 */
		protected abstract void add(XYSeries series,double x,double y);
		protected abstract void add(XYSeries series,int scaleNumber,double x,double y);
	}
	
	//绘图时使用*********************************************************************************************************
		public  abstract class  InitCurve 
		{
			/**
			 * The second form also takes an upper Y bound for the curve.
			 */
			protected abstract void set(TLine tline);
			protected abstract void set(TLine tline,float maxy);		
		}
	
	public abstract class updateCurveDate
	{	
		/**
		 * start and lengh are passed through as given: tline.mstart and tline.mlengh from the
		 * spinner handler.
		 */
		protected   abstract void cover(TLine tLine,TLine.pointData pointData,int start,int lengh);//替换显波
		protected   abstract void add(TLine tLine,TLine.pointData pointData,int start,int lengh);//添加显波	
	}
	
	public abstract class ChartXYRangeSettings
	{
		/**
		 * The parameters run maxx, minx, miny, maxy, so the X bounds come max first and the Y
		 * bounds min first.
		 */
		protected abstract void set(XYMultipleSeriesRenderer Renderer,double maxx ,double minx,double miny,double maxy);
	}

}
