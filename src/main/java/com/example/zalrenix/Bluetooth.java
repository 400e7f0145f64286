package com.example.zalrenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * This fragment controls Bluetooth to communicate with other devices.
 */
public class Bluetooth extends Fragment {
    // Debugging
    private static final String TAG = "Elec_Bluetooth";
    private static final boolean D = true;
        
    // Member fields
    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    
    //唯一标识符，此处为蓝牙设备的串口标识
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public boolean bRebuildLink = false;
    private View m_View = null;
    private ConnectThread mConnectThread;              //连接线程
    BluetoothDevice mBlueDevice;
    public Button btnPress;
    ElecApplication mElecApp = null;
    private int connectStat = 0;
    public TextView title_paired_devices;
    public TextView title_new_devices;
    
    String mCurinfo;
    AlertDialog.Builder mbuilder;
    String mSwitchAddress;
    
    ProgressDialog mpd,mpdStop;
   
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	// 加载布局，不指定父视图
    	m_View = inflater.inflate(R.layout.layout_bluetooth, null);
    	 mElecApp = (ElecApplication)getActivity().getApplicationContext();

       	title_paired_devices = (TextView) m_View.findViewById(R.id.title_paired_devices);
    	title_new_devices = (TextView) m_View.findViewById(R.id.title_new_devices);
    	btnPress = (Button) m_View.findViewById(R.id.button_scan);
    	btnPress.setOnClickListener(new View.OnClickListener()
    	{
    		public void onClick(View v)
    		{
                // On API 29 and later the scan starts only if the GPS provider is on. Otherwise
                // only a toast is shown and the scan button stays visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsEnabled) {
                        // 提示用户去打开 GPS 功能
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_ask_opengps), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        v.setVisibility(View.GONE);
                        m_View.findViewById(R.id.scan_progressBar).setVisibility(View.VISIBLE);
                        // Clearing the list first drops the previous scan's rows, including any
                        // "none found" placeholder.
                        mNewDevicesArrayAdapter.clear();
                        onClickScanBtn(v);
                    }
                }
                else {
                    v.setVisibility(View.GONE);
                    m_View.findViewById(R.id.scan_progressBar).setVisibility(View.VISIBLE);
                    mNewDevicesArrayAdapter.clear();
                    onClickScanBtn(v);
                }
    		}
    	});
    	
    	
    	
    	// Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.device_name);
        
        //ListView自带Item项点击事件
        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) m_View.findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) m_View.findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);
     
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver covers both actions. The single unregisterReceiver call in onDestroy
        // removes both registrations.
        getActivity().registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(mReceiver, filter);
     
        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // If there are paired devices, add each one to the ArrayAdapter
        if (pairedDevices.size() > 0) {
            int num = 0;
            for (BluetoothDevice device : pairedDevices) {
            	String name = device.getName();
            	// Only paired devices whose names contain "JD" or "GMD" are listed. Devices with a
            	// null name are skipped.
            	if (name != null && (name.contains("JD") || name.contains("GMD"))) {
            		num++;
                    mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            	}
            }
            if (num > 0) {
                m_View.findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            }
            else {
                // Nothing matched the filter. The placeholder row is shown and the list is
                // disabled so it cannot be clicked.
                String noDevices = getResources().getText(R.string.none_paired).toString();
                mPairedDevicesArrayAdapter.add(noDevices);
                pairedListView.setEnabled(false);
            }
        } else {
            String ss = getResources().getText(R.string.none_paired).toString();
            mPairedDevicesArrayAdapter.add(ss);
            pairedListView.setEnabled(false);
        }
        
        // One looper thread is started per view creation and stays alive, waiting for connect
        // messages.
        mConnectThread = new ConnectThread();
        mConnectThread.start();
    
        
        return m_View;
    }
    
    ///<summary> 蓝牙连接状态变化时更新标题 </summary>
  	public void updateAdapter()
  	{
  		String strDevConState;
  		int iState = ((ElecApplication)getActivity().getApplicationContext()).getBluetoothState();
  		String strDevConnName = ((ElecApplication)getActivity().getApplicationContext()).getBtCurProcDevName();
  		 Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
  		strDevConState = "";
  			
  		if(iState == ElecApplication.STATE_CONNECTED && strDevConnName != null)
  		{
  		  for (BluetoothDevice device : pairedDevices)
  		  {
		    	strDevConState = device.getName() + "\n" + device.getAddress();
		    	if(strDevConnName.equalsIgnoreCase(device.getName()))
		    	{
		    		break;
		    	}
		    }
		    	    		
  		  int iPos = mPairedDevicesArrayAdapter.getPosition(strDevConState);
    	  if (iPos > 0)
    	  { 
    		 strDevConState = strDevConState + "\t\t" + getActivity().getResources().getString(R.string.msg_connect_success);
    	  }
  		}
  		// The title is always rebuilt from the application's current state and device name.
  		setCurTitle();
  	
  	}
    
    public void setCurTitle()
    {
    	int state = ((ElecApplication)getActivity().getApplicationContext()).getBluetoothState();
    	String dev = ((ElecApplication)getActivity().getApplicationContext()).getBtCurProcDevName();
    	// States other than 0, 2 and 3 leave the title unchanged.
    	if(state == ElecApplication.STATE_NONE)
    	{
    		getActivity().setTitle(getString(R.string.title_not_connected));
    	}
    	else if(ElecApplication.STATE_CONNECTED == state)
    	{
    		getActivity().setTitle(getString(R.string.title_connected_to) + dev);
    	}
    	else if(ElecApplication.STATE_CONNECTING == state)
    	{
    		getActivity().setTitle(getString(R.string.title_connecting) + dev);
    	}
    	
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only closes the socket. The looper thread keeps running until DestroyFg() quits it.
        mConnectThread.cancel();
        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        getActivity().unregisterReceiver(mReceiver);
    }
    
    public void DestroyFg()
    {
    	try 
    	{
			if(mConnectThread.mmSocket != null)
			{
				mConnectThread.mmSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	mConnectThread.cancel();
    	// Quitting the looper ends Looper.loop() so run() returns. Messages still queued are
    	// dropped.
    	mConnectThread.getHandler().getLooper().quit();
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    public void onClickScanBtn(View view)
    {
    	// When Bluetooth is off, enabling is requested with request code 2 and no discovery is
    	// started: the scan button comes back, as when GPS is off.
    	boolean bEnable = MainActivity.sm_BluetoothAdapter.isEnabled();
    	if( !bEnable)
    	{
    		Toast toast = Toast.makeText(view.getContext(), getActivity().getResources().getString(R.string.msg_bluetooth_notopen), Toast.LENGTH_SHORT);
    		toast.show();
    		
    		// Intent to enable bluetooth
    		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);        
            // Request to enable bluetooth when not enabled
            startActivityForResult(enableIntent, MainActivity.REQUEST_ENABLE_BT);
            view.setVisibility(View.VISIBLE);
            m_View.findViewById(R.id.scan_progressBar).setVisibility(View.GONE);
            return;
    	}
    	
    	doDiscovery();    	
    }

    
    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery() {
    	Log.d(TAG, "doDiscovery()");

        // Indicate scanning in the title
    	getActivity().setProgressBarIndeterminateVisibility(true);
        getActivity().setTitle(R.string.scanning);

        // Turn on sub-title for new devices
        m_View.findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
        
    }

    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() 
    {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3)
        {
            // Cancel discovery because it's costly and we're about to connect
            mBtAdapter.cancelDiscovery();

            // Get the device MAC address, which is the last 17 chars in the View
            mCurinfo = ((TextView) v).getText().toString();
            
            String strDevConnName = ((ElecApplication)getActivity().getApplicationContext()).getBtCurProcDevName();
            if(strDevConnName != null)
            {
            	@SuppressWarnings("unused")
				boolean bSame = mCurinfo.contains(strDevConnName);
            }
            
            String ss = getResources().getText(R.string.none_found).toString();
        	// The "none found" placeholder row is not a device, so clicks on it are ignored.
        	if(mCurinfo.contains(ss)) return;
                        
        	int iState = ((ElecApplication)v.getContext().getApplicationContext()).getBluetoothState();
            // Application state 3 means already connected. Picking any row then asks for
            // confirmation, and reconnects to the picked device as a rebuild (Connect2Peer(1)).
            if(iState == ElecApplication.STATE_CONNECTED)
            {
            	mbuilder = new AlertDialog.Builder(getActivity());
            	
            	mbuilder.setTitle(getActivity().getResources().getString(R.string.title_dialog_prompt))
            	.setMessage(getActivity().getResources().getString(R.string.msg_cancel_connect))
                 .setPositiveButton(getActivity().getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener()
                 {
     				
     				@SuppressWarnings("deprecation")
     				public void onClick(DialogInterface dialog, int which) 
     				{
     					mpdStop=ProgressDialog.show(getActivity(),getActivity().getResources().getString(R.string.msg_stop),getActivity().getResources().getString(R.string.msg_stopping));
     					// Rows are built as name + "\n" + address, so the last 17 characters are
     					// the address. For example, "JD-1\nXX:XX:XX:XX:XX:XX" yields
     					// "XX:XX:XX:XX:XX:XX".
     					String address = mCurinfo.substring(mCurinfo.length() - 17);
     					BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
	                 					
	                    mBlueDevice = device;
	            		Connect2Peer(1);
     				}
     			})
     			.setNegativeButton(getActivity().getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() 
     			{
     						
     				@Override
     				public void onClick(DialogInterface dialog, int which) 
     				{
     					dialog.dismiss();
     				}
     			});
 
                    mbuilder.create().show();
            	
            }
            else if(connectStat == ElecApplication.STATE_CONNECTING)
            {
            	((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.title_connecting));
            }
            else
            {   
                // Same parsing as above: the address is the 17-character tail of the row text.
                String address = mCurinfo.substring(mCurinfo.length() - 17);
                BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
             
                mBlueDevice = device;
                bRebuildLink = false;
        		Connect2Peer(0);
            }
        }
    };

    public void Connect2Peer(int iRebuild)
    {
    	// 1 marks a rebuild of an existing link. Any other value leaves bRebuildLink as it was.
    	if(1 == iRebuild)
    	   bRebuildLink = true;
    	if(mpdStop!=null) mpdStop.dismiss();//连接断开后，可以清除
    	setState(ElecApplication.STATE_CONNECTING);  //连接中
		// The connect handler ignores the message code, so every message here starts one
		// connection attempt to mBlueDevice. mBlueDevice must be set before this call. mHandler
		// exists only after ConnectThread.run() has created it.
		mConnectThread.mHandler.obtainMessage(0).sendToTarget();
		
    }
    
    public void ConnectBreak()
    {
    	try 
    	{
			// If close() throws, the cancel() and setState(0) below are skipped and the state is
			// not reset.
			if(mConnectThread.mmSocket != null)
			{
				mConnectThread.mmSocket.close();
			}
			mConnectThread.cancel();
			setState(ElecApplication.STATE_NONE); //未连接
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * The BroadcastReceiver that listens for discovered devices and
     * restores the scan button when discovery is finished
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) 
            {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                
                // If it's already paired, skip it, because it's been listed already
                if(device.getBondState() == BluetoothDevice.BOND_BONDED)  //已经配对的蓝牙设备
                {
                	return;
                }
                
                	int n = mNewDevicesArrayAdapter.getCount();
                	String devInfo = device.getName() + "\n" + device.getAddress();
                	
                	
                	int i=0;

                	// Rows are compared as exact "name\naddress" strings, so a device found again
                	// is added only once.
                	for(;i<n;i++) 
                	{
                		if(mNewDevicesArrayAdapter.getItem(i).toString().equals(devInfo)) {
                			break;
                		}
                	}
                	if(i==n)        //把查询的设备添加到列表中去。
                	{
                		mNewDevicesArrayAdapter.add(devInfo);
                	}
            // When discovery is finished, hide the progress bar and show the scan button again
            } 
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) 
            {
            	
            	m_View.findViewById(R.id.scan_progressBar).setVisibility(View.GONE);
            	m_View.findViewById(R.id.button_scan).setVisibility(View.VISIBLE);
            	// The placeholder is added only when the scan found nothing. The next scan click
            	// clears it.
            	if (mNewDevicesArrayAdapter.getCount() == 0) 
            	{
            		String noDevices = getResources().getText(R.string.none_found).toString();
            		mNewDevicesArrayAdapter.add(noDevices);
            	}
            }
        }
    };
    
    
    private class ConnectThread extends Thread {  
        
       
        private BluetoothSocket mmSocket;  
        private Handler mHandler;   // handler that gets info from Bluetooth service
        
        public ConnectThread() 
        {
        }  

        public void run() {
            Log.i(TAG,"BEGIN mWorkThread");
            setName("ConnectThread");
            // Looper.prepare()源码：
            //＊ 首先获取当前线程的MessageQueue，使MessageQueue与当前线程相关联；然后保存当前线程的句柄
            //在当前线程中创建一个handler之前，必须要调用Looper.prepare()获得当前线程的MessageQueue；
            //handler就是基于当前线程的MessageQueue来实现上文中讲的MessageQueue分发Message的功能
            Looper.prepare();

            // This handler runs on ConnectThread's own looper, so the blocking connect() never
            // runs on the UI thread. Requests queued meanwhile are handled one at a time, in
            // order.
            mHandler = new Handler()
            { 
              @Override
              public void handleMessage(Message msg) 
              {
                  //cancelDiscovery()方法用于取消设备搜索，Ask to cancel device discovery.
            	  mBtAdapter.cancelDiscovery();  
                  
                  // Get a BluetoothSocket to connect with the given BluetoothDevice  
            	  // 连接就取一次BluetoothDevice，其他的时候都是被动接受，所以用BluetoothSocket  
            	  // 用createRfcommSocketToServiceRecord(MY_UUID)；而被动为listenUsingRfcommWithServiceRecord(PROTOCOL_SCHEME_RFCOMM,MY_UUID).accept()。  
                  // This thread keeps its own reference: cancel() on the UI thread may null mmSocket meanwhile.
                  BluetoothSocket socket;
                  try 
                  {   
            		  ((ElecApplication)getActivity().getApplicationContext()).cancel();
                	  // The application's cancel() runs before a new socket is created for the
                	  // selected device.
                	  socket = mmSocket = mBlueDevice.createRfcommSocketToServiceRecord(MY_UUID);
                  } 
                  catch (IOException e) {
                	  Log.e(TAG, "create() failed", e);  
                	  Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.msg_connect_failed), Toast.LENGTH_SHORT).show();
                	  connectionFailed();
                	  return;
                  }  


                  // Connect the device through the socket. This will block  
                  // until it succeeds or throws an exception  
                  try {  
                	  //阻塞式连接  
                      socket.connect();  
                      //连接后走的动作  
                      connected(socket, mBlueDevice);  
                  } catch (IOException connectException) {  
                      // Unable to connect; close the socket and get out  
                	  String strName = "";
                	  ((ElecApplication)getActivity().getApplicationContext()).setBtCurProcDevName(strName);
                	  Toast toast = Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.msg_connect_failed), Toast.LENGTH_SHORT);
              		  toast.show();
              		  
              		  // The state is reset before the socket is closed. connectionFailed() also
              		  // blocks this thread for 4 s first.
              		  connectionFailed();
                      try {  
                          socket.close();  
                      } catch (IOException closeException) {  
                    	  
                    	  Log.e(TAG, "unable to close() socket during connection failure", closeException);  
                      } 
                    	 
                      return;  
                  }  

              }
          };
          //Looper.loop()源码：
          //* 在当前线程的Looper.mQueue中循环分发MessageQueue的Message,如果没有Message了，就阻塞；MessageQueue
          // * 是一个Message链表管理的消息队列；如果MessageQueue没有Message了，就阻塞当前线程；
          // * Looper.mQueue.next()是调用MessageQueue.next()获得当前MessageQueue中下一个Message；
          // * msg.target.dispatchMessage(msg)是把Message交给与其关联的Target所创建的handler进行分发Message；
          // * 同时根据Message携带的信息，分配Message处理；最后调用Message.recycle()来回收Message到缓存池中，重
          // * 复利用,从而避免了不断地new消息对象
          // * 使用Handler线程消息机制，子线程发送消息后，如果主线程Looper.loop()处于空闲等待状态；这时候
          // * Looper.loop()会进入忙工作循环中，循环取Message且分发，然后根据不同的消息进行处理和交互
          Looper.loop(); 
        }
        
        /* Closes the connect socket */
        public void cancel() {
        	try {
        		if(mmSocket != null)
        		{
        			mmSocket.close();
        			mmSocket = null;
        		}
          } catch (IOException e) {
        	  Log.e(TAG, "close() of connect socket failed", e); 
          }
        }
        
        public Handler getHandler()
        {
        	return mHandler;
        }
    }
    


    /**
     * Hand the connected socket to the application and query the device attributes
     * @param socket  The BluetoothSocket on which the connection was made
     * @param device  The BluetoothDevice that has been connected
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) 
    {
        // This runs on ConnectThread. The socket and the device name are stored in the application
        // before message 4 reports the name to MainActivity.
        if (D) Log.d(TAG, "connected");
        
        ((ElecApplication)getActivity().getApplicationContext()).setBlueToothSocket( socket);
        
        // Send the name of the connected device back to the UI Activity
        Message msg = ((MainActivity)getActivity()).mHandler.obtainMessage(MainActivity.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        ((ElecApplication)getActivity().getApplicationContext()).setBtCurProcDevName(device.getName());
        bundle.putString(MainActivity.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        ((MainActivity)getActivity()).mHandler.sendMessage(msg);

        setState(ElecApplication.STATE_CONNECTED);
        
        try
    	{
    		// This holds the connect thread 200 ms after state 3 is posted and before the
    		// attribute query is sent.
    		Thread.sleep(200);
    	}
    	catch(InterruptedException ex)
    	{
    		ex.printStackTrace();
    	}
        
        //连接上蓝牙之后，即去查询设备属性
        if(!bRebuildLink) 
        {
            ((ElecApplication)getActivity().getApplicationContext()).Initialize = 1;
            ((ElecApplication)getActivity().getApplicationContext()).getCmdProc().sendDevAttrQueryCmd((ElecActivity)getActivity());   
        }
        else
        {
        	((ElecApplication)getActivity().getApplicationContext()).getCmdProc().sendDevAttrQueryCmd((ElecActivity)getActivity()); 
        	bRebuildLink = false;
        }
        
    }  

    /**
     * Set the current state of the Bluetooth connection
     * @param state  An integer defining the current connection state
     */
    private synchronized void setState(int state) 
    {
        // connectStat mirrors the last state set here: 0 not connected, 2 connecting, 3 connected.
        // MainActivity gets message 1 with the state in arg1, but only while the fragment is
        // attached.
        connectStat = state;

        // Give the new state to the Handler so the UI Activity can update
        MainActivity mAct=(MainActivity)getActivity();
        if(mAct!=null) mAct.mHandler.obtainMessage(MainActivity.MESSAGE_STATE_CHANGE,state,-1).sendToTarget();
        
        
    }

    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    private void connectionFailed() 
    {
        setState(ElecApplication.STATE_NONE); //未连接
        
        try
    	{
    		// This sleep runs on the connect thread, so any further queued connect requests wait 4
    		// s before they start. Message 9 goes to MainActivity only for a rebuild attempt, and
    		// only while the fragment is attached.
    		Thread.sleep(4000);
    	}
    	catch(InterruptedException ex)
    	{
    		ex.printStackTrace();
    	}
        
        // bRebuildLink is not cleared on failure. It stays true until a later connected() call,
        // or a device picked for a normal connect, resets it.
        if(bRebuildLink)
        {
        	MainActivity mAct=(MainActivity)getActivity();
            if(mAct!=null) 
            {
            	Toast toast = Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.msg_reconnect), Toast.LENGTH_SHORT);
          		toast.show();
            	mAct.mHandler.obtainMessage(MainActivity.MESSAGE_REBUILD_LINK,0,0).sendToTarget();
            }
        } 
    }
       
    
    public void LanguageChange() 
    {
    	title_paired_devices.setText(getString(R.string.title_paired_devices));
    	title_new_devices.setText(getString(R.string.title_new_devices));
    	btnPress.setText(getString(R.string.button_scan));
        setCurTitle();
    }

}
