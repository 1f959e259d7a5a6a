// Stand-in for the Umeng social SDK (UMServiceFactory): a new UMSocialService for each caller.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
