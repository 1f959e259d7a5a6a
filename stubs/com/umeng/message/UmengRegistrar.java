// Stand-in for the Umeng push SDK (UmengRegistrar): once push is enabled, the device token is made from ANDROID_ID.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		if (!PushAgent.getInstance(context).isEnabled()) {
			return "";
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return "device_" + (id != null ? id : "unknown");
	}
}
