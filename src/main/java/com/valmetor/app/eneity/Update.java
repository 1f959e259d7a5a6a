/*
 * Parses a version-check reply into an Update holding the version code, version name, download
 * address and update log, all taken from the root's android object. Any failure is rethrown as
 * AppException, and an erro value other than "0" gives null instead of an object.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;
import com.valmetor.app.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Update implements Serializable {
	public final static String UTF8 = "UTF-8";
	public final static String NODE_ROOT = "oschina";
	
	private static final long serialVersionUID = 1L;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;
	
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getUpdateLog() {
		return updateLog;
	}
	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	
	/**
	 * Returns an Update only when StringUtils.isEquals finds the root's erro string equal to "0",
	 * and null otherwise. Every failure is caught as Exception and rethrown through
	 * AppException.e, including a null or empty argument, a root that is not an object, or a
	 * missing key.
	 */
	public static Update parse(String JSONString) throws IOException, AppException {
		Update update = null;
	        try {
	        	// Only one leading character is dropped when the trimmed text does not start with
	        	// '{'. So "x{...}" becomes "{...}", but "xy{...}" is not repaired and ends in
	        	// AppException.
	        	String jsonStr = JSONString.toString().trim();
	        	// 去掉开头不是'{'的首字符
	        	if(jsonStr.toString().charAt(0)!='{')
	        		jsonStr = jsonStr.substring(1, jsonStr.length());
	        	JSONTokener jsonParser = new JSONTokener(jsonStr);
				// The cast assumes an object at the top level. An array or a bare value throws
				// ClassCastException, which the catch below turns into AppException.
				JSONObject rootObject = (JSONObject)jsonParser.nextValue();
	            if(StringUtils.isEquals(rootObject.getString("erro"),"0"))
	            {
		            update = new Update();
	            	// All four keys inside android are required, and a missing one aborts with
	            	// AppException.
	            	JSONObject androidObject = (JSONObject) rootObject.get("android");
	            	update.setDownloadUrl(androidObject.getString("downloadUrl"));
					update.setUpdateLog(androidObject.getString("updateLog"));
					update.setVersionCode(androidObject.getInt("versionCode"));
					update.setVersionName(androidObject.getString("versionName"));
	            }
				return update;
			} 
	        // 异常处理
	        catch (Exception e) {
	            throw AppException.e(e);
	        }
	    }
}
