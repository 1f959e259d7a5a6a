/*
 * Gives list adapters a shared data list plus context and application references, leaving getView
 * to subclasses; addAll and clear change the list and then notify the attached view so it re-reads
 * getCount.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.content.Context;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.util.StringUtils;

import java.util.List;

/**
 * 列表适配器的基类：持有数据列表，子类只写getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context mContext;
	protected Activity mActivity;
	protected BaseApplication mApplication;
	protected List<T> mList;

	/**
	 * The list is kept by reference, so addAll and clear also change the caller's list; it must be
	 * non-null because getCount reads its size.
	 */
	public BaseAdapter(Activity context, List<T> list) {
		mContext = context;
		mActivity = context;
		mApplication = BaseApplication.gApp;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 追加一页数据 */
	public void addAll(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** 清空数据 */
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/** 弹出提示 */
	public void showText(String str) {
		StringUtils.showTips(mContext, str);
	}
}
