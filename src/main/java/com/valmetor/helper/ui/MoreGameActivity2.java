/*
 * Shows a titled screen with a back button and a WebView whose loading progress drives a progress
 * bar. initdata allows zoom and JavaScript on the WebView. It then attaches a chrome client that
 * copies the page's progress into pb.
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

public class MoreGameActivity2 extends BaseActivity {

	private ProgressBar pb;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setLayout(mApplication.resource.getLayoutId(this, "pic_webview_act"));
        setSearchImgVisble(false);
        mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
        setTitle("游戏下载", Color.rgb(255, 255, 255), 20);
        mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        initdata();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	private void initdata(){
    	pb = (ProgressBar) findViewById(mApplication.resource.getId(this, "pb_pic"));
    	WebView detailsWV = (WebView)findViewById(mApplication.resource.getId(this, "webview_pic"));
    	// Zoom is allowed but the built-in zoom controls are turned off.
    	detailsWV.getSettings().setSupportZoom(true); 
    	detailsWV.getSettings().setBuiltInZoomControls(false);
    	detailsWV.getSettings().setJavaScriptEnabled(true);
    	detailsWV.setWebChromeClient(new WebViewClient());
    }
    /**
     * Extends WebChromeClient, because that is the client through which WebView reports page
     * progress.
     */
    class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// Progress runs from 0 to 100, and at 100 the bar is hidden and not shown again by
			// this code.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
    /**
     * Left empty, so a lost network shows no message on this screen, unlike the other two.
     */
    @Override
  	public void isNetAvailable(boolean isWork) {

  	}
}
