/*
 * Base for the app's activities: onCreate records the activity with AppManager, fetches two Umeng
 * social services and registers a connectivity receiver that reports through the abstract
 * isNetAvailable; onDestroy unregisters it and dismisses open dialogs. A subclass must call
 * setLayout in its onCreate after super.onCreate, because setLayout reads mApplication and
 * inflates the custom title bar whose views every header setter writes to. The header helpers
 * show, hide and wire views that share that bar, plus a cover layout over it. Dialogs and toasts
 * use layouts looked up by name through mApplication.resource.
 */
package com.valmetor.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.app.floatmanager.CustomProgressDialog;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.XListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 注			意：	抽象类，定义了界面布局的原型和接口，所有其他Activity
 * 				必须继承该类
 */
public abstract class BaseActivity extends Activity 
{
	//全局变量
	private Dialog mLoadingDialog;
	/**
	 * Set in onCreate from the static BaseApplication.gApp; its resource helper resolves every
	 * layout, id and animation used here by name, so it must be set before setLayout or any dialog
	 * method runs.
	 */
	protected BaseApplication mApplication;
	protected Context mContext;
	protected Activity mActivity;
	/**
	 * Fetched in onCreate, each service with its own descriptor string, one for login and one for
	 * sharing.
	 */
	protected UMSocialService mUmengLoginService;
	protected UMSocialService mUmengShareService;
	//头部布局标题
	protected LinearLayout mTitleLayout;
	protected ImageView mSearchImg;
	protected EditText mSearchKeyEditText;
	protected TextView mReturnTxtView;
	protected ImageView mSettingImg;
	protected LinearLayout mSettingLinearLayout;
	//右边按钮
	protected Button mCloseBtn;
	protected ImageView mStartGameImg;
	//覆盖布局，用于覆盖整个头部标题布局
	private RelativeLayout mCoverLayout;
	//标题
	protected TextView mTitleTxtView;
	
	//进度框
	private CustomProgressDialog mProgressDialog = null;
	/**
	 * 
	 * 描述：重写onCreate函数
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Paired with AppManager.getAppManager().finishActivity(this) in onDestroy.
		AppManager.getAppManager().addActivity(this);
		mApplication = BaseApplication.gApp;
		mContext = this;
		mActivity = this;
		initUmengService();
		// Registration happens on every creation, so onDestroy must unregister;
		// netStateChangedReceiver is a field initializer and is already non-null by this point.
		initNetStateChangedReceiver();
	}
	
	private void initUmengService()
	{
		mUmengLoginService = 
			UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
		mUmengShareService = 
				UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	}
	
	/**
	 * 初始化网络状态监听器,在OnCreate函数里调用
	 * 注意在OnDestroy中加入解除注册代码
	 */
	private void initNetStateChangedReceiver()
	{
		IntentFilter filter = new IntentFilter();
		//android.net.wifi.WIFI_STATE_CHANGED	wifi
		//android.net.conn.CONNECTIVITY_CHANGE	cmwap/net
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Without a Handler argument onReceive runs on the main thread, so isNetAvailable
		// implementations may touch views directly.
		registerReceiver(netStateChangedReceiver, filter);
	}
	
