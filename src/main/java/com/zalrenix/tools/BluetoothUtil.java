/*
 * Returns the Bluetooth adapter from BluetoothManager, or null when the service is missing.
 */
package com.zalrenix.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * 蓝牙工具
 */
public class BluetoothUtil {

	/**
	 * 取本机蓝牙适配器
	 * @return 适配器；设备不支持蓝牙时为 null
	 */
	public static BluetoothAdapter getBluetoothAdapter(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// getAdapter can itself also return null when the device has no Bluetooth.
		if (manager == null) {
			return null;
		}
		return manager.getAdapter();
	}
}
