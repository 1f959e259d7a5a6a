/*
 * Builds a loading dialog whose theme and layout are looked up by name, and lets callers change
 * its message line.
 */
package com.valmetor.app.floatmanager;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valmetor.app.base.BaseApplication;

/**
 * 加载中的进度框：转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Use this factory rather than the constructor: it sets the content view that setMessage later
	 * searches.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				BaseApplication.gApp.resource.getStyleId(context, "CustomProgressDialog"));
		dialog.setContentView(BaseApplication.gApp.resource.getLayoutId(context, "alert_loading"));
		return dialog;
	}

	/** 设置提示文字 */
	public void setMessage(String message) {
		// Looks the text view up by resource name in the current content on every call.
		TextView tv = (TextView) findViewById(BaseApplication.gApp.resource.getId(getContext(), "id_tv_loadingmsg"));
		tv.setText(message);
	}
}
