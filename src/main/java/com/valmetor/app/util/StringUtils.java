/*
 * Static helpers for null-safe string checks, integer parsing with fallbacks, toasts,
 * installed-package and network checks, screen width and password format.
 */
package com.valmetor.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 字符串、提示、屏幕与网络的常用方法
 */
public class StringUtils {

	/** 空串或null */
	public static boolean isEmptyOrNull(String str) {
		return str == null || str.length() == 0;
	}

	/** 两个字符串是否相同，两个都为null也算相同 */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 弹出提示 */
	public static void showTips(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 转为整数，null或不是数字时为0 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		// Non-null objects are parsed through toString, so Integer 5 gives 5 while 5.0 or "12a"
		// gives 0.
		return toInt(obj.toString(), 0);
	}

	/** 转为整数，null或不是数字时为defValue */
	public static int toInt(String str, int defValue) {
		try {
			// parseInt neither trims nor accepts null: " 5" and null both fall to defValue.
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 手机上是否装了该包名的应用 */
	public static boolean checkAppExsist(Context context, String packageName) {
		if (isEmptyOrNull(packageName)) {
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; a
			// missing package throws and gives false.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/** 屏幕宽度(像素) */
	public static int getContextScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 密码为6-16位字母或数字 */
	public static boolean CheckPassword(String pwd) {
		// The pattern must match the whole string: "abc123" passes, "abc12" is too short and
		// "abc_123" has an underscore.
		return pwd.matches("[A-Za-z0-9]{6,16}");
	}

	/** 当前是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
