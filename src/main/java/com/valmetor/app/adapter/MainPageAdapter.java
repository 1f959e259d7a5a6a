/*
 * Binds each HelperContents entry into a row with a title and a picture, reusing recycled rows
 * through a Holder stored as the row's tag.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.eneity.HelperContents;

import java.util.List;

public class MainPageAdapter extends BaseAdapter<HelperContents> {
	public MainPageAdapter(Activity context, List<HelperContents> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up only when a row is first inflated, and recycled rows reuse the
		// cached references.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "item"), null);
			holder.title = (TextView) view.findViewById(mApplication.resource.getId(mContext, "mian_title"));
			holder.pic = (ImageView) view.findViewById(mApplication.resource.getId(mContext, "main_right"));
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		HelperContents bean = getItem(position);
		if ("".equals(bean.getDisplay_text())) {
			holder.title.setText("");
		} else {
			holder.title.setText(bean.getDisplay_text());
		}
		// The picture is loaded from the entry's picture address by the application's shared
		// bitmap loader, for new and recycled rows alike.
		mApplication.mFinalBitmap.display(holder.pic, bean.getDisplay_picture_address());
		return view;
	}

	class Holder {
		ImageView pic;
		TextView title;
	}
}
