/*
 * Downloads the app's new installation package into Constant.filePath on a background thread. Back
 * on the main thread, it either opens the system package installer for the file or toasts a
 * failure, then stops itself in both cases. The service is started, not bound, and each start
 * command launches its own download thread writing to the same file name.
 */
package com.easemob.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.easemob.utils.ToastUtils;
import com.peltetec.facemoney.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class UpdateService extends Service {

	/** 安装包地址 */
	public static final String APK_URL = "https://api.facecoin.example/files/facemoney.apk";
	public static final String APK_NAME = "facemoney.apk";

	/**
	 * Tied to the main looper: the download runs off the main thread, but the toast and
	 * startActivity are posted here so they run on it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				final File apk = new File(Constant.filePath + APK_NAME);
				final boolean ok = download(apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							install(apk);
						} else {
							ToastUtils.show(getApplicationContext(), "新版本下载失败");
						}
						stopSelf();
					}
				});
			}
		}.start();
		// The system does not restart the service if it is killed mid-download, so the work is
		// lost and must be requested again.
		return START_NOT_STICKY;
	}

	/**
	 * Returns true only when the server answered 200 and the whole body was copied. Any other
	 * status or any exception (no network, timeout, write error) returns false, which the caller
	 * turns into the failure toast. Allows 10 s to connect and 30 s between reads.
	 */
	private boolean download(File apk) {
		try {
			apk.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at end of stream, so the loop stops at the first
					// non-positive count.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because the activity is started from a Service context, which has no task of its
		// own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
