/*
 * Shows the app's about screen: a version label, optional update text, two social links, a logo
 * that reveals the build's channel, and a row that checks the server for a newer release. onCreate
 * inflates the layout by resource name, wires the back button and click listeners, then fills the
 * version text. The update row runs an Ansy task tagged up_version. Its background step asks
 * mHttpTask for version info, and onResult either opens the upgrade dialog, which starts
 * UpdateService, or reports the build as current. onResume and onPause bracket the page for
 * analytics.
 */
package com.valmetor.helper.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncHttpTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.VerInfoTo;
import com.valmetor.app.services.UpdateService;
import com.valmetor.app.util.AppUtil;
import com.valmetor.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request tag passed to Ansy.execute; doInBackground and onResult both switch on it, so all
	 * three must use this same value.
	 */
	private final int up_version = 0x001;

	private ImageView about_logo;

	private TextView main_blog_sina;
	private TextView main_blog_tencent;

	private TextView tvAboutVer;

	private LinearLayout update_version;

	private TextView update_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(this, "about_act"));
		setSearchImgVisble(false);

		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
		initView();
		setTitle("关于我们", Color.rgb(0xFF, 0xFF, 0xFF), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Listeners and data need the views that initView has just looked up; calling these before
		// initView would dereference null fields.
		initListener();

		initData();

	}

	private void initView() {
		about_logo = (ImageView) findViewById(mApplication.resource.getId(this, "about_logo"));
		main_blog_sina = (TextView) findViewById(mApplication.resource.getId(this, "main_blog_sina"));
		main_blog_tencent = (TextView) findViewById(mApplication.resource
				.getId(this, "main_blog_tencent"));
		tvAboutVer = (TextView) findViewById(mApplication.resource.getId(this, "tvAboutVer"));
		update_version = (LinearLayout) findViewById(mApplication.resource
				.getId(this, "update_version"));
		update_txt = (TextView) findViewById(mApplication.resource.getId(this, "update_txt"));

	}

	private void initListener() {
		main_blog_sina.setOnClickListener(this);
		main_blog_tencent.setOnClickListener(this);
		about_logo.setOnClickListener(this);
		update_version.setOnClickListener(this);
	}

	private void initData() {
		// The stored update text is shown only when it is non-empty; otherwise the layout's own
		// text stays until a check finds no update.
		if (!StringUtils.isEmptyOrNull(mApplication.getUpdateTxt())) {
			update_txt.setText(mApplication.getUpdateTxt());
		}
		try {
			// The about_ver string is a MessageFormat pattern whose placeholder receives the APK
			// version; if the lookup throws NameNotFoundException, the label keeps its layout
			// text.
			tvAboutVer.setText(MessageFormat.format(
					getString(mApplication.resource.getStringId(this, "about_ver")),
					AppUtil.getAPkVersion(this)));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int resID = v.getId();
		// Ids come from a runtime lookup by name, not compile-time constants, so they cannot be
		// switch case labels; hence the if/else chain.
		if (resID == mApplication.resource.getId(this, "main_blog_sina")) {
			// The browser is opened only when AppUtil.checkNet reports a connection; otherwise the
			// tap does nothing here.
			if (AppUtil.checkNet(this)) {
				 Intent intent = new Intent();       
		            intent.setAction("android.intent.action.VIEW");    
		            Uri content_url = Uri.parse("http://weibo.com/u/1234567890");
		            intent.setData(content_url);  
		            startActivity(intent);  
			}
		} else if (resID == mApplication.resource.getId(this, "main_blog_tencent")) {
			if (AppUtil.checkNet(this)) {
				 Intent intentTen = new Intent();       
		            intentTen.setAction("android.intent.action.VIEW");    
		            Uri Ten_url = Uri.parse("http://t.qq.com/exampleuser");
		            intentTen.setData(Ten_url);  
		            startActivity(intentTen);  
			}
		} else if (resID == mApplication.resource.getId(this, "about_logo")) {
			doubleClick();
		} else if (resID == mApplication.resource.getId(this, "update_version")) {
			new Ansy().execute(up_version);
		}

	}

	/** 软件更新的对话框 **/
	private void showUpdateDialog(final String downurl) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用!")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The update service receives the app's display name and the download URL
						// as extras named app_name and downUrl.
						Intent updateIntent = new Intent(AboutActivity.this, UpdateService.class);
						updateIntent.putExtra(
								"app_name",
								getResources().getString(
										mApplication.resource.getStringId(AboutActivity.this,
												"app_name")));
						updateIntent.putExtra("downUrl", downurl);
						startService(updateIntent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}

	/** 软件更新异步线程 **/
	class Ansy extends AsyncHttpTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			showLoadingDialog(AboutActivity.this, "正在检测,请稍后...");
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case up_version:
				// The check sends no parameters of its own; an empty map is passed to
				// HeaderUtil.buildRequestData together with this activity.
				obj = mApplication.mHttpTask.checkVersionUpdate(
						HeaderUtil.buildRequestData(new HashMap<String, Object>(), AboutActivity.this), AboutActivity.this);
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			closeLoadingDialog();
			switch (what) {
			case up_version:
				// A null result means the check produced no version info, and it is reported as a
				// failure.
				if (result != null) {
					VerInfoTo verinfo = (VerInfoTo) result;
					PackageInfo pi = null;
					try {
						pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					// An update is offered only if the server marks one and its version code
					// exceeds the installed one. With versionCode 5, app_version 6 and is_update
					// true, the dialog opens; with app_version 5, the latest-version toast shows.
					if (verinfo.is_update && verinfo.app_version > pi.versionCode) {
						showUpdateDialog(verinfo.app_download_url);
					} else {
						showText("当前已是最新版本!");
						// The latest-version note is written only when the label is empty, so
						// existing update text is kept.
						if (StringUtils.isEmptyOrNull(update_txt.getText().toString())) {
							update_txt.setText("当前已是最新版本");
						}
					}
				} else {
					showText("获取数据失败..");
				}
				break;
			default:
				break;
			}
			super.onResult(what, result);
		}

	}

	private void doubleClick() {
		String channel = null;
		ApplicationInfo ai = null;
		try {
			// The channel is read from the application's manifest metadata under UMENG_CHANNEL and
			// shown in a long toast.
			ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		channel = ai.metaData.getString("UMENG_CHANNEL");
		Toast.makeText(this, channel, Toast.LENGTH_LONG).show();
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls bracket the time this screen is in the foreground for the
		// analytics agent.
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

}
