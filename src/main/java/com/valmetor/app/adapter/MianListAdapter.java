/*
 * Binds each MianListEntity in the list to a row inflated from the "mian_list_item" layout,
 * filling six text views with the item's title, content and four further strings. Layout and view
 * ids are looked up by name at run time through mApplication.resource. A Holder kept as the row's
 * tag stores the found views, so recycled rows skip those lookups.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.eneity.MianListEntity;

import java.util.List;

public class MianListAdapter extends BaseAdapter<MianListEntity> {
	private Context mActivity;
	
	public MianListAdapter(Activity activity, List<MianListEntity> list) {
		super(activity, list);
		this.mActivity = activity;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh row is inflated and searched; a recycled convertView already carries the
		// Holder set on it by an earlier call.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mActivity).inflate(mApplication.resource.getLayoutId(mContext, "mian_list_item"), null);
			holder = new Holder();
			holder.title = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_title_tv"));
			holder.content = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_text_tv"));
			holder.checkread = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_look_tv"));
			holder.getmsg = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_pinglun_tv"));
			holder.hideme = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_dz_tv"));
			holder.nowtime = (TextView)convertView.findViewById(mApplication.resource.getId(mContext, "article_time_tv"));
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Every row, new or recycled, is refilled here, so no text from the position it last
		// showed stays behind.
		MianListEntity item = getItem(position);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		holder.checkread.setText(item.getCheckRead());
		holder.getmsg.setText(item.getGetMsg());
		holder.hideme.setText(item.getHideTitle());
		holder.nowtime.setText(item.getNowTime());
		return convertView;
	}
	
	class Holder{
		TextView title, content, checkread, getmsg, hideme, nowtime;
	}
}
