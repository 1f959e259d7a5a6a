/*
 * Splash screen that fades its image in over five seconds, then starts the background service and
 * picks the next screen. The first launch, tracked by a shared-preferences flag, goes to Welcome
 * and every later one goes to MainActivity. It finishes itself after either start.
 */
package com.valmetor.helper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.services.MainService;
import com.umeng.analytics.MobclickAgent;

public class LaunchActivity extends Activity {
	
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(BaseApplication.gApp.resource.getLayoutId(LaunchActivity.this, "launch_act"));
		MobclickAgent.updateOnlineConfig(this); //友盟更新
		ImageView iv = (ImageView) findViewById(BaseApplication.gApp.resource.getId(LaunchActivity.this, "launch_img"));
		// Fades from 0.1 to full opacity over 5000 ms; the listener is attached right after
		// starting, before any frame is drawn, so its end callback still fires.
		AlphaAnimation an = new AlphaAnimation(0.1f, 1.0f);
		an.setDuration(5000);
		iv.startAnimation(an);
		an.setAnimationListener(animationListener);
	}

	private AnimationListener animationListener = new AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// The service starts on every launch, before navigation. The flag defaults to true when
		// absent, so a fresh install goes to Welcome and then writes false, and later launches go
		// straight to MainActivity.
		public void onAnimationEnd(Animation animation) {
			Intent i = new Intent();
			i.setClass(LaunchActivity.this, MainService.class);
			startService(i);
			SharedPreferences share = getSharedPreferences("isFirstStart",MODE_WORLD_READABLE);
			boolean isFiresStart = share.getBoolean("isFirstStart", true);
			if(isFiresStart){
				startActivity(new Intent(LaunchActivity.this, Welcome.class));
				// Only the first-launch path uses the slide-in transition.
				LaunchActivity.this.overridePendingTransition(BaseApplication.gApp.resource.getAnimId(LaunchActivity.this, "push_left_in"), BaseApplication.gApp.resource.getAnimId(LaunchActivity.this, "push_left_out"));
				Editor edit=share.edit();
				edit.putBoolean("isFirstStart", false);
				edit.commit();
			}else{
				startActivity(new Intent(LaunchActivity.this, MainActivity.class));
			}
			finish();
		}
	};
	
	@Override
	protected void onResume() {  
		super.onResume();  
		MobclickAgent.onPageStart("LaunchActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {  
	    super.onPause();  
	    // Closes the page timing and session opened in onResume.
	    MobclickAgent.onPageEnd("LaunchActivity"); 
	    MobclickAgent.onPause(this);
	}
	
}
