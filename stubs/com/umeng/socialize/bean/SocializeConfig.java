// Stand-in for the Umeng social SDK (SocializeConfig): the share panel's platform settings; this stand-in has no panel
// of its own and starts no single-sign-on screen, so there is no SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
