/*
 * Reads this app's channel meta-data and version fields from the PackageManager, turning lookup
 * failures into an empty string or 0, except getAPkVersion, which lets NameNotFoundException reach
 * its caller.
 */
package com.valmetor.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 本应用的渠道、版本与网络
 */
public class AppUtil {

	/** 网络是否可用 */
	public static boolean checkNet(Context context) {
		return StringUtils.isNetworkAvailable(context);
	}

	/** 清单里meta-data UMENG_CHANNEL的值，格式为"渠道号|广告码" */
	public static String getChannel(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/** 本应用的版本名，关于页面显示 */
	public static String getAPkVersion(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** 请求头里的版本名(本应用) */
	public static String getGameVersionName(Context context) {
		try {
			// Wraps getAPkVersion so request headers get an empty string instead of an exception.
			return getAPkVersion(context);
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/** 请求头里的版本号(本应用) */
	public static int getGameVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}
}
