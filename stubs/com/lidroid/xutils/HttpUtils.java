// Stand-in for xUtils 2's HttpUtils (not served by any registry here): real HTTP over
// HttpURLConnection on a background thread; the callback runs on the main looper (onStart, then
// onLoading, then onSuccess with the body text or onFailure). GET replies are kept for the
// configured cache expiry (none by default).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	/** Background threads for HttpUtils and BitmapUtils; daemons, so that they never hold the JVM. */
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils");
		t.setDaemon(true);
		return t;
	});

	private final Map<String, Map.Entry<Long, String>> cache = new LinkedHashMap<String, Map.Entry<Long, String>>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Map.Entry<Long, String>> eldest) {
			return size() > 32;
		}
	};
	private long cacheExpiry;

	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * send returns nothing in this stub, unlike xUtils 2, whose send returns an HttpHandler that
	 * the caller can use to cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final RequestParams p = params != null ? params : new RequestParams();
		post(callBack::onStart);
		POOL.execute(() -> request(method, url, p, callBack));
	}

	@SuppressWarnings("unchecked")
	private <T> void request(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params.buildUrl(url)).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			boolean get = method == HttpRequest.HttpMethod.GET;
			byte[] body = params.applyTo(conn, !get);
			String key = conn.getURL() + " " + conn.getRequestProperties();
			String text = get ? cached(key) : null;
			if (text == null) {
				if (body != null) {
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body);
					}
					post(() -> callBack.onLoading(body.length, body.length, true));
				}
				int code = conn.getResponseCode();
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				byte[] reply = in == null ? new byte[0] : readAll(in);
				if (code / 100 != 2) {
					fail(callBack, new HttpException(code + " " + conn.getResponseMessage()));
					return;
				}
				text = new String(reply, StandardCharsets.UTF_8);
				if (get && cacheExpiry > 0) {
					synchronized (cache) {
						cache.put(key, new AbstractMap.SimpleImmutableEntry<>(System.currentTimeMillis() + cacheExpiry, text));
					}
				}
			}
			long length = text.length();
			post(() -> callBack.onLoading(length, length, false));
			final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
			post(() -> callBack.onSuccess(info));
		} catch (IOException e) {
			fail(callBack, new HttpException(e.toString()));
		}
	}

	private String cached(String key) {
		synchronized (cache) {
			Map.Entry<Long, String> hit = cache.get(key);
			return hit != null && hit.getKey() > System.currentTimeMillis() ? hit.getValue() : null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	private static void fail(RequestCallBack<?> callBack, HttpException e) {
		post(() -> callBack.onFailure(e, e.getMessage()));
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
