/*
 * Builds the app's main screen: a left sliding menu with account and feature buttons, and a
 * three-page content area whose pages are switched only by tab images. The pages are the hot-game
 * list with an auto-scrolling banner header, a gift center holding a public gift list and a
 * per-user gift list, and an app download list. Every list is filled by an Ansy task keyed by an
 * integer tag, and each list view's tag holds the page number the next request will ask for. A
 * main-data result also saves the game package details to config, starts the version check and can
 * reveal the start-game button. Also handles auto-login from saved credentials, polling for the
 * Umeng push device token, and a double back press to exit.
 */
package com.valmetor.helper.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.valmetor.app.adapter.BanerPageAdapter;
import com.valmetor.app.adapter.GiftAdapter;
import com.valmetor.app.adapter.MainListAdapter;
import com.valmetor.app.adapter.MoreGameAdapter;
import com.valmetor.app.adapter.MyGiftAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncHttpTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.GameHelper;
import com.valmetor.app.eneity.GiveGifts;
import com.valmetor.app.eneity.HelperAd;
import com.valmetor.app.eneity.MoreGame;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.eneity.VerInfoTo;
import com.valmetor.app.help.httpstream.Util;
import com.valmetor.app.services.UpdateService;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.AutoScrollViewPager;
import com.valmetor.app.wedget.InScrollLayout;
import com.valmetor.app.wedget.ScrollLayout;
import com.valmetor.app.wedget.XListView;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for most buttons in the menu and content area. onClick compares the
 * clicked view's ID with IDs looked up by resource name through mApplication.resource.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,InScrollLayout.OnViewChangeListener{
	private SlidingMenu mSettingMenu;
	/**
	 * Pixel width of the default display, set by getScreenWidth. It must be filled before
	 * initSettingMenu reads it to size the menu.
	 */
	private int mScreenWidth;
	private Button mSettingBtn,mFavoriteBtn,mFeedBackBtn,mGiftBtn,mMsgBtn,mAboutBtn,mShareBtn,mMoreBtn,mStartGameBtn;
	private ImageView mUserImg;
	private TextView mUserNameTxtView;
	private XListView mAppHelpersXListView;//第三页界面
	private MoreGameAdapter mAppHelpersAdapter;
	//礼包中心界面上的东西
	private XListView mGiftXListView;
	private GiftAdapter mGiftAdapter;
	private LinearLayout mHeadGiftLinerLayout;
	private LinearLayout mLoginLinerLayout;
	private LinearLayout mNoNetLinerLayout;
	private View mStartGameView;
	/**
	 * Request kinds passed as `what` to the async tasks. doInBackground and onResult switch on the
	 * same values, so a new request kind needs a case in both.
	 */
	private final int MAIN_DATA_ASY_TAG = 1;
	private final int DEFAULT_LOGIN_ASY_TAG = 2;
	private final int MAIN_UPDATE_TAG = 3;
	private final int GIFT_TAG = 4;
	private final int MYGIFT_TAG = 5;
	private final int APPHLEP_TAG = 6;
	private final int BANNER_CLICK_TAG = 7;
	
	/**
	 * Written only by mGetUmengToKenThread, which keeps polling until this holds a non-empty
	 * registration ID.
	 */
	private String Umeng_Device_Token;
	/**
	 * True for 3000 ms after a first exit press in exitBy2Click; a Timer task clears it on its own
	 * thread.
	 */
	private boolean isExit;
	/**
	 * These views also serve as value holders. The game URL text feeds startGame, the package URL
	 * text feeds shareApp, and the banner text view shows the current banner's sort index while
	 * its tag holds that banner's jump address.
	 */
	private TextView mGameUrlTxtView, mPackageUrlTxtView,mHeaderBannerTxtView;
	
	@Override
	public void onClick(View v) {
		// The ID is compared against each resource name in turn and the first match wins. A view
		// whose ID matches no name does nothing.
		int resID = v.getId();
		if(resID == mApplication.resource.getId(this, "gift_center"))
			//领取礼物
			startActivity(new Intent(this,MyGiftActivity.class));
		else if(resID == mApplication.resource.getId(this, "loginLayout")){
			// A non-empty user ID counts as logged in, and a tap then asks to log out. Otherwise
			// the login screen opens and this activity finishes, so the main screen is created
			// fresh after login.
			if(!StringUtils.isEmptyOrNull(mApplication.getUserID())){
				exitLogin();
			}else{
				startActivity(new Intent(this, LoginActivity.class)
				.putExtra("Main", "Main"));
				finish();
			}
		}  else if(resID == mApplication.resource.getId(this, "myfavorite_btn")){
			// Closes or opens the menu, then reruns initMainData. That call requests the list only
			// when no adapter exists yet, but it also repeats the auto-login attempt.
			mSettingMenu.toggle();
			initMainData();
		}else if(resID == mApplication.resource.getId(this, "feedback_btn")){
			if(StringUtils.isEmptyOrNull(mApplication.getUserID())){
				startActivity(new Intent(this, LoginActivity.class).putExtra("Main_Collect", "Main_Collect"));
			}else{
				startActivity(new Intent(this,MeHideActivity.class));
			}
		}else if(resID == mApplication.resource.getId(this, "gift_btn")){
			if(StringUtils.isEmptyOrNull(mApplication.getUserID())){
				startActivity(new Intent(this, LoginActivity.class).putExtra("MyGift", "MyGift"));
			}else{
				startActivity(new Intent(this,MyGiftActivity.class).putExtra("isGift", "isGift"));
			}
		}else if(resID == mApplication.resource.getId(this, "msg_btn")){
			// Syncs feedback with the server before opening the feedback screen.
			FeedbackAgent agent = new FeedbackAgent(v.getContext());
			agent.sync();
			agent.startFeedbackActivity();
		}else if(resID == mApplication.resource.getId(this, "about_btn")){
			startActivity(new Intent(this,AboutActivity.class));
		}else if(resID == mApplication.resource.getId(this, "share_btn")){
			shareApp();
		}else if(resID == mApplication.resource.getId(this, "more_btn")){
			startActivity(new Intent(this,MoreGameActivity.class));
		}else if(resID == mApplication.resource.getId(this, "main_layout_act")){
			// Tapping the no-network layout retries the first page. Unlike initMainData, no
			// loading dialog is shown, and nothing is requested once a main adapter exists.
			if (!Util.checkNet(MainActivity.this)) {
				mMainListView.setVisibility(View.GONE);
				findViewById(mApplication.resource.getId(this, "include_main_act")).setVisibility(View.VISIBLE);
				StringUtils.showTips(MainActivity.this, "网络不给力哦...");
			}else {
				if (mMainAdapter == null) {
					new Ansy().execute(MAIN_DATA_ASY_TAG, String.valueOf(1));
				}
			}
		}else if(resID == mApplication.resource.getId(this, "set_btn")){
			startActivity(new Intent(this,SetActivity.class));
		} else if (resID == mApplication.resource.getId(this, "start_game_btn")) {
			startGame();
		}else if (resID == mApplication.resource.getId(mActivity, "send_info_gift")) {
			initGiftData();
		}else if (resID == mApplication.resource.getId(mActivity, "send_info_megift")) {
			if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
				// Request code 200 is the value onActivityResult checks, together with result code
				// 300, before it opens the user's gift list.
				this.startActivityForResult(new Intent(mActivity, LoginActivity.class), 200);
			}else {
				initMyGiftData();
			}
		}
	}

	/**
	 * The order of these calls matters. The screen width must be known before the menu is sized.
	 * The menu and page views must be found before the listener setup methods dereference them.
	 * Data loading comes last, once every view it touches exists.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化布局
		setLayout(mApplication.resource.getLayoutId(this, "layout_main"));
		setTitle(mApplication.resource.getStringId(this, "app_main_name"));
		getScreenWidth();
		//界面
		initSettingMenu();
		initMainView();
		initMainAndMenuListener();
		initSecondView();
		initSecondListener();
		initThreeView();
		initThreeListener();
		
		initUmeng();
		//数据
		initMainData();
	}
	
	/**
	 * Stores the default display's width in pixels in mScreenWidth.
	 */
	private void getScreenWidth(){
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		mScreenWidth = display.getWidth();
	}
	
	
	private void initSettingMenu() {
		// Configures the left sliding menu and attaches it over the activity content. The behind
		// width is three quarters of the screen; for example, 1080 px gives 1080 - 270 = 810 px.
		mSettingMenu = new SlidingMenu(this);
		mSettingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//触摸模式
		mSettingMenu.setShadowWidthRes(mApplication.resource.getDimenId(this, "shadow_width"));
		mSettingMenu.setBehindOffsetRes(mApplication.resource.getDimenId(this, "slidingmenu_offset"));// 设置大小屏幕划分的比例
		mSettingMenu.setBehindWidth(mScreenWidth-mScreenWidth/4);
		mSettingMenu.setFadeDegree(0.35f);// 渐变颜色[0,1.0]
		mSettingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 设置SlidingMenu划出的风格,MODE_LEFT（左侧划出）,MODE_RIGHT（右侧划出）,MODE_LEFT_RIGHT（两侧划出）
		mSettingMenu.setMode(SlidingMenu.LEFT);

		// 设置左边栏
		mSettingMenu.setMenu(mApplication.resource.getLayoutId(this, "left_menu"));
		// 初始化相关信息
		mUserImg = (ImageView) findViewById(mApplication.resource.getId(this, "smsItemPic"));
		mUserNameTxtView = (TextView) findViewById(mApplication.resource.getId(this, "smsItemName"));
		// Replaces the fullscreen touch mode set above, so only the margin touch mode stays in
		// effect.
		mSettingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//触摸模式
		mLoginLinerLayout = (LinearLayout) findViewById(mApplication.resource.getId(this, "loginLayout"));
		mFavoriteBtn = (Button) findViewById(mApplication.resource.getId(this, "myfavorite_btn"));
		mFeedBackBtn = (Button) findViewById(mApplication.resource.getId(this, "feedback_btn"));//反馈中心
		mGiftBtn = (Button) findViewById(mApplication.resource.getId(this, "gift_btn"));//礼品中心
		mMsgBtn = (Button) findViewById(mApplication.resource.getId(this, "msg_btn"));
		mAboutBtn = (Button) findViewById(mApplication.resource.getId(this, "about_btn"));
		mShareBtn = (Button) findViewById(mApplication.resource.getId(this, "share_btn"));
		mMoreBtn = (Button) findViewById(mApplication.resource.getId(this, "more_btn"));
		mSettingBtn = (Button) findViewById(mApplication.resource.getId(this, "set_btn"));//设置按钮
		mStartGameBtn = (Button) findViewById(mApplication.resource.getId(this, "start_game_btn"));
		mStartGameBtn.setOnClickListener(this);
		mStartGameView = findViewById(mApplication.resource.getId(this, "start_game_view"));
		// mSettingLinearLayout is not declared in this class. Tapping it toggles the menu open or
		// closed.
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSettingMenu.toggle();
			}
		});
	}
	
	
	
	//第一页
	private ListView mMainListView;//第一页热门新游列表
	private MainListAdapter mMainAdapter;
	
	/**
	 * Finds the first page's views and inflates the list header holding the banner pager, the dot
	 * strip and the banner text view. The header is added before any adapter is set; older
	 * platform versions require addHeaderView to come before setAdapter.
	 */
	private void initMainView(){
		mGameUrlTxtView=(TextView)findViewById(mApplication.resource.getId(this, "main_gameurl"));
		mPackageUrlTxtView=(TextView)findViewById(mApplication.resource.getId(this, "main_packageurl"));
		mMainListView = (ListView) findViewById(mApplication.resource.getId(this, "main_listview"));
		View mMainViewHeader = LayoutInflater.from(this).inflate(
				mApplication.resource.getLayoutId(this, "listview_header"),
				null);
		mHeadBannerViewPager = (AutoScrollViewPager) mMainViewHeader.findViewById(mApplication.resource.getId(this, "home_focus_vp"));
		mHeadBannerLinearLayout = (LinearLayout) mMainViewHeader.findViewById(mApplication.resource.getId(this, "home_bottom_focus"));
		mHeaderBannerTxtView = (TextView) mMainViewHeader.findViewById(mApplication.resource.getId(this, "notice"));
		mMainListView.addHeaderView(mMainViewHeader);
		mHeadGiftLinerLayout = (LinearLayout) findViewById(mApplication.resource.getId(this, "gift_center"));
		mNoNetLinerLayout = (LinearLayout) findViewById(mApplication.resource.getId(this, "main_layout_act"));
		mInScrollLayout = (InScrollLayout) findViewById(mApplication.resource.getId(this, "scrollLayout"));
		// Swiping between pages is turned off, so pages change only through the tab listeners
		// calling setToScreen.
		mInScrollLayout.setScrollable(false);
		mRadioGroup = (LinearLayout) findViewById(mApplication.resource.getId(this, "mRadioGroup"));
		mGiftCenter = (GifView) findViewById(mApplication.resource.getId(this, "gif2"));
		mGiftCenter.setGifImage(mApplication.resource.getDrawableId(this, "gift_gif"));
		mGiftCenter.setGifImageType(GifView.GifImageType.COVER);
	}
	/**
	 * 升级提示框
	 * @param downurl 下载地址
	 */
	private void showUpdateDialog(final String downurl) {
		// Shows the upgrade prompt. Confirming starts UpdateService with the app name and the
		// given download URL as extras; cancelling only dismisses the dialog.
		AlertDialog.Builder alert = null;
		alert = new AlertDialog.Builder(this);
		alert.setTitle("软件升级")
				.setMessage("发现新版本,建议立即更新使用!")
				.setPositiveButton("更新", 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, 
									int which) {
								Intent updateIntent = new Intent(
										MainActivity.this,
										UpdateService.class);
								// 传递apk名称和下载地址到service里面做下载
								updateIntent
										.putExtra(
												"app_name",
												getResources()
														.getString(
																mApplication.resource
																		.getStringId(
																				MainActivity.this,
																				"app_name")));
								updateIntent.putExtra("downUrl", downurl);
								startService(updateIntent);
							}

						}).
					setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alert.create().show();
	}
				/**
				 * Routes the menu and first-page clicks to onClick, then sets up the tabs and
				 * search. It must run after initSettingMenu and initMainView, which fill these
				 * fields.
				 */
				private void initMainAndMenuListener() {
					mHeadGiftLinerLayout.setOnClickListener(this);
					mLoginLinerLayout.setOnClickListener(this);
					mFavoriteBtn.setOnClickListener(this);
					mFeedBackBtn.setOnClickListener(this);
					mGiftBtn.setOnClickListener(this);
					mMsgBtn.setOnClickListener(this);
					mAboutBtn.setOnClickListener(this);
					mShareBtn.setOnClickListener(this);
					mMoreBtn.setOnClickListener(this);
					mSettingBtn.setOnClickListener(this);
					mNoNetLinerLayout.setOnClickListener(this);
					
					initTabListener();
					initSearchListener();

				}
				
				//标志位
				private int mCurIndex;
				private InScrollLayout mInScrollLayout;
				private LinearLayout mRadioGroup;
				private GifView mGiftCenter;
				//tab
				private void initTabListener() {
					//初始化tab
					for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
						// Clears the selected state on every ImageView tab and then selects child
						// 0, so the first page starts highlighted.
						View v = mRadioGroup.getChildAt(i);
						if (v instanceof ImageView) {
							((ImageView) v).setSelected(false);
						}
					}
					
					((ImageView) mRadioGroup.getChildAt(0)).setSelected(true);
					// Each tab's tag is parsed into mCurIndex. The highlight loop compares that
					// index with child positions, so a tab's tag is expected to equal its position
					// in mRadioGroup.
					for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
						View v = mRadioGroup.getChildAt(i);
						if (v instanceof ImageView) {
							((ImageView) v).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mCurIndex = StringUtils.toInt(v.getTag().toString());
									//变换选择项
									for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
										if(i== mCurIndex)
											((ImageView) mRadioGroup.getChildAt(i)).setSelected(true);
										else
											((ImageView) mRadioGroup.getChildAt(i)).setSelected(false);
									}
									//变换页码
									switch (mCurIndex) {
									// Each case loads its page's data before scrolling to it. Tag
									// values other than 0, 1 or 2 change the highlight but not the
									// page.
									case 0:
										initMainData();
										mInScrollLayout.setToScreen(mCurIndex);
										break;
									case 1:
										initGiftData();
										mInScrollLayout.setToScreen(mCurIndex);
										break;
									case 2:
										initAppHelpsData();
										mInScrollLayout.setToScreen(mCurIndex);
										break;
									default:
										break;
									}
									
								}
							});
						}
					}
					// When the scroll layout reports a screen change, the tab at that position is
					// made not focusable.
					mInScrollLayout.setOnViewChangeListener(new InScrollLayout.OnViewChangeListener() {
						@Override
						public void OnViewChange(int whichScreen) {
							View v = mRadioGroup.getChildAt(whichScreen);
							if (v instanceof ImageView) {
								((ImageView) v).setFocusable(false);
							}
						}
					});
				}
				//搜索按钮
				private void initSearchListener() {
					// mSearchImg is not declared in this class. Tapping it opens the search
					// screen.
					mSearchImg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							startActivity(new Intent(MainActivity.this,SearchActivity.class));
						}
					});
				}
				
				
				
				//界面二：礼品中心
				private TextView mGiftTxtView;//顶部礼品中心
				private TextView mMyGiftTxtView;//顶部我的礼品中心
				private TextView mMyGiftNoTipTxtView;//顶部我的礼品中心没有数据的提示
				private LinearLayout mGiftHeadLinerLayout;
				private ScrollLayout mGiftScrollLayout;
				private XListView mMyGiftXListview;//我的礼包
				private MyGiftAdapter mMyGiftAdapter;
				/**
				 * Finds the gift center's views: the two-tab header, the scroll layout that
				 * switches between its two lists, and the empty-state tip for the user's gift
				 * list.
				 */
				private void initSecondView(){
					mMyGiftNoTipTxtView = (TextView) findViewById(mApplication.resource.getId(mActivity, "get_codetxt"));
					mGiftScrollLayout = (ScrollLayout) findViewById(mApplication.resource.getId(mActivity, "gift_ScrollLayout"));
					mGiftTxtView = (TextView) findViewById(mApplication.resource.getId(mActivity, "send_info_gift"));
					mMyGiftTxtView = (TextView) findViewById(mApplication.resource.getId(mActivity, "send_info_megift"));
					mGiftHeadLinerLayout = (LinearLayout) findViewById(mApplication.resource.getId(mActivity, "gift_tab"));
					mGiftXListView = (XListView) findViewById(mApplication.resource.getId(mActivity, "gift_listview"));
					mMyGiftXListview = (XListView) findViewById(mApplication.resource.getId(mActivity, "Mygift_listview"));
				}
				private void initSecondListener() {
					//礼品中心
					mGiftXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Position 0 and the position after the last item are skipped, and so
							// is position 1 when the list is empty; item k sits at position k + 1.
							// For example, with 5 gifts, positions 1 to 5 map to items 0 to 4 and
							// position 6 is ignored.
							if(position == 0 || position == 1 && mGiftAdapter.getCount() == 0 || position == mGiftAdapter.getCount() + 1)
								return;
							Intent intent = new Intent(mActivity,MyGiftDetailActivity.class);
							intent.putExtra("gift", (java.io.Serializable) mGiftAdapter.getItem(position - 1));
							mGiftAdapter.getItem(position - 1).getIs_local_download();
							// Copies the chosen gift's download flag, ad code, package and game ID
							// onto the application object before the detail screen starts.
							mApplication.setIslocaldownLoad(mGiftAdapter.getItem(position - 1).getIs_local_download());
							mApplication.setGiftAd(mGiftAdapter.getItem(position - 1).getGift_ad_code());
							mApplication.setGame_package(mGiftAdapter.getItem(position - 1).getGamepackage());
							mApplication.setGameId(mGiftAdapter.getItem(position - 1).getGame_id());
							mApplication.setGiftAdCode(mGiftAdapter.getItem(position - 1).getGift_ad_code());
							startActivity(intent);
						}
					});
					
					mGiftXListView.setOnXListViewListener(new XListView.OnXListViewListener() {
						@Override
						public void onRefresh(XListView xlv) {
							// A pull-to-refresh resets the page tag to "1" and reuses the
							// load-more path. onResult then sees page 1 and replaces the adapter
							// instead of appending.
							mGiftXListView.setTag(String.valueOf("1"));
							onLoadMore(xlv);
						}
						@Override
						public void onLoadMore(XListView xlv) {
							// Sends the page number currently held in the tag; onResult advances
							// the tag after a non-null result.
							new Ansy().execute(GIFT_TAG,String.valueOf(mGiftXListView.getTag()));
						}
					});
					
					//我的礼包
					mMyGiftXListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							if(position == 0 || position == 1 && mMyGiftAdapter.getCount() == 0 || position == mMyGiftAdapter.getCount() + 1)
								return;
							Intent intent2 = new Intent(mActivity,MyGiftDetailActivity.class);
							// The "isMyGift" extra is what separates this launch from the one made
							// from the public gift list.
							intent2.putExtra("gift", (java.io.Serializable) mMyGiftAdapter.getItem(position - 1)).putExtra("isMyGift", "isMyGift");
							mApplication.setGiftAd("");
							mMyGiftAdapter.getItem(position - 1).getIs_local_download();
							mApplication.setIslocaldownLoad(mMyGiftAdapter.getItem(position - 1).getIs_local_download());
							mApplication.setGiftAd(mMyGiftAdapter.getItem(position - 1).getGift_ad_code());
							mApplication.setGame_package(mMyGiftAdapter.getItem(position - 1).getGamepackage());
							mApplication.setGameId(mMyGiftAdapter.getItem(position - 1).getGame_id());
							mApplication.setGiftAdCode(mMyGiftAdapter.getItem(position - 1).getGift_ad_code());
							startActivity(intent2);
						}
					});
					
					mMyGiftXListview.setOnXListViewListener(new XListView.OnXListViewListener() {
						@Override
						public void onRefresh(XListView xlv) {
							xlv.setTag(String.valueOf("1"));
							onLoadMore(xlv);
						}
						@Override
						public void onLoadMore(XListView xlv) {
							// The user's gift list passes the user ID as a second parameter, which
							// doInBackground reads as params[1].
							new Ansy().execute(MYGIFT_TAG,String.valueOf(mMyGiftXListview.getTag()),mApplication.getUserID());
						}
					});
					
					
					
					mGiftTxtView.setOnClickListener(this);
					mMyGiftTxtView.setOnClickListener(this);
					
					
					
				}
				
				
				//界面三：应用下载
				private void initThreeView(){
					// Finds the download page's list; initThreeListener wires its refresh and
					// load-more.
					mAppHelpersXListView = (XListView) findViewById(mApplication.resource.getId(mActivity, "moreGame_listview"));
				}
				private void initThreeListener(){
					// Same paging scheme as the gift lists: a refresh resets the tag to "1", and
					// load-more sends the tag's current page.
					mAppHelpersXListView.setOnXListViewListener(new XListView.OnXListViewListener() {
						@Override
						public void onRefresh(XListView xlv) {
							xlv.setTag(String.valueOf("1"));
							onLoadMore(xlv);
						}
						@Override
						public void onLoadMore(XListView xlv) {
							new Ansy().execute(APPHLEP_TAG,String.valueOf(xlv.getTag()));
						}
					});
				}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to this activity reloads page 1 of the gift list without a loading dialog,
		// which rebuilds its adapter.
		mGiftXListView.setTag(String.valueOf("1"));
		new Ansy().execute(GIFT_TAG,String.valueOf(mGiftXListView.getTag()));
	}
	
	private void initUmeng() {
		// Push setup runs when the stored setting is absent or exactly "true"; any other stored
		// value skips it.
		String initPush = mApplication.mAppConfig.get("IsPushCheck");
		if(initPush == null || "true".equals(initPush)){
			getUmengDeviceToken();
		}
	}
	
	@Override
	public void isNetAvailable(boolean isWork) {
		// Called with the network state; it only shows a tip when the network is down.
		if (!isWork ) {
			StringUtils.showTips(this,"网络关闭,请打网络");
		}
	}
	
	/** 用户注销登录 */
	private void exitLogin() {
		// Asks for confirmation before logging out. The dialog cannot be cancelled from outside,
		// so only its buttons dismiss it.
		new AlertDialog.Builder(this)
			.setMessage("确定注销登录?")
			.setCancelable(false)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the in-memory user ID and name and removes the saved password, but
					// keeps the saved username. Without a password, tryAutoLogin will not log in
					// again.
					mApplication.setUserID("");
					mApplication.setUserName("");
					mApplication.mAppConfig.remove("password");
					mUserImg.setImageResource(mApplication.resource.getDrawableId(MainActivity.this, "head_pic"));
					mUserNameTxtView.setText("未登陆");
				}
			})
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.create()
			.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the 200/300 pair from the my-gift tab's login opens the user's gift list; any other
		// result is passed to the base class alone.
		if (requestCode == 200 && resultCode == 300) {
			mGiftScrollLayout.setToScreen(1);
			mMyGiftXListview.setTag("1");
			mGiftHeadLinerLayout.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, 
					"tab01"));
			initMyGiftData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 启动游戏
	 */
	private void startGame() {
		// Launches the stored package if it is installed. Otherwise a non-empty download URL is
		// opened with a view intent and a tip is shown. If both the URL and the package name are
		// empty, the main data is requested again, which stores them. A stored package name with
		// an empty URL does nothing.
		PackageManager packageManager = getPackageManager();
		String packName = mApplication.mAppConfig.get("packagename");
		String packUrl = mGameUrlTxtView.getText().toString();
		Intent intent = packageManager.getLaunchIntentForPackage(packName);
		if (intent == null) {
			if (!StringUtils.isEmptyOrNull(packUrl)) {
				intent = new Intent();
				intent.setAction( "android.intent.action.VIEW" );
				Uri content_url = Uri.parse(packUrl);
				intent.setData(content_url);
				startActivity(intent);
				StringUtils.showTips(this, "你没有下载该游戏,请下载该游戏");
			}else {
				if (StringUtils.isEmptyOrNull(packName)) {
					new Ansy().execute(MAIN_DATA_ASY_TAG,String.valueOf(1));
				}
			}
		}else {
			startActivity(intent);
		}
	}
	
	/** 分享应用 */
	private void shareApp() {
		// Removes the listed share platforms from the share panel and puts the two remaining ones
		// first before opening it.
		mUmengLoginService.getConfig().removePlatform( SHARE_MEDIA.SMS,SHARE_MEDIA.QZONE,SHARE_MEDIA.EMAIL ,SHARE_MEDIA.RENREN ,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN);
		mUmengLoginService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
		// The share text gets the package URL appended only when one has been loaded.
		String packUrl = mPackageUrlTxtView.getText().toString();
		if (!StringUtils.isEmptyOrNull(packUrl)) {
			mUmengLoginService.setShareContent("自从用了蘑菇攻略，妈妈再也不用担心我的战力了；精品攻略，尽在蘑菇攻略:"+packUrl);
		}else {
			mUmengLoginService.setShareContent("自从用了蘑菇攻略，妈妈再也不用担心我的战力了；精品攻略，尽在蘑菇攻略");
		}
		mUmengLoginService.openShare(this, false);
	}
	
	/** 获取umeng_device_token，出错时重试 */
	private Thread mGetUmengToKenThread = new Thread() {
		public void run() {
			while (true) {
				try {
					while (Umeng_Device_Token == null
							|| "".equals(Umeng_Device_Token)) {
						System.out.println("友盟:device_token:"+Umeng_Device_Token);
						Umeng_Device_Token = UmengRegistrar.getRegistrationId(MainActivity.this);
						Thread.sleep(1000);
					}
					System.out.println("友盟:device_token:"+Umeng_Device_Token);
					return;
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		}
	};
	
	private void getUmengDeviceToken() {
		// Enables push if it is off and reports app start before the token polling thread starts.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		if(!mPushAgent.isEnabled()){
			mPushAgent.enable();
		}
		PushAgent.getInstance(this).onAppStart();
		// UmengRegistrar.getRegistrationId获得device_token注册值
		mGetUmengToKenThread.start();
	}
	
	/**
	 * With no network, hides the list, shows the no-network layout and a tip. Otherwise it shows a
	 * loading dialog and requests page 1 only if no main adapter exists, and it always attempts
	 * auto-login.
	 */
	private void initMainData() {
		if(!Util.checkNet(MainActivity.this)){
			mMainListView.setVisibility(View.GONE);
			findViewById(mApplication.resource.getId(this, "include_main_act")).setVisibility(View.VISIBLE);
			StringUtils.showTips(MainActivity.this, "网络不给力哦...");
		}else{
			if (mMainAdapter == null) {
				showLoadingDialog(this, "正在加载,请稍后...");
				new Ansy().execute(MAIN_DATA_ASY_TAG,String.valueOf(1));
			}
			// 尝试自动登录
			tryAutoLogin();
		}
	}
	
	/** 尝试自动登录 */
	private void tryAutoLogin() {
		// A user name already in memory is simply shown in the menu header. Otherwise a login
		// request is sent only when both the saved username and the saved password are non-empty.
		if (!StringUtils.isEmptyOrNull(mApplication.getUserName())) {
			mUserImg.setImageResource(mApplication.resource.getDrawableId(this, "head_pic_yes"));
			mUserNameTxtView.setText(mApplication.getUserName());
		} else {
			String userName = mApplication.mAppConfig.get("username");
			String userPwd = mApplication.mAppConfig.get("password");
			if (!StringUtils.isEmptyOrNull(userName) && !StringUtils.isEmptyOrNull(userPwd)) {
				new AsyLogin().execute(DEFAULT_LOGIN_ASY_TAG,userName,userPwd);
			}
		}
	}
	
	
	/**
	 * Shows the public gift list, resets its page tag to "1" and switches the tab background. A
	 * request is made only when no adapter exists. If an adapter does exist, the next load-more
	 * asks for page 1 again, and onResult then rebuilds the list from that page.
	 */
	private void initGiftData() {
		mGiftScrollLayout.setToScreen(0);
		mGiftXListView.setTag("1");
		mGiftHeadLinerLayout.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, 
				"tab02"));
		if (!Util.checkNet(mActivity)) {
			mGiftXListView.setVisibility(View.GONE);
			findViewById(mApplication.resource.getId(mActivity, "include_main_act")).setVisibility(View.VISIBLE);
			showText("网络不给力哦...");
		}else {
			if (mGiftAdapter == null) {
				showLoadingDialog(mActivity, "正在加载,请稍后...");
				new Ansy().execute(GIFT_TAG,String.valueOf(mGiftXListView.getTag()));
			}
		}
	}
	
	/**
	 * Mirror of initGiftData for the user's gift list on sub-screen 1, sending the current user ID
	 * with the request.
	 */
	private void initMyGiftData(){
		mGiftScrollLayout.setToScreen(1);
		mMyGiftXListview.setTag("1");
		mGiftHeadLinerLayout.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, 
				"tab01"));
		if (!Util.checkNet(mActivity)) {
			mMyGiftXListview.setVisibility(View.GONE);
			findViewById(mApplication.resource.getId(mActivity, "include_main_act")).setVisibility(View.VISIBLE);
			showText("网络不给力哦...");
		}else {
			if (mMyGiftAdapter == null) {
				showLoadingDialog(mActivity, "正在加载,请稍后...");
				new Ansy().execute(MYGIFT_TAG,String.valueOf(mMyGiftXListview.getTag()),mApplication.getUserID());
			}
		}
	}
	/**
	 * Only the first visit requests data. Later visits neither reset the page tag nor request
	 * again.
	 */
	private void initAppHelpsData(){
		if (mAppHelpersAdapter == null) {
			mAppHelpersXListView.setTag("1");
			showLoadingDialog(mActivity, "正在获取,请稍后...");
			new Ansy().execute(APPHLEP_TAG,String.valueOf(mAppHelpersXListView.getTag()));
		}
	}
	
	/**
	 * Runs every list and version request. doInBackground builds a parameter map, usually a page
	 * and a fixed limit of 10, wraps it with HeaderUtil.buildRequestData and calls the matching
	 * mHttpTask method. onResult casts the returned object according to the same `what` tag.
	 */
	class Ansy extends AsyncHttpTask<String, Object>{
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// On any failed request, all three paged lists are handed to onRequestFailed,
			// whichever request it was.
			if (!isSuccess) {
				onRequestFailed(mGiftXListView, mMyGiftXListview, mAppHelpersXListView);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object object = null;
			switch (what) {
			case MAIN_DATA_ASY_TAG:
				// The page comes from params[0] as a string, and the page size is always 10.
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("page", params[0]);
				map.put("limit", "10");
				object = mApplication.mHttpTask.getMainPage(HeaderUtil.buildRequestData(map, MainActivity.this));
				break;
			case MAIN_UPDATE_TAG:
				Map<String,Object> version = new HashMap<String,Object>();
				object = mApplication.mHttpTask.checkVersionUpdate(HeaderUtil.buildRequestData(version, MainActivity.this),MainActivity.this);
				break;
			case GIFT_TAG:
				Map<String,Object> map_gift = new HashMap<String,Object>();
				map_gift.put("page", params[0]);
				map_gift.put("limit", "10");
				// The user ID is added to the public gift request only when someone is logged in.
				if(!StringUtils.isEmptyOrNull(mApplication.getUserID())){
					map_gift.put("userId", mApplication.getUserID());
				}
				object = mApplication.mHttpTask.getGiveGiftList(HeaderUtil.buildRequestData(map_gift, mActivity));
				break;
			case MYGIFT_TAG:
				Map<String,Object> map_mygift = new HashMap<String,Object>();
				map_mygift.put("page", params[0]);
				map_mygift.put("limit", "10");
				map_mygift.put("userId", params[1]);
				object = mApplication.mHttpTask.getMyGiftList(HeaderUtil.buildRequestData(map_mygift, mActivity));
				break;
			case APPHLEP_TAG:
				Map<String,Object> map_strage = new HashMap<String,Object>();
				map_strage.put("page", params[0]);
				map_strage.put("limit", "10");
				object = mApplication.mHttpTask.getMoreGame(HeaderUtil.buildRequestData(map_strage, mActivity));
				break;
			default:
				break;
			}
			return object;
		}
		
		@Override
		protected void onResult(int what, Object result) {
			// The loading dialog is closed for every result kind, including the version check,
			// which never opened one.
			super.onResult(what, result);
			closeLoadingDialog();
			switch (what) {
			case MAIN_DATA_ASY_TAG:
				if(result != null){
					// A main result first rebuilds the banner from its ads. When contents are
					// present, it sets the list adapter, shows the list and then starts the
					// version check. So the update check runs after each successful content load.
					GameHelper gameHelper = (GameHelper) result ;
					if(gameHelper != null){
						initHeaderBanner(gameHelper.gethAds());
					}
					if (gameHelper.gethContents() != null) {
						mMainAdapter = new MainListAdapter(MainActivity.this, gameHelper.gethContents());
						if (mMainAdapter != null) {
							mMainListView.setAdapter(mMainAdapter);
						}
						mMainListView.setVisibility(View.VISIBLE);
						findViewById(mApplication.resource.getId(MainActivity.this, "include_main_act")).setVisibility(View.GONE);
						
						new Ansy().execute(MAIN_UPDATE_TAG);
					}
					// Every package entry writes the same views and config keys, so only the last
					// entry's values remain. For example, with two entries, the second's URL,
					// package name and flag are the ones kept.
					if (gameHelper.getPackagelist().size() > 0) {
						for (int i = 0; i < gameHelper.getPackagelist().size(); i++) {
							String packageName = gameHelper.getPackagelist().get(i).getPackagename();
							String urlDownload = gameHelper.getPackagelist().get(i).getUrldownload();
							String apkUrl = gameHelper.getPackagelist().get(i).getPackageurl();
							String gameName = gameHelper.getPackagelist().get(i).getGameName();
							String gameIcon = gameHelper.getPackagelist().get(i).getGameIcon();
							String gameTypeName = gameHelper.getPackagelist().get(i).getGameTypeName();
							
							mGameUrlTxtView.setText(urlDownload);
							mPackageUrlTxtView.setText(apkUrl);
							mApplication.setGameDownLoadUrl(urlDownload);
							mApplication.mAppConfig.set("packagename", packageName);
							mApplication.mAppConfig.set("packagedownurl", urlDownload);
							mApplication.mAppConfig.set("gameName", gameName);
							mApplication.mAppConfig.set("gameTypeName", gameTypeName);
							mApplication.mAppConfig.set("gameIcon", gameIcon);
							String startGameFlag = gameHelper.getPackagelist().get(i).getStartGameFlag();
							mApplication.mAppConfig.set("gameFlag",startGameFlag);
						}
					}
				}else {
					StringUtils.showTips(MainActivity.this, "获取数据失败..");
				}
				/** 检查是否需要显示游戏启动按钮 */
				if ("0".equals(mApplication.mAppConfig.get("gameFlag")) && !StringUtils.isEmptyOrNull(mApplication.mAppConfig.get("packagename"))) {
					setShowStartGame();
				}
				break;
			case MAIN_UPDATE_TAG:
				if (result != null) {
					VerInfoTo verInfo = (VerInfoTo) result;
					PackageInfo pi = null;
					try {
						// The update dialog shows only when the server marks an update and its
						// version number is higher than the installed versionCode. For example,
						// server 12 against installed 10 prompts; 10 against 10 stores the
						// up-to-date text instead.
						pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (verInfo.is_update == true && verInfo.app_version > pi.versionCode) {
						showUpdateDialog(verInfo.app_download_url);
					} else {
						mApplication.setUpdateTxt("当前已是最新版本");
					}
				}
				break;
				
			case GIFT_TAG:
				if (result != null) {
					GiveGifts mGiveGifts = (GiveGifts) result;
					// The tag holds the page that was just fetched and is advanced to the next
					// page as an Integer. For example, "1" gives page 1 and the tag becomes 2;
					// page 1 replaces the adapter and later pages append. An empty later page
					// still advances the tag before showing the no-more-data tip.
					int page = StringUtils.toInt(mGiftXListView.getTag());
					mGiftXListView.setTag(page + 1);
					if (page == 1) {
						mGiftAdapter = new GiftAdapter(mActivity, mGiveGifts.getGifts());
						mGiftXListView.setAdapter(mGiftAdapter);
						mGiftXListView.onRefreshComplete();
						mGiftXListView.setVisibility(View.VISIBLE);
					}else {
						if (mGiveGifts.getGifts().size() > 0) {
							mGiftAdapter.addAll(mGiveGifts.getGifts());
							mGiftAdapter.notifyDataSetChanged();
							mGiftXListView.onLoadMoreComplete();
						}else {
							mGiftXListView.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				}else {
					showText("获取数据失败..");
				}
				break;
				
			case MYGIFT_TAG:
				if (result != null) {
					GiveGifts mMyGiveGifts = (GiveGifts) result;
					int page2 = StringUtils.toInt(mMyGiftXListview.getTag());
					mMyGiftXListview.setTag(page2 + 1);
					if (page2 == 1) {
						// An empty first page hides the list and shows the empty tip. It leaves
						// mMyGiftAdapter unset, so initMyGiftData will request again on the next
						// visit.
						if (mMyGiveGifts.getGifts().size() > 0) {
							mMyGiftAdapter = new MyGiftAdapter(mActivity, mMyGiveGifts.getGifts());
							mMyGiftXListview.setAdapter(mMyGiftAdapter);
							mMyGiftXListview.onRefreshComplete();
							mMyGiftXListview.setVisibility(View.VISIBLE);
							mMyGiftNoTipTxtView.setVisibility(View.GONE);
						}else {
							mMyGiftXListview.setVisibility(View.GONE);
							mMyGiftNoTipTxtView.setVisibility(View.VISIBLE);
						}
					}else {
						if (mMyGiveGifts.getGifts().size() > 0) {
							mMyGiftAdapter.addAll(mMyGiveGifts.getGifts());
							mMyGiftAdapter.notifyDataSetChanged();
							mMyGiftXListview.onLoadMoreComplete();
						}else {
							mMyGiftXListview.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				}else {
					showText("获取数据失败..");
				}
				break;
				
			case APPHLEP_TAG:
				if(result != null){
					// The result is cast without a type check, so the download-list request must
					// return a List of MoreGame.
					List<MoreGame> list = (List<MoreGame>) result;
					int page = StringUtils.toInt(mAppHelpersXListView.getTag());
					mAppHelpersXListView.setTag(page + 1);
					if (page == 1) {
						mAppHelpersAdapter  = new MoreGameAdapter(mActivity, list);
						mAppHelpersXListView.setAdapter(mAppHelpersAdapter );
						mAppHelpersXListView.onRefreshComplete();
					}else {
						if (list.size() > 0) {
							mAppHelpersAdapter.addAll(list);
							mAppHelpersAdapter.notifyDataSetChanged();
							mAppHelpersXListView.onLoadMoreComplete();
						}else {
							mAppHelpersXListView.onLoadMoreComplete();
							showText("没有更多的数据了...");
						}
					}
				}else {
					showText("获取数据失败!");
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the saved username and password as a login request and, on success, shows the user in
	 * the menu header.
	 */
	class AsyLogin extends AsyncHttpTask<String, Object>{
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object object = null;
			switch (what) {
			case DEFAULT_LOGIN_ASY_TAG:
					Map<String,Object> map_login = new HashMap<String,Object>();
					map_login.put("username", params[0]);
					map_login.put("password", params[1]);	// stored already as the MD5 digest
					object = mApplication.mHttpTask.Login_Task(HeaderUtil.buildRequestData(map_login, MainActivity.this));
				break;
			default:
				break;
			}
			return object;
		}
		
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DEFAULT_LOGIN_ASY_TAG:
				if (result != null) {
					UserTO user = (UserTO) result;
					// Success means the response code is neither of these two values; for those
					// two codes nothing changes. A null result only shows a tip.
					if (!"50001".equals(user.getCode()) && !"50002".equals(user.getCode())) {
						mApplication.setUserID(user.getUserId());
						mApplication.setUserName(user.getUsername());
						mUserImg.setImageResource(mApplication.resource.getDrawableId(MainActivity.this, "head_pic_yes"));
						mUserNameTxtView.setText(mApplication.getUserName());
					} 
				}else {
					StringUtils.showTips(MainActivity.this,"获取数据失败..");
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu keys behave the same way. If the menu is hidden they open it; if it is
		// already showing they go to the double-press exit. Both return true, so the base class
		// never sees these keys.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mSettingMenu.isMenuShowing()) {
				mSettingMenu.showMenu();
			} else {
				exitBy2Click();
			}
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!mSettingMenu.isMenuShowing()) {
				mSettingMenu.showMenu();
			} else {
				exitBy2Click();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A first press sets isExit, shows a toast and schedules a reset after 3000 ms. A second press
	 * inside that window moves the task back and finishes the activity.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 3000);
		} else {
			moveTaskToBack(false);
			finish();
			mMainAdapter = null;
		}
	}
	
	/** 显示启动游戏按钮 */
	private void setShowStartGame() {
		// Reveals the start button and its view, and passes showStartGamePic a listener that asks
		// for confirmation before launching.
		mStartGameBtn.setVisibility(View.VISIBLE);
		mStartGameView.setVisibility(View.VISIBLE);
		showStartGamePic(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartGameDialog();
			}
		});
	}
	/**
	 * A dialog that cannot be cancelled from outside; confirming calls startGame.
	 */
	private void showStartGameDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this); 
	    builder.setCancelable(false);
	    builder.setMessage("确定要启动游戏吗?");
	    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
	        @Override public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();
	        }  
	    });  
	    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {  
	        @Override  public void onClick(DialogInterface dialog, int which) {
	        	startGame();  
	        }  
	    });  
	    builder.show(); 
	}
	
	@Override
	protected void onResume() {
		// Starts page and duration analytics, then refreshes the menu header from the user ID, so
		// returning from login or logout updates it.
		super.onResume();
		MobclickAgent.onPageStart("MainActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
		if (!StringUtils.isEmptyOrNull(mApplication.getUserID())){
			mUserImg.setImageResource(mApplication.resource.getDrawableId(MainActivity.this, "head_pic_yes"));
			mUserNameTxtView.setText(mApplication.getUserName());
		} else {
			mUserImg.setImageResource(mApplication.resource.getDrawableId(MainActivity.this, "head_pic"));
			mUserNameTxtView.setText("未登陆");
		}
	}
	@Override
	protected void onDestroy() {
		// Drops the main adapter before the base class tears down.
		mMainAdapter = null;
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and duration started in onResume.
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Left empty; page changes are handled by the anonymous listener registered in
	 * initTabListener.
	 */
	@Override
	public void OnViewChange(int whichScreen) {
		
	}
	
	/**
	 * Holds one dot image per banner ad, in the same order as mBannerAdList; the dots are replaced
	 * on each initHeaderBanner call.
	 */
	private List<ImageView> mBannerImgList;
	private LinearLayout mHeadBannerLinearLayout;
	private AutoScrollViewPager mHeadBannerViewPager;
	private List<HelperAd> mBannerAdList;
	private int mCurBannerIndex = 0;
	
	/**
	 * Sizes the pager to the screen width and clears the old dots. For each ad it then adds a dot
	 * and an image loaded from the ad's picture address, and installs a new adapter and page
	 * listener. With an empty list the dots are cleared but the previous pager adapter stays, and
	 * auto-scroll is not restarted. The list must not be null.
	 */
	void initHeaderBanner(List<HelperAd> list) {
		int width = StringUtils.getContextScreenWidth(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width, FrameLayout.LayoutParams.MATCH_PARENT);
		mHeadBannerViewPager.setLayoutParams(layoutParams);

		mBannerImgList = new ArrayList<ImageView>();
		mHeadBannerLinearLayout.removeAllViews();

		List<ImageView> imageviews = new ArrayList<ImageView>();

		if (list.size() > 0) {
			mBannerAdList = list;
			for (int i = 0; i < list.size(); i++) {
				// 底部小点图片
				ImageView imageView = new ImageView(MainActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(params);
				imageView
						.setScaleType(android.widget.ImageView.ScaleType.CENTER);
				mBannerImgList.add(imageView);

				// Only the first dot starts highlighted, matching the initial page 0.
				if (i == 0) {
					// 默认选中第一张图片
					imageView.setBackgroundResource(mApplication.resource
							.getDrawableId(MainActivity.this,
									"home_focus_point_hot"));
				} else {
					imageView.setBackgroundResource(mApplication.resource
							.getDrawableId(MainActivity.this,
									"home_focus_point_normal"));
				}

				mHeadBannerLinearLayout.addView(imageView);

				ImageView image = new ImageView(MainActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setBackgroundResource(mApplication.resource
						.getDrawableId(MainActivity.this, "bg_picture"));
				mApplication.mImageLoader.displayImage(list.get(i)
						.getPicture_address(), image,
						mApplication.resource.downLoaderImgHead(MainActivity.this));

				// The ad is stored on the image, but the shared click listener reads the pager and
				// text view tags, which follow the current page.
				image.setTag(list.get(i));
				image.setOnClickListener(bannerClickListener);
				imageviews.add(image);
			}

			mHeadBannerViewPager.setAdapter(new BanerPageAdapter(imageviews));
			mHeadBannerViewPager.setOnPageChangeListener(new bannerPageChangeListener());
			mCurBannerIndex = 0;

			mHeadBannerViewPager.setCurrentItem(mCurBannerIndex);

			// These three writes record the current ad's jump way on the pager tag, its sort index
			// as the text and its address on the text view tag. They are what bannerClickListener
			// reads, and onPageSelected repeats them for each new page.
			mHeadBannerViewPager.setTag(mBannerAdList.get(mCurBannerIndex).getJump_way());
			mHeaderBannerTxtView.setText(String.valueOf(mBannerAdList.get(mCurBannerIndex).getSort_index()));

			String banner_addr = mBannerAdList.get(mCurBannerIndex).getJump_address();
			// 相对地址补全为完整地址
			if (banner_addr.indexOf("http") == -1) {
				banner_addr = "http://www.portal.example" + banner_addr;
			}

			mHeaderBannerTxtView.setTag(banner_addr);

			// The pager advances automatically every 5000 ms.
			mHeadBannerViewPager.setInterval(5000);
			mHeadBannerViewPager.startAutoScroll();
		}
	}

	@SuppressWarnings("unused")
	private class bannerPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers which dot is currently highlighted. A new listener is made on every
		 * initHeaderBanner call, so this restarts at 0, matching the reset current item.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the current index and the tags the click listener reads in step with the
			// visible page.
			mCurBannerIndex = position;
			mHeadBannerViewPager.setTag(mBannerAdList.get(mCurBannerIndex)
					.getJump_way());
			mHeaderBannerTxtView.setText(String
					.valueOf(mBannerAdList.get(mCurBannerIndex).getSort_index()));

			String banner_addr = mBannerAdList.get(mCurBannerIndex).getJump_address();
			if (banner_addr.indexOf("http") == -1) {
				banner_addr = "http://www.portal.example" + banner_addr;
			}

			mHeaderBannerTxtView.setTag(banner_addr);

			// Swaps the highlight from the previous dot to the one at the new position.
			if (mBannerImgList.size() > 0) {
				mBannerImgList.get(oldPosition)
						.setBackgroundResource(
								mApplication.resource.getDrawableId(
										MainActivity.this,
										"home_focus_point_normal"));
				mBannerImgList.get(position).setBackgroundResource(
						mApplication.resource.getDrawableId(MainActivity.this,
								"home_focus_point_hot"));
			}

			oldPosition = position;
		}
	}
	// 跳转方式为3时直接打开下载地址，否则在内置网页中打开并上报点击统计
	View.OnClickListener bannerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag;
			// The jump way is read from the pager tag at click time, so it matches the visible
			// page, not the image that was tapped.
			tag = mHeadBannerViewPager.getTag().toString();
			if ("3".equals(tag)) {
				System.out.println(
						mHeadBannerViewPager.getTag()+"下载------------------------");
				// Jump way "3" opens the current address with a generic view intent and sends no
				// click statistic.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mHeaderBannerTxtView.getTag().toString()));
				startActivity(intent);
			} else {
				startActivity(new Intent(MainActivity.this,PicWebView.class)
				.putExtra("url",mHeaderBannerTxtView.getTag()+""));
				System.out.println(mHeaderBannerTxtView.getTag()+"跳转------------------------");
				// The product value sent is the banner text, which holds the current ad's sort
				// index.
				new AnsyStat().execute(BANNER_CLICK_TAG,"148",
	    				"1","4",
	    				mHeaderBannerTxtView.getText().toString(),"1");
			}
		}
	};
	
	/**
	 * Sends a banner click statistic. Without an onResult override, the returned object is not
	 * used here.
	 */
	class AnsyStat extends AsyncHttpTask<String, Object>{
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object object = null;
			switch (what) {
			case BANNER_CLICK_TAG:
					Map<String,Object> map_ba = new HashMap<String,Object>();
					// Parameters map by position: app ID, action, module, position, then product.
					map_ba.put("fk_appid", params[0]);
					map_ba.put("action", params[1]);
					map_ba.put("module", params[2]);
					map_ba.put("position", params[3]);
					map_ba.put("product", params[4]);
					object = mApplication.mHttpTask.InsertBanner(HeaderUtil.buildRequestData(map_ba, MainActivity.this));
				break;
			default:
				break;
			}
			return object;
		}
	}
	
	
}
