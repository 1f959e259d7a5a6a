/*
 * Hosts a dialog-sized activity with four tabbed lists (new articles, gift center, my gifts,
 * favorite articles), an account login and register pane, and a detail pane that shows either a
 * gift or an article web page. Every network call goes through the inner Ansy task. A caller
 * passes one of the integer task codes plus string parameters, doInBackground builds the request
 * map for that code, and onResult casts the reply and updates the matching list or form. Each list
 * keeps its next page number in its view tag: a tag of "1" means the reply replaces the adapter,
 * and any higher value means it appends. Actions that need an account first check the
 * application's user ID, record in Flag where to return, and open the login pane; IntentActivity
 * then reloads that target after a successful login.
 */
package com.valmetor.app.floatmanager;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncHttpTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.Article;
import com.valmetor.app.eneity.ArticlePop;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.GiveGifts;
import com.valmetor.app.eneity.ResponseCode;
import com.valmetor.app.eneity.ResponseTo;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.floatwindow.adapter.GiftFloatAdapter;
import com.valmetor.app.floatwindow.adapter.GiftFloatAdapter.OnGiftCenterBtnClickListener;
import com.valmetor.app.floatwindow.adapter.MeHideAdapter;
import com.valmetor.app.floatwindow.adapter.MeHideAdapter.OnMeHideBtnClickListener;
import com.valmetor.app.floatwindow.adapter.MyGiftFloatAdapter;
import com.valmetor.app.floatwindow.adapter.NewAppAdapter;
import com.valmetor.app.floatwindow.adapter.NewAppAdapter.OnListItemBtnClickListener;
import com.valmetor.app.util.CommonUtil;
import com.valmetor.app.util.MD5;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.InScrollLayout;
import com.valmetor.app.wedget.InScrollLayout.OnViewChangeListener;
import com.valmetor.app.wedget.ScrollLayout;
import com.valmetor.app.wedget.XListView;
import com.valmetor.app.wedget.XListView.OnXListViewListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapters' row-button callbacks itself, so each adapter is handed this activity
 * when its first page arrives.
 */
