/*
 * Lists MoreGame entries with a picture, title, size and description, and offers two ways to reach
 * each game's download. The download button hands the URL to the system with a VIEW intent. When
 * the entry has a game id, it also posts a download log in the background through AnsyLog. Tapping
 * the rest of the row opens a confirmation DownloadDialog instead, sized with the screen width and
 * height measured in the constructor.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncHttpTask;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.MoreGame;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.DownloadDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGameAdapter extends BaseAdapter<MoreGame> {
	protected int screenW; // 屏幕宽度
	protected int screenH;// 屏幕高度
	protected DisplayMetrics dm;
	/**
	 * Message id sent with each log task; doInBackground acts only on this value and returns null
	 * for any other.
	 */
	private final int Ansy_download_Log = 20;

	public MoreGameAdapter(Activity context, List<MoreGame> data) {
		super(context, data);
		// Measured once at construction, so every dialog this adapter opens uses the screen size
		// from that moment.
		dm = new DisplayMetrics();
		// 获取屏幕信息
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "more_game_item"), null);
			holder.mImageView = (ImageView) view.findViewById(mApplication.resource.getId(mContext, "more_img"));
			holder.title = (TextView) view.findViewById(mApplication.resource.getId(mContext, "more_title"));
			holder.content = (TextView) view.findViewById(mApplication.resource.getId(mContext, "more_size"));
			holder.more_download = (TextView) view.findViewById(mApplication.resource.getId(mContext, "more_download"));
			holder.down_hide_txt = (TextView) view.findViewById(mApplication.resource.getId(mContext, "down_txt"));
			holder.more_despration = (TextView) view.findViewById(mApplication.resource.getId(mContext, "more_discription"));
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final MoreGame bean = getItem(position);
		// The title gets a fixed suffix, and the size is shown after a fixed label.
		holder.title.setText(bean.getTitle() + "攻略");
		holder.content.setText("大小:" + bean.getApk_size());
		holder.more_despration.setText(bean.getDiscription());
		mApplication.resource.downLoaderImg(bean.getPic(), holder.mImageView, mContext, 10);
		// The URL is also written into the hidden text view, although both click handlers read it
		// from the captured entry.
		holder.down_hide_txt.setText(bean.getDownloadUrl());
		holder.more_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();        
				intent.setAction("android.intent.action.VIEW");  
				Uri content_url = Uri.parse(bean.getDownloadUrl()); 
				intent.setData(content_url); 
				mActivity.startActivity(intent);
				// The log is skipped for a null or empty game id, but the system has already been
				// asked to open the URL either way.
				if (!StringUtils.isEmptyOrNull(bean.getGame_id())) {
					new AnsyLog().execute(Ansy_download_Log, "148",bean.getGame_id(),"2","3","1");
				}
			}
		});

		// Set again on every bind because a recycled row must capture the entry for its new
		// position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadDialog dialog = new DownloadDialog(mContext, mApplication.resource.getStyleId(mContext, "CustomBGDialogTheme"), mApplication.resource.getLayoutId(mContext, "download_dialog"), bean.getDownloadUrl(), screenH,
						screenW, "是否立即下载" + bean.getTitle() + "攻略");
				dialog.show();
			}
		});
		return view;
	}

	class AnsyLog extends AsyncHttpTask<String, Object> {

		@Override
		protected Object doInBackground(int msgId, String... params) throws AppException {
			Object result = null;
			switch (msgId) {
			case Ansy_download_Log:
				Map<String, Object> map_ba = new HashMap<String, Object>();
				// params[0] to params[4] fill the five fields in order; a sixth parameter is never
				// read.
				map_ba.put("fk_appid", params[0]);
				map_ba.put("fk_down_appid", params[1]);
				map_ba.put("action", params[2]);
				map_ba.put("module", params[3]);
				map_ba.put("product", params[4]);
				// The map is turned into request data together with the activity before the log
				// call, and the call's return value becomes the task result.
				result = mApplication.mHttpTask.InsertGongLvLog(HeaderUtil.buildRequestData(map_ba, mActivity));
				break;
			}
			return result;
		}
	};

	class Holder {
		ImageView mImageView;
		TextView title;
		TextView content;
		TextView more_download;
		TextView down_hide_txt;
		TextView more_despration;
	}
}
