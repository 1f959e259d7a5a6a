/*
 * Shows one gift package passed in through the intent and lets the user claim it, copy its card
 * code, or browse codes from its pool, and offers a download-or-launch entry for the related game.
 * onCreate finds the views, fills them from the Gift in initData, then picks the main button's
 * label from the login state, the remaining count and the is_get flag. The button's click handler
 * acts on the label it currently shows, so every label change also changes what the next click
 * does. Network calls and log calls all go through the inner Ansy task, keyed by the int request
 * codes below, and its onResult updates the same views and label.
 */
package com.valmetor.helper.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.app.adapter.GiftDetailAdapter;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.GiftAD;
import com.valmetor.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftDetailActivity extends BaseActivity {
	private Button head_btn;
	private TextView gf_gettime_tv,gf_content_tv,gf_platform_tv,gf_explain_tv,gf_details_tv;
	private ImageView df_dl_ivIcon;
	private TextView df_dl_tvTitle;
	private TextView df_dl_tvInfo;
	private TextView df_dl_tvCard,txtcode;
	private Button df_dl_btnGetGift;
	private LinearLayout taoLayout;
	/**
	 * Gift read from the intent in onCreate and re-read after a successful login; every request
	 * and view fill takes its ids and texts from it.
	 */
	private Gift mGift;
	private String gift_way,isGet;
	private String gamepackage,isMyGift;//是否，从我的礼包详情进入礼包页面
	private TextView enter_game;
	private RelativeLayout RlDownLoad;
	private GiftDetailAdapter mGiftDetailAdapter;
	private ListView mTaoListView;
	private LinearLayout tao_LinearLayout;
	private TextView gf_gift_code;//真实卡号
	private ProgressBar pb_gift_detail;//礼包进度条
	private LinearLayout pb_layout;//进度条布局
	protected DisplayMetrics dm;
	protected int screenW;
	protected int screenH;
	private GiftAD ad;//截取包
	/**
	 * Request codes handed to Ansy.execute as the first argument; onPreExecute, doInBackground and
	 * onResult all switch on them, so each value must stay distinct.
	 */
	private final int Get_Code = 1;// 领取礼包
	private final int Check_Code = 2;// 查看礼包
	private final int Get_Number_List = 3;// 换号列表
	private final int Get_Download_url = 5;// 获取截取包
	private final int Get_Code_Log = 4;// 领取礼包统计
	private final int Copy_Code_Log = 6;//复制卡号统计
	private final int Tao_Code_Log = 7;//换一换统计
	private final int DownLoad_Game = 8;//入口游戏统计
	/**
	 * Page number for the code pool; it is raised before each request, so the first tap asks for
	 * page 1.
	 */
	private int pageindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids and drawables are looked up by name through the application's resource
		// helper rather than generated R constants.
		setLayout(mApplication.resource
				.getLayoutId(MyGiftDetailActivity.this, "gift_detail"));
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		setSearchImgVisble(false);
		mSettingImg.setImageResource(mApplication.resource.getDrawableId(
				MyGiftDetailActivity.this, "ico_back_default"));
		setTitle("礼包详情", Color.rgb(255, 255, 255), 20.0F);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mGift = (Gift) getIntent().getSerializableExtra("gift");
		// Uses the same id as df_dl_btnGetGift in initView, so both fields refer to one button.
		head_btn = (Button) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_btnGetGift"));// 抬头
		pb_gift_detail= (ProgressBar) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "pb_gift_detail"));// 进度条
		pb_layout= (LinearLayout) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "pb_layout"));// 进度条布局
		txtcode= (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "txt_code"));// 剩余数量/总数
		RlDownLoad = (RelativeLayout) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "RlDownLoad"));
		isGet = mGift.getIs_get();
		mReturnTxtView.setVisibility(View.GONE);
		isMyGift=getIntent().getStringExtra("isMyGift");
		// initView must run first, because initListener and initData use the views it assigns.
		initView();
		initListener();
		initData();

		// The label chosen here runs after initData, so when initData has started Check_Code its
		// result later overwrites this label. Example: logged in, is_get "true" and 0 left gives
		// "淘号" now, then "复制卡号" or "领取礼包" once the check returns.
		if (!StringUtils.isEmptyOrNull(isMyGift)) {
			head_btn.setText("复制卡号");
			head_btn.setVisibility(View.VISIBLE);
			gf_gift_code.setText(mGift.getGift_bag_name());
		}else{
			if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
				if (mGift.getNo_use_count()==0) {
					head_btn.setText("淘号");
					head_btn.setVisibility(View.VISIBLE);
				} else {
					head_btn.setText("领取礼包");
					head_btn.setVisibility(View.VISIBLE);
				}
			} else {
				if (mGift.getNo_use_count()==0) {
					head_btn.setText("淘号");
					head_btn.setVisibility(View.VISIBLE);
				} else {
					// Only "true" and "false" set a label; any other is_get value leaves the
					// button as the layout defines it.
					if ("true".equals(mGift.getIs_get())) {
						head_btn.setText("复制卡号");
						head_btn.setVisibility(View.VISIBLE);
						gf_gift_code.setText(mGift.getGift_bag_name());
					} else if ("false".equals(mGift.getIs_get())) {
						head_btn.setText("领取礼包");
						head_btn.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		// Called by the base activity with the network state; only the offline case shows a
		// message.
		if (!isWork) {

			showText("网络关闭,请打开网络");
		}
	}

	/**
	 * 
	 * 使用说明：初始化监听器
	 * 
	 */
	private void initListener() {
		// Each branch compares the visible label, so a label not listed here makes a click do
		// nothing.
		head_btn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Without a user id, both claim and pool clicks open the login screen with request
				// code 200, which onActivityResult matches.
				if (StringUtils.isEmptyOrNull(mApplication.getUserID())) {
					if ("领取礼包".equals(head_btn.getText().toString())) {
						startActivityForResult(new Intent(
								MyGiftDetailActivity.this, LoginActivity.class)
								.putExtra("mGift", (Parcelable) mGift), 200);
					} else if ("淘号".equals(head_btn.getText().toString())) {
						startActivityForResult(new Intent(
								MyGiftDetailActivity.this, LoginActivity.class)
								.putExtra("mGift", (Parcelable) mGift), 200);
					}
				} else {
					if ("领取礼包".equals(head_btn.getText().toString())) {
						if (mGift.getNo_use_count()==0) {
							showText("已经领完");
						} else {
							// The claim request and its log request run as two separate tasks, and
							// only the first shows the loading dialog.
							new Ansy().execute(Get_Code, mGift.getGift_bag_name_id() + "");
							// 领取礼包统计---渠道“148”，行为“4”，模块“2”，商品“1”
							new Ansy().execute(Get_Code_Log, "148", "4", "2", "1");
						}
					} else if ("复制卡号".equals(head_btn.getText().toString())) {
						new Ansy().execute(Copy_Code_Log, "148", "5", "2", "1");//复制统计
						((android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(df_dl_tvCard.getText());
						showText("复制成功");
					} else if ("淘号".equals(head_btn.getText().toString())) {
						new Ansy().execute(Copy_Code_Log, "148", "6", "2", "1");//换一换统计
						// Each tap fetches the next page and replaces the list shown, not appends
						// to it.
						pageindex++;
						new Ansy().execute(Get_Number_List, pageindex + "");// 换号列表
					}
					
				}
			}
			
			
		});
		
		enter_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tag "0" and "1" come from initData, tag "2" only from the Get_Download_url
				// result, so ad has been set whenever the "2" branch runs.
				if ("0".equals(enter_game.getTag())) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(mGift.getApk_download()));
					startActivity(intent);
					//游戏下载----渠道id=“148”，应用，模块=“2”，礼包，product=“1”
					new Ansy().execute(DownLoad_Game, "148", mApplication.getGameId(), "2", "2",mGift.getGift_bag_name_id()+"","1");
				}else if("1".equals(enter_game.getTag())){
					PackageManager packageManager = mContext.getPackageManager();   
					Intent it = packageManager.getLaunchIntentForPackage(mApplication.getGame_package()); 
					startActivity(it); 	
				}else if("2".equals(enter_game.getTag())){
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ad.getDownload_url()));
					startActivity(intent);
					//游戏下载----渠道id=“148”，应用，模块=“2”，截取包，product=“1”
					new Ansy().execute(DownLoad_Game, "148", mApplication.getGameId(), "2", "2",mApplication.getGiftAdCode(),"1");
				}
				
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 on request 200 from the login screen counts; the button is hidden
		// until Check_Code reports whether this user already holds a code.
		if (20 == resultCode) {
			if (requestCode == 200) {
				head_btn.setVisibility(View.GONE);
				if(StringUtils.isEmptyOrNull(isMyGift)){
					// Re-reads the gift from the intent, dropping any state changed since
					// onCreate, before checking it for the user now logged in.
					mGift = (Gift) getIntent().getSerializableExtra("gift");
					new Ansy().execute(Check_Code);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		df_dl_ivIcon = (ImageView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_ivIcon"));
		df_dl_tvTitle = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_tvTitle"));
		df_dl_tvInfo = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_tvInfo"));
		df_dl_tvCard = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_tvCard"));
		df_dl_btnGetGift = (Button) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_btnGetGift"));

		gf_gettime_tv = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "gf_gettime_tv"));// 领取期限
		gf_content_tv = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "gf_content_tv"));// 礼包内容
		gf_platform_tv = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "gf_platform_tv"));// 注意事项
		gf_explain_tv = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "gf_explain_tv"));// 特别说明
		gf_details_tv = (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "gf_details_tv"));// 游戏介绍
		gf_gift_code=  (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_dl_tvCardCode"));// 获取卡号
		taoLayout = (LinearLayout) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "df_tao_table"));// 卡号列表布局

		mTaoListView = (ListView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "tao_list"));//淘号列表listview
		tao_LinearLayout = (LinearLayout) findViewById(mApplication.resource
				.getId(MyGiftDetailActivity.this, "tao_LinearLayout"));
		enter_game= (TextView) findViewById(mApplication.resource.getId(
				MyGiftDetailActivity.this, "enter_game"));//进入游戏按钮

	}

	/**
	 * 初始化界面点过去的数据的赋值
	 * 
	 */
	private void initData() {

		// Fills the views from mGift; for a logged-in user who already claimed it, Check_Code
		// fetches the code, otherwise any code carried by the gift is shown in place of the
		// remaining count.
		gift_way = mGift.getGb_way();
		gf_gift_code.setText(mGift.getGift_bag_name());
		df_dl_tvTitle.setText(mGift.getGift_bag_name());
		df_dl_tvInfo.setText(mGift.getGift_bag_game_name());
		df_dl_tvCard.setText("还剩:" + mGift.getNo_use_count() + "个礼包");//还剩多少礼包
		if (!StringUtils.isEmptyOrNull(mApplication.getUserID())) {//已经登录
			if ("true".equals(mGift.getIs_get())) {//已经领取
				new Ansy().execute(Check_Code);
			} else {//已经登录但未领取，显示传进来的卡号
				if (!StringUtils.isEmptyOrNull(mGift.getGb_code())) {
					df_dl_tvCard.setText(mGift.getGb_code());
				}
			}

		}
		gf_gettime_tv.setText(mGift.getGb_start_time() + "/"
				+ mGift.getGb_deadline());// 领取期限
		gf_content_tv.setText(mGift.getGb_content());// 礼包内容
		gf_platform_tv.setText(mGift.getGb_platform());// 注意事项
		gf_explain_tv.setText(mGift.getGb_explain());// 特别说明
		gf_details_tv.setText(mGift.getGame_details());// 游戏介绍
		mApplication.resource.downLoaderImg(mGift.getGb_icon(), df_dl_ivIcon,
				MyGiftDetailActivity.this, 10);
		// Max is the total and secondary progress the remaining count; for total 100 with 40 left
		// the bar fills to 40 and the text reads "40/100".
		pb_gift_detail.setMax(mGift.getTotal());
		pb_gift_detail.setSecondaryProgress(mGift.getNo_use_count());
		txtcode.setText(mGift.getNo_use_count()+"/"+mGift.getTotal());

		
		// Only when gameFlag is "0" does the game entry appear; otherwise RlDownLoad keeps the
		// layout's visibility.
		if ("0".equals(mApplication.mAppConfig.get("gameFlag"))) {
			if ("0".equals(mApplication.getIslocaldownLoad())){
				// With islocaldownLoad "0" the link comes from the server and onResult decides
				// visibility; otherwise the entry shows at once, labelled by whether the game
				// package is installed.
				new Ansy().execute(Get_Download_url,
						"148" + mApplication.getGiftAd());
			}else{
				RlDownLoad.setVisibility(View.VISIBLE);
				if(!StringUtils.checkAppExsist(mContext,mApplication.getGame_package())){
					enter_game.setText("下载游戏");
					enter_game.setTag("0");
				}else{
					enter_game.setText("进入游戏");
					enter_game.setTag("1");
				}
			}
		
		}
	}
	
	/**
	 * 
	 * 使用说明：netWork异步 网络请求
	 * 
	 */
	class Ansy extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the requests the user waits on show the loading dialog. Log requests run
			// silently.
			switch (what) {
			case Get_Code:
				showLoadingDialog(MyGiftDetailActivity.this,
						"正在加载,请稍后...");
				break;
			case Check_Code:
				showLoadingDialog(MyGiftDetailActivity.this,
						"正在加载,请稍后...");
				break;

			case Get_Number_List:
				showLoadingDialog(MyGiftDetailActivity.this,
						"正在加载,请稍后...");
				break;

			default:
				break;
			}

		}

		/**
		 * Runs off the UI thread; each case builds a parameter map, wraps it with
		 * HeaderUtil.buildRequestData and passes it to the matching mHttpTask call, and the
		 * returned object reaches onResult under the same code.
		 */
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object mObject = null;
			switch (what) {
			case Get_Code:// 领取礼包
				Map<String, Object> map = new HashMap<String, Object>();
				// params[0] is the gift id as a string, converted by the click handler.
				map.put("giftBagNameId", params[0]);
				map.put("userId", mApplication.getUserID());
				mObject = mApplication.mHttpTask.appUserGetGiftBag(HeaderUtil.buildRequestData(map, MyGiftDetailActivity.this));
				break;

			case Check_Code:// 查看礼包
				Map<String, Object> c_map = new HashMap<String, Object>();
				c_map.put("userId", mApplication.getUserID());
				c_map.put("giftBagNameId", mGift.getGift_bag_name_id());
				mObject = mApplication.mHttpTask.appCheckUserGiftBag(HeaderUtil.buildRequestData(c_map,
						MyGiftDetailActivity.this));
				break;

			case Get_Number_List:// 换号列表
				Map<String, Object> tao_map = new HashMap<String, Object>();
				tao_map.put("giftBagNameId", mGift.getGift_bag_name_id());
				tao_map.put("page", params[0]);
				// Asks for three codes per page.
				tao_map.put("limit", "3");
				mObject = mApplication.mHttpTask.appTaoGiftBag(HeaderUtil.buildRequestData(tao_map,
						MyGiftDetailActivity.this));
				break;

			case Get_Code_Log:// 获取领取礼包统计
				Map<String, Object> map_log = new HashMap<String, Object>();
				map_log.put("fk_appid", params[0]);// 渠道id
				// params follow the order passed in execute: channel, action, module, product.
				map_log.put("action", params[1]);
				map_log.put("module", params[2]);
				map_log.put("product", params[3]);
				mObject = mApplication.mHttpTask.InsertGiftLog(HeaderUtil.buildRequestData(map_log,
						MyGiftDetailActivity.this));
				break;

			case Get_Download_url:// 获取截取包链接
				// The only request sent without a built map; its argument is the string
				// concatenated in initData.
				mObject = mApplication.mHttpTask.getChlidAd(params[0]);
				break;
			case Copy_Code_Log://记录复制卡号
				Map<String, Object> copy_log = new HashMap<String, Object>();
				copy_log.put("fk_appid", params[0]);// 渠道id
				copy_log.put("action", params[1]);
				copy_log.put("module", params[2]);
				copy_log.put("product", params[3]);
				mObject = mApplication.mHttpTask.InsertGiftLog(HeaderUtil.buildRequestData(copy_log,
						MyGiftDetailActivity.this));
				
				break;
			case DownLoad_Game://游戏下载统计
				Map<String, Object> dowmload_log = new HashMap<String, Object>();
				dowmload_log.put("fk_appid", params[0]);// 渠道id
				dowmload_log.put("fk_game_id", params[1]);// 游戏id
				dowmload_log.put("action", params[2]);
				dowmload_log.put("module", params[3]);
				dowmload_log.put("fk_gift_id", params[4]);
				dowmload_log.put("product", params[5]);
				// Its response is not kept, so onResult gets null for this code and has no case
				// for it.
				mApplication.mHttpTask.InsertDownLoadGame(HeaderUtil.buildRequestData(dowmload_log,
						MyGiftDetailActivity.this));
				break;
			}
			return mObject;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Only the requests that showed the loading dialog close it; the log requests run beside them.
			if (what == Get_Code || what == Check_Code || what == Get_Number_List) {
				closeLoadingDialog();
			}
			switch (what) {
			case Get_Code:// 领取礼包
				// An empty code leaves the label and views as they were, apart from closing the
				// dialog.
				Gift mGetGift = (Gift) result;
				if (!com.valmetor.app.util.StringUtils.isEmptyOrNull(mGetGift
						.getGb_code())) {
					head_btn.setText("复制卡号");
					head_btn.setVisibility(View.VISIBLE);
					gf_gift_code.setText(mGift.getGift_bag_name());
					df_dl_tvCard.setText(mGetGift.getGb_code());
					showText("领取成功!");

				}
				break;

			case Check_Code:// 查看礼包
				// An empty code sets "领取礼包" even when no packages remain, so a later click shows
				// "已经领完" instead of claiming.
				head_btn.setVisibility(View.VISIBLE);
				Gift mCheckGift = (Gift) result;
				if (!com.valmetor.app.util.StringUtils.isEmptyOrNull(mCheckGift
						.getGb_code())) {
					head_btn.setText("复制卡号");
					head_btn.setVisibility(View.VISIBLE);
					gf_gift_code.setText(mGift.getGift_bag_name());
					df_dl_tvCard.setText(mCheckGift.getGb_code());
				} else {
					head_btn.setText("领取礼包");
					head_btn.setVisibility(View.VISIBLE);
				}
				break;

			case Get_Number_List:// 淘号列表
				Gift mDetailGift = (Gift) result;
				// Each returned string becomes a Gift holding only its code, so the adapter shows
				// codes alone; an empty page keeps the previous list.
				int length = mDetailGift.getGift_tao_list().length;
				if (length > 0) {
					tao_LinearLayout.setVisibility(View.VISIBLE);
					List<Gift> list = new ArrayList<Gift>();
					for (int i = 0; i < length; i++) {
						Gift g = new Gift();
						g.setGb_code(mDetailGift.getGift_tao_list()[i]);
						list.add(g);
					}
					mGiftDetailAdapter = new GiftDetailAdapter(
							MyGiftDetailActivity.this, list);
					mTaoListView.setAdapter(mGiftDetailAdapter);
				}
				break;

			case Get_Download_url:// 下载链接
				// The entry stays hidden unless both the download link and the game package name
				// are present; a null result leaves it unchanged.
				ad = (GiftAD) result;
				if (ad != null) {
					if (StringUtils.isEmptyOrNull(ad.getDownload_url())
							|| StringUtils.isEmptyOrNull(mApplication.getGame_package())) {
						RlDownLoad.setVisibility(View.GONE);
					} else {
						RlDownLoad.setVisibility(View.VISIBLE);
						if(!StringUtils.checkAppExsist(mContext,mApplication.getGame_package())){
							enter_game.setText("下载游戏");
							enter_game.setTag("2");
						}else{
							enter_game.setText("进入游戏");
							enter_game.setTag("1");
						}
					}
				}
				break;

			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end must use the same name in onResume and onPause so the analytics pair
		// them.
		MobclickAgent.onPageStart("MyGiftDetailActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyGiftDetailActivity");
		MobclickAgent.onPause(this);
	}

}
