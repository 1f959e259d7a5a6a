/*
 * Screen size in pixels from display metrics; width goes through
 * StringUtils.getContextScreenWidth, height reads the metrics directly.
 */
package com.valmetor.app.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class CommonUtil {

	/** 屏幕宽度(像素) */
	public static int getWindowWidth(Context context) {
		return StringUtils.getContextScreenWidth(context);
	}

	/** 屏幕高度(像素) */
	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
