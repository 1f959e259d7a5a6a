/*
 * Reads device facts through a stored Context: model and SDK level from Build, device id and
 * network type from system services, screen size from display metrics and an IPv4 address from the
 * network interfaces.
 */
package com.valmetor.app.help.httpstream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 请求头里的设备信息
 */
public class Sysinfo {
	private Context mContext;

	public Sysinfo(Context context) {
		mContext = context;
	}

	/** 手机型号 */
	public String getModel() {
		return Build.MODEL;
	}

	/** 系统SDK版本号 */
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** 设备号(IMEI)，取不到时为null */
	public String getDeviceId() {
		return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * Pixels under the current configuration, so width and height swap when the screen rotates.
	 */
	public int getDisplayHeight() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public int getDisplayWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/** 当前网络类型(ConnectivityManager.TYPE_*)，无网络时为-1 */
	public int getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	/** 本机第一个非回环的IPv4地址，没有时为空串 */
	public String getDeviceIpAddress() {
		try {
			// Interfaces and addresses are scanned in the order the system lists them; IPv6 and
			// loopback are skipped, and any failure, such as a SocketException, is printed and
			// gives the empty result.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
