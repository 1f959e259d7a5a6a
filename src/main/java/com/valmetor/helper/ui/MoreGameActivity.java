/*
 * Lists more game guides in an XListView, fetched ten per page through getMoreGame. The list
 * view's tag carries the page number. Refresh resets it to "1", while load-more and initData start
 * an Ansy task with its current value. onResult moves the tag forward and either creates a new
 * adapter for page 1 or appends later pages. A null result only shows a failure message.
 */
package com.valmetor.helper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.valmetor.app.adapter.MoreGameAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.MoreGame;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGameActivity extends BaseActivity {

	private XListView mXListView;
	private MoreGameAdapter mMoreGameAdapter;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setLayout(mApplication.resource.getLayoutId(this, "more_game_act"));
		setTitle("蘑菇更多攻略", Color.rgb(255, 255, 255),20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
		setSearchImgVisble(false);
		
		initView();
		
		initListener();

		initData();
	}
	private void initView() {
		mXListView = (XListView) findViewById(mApplication.resource.getId(this, "moreGame_listview"));
		
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}
	
	private void initListener() {
		mXListView.setOnXListViewListener(new XListView.OnXListViewListener() {

			@Override
			public void onRefresh(XListView listView) {
				// Setting the tag to "1" makes the following onLoadMore request the first page,
				// and onResult then rebuilds the adapter.
				listView.setTag(String.valueOf("1"));
				onLoadMore(listView);
			}

			@Override
			public void onLoadMore(XListView listView) {
				// execute gets no request code here, so onPreExecute and doInBackground ignore
				// `what` and run the same request for every call.
				new Ansy().execute(String.valueOf(listView.getTag()));
			}
		});
		
	}
	private void initData() {
		if (mMoreGameAdapter == null) {
			new Ansy().execute(String.valueOf(mXListView.getTag()));
		}
	}

	class Ansy extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showLoadingDialog(MoreGameActivity.this, "正在获取,请稍后...");
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			if (!isSuccess) {
				onRequestFailed(mXListView);
			}
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String,Object> map = new HashMap<String,Object>();
			// Sends the tag's page number with a fixed page size of "10" and no user id.
			map.put("page", params[0]);
			map.put("limit", "10");
			return mApplication.mHttpTask.getMoreGame(HeaderUtil.buildRequestData(map, MoreGameActivity.this));
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			closeLoadingDialog();
			if(result != null){
				List<MoreGame> mMoreGamelist = (List<MoreGame>) result;
				// Writes page + 1 back into the tag, so a result for page 1 makes the next
				// load-more ask for page 2.
				int page = StringUtils.toInt(mXListView.getTag());
				mXListView.setTag(page+1);
				// Page 1 always gets a fresh adapter, even when the list is empty, so a refresh
				// discards any pages loaded before.
				if (page == 1) {
					mMoreGameAdapter = new MoreGameAdapter(MoreGameActivity.this, mMoreGamelist);
					mXListView.setAdapter(mMoreGameAdapter);
					mXListView.onRefreshComplete();
				}else {
					if (mMoreGamelist.size()>0) {
						mMoreGameAdapter.addAll(mMoreGamelist);
						// The adapter is notified explicitly after addAll. On an empty later page
						// only the loader stops and the user is told there is no more data.
						mMoreGameAdapter.notifyDataSetChanged();
						mXListView.onLoadMoreComplete();
					}else {
						mXListView.onLoadMoreComplete();
						showText("没有更多的数据了...");
					}
				}
			}else {
				showText("获取数据失败!");
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreGameActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreGameActivity");
		MobclickAgent.onPause(this);
	}

}
