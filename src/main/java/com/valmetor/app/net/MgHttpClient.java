/*
 * Sends HTTP requests to the app's server and turns the replies into entity objects. Each endpoint
 * method builds a URL from URLs, sends a text body through doPost(String, String), and hands the
 * reply text to a parser such as UserTO.parse or Article.parse, while the statistics methods
 * return the raw text. doPost(String, String) builds a fresh client with timeouts for every call
 * and sends the static JSSESSID as a session cookie when it is set. doGet and the form-based
 * doPost instead reuse the instance's shared client. A non-200 reply comes back as an "Error
 * Response: ..." string rather than an exception, so parsers receive that text too.
 */
package com.valmetor.app.net;

import android.content.Context;

import com.valmetor.app.base.AppException;
import com.valmetor.app.eneity.Article;
import com.valmetor.app.eneity.ArticleCounts;
import com.valmetor.app.eneity.ArticlePop;
import com.valmetor.app.eneity.GameHelper;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.GiftAD;
import com.valmetor.app.eneity.GiveGifts;
import com.valmetor.app.eneity.MoreGame;
import com.valmetor.app.eneity.PackageInfo;
import com.valmetor.app.eneity.ResponseCode;
import com.valmetor.app.eneity.ResponseTo;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.eneity.VerInfoTo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求
 * 
 */
public class MgHttpClient {

	/**
	 * Used only by doGet and the form-based doPost; it has default settings and is not shut down
	 * here, unlike the per-call client in doPost(String, String).
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();

	/**
	 * Static, so one session id is shared by every instance; when non-null it is sent as the
	 * JSESSIONID cookie on each doPost(String, String) request.
	 */
	public static String JSSESSID = null;
	  
