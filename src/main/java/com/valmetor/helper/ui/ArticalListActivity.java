/*
 * Lists the articles for one layout id, received as the intent extra ID, and loads them page by
 * page into an XListView. The list view's tag holds the next page number. onRefresh resets it to
 * "1", and each load sends it with the layout id through an Ansy task. onResult then advances the
 * tag, replacing the adapter on page 1 and appending otherwise. Tapping a row opens
 * ArticleInfoDetail with that article's title, URL and id.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valmetor.app.adapter.ArticleAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncHttpTask;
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
 * 文章列表页
 */
public class ArticalListActivity extends BaseActivity {

	private XListView mArticlsXListView;
	private String ArticalID;
	private ArticleAdapter mArticlesAdapter;
	/**
	 * Tag for the article request; execute, doInBackground and onResult all match on this value.
	 */
	private final int GET_ARTICLS_TAG = 0x001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(this, "right_menu"));
		setTitle("文章列表", Color.rgb(0xFF, 0xFF, 0xFF), 20);
		setSearchImgVisble(false);
		setTitleState();
		initView();
		initListener();
		initData();
	}

	private void setTitleState() {
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));

		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mArticlsXListView = (XListView) findViewById(mApplication.resource.getId(this,
				"mian_right_list"));
	}

	private void initListener() {
		mArticlsXListView.setOnXListViewListener(new XListView.OnXListViewListener() {

			@Override
			public void onRefresh(XListView v) {
				// Resetting the tag to "1" makes onResult build a new adapter instead of appending
				// to the old one.
				v.setTag(String.valueOf("1"));
				onLoadMore(v);
			}

			@Override
			public void onLoadMore(XListView v) {
				new Ansy().execute(GET_ARTICLS_TAG, String.valueOf(mArticlsXListView.getTag()),
						ArticalID);
			}
		});

		// 列表监听
		mArticlsXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are offset by one from the adapter, so item position-1 is used.
				// Position 0, position count+1, and position 1 on an empty adapter have no item.
				// With 10 articles, position 3 opens item 2 and position 11 is ignored.
				if (position == 0 || (position == 1 && mArticlesAdapter.getCount() == 0) || position == mArticlesAdapter.getCount()+1) {
					return;
				}
				Intent i = new Intent(ArticalListActivity.this, ArticleInfoDetail.class);
				i.putExtra("titleName",
						mArticlesAdapter.getItem(position - 1).getArticle_title());
				i.putExtra("article",
						mArticlesAdapter.getItem(position - 1).getArticle_url());
				i.putExtra("articleID",
						String.valueOf(mArticlesAdapter.getItem(position - 1).getArticle_id()));
				startActivity(i);
			}
		});
	}

	private void initData() {
		showLoadingDialog(this, "正在加载,请稍后...");

		// The layout id is read before the first request because execute passes it as the second
		// parameter.
		ArticalID = getIntent().getStringExtra("ID");

		new Ansy().execute(GET_ARTICLS_TAG, String.valueOf(mArticlsXListView.getTag()), ArticalID);
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			StringUtils.showTips(this, "网络关闭,请打网络");
		}
	}

	class Ansy extends AsyncHttpTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case GET_ARTICLS_TAG:
				Map<String, Object> map = new HashMap<String, Object>();
				// params[0] is the page from the list tag and params[1] is the layout id, matching
				// the order used in every execute call here.
				map.put("page", params[0]);
				// The user id is added only when the application holds a non-empty one.
				if (!StringUtils.isEmptyOrNull(mApplication.getUserID())) {
					map.put("userId", mApplication.getUserID());
				}
				map.put("displayLayoutId", params[1]);
				obj = mApplication.mHttpTask.getArticleList(HeaderUtil.buildRequestData(map,
						ArticalListActivity.this));
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			if (!isSuccess) {
				onRequestFailed(mArticlsXListView);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			closeLoadingDialog();
			switch (what) {
			case GET_ARTICLS_TAG:
				if (result != null) {
					List<Article> ArticalList = (List<Article>) result;
					// The page just loaded is read back from the tag and the tag is advanced, so
					// after a refresh "1" becomes 2 and the next load-more requests page 2.
					int page = StringUtils.toInt(mArticlsXListView.getTag());
					mArticlsXListView.setTag(page + 1);
					if (page == 1) {
						mArticlesAdapter = new ArticleAdapter(ArticalListActivity.this, ArticalList);
						mArticlsXListView.setAdapter(mArticlesAdapter);
						mArticlsXListView.onRefreshComplete();
					} else {
						// An empty later page still ends the load-more state and tells the user
						// there are no more articles.
						if (ArticalList.size() > 0) {
							mArticlesAdapter.addAll(ArticalList);
							mArticlsXListView.onLoadMoreComplete();
						} else {
							mArticlsXListView.onLoadMoreComplete();
							StringUtils.showTips(ArticalListActivity.this, "没有更多的文章了...");
						}
					}

				} else {
					StringUtils.showTips(ArticalListActivity.this, "获取数据失败..");
				}
				break;
			default:
				break;
			}
			super.onResult(what, result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArticalListActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticalListActivity");
		MobclickAgent.onPause(this);
	}

}
