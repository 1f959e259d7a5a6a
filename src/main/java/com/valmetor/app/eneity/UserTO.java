/*
 * Turns a login reply into a UserTO after three gates: the text must be non-empty,
 * res_info.response_code must equal "00000", and a body object must be present. Past these gates
 * it copies body.code and body.msg, and when code is also "00000" it copies the token, name, id
 * and icon from body.userInfo. A failed gate returns null, while later errors are printed and
 * leave a partly filled object.
 */
package com.valmetor.app.eneity;

import android.text.TextUtils;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类  说: 登录返回的数据  
 */
public class UserTO {
	private String userType; // 用户类型
	private String userId; // 用户id
	private String username; // 用户名
	private String token; // 用户token
	private String userIcon; // 头像
	private String code;// 返回参数编码
	private String msg;// 返回参数消息
	
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Null means the reply failed one of the gates, for example a response_code of "10001" or an
	 * empty string. A non-null result can still be a failed login: a body.code other than "00000"
	 * gives an object with only code and msg set, and a missing code key returns the object with
	 * every field null.
	 */
	public static UserTO parse (String json) throws AppException{
		JSONObject jsonObject = null;
		JSONObject jsonInfo = null;
		String response_code = null;
		if(!TextUtils.isEmpty(json)){
			try {
				jsonObject = new JSONObject(json);
				jsonInfo = jsonObject.getJSONObject("res_info");
				response_code = jsonInfo.getString("response_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// jsonInfo stays null when parsing failed before res_info was read, so this check also
		// covers empty or malformed text.
		if (jsonInfo == null || TextUtils.isEmpty(response_code) || !"00000".equals(response_code)) {
			return null;
		}
		JSONObject jsonBody = null;
		try {
			jsonBody = jsonObject.getJSONObject("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonBody == null) {
			return null;
		}
		UserTO user = null;
		try {
			user = new UserTO();
			user.setCode(jsonBody.getString("code"));
			user.setMsg(jsonBody.getString("msg"));
			// userInfo is read only on success. A missing or JSON null key gives an empty string.
			if ("00000".equals(user.getCode())) {
				// A missing userInfo throws here, which leaves code and msg set but the user
				// fields null.
				JSONObject jsonUser = jsonBody.getJSONObject("userInfo");
				user.setToken(jsonUser.isNull("token") ? "" : jsonUser.getString("token"));
				user.setUsername(jsonUser.isNull("username") ? "" : jsonUser.getString("username"));
				user.setUserId(jsonUser.isNull("userId") ? "" : jsonUser.getString("userId"));
				user.setUserIcon(jsonUser.isNull("userIcon") ? "" : jsonUser.getString("userIcon"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
