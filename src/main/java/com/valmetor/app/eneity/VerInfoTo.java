/*
 * Parses a version-update reply into a VerInfoTo. Its public fields hold the new version's name,
 * number, app name, download address, size, checksum and two update flags, all taken from
 * body.versionUpdateInfo.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类  说: 检测版本更新对象
 */
public class VerInfoTo {

	public String version_name; // 版本号
	public String app_name; // 应用名称
	public String app_download_url; // 下载地址
	public boolean is_update;// 是否更新
	public String apk_md5;
	public boolean is_force_update;// 是否强制更新
	public String apk_size;// apk大小
	public int app_version;

	/**
	 * Returns null unless body.versionUpdateInfo is present and not JSON null. A JSONException
	 * before that point also gives null, while one after it returns the object filled so far.
	 * Absent keys keep Java defaults: null strings, false flags and 0 for app_version.
	 */
	public static Object parse(String retString) throws AppException {
		System.out.println("\u7248\u672c\u66f4\u65b0\uff1a"+"json----" + retString);
		VerInfoTo verInfo = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(retString);
			if(!jsonObject.isNull("body")){
			 JSONObject body = jsonObject.getJSONObject("body");
			 if(!body.isNull("versionUpdateInfo")){
				JSONObject info = body.getJSONObject("versionUpdateInfo");
				 verInfo = new VerInfoTo();
				if(!info.isNull("version_name")){
					verInfo.version_name = info.getString("version_name");// 版本
				}
				if(!info.isNull("app_name")){
					verInfo.app_name = info.getString("app_name");// 程序名称
				}
				if(!info.isNull("app_download_url")){
					verInfo.app_download_url = info.getString("app_download_url");// 下载地址
				}
				if(!info.isNull("is_update")){
					// Only the value 1 turns the flag on; 0, 2 or any other integer leaves it
					// false.
					int iu = info.getInt("is_update");
					if (iu == 1)
						verInfo.is_update = true;// 是否升级
					else
						verInfo.is_update = false;
				}
				
				if(!info.isNull("apk_md5")){
					verInfo.apk_md5 = info.getString("apk_md5");// MD5加码验证
				}
				if(!info.isNull("is_force_update")){
					// The same rule as for is_update applies: only 1 marks a forced update.
					int iu = info.getInt("is_force_update");
					if (iu == 1)
						verInfo.is_force_update = true;// 是否强制更新
					else
						verInfo.is_force_update = false;
				}
				
				if(!info.isNull("apk_size")){
					verInfo.apk_size = info.getString("apk_size");// apk大小
				}
				if(!info.isNull("app_version")){
					verInfo.app_version = info.getInt("app_version");// 版本号
				}
			  }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return verInfo;
	}

}