	/**
	 * 描述：设置UI布局属性，需在所有BaseActivity的onCreate函数
	 * 								里调用。
	 * @param layout
	 */
	public void setLayout(int layout)
	{	
		//头部下拉效果要加
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		// requestWindowFeature above must come before setContentView or Android throws, while
		// setFeatureInt below has to follow it to fill the custom title slot with the baseview
		// layout.
		setContentView(layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
							mApplication.resource.getLayoutId(this,"baseview"));	
		//初始化头部内容
		mTitleLayout = 
			(LinearLayout)this.findViewById(mApplication.resource.getId(this,"titlelayout_abstract")); 		
		//初始化头部中部覆盖布局
		mCoverLayout = 
			(RelativeLayout)this.findViewById(mApplication.resource.getId(this,"CoverView_Abstract"));
		//默认是隐藏
		mCoverLayout.setVisibility(View.GONE);
		//初始化头部标题控件
		initTitleItem();
		
	}
	private void initTitleItem()
	{
		// A lookup returns null if its id is absent from the inflated title or content, and the
		// setters below use these fields without checks, so every id named here must exist in the
		// layouts used.
		mReturnTxtView = (TextView)findViewById(mApplication.resource.getId(this,"head_txt"));
		mStartGameImg = (ImageView)findViewById(mApplication.resource.getId(this,"start_game_pic"));
		mSettingImg = 
			(ImageView)this.findViewById(mApplication.resource.getId(this,"LeftText_Abstract"));
		mSettingLinearLayout = (LinearLayout)findViewById(mApplication.resource.getId(this,"login_LinearLayout"));
		mSearchImg = 
			(ImageView)this.findViewById(mApplication.resource.getId(this,"RightText_Abstract"));
		mCloseBtn = 
			(Button)this.findViewById(mApplication.resource.getId(this,"RightText_Abstract_btn"));
		mTitleTxtView	=	(TextView)this.findViewById(
										mApplication.resource.getId(this,"TitleText_Abstract"));



		mSearchKeyEditText	=	(EditText)findViewById(mApplication.resource.getId(this,"btn_search"));

	}
	/**
	 * 描述：设置标题文本
	 * @param title
	 * @param textColor
	 * @param textSize
	 */
	public final void setTitle(CharSequence title, int textColor, float textSize)
	{
		mTitleTxtView.setText(title);
		mTitleTxtView.setTextColor(textColor);
		mTitleTxtView.setTextSize(textSize);
	}
	
	/**
	 * 描述：用字符串资源设置头部标题文本
	 */
	@Override
	public final void setTitle(int titleId)
	{
		// Overrides Activity.setTitle so the text goes into the custom title TextView instead of
		// the window title; like the three-argument form it needs setLayout to have run.
		mTitleTxtView.setText(titleId);
	}
	
	
    /**显示Loading窗口**/
	public Dialog showLoadingDialog(Activity activity,String msg) 
	{
		// Each call builds a new dialog and overwrites mLoadingDialog, so the one shown before is
		// dismissed first.
		closeLoadingDialog();
		mLoadingDialog = new AlertDialog.Builder(activity).create();
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
		View view = activity.getLayoutInflater().inflate(
				mApplication.resource.getLayoutId(activity,"layout_dialog"),
				null);
		// With an empty or null msg the text1 view keeps the text from its layout.
		if (!TextUtils.isEmpty(msg)) 
		{
			TextView t = (TextView) view
					.findViewById(mApplication.resource.getId(activity,"text1"));// 提示文字
			t.setText(msg);
		}
		mLoadingDialog.setContentView(view);
		return mLoadingDialog;
	}
	
	public void closeLoadingDialog() 
	{
		if (null != mLoadingDialog) 
		{
			// The reference is kept after dismissal, so repeated calls, including the one in
			// onDestroy, just dismiss the same dialog again.
			mLoadingDialog.dismiss();
		}
	}

	/** A failed request never reaches onResult: closes the loading dialog and ends the lists' refresh or load-more. */
	public void onRequestFailed(XListView... lists) 
	{
		closeLoadingDialog();
		// With no lists passed the loop does nothing and only the dialog is closed.
		for (XListView list : lists) 
		{
			list.onRefreshComplete();
			list.onLoadMoreComplete();
		}
	}


	// 设置右掉标题文字按钮
	public void setRightTitle(OnClickListener onRightClickListener)
	{
		// Only attaches the listener; visibility and text stay as the layout or an earlier
		// setRightTitleClick left them.
		mReturnTxtView.setOnClickListener(onRightClickListener);
	}
	// 设置右掉标题文字按钮
		public void setRightTitleClick(OnClickListener onRightClickListener,String str)
		{
			// Makes the text view visible as well, which setRightTitle does not.
			mReturnTxtView.setVisibility(View.VISIBLE);
			mReturnTxtView.setText(str);
			mReturnTxtView.setOnClickListener(onRightClickListener);
		}
	
