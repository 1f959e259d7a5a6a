/*
 * Shows the current user's favorited articles in an XListView, loaded ten at a time through
 * getMyFavList. The list view's tag holds the page number. initData, pull-to-refresh, load-more
 * and onRestart all start an Ansy task with that tag. Ansy.onResult then moves the tag forward by
 * one and either replaces the adapter for page 1 or appends to it. An empty first page or a null
 * result swaps the list for the hide_txt placeholder, and tapping a row opens ArticleInfoDetail
 * for that article.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valmetor.app.adapter.ArticleAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.Article;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MeHideActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private XListView mXListView;
	private ArticleAdapter mArticleAdapter;
	/**
	 * Request code passed to Ansy as `what`. onPreExecute, doInBackground and onResult switch on
	 * it, so a task started with another value shows no dialog and returns null.
	 */
	private final int Me_Hide = 1;
	private LinearLayout hide_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, view and drawable ids are looked up by name at runtime through
		// mApplication.resource.
		setLayout(mApplication.resource.getLayoutId(this ,"me_hide_act"));
		setSearchImgVisble(false);
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
		setTitle("我的收藏", Color.rgb(255, 255, 255),20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initView();
		
		initListener();
		
		initData();
		
		
	}
	
	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}

	private void initView() {
		mXListView = (XListView)findViewById(mApplication.resource.getId(this, "me_hide_list"));
		hide_txt=(LinearLayout)findViewById(mApplication.resource.getId(this, "hide_txt"));
		
	}

	private void initListener() {
		mXListView.setOnItemClickListener(this);
		mXListView.setOnXListViewListener(new XListView.OnXListViewListener() {
			
			@Override
			public void onRefresh(XListView listView) {
				// Resetting the tag to "1" makes the following onLoadMore fetch the first page,
				// which onResult answers by rebuilding the adapter instead of appending.
				listView.setTag(String.valueOf("1"));
				onLoadMore(listView);
				
			}
			
			@Override
			public void onLoadMore(XListView listView) {
				// The tag may be the String "1" set on refresh or the Integer stored by onResult,
				// and String.valueOf turns either into the page parameter.
				new Ansy().execute(Me_Hide, String.valueOf(mXListView.getTag()));
				
			}
		});
		
	}

	private void initData() {
		// Loads only while no adapter exists yet, using whatever page the tag currently holds.
		if(mArticleAdapter==null){
			new Ansy().execute(Me_Hide, String.valueOf(mXListView.getTag()));
		}
		
	}
	
	 @Override
	 protected void onRestart() {
		 // After the activity was stopped, for example while the detail screen from onItemClick
		 // was open, the list is reloaded from page 1 so it is rebuilt rather than extended.
		 mXListView.setTag("1");
		 new Ansy().execute(Me_Hide, String.valueOf(mXListView.getTag()));
		 super.onRestart();
	 }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of adapter indexes, hence position-1 below. Position 0 and
		// position count+1 do nothing, and neither does position 1 while the adapter is empty.
		// With 10 articles, positions 1 to 10 open items 0 to 9 and position 11 is ignored.
		if(position != 0){
			if (position == 1 && mArticleAdapter.getCount() == 0) {
			} else if (position == mArticleAdapter.getCount() + 1) {
			} else {
				startActivityForResult(new Intent(this,ArticleInfoDetail.class)
				.putExtra("titleName", mArticleAdapter.getItem(position-1).getArticle_title())
				.putExtra("articleID", String.valueOf(mArticleAdapter.getItem(position-1).getArticle_id()))
				.putExtra("article",  mArticleAdapter.getItem(position-1).getArticle_url()), 300);
			}
		}
	}

	class Ansy extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			switch (what) {
			case Me_Hide:
				showLoadingDialog(MeHideActivity.this, "正在加载请稍后...");
				break;
			}
			super.onPreExecute(what);
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// On failure the list view is handed to onRequestFailed.
			if (!isSuccess) {
				onRequestFailed(mXListView);
			}
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			List<Article>  ArticalList = null;
			switch (what) {
			case Me_Hide:
				Map<String,Object>map = new HashMap<String,Object>();
				// Sends the tag's page number, the user id and a fixed page size of "10".
				// HeaderUtil.buildRequestData turns the map into the data passed to getMyFavList.
				map.put("page", params[0]);
				map.put("userId", mApplication.getUserID());
				map.put("limit", "10");
				ArticalList = mApplication.mHttpTask.getMyFavList(HeaderUtil.buildRequestData(map, MeHideActivity.this));
			}
			return ArticalList;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			closeLoadingDialog();
			switch (what) {
			case Me_Hide:
				if(result != null){
					List<Article> ArticalList = (List<Article>) result;
					// Stores page + 1 back as an Integer, so a result read with tag "1" fills page
					// 1 and the next load-more asks for page 2.
					int page = StringUtils.toInt(mXListView.getTag());
					mXListView.setTag(page + 1);
					if (page == 1) {
						// On page 1 a non-empty list replaces the adapter, while an empty one
						// hides the list and shows the hide_txt placeholder.
						if (ArticalList.size() > 0) {
							mArticleAdapter = new ArticleAdapter(MeHideActivity.this, ArticalList);
							mXListView.setAdapter(mArticleAdapter);
							mXListView.onRefreshComplete();
							mXListView.setVisibility(View.VISIBLE);
							hide_txt.setVisibility(View.GONE);
						}else {
							mXListView.setVisibility(View.GONE);
							hide_txt.setVisibility(View.VISIBLE);
						}
					} else {
						if (ArticalList.size() > 0) {
							mArticleAdapter.addAll(ArticalList);
							mXListView.onLoadMoreComplete();
						} else {
							// An empty later page stops the load-more indicator and tells the user
							// there is no more data. The tag has already moved on by then.
							mXListView.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				}else {
					// A null result is shown the same way as an empty favorites list.
					mXListView.setVisibility(View.GONE);
					hide_txt.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page name and session resume to Umeng analytics, and onPause closes both
		// with the matching calls.
		MobclickAgent.onPageStart("MeHideActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeHideActivity");
		MobclickAgent.onPause(this);
	}
}
