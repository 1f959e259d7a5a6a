/*
 * Parses a reply listing app records into PackageInfo objects, each with an appId and a package
 * name, and as a side effect stores body.appTime in the shared application configuration. Fields
 * are public and are also exposed through getters and setters.
 */
package com.valmetor.app.eneity;

import android.content.Context;

import com.valmetor.app.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类  说: 包  
 */
public class PackageInfo {
	public String appId;// id
	public String appTimel;
	public String packageName;// 包名
	
	/**
	 * @return appId
	 */
	public String getAppId() {
		return appId;
	}
	
	/**
	 * @param appId 要设置的 appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * @param packageName 要设置的 packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Returns a List<PackageInfo> as Object. appTime is saved in BaseApplication.gApp.mAppConfig
	 * before appList is read, so it is kept even if the list fails later. A JSONException is
	 * printed, not thrown: the caller gets whatever entries were added before the failure,
	 * possibly none. The context argument is not read.
	 */
	public static Object parse(String json,Context context) {
		System.out.println("\u5305\u7684json\u6570\u636e:"+json);
		List<PackageInfo> list = new ArrayList<PackageInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject body = jsonObject.getJSONObject("body");
			String appTime = body.getString("appTime");
			BaseApplication.gApp.mAppConfig.set("appTime", appTime);
			JSONArray appList = body.getJSONArray("appList");
			for (int i = 0; i < appList.length(); i++) {
				PackageInfo packageInfo = new PackageInfo();
				JSONObject appObject = appList.getJSONObject(i);
				packageInfo.setAppId(appObject.getString("appId"));
				packageInfo.setPackageName(appObject.getString("packageName"));
				list.add(packageInfo);
			}
		} catch (JSONException e) {
			System.out.println(e.getMessage());
		}
		return list;
	}

	@Override
	public String toString() {
		return "";
	}
}
