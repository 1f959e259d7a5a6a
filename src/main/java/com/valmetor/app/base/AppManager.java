/*
 * Keeps one process-wide stack of activities behind a lazily created instance: addActivity pushes,
 * currentActivity reads the top, and finishActivity removes and finishes a given activity.
 */
package com.valmetor.app.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用的Activity栈：BaseActivity创建时入栈，销毁时出栈
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/** 单一实例 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 当前Activity(最后压入的)，栈空时为null */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 移出栈并结束指定的Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束所有Activity并退出进程 */
	public void AppExit() {
		// Each pass removes the top activity through finishActivity, so the stack shrinks by one
		// until empty; only then is the process killed.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
