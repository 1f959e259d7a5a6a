/*
 * Translates a numeric result code from the server into a Chinese message for display. Codes 100
 * and 106 map to the same text, and any code not listed, such as 8 or -1, falls to the default
 * undefined-error message.
 */
package com.valmetor.app.base;

public class ErrorMsg {

	public static String getErrorMsg(int code) {
		String msg = "";
		switch (code) {
		case 0:
			msg = "调用成功";
			break;
		case 1:
			msg = "接口调用方法不符合要求，请采用POST调用";
			break;
		case 2:
			msg = "接口使用未授权，请检查参数中是否存在有效的hash值";
			break;
		case 3:
			msg = "接口使用授权验证不合法，请检查参数的hash值是否有效合法";
			break;
		case 4:
			msg = "POST中没有声明要调用的API";
			break;
		case 5:
			msg = "参数值不能为null";
			break;
		case 6:
			msg = "用户没有登录";
			break;
		case 7:
			msg = "返回数据集太多";
			break;
		case 100:
			msg = "用户不存在";
			break;
		case 101:
			msg = "用户密码错误";
			break;
		case 102:
			msg = "用户已存在";
			break;
		case 103:
			msg = "邮箱已被他人使用";
			break;
		case 104:
			msg = "邮箱不存在";
			break;
		case 105:
			msg = "手机号或邮箱已被他人使用";
			break;
		case 106:
			msg = "用户不存在";
			break;
		case 303:
			msg = "缺少此用户";
			break;
		case 350:
			msg = "帐号与密码不存在";
			break;
		// Every unlisted code returns this text, so the method never returns null.
		default:
			msg = "未定义错误";
			break;
		};
		return msg;
	}

}
