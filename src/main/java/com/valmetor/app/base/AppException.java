/*
 * Turns low-level exceptions into one of eleven type codes and shows a toast for each type, and
 * also acts as an uncaught-exception handler. Callers wrap a caught exception with e(), which
 * picks the type by testing the exception class in a fixed order. They later call makeToast() to
 * show the message for that type. An instance from getAppExceptionHandler() keeps the default
 * handler present at its creation, and uncaughtException() tries handleException() first, passing
 * the crash on only when that returns false.
 */
package com.valmetor.app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/** app异常捕获. */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
	private static final long serialVersionUID = 1L;
	
	private static final boolean Debug = true;
	/**
	 * Each type code is distinct, and makeToast() has a case for every one. An instance with any
	 * other type shows nothing, such as the handler instance, whose type stays 0.
	 */
	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_TIME_OUT = 0x02;
	public static final byte TYPE_HTTP_CODE = 0x03;
	public static final byte TYPE_HTTP_ERROR = 0x04;
	public static final byte TYPE_XML = 0x05;
	public static final byte TYPE_IO = 0x06;
	public static final byte TYPE_RUN = 0x07;
	public static final byte TYPE_REFRESH=0x08;
	public static final byte TYPE_JSON=0x09;
	public static final byte TYPE_NULL=0x0A;
	public static final byte TYPE_DEFINE=0x0B;
	
	private String reason;//原因
	private int code;//HTTP返回CODE
	private byte type;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * The default handler is read once here, so a handler installed later is not chained.
	 */
	private AppException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public int getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code ;
	}
	private AppException(byte type, Exception excp,String reason) {
		super(excp);
		this.type = type;
		this.reason = reason ;
	}

	public void showText(Context ctx,String txt){
		// The toast view is a layout looked up by name at runtime. Its progress bar is hidden so
		// only the message shows, placed 50 pixels above the bottom.
		View toastRoot = LayoutInflater.from(ctx.getApplicationContext()).inflate(BaseApplication.gApp.resource.getLayoutId(ctx, "loading_dialog"), null);
		TextView message =(TextView) toastRoot.findViewById(BaseApplication.gApp.resource.getId(ctx, "text1"));
		ProgressBar progress=(ProgressBar)toastRoot.findViewById(BaseApplication.gApp.resource.getId(ctx, "progress"));
		progress.setVisibility(View.GONE);
		message.setText(txt);
		Toast toastStart = new Toast(ctx);
		toastStart.setGravity(Gravity.BOTTOM, 0, 50);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(toastRoot);
		toastStart.show();
	}
	
	public void makeToast(Context ctx) {
		switch (getType()) {
		case TYPE_HTTP_CODE:
			showText(ctx,String.format("网络异常，错误码：%d", getCode()));
			break;
		case TYPE_HTTP_ERROR:
			showText(ctx,"网络异常，请稍后再试");
			break;
		case TYPE_NETWORK:
			showText(ctx,"网络连接失败，请检查网络设置");
			break;
		case TYPE_TIME_OUT:
			showText(ctx,"读取数据超时，请稍后再试");
			break;
		case TYPE_XML:
			showText(ctx,"返回数据有误(XML)");
			break;
		case TYPE_JSON:
			showText(ctx,"返回数据有误(JSON)");
			break;
		case TYPE_IO:
			showText(ctx,"读取文件失败");
			break;
		case TYPE_RUN:
			showText(ctx,"应用程序运行时异常");
			break;
		case TYPE_NULL:
			showText(ctx,"输入参数值非法");
			break;
		case TYPE_REFRESH:
			showText(ctx,"刷新界面时失败");
			break;
		case TYPE_DEFINE:
			showText(ctx,"连接超时..");
			break;
		}
	}

	/**
	 * This is the only factory that sets code. For example, http(404) gives TYPE_HTTP_CODE and a
	 * toast ending in 404, while other types keep code 0.
	 */
	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	private static AppException http(Exception excp) {
		return new AppException(TYPE_HTTP_ERROR, 0, excp);
	}

	private static AppException timeout(Exception excp) {
		return new AppException(TYPE_TIME_OUT, 0, excp);
	}

	/**
	 * UnknownHostException and ConnectException are IOExceptions, so they are tested first to be
	 * reported as network failures rather than file errors.
	 */
	private static AppException io(Exception excp) {
		if (excp instanceof UnknownHostException
				|| excp instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, excp);
		} else if (excp instanceof IOException) {
			return new AppException(TYPE_IO, 0, excp);
		}
		return run(excp);
	}

	private static AppException xml(Exception excp) {
		return new AppException(TYPE_XML, 0, excp);
	}

	public static AppException json(Exception excp) {
		return new AppException(TYPE_JSON, 0, excp);
	}

	/**
	 * A SocketException that is not a timeout, or any other unmatched class, falls through to
	 * TYPE_HTTP_ERROR.
	 */
	private static AppException network(Exception excp) {
		if (excp instanceof UnknownHostException
				|| excp instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, excp);
		} else if (excp instanceof HttpException) {
			return http(excp);
		} else if (excp instanceof InterruptedIOException) {
			return timeout(excp);
		}
		return http(excp);
	}

	private static AppException _null(Exception excp){
		return new AppException(TYPE_NULL, 0, excp);
	}
	private static AppException run(Exception excp) {
		return new AppException(TYPE_RUN, 0, excp);
	}
	public static AppException refresh(Exception excp){
		return new AppException(TYPE_REFRESH, 0, excp);
	}
	
	/**
	 * Order matters. ConnectTimeoutException and SocketTimeoutException (a read timeout) are
	 * InterruptedIOExceptions, which are IOExceptions. Routed through network() they become
	 * TYPE_TIME_OUT. If they fell to the IOException branch below, they would become TYPE_IO.
	 */
	public static AppException e(Exception excp) {
		if (excp instanceof ConnectTimeoutException
				|| excp instanceof SocketTimeoutException) {
			return network(excp);
		}
		if (excp instanceof UnknownHostException
				|| excp instanceof ConnectException) {
			return network(excp);
		} else if (excp instanceof HttpException
				|| excp instanceof SocketException) {
			return network(excp);
		} else if (excp instanceof JSONException) {
			return json(excp);
		} else if (excp instanceof XmlPullParserException) {
			return xml(excp);
		} else if (excp instanceof NullPointerException) {
			return _null(excp);
		} else if (excp instanceof FileNotFoundException
				|| excp instanceof IOException) {
			// This branch is reached only after the network classes above, so io() turns these
			// into TYPE_IO. For example, a FileNotFoundException yields TYPE_IO.
			return io(excp);
		}
		// Anything unmatched, such as an IllegalStateException, becomes TYPE_DEFINE with its
		// message as reason. makeToast() shows a fixed connection-timeout text for it, not the
		// reason.
		return e(excp, excp.getMessage());
	}
	public static AppException e(Exception excp,String reason) {
		return new AppException(TYPE_DEFINE, excp, reason);
	}
	
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When handleException() returns true the crash is swallowed. Otherwise the saved default
		// handler, if there is one, receives it.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private boolean handleException(Throwable ex) {
		boolean flag = false;
		if (ex == null) {
			return flag;
		}
		// IllegalArgumentException is itself a RuntimeException, so this branch must come first.
		// These three only close the current activity, while any other RuntimeException exits the
		// app, and checked exceptions and Errors return false.
		if (ex instanceof NullPointerException
				|| ex instanceof IndexOutOfBoundsException
				|| ex instanceof IllegalArgumentException) {
			AppManager.getAppManager().finishActivity(
					AppManager.getAppManager().currentActivity());
			flag = true;
		} else if (ex instanceof RuntimeException) {
			AppManager.getAppManager().AppExit();
			flag = true;
		}
		return flag;
	}
}