public class MainView extends BaseActivity implements OnClickListener,
		OnGiftCenterBtnClickListener, OnMeHideBtnClickListener,
		OnListItemBtnClickListener, OnViewChangeListener {

	private LinearLayout mRadioGroup, login_act;
	private InScrollLayout mScrollLayout;
	private ScrollLayout mScrollLayout2;
	private TextView login_info, register_good;
	private GiftFloatAdapter mGiftAdapter;
	private NewAppAdapter mNewAppAdapter;
	private MyGiftFloatAdapter mMyGiftAdapter;
	/**
	 * Each list stores its next page number in its tag, as the string "1" when reset and as an
	 * Integer after a reply; onResult reads it back through StringUtils.toInt.
	 */
	private XListView mGiftCenterXListView, mMeGiftXListView,
			mMeHideXListView,newapp_listview;
	private TextView mtxtCode;
	/**
	 * Gift bag ID of the last claim attempt; it is recorded before the login check, so it is set
	 * even when the login pane opens instead.
	 */
	private String GiftID;
	// 我的秘籍
	private MeHideAdapter mArticleAdapter;
	/**
	 * Panes switched by visibility: my_login holds the account forms, layout_search the search
	 * pane, and the other two the detail views; layout_main holds the tab strip and the lists.
	 */
	private View my_login, layout_search, gift_detail_include,article_detail;
	private EditText username, password;
	private String usertxt, pwdtxt;
	private ImageView sina_weibo_login, tecent_qq_login;
	private LinearLayout layout_main;
	//礼包详情
	private ImageView giftPic;
	private TextView txt_title, txt_name,gift_time, gift_content,txt_planet, txt_explain, txt_detail;
	private ProgressBar web_pb;
	private WebView web_webview;
	/**
	 * Registration input is kept so the register reply can refill the login form and chain a login
	 * with the same values.
	 */
	private String reg_user_txt, reg_pwd_txt;
	private ServiceListener mSerLisrener;
	private Button mg_btn_login, mg_btn_register_comm;
	private EditText mg_account_input_edit_register, mg_pwd_input_edit_register;

	/**
	 * Task codes passed as the first argument of Ansy.execute; onPreExecute, doInBackground and
	 * onResult all switch on them, so a new request needs a case in each.
	 */
	private final int Login_Task = 1;
	private final int Register_Task = 2;
	private final int OtherLogin = 3;
	private final int NewAppArtical = 4;
	private final int GiftCenter = 5;
	private final int MyGift = 6;
	private final int MeHide = 7;
	private final int Click_Collect = 8;
	private final int Click_GetGiftCode = 9;
	private final int Click_NoCollect = 10;

	/**
	 * Index of the last tab clicked, parsed from that tab's tag.
	 */
	private int page;

	/**
	 * Screen to restore after login: 1 is my gifts, 2 favorites, 3 new articles after a collect
	 * attempt, 4 gift center after a claim attempt; 0 matches no branch in IntentActivity.
	 */
	private int Flag = 0;
	/**
	 * 0 for account login, set to 1 once a third-party login has been started; IntentActivity
	 * stores credentials only while it is 0.
	 */
	private int typeLogin = 0;

	/**
	 * Sizes the window before inflating the layout, then wires views in an order the helpers
	 * depend on: each listener method uses views found by the matching init method, and initPart
	 * needs mScrollLayout.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait derives both sides from the screen width, landscape from the height; with a
		// width of 720 the portrait window is 690 by 660, and with a height of 720 the landscape
		// window is 750 by 700.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setLayout(
					CommonUtil.getWindowWidth(MainView.this) - 30,
					CommonUtil.getWindowWidth(MainView.this) - 60);
			getWindow().setGravity(Gravity.CENTER);
		}else{
			getWindow().setLayout(
					CommonUtil.getWindowHeight(MainView.this) + 30,
					CommonUtil.getWindowHeight(MainView.this) - 20);
			getWindow().setGravity(Gravity.CENTER);
		}
		// The layout and every view ID are resolved by name through mApplication.resource, not
		// through generated R constants.
		setLayout(mApplication.resource.getLayoutId(this, "pop_main_act"));
		setTitle("蘑菇攻略", Color.rgb(0xff, 0xff, 0xff), 14);
		setLeftButtonHide();
		setSearchImgVisble(false);
		initMainView();
		initMainListener();
		initLogin();
		initLoginListener();
		initGiftDetailView();
		initPart();
		// Touches outside the window do not close it; closing is left to the cancel button's
		// finish().
		setFinishOnTouchOutside(false);
		// The search action hides the tab screens and shows the search pane in their place.
		setRightImageView(mApplication.resource.getDrawableId(this,
				"ic_action_search"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				mScrollLayout.setVisibility(View.GONE);
				layout_search.setVisibility(View.VISIBLE);
			}
		});
		setRightBtn(mApplication.resource.getDrawableId(this,"ic_action_cancel"), new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Return action: leaves the login or detail pane, brings back the main lists and the close
		// button, and hides itself.
		setRightTitle(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCloseBtnVisble(true);
				setSearchImgVisble(false);
				my_login.setVisibility(View.GONE);
				layout_main.setVisibility(View.VISIBLE);
				mReturnTxtView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Only a lost connection is reported; a restored one shows nothing.
	 */
	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络!");
		}
	}
	
	/**
	 * Looks up the shared detail views once; both gift lists fill the same gift fields, and both
	 * article lists load into the same WebView.
	 */
	private void initGiftDetailView(){
		giftPic=(ImageView)findViewById(mApplication.resource.getId(MainView.this, "df_dl_ivIcon"));
		txt_title=(TextView)findViewById(mApplication.resource.getId(MainView.this, "df_dl_tvInfo"));
		txt_name=(TextView)findViewById(mApplication.resource.getId(MainView.this, "df_dl_tvCardCode"));
		gift_time=(TextView)findViewById(mApplication.resource.getId(MainView.this, "gf_gettime_tv"));
		gift_content=(TextView)findViewById(mApplication.resource.getId(MainView.this, "gf_content_tv"));
		txt_planet=(TextView)findViewById(mApplication.resource.getId(MainView.this, "gf_platform_tv"));
		txt_explain=(TextView)findViewById(mApplication.resource.getId(MainView.this, "gf_explain_tv"));
		txt_detail=(TextView)findViewById(mApplication.resource.getId(MainView.this, "gf_details_tv"));
		article_detail=findViewById(mApplication.resource.getId(MainView.this, "article_detail"));
		web_pb = (ProgressBar) findViewById(mApplication.resource.getId(MainView.this, "web_pb"));
		web_webview = (WebView) findViewById(mApplication.resource.getId(MainView.this, "web_webview"));
		// Zoom gestures are allowed without on-screen controls, and JavaScript is enabled for the
		// article pages loaded by URL.
		web_webview.getSettings().setSupportZoom(true);
		web_webview.getSettings().setBuiltInZoomControls(false);
		web_webview.getSettings().setJavaScriptEnabled(true);
		web_webview.setWebChromeClient(new WebViewClient());
	}
	
	/**
	 * Chrome client that mirrors the page load progress into web_pb and hides the bar once
	 * progress reaches 100.
	 */
	class WebViewClient extends WebChromeClient {
		// 页面加载进度回调
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 更新进度条
			web_pb.setProgress(newProgress);
			if (newProgress == 100) {
				web_pb.setVisibility(View.GONE);
			}
			// 最后记得交给父类处理
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Single handler for the login pane: the two tab labels, the login and register buttons and
	 * the two third-party images, each matched by a resource ID looked up by name.
	 */
	@Override
	public void onClick(View v) {
		int resID = v.getId();
		// Login tab: selects screen 0 of mScrollLayout2 and refills the account field with the
		// stored username.
		if (resID == mApplication.resource.getId(this, "login_info")) {
			// 显示第一页
			login_info.setSelected(true);
			register_good.setSelected(false);
			login_act.setBackgroundResource(mApplication.resource.getDrawableId(this, "tab02"));
			mScrollLayout2.setToScreen(0);
			username.setText(BaseApplication.gApp.mAppConfig.get("username"));
		} else if (resID == mApplication.resource.getId(this, "register_good")) {
			// 显示第二页
			register_good.setSelected(true);
			login_info.setSelected(false);
			login_act.setBackgroundResource(mApplication.resource.getDrawableId(this, "tab01"));
			mScrollLayout2.setToScreen(1);
		} else if (resID == mApplication.resource.getId(this, "mg_btn_login")) {
			// The empty checks run before the request, so only nonblank trimmed values reach
			// Login_Task.
			usertxt = username.getText().toString().trim();
			pwdtxt = password.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(usertxt)) {
				StringUtils.showTips(MainView.this,"账号不能为空！");
			}else if(StringUtils.isEmptyOrNull(pwdtxt)){
				StringUtils.showTips(MainView.this,"密码不能为空！");
			}else{
				new Ansy().execute(Login_Task,new String[]{usertxt,pwdtxt});
			}
		} else if (resID == mApplication.resource.getId(this, "mg_btn_register_comm")) {
			reg_user_txt = mg_account_input_edit_register.getText().toString().trim();
			reg_pwd_txt = mg_pwd_input_edit_register.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(reg_user_txt)) {
				StringUtils.showTips(MainView.this,"账号不能为空！");
			}else if(StringUtils.isEmptyOrNull(reg_pwd_txt)){
				StringUtils.showTips(MainView.this,"密码不能为空！");
			}else if(!StringUtils.CheckPassword(reg_pwd_txt)){
				showText("请输入6-16位数字或密码!");
			}else{
				new Ansy().execute(Register_Task,new String[]{reg_user_txt,reg_pwd_txt});
			}
		} else if (resID == mApplication.resource.getId(this, "tecent_qq_img_login")) {
			// qq授权登陆
			mUmengLoginService.doOauthVerify(MainView.this,SHARE_MEDIA.QZONE, new UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {}
						@Override
						public void onError(SocializeException e,SHARE_MEDIA platform) {
							showText("登录异常" + e.getMessage());
						}
						@Override
						public void onComplete(Bundle value,SHARE_MEDIA platform) {
							// A nonempty uid from the OAuth bundle is sent with the platform label
							// "tencent" to the third-party login; a null bundle or missing uid
							// shows the failure message instead.
							if (value != null&& !TextUtils.isEmpty(value.getString("uid"))) {
								new Ansy().execute(OtherLogin,new String[] { value.getString("uid"), "tencent" });
                                // Marks this as a third-party login so IntentActivity will not
                                // overwrite the stored account name and password.
                                typeLogin=1;
							} else {
								showText("授权失败");
							}
						}
						@Override
						public void onCancel(SHARE_MEDIA platform) {}
					});
		} else if (resID == mApplication.resource.getId(MainView.this,"sina_weibo_img_login")) {
			// 新浪授权
			mUmengLoginService.doOauthVerify(MainView.this, SHARE_MEDIA.SINA,
					new UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {}
						@Override
						public void onError(SocializeException e,SHARE_MEDIA platform) {
							showText("登录异常" + e.getMessage());
						}
						@Override
						public void onComplete(Bundle value,SHARE_MEDIA platform) {
							// Same flow as the QQ branch, with the platform label "sina".
							if (value != null&& !TextUtils.isEmpty(value.getString("uid"))) {
								new Ansy().execute(OtherLogin,new String[] { value.getString("uid"), "sina" });
                                typeLogin=1;
							} else {
								showText("授权失败");
							}
						}
						@Override
						public void onCancel(SHARE_MEDIA platform) {}

					});
		}
	}

	/**
	 * Finds the login and register form views and starts on the login screen with its tab
	 * selected; listeners are attached separately in initLoginListener.
	 */
	private void initLogin() {
		mScrollLayout2 = (ScrollLayout) findViewById(mApplication.resource.getId(MainView.this, "seller_ScrollLayout"));
		login_info = (TextView) findViewById(mApplication.resource.getId(MainView.this, "login_info"));
		register_good = (TextView) findViewById(mApplication.resource.getId(MainView.this, "register_good"));
		username = (EditText) findViewById(mApplication.resource.getId(MainView.this, "mg_account_input_edit"));
		password = (EditText) findViewById(mApplication.resource.getId(MainView.this, "mg_pwd_input_edit"));
		mg_btn_login = (Button) findViewById(mApplication.resource.getId(MainView.this, "mg_btn_login"));

		tecent_qq_login = (ImageView) findViewById(mApplication.resource.getId(MainView.this, "tecent_qq_img_login"));
		sina_weibo_login = (ImageView) findViewById(mApplication.resource.getId(MainView.this, "sina_weibo_img_login"));
		login_act=(LinearLayout)findViewById(mApplication.resource.getId(MainView.this,
				"login_act"));

		mg_account_input_edit_register = (EditText) findViewById(mApplication.resource.getId(MainView.this, "mg_account_input_edit_register"));
		mg_pwd_input_edit_register = (EditText) findViewById(mApplication.resource.getId(MainView.this, "mg_pwd_input_edit_register"));
		mg_btn_register_comm = (Button) findViewById(mApplication.resource.getId(MainView.this, "mg_btn_register_comm"));

		mScrollLayout2.setToScreen(0);
		login_info.setSelected(true);

	}

	/**
	 * Routes every form control to onClick; page changes of mScrollLayout2 go to this activity's
	 * empty OnViewChange.
	 */
	private void initLoginListener() {
		mScrollLayout2.setOnViewChangeListener(this);
		login_info.setOnClickListener(this);
		register_good.setOnClickListener(this);
		mg_btn_login.setOnClickListener(this);
		tecent_qq_login.setOnClickListener(this);
		sina_weibo_login.setOnClickListener(this);
		mg_btn_register_comm.setOnClickListener(this);
	}

	/**
	 * Finds the main panes and the four lists and marks only the first tab selected; the screen
	 * indexes used by the tab switch and IntentActivity are 0 new articles, 1 gift center, 2 my
	 * gifts and 3 favorites.
	 */
	private void initMainView() {
		mRadioGroup = (LinearLayout) findViewById(mApplication.resource.getId(MainView.this,"radioGroup"));
		mScrollLayout = (InScrollLayout) findViewById(mApplication.resource.getId(MainView.this, "scrollLayout"));
		mScrollLayout.setScrollable(false);
		layout_main = (LinearLayout) findViewById(mApplication.resource.getId(MainView.this, "layout_main"));
		my_login = findViewById(mApplication.resource.getId(MainView.this,"my_login"));
		layout_search = findViewById(mApplication.resource.getId(MainView.this,"layout_search"));
		gift_detail_include=findViewById(mApplication.resource.getId(MainView.this,"gift_detail_include"));

		// Every TextView child is cleared first so that only child 0 ends up selected.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View v = mRadioGroup.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setSelected(false);
			}
		}
		((TextView) mRadioGroup.getChildAt(0)).setSelected(true);
		
		mGiftCenterXListView = (XListView) findViewById(mApplication.resource.getId(MainView.this, "giftcenter_listview"));
		mMeGiftXListView = (XListView) findViewById(mApplication.resource.getId(MainView.this,"mygift_listview"));
		mMeHideXListView = (XListView) findViewById(mApplication.resource.getId(MainView.this,"myhide_listview"));
		newapp_listview = (XListView) findViewById(mApplication.resource.getId(MainView.this,"newapp_listview"));
		
	}
	
	public interface ServiceListener {
		public void OnCloseService(boolean isCloseAllService);
	}

	/**
	 * 登录成功执行方法
	 * 
	 * @param en
	 */
	private void IntentActivity(UserTO en) {
		// Records the user ID and name on the application, then uses Flag to reopen the screen
		// that asked for login, resetting that list's tag to "1" so its reply rebuilds the
		// adapter.
		StringUtils.showTips(MainView.this, en.getMsg());
		mApplication.setUserID(en.getUserId());
		mApplication.setUserName(en.getUsername());
		// Only account logins save credentials here, and the stored password is its MD5 hash.
		if (typeLogin == 0) {
			BaseApplication.gApp.mAppConfig.set("username", username.getText().toString().trim());
			BaseApplication.gApp.mAppConfig.set("password", MD5.toMD5(password.getText().toString().trim()));
		}
		// Flags 1 and 2 reopen my gifts and favorites; flags 3 and 4 reload the new articles and
		// gift center lists after a collect or claim attempt without repeating that action.
		if (Flag == 1) {
			mMeGiftXListView.setTag("1");
			new Ansy().execute(MyGift,new String[] {String.valueOf(mMeGiftXListView.getTag())});
			my_login.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			setCloseBtnVisble(true);
			setSearchImgVisble(false);
			mReturnTxtView.setVisibility(View.GONE);
			mScrollLayout.setToScreen(2);
		} else if (Flag == 2) {
			mMeHideXListView.setTag("1");
			new Ansy().execute(MeHide, new String[] {String.valueOf(mMeHideXListView.getTag())});
			my_login.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			setCloseBtnVisble(true);
			setSearchImgVisble(false);
			mReturnTxtView.setVisibility(View.GONE);
			mScrollLayout.setToScreen(3);
		} else if (Flag == 3) {
			newapp_listview.setTag("1");
			new Ansy().execute(NewAppArtical,new String[] {String.valueOf(newapp_listview.getTag())});
			my_login.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			setCloseBtnVisble(true);
			setSearchImgVisble(false);
			mReturnTxtView.setVisibility(View.GONE);
			mScrollLayout.setToScreen(0);
		} else if(Flag==4){
			mGiftCenterXListView.setTag("1");
			new Ansy().execute(GiftCenter,new String[] {String.valueOf(mGiftCenterXListView.getTag())});
			my_login.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			setCloseBtnVisble(true);
			setSearchImgVisble(false);
			mReturnTxtView.setVisibility(View.GONE);
			mScrollLayout.setToScreen(1);
		}
	}
		
	//初始化页面
	private void initPart() {
			// On first creation no adapter has been built yet, so page 1 of the new articles is
			// requested and screen 0 is shown.
			if (mNewAppAdapter == null) {
				new Ansy().execute(NewAppArtical,new String[] {String.valueOf("1")});
			}
		mScrollLayout.setToScreen(0);
	}

	/**
	 * Attaches item clicks, pull-refresh and load-more to all four lists, then the tab click
	 * handlers and the screen change listener.
	 */
	private void initMainListener() {
		
		newapp_listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions outside the adapter are ignored, and data rows are offset by one: with
				// 10 articles, positions 1 to 10 map to items 0 to 9 while 0 and 11 return; with
				// an empty adapter, position 1 also returns.
				if (position == 0
						|| (position == 1 && mNewAppAdapter.getCount() == 0)
						|| position == mNewAppAdapter.getCount() + 1) {
					return;
				} else {
					ArticlePop article=mNewAppAdapter.getItem(position-1);
					// Articles open in the shared WebView, and the gift pane is hidden so only the
					// article pane shows.
					web_webview.loadUrl(article.getMobile_article_url());
					layout_main.setVisibility(View.GONE);
					setCloseBtnVisble(false);
					setSearchImgVisble(false);
					mReturnTxtView.setVisibility(View.VISIBLE);
					gift_detail_include.setVisibility(View.GONE);
					article_detail.setVisibility(View.VISIBLE);
				}
			}
		});
		newapp_listview.setOnXListViewListener(new OnXListViewListener() {

			@Override
			public void onRefresh(XListView xlistview) {
				// Refresh resets the tag to page 1 and reuses the load-more path, so onResult
				// rebuilds the adapter instead of appending.
				xlistview.setTag(String.valueOf("1"));
				onLoadMore(xlistview);
			}

			@Override
			public void onLoadMore(XListView xlistview) {
				// Load-more sends the current tag, which onResult has already advanced past the
				// last page received.
				new Ansy().execute(NewAppArtical,new String[] { String.valueOf(newapp_listview.getTag()) });
			}
		});

		mGiftCenterXListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0|| (position == 1 && mGiftAdapter.getCount() == 0)|| position == mGiftAdapter.getCount() + 1) {
					return;
				} else {
					// Gift center rows show the remaining count in txt_name, whereas my-gift rows
					// show the claimed code there.
					Gift gift=mGiftAdapter.getItem(position-1);
					mApplication.mFinalBitmap.display(giftPic, gift.getGb_icon());
					txt_title.setText(gift.getGift_bag_name());
					txt_name.setText("还剩下:"+gift.getNo_use_count()+"礼包");
					gift_time.setText(gift.getAppend_time());
					gift_content.setText(gift.getGb_content());
					txt_planet.setText(gift.getGb_platform());
					txt_explain.setText(gift.getGb_explain());
					txt_detail.setText(gift.getGame_details());
					layout_main.setVisibility(View.GONE);
					setCloseBtnVisble(false);
					setSearchImgVisble(false);
					mReturnTxtView.setVisibility(View.VISIBLE);
					article_detail.setVisibility(View.GONE);
					gift_detail_include.setVisibility(View.VISIBLE);
				}
			}
		});
		mGiftCenterXListView.setOnXListViewListener(new OnXListViewListener() {

			@Override
			public void onRefresh(XListView xlistview) {
				xlistview.setTag(String.valueOf("1"));
				onLoadMore(xlistview);
			}

			@Override
			public void onLoadMore(XListView xlistview) {
				new Ansy().execute(GiftCenter,new String[] { String.valueOf(mGiftCenterXListView.getTag()) });
			}
		});
		
		mMeGiftXListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0|| (position == 1 && mMyGiftAdapter.getCount() == 0)|| position == mMyGiftAdapter.getCount() + 1) {
					return;
				} else {
					Gift gift=mMyGiftAdapter.getItem(position-1);
					mApplication.mFinalBitmap.display(giftPic, gift.getGb_icon());
					txt_title.setText(gift.getGift_bag_name());
					txt_name.setText(gift.getGb_code());
					gift_time.setText(gift.getAppend_time());
					gift_content.setText(gift.getGb_content());
					txt_planet.setText(gift.getGb_platform());
					txt_explain.setText(gift.getGb_explain());
					txt_detail.setText(gift.getGame_details());
					layout_main.setVisibility(View.GONE);
					setCloseBtnVisble(false);
					setSearchImgVisble(false);
					mReturnTxtView.setVisibility(View.VISIBLE);
					article_detail.setVisibility(View.GONE);
					gift_detail_include.setVisibility(View.VISIBLE);
				}
			}
		});
		mMeGiftXListView.setOnXListViewListener(new OnXListViewListener() {

			@Override
			public void onRefresh(XListView xlistview) {
				xlistview.setTag(String.valueOf("1"));
				onLoadMore(xlistview);
			}

			@Override
			public void onLoadMore(XListView xlistview) {
				new Ansy().execute(MyGift,new String[] { String.valueOf(mMeGiftXListView.getTag()) });
			}
		});
		
		
		mMeHideXListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0|| (position == 1 && mArticleAdapter.getCount() == 0)|| position == mArticleAdapter.getCount() + 1) {
					return;
				} else {
					Article article=mArticleAdapter.getItem(position-1);
					web_webview.loadUrl(article.getArticle_url());
					layout_main.setVisibility(View.GONE);
					setCloseBtnVisble(false);
					setSearchImgVisble(false);
					mReturnTxtView.setVisibility(View.VISIBLE);
					gift_detail_include.setVisibility(View.GONE);
					article_detail.setVisibility(View.VISIBLE);
				}
			}
		});
		mMeHideXListView.setOnXListViewListener(new OnXListViewListener() {

			@Override
			public void onRefresh(XListView xlistview) {
				xlistview.setTag(String.valueOf("1"));
				onLoadMore(xlistview);
			}

			@Override
			public void onLoadMore(XListView xlistview) {
				new Ansy().execute(MeHide,new String[] { String.valueOf(mMeHideXListView.getTag()) });
			}
		});

		// 按标签页码切换页面
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			final View v = mRadioGroup.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Each tab's tag holds its index as text, and that value decides both the
						// highlighted tab and the screen shown.
						page = Integer.valueOf(v.getTag().toString());
						for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
							if (i == page) {
								     ((TextView) mRadioGroup.getChildAt(i))	.setSelected(true);
							} else {
								((TextView) mRadioGroup.getChildAt(i)).setSelected(false);
							}
						}
						// The new articles and gift center tabs always reload page 1; the two
						// personal tabs require a user ID and load only when their adapter has not
						// been built yet.
						switch (page) {
						case 0:
							newapp_listview.setTag("1");
							new Ansy().execute(NewAppArtical,new String[] { String.valueOf(newapp_listview.getTag())});
							mScrollLayout2.setVisibility(View.GONE);
							mScrollLayout.setVisibility(View.VISIBLE);
							setSearchImgVisble(false);
							mScrollLayout.setToScreen(page);
							break;
						case 1:
							mGiftCenterXListView.setTag("1");
							new Ansy().execute(GiftCenter,new String[] { String.valueOf(mGiftCenterXListView.getTag())});
							mScrollLayout2.setVisibility(View.GONE);
							mScrollLayout.setVisibility(View.VISIBLE);
							setSearchImgVisble(false);
							mScrollLayout.setToScreen(page);
							break;
						case 2:
							// Without a user ID the tab is not switched; Flag records the target
							// and the login pane opens instead.
							if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
								Flag = 1;
								showLogin();
								break;
							} else {
								if (mMyGiftAdapter == null) {
									mMeGiftXListView.setTag("1");
									new Ansy().execute(MyGift, new String[] { String.valueOf(mMeGiftXListView.getTag()) });
								}
								setSearchImgVisble(false);
								mScrollLayout.setToScreen(page);
							}
							break;
						case 3:
							if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
								Flag = 2;
								showLogin();
								break;
							} else {
								if (mArticleAdapter == null) {
									mMeHideXListView.setTag("1");
									new Ansy().execute(MeHide, new String[] { String.valueOf(mMeHideXListView.getTag()) });
								}
								setSearchImgVisble(false);
								mScrollLayout.setToScreen(page);
							}
							break;
						default:
							break;
						}
					}
				});
			}

		}

		// When the scroll layout changes screen, the tab with the same index is made
		// non-focusable.
		mScrollLayout.setOnViewChangeListener(new InScrollLayout.OnViewChangeListener() {

					@Override
					public void OnViewChange(int whichScreen) {
						View v = mRadioGroup.getChildAt(whichScreen);
						if (v instanceof TextView) {
							((TextView) v).setFocusable(false);
						}
					}
				});

	}

	/**
	 * 显示登录界面
	 */
	private void showLogin() {
		// Prefills the stored username, hides the main pane, and shows the login forms with a
		// return button in place of the close button.
		String uname = BaseApplication.gApp.mAppConfig.get("username");
		if (!StringUtils.isEmptyOrNull(uname)) {
			username.setText(uname);
		}
		layout_main.setVisibility(View.GONE);
		mScrollLayout2.setVisibility(View.VISIBLE);
		my_login.setVisibility(View.VISIBLE);
		setCloseBtnVisble(false);
		setSearchImgVisble(false);
		mReturnTxtView.setVisibility(View.VISIBLE);
	}

	/**
	 * 页切换监听器
	 */
	@Override
	public void OnViewChange(int view) {
		
	}

	/**
	 *最新攻略收藏
	 */
	@Override
	public void toClick(int position) {
		// Collecting needs a user ID; without one, Flag 3 is set and the login pane opens.
		if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
			Flag = 3;
			showLogin();
		} else {
			// Here getItem receives position as given, unlike the item click handlers, which
			// subtract one.
			new Ansy().execute(Click_Collect, new String[] {String.valueOf(mNewAppAdapter.getItem(position).getArticle_id())});
		}
	}

	/**
	 *礼包免费领取监听器
	 */
	@Override
	public void toGiftClick(View v, int position) {
		// A button already showing the claimed label, which onResult sets after a successful
		// claim, is refused locally without a request.
		if ("已领取".equals(((TextView) v).getText())) {
			showText("不能重复领取礼包!");
		} else {
			GiftID = String.valueOf(mGiftAdapter.getItem(position).getGift_bag_name_id());
			// The pressed view is kept so the claim reply can relabel it.
			mtxtCode = (TextView) v;
			if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
				Flag = 4;
				showLogin();
			} else {
				new Ansy().execute(Click_GetGiftCode,new String[] { String.valueOf(GiftID) });
			}
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 我的收藏取消监听器
	 */
	@Override
	public void toMeHideClick(View v, int position) {
		// Uncollecting sends the article ID with the current user ID and does no login check; an
		// empty ID string skips the request.
		String articalID=String.valueOf(mArticleAdapter.getItem(position).getArticle_id());
		if(!StringUtils.isEmptyOrNull(articalID)){
			new Ansy().execute(Click_NoCollect,new String[] {articalID});
		}
	}

	/**
	 * Runs one request per execute call: the task code picks the request in doInBackground and the
	 * handling in onResult, and onPreResult covers the failure path.
	 */
	class Ansy extends AsyncHttpTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// A progress indicator is shown for login, register, third-party login, new articles
			// and the three click actions; the gift center, my gifts and favorites loads show
			// none, and their result cases do not hide it.
			switch (what) {
			case Login_Task:
				showProgress("");
				break;
			case Register_Task:
				showProgress("");
				break;
			case OtherLogin:
				showProgress("");
				break;
			case NewAppArtical:
				showProgress("");
				break;
			case Click_Collect:
				showProgress("");
				break;
			case Click_GetGiftCode:
				showProgress("");
				break;
			case Click_NoCollect:
				showProgress("");
			default:
				break;
			}
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// A failed request never reaches onResult, which hides the progress otherwise.
			if (!isSuccess) {
				hideProgress();
				onRequestFailed(newapp_listview, mGiftCenterXListView, mMeGiftXListView, mMeHideXListView);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Every case fills a map and passes it through HeaderUtil.buildRequestData; an unknown
			// code returns null.
			Object result = null;
			switch (what) {
			case Login_Task:
				Map<String, Object> map_login = new HashMap<String, Object>();
				map_login.put("username", params[0]);
				// The password is sent as its MD5 hash, both here and for registration.
				map_login.put("password", MD5.toMD5(params[1]));
				result = mApplication.mHttpTask.Login_Task(HeaderUtil.buildRequestData(map_login, MainView.this));
				break;
			case Register_Task:
				Map<String, Object> map_reg = new HashMap<String, Object>();
				map_reg.put("username", params[0]);
				map_reg.put("password", MD5.toMD5(params[1]));
				result = mApplication.mHttpTask.register(HeaderUtil.buildRequestData(map_reg, MainView.this));
				break;
			case OtherLogin:
				Map<String, Object> map_other = new HashMap<String, Object>();
				map_other.put("uid", params[0]);
				map_other.put("type", params[1]);
				result = mApplication.mHttpTask.loginOther(HeaderUtil.buildRequestData(map_other, MainView.this));
				break;
			case NewAppArtical:
				Map<String, Object> map_new = new HashMap<String, Object>();
				map_new.put("page", params[0]);
				// Pages hold ten items each, and page numbers start at 1 because every reset
				// writes "1" into the tag.
				map_new.put("limit", "10");
				map_new.put("userId", mApplication.getUserID());
				result = mApplication.mHttpTask.getNewArticalList(HeaderUtil.buildRequestData(map_new, MainView.this));
				break;
			case GiftCenter:
				Map<String, Object> map_center = new HashMap<String, Object>();
				map_center.put("page", params[0]);
				map_center.put("limit", "10");
				// The gift center is the only list request that leaves out userId when no user is
				// logged in.
				if(!StringUtils.isEmptyOrNull(mApplication.getUserID())){
					map_center.put("userId", mApplication.getUserID());
				}
				result = mApplication.mHttpTask.getGiveGiftList(HeaderUtil.buildRequestData(map_center, MainView.this));
				break;
			case MyGift:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("page", params[0]);
				map.put("limit", "10");
				map.put("userId", mApplication.getUserID());
				result = mApplication.mHttpTask.getMyGiftList(HeaderUtil.buildRequestData(map, MainView.this));
				break;
			case MeHide:
				Map<String, Object> map_hide = new HashMap<String, Object>();
				map_hide.put("page", params[0]);
				map_hide.put("gameId", 148);
				map_hide.put("userId", mApplication.getUserID());
				map_hide.put("limit", "10");
				result = mApplication.mHttpTask.getMyFavList(HeaderUtil.buildRequestData(map_hide, MainView.this));
				break;
			case Click_Collect:
				Map<String, Object> map_Collect = new HashMap<String, Object>();
				map_Collect.put("articleId", params[0]);
				map_Collect.put("gameId", 148);
				map_Collect.put("userId", mApplication.getUserID());
				result = mApplication.mHttpTask.userStoreArticle(HeaderUtil.buildRequestData(map_Collect, MainView.this));
				break;
			case Click_GetGiftCode:
				Map<String, Object> map_GetCode = new HashMap<String, Object>();
				map_GetCode.put("giftBagNameId", params[0]);
				map_GetCode.put("userId", mApplication.getUserID());
				result = mApplication.mHttpTask.appUserGetGiftBag(HeaderUtil.buildRequestData(map_GetCode, MainView.this));
				break;
			case Click_NoCollect:
				Map<String, Object> map_NoCollect = new HashMap<String, Object>();
				map_NoCollect.put("articleId", params[0]);
				map_NoCollect.put("userId", mApplication.getUserID());
				result = mApplication.mHttpTask.userCancelStoreArticle(HeaderUtil.buildRequestData(map_NoCollect, MainView.this));
				break;
			default:
				break;
			}
			return result;
		}

		/**
		 * Casts the result to the type the matching request returns and updates the UI; the base
		 * class's result handling runs after every case, including default.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			switch (what) {
			case Login_Task:
				hideProgress();
				UserTO en=(UserTO)result;
				    // A null login reply is ignored once the progress is hidden; codes 50001 and
				    // 50002 show their error tips, and any other code is treated as success.
				    if(en!=null){
						if("50001".equals(en.getCode())){
							StringUtils.showTips(MainView.this, "登陆错误的用户名或者用户名不存在！");
						}else if("50002".equals(en.getCode())){
							StringUtils.showTips(MainView.this, "登陆系统错误的密码！");
						}else{
							BaseApplication.gApp.mAppConfig.set("username",username.getText().toString().trim());
							BaseApplication.gApp.mAppConfig.set("password", MD5.toMD5(password.getText().toString().trim()));
							IntentActivity(en);
						}
					}
				break;
			case Register_Task:
				hideProgress();
				ResponseTo to=(ResponseTo)result;
				// Only "00000" counts as a successful registration; it copies the new credentials
				// into the login form and the config and starts a login with them, which reaches
				// IntentActivity if that login succeeds.
				if("50003".equals(to.getResponse_code())){
					StringUtils.showTips(MainView.this, "用户名已存在,请重新填写！");
				}else if("00000".equals(to.getResponse_code())){
					StringUtils.showTips(MainView.this, "注册成功!");
					username.setText(reg_user_txt);
					password.setText(reg_pwd_txt);
					BaseApplication.gApp.mAppConfig.set("username", reg_user_txt);
					BaseApplication.gApp.mAppConfig.set("password", MD5.toMD5(reg_pwd_txt));
					new Ansy().execute(Login_Task,new String[]{reg_user_txt,reg_pwd_txt});
				}else{
					StringUtils.showTips(MainView.this, "注册失败,请查找原因！");
				}
				break;
			case OtherLogin:
				hideProgress();
				UserTO t_Other=(UserTO)result;
				if("50001".equals(t_Other.getCode())){
					showText("登陆错误的用户名或用户名不存在");
				}else if("50002".equals(t_Other.getCode())){
					showText("登陆系统错误的密码！");
				}else{
					IntentActivity(t_Other);
				}
				break;
			case NewAppArtical:
				hideProgress();
				List<ArticlePop> NewArticalList=(List<ArticlePop>)result;
				// Page bookkeeping: with tag "1", page0 is 1, the tag becomes 2, and a new adapter
				// replaces the list; a later load-more sends "2", the tag becomes 3, and the items
				// are appended. An empty later page only ends the loading state and shows a tip,
				// though the tag still advances.
				int page0=StringUtils.toInt(newapp_listview.getTag());
				newapp_listview.setTag(page0+1);
				if(page0==1){
					// Building the adapter also registers this activity for its row buttons.
					mNewAppAdapter = new NewAppAdapter(MainView.this, NewArticalList);
					newapp_listview.setAdapter(mNewAppAdapter);
					mNewAppAdapter.onListItemBtnClick(MainView.this);
					newapp_listview.onRefreshComplete();
				}else{
					if(NewArticalList.size()>0){
						mNewAppAdapter.addAll(NewArticalList);
						mNewAppAdapter.notifyDataSetChanged();
						newapp_listview.onLoadMoreComplete();
					}else{
						newapp_listview.onLoadMoreComplete();
						StringUtils.showTips(MainView.this, "没有更多的数据了...");
					}
					
				}
				break;
			case GiftCenter:
				// The gift center, my gifts and favorites follow the same page scheme as the new
				// articles.
				GiveGifts mGiveGifts=(GiveGifts)result;
				int page=StringUtils.toInt(mGiftCenterXListView.getTag());
				mGiftCenterXListView.setTag(page+1);
				if(page==1){
					mGiftAdapter = new GiftFloatAdapter(MainView.this, mGiveGifts.getGifts());
					mGiftCenterXListView.setAdapter(mGiftAdapter);
					mGiftAdapter.onGiftClickBtnClick(MainView.this);
					mGiftCenterXListView.onRefreshComplete();
				}else{
					if(mGiveGifts.getGifts().size()>0){
						mGiftAdapter.addAll(mGiveGifts.getGifts());
						mGiftAdapter.notifyDataSetChanged();
						mGiftCenterXListView.onLoadMoreComplete();
					}else{
						mGiftCenterXListView.onLoadMoreComplete();
						StringUtils.showTips(MainView.this, "没有更多的数据了...");
					}
				}
				break;
			case MyGift:
				GiveGifts mMyGiveGifts=(GiveGifts)result;
				int page2=StringUtils.toInt(mMeGiftXListView.getTag());
				mMeGiftXListView.setTag(page2+1);
				if(page2==1){
					// The my-gift adapter gets no button callback, unlike the other three
					// adapters.
					mMyGiftAdapter = new MyGiftFloatAdapter(MainView.this, mMyGiveGifts.getGifts());
					mMeGiftXListView.setAdapter(mMyGiftAdapter);
					mMeGiftXListView.onRefreshComplete();
				}else{
					if(mMyGiveGifts.getGifts().size()>0){
						mMyGiftAdapter.addAll(mMyGiveGifts.getGifts());
						mMyGiftAdapter.notifyDataSetChanged();
						mMeGiftXListView.onLoadMoreComplete();
					}else{
						mMeGiftXListView.onLoadMoreComplete();
						StringUtils.showTips(MainView.this, "没有更多的数据了...");
					}
				}
				break;
			case MeHide:
				List<Article>  ArticalList=(List<Article>)result;
				int page3=StringUtils.toInt(mMeHideXListView.getTag());
				mMeHideXListView.setTag(page3+1);
				if(page3==1){
					mArticleAdapter = new MeHideAdapter(MainView.this, ArticalList);
					mMeHideXListView.setAdapter(mArticleAdapter);
					mArticleAdapter.onClickMeHideBtnClick(MainView.this);
					mMeHideXListView.onRefreshComplete();
				}else{
					if(ArticalList.size()>0){
						mArticleAdapter.addAll(ArticalList);
						mMeHideXListView.onLoadMoreComplete();
					}else{
						mMeHideXListView.onLoadMoreComplete();
						showText("没有更多的数据了...");
					}
				}
				break;
			case Click_Collect:
				hideProgress();
				ResponseCode restar=(ResponseCode)result;
				// A successful collect reloads the new articles from page 1.
				if("00000".equals(restar.getResponse_code())){
					StringUtils.showTips(MainView.this, "收藏成功,请到我的收藏查看!");
					newapp_listview.setTag("1");
					new Ansy().execute(NewAppArtical,new String[] { String.valueOf(newapp_listview.getTag())});
				}else{
					StringUtils.showTips(MainView.this, "收藏失败!");
				}
				break;
			case Click_GetGiftCode:
				hideProgress();
				Gift gift=(Gift)result;
				// A claim counts as successful only when the reply carries a nonempty gift code;
				// the kept view is then relabelled as claimed, which toGiftClick checks on the
				// next press.
				if(!StringUtils.isEmptyOrNull(gift.getGb_code())){
					StringUtils.showTips(MainView.this, "领取成功");
					mtxtCode.setText("已领取");
				}
				break;
			case Click_NoCollect:
				hideProgress();
				ResponseCode code_no=(ResponseCode)result;
				// A successful uncollect reloads the favorites from page 1.
				if("00000".equals(code_no.getResponse_code())){
					showText("取消文章收藏成功!");
					mMeHideXListView.setTag("1");
					new Ansy().execute(MeHide,new String[] { String.valueOf(mMeHideXListView.getTag()) });
				}else{
					showText("取消失败!");
				}
				break;
			default:
				break;
			}
			super.onResult(what, result);
		}

	}

}
