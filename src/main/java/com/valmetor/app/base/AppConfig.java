/*
 * Keeps string key-value settings in a properties file named config inside the app's private
 * config directory, and also defines shared storage paths and link-type strings. Every get, set or
 * remove reloads the whole file through get(). Set and remove then write the full set of keys back
 * through setProps(), so each change rewrites every key.
 */
package com.valmetor.app.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
	
	/**
	 * The cache and update folders are built under the external storage root, and their trailing
	 * slash lets callers append file names directly.
	 */
	public static final String ROOT=Environment.getExternalStorageDirectory().getPath();
	public static final String Final_Bitmap_Cach_Path=ROOT+"/Mogu/IMG/";
	public static final String App_Update_Path=ROOT+"/Mogu/Update/";
	
	public static final String OPEN_URL="http";
	public static final String OPEN_APP="app";
	public static final String OPEN_ARTICLE_DETAIL="article";
	public static final String OPEN_GITE_LIST="gift";
	
	private static final String APP_CONFIG = "config";
	private Context mContext;

	public AppConfig(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取配置项
	 */
	public String get(String key) {
		Properties props = get();
		// get() yields an empty Properties when the file is missing or unreadable, so an absent
		// key and an absent file both return null here.
		return (props != null) ? props.getProperty(key) : null;
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * Keys that are not present are ignored, and the file is rewritten even when nothing was
	 * removed.
	 */
	public void remove(String... key) {
		Properties props = get();
		for (String k : key) {
			props.remove(k);
		}
		setProps(props);
	}

	private Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// 读取config目录下的config文件
			fis = new FileInputStream(mContext.getDir("config",
					Context.MODE_PRIVATE).getPath()
					+ File.separator + APP_CONFIG);
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config文件建在config目录下
			File dirConf = mContext.getDir("config", Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			// store() replaces the whole file content. A write failure is only printed, so the
			// caller sees no error.
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

}
