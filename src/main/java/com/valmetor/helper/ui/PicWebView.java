/*
 * Shows the web page whose address comes in the launching intent's "url" extra, in a zoomable
 * WebView with JavaScript on. onCreate sets up the title bar and makes the top-left layout close
 * the screen, then initdata finds the views and starts the load. The inner chrome client moves the
 * shared pb progress bar as loading advances. onResume and onPause report page start and end to
 * the analytics library.
 */
package com.valmetor.helper.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valmetor.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PicWebView extends BaseActivity{
	private ProgressBar pb;
	@Override
	public void isNetAvailable(boolean isWork) {
		if(!isWork){
			showText("网络已断开,请链接网络..");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(this, "pic_webview_act"));
		setSearchImgVisble(false);
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
		setTitle("图推信息", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initdata();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initdata() {
	     pb = (ProgressBar) findViewById(mApplication.resource.getId(this, "pb_pic"));
	     WebView detailsWV = (WebView) findViewById(mApplication.resource.getId(this, "webview_pic"));
	     detailsWV.getSettings().setSupportZoom(true);
	     detailsWV.getSettings().setBuiltInZoomControls(false); 
	     detailsWV.getSettings().setJavaScriptEnabled(true);
	     detailsWV.setWebChromeClient(new WebViewClient());
		final String Url = getIntent().getStringExtra("url");
	     detailsWV.loadUrl(Url);
	}
	
	class WebViewClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// Progress runs from 0 to 100; at 100 the bar is set to GONE, and nothing in this
			// class shows it again.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PicWebView");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PicWebView");
		MobclickAgent.onPause(this);
	}

	
}
