/*
 * Checks runtime permissions and requests only the missing ones. A separate helper starts an
 * activity by class.
 */
package com.zalrenix.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限与页面跳转工具
 */
public class PermissionUtil {

	/**
	 * 检查多个权限
	 * @return 全部已授权时为 true；否则申请未授权的权限（结果回到 activity 的
	 *         onRequestPermissionsResult，带 requestCode）并返回 false
	 */
	public static boolean checkMultiPermission(Activity activity, String[] permissions, int requestCode) {
		// Only denied permissions are collected, so granted ones are not asked again; if three are
		// passed and one is denied, the request carries one.
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// An empty permissions array also returns true.
		if (denied.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
		// false means the answer arrives later through the activity's callback with requestCode.
		return false;
	}

	/**
	 * 打开页面
	 */
	public static void goActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
