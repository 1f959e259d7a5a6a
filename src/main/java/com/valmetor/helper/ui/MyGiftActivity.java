/*
 * Shows a gift centre with two screens in a ScrollLayout: screen 0 lists all gifts and screen 1
 * lists the signed-in user's gifts, each in its own XListView. Each list keeps the page to request
 * next in its view tag. Ansy sends that page with a limit of 10 to mHttpTask, and onResult then
 * bumps the tag and either builds a fresh adapter (page 1) or appends to the current one. A null
 * adapter field means that list has not been loaded, so initGift and initMyGift fetch only in that
 * case, and onRestart clears mGiftAdapter to force a reload. Tapping a row copies that gift's
 * fields into mApplication and opens MyGiftDetailActivity, while initPic can build a timer-driven
 * banner pager with one indicator dot per ad.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.app.adapter.GiftAdapter;
import com.valmetor.app.adapter.MyGiftAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.GiveGifts;
import com.valmetor.app.eneity.HelperAd;
import com.valmetor.app.help.httpstream.Util;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.ScrollLayout;
import com.valmetor.app.wedget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼包中心
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener,
		ScrollLayout.OnViewChangeListener {
	private final int INIT_LIST = 0;
	private ScrollLayout mScrollLayout;
	private TextView send_info_gift, send_info_megift;
	private GiftAdapter mGiftAdapter;
	private MyGiftAdapter mMyGiftAdapter;
	/**
	 * Each list's tag holds the page number to request next: a String when reset to "1", an
	 * Integer after onResult increments it.
	 */
	private XListView mXListView, Mygift_listview;
	private LinearLayout gift_tab;
	private TextView get_codetxt;
	// 广告
	private ViewPager mViewPager;
	private LinearLayout mLinearLayout;
	/**
	 * Filled by initPic with one entry per ad, so index i in dots marks page i of mViewPager.
	 */
	List<ImageView> dots, imageviews;
	/**
	 * Created on the main thread as a field initializer, so the pager is moved there while the
	 * timer thread only posts what=0 messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
				break;
			default:
				break;
			}
		};
	};
	private Timer timer;
	/**
	 * Shared by the timer thread, which advances it, and MyPageChangeListener, which syncs it to
	 * manual swipes.
	 */
	private int currentItem = 0;
	/**
	 * Request codes passed as the first argument of Ansy.execute and switched on as code in every
	 * Ansy callback.
	 */
	private final int Main_Gift = 1;
	private final int My_Gift = 2;
	/**
	 * A non-empty "isGift" extra makes onCreate open on the user's gift screen instead of the main
	 * list.
	 */
	private String isMyGift;
	private boolean isFirst = true;
	private View mAdView;
	private LinearLayout main_layout_act;

	@Override
	public void onClick(View v) {
		// View ids are looked up by name at runtime through mApplication.resource, so each branch
		// compares against a lookup instead of a generated constant.
		int resID = v.getId();
		if (resID == mApplication.resource
				.getId(MyGiftActivity.this, "send_info_gift")) {
			gift_tab.setBackgroundResource(mApplication.resource.getDrawableId(
					MyGiftActivity.this, "tab02"));
			// initGift also sets screen 0 and fetches only while mGiftAdapter is null, so
			// switching back to this tab keeps the list already loaded.
			mScrollLayout.snapToScreen(0);
			// 如果加载过了则不加载了
			initGift();
		} else if (resID == mApplication.resource.getId(MyGiftActivity.this,
				"send_info_megift")) {
			// With no user ID the activity starts LoginActivity with request code 200 and then
			// closes itself, rather than showing an empty personal list.
			if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
				Intent intent = new Intent(MyGiftActivity.this,
						LoginActivity.class);
				intent.putExtra("MyGift", "MyGift");
				startActivityForResult(intent, 200);
				finish();
			} else {
				gift_tab.setBackgroundResource(mApplication.resource
						.getDrawableId(MyGiftActivity.this, "tab01"));
				mScrollLayout.snapToScreen(1);
				// Resetting the tag to "1" makes onResult treat the reply as page 1 and replace
				// the adapter, so each tap on this tab reloads the list from the start.
				Mygift_listview.setTag("1");
				new Ansy().execute(My_Gift,
						String.valueOf(Mygift_listview.getTag()), mApplication
								.getUserID());
			}
		} else if (resID == mApplication.resource.getId(MyGiftActivity.this,
				"RightText_Abstract")) {
			startActivity(new Intent(MyGiftActivity.this, SearchActivity.class));
		} else if (resID == mApplication.resource.getId(MyGiftActivity.this,
				"main_layout_act")) {
			// main_layout_act acts as the retry area: offline it keeps the error include shown,
			// online it hides it and requests whatever page mXListView's tag holds.
			if (!Util.checkNet(MyGiftActivity.this)) {
				mXListView.setVisibility(View.GONE);
				findViewById(
						mApplication.resource.getId(MyGiftActivity.this,
								"include_main_act")).setVisibility(
						View.VISIBLE);
				showText("网络不给力哦...");
			} else {
				mXListView.setVisibility(View.VISIBLE);
				findViewById(
						mApplication.resource.getId(MyGiftActivity.this,
								"include_main_act")).setVisibility(View.GONE);
				new Ansy().execute(Main_Gift,
						String.valueOf(mXListView.getTag()));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, whose findViewById lookups need this layout in place.
		setLayout(mApplication.resource.getLayoutId(this, "my_gift_act"));
		setSearchImgVisble(false);
		setTitle("礼包中心", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(
				MyGiftActivity.this, "ico_back_default"));
		isMyGift = getIntent().getStringExtra("isGift");
		// initView must come first because initListener attaches listeners to the fields it fills.
		initView();
		initListener();
		if (!StringUtils.isEmptyOrNull(isMyGift)) {
			gift_tab.setBackgroundResource(mApplication.resource.getDrawableId(
					MyGiftActivity.this, "tab01"));
			initMyGift();
		} else {
			initGift();
		}
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络...");
		}
	}

	/**
	 * Switches to screen 1 at once; offline it hides mXListView and shows include_main_act instead
	 * of fetching.
	 */
	private void initMyGift() {
		mScrollLayout.setToScreen(1);
		if (!Util.checkNet(MyGiftActivity.this)) {
			mXListView.setVisibility(View.GONE);
			findViewById(
					mApplication.resource.getId(MyGiftActivity.this,
							"include_main_act")).setVisibility(View.VISIBLE);
			showText("网络不给力哦...");
		} else {
			// An existing adapter means the user's gifts were loaded already, so no request is
			// sent.
			if (mMyGiftAdapter == null) {
				new Ansy().execute(My_Gift,
						String.valueOf(Mygift_listview.getTag()), mApplication
								.getUserID());
			}
		}
	}

	private void initGift() {
		mScrollLayout.setToScreen(0);
		if (!Util.checkNet(MyGiftActivity.this)) {
			mXListView.setVisibility(View.GONE);
			findViewById(
					mApplication.resource.getId(MyGiftActivity.this,
							"include_main_act")).setVisibility(View.VISIBLE);
			showText("网络不给力哦...");
		} else {

			if (mGiftAdapter == null) {
				new Ansy().execute(Main_Gift,
						String.valueOf(mXListView.getTag()));
			}
		}
	}

	private void initView() {
		get_codetxt = (TextView) findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "get_codetxt"));
		mScrollLayout = (ScrollLayout) findViewById(mApplication.resource
				.getId(this, "gift_ScrollLayout"));
		send_info_gift = (TextView) findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "send_info_gift"));
		send_info_megift = (TextView) findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "send_info_megift"));
		gift_tab = (LinearLayout) findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "gift_tab"));
		mXListView = (XListView) findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "gift_listview"));
		Mygift_listview = (XListView) findViewById(mApplication.resource
				.getId(this, "Mygift_listview"));
		// 构造广告条iteview
		mAdView = LayoutInflater.from(this).inflate(
				mApplication.resource.getLayoutId(MyGiftActivity.this,
						"send_gift_index_pic"), null);
		// mAdView is inflated with a null root and is not attached here, so the pager and dot
		// strip are looked up inside it rather than in the activity layout.
		mViewPager = (ViewPager) mAdView.findViewById(mApplication.resource.getId(
				MyGiftActivity.this, "send_gift_viewpager"));
		mLinearLayout = (LinearLayout) mAdView.findViewById(mApplication.resource
				.getId(MyGiftActivity.this, "send_gift_bottom_focus"));
		main_layout_act = (LinearLayout) findViewById(mApplication.resource
				.getId(MyGiftActivity.this, "main_layout_act"));
		main_layout_act.setOnClickListener(this);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The XListView puts a header at position 0 and a footer after the last item, so
				// gift data sits at positions 1 to getCount(). With 10 gifts, positions 0 and 11
				// are ignored and position 5 opens getItem(4). When the list is empty, position 1
				// is the footer and is ignored too, and so is every tap while onRestart reloads.
				if (mGiftAdapter == null || position == 0 || position == 1
						&& mGiftAdapter.getCount() == 0
						|| position == mGiftAdapter.getCount() + 1) {
				} else {
					// The chosen gift goes to the detail screen as a Serializable extra, and
					// several of its fields are also stored on mApplication.
					Intent intent = new Intent(
							MyGiftActivity.this,
							com.valmetor.helper.ui.MyGiftDetailActivity.class);
					intent.putExtra("gift",
							(java.io.Serializable) (mGiftAdapter.getItem(position - 1)));
					// Both setGiftAd and setGiftAdCode end up holding the gift's ad code; the
					// blank values set first are replaced by the calls below.
					mApplication.setGiftAd("");
					mApplication.setIslocaldownLoad("");
					mApplication
							.setIslocaldownLoad(mGiftAdapter
									.getItem(position - 1)
									.getIs_local_download());
					mApplication.setGiftAd(mGiftAdapter
							.getItem(position - 1).getGift_ad_code());
					mApplication.setGame_package(mGiftAdapter
							.getItem(position - 1).getGamepackage());
					mApplication.setGameId(mGiftAdapter
							.getItem(position - 1).getGame_id());
					mApplication.setGiftAdCode(mGiftAdapter
							.getItem(position - 1).getGift_ad_code());
					startActivity(intent);
				}
			}
		});
		mXListView.setOnXListViewListener(new XListView.OnXListViewListener() {

			@Override
			public void onRefresh(XListView v) {
				// A refresh is a load of page 1: the tag goes back to "1" and onLoadMore sends it,
				// so onResult rebuilds the adapter.
				isFirst = false;
				mXListView.setTag(String.valueOf("1"));
				onLoadMore(v);
			}

			@Override
			public void onLoadMore(XListView v) {
				isFirst = false;
				new Ansy().execute(Main_Gift,
						String.valueOf(mXListView.getTag()));
			}
		});

		/************************* 我的礼包 **********************************/
		Mygift_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Uses the same row mapping as the main list: header at 0, footer after
						// the last item, and data at position - 1.
						if (position == 0
								|| position == 1
								&& mMyGiftAdapter.getCount() == 0
								|| position == mMyGiftAdapter.getCount() + 1) {
						} else {
							Intent intent = new Intent(
									MyGiftActivity.this,
									com.valmetor.helper.ui.MyGiftDetailActivity.class);
							// The extra "isMyGift" marks that the detail screen was opened from
							// the user's own list.
							intent.putExtra(
									"gift",
									(java.io.Serializable) (mMyGiftAdapter
											.getItem(position - 1)))
									.putExtra("isMyGift", "isMyGift");
							mApplication.setGiftAd("");
							mApplication.setIslocaldownLoad("");
							mApplication.setIslocaldownLoad(mMyGiftAdapter
									.getItem(position - 1)
									.getIs_local_download());
							mApplication.setGiftAd(mMyGiftAdapter
									.getItem(position - 1).getGift_ad_code());
							mApplication.setGame_package(mMyGiftAdapter
									.getItem(position - 1).getGamepackage());
							mApplication.setGameId(mMyGiftAdapter
									.getItem(position - 1).getGame_id());
							mApplication.setGiftAdCode(mMyGiftAdapter
									.getItem(position - 1).getGift_ad_code());
							startActivity(intent);
						}
					}
				});
		Mygift_listview.setOnXListViewListener(new XListView.OnXListViewListener() {

			@Override
			public void onRefresh(XListView v) {
				// Same pattern as the main list: reset to page 1 and reuse the load-more request.
				v.setTag(String.valueOf("1"));
				onLoadMore(v);
			}

			@Override
			public void onLoadMore(XListView v) {
				new Ansy().execute(My_Gift,
						String.valueOf(Mygift_listview.getTag()),
						mApplication.getUserID());
			}
		});
	}

	private void initListener() {
		mScrollLayout.setOnViewChangeListener(this);
		send_info_gift.setOnClickListener(this);
		send_info_megift.setOnClickListener(this);
		mSearchImg
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(MyGiftActivity.this,
								SearchActivity.class));
					}
				});
	}

	@Override
	public void OnViewChange(int whichScreen) {
	}

	/**
	 * Back on screen 0 the main list is dropped and page 1 is requested again, so it reflects
	 * changes made in the screens opened from it.
	 */
	@Override
	protected void onRestart() {
		if (mScrollLayout.getCurScreen() == 0) {
			mGiftAdapter = null;
			isFirst = false;
			mXListView.setTag(String.valueOf("1"));
			new Ansy().execute(Main_Gift, String.valueOf(mXListView.getTag()));
		}
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 300 moves to the user's gift screen and, if that list has not loaded
		// yet, requests the page in Mygift_listview's tag.
		if (resultCode == 300) {
			Log.i("onActivityResult--------------", "onActivityResult被执...");
			mScrollLayout.snapToScreen(1);
			if (mMyGiftAdapter == null) {
				mXListView.setTag(String.valueOf("1"));
				new Ansy().execute(My_Gift,
						String.valueOf(Mygift_listview.getTag()), mApplication
								.getUserID());
			}
		}
	}

	/**
	 * The banner height is 7/18 of the screen width, e.g. 1080 px wide gives 1080 * 7 / 18 = 420
	 * px. Each ad gets one indicator dot, with the first one highlighted, and one page image.
	 */
	@SuppressWarnings("deprecation")
	void initPic(final List<HelperAd> list) {
		// 广告条滚动设置
		int width = StringUtils.getContextScreenWidth(MyGiftActivity.this);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,
				width * 7 / 18);
		mViewPager.setLayoutParams(rl);
		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			dots.add(imageView);
			if (i == 0) {
				imageView.setBackgroundResource(mApplication.resource
						.getDrawableId(MyGiftActivity.this,
								"home_focus_point_hot"));
			} else {
				imageView.setBackgroundResource(mApplication.resource
						.getDrawableId(MyGiftActivity.this,
								"home_focus_point_normal"));
			}
			mLinearLayout.addView(imageView);
			// Each page image keeps its HelperAd in its tag, so the ad can be read back from the
			// view.
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setBackgroundResource(mApplication.resource.getDrawableId(
					MyGiftActivity.this, "bg_picture"));
			// The ad image is loaded from its picture address through mFinalBitmap, with
			// bg_picture set as the view's background.
			BaseApplication.gApp.mFinalBitmap.display(image, list.get(i)
					.getPicture_address());
			image.setTag(list.get(i));
			imageviews.add(image);
		}
		mViewPager.setAdapter(new MyAdapter(imageviews));
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// The timer has no delay and a 4000 ms period. Because the first tick bumps currentItem
		// from 0 to 1, the pager moves to page 1 at once. With three ads the pages then go 1, 2,
		// 0, 1, and with an empty list currentItem stays 0.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Locks on mViewPager while reading and writing currentItem and posting the
				// message that moves the pager.
				synchronized (mViewPager) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					currentItem = currentItem + 1;
					if (currentItem > list.size() - 1) {
						currentItem = 0;
					}
					msg.sendToTarget();
				}
			}
		}, 0, 4 * 1000);// 立即开始，之后每隔四秒钟切换一次
	}

	/**
	 * 广告滚动(图片滚动)
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * Pages are prebuilt ImageViews: instantiateItem adds the stored view and returns it as
		 * the item key, and destroyItem removes it again.
		 */
		private List<ImageView> mList = null;

		public MyAdapter(List<ImageView> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The item key returned by instantiateItem is the view itself, so identity is the
			// match test.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		// 记录上一次激活的位置
		private int oldPosition = 0;

		@Override
		public void onPageSelected(final int position) {
			// Syncing currentItem means the timer continues from a swiped-to page instead of
			// jumping back.
			currentItem = position;
			// Skips the dot update when no ads were built, so get() is never called on an empty
			// list.
			if (dots.size() > 0) {
				dots.get(oldPosition).setBackgroundResource(
						mApplication.resource.getDrawableId(
								MyGiftActivity.this, "home_focus_point_normal"));
				dots.get(position).setBackgroundResource(
						mApplication.resource.getDrawableId(
								MyGiftActivity.this, "home_focus_point_hot"));
			}
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * Runs one request per execute call: onPreExecute shows the loading dialog, doInBackground
	 * builds and sends the request, onPreResult reports a failed request on both lists, and
	 * onResult closes the dialog and applies the data.
	 */
	class Ansy extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int code) {
			showLoadingDialog(MyGiftActivity.this, "正在加载,请稍后...");
			switch (code) {
			case 0:
				break;

			default:
				break;
			}
			super.onPreExecute(code);
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			if (!isSuccess) {
				onRequestFailed(mXListView, Mygift_listview);
			}
		}

		@Override
		protected Object doInBackground(int code, String... params)
				throws AppException {
			// An unknown code returns null, which onResult would report as a failed fetch.
			GiveGifts mData = null;
			Map<String, Object> request = null;
			switch (code) {
			case Main_Gift:
				// 礼包中心
				request = new HashMap<String, Object>();
				// params[0] is the page read from the list's tag at execute time; every request
				// asks for pages of 10.
				request.put("page", params[0]);
				request.put("limit", "10");
				// 用户ID
				if (!StringUtils.isEmptyOrNull(mApplication.getUserID())) {
					request.put("userId", mApplication.getUserID());
				}
				mData = mApplication.mHttpTask.getGiveGiftList(HeaderUtil
						.buildRequestData(request, MyGiftActivity.this));
				break;
			case My_Gift:
				// 用户礼包
				request = new HashMap<String, Object>();
				request.put("page", params[0]);
				request.put("limit", "10");
				// 用户ID
				request.put("userId", params[1]);
				mData = mApplication.mHttpTask.getMyGiftList(HeaderUtil
						.buildRequestData(request, MyGiftActivity.this));
				break;
			default:
				break;
			}
			return mData;
		}

		@Override
		protected void onResult(int code, Object result) {
			super.onResult(code, result);
			closeLoadingDialog();
			switch (code) {
			case Main_Gift:
				if (result != null) {
					GiveGifts mGiveGifts = (GiveGifts) result;
					// The page is read back from the tag rather than from the request: tag "1"
					// gives page 1, so a new adapter is built and the tag becomes 2, which the
					// next load-more sends.
					int page = StringUtils.toInt(mXListView.getTag());
					mXListView.setTag(page + 1);
					if (page == 1) {
						mGiftAdapter = new GiftAdapter(MyGiftActivity.this,
								mGiveGifts.getGifts());
						mXListView.setAdapter(mGiftAdapter);
						mXListView.onRefreshComplete();
					} else {
						// An empty later page leaves the adapter unchanged, closes the footer and
						// tells the user there is no more data.
						if (mGiveGifts.getGifts().size() > 0) {
							mGiftAdapter.addAll(mGiveGifts.getGifts());
							mGiftAdapter.notifyDataSetChanged();
							mXListView.onLoadMoreComplete();
						} else {
							mXListView.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				} else {
					showText("获取数据失败..");
				}
				break;

			case My_Gift:
				if (result != null) {
					GiveGifts mMyGiveGifts = (GiveGifts) result;
					int page = StringUtils.toInt(Mygift_listview.getTag());
					Mygift_listview.setTag(page + 1);
					if (page == 1) {
						// An empty first page hides the list and shows get_codetxt without
						// creating an adapter, so a later initMyGift call will fetch again.
						if (mMyGiveGifts.getGifts().size() <= 0) {
							// 没有礼包
							Mygift_listview.setVisibility(View.GONE);
							get_codetxt.setVisibility(View.VISIBLE);
						} else {
							mMyGiftAdapter = new MyGiftAdapter(
									MyGiftActivity.this,
									mMyGiveGifts.getGifts());
							Mygift_listview.setAdapter(mMyGiftAdapter);
							Mygift_listview.onRefreshComplete();
							Mygift_listview.setVisibility(View.VISIBLE);
							get_codetxt.setVisibility(View.GONE);
						}
					} else {
						if (mMyGiveGifts.getGifts().size() > 0) {
							mMyGiftAdapter.addAll(mMyGiveGifts.getGifts());
							mMyGiftAdapter.notifyDataSetChanged();
							Mygift_listview.onLoadMoreComplete();
						} else {
							Mygift_listview.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				} else {
					showText("获取数据失败..");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking with MobclickAgent is paired: onPageStart and onResume here, matched by
		// onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("MyGiftActivity"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyGiftActivity");
		MobclickAgent.onPause(this);
	}
}
