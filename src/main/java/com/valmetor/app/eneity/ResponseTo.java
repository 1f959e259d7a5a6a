/*
 * Reads res_info.response_code and res_info.response_msg from the registration reply into a
 * ResponseTo, which callers receive as Object and must cast.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册返回码与提示信息的对象
 */
public class ResponseTo {
	public String response_code;//返回码
	public String response_msg;// 返回信息
		
	/**
	 * @return response_code
	 */
	public String getResponse_code() {
		return response_code;
	}
	
	/**
	 * @param response_code 要设置的 response_code
	 */
	public void setResponse_code(String response_code) {
		this.response_code = response_code;
	}
	
	/**
	 * @return response_msg
	 */
	public String getResponse_msg() {
		return response_msg;
	}
	
	/**
	 * @param response_msg 要设置的 response_msg
	 */
	public void setResponse_msg(String response_msg) {
		this.response_msg = response_msg;
	}

	/**
	 * Bad JSON does not raise an exception here: the JSONException is printed and the partly
	 * filled object is returned. res_info, response_code and response_msg are each optional. So {}
	 * gives an object with both fields null, and {"res_info":{"response_code":"1"}} gives code "1"
	 * with a null message.
	 */
	public static Object parse(String retString)  throws AppException { 	
		System.out.println("\u6ce8\u518cjson \uff1a"+retString);
		ResponseTo response = new ResponseTo();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(retString);
			if(!jsonObject.isNull("res_info")){
			 JSONObject info = jsonObject.getJSONObject("res_info");
			 if(!info.isNull("response_code")){
			   response.setResponse_code(info.getString("response_code"));
			 }
			 if(!info.isNull("response_msg")){
			   response.setResponse_msg(info.getString("response_msg"));
			 }
			}
		} catch (JSONException e) {
			e.printStackTrace();			
		}
		return response;
	}
}
