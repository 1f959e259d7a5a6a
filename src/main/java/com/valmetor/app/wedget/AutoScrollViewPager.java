/*
 * Pages itself forward with one Runnable that advances and re-posts itself; startAutoScroll starts
 * the cycle and setInterval sets the delay it uses.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：每隔interval毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	private long mInterval;

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// Wraps after the last page: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
			setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			// mInterval is read on every repost, so a new interval applies from the next tick; the
			// first turn waits whatever mInterval held when startAutoScroll ran.
			postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 翻页间隔(毫秒) */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	/** 开始轮播(重复调用只保留一个轮播任务) */
	public void startAutoScroll() {
		removeCallbacks(mScrollTask);
		postDelayed(mScrollTask, mInterval);
	}
}