	public String doGet(String url, Map<String, Object> params)
			throws UnsupportedEncodingException {
		String paramStr = "";
		// Each entry adds "&key=value", and the first "&" is later swapped for "?": {a="1", b="x
		// y"} appends "?a=1&b=x+y", in the map's iteration order. Values are cast to String
		// outside the try, so a non-String value throws ClassCastException to the caller.
		Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			String val = (String) entry.getValue();
			paramStr += "&" + URLEncoder.encode(key) + "=" + URLEncoder.encode(
							val, "utf-8");
		}
		// An empty map leaves the URL unchanged.
		if (!paramStr.equals("")) {
			paramStr = paramStr.replaceFirst("&", "?");
			url += paramStr;
		}
		HttpGet httpRequest = new HttpGet(url);
		String strResult;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only status 200 yields the body. Any other status returns its status line as text,
			// and a network error returns the exception message, so callers must tell errors from
			// data by the content.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		} catch (IOException e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		} catch (Exception e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		}
		return strResult;
	}

	public String doPost(String url, List<NameValuePair> params) {

		HttpPost httpRequest = new HttpPost(url);

		String strResult;
		try {
			// Encodes the pairs as a UTF-8 form body; a failure here is caught below like a
			// network error.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		} catch (IOException e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		} catch (Exception e) {
			strResult = e.getMessage().toString();
			e.printStackTrace();
		}
		return strResult;
	}

	public String doPost(String url, String header) throws AppException {
		// http client
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both timeouts are in milliseconds, so connecting and each socket read may wait up to 20
		// seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// follow redirects
		HttpClientParams.setRedirecting(httpParams, true);

		// set user agent
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);

		// This new client carries the settings above; it hides the shared field and is shut down
		// in the finally block.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpRequest = null;
		String strResult;
		try
        {
			httpRequest = new HttpPost(url);
			
			// MgContentProducer writes header as UTF-8 text only when the request is sent.
			MgContentProducer data = new MgContentProducer(header);
			HttpEntity entity = new EntityTemplate(data);
			httpRequest.setEntity(entity);
		     if(JSSESSID!=null){
		    	 httpRequest.setHeader("Cookie", "JSESSIONID="+JSSESSID); //添加头中的cookies 
		     }
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
			}
        } catch (ConnectTimeoutException e)
        {
        	 // ConnectTimeoutException is an IOException, so it must be caught before the general
        	 // IOException clause. Both clauses wait one second, then wrap the error in
        	 // AppException for the caller.
        	 try {
  				Thread.sleep(1000);
  			} catch (InterruptedException ex) {
  				// Restores the interrupt flag that sleep cleared, so code further up the stack can
  				// still see the interruption.
  				Thread.currentThread().interrupt();
  			}
        	e.printStackTrace();
        	throw AppException.e(e);
        }
        catch (IOException e)
        {
        	 try {
     			Thread.sleep(1000);
     		} catch (InterruptedException ex) {
     			Thread.currentThread().interrupt();
     		}
        	e.printStackTrace();

        	throw AppException.e(e);
        }
        finally
        {
        	// Runs on success and failure: aborting the request and shutting down this call's
        	// connection manager releases its connection, since this client is not reused.
        	httpRequest.abort(); 
        	httpClient.getConnectionManager().shutdown();
        }
		return strResult;
	}
     
	/**
	 * 登录
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object Login_Task(String header) throws AppException {
		// Login_Task and loginOther post to the same login endpoint and both parse with
		// UserTO.parse; only their declared return types differ.
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserLogin.ph";
		
		String jsonStr = doPost(retString, header);

		return UserTO.parse(jsonStr);
	}
	
	
	/**
	 * 注册
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object register(String header) throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appSaveRegisterUser.ph";
		
		String jsonStr = doPost(retString, header);

		return ResponseTo.parse(jsonStr);
	}
	
	/**
	 * 第三方登录
	 * @return 
	 * @throws AppException
	 */
	public UserTO loginOther(final String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserLogin.ph";
		
		String jsonStr = doPost(retString, header);
		return UserTO.parse(jsonStr);
	}
 
	/**
	 * 获取被赞、点击、收藏数
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object getArticleCounts(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appGetArticleBaseCount.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ArticleCounts.parse(jspnstr);
	}
	
	
	/**
	 * 赞
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object userDZArticle(String header) throws AppException {
		// The calls from here through comment all parse their reply with ResponseCode.parse, so
		// they share one result shape.
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserDZArticle.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ResponseCode.parse(jspnstr);
	}
	
	
	/**
	 * 踩
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object userBSArticle(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserBSArticle.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ResponseCode.parse(jspnstr);
	}
	
	/**
	 * 收藏
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object userStoreArticle(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserStoreArticle.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ResponseCode.parse(jspnstr);
	}
	
	
	/**
	 * 取消收藏
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object userCancelStoreArticle(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserCancelStoreArticle.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ResponseCode.parse(jspnstr);
	}
	
	
	/**
	 * 评论
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object comment(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserComment.ph";
		
		String jspnstr = doPost(retString, header);
		
		return ResponseCode.parse(jspnstr);
	}
	
	
	/**
	 * 获取主页数据
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object getMainPage(String header) throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appHomePageList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return GameHelper.parse(jspnstr);
	}
	
	public Object getArticleList(String header)throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appArticleList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Article.parse(jspnstr);
	}
	
	
	/**
	 * 版本更新检测
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object checkVersionUpdate(String header,Context c)throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/android/appVersionUpdateInfo.ph";
			
		return VerInfoTo.parse(doPost(retString, header));
	}
	
	/**
	 * 获取我的收藏列表
	 * @return
	 * @throws AppException 
	 */
	public List<Article> getMyFavList(String header) throws AppException{
		// Favorites are read from the android path, while getMyHideList reads a same-named path
		// under article and parses with ArticlePop instead of Article.
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserFavoriteList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Article.parse(jspnstr);
	}
	
	/**
	 * 获取可领取的礼包列表
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public GiveGifts getGiveGiftList(String header)throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appGiftBagPageContentList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return GiveGifts.parse(jspnstr);
	}
	
	/**
	 * 获取用户已领取的礼包列表
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public GiveGifts getMyGiftList(String header)throws AppException{
		// Uses the same GiveGifts parser as getGiveGiftList; only the endpoint differs.
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserGiftBagList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return GiveGifts.parse(jspnstr);
	}
	
    /**
     * 领取礼包
     * @param header
     * @return
     * @throws AppException
     */
	public Gift appUserGetGiftBag(String header)throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appUserGetGiftBag.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Gift.parse(jspnstr);
	}
	
	/**
	 * 检查用户礼包
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Gift appCheckUserGiftBag(String header)throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appCheckUserGiftBag.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Gift.parse(jspnstr);
	}
	
	/**
	 * 淘号 
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Gift appTaoGiftBag(String header)throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appRandomGiftBagCodeList.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Gift.parse(jspnstr);
	}
	
	
	/**
	 * 搜索
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public List<Article> getSearchList(String header) throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/android/appQueryArticle.ph";
		
		String jspnstr = doPost(retString, header);
		
		return Article.parse(jspnstr);
	}
	
	/**
	 * 最新攻略
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object getNewArticalList(String header) throws AppException {
		String retString = URLs.API_BASE_URL
				+ "/helperService/article/latestArticleList.ph";
		String jspnstr = doPost(retString, header);
		// Uses ArticlePop.newparse, whereas getMyHideList uses ArticlePop.parse.
		return ArticlePop.newparse(jspnstr);
	}
	public Object getPackageInfo(String header,Context c) throws AppException {
		String retString = URLs.API_BASE_URL
				+ "/helperService/article/allPackageListByTime.ph";
		String jspnstr = doPost(retString, header);
		// PackageInfo.parse receives the Context along with the reply text.
		return PackageInfo.parse(jspnstr,c);
	}
	/**
	 * 更多好游
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object getMoreGame(String header) throws AppException{
		String retString = URLs.API_BASE_URL + "/helperService/article/moreAppList.ph";
		String jspnstr = doPost(retString, header);
		
		return MoreGame.parse(jspnstr);
	}
	/**
	 * 偷偷看
	 * @param header_hide
	 * @return
	 * @throws AppException
	 */
	public Object getMyHideList(String header_hide)throws AppException {
		String retString = URLs.API_BASE_URL + "/helperService/article/appUserFavoriteList.ph";

		String jspnstr = doPost(retString, header_hide);
		return ArticlePop.parse(jspnstr);
	}
	
	/**
	 * 刷新推广游戏包名接口
	 * 
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object InsertBanner(String header) throws AppException {
		// This statistics call and those below return the raw reply text without parsing,
		// including any "Error Response: ..." string.
		String retString = URLs.STAT_BANNER_URL;
		return doPost(retString, header);
	}

	/**
	 * 获取banner游戏图标接口
	 * 
	 * @param channel
	 * @return
	 * @throws AppException
	 */
	public Object getChlidAd(String channel) throws AppException {
		// GAME_URL ends in "?", so this builds a query such as "...?chlid_ads=<channel>". The
		// channel is appended as is, and the request body is empty.
		String retString =  URLs.GAME_URL + "chlid_ads=" + channel;
		String jspnstr = doPost(retString, "");
		return GiftAD.parse(jspnstr);
	}

	/**
	 * 点击游戏统计接口
	 * 
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object InsertGiftLog(String header) throws AppException {
		String retString =  URLs.STAT_GIFT_URL;
		return doPost(retString, header);
	}

	/**
	 * 功略下载统计接口
	 * 
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object InsertGongLvLog(String header) throws AppException {
		String retString = URLs.STAT_GONGLV_DOWNLOAD_URL;
		return doPost(retString, header);
	}
	
	/**
	 * 游戏下载统计接口
	 * 
	 * @param header
	 * @return
	 * @throws AppException
	 */
	public Object InsertDownLoadGame(String header) throws AppException {
		String retString = URLs.STAT_GAME_DOWNLOAD_URL;
		return doPost(retString, header);
	}
	
	/**
	 * Adapts a String to ContentProducer so that EntityTemplate can stream it as the request body.
	 */
	class MgContentProducer implements ContentProducer 
	{
        private String data;
		
		public MgContentProducer(String s){
			data = s;
		}
		
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			// Encodes data as UTF-8. flush pushes out the encoder's buffered bytes, and close then
			// also closes the stream passed in.
			Writer writer = new OutputStreamWriter(outstream, "UTF-8"); 
			writer.write(data);
			writer.flush();
			writer.close();
		}
	}
}
