/*
 * Owns the floating icon window for the service's lifetime: onCreate builds it, shows it unless
 * the IsKey setting is "false", and registers for the open and close broadcasts that show or hide
 * it. MyWindowView reports back through OnCloseService, and onDestroy unregisters the receiver.
 */
package com.valmetor.app.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.floatmanager.MyWindowView;

/**
 * 桌面悬浮图标的服务：按设置显示图标，设置页面发来的open/close广播显示或隐藏它
 */
public class MainService extends Service implements MyWindowView.ServiceListener {
	public static final String ACTION_OPEN = "com.valmetor.app.service.MainService.open";
	public static final String ACTION_CLOSE = "com.valmetor.app.service.MainService.close";

	private MyWindowView mWindowView;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions are registered, so anything other than open is close and hides
			// the icon.
			if (ACTION_OPEN.equals(intent.getAction())) {
				mWindowView.showTips();
			} else {
				mWindowView.hideTips();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWindowView = new MyWindowView(this, this);
		// 悬浮窗开关(IsKey)没有关掉时显示图标
		if (!"false".equals(BaseApplication.gApp.mAppConfig.get("IsKey"))) {
			mWindowView.showTips();
		}
		// Registered after mWindowView exists, because onReceive uses it without a null check.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_OPEN);
		filter.addAction(ACTION_CLOSE);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void OnCloseService(boolean isStop) {
		// Stops the service only when the window view asks for it; false leaves it running.
		if (isStop) {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
