package com.valmetor.app.base;

import android.content.Context;

import com.valmetor.app.eneity.Article;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.GiveGifts;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.net.MgHttpClient;

import java.util.List;

/**
 * Thin synchronous wrapper over MgHttpClient; every call does network I/O on the calling thread,
 * so callers must stay off the UI thread.
 */
public class MyHttpTask {
	BaseApplication mApplication;
	
	MgHttpClient api;
	
	/**
	 * Package-private constructor, so only code in this package can create an instance; each
	 * instance owns its own MgHttpClient.
	 */
	MyHttpTask(BaseApplication app)
	{
		mApplication	=	app;
		
		api				=	new MgHttpClient();
	}
	
	
	/**
	 * 描述：登录
	 * @param uid
	 * @return
	 */
	public Object Login_Task(String uid) throws AppException 
	{

		// Each method forwards its argument unchanged and lets AppException from the client reach
		// the caller; nothing is caught or retried here.
		return api.Login_Task(uid);
	}
	//注册
	public Object register(String head) throws AppException 
	{

		return api.register(head);
	}
	//第三方登陆
	public UserTO loginOther(String type) throws AppException 
	{

		return api.loginOther(type);
	}
	//获取最新数据
	public Object getArticleCounts(String headJson) throws AppException 
	{

		return api.getArticleCounts(headJson);
	}
	/**
	 * 描述：点赞
	 * @param ID
	 * @return
	 */
	public Object userDZArticle(String ID) throws AppException 
	{

		return api.userDZArticle(ID);
	}
	
	/**
	 * 描述：踩
	 * @param ID
	 * @return
	 */
	public Object userBSArticle(String ID) throws AppException 
	{

		return api.userBSArticle(ID);
	}
	/**
	 * 描述：收藏
	 * @param ID
	 * @return
	 */
	public Object userStoreArticle(String ID) throws AppException 
	{

		return api.userStoreArticle(ID);
	} 
	/**
	 * 取消我的收藏
	 * @param ID
	 * @return
	 * @throws AppException
	 */
	public Object userCancelStoreArticle(String ID) throws AppException 
	{

		return api.userCancelStoreArticle(ID);
	} 
	
	//评论
	public Object comment(String head) throws AppException 
	{

		return api.comment(head);
	}
	//获取主页
	public Object getMainPage(String head) throws AppException 
	{

		return api.getMainPage(head);
	}
	//获取主页文章列表
	public Object getArticleList(String ID) throws AppException 
	{

		return api.getArticleList(ID);
	}
	//检测版本更新
		public Object checkVersionUpdate(String headJson,Context c) throws AppException 
		{

			return api.checkVersionUpdate(headJson,c);
		}
		//获取我的收藏列表
		public List<Article> getMyFavList(String headJson) throws AppException 
		{

			return api.getMyFavList(headJson);
		}
		/**
		 * 获取我的领取专区-可赠送的礼包
		 * @param uid
		 * @return
		 * @throws AppException
		 */
		public GiveGifts getGiveGiftList(String uid) throws AppException 
		{

			return api.getGiveGiftList(uid);
		}
		/**
		 * 获取我的礼包
		 * @param uid
		 * @return
		 * @throws AppException
		 */
		public GiveGifts getMyGiftList(String uid) throws AppException 
		{

			return api.getMyGiftList(uid);
		}
		/**
		 * 领取该游戏礼包
		 * @param cId  礼包ID
		 * @return
		 * @throws AppException
		 */
		public Gift appUserGetGiftBag(String cId) throws AppException 
		{

			return api.appUserGetGiftBag(cId);
		}
		/**
		 * 检测该用户是否拥有此礼包
		 * @param json
		 * @return
		 * @throws AppException
		 */
		public Gift appCheckUserGiftBag(String json) throws AppException 
		{

			return api.appCheckUserGiftBag(json);
		}
		/**
		 * 生成淘宝礼包
		 * @param json
		 * @return
		 * @throws AppException
		 */
		public Gift appTaoGiftBag(String json) throws AppException 
		{

			return api.appTaoGiftBag(json);
		}
		//搜索
		public List<Article> getSearchList(String headJson) throws AppException 
		{

			return api.getSearchList(headJson);
		}
		
		/**
		 * 获取最新攻略列表
		 * @param token
		 * @return
		 * @throws AppException
		 */
		public Object getNewArticalList(String token) throws AppException
		{
		  return api.getNewArticalList(token);
		}

		//获取游戏中心数据
		public Object getPackageInfo(String headJson,Context c) throws AppException 
		{

			return api.getPackageInfo(headJson,c);
		}
		
		
		/**
		 * 获取更多游戏
		 * @param headJson
		 * @return
		 * @throws AppException
		 */
		public Object getMoreGame(String headJson) throws AppException 
		{

			return api.getMoreGame(headJson);
		}
		
		
		/**
		 * 获取我的屏蔽列表
		 * @param token
		 * @return
		 * @throws AppException
		 */
		public Object getMyHideList(String token) throws AppException{
			return api.getMyHideList(token);
		}
		/**
		 * 获取banner
		 * @param token
		 * @return
		 * @throws AppException
		 */
		public Object InsertBanner(String token) throws AppException{
			return api.InsertBanner(token);
		}
		/**
		 * 添加领取礼包日志
		 * @param token
		 * @return
		 * @throws AppException
		 */
		public Object InsertGiftLog(String token) throws AppException{
			return api.InsertGiftLog(token);
		}
		/**
		 * 插入攻略日志
		 * @param token
		 * @return
		 * @throws AppException
		 */
		public Object InsertGongLvLog(String token) throws AppException{
			return api.InsertGongLvLog(token);
		}
		/**
		 * 获取子渠道广告
		 * @param channel
		 * @return
		 * @throws AppException
		 */
		public Object getChlidAd(String channel) throws AppException
		{
			return api.getChlidAd( channel);
		}
		/**
		 * 下载游戏插入日志
		 * 
		 * @throws AppException
		 */
		public Object InsertDownLoadGame(String json) throws AppException
		{
			return api.InsertDownLoadGame( json);
		}
}
