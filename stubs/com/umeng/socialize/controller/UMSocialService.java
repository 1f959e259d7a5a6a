// Stand-in for the Umeng social SDK (UMSocialService): sharing goes to Android's own share chooser;
// sign-in (doOauthVerify) succeeds at once with a uid that names this device on the platform.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

public class UMSocialService {

	private SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		// forceLogin and the config's platform order and removals are ignored, unlike the
		// library's share panel.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** 授权：在调用线程上先onStart，再onComplete，Bundle里的uid为"平台_ANDROID_ID"（无ANDROID_ID时为unknown） */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		value.putString("uid", platform.name().toLowerCase() + "_" + (id != null ? id : "unknown"));
		listener.onComplete(value, platform);
	}
}
