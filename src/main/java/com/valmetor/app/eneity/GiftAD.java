/*
 * Holds the download details of a gift's game: URL, version name, APK size and a flag saying
 * whether a URL exists. The static parse builds it from a JSON object whose boolean hasUrl decides
 * whether the nested data object is read.
 */
package com.valmetor.app.eneity;

import android.text.TextUtils;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包下载
 * ***/
public class GiftAD {
	   private String download_url;//游戏下载地址
	   private String game_version_name;//游戏版本号
	   private String apk_size;//游戏大小
	   /**
	    * Mirrors hasUrl from the response; when false, the three string fields stay null.
	    */
	   private boolean hasUrl;//是否存在链接地址
	   
	   public String getDownload_url() {
		return download_url;
	   }

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public String getGame_version_name() {
			return game_version_name;
		}

		public void setGame_version_name(String game_version_name) {
			this.game_version_name = game_version_name;
		}

		public String getApk_size() {
			return apk_size;
		}

		public void setApk_size(String apk_size) {
			this.apk_size = apk_size;
		}
		
		public boolean isHasUrl() {
			return hasUrl;
		}

		public void setHasUrl(boolean hasUrl) {
			this.hasUrl = hasUrl;
		}

		public static GiftAD parse(String str) throws AppException{
			// Null or empty input returns null instead of an object.
			if(TextUtils.isEmpty(str)){
				return null;
			}
			GiftAD giftAD = null;
			try {
				// Created before any parsing, so every non-empty input returns an instance even
				// when the JSON is malformed.
				giftAD = new GiftAD();
				JSONObject jsonObject = new JSONObject(str);
				// hasUrl is required; if it is missing, JSONException is caught below and the
				// instance keeps hasUrl false.
				boolean hasUrl = jsonObject.getBoolean("hasUrl");
				if(!hasUrl){
					//url不存在
					giftAD.setHasUrl(hasUrl);
				}else{
					//url存在
					giftAD.setHasUrl(hasUrl);
					// data and its three keys are read only when hasUrl is true; a missing key
					// raises JSONException, and fields set before it keep their values.
					JSONObject data = jsonObject.getJSONObject("data");
					String download_url = data.getString("download_url") == null ?"":data.getString("download_url");
					String game_version_name = data.getString("game_version_name") == null ?"":data.getString("game_version_name");
					String apk_size = data.getString("apk_size") == null ?"":data.getString("apk_size");
					giftAD.setDownload_url(download_url);
					giftAD.setGame_version_name(game_version_name);
					giftAD.setApk_size(apk_size);
				}
			} catch (JSONException e) {
				// Errors are printed and swallowed, so the caller cannot tell a parse failure from
				// an empty result.
				e.printStackTrace();
			}
			return giftAD;
		}
		
}
