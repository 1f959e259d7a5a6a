/*
 * Serves as the base for entity classes. It provides null-tolerant JSON getters and two response
 * parsers that fill a Result. getString treats a missing key or the text "null" as null, while the
 * numeric getters return -1 for a missing key. parseBaseBean reads only Flag and Msg. parseList
 * also maps each List element to the given class with Gson, but only when Flag is 1.
 */
package com.valmetor.app.eneity;

import com.google.gson.Gson;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.Result;
import com.valmetor.app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 8210283106026952335L;
	private String pingyin;

	public static String getString(JSONObject js, String key)
			throws JSONException {
		// The literal text "null" is treated the same as a missing key, so both give null.
		if (js.has(key) && !js.getString(key).equals("null")) {
			return js.getString(key);
		} else {
			return null;
		}
	}

	public static Integer getInt(JSONObject js, String key)
			throws JSONException {
		// Only a missing key gives -1. A key that is present with a non-numeric value throws
		// JSONException.
		if (js.has(key)) {
			return js.getInt(key);
		} else {
			return -1;
		}
	}

	public static Long getLong(JSONObject js, String key)
			throws JSONException {
		if (js.has(key)) {
			return js.getLong(key);
		} else {
			return -1L;
		}
	}

	public static Double getDouble(JSONObject js, String key)
			throws JSONException {
		if (js.has(key)) {
			return js.getDouble(key);
		} else {
			return -1d;
		}
	}

	public static Result<BaseBean> parseBaseBean(String JSONString)
			throws AppException {
		Result<BaseBean> result = new Result<BaseBean>();
		JSONTokener jsonParser = new JSONTokener(JSONString);
		try {
			// If the top-level JSON value is not an object, the cast throws, and that exception is
			// wrapped by AppException.e like any other failure.
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// Flag is read as a string and converted by StringUtils.toInt, with -1 passed as the
			// second argument.
			result.type = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
			result.msg = jsonObject.has("Msg") ? getString(jsonObject, "Msg")
					: "";
		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}

	public String getPingyin() {
		return pingyin;
	}

	public void setPingyin(String pingyin) {
		this.pingyin = pingyin;
	}

	public static <T> Result<T> parseList(String _post, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();
		// The list is non-null from the start, so a failed Flag check still yields an empty list
		// rather than null.
		result.list = new ArrayList<T>();
		JSONTokener jsonParser = new JSONTokener(_post);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			int Flag = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
			// Only Flag 1 fills the list. Any other value is copied into type, for example Flag
			// "0" gives type 0 and an empty list.
			if (Flag == 1) {
				result.type = 1;
				Gson gson = new Gson();
				if (jsonObject.has("List")) {
					JSONArray ja = (JSONArray) jsonObject.get("List");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject object = ja.getJSONObject(i);
						// Each element is converted back to text and deserialized by Gson into
						// classOfT.
						result.list.add(gson.fromJson(object.toString(), classOfT));
					}
				}
				if (jsonObject.has("Hash")) {
					result.Hash = getString(jsonObject, "Hash");
				}
				if (jsonObject.has("Msg")) {
					result.msg = getString(jsonObject, "Msg");
				}

			} else {
				result.type = Flag;
				if (jsonObject.has("Msg")) {
					result.msg = getString(jsonObject, "Msg");
				}
			}

		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}
}
