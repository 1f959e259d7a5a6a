// Stand-in for the Umeng social SDK: the share / sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, SMS, EMAIL, RENREN, DOUBAN, WEIXIN, WEIXIN_CIRCLE
}
