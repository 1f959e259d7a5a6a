/*
 * Shows two guide pages in a ViewPager with no title bar, and tapping the second page leaves the
 * guide. A normal launch opens MainActivity before finishing. A launch from the settings screen
 * with isFromSet true just finishes. Layouts and ids are looked up by name through
 * BaseApplication.gApp.resource.
 */
package com.valmetor.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valmetor.app.adapter.ViewPagerAdapter;
import com.valmetor.app.base.BaseApplication;

import java.util.ArrayList;

public class Welcome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(BaseApplication.gApp.resource.getLayoutId(this, "welcome"));
		initView();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            // The extra defaults to false, so any launch without it counts as a normal start.
            boolean isFromSet = getIntent().getBooleanExtra("isFromSet", false);
            if(!isFromSet){// 从设置页面进入时不启动主界面
    			Intent intent = new Intent();
    			intent.setClass(Welcome.this, MainActivity.class);
    			startActivity(intent);
            }
			finish();
		}
	};

	private void initView() {
		// 将要分页显示的View装入数组中
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(BaseApplication.gApp.resource.getLayoutId(this, "guide_view01"), null);
		// Only view2 gets the click listener, so tapping the first page does nothing and the guide
		// is left from the last page.
		View view2 = mLi.inflate(BaseApplication.gApp.resource.getLayoutId(this, "guide_view02"), null);
		// 加入点击事件
		view2.setOnClickListener(listener);
		// 每个页面的view数据
		ViewPager viewPager = (ViewPager) findViewById(BaseApplication.gApp.resource.getId(this, "viewpager"));
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		// 填充ViewPager的数据适配器
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);
	}
}
