// Stand-in for the Umeng push SDK (PushAgent): keeps whether push is enabled; no messages arrive.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance;

	private boolean mEnabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void enable() {
		mEnabled = true;
	}

	public void onAppStart() {
	}
}
