/*
 * Extracts the response_code string from a reply's res_info object into a ResponseCode.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用于解析返回码
 */
public class ResponseCode extends BaseBean{
   
	private static final long serialVersionUID = 1L;
	private String response_code;

	public String getResponse_code() {
		return response_code;
	}

	public void setResponse_code(String response_code) {
		this.response_code = response_code;
	}
		
	/**
	 * Always returns a non-null ResponseCode, typed as Object. The code stays null if
	 * res_info.response_code is absent or JSON null, if the text is not JSON, or if it lacks
	 * res_info; those errors are printed, not thrown.
	 */
	public static Object parse(String json) throws AppException {
		  ResponseCode reCode = new ResponseCode();
		  try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject reinfoObject = jsonObject.getJSONObject("res_info");
			  if(!reinfoObject.isNull("response_code")){
		       reCode.setResponse_code(reinfoObject.getString("response_code"));
			  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reCode;
	}
}
