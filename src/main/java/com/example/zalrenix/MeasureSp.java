/*
 * Runs a self-potential (SP) measurement and shows its result as a line chart, three summary
 * values and a CSV row. onCreate builds the chart through initShorSP, and the button sends a
 * measure command through the shared CmdProc when Bluetooth is connected. The result arrives as a
 * message on mHandler, whose success case passes the context's spdata to HandleSPSuc and then
 * InitCurve. InitCurve appends the samples to a CSV file, redraws the series and fills the text
 * views. IsMeasureingFlag is true from sending until a message with what 7 or 8 arrives, and while
 * it is set, back and up navigation are refused.
 */
package com.example.zalrenix;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrenix.tools.RefreshFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MeasureSp extends ElecActivity {
	    private ActionBar actionBar = null;
	    private Button btn_m_sp=null;
	    /**
	     * Static, so it holds the CmdProc taken from ElecApplication in onCreate; the click
	     * handler and mHandler both read mElecContext through it.
	     */
	    static CmdProc mCmdProc=null;	//指令处理对象
		/**
		 * Set just before the command is sent and cleared by either result message; onKeyDown and
		 * onOptionsItemSelected check it to keep the activity open mid-measurement.
		 */
		boolean IsMeasureingFlag=false;
		private ElecApplication mElecApp;
		static final int MEASURE_SP_FAILD = 7;		//测试自然电位失败
		static final int MEASURE_SP_SUC = 8;		//测试自然电位成功
		/**
		 * Fixed 500-sample buffer that HandleSPSuc fills from the device data, so every plotted
		 * curve has 500 points.
		 */
		private float[] values=new float[500];
		private byte[] Tp=new byte[2];
		/**
		 * Extremes of the last curve in millivolts, shown in the text views and used for the y
		 * range.
		 */
		private float SPmax,SPmin;
		private TLine tline=null;

		/**
		 * Axis limits computed by InitCurve and handed to the renderer.
		 */
		private     float xMinRange,xMaxRange,yMinRange,yMaxRange;
		private GraphicalView mChartView;
		/**
		 * The dataset and renderer are shared with the chart view created in onIniChart, so
		 * changes to the series appear after repaint without building a new view.
		 */
		private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		private XYSeries mCurrentSeries;
		private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_measure_sp);
			// Without an action bar the activity closes at once, before any listener or chart is
			// set up.
			actionBar = getSupportActionBar();
	        if (actionBar == null) {
	            finish();
	            return;
	        }
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(true);
	        actionBar.setTitle(getResources().getString(R.string.title_sp_check));
	        mElecApp=(ElecApplication)this.getApplicationContext();
	        mCmdProc=ElecApplication.getCmdProc();
	        tline=ElecApplication.mMainActivity.getTestLine().currentTline;
	        btn_m_sp=(Button)this.findViewById(R.id.btn_m_sp);
			btn_m_sp.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
	                // Ignores a click that follows the previous one too closely, so one tap sends
	                // only one command.
	                if (ElecApplication.Utils.isFastDoubleClick()) {
	                    return;
	                } else {
						int devtype = mCmdProc.mElecContext.iDevType;
						// A command is sent only if the Bluetooth state is connected and a device
						// type has been set (iDevType not -1); otherwise the user is asked to
						// connect.
						if ((ElecApplication.STATE_CONNECTED == ElecApplication.mBluetoothState) && -1 != devtype) {	//蓝牙已连接
							IsMeasureingFlag = true;
							mCmdProc.sendMeasureMoreSPCmd(MeasureSp.this, (byte) 1);
						} else {
							Toast.makeText(MeasureSp.this, getResources().getString(R.string.msg_ask_connect), Toast.LENGTH_SHORT).show();
						}
					}
				}
	        });
	        // Builds the empty chart right away so InitCurve can call mChartView.repaint later.
	        initShorSP();
    }
		
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	    }
		
		/**
		 * Receives the result messages; any what other than 7 or 8 is ignored, and both result
		 * cases clear the measuring flag.
		 */
		public Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {   
	            switch (msg.what) {                 
	            case MEASURE_SP_FAILD:
	            	HandleSPFaild();
	            	IsMeasureingFlag=false;
	            	break;
	            case MEASURE_SP_SUC:
	            	// Success reads the samples from the shared CmdProc context, not from the
	            	// message.
	            	HandleSPSuc(mCmdProc.mElecContext.spdata);
	            	IsMeasureingFlag=false;
	            	break;
	            default:
	                break;
	            }
	        }
		};
		
		public void HandleSPFaild() {
			 Toast.makeText(this, getResources().getString(R.string.msg_moresp_failed), Toast.LENGTH_SHORT).show();
		}
		
		public void HandleSPSuc(float[] data) {
			 Arrays.fill(values, 0);
			 // Copies values.length (500) floats, so data must hold at least 500 entries or
			 // arraycopy throws.
			 System.arraycopy(data, 0, values, 0, values.length);
			 InitCurve(values);
		}
		
		/**
		 * Seeks to the current length before writing, so each call appends one CRLF-ended line,
		 * encoded in GB2312, after whatever the file already holds. Any exception is printed and
		 * swallowed, so the caller cannot tell whether the write happened.
		 */
		public static void write(String content, RandomAccessFile temp_sp_file) {  
		    try {  
			    long pos = temp_sp_file.length();  
			    temp_sp_file.seek(pos);  
			    content = content + "\r\n";  
			    temp_sp_file.write(content.getBytes("gb2312"));  
		    } catch (Exception e) {  
		           e.printStackTrace();  
		    }  
		} 
		
		/**
		 * Returns 0 if the file already exists or was created and the permission command was
		 * started, and -1 if creating the file or starting the command throws IOException. An
		 * existing file is left as it is.
		 */
		private int CreatFile(String firstFile)
		{
			String limitFfile,subCmd;
			File fFile = new File(firstFile);
			if(!fFile.exists()) {
		    	try {
			        fFile.createNewFile();
			        limitFfile = "chmod " + firstFile + " 777";
			        subCmd = "busybox chmod " + firstFile + " 777";
			        limitFfile = limitFfile + " && " + subCmd;
			        try {
				        Runtime runtime = Runtime.getRuntime();  
						runtime.exec(limitFfile);
			        } catch (IOException e) {
			        	e.printStackTrace();
			        	return -1;
			        }
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    		return -1;
			    }
			}
			
			return 0;
		}

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // When no measurement is running, any key closes the activity; while one runs, every
	        // key is reported as unhandled and the activity stays open.
	        if (!IsMeasureingFlag) {
	            finish();
	        } else {
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up navigation follows the same rule as keys and is refused while a measurement
	            // runs.
	            if (!IsMeasureingFlag) {
	                finish();
	            } else {
	                return false;
	            }
	            break;
	        default:
	            break;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	    
		/**
		 * Sets up a single series titled SP(mv) with one matching series renderer, so series 0 and
		 * renderer 0 always pair up. It then creates the chart view if there is none.
		 */
		public void initShorSP() {
			mRenderer.setShowGrid(true);		//设置显示网格
			mRenderer.setGridColor(getResources().getColor(R.color.lightgray));
			mRenderer.setApplyBackgroundColor(true);
			mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
			mRenderer.setAxisTitleTextSize(25);		//设置坐标文字大小
			mRenderer.setChartTitleTextSize(25);	//设置标题文字大小
			mRenderer.setLabelsTextSize(25);		//设置刻度标签文字大小
			mRenderer.setLegendTextSize(15);		//设置图例文字大小
			mRenderer.setMargins(new int[] {20, 20, 10, 20});		//设置边框边距 
			mRenderer.setXLabelsPadding(0.0f);
			mRenderer.setYLabelsPadding(-25.0f);
			mRenderer.setYLabelsColor(0, getResources().getColor(R.color.royalblue));	//设置y坐标轴刻度标签的颜色   
			mRenderer.setZoomButtonsVisible(true); 
			mRenderer.setPointSize(3);				//只支持最后一条曲线
			String ySeriesTitle = "SP(mv)";
			XYSeries sp_series = new XYSeries(ySeriesTitle);	//一个title一条线段
			mDataset.addSeries(sp_series);	//添加到chart线段组里面
			mCurrentSeries = sp_series;
			XYSeriesRenderer spRenderer = new XYSeriesRenderer();
			mRenderer.addSeriesRenderer(spRenderer);
			spRenderer.setPointStyle(PointStyle.CIRCLE);
			spRenderer.setFillPoints(true);
			spRenderer.setDisplayChartValues(false);
			spRenderer.setDisplayChartValuesDistance(10);			//设置数值与图的距离 
			spRenderer.setChartValuesTextSize(15);

		    mRenderer.setXLabels(6);
		    if (mChartView == null) {
		        onIniChart();
		    }
		    setChartSettings(mRenderer, "", "", "", Color.LTGRAY, Color.LTGRAY);
		    mChartView.repaint();
		}
			
	    /**
	     * Creates the line chart view on the first call only and fills the layout with it. A later
	     * call just repaints.
	     */
	    private void onIniChart() {
	        if (mChartView == null) {
	            LinearLayout layout = (LinearLayout) findViewById(R.id.layer_chart_sp);		//装图线
	            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
	            mRenderer.setClickEnabled(true);
	            mRenderer.setSelectableBuffer(10);
	            mChartView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    mChartView.getCurrentSeriesAndPoint();
	                }
	            });
	            layout.addView(mChartView, new android.app.ActionBar.LayoutParams(
	                android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
	        } else {
	            mChartView.repaint();
	        }
	    }
	    
	    /**
	     * Returns before touching the file or the series when buf is null or empty, so buf[0]
	     * below is always present.
	     */
	    public void InitCurve(float[] buf) {
	    	String spFile;
	    	mChartView.repaint();
	    	if (buf == null || buf.length == 0) {
	    		return;
	    	}
	    	
	    	if (tline != null && tline.filePath != null) {
		    	String filePath = tline.filePath;
		    	// The CSV sits beside the test-line file with its extension replaced, e.g.
		    	// /data/line1.dat gives /data/line1_sp.csv.
		    	spFile = filePath.substring(0, filePath.lastIndexOf(".")) + "_sp" + ".csv";
		    	if (-1 == CreatFile(spFile)) {
		    		return;
		    	}
		    	RandomAccessFile temp_sp_file;
				try {
					temp_sp_file = new RandomAccessFile(spFile, "rw");
					StringBuffer s = new StringBuffer();
					for (int i = 0, num = buf.length; i < num; i++) {
						s.append(String.format("%.3f", buf[i] * 1000));
						s.append(",");
					}
			    	write(s.toString(), temp_sp_file);
			    	s.delete(0, s.length());
			    	temp_sp_file.close();
					RefreshFileUtils.refreshDir(this, new File(ElecApplication.m_FirstFileDir));
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	
			// Clears the previous curve so the series holds only the current measurement.
			mCurrentSeries.clear();
			int n = buf.length;
			float max = buf[0];
		    float min = buf[0];
	        // Starting both extremes at buf[0] makes the else-if safe, because a value above max
	        // cannot also be below min.
	        for (int i = 1; i < n; i++) {
	            if (buf[i] > max)
	            	max = buf[i];
	            else if(buf[i] < min)
	            	min = buf[i];
	        }
	        SPmin = min * 1000;
	        SPmax = max * 1000;
	        // Points sit at x = 0.01*(i+1), so 500 samples span 0.01 to 5.00 and the range -0.05
	        // to 5.05 leaves 0.05 of margin on each side.
	        xMaxRange = (n + 5) * 0.01f;	//max
	        xMinRange = -5 * 0.01f;                	//min
	        // A flat curve has zero span, so it gets a fixed ±5 mV band. Otherwise 20% of the span
	        // pads each side, e.g. min -10 and max 30 give -18 to 38.
	        if (SPmin == SPmax)	{
				yMaxRange = SPmax + 5;
				yMinRange = SPmin - 5;
			} else {
				yMaxRange = SPmax + (SPmax-SPmin) * 0.2f;
				yMinRange = SPmin - (SPmax-SPmin) * 0.2f;
			}
	        setChartXYRangeSettings(mRenderer, xMinRange, xMaxRange, yMinRange, yMaxRange);

			String ySeriesTitle = "SP(mv)";
			mCurrentSeries.setTitle(ySeriesTitle);
	        for (int i = 0; i < n; i++) {
	            addPoint(mCurrentSeries, 0.01 * (i + 1), buf[i] * 1000);
	        }

		    mChartView.repaint();

			TextView txt_sp_max=(TextView) findViewById(R.id.txt_sp_max);
			TextView txt_sp_min=(TextView) findViewById(R.id.txt_sp_min);
			TextView txt_sp_ff=(TextView) findViewById(R.id.txt_sp_ff);
			txt_sp_max.setText(String.format("%.3fmv", SPmax));
			txt_sp_min.setText(String.format("%.3fmv", SPmin));
			// The third value is the peak-to-peak span, max minus min, in millivolts.
			txt_sp_ff.setText(String.format("%.3fmv",(SPmax-SPmin)));
	    }
	  	    
	    private void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
	        String yTitle, int axesColor, int labelsColor) {
	        renderer.setChartTitle(title);
	        renderer.setXTitle(xTitle);
	        renderer.setYTitle(yTitle);
	        renderer.setAxesColor(axesColor);
	        renderer.setLabelsColor(labelsColor);
	    }
	    
	    /**
	     * Sets all four limits on renderer scale 0, the only scale that initShorSP's single series
	     * uses.
	     */
	    private void setChartXYRangeSettings(XYMultipleSeriesRenderer renderer, double xMin, double xMax, double yMin, double yMax) {
	    	renderer.setMyXAxisMin(xMin, 0);
	    	renderer.setMyXAxisMax(xMax, 0);
	    	renderer.setMyYAxisMin(yMin, 0);
	    	renderer.setMyYAxisMax(yMax, 0);
		}
	    
	    public void addPoint(XYSeries mSeries, double x, double y) {
	        mSeries.add(x, y);
	    }	    
}