	/**显示开始游戏图片**/
	public void showStartGamePic(OnClickListener onRightClickListener)
	{
		// Nothing in this class hides the image again once it is shown here.
		mStartGameImg.setVisibility(View.VISIBLE);
		mStartGameImg.setOnClickListener(onRightClickListener);
	}
	
	public void  setLeftButtonHide()
	{
		mSettingImg.setVisibility(View.GONE);
	}
	
	/**
	 * 设置头部覆盖布局隐藏，默认是隐藏的 
	 */
	public void setCoverLayoutHiding()
	{
		// The cover holds at most one child because every setCoverView clears it first; clearing
		// here also drops that child before the exit animation.
		mCoverLayout.removeAllViews();
		mCoverLayout.setVisibility(View.GONE);	
		// The "out" animation is resolved by name through the resource helper; setTitleBarHiding
		// uses the same one.
		Animation shopMenuDisappearedAnim = AnimationUtils.loadAnimation(
				this, mApplication.resource.getAnimId(this, "out"));
		mCoverLayout.startAnimation(shopMenuDisappearedAnim);	
	}

	/**
	 * 描述：设置头部布局全部隐藏 
	 */
	public final void setTitleBarHide()
	{
		mTitleLayout.setVisibility(View.GONE);
	}
	/**
	 * 描述：设置头部布局隐藏（动画）
	 */
	public final void setTitleBarHiding() 
	{
		mTitleLayout.setVisibility(View.GONE);
		Animation shopMenuDisappearedAnim = AnimationUtils.loadAnimation(
				this, mApplication.resource.getAnimId(this, "out"));
		mTitleLayout.startAnimation(shopMenuDisappearedAnim);	
	}
	
