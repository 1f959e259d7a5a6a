/*
 * Wraps a request body in a JSON envelope of the form {"head":…,"body":…} and returns it as a
 * string. The head is built fresh on each call from device data read through Sysinfo and app data
 * from AppUtil, and both maps go through mapToJsonObject. Exceptions are printed and swallowed: if
 * building the body or the head fails, neither key has been added and the result is "{}".
 */
package com.valmetor.app.base;

import android.content.Context;

import com.valmetor.app.help.httpstream.Sysinfo;
import com.valmetor.app.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderUtil {
	/*
	 * 构建JSON请求数据，包含head和body
	 */
	public static String buildRequestData(Map<String, Object> bodyMap , Context context) {
		JSONObject dataJson = new JSONObject();
		try {
			JSONObject bodyJson = mapToJsonObject(bodyMap);
			Map<String, Object> headMap = buildHeadMap(
					new Sysinfo(context), context);
			JSONObject headJsonObject = mapToJsonObject(headMap);
			dataJson.put("head", headJsonObject);
			dataJson.put("body", bodyJson);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataJson.toString();
	}

	/*
	 * 构建请求数据中的head信息
	 */
	private static Map<String, Object> buildHeadMap(Sysinfo mSysinfo,
			Context context) {
		Map<String, Object> headMap = new HashMap<String, Object>();
		headMap.put("gameId", 148);
		
		String ui_entiretyChannel = AppUtil.getChannel(context);
		// The channel string must hold two '|'-separated parts, channel code then ad code; for
		// example "c1|a9" gives channel_code "c1" and ad_code "a9". Without a '|' reading channelParts[1]
		// throws, and buildRequestData swallows it, leaving no "head".
		String channelParts[] = ui_entiretyChannel.split("\\|");
		String Uuifchannel = channelParts[0];
		String ui_advertisementCode = channelParts[1];
		
		headMap.put("ad_code", ui_advertisementCode);
		headMap.put("channel_code", Uuifchannel);
		headMap.put("mogoo_sdk_version", "2.0");
		headMap.put("phone_type", mSysinfo.getModel());
		headMap.put("android_sdk_version", mSysinfo.getSdkVersion());
		headMap.put("imei", mSysinfo.getDeviceId());
		// Height comes first, so a height of 1920 and a width of 1080 give "1920*1080".
		headMap.put("screen_resolution", mSysinfo.getDisplayHeight() + "*" + mSysinfo.getDisplayWidth());
		headMap.put("network_type", String.valueOf(mSysinfo.getNetworkType()));
		headMap.put("last_login_ip", mSysinfo.getDeviceIpAddress());
		headMap.put("access_type", "1");
		headMap.put("game_version_name", AppUtil.getGameVersionName(context));
		headMap.put("game_version_code", AppUtil.getGameVersionCode(context));
		
		return headMap;
	}

	/*
	 * map集合转换成JSONObject
	 */
	private static JSONObject mapToJsonObject(Map<String, Object> map)
			throws JSONException {
		JSONObject jsonObject = new JSONObject();
		Set<String> keySet = map.keySet();
		// HashMap iteration order is unspecified, so the key order in the JSON text may not match
		// insertion order; Android's JSONObject.put with a null value removes the key, so null
		// entries are left out.
		for (String key : keySet) {
			jsonObject.put(key, map.get(key));
		}
		return jsonObject;
	}

}
