/*
 * Hosts the three-page main screen of a Bluetooth measuring app and routes connection and
 * measurement events to its pages. Worker code posts messages to mHandler, which updates the
 * window title and the application's command timer and queue, and calls into the Bluetooth,
 * TestLine and Measure fragments that onCreate places in the pager. onCreate also makes sure a
 * profile file exists on external storage and takes a partial wake lock, which onDestroy releases.
 * The options menu switches pages, changes the UI language, opens the info screen or quits. Each
 * time the menu is prepared it redraws a battery icon from the last voltage stored in the command
 * processor's context.
 */
package com.example.zalrenix;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.zalrenix.softinfo.SoftInfoActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends ElecActivity, whose own mHandler (reached as MainActivity.super.mHandler) shows or hides
 * the waiting dialog; the handler declared in this class shadows that field.
 */
public class MainActivity	extends ElecActivity{

	/**
	 * 消息标识
	 */
	public static final int MESSAGE_STATE_CHANGE			= 1;
	public static final int MESSAGE_READ					= 2;
	public static final int MESSAGE_WRITE					= 3;
	public static final int MESSAGE_DEVICE_NAME				= 4;
	public static final int MESSAGE_ADD_TITLE				= 7;
	public static final int MESSAGE_SHOW_MEASURE_VALUE		= 8;
	public static final int MESSAGE_REBUILD_LINK		= 9;
	public static final int MESSAGE_CHANGE_VIEW				= 10;
	public static final int MESSAGE_QUADR_TD_CURVE_COVER	= 12;
	/**
	 * Sent with a String in obj; the handler appends a software-match hint to it and shows the
	 * result in a warning dialog.
	 */
	public static final int CONNECT_BREAK				= 13;
	public static final int MESSAGE_QUADR_TD_CURVE_NOCOVER	= 14;
	public static final int MESSAGE_QUADR_TD_CURVE_NEW		= 15;

	/**
	 * 请求码
	 */
	public static final int REQUEST_CONNECT_DEVICE			= 1;
	/**
	 * Request code for the system enable-Bluetooth prompt started in onStart.
	 */
	public static final int REQUEST_ENABLE_BT				= 2;
	public static final int REQUEST_FILL_TEXT				= 3;

	/**
	 * 数据键名
	 */
	public static final String DEVICE_NAME					= "device_name";
	public static final String TOAST						= "toast";
	public static final String PASS_LIST					= "pass_list";
	public static final String PASS_TEXT					= "pass_text";
	
	/**
	 * Menu item whose action view holds the battery icon; it is reassigned every time the menu is
	 * prepared and read by the page-change listener.
	 */
	private MenuItem		mControlItem				= null;

	/**
	 * 主界面Fragment
	 */
	public static final int ENUM_BLUETOOTH				= 0;
	/**
	 * Page indices; they must match the order in which onCreate adds fragments to mFragmentList,
	 * because the adapter and the menu use them directly as pager positions.
	 */
	public static final int ENUM_TEST_LINE				= 1;
	public static final int ENUM_MEASURE				= 2;
	public static final int ENUM_FRAGMENT_MAX			= 3;
	SectionsPagerAdapter 					mSectionsPagerAdapter;
	public ViewPager 						mViewPager;

	ImageView VolImageView=null;	  
	/**
	 * Fragment链表
	 */
	private ArrayList<Fragment>				mFragmentList				= null;

	/**
	 * 设备名称
	 */
	private String							mConnectedDeviceName		= null;

	/**
	 * 各个Fragment对象
	 */
	private Bluetooth						m_Bluetooth					= null;
	private TestLine						m_TestLine					= null;
	private Measure							m_Measure					= null;
	/**
	 * Static so other classes can reach the adapter; null means the device has no Bluetooth, and
	 * onCreate then finishes the activity.
	 */
	public  static BluetoothAdapter			sm_BluetoothAdapter			= null;
	/**
	 * Full path of the profile file that onCreate checks for and creates when absent.
	 */
	private String							m_fileName					= null;
	
	/**
	 * 应用对象
	 */
	private ElecApplication					mElecApp;
	
	/**
	 * 唤醒设备
	 */
	PowerManager.WakeLock wakeLock;

	
	/* 
	 * 处理蓝牙连接状态及界面更新消息
	 * */

