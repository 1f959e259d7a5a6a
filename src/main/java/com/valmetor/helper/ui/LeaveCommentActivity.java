/*
 * Shows the comment page for one article in an embedded WebView and lets the user post a new
 * comment. The article id arrives as the "articleId" extra and is used both in the page URL and in
 * the request body. Pressing send either forwards to LoginActivity, carrying the article id and
 * the typed text so they can be handed back here, or runs the Asyn task. Asyn posts the comment in
 * the background and, on success, clears the input and reloads the WebView so the new comment
 * appears.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.ResponseCode;
import com.valmetor.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LeaveCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText etCommnet;
	private Button mButton;
	private String articleId;
	private String content;
	/**
	 * Request code passed as the first argument to Asyn.execute and switched on in doInBackground
	 * and onResult; any other value makes doInBackground return null.
	 */
	private final int Publish_Comm = 2;
	private ProgressBar pb;
	private WebView helper_comments_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(LeaveCommentActivity.this,
				"leave_msg_act"));
		this.setSearchImgVisble(false);
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(
				LeaveCommentActivity.this, "ico_back_default"));
		this.setTitle("评论详情", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(
				LeaveCommentActivity.this, "ico_back_default"));
		this.setSearchImgVisble(false);
		// Must be read before initView, because initView builds the comments URL from articleId;
		// reading it later would put the string "null" into the URL.
		this.articleId = getIntent().getStringExtra("articleId");
		this.initView();
		this.initListener();
		this.initData();

		// Restores text typed before a login round trip: LoginActivity passes the same "content"
		// extra back when it relaunches this screen.
		if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("content")))
			etCommnet.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}

	private void initView() {
		etCommnet = (EditText) findViewById(mApplication.resource.getId(
				LeaveCommentActivity.this, "etComment"));
		mButton = (Button) findViewById(mApplication.resource.getId(
				LeaveCommentActivity.this, "btnSend"));
		pb = (ProgressBar) findViewById(mApplication.resource.getId(
				LeaveCommentActivity.this, "pb"));
		helper_comments_wv = (WebView) findViewById(mApplication.resource
				.getId(LeaveCommentActivity.this, "helper_comments_wv"));
		helper_comments_wv.getSettings().setSupportZoom(true);
		helper_comments_wv.getSettings().setBuiltInZoomControls(false);
		helper_comments_wv.getSettings().setJavaScriptEnabled(true);
		// The inner class named WebViewClient is a WebChromeClient, so this call installs progress
		// reporting, not page navigation handling.
		helper_comments_wv.setWebChromeClient(new WebViewClient());
		helper_comments_wv.loadUrl("http://comments.example:8080/coments.html?id=" + articleId);
	}

	private void initListener() {
		mButton.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * Drives the progress bar from page load progress and hides it at 100; nothing makes it
	 * visible again, so the reload after a post shows no progress.
	 */
	class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onClick(View v) {
		int resID = v.getId();
		if (resID == mApplication.resource.getId(LeaveCommentActivity.this,
				"btnSend")) {
			// Trimmed, so input made only of spaces counts as empty below.
			content = etCommnet.getText().toString().trim();
			// With no logged-in user, the typed text goes to LoginActivity and this screen
			// finishes; LoginActivity's "leaveComment" branch reopens this activity with the same
			// article id and content.
			if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
				startActivity(new Intent(this, LoginActivity.class)
						.putExtra("leaveComment", "leaveComment").putExtra(
								"articleId", articleId).putExtra("content", content));
				finish();
			} else {
				if (StringUtils.isEmptyOrNull(content)) {
					showText("请输入文字");
				} else {
					// The text travels as params[0]; articleId and the user id are read from
					// fields when doInBackground builds the request.
					new Asyn().execute(Publish_Comm, content);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Runs the publish request off the UI thread; onPreExecute shows a loading dialog that
	 * onResult closes.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			showLoadingDialog(LeaveCommentActivity.this, "正在提交，请稍后...");
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case Publish_Comm:
				Map<String, Object> map_pub = new HashMap<String, Object>();
				map_pub.put("commentContent", params[0]);
				map_pub.put("articleId", articleId);
				map_pub.put("userId", mApplication.getUserID());
				return mApplication.mHttpTask.comment(HeaderUtil
						.buildRequestData(map_pub, LeaveCommentActivity.this));
			default:
				return null;
			}
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			closeLoadingDialog();
			switch (what) {
			case Publish_Comm:
				// A null result, which doInBackground returns for unknown request codes, leads to
				// the retry message instead of a cast.
				if (result != null) {
					ResponseCode code = (ResponseCode) result;
					// Only the exact code string "00000" counts as success; any other code shows
					// the failure message and leaves the typed text in place.
					if ("00000".equals(code.getResponse_code())) {
						showText("发布成功");
						etCommnet.getEditableText().clear();
						// Reloading refetches the comments page so the newly posted comment is
						// visible.
						helper_comments_wv.reload();
					} else {
						showText("发布失败,请查找原因");
					}
				} else {
					showText("获取数据失败,请重试");
				}
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause so the analytics library
		// measures time spent on this screen.
		MobclickAgent.onPageStart("LeaveCommentActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeaveCommentActivity");
		MobclickAgent.onPause(this);
	}

}
