/*
 * Lists the user's claimed gifts, and each row's button copies the gift code and then helps start
 * the game. If the game's package is not installed or has no launch intent, one of two things
 * happens. Either a DownloadDialog opens with the gift's own APK link, or, when local download is
 * "0", Ansy fetches a download link from the server. In the second case a loading dialog opens in
 * showTipsLoading and is closed in onResult, and the field dialog carries it between the two.
 */
package com.valmetor.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.GiftAD;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.DownloadDialog;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter<Gift> {
	protected int screenW; // 屏幕宽度
	protected int screenH;// 屏幕高度
	protected DisplayMetrics dm;
	/**
	 * Set by showTipsLoading and dismissed in Ansy.onResult; the download dialogs created
	 * elsewhere are locals and are never stored here.
	 */
	private Dialog dialog;
	private final int Get_Download_url = 10;

	public MyGiftAdapter(Activity context, List<Gift> data) {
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
		final Gift bean = getItem(position);
		String name = bean.getGift_bag_game_name();
		// A null or empty game name leaves the title blank, so a recycled row does not keep the
		// previous gift's name.
		if (!StringUtils.isEmptyOrNull(name)) {
			holder.title.setText(name);
		} else {
			holder.title.setText("");
		}
		holder.content.setText(bean.getGift_bag_name());
		holder.number.setText("卡号:" + bean.getGb_code());
		mApplication.resource.downLoaderImg(bean.getGb_icon(), holder.mImageView, mContext, 10);
		holder.mButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Below API 11 only the text ClipboardManager exists, so that version is used
				// there; from 11 on the content version is used, and the lint check is suppressed
				// for this method.
				if (Build.VERSION.SDK_INT < 11) {
					ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(bean.getGb_code());
				} else {
					android.content.ClipboardManager clip = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(bean.getGb_code());
				}
				// Not installed: download path plus a "copied" toast. Installed but with no launch
				// intent: the same download path, without the toast. Otherwise the game is
				// launched.
				if (!StringUtils.checkAppExsist(mContext, bean.getGamepackage())) {
					if ("0".equals(mApplication.getIslocaldownLoad())) {
						// The request key is "148" followed by the application's gift ad value, so
						// a gift ad of 7 gives "1487".
						new Ansy().execute(Get_Download_url, "148" + mApplication.getGiftAd());
					} else {
						DownloadDialog dialog = new DownloadDialog(mContext, mApplication.resource.getStyleId(mContext, "CustomBGDialogTheme"), mApplication.resource.getLayoutId(mContext, "download_dialog"),
								bean.getApk_download(), screenH, screenW, "复制卡号成功,请尽快激活!");
						dialog.show();
					}
					showText("复制卡号成功");
				} else {
					PackageManager packageManager = mContext.getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage(bean.getGamepackage());
					if (intent == null) {
						if ("0".equals(mApplication.getIslocaldownLoad())) {
							new Ansy().execute(Get_Download_url, "148" + mApplication.getGiftAd());
						} else {
							DownloadDialog dialog = new DownloadDialog(mContext, mApplication.resource.getStyleId(mContext, "CustomBGDialogTheme"), mApplication.resource.getLayoutId(mContext, "download_dialog"),
									bean.getApk_download(), screenH, screenW, "复制卡号成功,请尽快激活!");
							dialog.show();
						}
					} else {
						mContext.startActivity(intent);
					}

				}
			}
		});
		return view;
	}

	class Ansy extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int msgId) {
			showTipsLoading(mActivity, "正在获取数据,请稍后...");
			super.onPreExecute(msgId);
		}

		@Override
		protected Object doInBackground(int msgId, String... params) throws AppException {
			Object result = null;
			switch (msgId) {
			case Get_Download_url:
				result = mApplication.mHttpTask.getChlidAd(params[0]);
				break;
			}
			return result;
		}

		@Override
		protected void onResult(int msgId, Object result) {
			// Closed before the result is handled; the field stays null until the first loading
			// dialog has been shown.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msgId) {
			case Get_Download_url:
				// Relies on doInBackground having returned a GiftAD for this id.
				GiftAD ad = (GiftAD) result;
				if (ad.isHasUrl()) {
					// With a URL, a dialog appears only when the gameFlag config value is "0" and
					// the URL is non-empty; otherwise nothing is shown. Without a URL, only the
					// toast appears.
					if ("0".equals(BaseApplication.gApp.mAppConfig.get("gameFlag")) && !StringUtils.isEmptyOrNull(ad.getDownload_url())) {
						// This local variable shadows the field, so the field still refers to the
						// loading dialog.
						DownloadDialog dialog = new DownloadDialog(mContext, mApplication.resource.getStyleId(mContext, "CustomBGDialogTheme"), mApplication.resource.getLayoutId(mContext, "download_dialog"),
								ad.getDownload_url(), screenH, screenW, "复制卡号成功,请尽快激活!");
						dialog.show();
					}
				} else {
					showText("复制卡号成功!");
				}
				break;
			}
			super.onResult(msgId, result);
		}
	};

	public Dialog showTipsLoading(Activity activity, String tipsStr) {
		// Each call replaces the field, so onResult dismisses only the most recent loading dialog.
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(true);
		// The back key can close it, but a touch outside cannot.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		View view = activity.getLayoutInflater().inflate(mApplication.resource.getLayoutId(activity, "layout_dialog"), null);
		// With an empty tip, the layout's own text is kept.
		if (!TextUtils.isEmpty(tipsStr)) {
			TextView tips = (TextView) view.findViewById(mApplication.resource.getId(activity, "text1"));
			tips.setText(tipsStr);
		}
		// Set after show() because an AlertDialog installs its own content when it is first shown,
		// which would replace a view set earlier.
		dialog.setContentView(view);
		return dialog;
	}

	class Holder {
		ImageView mImageView;
		TextView title;
		TextView content;
		TextView number;
		TextView mButton;
	}
}