	public final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler is created during construction on the main thread, so it runs there and
			// the fragment and view calls below are allowed.
			switch (msg.what)
			{
			case MESSAGE_STATE_CHANGE:
				// arg1 holds one of the ElecApplication connection states; any value, including
				// ones not matched below, is still stored through setBluetoothState afterwards.
				switch (msg.arg1)
				{
				case ElecApplication.STATE_CONNECTED:	// 已连接
					// Title becomes the connected text plus the name saved by MESSAGE_DEVICE_NAME;
					// if that message has not arrived yet, the name shows as "null".
					setShowTitle(getString(R.string.title_connected_to) + mConnectedDeviceName);
					((ElecApplication)getApplicationContext()).startCmdTimer();
					break;
				case ElecApplication.STATE_CONNECTING:	// 正在连接
					setShowTitle(getString(R.string.title_connecting));
					break;
				case ElecApplication.STATE_NONE:	// 未连接
					setShowTitle(getString(R.string.title_not_connected));
					((ElecApplication)getApplicationContext()).stopCmdTimer();
					// On disconnect the device type is reset to -1 and pending commands are
					// dropped, so nothing queued for the old link is sent later; then the waiting
					// dialog is hidden and TestLine is told the link is gone.
					CmdProc cmdproc = ElecApplication.getCmdProc();
					cmdproc.mElecContext.iDevType = -1;
					//清空队列
					cmdproc.mSenderList.clear();
					//设置界面显示
					MainActivity.super.mHandler.obtainMessage(MESSAGE_SHOW_WAITING,ElecApplication.E_HIDE_WAITING_DLG,0).sendToTarget();
					
					//表示蓝牙连接断开
					m_TestLine.mHandler.obtainMessage(TestLine.MESSAGE_NONE,0,0,null).sendToTarget();
					break;
				}
				((ElecApplication)getApplicationContext()).setBluetoothState(msg.arg1);
				break;
			case MESSAGE_ADD_TITLE:
				addAppTitle((String)msg.obj);
				break;
			case MESSAGE_SHOW_MEASURE_VALUE:
				// arg1 and arg2 are passed through as the integer arguments of Measure.showValue,
				// and obj must be a FloatData.
				m_Measure.showValue(msg.arg1, msg.arg2, (FloatData)msg.obj);
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);

