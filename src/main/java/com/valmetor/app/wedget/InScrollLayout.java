/*
 * Same paging layout as ScrollLayout with a public setter for the inherited mScrollable flag; when
 * false, both touch handlers decline events and screens change only from code.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页内的分屏布局(主界面和悬浮窗的各个tab)：与ScrollLayout相同，可关掉手指滑动切屏。
 */
public class InScrollLayout extends ScrollLayout {

	/** 切换到某一屏时回调 */
	public interface OnViewChangeListener extends ScrollLayout.OnViewChangeListener {
	}

	public InScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否允许手指滑动切屏 */
	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}
}
