/*
 * Gives a list one row per RecommGame using the mygift_item layout. On first use a row is inflated
 * and its views are cached in a Holder; recycled rows reuse both. getView fills none of the cached
 * views, so each row shows the layout as inflated. The screen size is measured in the constructor
 * and kept in the protected fields.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.eneity.RecommGame;

import java.util.List;

public class RecommGameAdapter extends BaseAdapter<RecommGame> {
	protected int screenW; // 屏幕宽度
	protected int screenH;// 屏幕高度
	protected DisplayMetrics dm;
	private Dialog dialog;
	private final int Get_Download_url = 10;

	public RecommGameAdapter(Activity context, List<RecommGame> data) {
		super(context, data);
		dm = new DisplayMetrics();
		// 获取屏幕信息
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A recycled row keeps its cached Holder, so its views are looked up only once per row
		// view.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "mygift_item"), null);
			holder = new Holder();
			holder.mImageView = (ImageView) view.findViewById(mApplication.resource.getId(mContext, "my_game_pic"));
			holder.title = (TextView) view.findViewById(mApplication.resource.getId(mContext, "my_game_name"));
			holder.content = (TextView) view.findViewById(mApplication.resource.getId(mContext, "my_game_content"));
			holder.number = (TextView) view.findViewById(mApplication.resource.getId(mContext, "my_game_number"));
			holder.mButton = (TextView) view.findViewById(mApplication.resource.getId(mContext, "btn_card_number"));
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		return view;
	}

	class Holder {
		ImageView mImageView;
		TextView title;
		TextView content;
		TextView number;
		TextView mButton;
	}
}
