/*
 * Holds the process-wide state and I/O for one Bluetooth link to a measuring device. Commands
 * posted through postData2Bluetooth become messages for a looper-backed work thread, which writes
 * them to the socket and registers the sender with CmdProc. A receive thread reads the input
 * stream into recvBuf and hands the filled length to CmdProc for parsing. Main-thread handlers run
 * CmdProc's timeout check every 500 ms and a voltage request every 60 s. A write or read failure
 * goes through clearConnected, which closes the link and reports STATE_NONE to MainActivity. Many
 * static flags and settings are shared with other classes.
 */
package com.example.zalrenix;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class ElecApplication extends Application {
	public static final String CMD_DATA_NAME = "command_data_name";
	public static final String DevName = "JD";

	private static final String TAG = "Elec_Bluetooth";
	public static final int E_HIDE_WAITING_DLG = 0;
	public static final int E_SHOW_WAITING_DLG = 1;

	/**
	 * Returned by sendBluetoothData on a failed write and set by RecvThread on a read exception;
	 * either one leads to clearConnected.
	 */
	private static final int E_READ_ERROR = -2;
	private static final int E_READ_OK = 0;

	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming connections

	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote device

	public static final int TIMEOUT_TIMER_VALUE = 500; //超时方法定时器定时间：500ms
	public static final int GETVOL_TIMER_VALUE = 60000; //主动获取电压定时器时间：60s
	public static final int CMD_TIMER_VALUE = 6000; //命令队列处理定时器时间

	public static final int CMD_REQ_SHORT_VALUE = 3000; //命令请求数据超时时间
	public static int CMD_REQ_TIMEOUT = 12000; //命令请求数据超时时间
	public static int CMD_REQ_MORESP_TIMEOUT = 15000; //命令请求数据超时时间

	/**
	 * Read once, when recvBuf is allocated with the Application object, so changing it later does
	 * not resize the buffer.
	 */
	public static int READ_BUFFER_SIZE = 1024; //蓝牙接收缓冲区大小

	public static final int T_4P_VES = 0;
	public static final int T_3P_VES = 1;
	public static final int T_4P_PRFL = 2;
	public static final int T_3P_PRFL = 3;
	public static final int T_RECTGL = 4;
	public static final int T_DIPOLE = 5;
	public static final int T_IP_BUR = 6;
	public static final int T_5P_VES = 7;
	public static final int T_2P_PRFL = 8;
	public static final int T_SET_K = 9;
	public static final int T_SIP_DIP = 10;
	public static final int T_QUADR_ID = 11;
	public static final int T_ONLY_SP = 12;
	public static final int T_GRADIENT_LOG = 13;
	public static final int T_POTENTIAL_LOG = 14;


	/**
	 * 当前蓝牙连接状态
	 */
	static int mBluetoothState = STATE_NONE;

	private String Lable;
	/**
	 * Created in onCreate; the timers and both threads call it, so they depend on onCreate having
	 * run first.
	 */
	private static CmdProc mCmdProc = null;
	public static MainActivity mMainActivity = null; //主Activity;

	public static double mTotalNum = 0.0;
	public static double mx = 1.0;
	public static int mRecvTimes = 0;
	public static int mReqNum = 0;
	public static int K_index = 4;
	public static int[] powerDirec=null;
	static int PowerCycle = 4;
	static boolean clearflag = true;
	static boolean hMeasueflag = false;
	static boolean lMeasueflag = false;
	static boolean StatFlag = false;
	static boolean mSendingFlag = false;
	static boolean viewFlag = false;
	static boolean SwitchFlag = false;
	static boolean SwitchFinishflag = false;
	static boolean DevBtnClickFlag=false;
	static byte SwitchStat = 0x00;
	static byte iPowerMod = 0x03;
	public static final String m_RootFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DFDK";
    public static final String m_FirstFileDir = m_RootFileDir+"/EDJD";
    static final String sufFormat = "_suf.dat";
    static final String vesFormat = "_ves.dat";
    static final String datFormat = ".dat";
    static final String csvFormat = ".csv";
    static final String binFormat = ".bin";
    static FileReadAndWrite FileRW = new FileReadAndWrite();
    static SetParamValue setParamValue = new SetParamValue();
    static CommonUtils Utils = null;
    static  Context reMeContext = null;
    static JijutableChose ViewOnDevChange = null;

    private WorkThread mWorkThread = null;
    private RecvThread mRecvThread = null;

	private BluetoothSocket mBtSocket = null;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;

	public byte[] recvBuf = new byte[READ_BUFFER_SIZE];
	private String mBtCurProcDevName = null;

	/**
	 * The handler is created inside run after Looper.prepare, so messages are handled one at a
	 * time on this thread and socket writes never overlap. getHandler returns null until run has
	 * reached that point.
	 */
	public class WorkThread extends Thread{
		private Handler mHandler;

		@Override
		public void run()
		{
			Log.i(TAG, "BEGIN mWorkThread");
			Looper.prepare();
        	mHandler= new Handler(){
				public void handleMessage(Message msg) {
					// The state is checked again here because the link may have dropped after the
					// message was posted.
					if (STATE_CONNECTED != mBluetoothState)
					{
						mMainActivity.showToastInfo(getResources().getString(R.string.msg_bluetooth_unconnected));
					}
					else
					{
						byte sendBuf[] = msg.getData().getByteArray(CMD_DATA_NAME);
						// arg2 carries the command byte sign-extended to an int, and the cast
						// restores it: 0x80 travels as -128 and comes back as (byte)0x80.
						int iRet = sendBluetoothData(sendBuf, msg.arg1, (byte)msg.arg2, (SenderElem)msg.obj);
						if (E_READ_ERROR == iRet) //发送错误
						{
							clearConnected();
						}
					}
				}
        	};
			Looper.loop();
		}

		public Handler getHandler()
		{
			return mHandler;
		}
	}
	
	/**
	 * Created on the thread that builds the Application, so its runnables run on the main thread.
	 */
	Handler timerHandler = new Handler();  

	public byte Initialize = 0x00;
	Runnable timerRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Each run reposts itself, so once posted the queue is processed every 6000 ms until
			// the callback is removed.
			mCmdProc.procCmdQueue(mMainActivity);
			timerHandler.postDelayed(this, CMD_TIMER_VALUE); //设置定时器参数
		}
	};

	public void onCreate() {  
        super.onCreate();
        // A "CN" country keeps "CN" as the label, and any other country becomes "en". The label is
        // stored so onConfigurationChanged can apply it again after system changes.
        Lable = getResources().getConfiguration().locale.getCountry();
        if(Lable.equals("CN")){
            updateActivity(Lable);
        }else{
            Lable = "en";
            updateActivity(Lable);
        }
    // Built before the work thread starts, because the handlers and threads call it.
    mCmdProc = new CmdProc(this);
    	Utils = new CommonUtils();
    	ViewOnDevChange = new JijutableChose();
        //初始化并开启工作线程
        mWorkThread = new WorkThread();
        mWorkThread.start();
    }


    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        updateActivity(Lable);
    }
    
    /**
     * sta is used as the language code of the new Locale, which is written into the shared
     * Resources configuration of the application context.
     */
    public void updateActivity(String sta){
        Locale myLocale = new Locale(sta);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf,dm);
    }

    /* Terminate Thread */
    public void onTerminate() {
    	// The receive loop checks the interrupt flag only before each read.
    	if (mRecvThread != null)
    	{
    		mRecvThread.interrupt();
    	}
    	// Quitting the looper ends WorkThread.run and drops messages that are still queued.
    	mWorkThread.getHandler().getLooper().quit();//使用getLooper().quit()直接退出
    	mWorkThread = null;
    	
        super.onTerminate();// 程序终止的时候执行
    }

    public MainActivity getMainAct()
    {
    	return mMainActivity;
    }

    public void setMainAct(MainActivity act)
    {
    	mMainActivity = act;
    }

    public String getLable() {
        return Lable;
    }

    public void setLable(String lable) {
        Lable = lable;
    }
    
    /**
     * Must be called before startCmdTimer, because the receive thread reads mInputStream as soon
     * as it starts.
     */
    public void setBlueToothSocket(BluetoothSocket btSocket)
    {
    	mBtSocket = btSocket;
			try {
				mInputStream = mBtSocket.getInputStream();
				mOutputStream = mBtSocket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "temp sockets not created", e);
			}
    }

    public int getBluetoothState()
    {
    	return mBluetoothState;
    }

	public String getBtCurProcDevName()
	{
		return mBtCurProcDevName;
	}

	public void setBtCurProcDevName(String btDevName)
	{
		mBtCurProcDevName = btDevName;
	}

    public void setBluetoothState(int iState)
    {
    	mBluetoothState = iState;
    }
    
    public WorkThread getWorkThread()
    {
    	return mWorkThread;
    }
    
	public static CmdProc getCmdProc()
	{
		return mCmdProc;
	}

	public class CommonUtils {
		private long lastClickTime;
		/**
		 * Returns true within 500 ms of the last accepted click without moving lastClickTime.
		 * Clicks at 1000, 1300 and 1600 ms give true for 1300 and false for 1600. A zero or
		 * negative gap counts as not fast.
		 */
		public boolean isFastDoubleClick() {
			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;
			if (0 < timeD && timeD < 500) {
				return true;
			}
			lastClickTime = time;
			return false;
		}
	}


	/**
	 * One try covers all three closes, so if one throws the later ones are skipped. It then
	 * reports STATE_NONE to the main activity. The one-second sleep blocks the calling thread,
	 * which is the work or receive thread in the shown callers; both may call it when the link
	 * drops, so it is synchronized and the second caller finds the fields already null.
	 */
	public synchronized void clearConnected() {
		try {
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
			}
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
			if (mBtSocket != null) {
				mBtSocket.close();
				mBtSocket = null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// mMainActivity must already be set through setMainAct; arg1 carries the new state and
		// arg2 is unused.
		mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_STATE_CHANGE, STATE_NONE, -1).sendToTarget();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Starts a new receive thread on every call. The timeout check repeats for as long as it stays
	 * posted. The voltage timer reposts only while connected, so after a disconnect it stays
	 * stopped until this is called again.
	 */
	public void startCmdTimer()
	{
	    //启动接收线程
		mRecvThread = new RecvThread();
		mRecvThread.start();
		
    //启动超时检测定时器
    	timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_TIMER_VALUE);
     
     //启动获取电压定时器
     sendGetVolHandler.postDelayed(sendGetRunnable, GETVOL_TIMER_VALUE);
     
	}

	/**
	 * Removes only the timeout check; the receive thread and the voltage timer keep running.
	 */
	public void stopCmdTimer()
	{
		//关闭超时检测定时器
    	timeoutHandler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * Does nothing when no socket is set. Unlike clearConnected, it leaves mBluetoothState
	 * unchanged and sends no state message.
	 */
	public void cancel() {
		if (mBtSocket != null)
		{
			try {
				if (mInputStream != null)
				{
					mInputStream.close();
					mInputStream = null;
				}
				if (mOutputStream != null)
				{
					mOutputStream.close();
					mOutputStream = null;
				}
				if (mBtSocket != null)
				{
					mBtSocket.close();
					mBtSocket = null;
				}
				if (mRecvThread != null)
				{
					mRecvThread.interrupt();
					mRecvThread = null;
				}
			} catch (IOException e) {
			    Log.e(TAG, "close() of connect socket failed", e);
			}
		}
	}

	/**
	 * The buffer goes in a Bundle under CMD_DATA_NAME, the length in arg1, the command in arg2 and
	 * the sender in obj, which is the layout WorkThread's handler unpacks.
	 */
	public void postData2Bluetooth(byte[] buf, int iBufLen, byte bCmdNo, SenderElem senderElem)
	{
		if (STATE_CONNECTED != mBluetoothState)
		{
			Toast.makeText(this, getResources().getString(R.string.msg_bluetooth_unconnected), Toast.LENGTH_LONG).show();
		}
		else
		{
			Message msg1 = mWorkThread.mHandler.obtainMessage(0, iBufLen, bCmdNo, senderElem);
			Bundle CommondBundle = new Bundle();     
			CommondBundle.putByteArray(CMD_DATA_NAME, buf);     
			msg1.setData(CommondBundle);
			msg1.sendToTarget();  //将消息发生给消息队列
		}
	}

	/**
	 * Shows the waiting dialog for every command except the battery voltage and power-cycle
	 * set/query ones. The sender is queued in CmdProc only after a successful write. A non-null
	 * sender sets mSendingFlag, which holds back the periodic voltage request.
	 */
	public int sendBluetoothData(byte[] buf, int iBufLen, byte bCmdNo, SenderElem senderElem) {
		int iRet = E_READ_OK;
		if ((null != senderElem) && (null != senderElem.elecActivity)
			&& (CmdProc.CMD_MEASURE_BATTERY_V_26 != bCmdNo) && (CmdProc.CMD_POWER_CYCLE_SET_12 != bCmdNo) && (CmdProc.CMD_POWER_CYCLE_QUERY_13 != bCmdNo)) {
			senderElem.elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, E_SHOW_WAITING_DLG, bCmdNo).sendToTarget();
		}

		try {
			mOutputStream.write(buf, 0, iBufLen);
			mCmdProc.insertSenderCmd(senderElem);
			if (senderElem != null) mSendingFlag = true;
			byte[] showBuf = new byte[iBufLen];
			System.arraycopy(buf, 0, showBuf, 0, iBufLen);
		} catch (IOException e) {
			Log.e(TAG, "Exception during write", e);
			if (senderElem != null && senderElem.elecActivity != null) {
				senderElem.elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, E_HIDE_WAITING_DLG, 0).sendToTarget();
				senderElem.elecActivity.showToastInfo(getResources().getString(R.string.msg_cmd_error));
			}
			mSendingFlag = false;
			// The work thread calls clearConnected when it sees this value.
			iRet = E_READ_ERROR;
		}
		return iRet;
	}

	/**
	 * Appends each read at iReadOffset, then uses the offset returned by parseRecvData as the next
	 * write position. For example, 10 bytes read at offset 0 pass 10 to the parser. End of stream
	 * ends the loop without calling clearConnected; only an IOException does.
	 */
	public class RecvThread extends Thread
	{
		@Override
		public void run()
		{
			int iReadBytes = 0;
			int iReadOffset = 0;
			int iRet = E_READ_OK;

			// Cleared once, each time a receive thread starts.
			Arrays.fill(recvBuf, (byte)0);
			while (true)
			{
				if (Thread.currentThread().isInterrupted())
				{
					break;
				}

				try
				{
					iReadBytes = mInputStream.read(recvBuf, iReadOffset, recvBuf.length - iReadOffset);
					if (-1 != iReadBytes)
					{
						iReadOffset += iReadBytes;
						iReadOffset = mCmdProc.parseRecvData(recvBuf, iReadOffset);
					}
					else
					{
						break;
					}
				}
				catch (IOException e)
				{
					iRet = E_READ_ERROR;
					e.printStackTrace();
					break;
				}
			}

			if (E_READ_ERROR == iRet)
			{
				clearConnected();
			}
		}
	}
	
	/**
	 * Reposts itself after each run, so CmdProc.procCmdTimeout runs every 500 ms until
	 * stopCmdTimer removes it.
	 */
	Handler timeoutHandler = new Handler();  
	Runnable timeoutRunnable = new Runnable() {
		
		@Override
		public void run() {
			mCmdProc.procCmdTimeout();
			timeoutHandler.postDelayed(this, TIMEOUT_TIMER_VALUE); //设置定时器参数
		}
	};

	Handler sendGetVolHandler = new Handler();
	Runnable sendGetRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Voltage is requested only when no sender command is in flight. Reposting stops at
			// the first run that finds the link down.
			if (STATE_CONNECTED == mBluetoothState) {
				if (!mSendingFlag) {
					mCmdProc.sendMeasureVolCmd(mMainActivity);
				}
				sendGetVolHandler.postDelayed(this, GETVOL_TIMER_VALUE); //循环检测
			}
		}
	};
}
