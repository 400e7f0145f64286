/*
 * Full-screen viewer that draws the current test line's log curves in a `LogCurveView`, using axis
 * ranges passed as the intent extras "min" and "max". Drawing happens only on the handler.
 * `onResume` and the curve-choice dialog each start a thread that waits 500 ms and then posts
 * `MSG_START`. The handler reloads the application's current line and redraws with the chosen
 * curve flags. `tline` is set only by that handler, so saving and choosing curves do nothing
 * before the first draw.
 */
package com.example.zalrenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalrenix.dialog.ChoseCurvesDialog;
import com.zalrenix.tools.BitmapUtil;
import com.example.zalrenix.myview.LogCurveView;

public class LogingCurveActivity extends ElecActivity implements android.view.View.OnClickListener{

	private LogCurveView logCurveView;
	private Button btn_save,btn_chose;
	private ImageButton btn_cancel;
    private TLine tline;

    private double []minx,maxx;
    /**
     * One flag per selectable curve; all three start enabled and are replaced by the dialog's
     * result.
     */
    private byte []choseBytes;
    private static final byte MSG_START=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `requestWindowFeature` must run before `setContentView`, which is why the window setup
		// comes first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loging_curve);
		ActionBar actionBar =getSupportActionBar();
		if (actionBar == null) {
			finish();
		}
		logCurveView = (LogCurveView)findViewById(R.id.logcurveview);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_chose = (Button)findViewById(R.id.btn_chose);
		btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_chose.setOnClickListener(this);
		
		Intent intent = getIntent();
		minx = intent.getDoubleArrayExtra("min");
		maxx = intent.getDoubleArrayExtra("max");
		choseBytes = new byte[]{1,1,1};
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==btn_cancel.getId()){
			logCurveView.clear();
			finish();
		}else if(v.getId()==btn_save.getId()){
			Bitmap bitmap = logCurveView.getBitmap();
			if(tline!=null && bitmap!=null){
				// The image sits beside the line's file with its extension replaced, so
				// "a/line1.dat" becomes "a/line1_log.jpg".
				String filename = tline.filePath.substring(0, tline.filePath.lastIndexOf("."))+"_log.jpg";
				BitmapUtil.saveBitmap(filename, bitmap,"jpg",80);
				Toast.makeText(this,
						getResources().getString(R.string.msg_save_complete),
						Toast.LENGTH_SHORT).show();
			}
		}else if(tline!=null){
			ChoseCurvesDialog dialog = new ChoseCurvesDialog(this);
			dialog.setInfo(choseBytes, new ChoseCurvesDialog.OnChoseDialogListener() {
				@Override
				public void onChoseDialogOK(byte[] stats) {
					// The new flags are stored so the redraw and the next dialog both use them.
					choseBytes = stats;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.obtainMessage(MSG_START, null).sendToTarget();
						}
					}).start();
				}
			});
			dialog.show();
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.obtainMessage(MSG_START, null).sendToTarget();
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		logCurveView.clear();
		minx=null;
		maxx=null;
		super.onDestroy();
	}
	
	/**
	 * Created on the thread that constructs the activity, so the worker threads' messages are
	 * handled there and can touch views.
	 */
	public final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				ElecApplication application = (ElecApplication)getApplicationContext();
				MainActivity mainAct = application.getMainAct();
				// The line is re-read on every draw, so changes made while the screen was away are
				// picked up.
				tline = mainAct.getTestLine().currentTline;
				logCurveView.setInfo(tline, minx, maxx,choseBytes);
				logCurveView.drawBitmap();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed. Back clears the curve view before the default handling closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			logCurveView.clear();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
 	}
}
