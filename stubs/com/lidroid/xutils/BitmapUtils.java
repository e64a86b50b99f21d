// Stand-in for xUtils 2's BitmapUtils (not served by any registry here): display() shows the
// loading image at once, loads the URL on a background thread (HttpURLConnection + BitmapFactory,
// with the configured Bitmap.Config) and sets the bitmap on the main looper, or the failure image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The URL each view shows last (main thread only), so that a late reply never lands on a reused view. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void display(final ImageView view, final String url) {
		wanted.put(view, url);
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final Bitmap.Config config = bitmapConfig;
		final int failed = failedImage;
		HttpUtils.POOL.execute(() -> {
			Bitmap bitmap = load(url, config);
			HttpUtils.post(() -> {
				if (url == null ? wanted.get(view) != null : !url.equals(wanted.get(view))) {
					return;
				}
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (failed != 0) {
					view.setImageResource(failed);
				}
			});
		});
	}

	private static Bitmap load(String url, Bitmap.Config config) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() / 100 != 2) {
				Log.w("BitmapUtils", url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (Exception e) { // a bad URL or an I/O error: the failure image shows
			Log.w("BitmapUtils", url + ": " + e);
			return null;
		}
	}
}
