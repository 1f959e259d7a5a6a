/*
 * Application object that publishes itself in gApp and on creation builds the shared helpers other
 * classes reach through it: name-based resource lookup, configuration, the HTTP task and an
 * initialized ImageLoader wrapped by FinalBitmap. It also holds string fields for the current user
 * and game, each starting as an empty string and changed only through its setter.
 */
package com.valmetor.app.base;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.tsz.afinal.FinalBitmap;

/**
 * 全局Application：保存配置、网络任务、图片加载器和当前会话的用户与游戏信息
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate and read statically by adapters, dialogs, widgets and services; it is null
	 * until the application has been created.
	 */
	public static BaseApplication gApp;

	public Resource resource;
	public AppConfig mAppConfig;
	public MyHttpTask mHttpTask;
	public ImageLoader mImageLoader;
	public FinalBitmap mFinalBitmap;

	private String UserID = "";
	private String UserName = "";
	private String GiftAd = "";
	private String IslocaldownLoad = "";
	private String GiftAdCode = "";
	private String Game_package = "";
	private String GameId = "";
	private String UpdateTxt = "";
	private String GameDownLoadUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		gApp = this;
		// The crash handler is installed first so exceptions thrown by the rest of the setup
		// already reach it.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		resource = new Resource();
		mAppConfig = new AppConfig(this);
		mHttpTask = new MyHttpTask(this);
		mImageLoader = ImageLoader.getInstance();
		// The loader is initialized with default configuration before FinalBitmap wraps it and
		// before any displayImage call made through Resource.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mFinalBitmap = new FinalBitmap(mImageLoader);
	}

	/**
	 * 按名字取本应用包里的资源id，并用ImageLoader加载图片
	 */
	public static class Resource {

		/**
		 * Resolves a resource by type and name in this package at run time; getIdentifier returns
		 * 0 when no such resource exists, and every getter below passes that 0 on.
		 */
		private int get(Context context, String name, String type) {
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		}

		public int getLayoutId(Context context, String name) {
			return get(context, name, "layout");
		}

		public int getId(Context context, String name) {
			return get(context, name, "id");
		}

		public int getDrawableId(Context context, String name) {
			return get(context, name, "drawable");
		}

		public int getAnimId(Context context, String name) {
			return get(context, name, "anim");
		}

		public int getStringId(Context context, String name) {
			return get(context, name, "string");
		}

		public int getDimenId(Context context, String name) {
			return get(context, name, "dimen");
		}

		public int getStyleId(Context context, String name) {
			return get(context, name, "style");
		}

		public int getColorId(Context context, String name) {
			return get(context, name, "color");
		}

		/** 加载网络图片，corner为圆角大小 */
		public void downLoaderImg(String url, ImageView imageView, Context context, int corner) {
			// bg_picture shows while loading and on failure; images are cached in memory and on
			// disk, and corner is the rounding radius in pixels.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(getDrawableId(context, "bg_picture"))
					.showImageOnFail(getDrawableId(context, "bg_picture"))
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(corner)).build();
			gApp.mImageLoader.displayImage(url, imageView, options);
		}

		/** 头部广告图片的显示参数 */
		public DisplayImageOptions downLoaderImgHead(Context context) {
			// Same placeholders and caching as downLoaderImg but no rounding; it only builds
			// options, and the caller passes them to displayImage.
			return new DisplayImageOptions.Builder()
					.showImageOnLoading(getDrawableId(context, "bg_picture"))
					.showImageOnFail(getDrawableId(context, "bg_picture"))
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getGiftAd() {
		return GiftAd;
	}

	public void setGiftAd(String giftAd) {
		GiftAd = giftAd;
	}

	public String getIslocaldownLoad() {
		return IslocaldownLoad;
	}

	public void setIslocaldownLoad(String islocaldownLoad) {
		IslocaldownLoad = islocaldownLoad;
	}

	public String getGiftAdCode() {
		return GiftAdCode;
	}

	public void setGiftAdCode(String giftAdCode) {
		GiftAdCode = giftAdCode;
	}

	public String getGame_package() {
		return Game_package;
	}

	public void setGame_package(String game_package) {
		Game_package = game_package;
	}

	public String getGameId() {
		return GameId;
	}

	public void setGameId(String gameId) {
		GameId = gameId;
	}

	public String getUpdateTxt() {
		return UpdateTxt;
	}

	public void setUpdateTxt(String updateTxt) {
		UpdateTxt = updateTxt;
	}

	public void setGameDownLoadUrl(String gameDownLoadUrl) {
		GameDownLoadUrl = gameDownLoadUrl;
	}
}
