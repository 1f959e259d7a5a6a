/*
 * Shows one article in a WebView loaded from a URL in the starting intent. A footer holds like,
 * dislike, comment, share and favourite buttons with count badges, and an optional game download
 * banner is driven by the application config. Every server call goes through the inner Ansy task,
 * keyed by one of the F_ codes, and its onResult updates the badges and the favourite state. The
 * counts request (F_Common) fills mArticleCounts, which the favourite button and header text read.
 * Each like or dislike result, and each successful collect or cancel, starts a new counts request
 * so the screen follows the server.
 */
package com.valmetor.helper.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.ArticleCounts;
import com.valmetor.app.eneity.ResponseCode;
import com.valmetor.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ArticleInfoDetail extends BaseActivity implements OnClickListener {
	/**
	 * Title, id and URL of the article, each read from the starting intent's extras; the id goes
	 * into every request map and is forwarded to the comment and login screens.
	 */
	private String title,ArticalID,ArticalUrl;
	private ProgressBar pb;
	private WebView detailsWV;
	protected DisplayMetrics dm;
	protected int screenW;
	protected int screenH;
	/**
	 * Latest counts from the server, null until an F_Common result arrives; the favourite button
	 * treats null as a reason to fetch rather than toggle.
	 */
	private ArticleCounts mArticleCounts;
	private ImageButton rlDing,rlCai,rlComment,rlsoucang;
	private ImageView ivFenXiang;
	private TextView tvDing,tvCai,tvComment,tvCollate;


	/**
	 * Game banner data, copied from the application config map by initGameDown.
	 */
	private String gamePackageName;
	private String gameDownUrl;
	private String gameIcon;
	private String gameName;
	private String gameTypeName;
	private String gameFlag;
	private String gameSize;
	private ImageView mGameImg;
	private TextView mGameTitle;
	private TextView mGameType;
	private TextView mGameSize;
	private TextView mGameDownBtn;
	private LinearLayout mGrameDownLinearLayout;
	
	/**
	 * Request codes passed to Ansy.execute; doInBackground picks the server call and onResult
	 * picks the UI update by this value.
	 */
	private final int F_Common = 0;
	private final int F_Ding = 1;
	private final int F_Cai = 2;
	private final int F_Comment = 3;
	private final int F_Share = 4;
	private final int F_Collect = 5;
	private final int F_NoCollect = 6;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		
		// Layouts and views are looked up by name at runtime through the application's resource
		// helper, so the names used in this class must match the resource files.
		setLayout(mApplication.resource.getLayoutId(this, "info_detail"));
		setSearchImgVisble(false);
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(this, "ico_back_default"));
		
		// The title is not shown in the header, which uses a fixed label; it is only passed on to
		// the comment and login screens.
		title = getIntent().getStringExtra("titleName");
		setTitle("文章详情", Color.rgb(255, 255, 255),20);
		mSettingLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Single line, focus and marquee ellipsizing let a long header title scroll horizontally,
		// and a repeat limit of -1 keeps it scrolling indefinitely.
		mTitleTxtView.setSingleLine(true);
		mTitleTxtView.setFocusable(true);				// textView获得焦点
		mTitleTxtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);		//处理轮播滚动
		mTitleTxtView.setMarqueeRepeatLimit(-1);	//设置循环次数
		mTitleTxtView.setHorizontallyScrolling(true);
		
		ArticalID = getIntent().getStringExtra("articleID");
		
		// initView must run before initListener, because the listeners are attached to the views
		// it finds.
		initView();
		initListener();
		initdata();
		initGameDown();
		
	}
	
	
	/**
	 * The banner is shown only when gameFlag is "0", both the download URL and package name are
	 * non-empty, and the package has no launch intent on this device. Example: flag "0", both
	 * values set and the game not installed gives a visible, filled banner; any other case hides
	 * it.
	 */
	private void initGameDown(){
		gamePackageName = mApplication.mAppConfig.get("packagename");
		gameDownUrl = mApplication.mAppConfig.get("packagedownurl");
		gameIcon = mApplication.mAppConfig.get("gameIcon");
		gameName = mApplication.mAppConfig.get("gameName");
		gameTypeName = mApplication.mAppConfig.get("gameTypeName");
		gameFlag = mApplication.mAppConfig.get("gameFlag");

		mGrameDownLinearLayout = (LinearLayout)findViewById(mApplication.resource.getId(this, "llGameDown"));
		mGameImg = (ImageView)findViewById(mApplication.resource.getId(this, "game_img"));
		mGameTitle = (TextView)findViewById(mApplication.resource.getId(this, "game_title"));
		mGameType = (TextView)findViewById(mApplication.resource.getId(this, "game_type"));
		mGameSize = (TextView)findViewById(mApplication.resource.getId(this, "game_size"));
		mGameDownBtn = (TextView)findViewById(mApplication.resource.getId(this, "btn_gamedown"));
		// The validity check comes before the installed check, so getLaunchIntentForPackage is
		// only reached with a non-empty package name.
		if("0".equals(gameFlag) && isGameInfoValid() && !isGameHasDown()){
			mGrameDownLinearLayout.setVisibility(View.VISIBLE);
			initGameInfo();
		}else{
			mGrameDownLinearLayout.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the banner is hidden; downGame itself skips an empty
		// URL.
		mGameDownBtn.setOnClickListener(new downGameClickListener());
	}
	
	private class downGameClickListener implements OnClickListener{
	
		@Override
		public void onClick(View v) {
			downGame();
		}
	}
	
	private void initGameInfo(){
		mApplication.resource.downLoaderImg(gameIcon,mGameImg,mContext, 10);
		mGameTitle.setText(gameName);
		mGameType.setText(gameTypeName);
		mGameSize.setText(gameSize);
	}
	
	/**
	 * Counts the game as installed when the package manager returns a launch intent for its
	 * package, so an installed package without a launcher entry counts as absent.
	 */
	private boolean isGameHasDown(){
		PackageManager packageManager = getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(gamePackageName); 
		if(intent != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	private boolean isGameInfoValid(){
		if(StringUtils.isEmptyOrNull(gameDownUrl) || StringUtils.isEmptyOrNull(gamePackageName)){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Opens the download URL with an ACTION_VIEW intent and lets the system pick a handler, then
	 * shows a tip. It does nothing when the URL is empty or null.
	 */
	private void downGame(){
		if(!StringUtils.isEmptyOrNull(gameDownUrl)){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(gameDownUrl);
			intent.setData(content_url);
			startActivity(intent);
			StringUtils.showTips(this, "你没有下载该游戏,请下载该游戏");
		}
	}
	
	
	private void initView() {
		rlDing = (ImageButton) findViewById(mApplication.resource.getId(this, "btnDing"));
		rlCai = (ImageButton) findViewById(mApplication.resource.getId(this, "btnCai"));
		rlComment = (ImageButton) findViewById(mApplication.resource.getId(this, "btnComment"));
		ivFenXiang = (ImageView) findViewById(mApplication.resource.getId(this, "ivFenXiang"));
		// Favourite button; onResult switches its background between collate_yes and collate_no.
		rlsoucang = (ImageButton) findViewById(mApplication.resource.getId(this, "btnCollage"));
		tvDing = (TextView) findViewById(mApplication.resource.getId(this, "tvDing"));
		tvCai = (TextView) findViewById(mApplication.resource.getId(this, "tvCai"));
		tvComment = (TextView) findViewById(mApplication.resource.getId(this, "tvComment"));
		tvCollate = (TextView) findViewById(mApplication.resource.getId(this, "tvCollate"));
	}

	private void initListener() {
		rlDing.setOnClickListener(this);
		rlCai.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		ivFenXiang.setOnClickListener(this);
		rlsoucang.setOnClickListener(this);
		// The header's right-side text doubles as a favourite toggle: its current label picks the
		// request, so it must match the labels onResult sets, and any other text does nothing.
		mReturnTxtView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("收藏".equals(mReturnTxtView.getText())){
					new Ansy().execute(F_Collect);
				}else if("取消收藏".equals(mReturnTxtView.getText())){
					new Ansy().execute(F_NoCollect);
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initdata() {
		// pb is read by the progress client below, so it must be found before the client is set.
		pb = (ProgressBar)findViewById(mApplication.resource.getId(this, "pb"));
		detailsWV = (WebView)findViewById(mApplication.resource.getId(this, "helper_details_wv"));  
		detailsWV.getSettings().setSupportZoom(true);//设置允许支持缩放  
		detailsWV.getSettings().setBuiltInZoomControls(false);//设置是否出现缩放工具  
		detailsWV.getSettings().setJavaScriptEnabled(true);//设置是否允许执行JS脚本，缺省是不执行。  
		// The progress client moves the bar and hides it once loading reaches 100.
		detailsWV.setWebChromeClient(new WebViewClient());//显示加载进度  
		ArticalUrl = getIntent().getStringExtra("article");
		detailsWV.loadUrl(ArticalUrl);
		// Counts load here only for a logged-in user. Otherwise the badges and header text keep
		// their layout state until a later F_Common, such as the one after a like result, fills
		// them.
		if (mArticleCounts == null && !StringUtils.isEmptyOrNull(mApplication.getUserID())) {
			new Ansy().execute(F_Common);
		}
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		} 
	}

	
	
	@Override
	public void onClick(View v) {
		// Ids are compared against name lookups on each click, covering the five views registered
		// in initListener.
		int resID = v.getId();
		 if (resID == mApplication.resource.getId(this, "btnDing")) {
			new Ansy().execute(F_Ding);
		} else if (resID == mApplication.resource.getId(this, "btnCai")) {
			new Ansy().execute(F_Cai);
		}else if (resID == mApplication.resource.getId(this, "btnComment")) {
			// Commenting opens another screen with the article's title and id; no request is sent
			// from here.
			startActivity(new Intent(this, LeaveCommentActivity.class).
							putExtra("ArticalInfo", title)
							.putExtra("articleId", ArticalID));
		} else if (resID == mApplication.resource.getId(this, "ivFenXiang")) {
			goFenXiang();
		} else if (resID == mApplication.resource.getId(this, "btnCollage")) {
			// Favouriting needs a user. Without one, login opens with the article's title, id and
			// URL as extras, and this screen finishes.
			if(StringUtils.isEmptyOrNull(mApplication.getUserID())){
				startActivity(new Intent(this, LoginActivity.class)
				.putExtra("Artical_Connect", title)
				.putExtra("articleId", ArticalID)
				.putExtra("ArticalUrl", ArticalUrl));
				this.finish();
			}else{
				// With no counts yet, the tap only fetches them. The next tap toggles by
				// getIs_store: stored sends F_NoCollect, not stored sends F_Collect.
				if (mArticleCounts == null) {
					new Ansy().execute(F_Common);
				} else { 
					if (mArticleCounts.getIs_store()) {
						new Ansy().execute(F_NoCollect);
					} else { 
						if (!mArticleCounts.getIs_store()) {
							new Ansy().execute(F_Collect);
						}
					}
				}
			}
		}
	}

	// 分享
	private void goFenXiang() {
		// Each share tap repeats the platform removal and ordering before opening the panel. The
		// share text is fixed and does not carry this article's title or URL.
		mUmengShareService.getConfig().removePlatform(SHARE_MEDIA.SMS, SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN);
		mUmengShareService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mUmengShareService.setShareContent("自从用了蘑菇攻略，妈妈再也不用担心我的战力了；精品攻略，尽在蘑菇:http://www.guide-app.example");
		mUmengShareService.openShare(this, false);
	}

	@Override
	public void onResume() {  
		super.onResume();  
		MobclickAgent.onPageStart("ArticleInfoDetail"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	
	public void onPause() {  
	    super.onPause();  
	    // Closes the page timing opened in onResume; the start/end and resume/pause calls are kept
	    // in pairs.
	    MobclickAgent.onPageEnd("ArticleInfoDetail"); 
	    MobclickAgent.onPause(this);
	}

	// 网络请求接口集合
	class Ansy extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			switch (what) {
			case F_Common:
				break;
			}
		}

		/**
		 * Builds a parameter map with the article id, plus the user id where the call needs it,
		 * and wraps it with HeaderUtil.buildRequestData. It returns what the matching HTTP call
		 * returns, or null for an unknown code.
		 */
		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Object object = null;
			switch (what) {
			case F_Common:
				Map<String, Object> map_Common = new HashMap<String, Object>();
				map_Common.put("articleId", ArticalID);
				// The user id is added only when logged in; the counts request is sent either way.
				if (!StringUtils.isEmptyOrNull(mApplication.getUserID())){
					map_Common.put("userId", mApplication.getUserID());
				}
				object = mApplication.mHttpTask.getArticleCounts(HeaderUtil.buildRequestData(map_Common, ArticleInfoDetail.this));
				break;
			case F_Ding:
				Map<String, Object> map_Ding = new HashMap<String, Object>();
				map_Ding.put("articleId", ArticalID);
				object = mApplication.mHttpTask.userDZArticle(HeaderUtil.buildRequestData(map_Ding, ArticleInfoDetail.this));
				break;
			case F_Cai:
				Map<String, Object> map_Cai = new HashMap<String, Object>();
				map_Cai.put("articleId", ArticalID);
				object = mApplication.mHttpTask.userBSArticle(HeaderUtil.buildRequestData(map_Cai, ArticleInfoDetail.this));
				break;
			case F_Comment:
				Map<String, Object> map_Comment = new HashMap<String, Object>();
				map_Comment.put("articleId", ArticalID);
				object = mApplication.mHttpTask.userBSArticle(HeaderUtil.buildRequestData(map_Comment, ArticleInfoDetail.this));
				break;
			case F_Collect:
				Map<String, Object> map_Collect = new HashMap<String, Object>();
				map_Collect.put("articleId", ArticalID);
				map_Collect.put("userId", mApplication.getUserID());
				object = mApplication.mHttpTask.userStoreArticle(HeaderUtil.buildRequestData(map_Collect, ArticleInfoDetail.this));
				break;
			case F_NoCollect:
				Map<String, Object> map_NoCollect = new HashMap<String, Object>();
				map_NoCollect.put("articleId", ArticalID);
				map_NoCollect.put("userId", mApplication.getUserID());
				object = mApplication.mHttpTask.userCancelStoreArticle(HeaderUtil.buildRequestData(map_NoCollect, ArticleInfoDetail.this));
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
			case F_Common:
				// A null result changes no badge or favourite state but clears mArticleCounts, so
				// the next favourite tap fetches again.
				mArticleCounts = (ArticleCounts) result;
				if(mArticleCounts != null){
					// Each badge hides at zero or below, shows the exact count up to 100 and
					// "100+" above that; for example 100 shows "100" and 101 shows "100+".
					if (mArticleCounts.getDz_count() <= 0) {
						tvDing.setVisibility(View.GONE);
					} else {
						tvDing.setVisibility(View.VISIBLE);
						if (mArticleCounts.getDz_count() > 100) {
							tvDing.setText("100+");
						} else {
							tvDing.setText(String.valueOf(mArticleCounts.getDz_count()));
						}
					}
					if (mArticleCounts.getBs_count() <= 0) {
						tvCai.setVisibility(View.GONE);
					} else {
						tvCai.setVisibility(View.VISIBLE);
						if (mArticleCounts.getBs_count() > 100) {
							tvCai.setText("100+");
						} else {
							tvCai.setText(String.valueOf(mArticleCounts.getBs_count()));
						}
					}
					if (mArticleCounts.getComment_count() <= 0) {
						tvComment.setVisibility(View.GONE);
					} else {
						tvComment.setVisibility(View.VISIBLE);
						if (mArticleCounts.getComment_count() > 100) {
							tvComment.setText("100+");
						} else {
							tvComment.setText(String.valueOf(mArticleCounts.getComment_count()));
						}
					}
					if (mArticleCounts.getStore_count() <= 0) {
						tvCollate.setVisibility(View.GONE);
					} else {
						tvCollate.setVisibility(View.VISIBLE);
						if (mArticleCounts.getStore_count() > 100) {
							tvCollate.setText("100+");
						} else {
							tvCollate.setText(String.valueOf(mArticleCounts.getStore_count()));
						}
					}
					
					// The header favourite text becomes visible here, and its label follows
					// getIs_store to match what the header listener compares.
					mReturnTxtView.setVisibility(View.VISIBLE);
					if (mArticleCounts.getIs_store()) {
						rlsoucang.setBackgroundResource(mApplication.resource.getDrawableId(ArticleInfoDetail.this,"collate_yes"));
						mReturnTxtView.setText("取消收藏");
					} else {
						rlsoucang.setBackgroundResource(mApplication.resource.getDrawableId(ArticleInfoDetail.this,"collate_no"));
						mReturnTxtView.setText("收藏");
					}
					
				}
				break;
			case F_Ding:
				// The refresh starts before the response is checked, so badges are refetched even
				// when the like did not succeed.
				new Ansy().execute(F_Common);
				ResponseCode mResponseCode_Ding = (ResponseCode) result;
				// "00000" is the success code checked in every result case; other codes show no
				// message.
				if ("00000".equals(mResponseCode_Ding.getResponse_code())) {
					showText("点赞成功!");
				}
				break;
			case F_Cai:
				new Ansy().execute(F_Common);
				ResponseCode mResponseCode_Cai = (ResponseCode) result;
				if ("00000".equals(mResponseCode_Cai.getResponse_code())) {
					showText("点踩成功!");
				}
				break;
			// Collect and cancel results change the header text, then fetch the counts again so the
			// favourite button's state (which the next tap on it reads) and the badges follow.
			case F_Collect:
				ResponseCode mResponseCode_Collect = (ResponseCode) result;
				if ("00000".equals(mResponseCode_Collect.getResponse_code())) {
					showText("文章收藏成功!");
					mReturnTxtView.setText("取消收藏");
					new Ansy().execute(F_Common);
				}
				break;
			case F_NoCollect:
				ResponseCode mResponseCode_NoCollect = (ResponseCode) result;
				if ("00000".equals(mResponseCode_NoCollect.getResponse_code())) {
					showText("取消文章收藏成功!");
					mReturnTxtView.setText("收藏");
					new Ansy().execute(F_Common);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Copies page load progress into pb and hides it at 100; nothing in this class makes it
	 * visible again for later loads.
	 */
	class WebViewClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			pb.setProgress(progress);
			if(progress==100){
				pb.setVisibility(View.GONE);  
	        }  
			super.onProgressChanged(view, progress);
		}
	}

}
