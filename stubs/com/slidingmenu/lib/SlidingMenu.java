// Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu): a layer over the activity's content that holds
// the menu layout at the left, hidden until shown. No sliding, shadow or fade is drawn: those setters do nothing.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mBehindWidth;
	private View mMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	/**
	 * Ignored, unlike the library, where this offset sets the menu width. Here the menu is full
	 * width unless setBehindWidth came first.
	 */
	public void setBehindOffsetRes(int resId) {
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * Ignored; the library places the menu by this mode.
	 */
	public void setMode(int mode) {
	}

	/** 放到activity内容区(android.R.id.content)的最上层，activity的findViewById可找到菜单里的控件 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单布局放在左侧，宽度为setBehindWidth的值，默认隐藏 */
	public void setMenu(int layoutId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		mMenu.setVisibility(View.GONE);
		addView(mMenu, new LayoutParams(mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		mMenu.setVisibility(View.VISIBLE);
	}

	private void hideMenu() {
		mMenu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			hideMenu();
		} else {
			showMenu();
		}
	}
}
