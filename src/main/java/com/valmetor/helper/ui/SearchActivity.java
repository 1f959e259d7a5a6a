/*
 * Searches articles by keyword and shows the results as a paged list with pull-to-refresh and
 * load-more. The search button, onRefresh and onLoadMore all start an Ansy task with Search_List
 * and the pair of page number and keyword. The page number lives in the list view's tag, which
 * every path reads and onResult advances. onResult shows the empty notice, builds a new adapter
 * for page 1, or appends later pages. Tapping a row opens ArticleInfoDetail for that article.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private XListView mXListView;
	private ArticleAdapter mArticleAdapter;
	private TextView search_none_tv;
	/**
	 * Last keyword taken from the search box; refresh and load-more do nothing while it is null or
	 * empty, so no request goes out before a first search.
	 */
	String keyWord;
	private final int Search_List = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(this, "search_act"));
		setLeftButton(mApplication.resource.getDrawableId(this, "ico_back_default"));
		mSearchKeyEditText.setVisibility(View.VISIBLE);
		initView();
		setTitle("", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButton("搜索", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyWord = mSearchKeyEditText.getText().toString().trim();
				if (StringUtils.isEmptyOrNull(keyWord)) {
					showText("关键字不能为空");
				} else {
					// The tag holds the next page to request; a new search starts again at page 1.
					mXListView.setTag("1");
					new Ansy().execute(
							Search_List,
							new String[] { String.valueOf(mXListView.getTag()),
									keyWord });
				}
			}
		});
		initListener();
		initData();
	}

	private void initView() {
		mXListView = (XListView) findViewById(mApplication.resource.getId(this,"search_list"));
		search_none_tv = (TextView) findViewById(mApplication.resource.getId(this,"search_none_tv"));
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络连接");
		}
	}

	private void initListener() {
		mXListView.setOnItemClickListener(this);
		mXListView.setOnXListViewListener(new XListView.OnXListViewListener() {
			@Override
			public void onRefresh(XListView v) {
				if (StringUtils.isEmptyOrNull(keyWord)) {
					return;
				}
				// Refresh resets the tag to page 1 and reuses onLoadMore, so onResult sees page 1
				// and rebuilds the adapter instead of appending.
				v.setTag(String.valueOf("1"));
				onLoadMore(v);
			}

			@Override
			public void onLoadMore(XListView v) {
				if (StringUtils.isEmptyOrNull(keyWord)) {
					return;
				}
				// Requests whatever page the tag holds; onResult has already advanced it, so after
				// page 2 arrives the tag is 3.
				new Ansy().execute(
						Search_List,
						new String[] { String.valueOf(mXListView.getTag()),
								keyWord });
			}
		});
	}

	private void initData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Articles sit at positions 1 to count and map to adapter item position-1, so position 0
		// and position count+1 are skipped; with 10 articles, positions 1 to 10 open items 0 to 9.
		if(position == 0 || (position == 1 && mArticleAdapter.getCount() == 0) ||position == mArticleAdapter.getCount()+1){
			return;
		}
		Intent intent = new Intent(this,ArticleInfoDetail.class);
		intent.putExtra("titleName", mArticleAdapter.getItem(position-1).getArticle_title());
		intent.putExtra("article", mArticleAdapter.getItem(position-1).getArticle_url());
		intent.putExtra("articleID", String.valueOf(mArticleAdapter.getItem(position-1).getArticle_id()));
		startActivity(intent);
	}

	class Ansy extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showLoadingDialog(SearchActivity.this, "正在搜索,请稍后...");
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// A failed request passes the list view to onRequestFailed; a successful one leaves
			// the work to onResult.
			if (!isSuccess) {
				onRequestFailed(mXListView);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object result = null;
			Map<String, Object> map = null;
			switch (what) {
			case Search_List:
				map = new HashMap<String, Object>();
				// params follow the order of every execute call: index 0 is the page and index 1
				// the keyword.
				map.put("keyword", params[1]);
				map.put("page", params[0]);
				result = mApplication.mHttpTask.getSearchList(HeaderUtil.buildRequestData(map,SearchActivity.this));
				break;
			}
			return result;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			closeLoadingDialog();
			switch (what) {
			case Search_List:
				List<Article> ArticalList = (List<Article>) result;
				// An empty first page hides the list and shows the "no data" text; an empty later
				// page ends the load-more below.
				if (ArticalList.size() <= 0 && StringUtils.toInt(mXListView.getTag()) == 1) {
					search_none_tv.setText("暂无数据");
					mXListView.setVisibility(View.GONE);
					break;
				}
				mXListView.setVisibility(View.VISIBLE);
				// The page just received is read from the tag, then the tag moves on by one; after
				// page 1 it becomes 2.
				int page = StringUtils.toInt(mXListView.getTag());
				mXListView.setTag(page + 1);
				if (page == 1) {// 首页
					// A fresh adapter for page 1 drops the rows of any earlier search or refresh.
					mArticleAdapter = new ArticleAdapter(SearchActivity.this, ArticalList);
					mXListView.setAdapter(mArticleAdapter);
					mXListView.onRefreshComplete();
				} else if (ArticalList.size() > 0) {
					mArticleAdapter.addAll(ArticalList);
					mXListView.onLoadMoreComplete();
				} else {
					// An empty later page adds no rows, closes the load-more indicator and tells
					// the user there is no more data.
					mXListView.onLoadMoreComplete();
					showText("没有更多的数据了...");
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}

}
