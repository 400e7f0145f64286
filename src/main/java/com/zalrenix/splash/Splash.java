/*
 * Entry screen that checks, in order, Bluetooth support, mounted external storage and runtime
 * permissions, then opens MainActivity after a three-second delay and finishes itself. If
 * Bluetooth or storage fails, only a long toast appears and the screen stays. The permission
 * result callback, matched by request code 276, resumes the same start path as a direct pass.
 */
package com.zalrenix.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalrenix.tools.BluetoothUtil;
import com.zalrenix.tools.PermissionUtil;
import com.example.zalrenix.MainActivity;
import com.example.zalrenix.R;

public class Splash extends Activity {
	/**
	 * All three are checked together under request code 276.
	 */
	protected String[] needPermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		hideBottomUIMenu(); 
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_splash);
		onClick();
	}
	
	/**
	 * 动态权限判断
	 */
	public void onClick() {
		if (BluetoothUtil.getBluetoothAdapter(this) == null) {
			Toast.makeText(this, getResources().getString(R.string.msg_unsupported_bluetooth), Toast.LENGTH_LONG).show();
		} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getResources().getString(R.string.msg_sdcard_notfound), Toast.LENGTH_LONG).show();
		} else if (PermissionUtil.checkMultiPermission(this, needPermissions, 276)) {
			startApp();
		}
 
	}
	

	private void startApp(){
		// Hides the tenet text and shows the progress bar for the delay.
		findViewById(R.id.txt_tenet).setVisibility(View.GONE);
		findViewById(R.id.pb_splash).setVisibility(View.VISIBLE);
		// Posted on the main thread's looper; after 3000 ms MainActivity opens and finish removes
		// the splash from the back stack.
		new Handler().postDelayed(new  Runnable() {
			@Override
			public void run() {
				PermissionUtil.goActivity(Splash.this, MainActivity.class);
				finish();// 不在打开
			}
		}, 3000);
	}

  
	// 回调函数，权限通过的返回
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
											int[] grantResults) {

		if (requestCode == 276){
	        // Only the first entry of grantResults is checked, so the outcome follows the first
	        // requested permission.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 被授权过
	        	startApp();			 
	        }else{
			    Toast.makeText(this, getResources().getString(R.string.msg_ask_permission), Toast.LENGTH_SHORT).show();
	        }
		}
	 
	}


	/**
	 * 隐藏虚拟按键
	 */

	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			// API 12 to 18 only hides the navigation bar; API 11 and lower keep both bars.
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// From API 19 the immersive sticky flag lets swiped-in bars hide again on their own.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