				Toast.makeText(getApplicationContext(), 
						"Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_REBUILD_LINK:
				// arg1 is handed unchanged to Bluetooth.Connect2Peer to reconnect.
				m_Bluetooth.Connect2Peer(msg.arg1);
				break;
			case MESSAGE_CHANGE_VIEW:
				// arg1 is a page index such as ENUM_MEASURE.
				mViewPager.setCurrentItem(msg.arg1);
				break;
			case CONNECT_BREAK:
			{
				/*提示蓝牙连接已断开*/
				m_Bluetooth.ConnectBreak();
				// obj must be a String; the dialog text is that string followed by the
				// software-match hint.
				final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
						.create();
					dialog.setTitle(MainActivity.this.getResources().getString(R.string.title_warning));
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage((String)msg.obj + MainActivity.this.getResources().getString(R.string.msg_ifmatch_software));
					dialog.setCancelable(true); // 可以用“返回键”取消
					dialog.show();
					// A new Handler on the same looper closes the dialog 3000 ms later, unless the
					// user has already cancelled it with the back key.
					final Handler handler = new Handler();
					final Runnable runnable = new Runnable() {
						public void run() {
									dialog.dismiss(); // 3秒后关闭提示
							}
					};
					handler.postDelayed(runnable, 3000);			
			}
				break;
			case MESSAGE_QUADR_TD_CURVE_NOCOVER:
			{
				// The three curve cases share one layout: the current line comes from TestLine,
				// obj is the point, arg1 the device type and arg2 the cover flag; after the
				// Measure handler runs, SetConstView refreshes the view for that line.
				TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
				TLine.pointData pd = (TLine.pointData)msg.obj;
				int iCover = msg.arg2;
				int iDevType =msg.arg1;
				m_Measure.HandleNoCover(line, pd, iDevType, iCover);
				m_Measure.SetConstView(line);
			}
			break;
			case MESSAGE_QUADR_TD_CURVE_COVER:
			{
				TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
				TLine.pointData pd = (TLine.pointData)msg.obj;
				int iCover = msg.arg2;
				int iDevType =msg.arg1;
				m_Measure.HandleCover(line, pd, iDevType, iCover);
				m_Measure.SetConstView(line);
			}
			break;
			case MESSAGE_QUADR_TD_CURVE_NEW:
			{
				TLine line = ElecApplication.mMainActivity.getTestLine().currentTline;
				TLine.pointData pd = (TLine.pointData)msg.obj;
				int iCover = msg.arg2;
				int iDevType =msg.arg1;
				m_Measure.HandleNewP(line, pd, iDevType, iCover);
				m_Measure.SetConstView(line);
			}
			break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		/*创建ActionBar*/
		ActionBar actionbar = getSupportActionBar();
		// Without a support action bar the activity has no place for its title and menu, so it
		// closes at once.
		if(actionbar == null){
			finish();
			return;
		}
		actionbar.setDisplayHomeAsUpEnabled(true);				
		actionbar.setDisplayShowTitleEnabled(true);			  // 设置显示应用程序的标题
		actionbar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.logo));
		setShowTitle(getString(R.string.title_not_connected));
		
		mElecApp = (ElecApplication)getApplicationContext();
		
		// The list must exist before the adapter is attached, since the adapter reads it lazily in
		// getItem.
		mFragmentList = new ArrayList<Fragment>();
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		//设置页改变侦听
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Rebuilds the action view on every page change so the battery icon reflects the
				// latest voltage; this relies on mControlItem having been set by the menu
				// callbacks.
				MenuItemCompat.setActionView(mControlItem,R.layout.layout_actionbar_control);
				View controlbarView = MenuItemCompat.getActionView(mControlItem);
				VolImageView = (ImageView)controlbarView.findViewById(R.id.pic_display_vol);
				float fDataGet=0;
				/*根据电池电压数值选取相应的电池图片*/
				fDataGet = ElecApplication.getCmdProc().mElecContext.fVolValue;	 		 
				
					 // Volts map to six icons, with lower bounds inclusive. For example, 10.8
					 // fails the 11.7 and 11.1 tests, passes 10.6 and shows battery3; 9.0 shows
					 // battery1 and 8.9 shows battery0. A NaN value matches no branch and leaves
					 // the icon from the layout.
					 if(fDataGet >= 11.7)   
					 {
					  VolImageView.setImageResource(R.drawable.battery5);
					 } 
					 else if(fDataGet >= 11.1 && fDataGet < 11.7)
					 {
					  VolImageView.setImageResource(R.drawable.battery4);  
					 }
					 else if(fDataGet >= 10.6 && fDataGet < 11.1)
					 {
					  VolImageView.setImageResource(R.drawable.battery3);  
					 }
					 else if(fDataGet >= 10.2 && fDataGet < 10.6)
					 {
					  VolImageView.setImageResource(R.drawable.battery2);  
					 }
					 else if(fDataGet >= 9.0  && fDataGet < 10.2)
					 {
					  VolImageView.setImageResource(R.drawable.battery1); 
					 }
					 else if(fDataGet < 9)
					 {
					  VolImageView.setImageResource(R.drawable.battery0);  
					 }
			}
		});

		// A limit of 3 with three pages keeps every fragment alive, so their handlers and views
		// stay usable when messages arrive for a page that is off screen.
		mViewPager.setOffscreenPageLimit(ENUM_FRAGMENT_MAX);

		//创建蓝牙连接界面
		Bluetooth bluetooth = new Bluetooth();
		// Insertion order defines the page order and must follow the ENUM_ constants.
		mFragmentList.add(bluetooth);
		//断线测试界面
		TestLine	testLine = new TestLine();
		mFragmentList.add(testLine);
		//参数测量界面
		Measure	measure = new Measure();
		mFragmentList.add(measure);

		m_Bluetooth	=	(Bluetooth)mFragmentList.get(ENUM_BLUETOOTH);
		m_TestLine    =	(TestLine)mFragmentList.get(ENUM_TEST_LINE);
		m_Measure    =	(Measure)mFragmentList.get(ENUM_MEASURE);
		
		
		setOverflowShowingAlways();
		sm_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter nothing else in onCreate runs: no profile file check and no wake
		// lock.
		if(sm_BluetoothAdapter == null){
			Toast.makeText(this, getResources().getString(R.string.msg_unsupported_bluetooth), Toast.LENGTH_LONG).show();
			finish();
		}else{
			// When storage is not mounted only a toast is shown; the profile check and the wake
			// lock are both skipped.
			if(!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
				Toast.makeText(this, getResources().getString(R.string.msg_sdcard_notfound), Toast.LENGTH_LONG).show();
			}else{
				m_fileName = ElecApplication.m_FirstFileDir + "/hty.dfk";
				File file = new File(m_fileName);
				// A missing profile is created together with its folders: the root directory
				// first, then the first-level directory, then the empty file, each followed by a
				// shell chmod. Any IOException returns early, which also skips the wake lock; the
				// two file steps also show a toast.
				if(!file.exists()){
					Toast.makeText(this, this.getResources().getString(R.string.msg_profile_notexist), Toast.LENGTH_LONG).show();
					String strRootdir=ElecApplication.m_RootFileDir;
					File   myRootdir = new File(strRootdir);
					if(!myRootdir.exists()){
						    // mkdir creates only the last path element, so its parent must already
						    // exist.
						    myRootdir.mkdir();
							String command = "chmod " + myRootdir + " 777 && busybox chmod " + myRootdir + " 777";
							try {
							    Runtime.getRuntime().exec(command);
							} catch (IOException e){
								e.printStackTrace();
								return;
							}
					}
					
					String strdir=ElecApplication.m_FirstFileDir;
					File   mydir = new File(strdir);
					if(!mydir.exists()){
						    mydir.mkdir();
							String command = "chmod " + mydir + " 777 && busybox chmod " + mydir + " 777";
							try {
							    Runtime.getRuntime().exec(command);
							} catch (IOException e){
								e.printStackTrace();
								return;
							}
					}
					try {
						file.createNewFile();
						String command = "chmod " + m_fileName + " 777 && busybox chmod " + m_fileName + " 777";
						try {
						    Runtime.getRuntime().exec(command);
						} catch (IOException e){
							Toast.makeText(this, getResources().getString(R.string.msg_setpermissions_failed), Toast.LENGTH_LONG).show();
							e.printStackTrace();
							return;
						}
					} catch (IOException e) {
						Toast.makeText(this, getResources().getString(R.string.msg_createfile_faild), Toast.LENGTH_LONG).show();
						e.printStackTrace();
						return;
					}
				}
				// Acquired once per instance. PARTIAL_WAKE_LOCK keeps the CPU running while the
				// screen may turn off, and the lock is held until onDestroy releases it.
				if (wakeLock == null) {
					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
					wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "WakeLock");
					if (wakeLock != null) {
						wakeLock.acquire();  
					}
				}
			}
		}
	}


	public TestLine getTestLine(){
		return m_TestLine;
	}
	
	public Measure getMeasure(){
		return m_Measure;
	}

	public Bluetooth getBluetooth(){
		return m_Bluetooth;
	}

	public String getDevName(){
		return mConnectedDeviceName;
	}

	/**
	 * Formats the title as the app name followed by the status in parentheses; for example, a
	 * status of "connecting" gives "Name(connecting)". addAppTitle may later append suffixes to
	 * it.
	 */
	public void setShowTitle(String title){
		setTitle("" + getString(R.string.app_name) + "(" + title + ")");
	}
	
	
	/*创建菜单*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		// Stored for the page-change listener; onPrepareOptionsMenu replaces it with a freshly
		// inflated item.
		mControlItem = menu.findItem(R.id.action_actionbar_control);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing and re-inflating on each preparation gives a new action view, so the battery
		// icon is recomputed whenever the menu is invalidated or opened.
		menu.clear();
		getMenuInflater().inflate(R.menu.main, menu);
		mControlItem = menu.findItem(R.id.action_actionbar_control);
		if(mControlItem == null){
			// Returning false hides the menu when the layout lacks the control item.
			return false;
		}
		
		MenuItemCompat.setActionView(mControlItem, R.layout.layout_actionbar_control);
		View controlbarView = MenuItemCompat.getActionView(mControlItem);
		VolImageView = (ImageView)controlbarView.findViewById(R.id.pic_display_vol);
		float fDataGet=0;
		/*根据电池电压数值选取相应的电池图片*/
		fDataGet = ElecApplication.getCmdProc().mElecContext.fVolValue;	 		 
		
		 // Same voltage-to-icon mapping as the page-change listener; the two copies must be
		 // changed together when the thresholds change.
		 if(fDataGet >= 11.7)   
		 {
		  VolImageView.setImageResource(R.drawable.battery5);
		 } 
		 else if(fDataGet >= 11.1 && fDataGet < 11.7)
		 {
		  VolImageView.setImageResource(R.drawable.battery4);  
		 }
		 else if(fDataGet >= 10.6 && fDataGet < 11.1)
		 {
		  VolImageView.setImageResource(R.drawable.battery3);  
		 }
		 else if(fDataGet >= 10.2 && fDataGet < 10.6)
		 {
		  VolImageView.setImageResource(R.drawable.battery2);  
		 }
		 else if(fDataGet >= 9.0  && fDataGet < 10.2)
		 {
		  VolImageView.setImageResource(R.drawable.battery1); 
		 }
		 else if(fDataGet < 9)
		 {
		  VolImageView.setImageResource(R.drawable.battery0);  
		 }
		
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Page items only switch the pager; every branch falls through to the superclass call, so
		// its return value is returned even for items handled here.
		switch (item.getItemId())
		{
		case R.id.action_bluetooth:
			mViewPager.setCurrentItem(ENUM_BLUETOOTH);
			break;
		case R.id.action_testline:
			mViewPager.setCurrentItem(ENUM_TEST_LINE);
			break;
		case R.id.action_measure: 
			mViewPager.setCurrentItem(ENUM_MEASURE);
			break;
		case R.id.action_language:{
			LinearLayout LayLanguage=(LinearLayout)getLayoutInflater ()
					.inflate(R.layout.layout_languageset,null);
			RadioGroup RadioG_LanguageSet=(RadioGroup)LayLanguage.findViewById(R.id.RadioG_LanguageSet);
			final RadioButton radio_zh=(RadioButton)LayLanguage.findViewById(R.id.radio_zh);
			final RadioButton radio_en=(RadioButton)LayLanguage.findViewById(R.id.radio_en);
			RadioG_LanguageSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged (RadioGroup group, int checkedId)
				{
					// Lable is a field rather than a local because both this listener and the OK
					// button callback must see the choice; "CN" selects Chinese, and anything else
					// selects English.
					if (checkedId == radio_zh.getId ())
					{   	
						Lable="CN";
					}
					else
					{
						Lable="en";
						}
				}
			});
			/*根据app初始化语言信息，初始化语言设置*/
			Lable=mElecApp.getLable();
			// The dialog opens with the app's stored choice checked; any value other than "CN"
			// checks English.
			if(Lable.equals("CN"))
			{
				radio_zh.setChecked(true);
				radio_en.setChecked(false);
			}
			else
			{
				radio_zh.setChecked(false);
				radio_en.setChecked(true);
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.logo)
			.setTitle(getResources().getString(R.string.title_language))
			.setView (LayLanguage)			
			.setInverseBackgroundForced(true)
			.setPositiveButton(getResources().getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton) {
					//语言设置
					if(mElecApp.getLable().equals(Lable)){
					}else{
						// Applied only when the choice changed: the code stores it, switches the
						// resource locale, lets each page reload its text, then rebuilds the
						// command descriptions.
						mElecApp.setLable(Lable);
						updateActivity(Lable);
						getBluetooth().LanguageChange();
						getTestLine().LanguageChange();
						getMeasure().LanguageChange();
						ElecApplication.getCmdProc().initCmdDesc();
					}
				}
			})
			.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
			dialog.show();
		}
		break;
		case R.id.action_softinfo:
		{
			// Opens the software info screen; its result comes back under request code 1.
			Intent intent = new Intent(MainActivity.this, SoftInfoActivity.class);
			startActivityForResult(intent, 1);
		}
		break;
		case R.id.action_quit:{
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.title_dialog_prompt))
			.setIcon(R.drawable.logo)
			.setMessage(getResources().getString(R.string.msg_if_quit))
			.setPositiveButton(getResources().getString(R.string.btn_ok), 
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					// The Bluetooth page is torn down before the process is killed, since
					// killProcess ends the app without running onDestroy.
					m_Bluetooth.DestroyFg();
					android.os.Process.killProcess(android.os.Process.myPid());   
					System.exit(0);  
				} 
			})
			.setNegativeButton(getResources().getString(R.string.btn_cancel), null)
			.show();
		}
		break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Language code chosen in the dialog, shared between its listeners.
	 */
	private String Lable;
	public void updateActivity(String sta){
		// Changes only this activity's Resources configuration; views already built keep their
		// text until the pages call their LanguageChange methods.
		Locale myLocale=new Locale(sta);
		Resources res =getResources();
		DisplayMetrics dm=res.getDisplayMetrics();
		Configuration conf=res.getConfiguration();
		conf.locale=myLocale;
		res.updateConfiguration(conf, dm);
	}
	@Override
	public void onStart() {
		super.onStart();

		// If Bluetooth is not on, request that it be enabled.
		if (!sm_BluetoothAdapter.isEnabled()) {
			// While Bluetooth stays off, every onStart starts the system prompt with
			// REQUEST_ENABLE_BT; the activity then registers itself with the application.
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
		((ElecApplication)getApplicationContext()).setMainAct(this);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// The Bluetooth page is torn down first and the wake lock released before the superclass
		// finishes destruction.
		m_Bluetooth.DestroyFg();
		releaseWakeLock();
		super.onDestroy();
	}
	private void releaseWakeLock() {
		// The null check and reset make repeated calls harmless, and cover the case where onCreate
		// returned before acquiring the lock.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	/**
	 * 主界面Fragment适配器类
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter{
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built fragment, so pager positions map straight onto mFragmentList
			// indices.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Page count comes from the tab-name array; it must not exceed the three fragments in
			// mFragmentList, or getItem would go out of range.
			return getResources().getStringArray(R.array.arr_tab_name).length;
		}
	}

	public class AppTabListener	implements ActionBar.TabListener{
		private Fragment fragment;

		public AppTabListener(Fragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction){
			// Tab positions are used directly as pager indices.
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction){
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction){
		}

		public class OnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				// Opens the device parameter screen with request code 0.
				Intent devparamIntent = new Intent(v.getContext(), DevParamActivity.class);
		        startActivityForResult(devparamIntent, 0);
			}
		}
	}

	public class OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Opens the device parameter screen with request code 0, the same as the nested
			// listener.
			Intent devparamIntent = new Intent(v.getContext(), DevParamActivity.class);
	        startActivityForResult(devparamIntent, 0);
		}
	}

	public void addAppTitle(String addStr){
		//得到窗体的标题
		String title = (String) getTitle();
		//判断是否显示了
		int index = title.indexOf(addStr);
		// Appends "-" and the text only once: with the title "Name(x)", adding "A" gives
		// "Name(x)-A", and a second call finds "A" and leaves the title alone. Any occurrence
		// counts, so text already present anywhere in the title is never appended.
		if (-1 == index){//没有显示过，就添加上去
			title += "-" + addStr;
			setTitle(title);
		}
	}

	/** 
	 * 将byte数组的前iSrcLen个字节转为十六进制字符串，字节间以空格分隔。 
	 * @param src 字节数组
	 * @param iSrcLen 转换长度
	 * @return String 参数无效时返回null
	 */
	public static String bytesToHexString(byte[] src, int iSrcLen){ 
		StringBuilder stringBuilder = new StringBuilder(""); 
		// Null or empty input, or a length of zero or less, returns null; iSrcLen must not exceed
		// src.length, or the loop throws ArrayIndexOutOfBoundsException.
		if (src == null || src.length <= 0||iSrcLen<=0) { 
			return null; 
		} 
		for (int i = 0; i < iSrcLen; i++) { 
			// Masking gives 0 to 255, so negative bytes print as two digits; for example, bytes
			// 0x0A and (byte)0xFF with length 2 give "0A FF ", including a trailing space.
			int v = src[i] & 0xFF; 
			String hv = Integer.toHexString(v); 
			if (hv.length() < 2) { 
				stringBuilder.append(0); 
			} 
			stringBuilder.append(hv+' '); 
		} 
		return stringBuilder.toString().toUpperCase(); 
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling the superclass skips its back-key handling, so back does
		// not close this screen; the quit menu item is the way out.
		if(keyCode == KeyEvent.KEYCODE_BACK){//keyCode是返回键的时候
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void setOverflowShowingAlways() {
	    try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // Clearing this private ViewConfiguration flag by reflection makes the action bar show
	        // its overflow button even on devices with a hardware menu key; if the field is
	        // absent, the exception is printed and the menus keep their default behaviour.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        menuKeyField.setAccessible(true);
	        menuKeyField.setBoolean(config, false);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
