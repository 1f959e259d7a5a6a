/*
 * Serves a fixed list of prepared views to a ViewPager, adding a page's view when it is
 * instantiated and removing it when destroyed.
 */
package com.valmetor.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页的ViewPager适配器：每页一个View
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<? extends View> mViews;

	public ViewPagerAdapter(List<? extends View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	/**
	 * Returns the view itself as the page key, which is why isViewFromObject can compare by
	 * identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
