/*
 * Network check that delegates to StringUtils.isNetworkAvailable, so it answers exactly as that
 * method does.
 */
package com.valmetor.app.help.httpstream;

import android.content.Context;

import com.valmetor.app.util.StringUtils;

/**
 * 网络检查
 */
public class Util {

	/** 网络是否可用 */
	public static boolean checkNet(Context context) {
		return StringUtils.isNetworkAvailable(context);
	}
}
