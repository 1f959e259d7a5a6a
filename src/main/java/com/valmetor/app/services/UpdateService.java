/*
 * Downloads an update APK on a background task and hands it to the system installer. Each start
 * command launches a new Download with the URL and name extras; the task writes the file under
 * AppConfig.App_Update_Path, the service stops itself once a result arrives, and a downloaded file
 * is opened with the package installer view.
 */
package com.valmetor.app.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.valmetor.app.base.AppConfig;
import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk(extras: "downUrl"下载地址, "app_name"文件名)，下完打开安装界面，然后停止服务
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Download().execute(intent.getStringExtra("downUrl"), intent.getStringExtra("app_name"));
		// Not sticky: after the process is killed the service is not restarted with a null intent,
		// so an interrupted download is dropped.
		return START_NOT_STICKY;
	}

	class Download extends AsyncTask<String, File> {

		@Override
		protected File doInBackground(int what, String... params) throws AppException {
			try {
				File dir = new File(AppConfig.App_Update_Path);
				dir.mkdirs();
				// The file name is the app_name extra plus .apk, overwritten if it already exists.
				File file = new File(dir, params[1] + ".apk");
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
				conn.disconnect();
				return file;
			} catch (IOException e) {
				throw AppException.e(e);
			}
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// 下载成功或失败都停止服务
			stopSelf();
		}

		@Override
		protected void onResult(int what, File file) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