	public final void setTitleBarShow()
	{
		mTitleLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 描述：设置头部布局显示（动画）
	 */
	public final void setTitleBarShowing()
	{
		Animation shopMenuDisappearedAnim = AnimationUtils.loadAnimation(
				this, mApplication.resource.getAnimId(this, "in"));
		// The bar is made visible before startAnimation so the "in" animation is drawn.
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitleLayout.startAnimation(shopMenuDisappearedAnim);		
	}
	
	/**
	 * 描述：设置头部头部左边图标
	 */
	public final void setLeftButton(int id)
	{
		mSettingImg.setImageResource(id);
	}
	
	/**
	 * 描述：设置头部头部左边点击事件
	 */
	public final void setLeftButton(int id, OnClickListener onLeftClickListener)
	{
		mSettingImg.setImageResource(id);
		mSettingImg.setOnClickListener(onLeftClickListener);
	}
	
	/**
	 * 描述：设置头部头部左边点击事件
	 */
	public final void setLeftButton(OnClickListener onLeftClickListener)
	{
		mSettingImg.setOnClickListener(onLeftClickListener);
	}
	
	public final void setRightButton(String righttext)
	{
		// mCloseBtn and mSearchImg share the right side of the bar: this overload and the one
		// taking isEnable leave mSearchImg as it is, while the other text overloads hide it.
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setText(righttext);
	}
	/**
	 * 描述：设置头部头部右边按钮图标
	 */
	public final void setRightImageView(int id)
	{
		mSearchImg.setVisibility(View.VISIBLE);
		mSearchImg.setImageResource(id);
	}
	/**
	 * 描述：设置头部头部右边按钮（带回调函数）
	 * @param leftText
	 * @param onClickListener
	 */
	public final void setRightButton(String leftText, OnClickListener onClickListener)
	{
		mCloseBtn.setVisibility(View.VISIBLE);
		mSearchImg.setVisibility(View.GONE);
		mCloseBtn.setText(leftText);
		mCloseBtn.setOnClickListener(onClickListener);
	}	
	
	/**
	 * 描述：隐藏头部左边图标（参数未使用）
	 * @param leftText
	 * @param onClickListener
	 */
	public final void setLeftButton(String leftText, OnClickListener onClickListener)
	{
		mSettingImg.setVisibility(View.GONE);
	}
	
	/**
	 * 描述：设置头部头部右边按钮（带回调函数）
	 * @param leftText
	 * @param onClickListener
	 * @param isEnable
	 */
	public final void setRightButton(String leftText, OnClickListener onClickListener, boolean isEnable)
	{
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setEnabled(isEnable);
		mCloseBtn.setText(leftText);
		mCloseBtn.setOnClickListener(onClickListener);
	}	
	
	public final void setRightButton(String leftText, ColorStateList colors,OnClickListener onClickListener)
	{
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setText(leftText);
		mSearchImg.setVisibility(View.GONE);
		mCloseBtn.setTextColor(colors);
		mCloseBtn.setOnClickListener(onClickListener);
	}	
	
	public final void setRightButton(String leftText, int color,OnClickListener onClickListener)
	{
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setText(leftText);
		mCloseBtn.setTextColor(color);
		mCloseBtn.setOnClickListener(onClickListener);
		mSearchImg.setVisibility(View.GONE);
	}
	
	/**
	 * 描述：设置头部头部右边按钮是否可点击
	 * @param isEnable
	 */
	public final void setRightButtonEnable(boolean isEnable)
	{
		mCloseBtn.setEnabled(isEnable);
	}
	
	/**
	 * 描述：设置头部头部右边ImageView是否可点击
	 * @param isEnable
	 */
	public final void setRightImageViewEnable(boolean isEnable)
	{
		mSearchImg.setEnabled(isEnable);
	}
	/**
	 * 描述：设置头部头部右边图标（带回调函数）
	 * @param id
	 * @param onLeftClickListener
	 */
	public final void setRightImageView(int id, OnClickListener onLeftClickListener)
	{
		// Unlike the three-argument form this leaves visibility and enabled state unchanged, so
		// the image stays hidden if an earlier call hid it.
		mSearchImg.setImageResource(id);
		mSearchImg.setOnClickListener(onLeftClickListener);
	}
	public void setRightBtn(int Drawable,OnClickListener onLeftClickListener)
	{
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(onLeftClickListener);
		// Sets the drawable as the button background, keeping any text from an earlier
		// setRightButton.
		mCloseBtn.setBackgroundResource(Drawable);
	}
	/**
	 * 描述：设置头部头部右边图标可点击不可点击（带回调函数）
	 * @param id
	 * @param onLeftClickListener
	 * @param isEnable
	 */
	public final void setRightImageView(int id, OnClickListener onLeftClickListener, boolean isEnable)
	{
		// Shows the image and sets its enabled state together with the icon and listener.
		mSearchImg.setVisibility(View.VISIBLE);
		mSearchImg.setEnabled(isEnable);
		mSearchImg.setImageResource(id);
		mSearchImg.setOnClickListener(onLeftClickListener);
	}
	
	
	public final void setCloseBtnVisble(boolean istrue)
	{
		if(istrue)
		{
			mCloseBtn.setVisibility(View.VISIBLE);
		}
		else mCloseBtn.setVisibility(View.GONE);
	}
	
	public final void setSearchImgVisble(boolean istrue)
	{
		if(istrue)
		{
			mSearchImg.setVisibility(View.VISIBLE);
		}
		else mSearchImg.setVisibility(View.GONE);
	}
	
	/**
	 * 描述：显示进度圈
	 * @param message 提示信息
	 */
	protected void showProgress(String message) {
		// Later calls reuse the dialog and show their own message.
		if (mProgressDialog == null){
			// Built lazily on first use from mActivity and kept for the activity's life;
			// hideProgress only dismisses it.
			mProgressDialog = CustomProgressDialog.createDialog(mActivity);
		}
		mProgressDialog.setMessage(message);

		mProgressDialog.show();
	}
	
	/**
	 * 描述：隐藏进度圈
	 */
	protected void hideProgress() {
		// Does nothing before the first showProgress; the dialog object is kept for reuse.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 功能描述：在头部标题下的视图里加个视图控件，并且占满头部以下的内容空间
	 * @param coverView 视图
	 */
	public void setCoverView(View coverView)
	{
		mCoverLayout.removeAllViews();
		// Both FILL_PARENT dimensions make the view take the whole cover area; the overload below
		// lets the caller choose the parameters.
		mCoverLayout.addView(coverView,new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
		mCoverLayout.setVisibility(View.VISIBLE);		
	}
	public void setCoverView(View coverView,RelativeLayout.LayoutParams layoutparams)
	{
		mCoverLayout.removeAllViews();
		mCoverLayout.addView(coverView, layoutparams);
		mCoverLayout.setVisibility(View.VISIBLE);		
	}
	/**
	 * 功能描述：设置头部覆盖布局的视图，并显示该布局
	 * @param layoutId 视图id
	 */
	public void setCoverView(int layoutId)
	{
		// Inflated with this activity as context and no parent; the delegated setCoverView already
		// makes the cover visible, so the visibility call below repeats that.
		View v = View.inflate(this, layoutId, null);
		this.setCoverView(v);
		mCoverLayout.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * 功能描述：覆盖层是否是可见状态
	 * @return
	 */
	public Boolean isCoverViewVisible()
	{
		// Starts false because setLayout hides the cover; setCoverView makes it true and
		// setCoverLayoutHiding false again.
		return mCoverLayout.getVisibility() == View.VISIBLE;
	}

	/**设置ListView高度**/
	public void setListViewHeightBasedOnChildren(ListView listView) 
	{ 
		// 获取ListView对应的Adapter 
		ListAdapter listAdapter = listView.getAdapter();  
		// Without an adapter the list height is left as it was.
		if (listAdapter == null) { 
			// pre-condition 
			return; 
		} 
		
		int totalHeight = 0; 
		// Each getView call passes a null convertView, so every row is built anew just for
		// measuring; for example an adapter with 3 rows inflates 3 views.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
			View listItem = listAdapter.getView(i, null, listView); 
			// A measure spec of 0 means UNSPECIFIED, so each row reports the height it wants with
			// no width limit from the list.
			listItem.measure(0, 0); // 计算子项View 的宽高 
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
			} 
		
		
		
		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		// Dividers sit between rows, so n rows add n - 1 divider heights; for example 3 rows of 40
		// px with 2 px dividers gives 120 + 4 = 124 px; zero rows give 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)); 
		// listView.getDividerHeight()获取子项间分隔符占用的高度 
		// params.height最后得到整个ListView完整显示需要的高度 
		listView.setLayoutParams(params); 
	} 
	
	@Override
	protected void onDestroy() 
	{
		// The calls here undo onCreate: the receiver registered there is removed, and the progress
		// and loading dialogs are dismissed so none stays attached to the finished window.
		super.onDestroy();
		// 通过AppManager关闭该Activity
		AppManager.getAppManager().finishActivity(this);
		unregisterReceiver(netStateChangedReceiver);
		hideProgress();
		if(null != mLoadingDialog)
		{
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * 网络状态改变时回调
	 */
	public abstract void isNetAvailable(boolean isAvailable);
	
	/**
	 * 网络状态改变接收广播器
	 */
	private BroadcastReceiver netStateChangedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The intent's content is not read; availability is queried afresh from the context on
			// each broadcast.
			boolean isNetAvailable = StringUtils.isNetworkAvailable(context);
			isNetAvailable(isNetAvailable);
		}
	};
	
	/**
	 * 描述：显示信息
	 * @param str
	 */
	public void showText(String str) 
	{
		// Reuses the loading_dialog layout as a toast view, with its progress bar hidden so only
		// the text shows.
		View layout = getLayoutInflater().inflate(
				mApplication.resource.getLayoutId(this, "loading_dialog"), null);
		TextView tv = (TextView) layout.findViewById(mApplication.resource.getId(this, "text1"));//提示文字
		ProgressBar pb = (ProgressBar)layout.findViewById(mApplication.resource.getId(this, "progress"));
		pb.setVisibility(View.GONE);
		tv.setText(str);

		Toast toast = new Toast(this);
		// Bottom gravity with a y offset of 50 lifts the toast 50 px above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	public void showText(int id) 
	{
		// Resolves the string resource through getText and passes its plain text on, dropping any
		// styling.
		this.showText(this.getText(id).toString());
	}
}
