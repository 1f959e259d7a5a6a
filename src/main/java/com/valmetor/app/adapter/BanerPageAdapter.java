/*
 * Shows a list of banner ImageViews one per page, relying wholly on ViewPagerAdapter.
 */
package com.valmetor.app.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 首页头部广告图的ViewPager适配器：每页一张图
 */
public class BanerPageAdapter extends ViewPagerAdapter {

	public BanerPageAdapter(List<ImageView> images) {
		super(images);
	}
}
