// Stand-in for xUtils 2's RequestParams (not served by any registry here): headers, query string
// parameters and one request body: a raw HttpEntity, multipart/form-data once a File is added,
// else a form-urlencoded body (a nameless parameter encodes as "=value").
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> query = new ArrayList<String[]>();
	private final List<String[]> form = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>(); // {name, File, mime, charset}
	private HttpEntity entity;

	public RequestParams() {
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		form.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		addBodyParameter(name, file, mimeType, null);
	}

	public void addBodyParameter(String name, File file, String mimeType, String charset) {
		files.add(new Object[] { name, file, mimeType, charset });
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	/** Stand-in plumbing for HttpUtils: the url with the query parameters appended. */
	public String buildUrl(String url) {
		if (query.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + encode(query);
	}

	/**
	 * Stand-in plumbing for HttpUtils: sets the body's Content-Type and then the caller's headers
	 * (which win) on conn; returns the body bytes, or null when there is none or withBody is false.
	 */
	public byte[] applyTo(HttpURLConnection conn, boolean withBody) throws IOException {
		byte[] body = null;
		String type = null;
		if (withBody && entity != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			entity.writeTo(out);
			body = out.toByteArray();
			type = entity.getContentType() == null ? null : entity.getContentType().getValue();
		} else if (withBody && !files.isEmpty()) {
			String boundary = "----xutils" + Long.toHexString(System.nanoTime());
			body = multipart(boundary);
			type = "multipart/form-data; boundary=" + boundary;
		} else if (withBody && !form.isEmpty()) {
			body = encode(form).getBytes(StandardCharsets.UTF_8);
			type = "application/x-www-form-urlencoded; charset=UTF-8";
		}
		if (type != null) {
			conn.setRequestProperty("Content-Type", type);
		}
		for (String[] h : headers) {
			if (h[1] != null) { // a header without a value is not sent
				conn.setRequestProperty(h[0], h[1]);
			}
		}
		return body;
	}

	private byte[] multipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : form) {
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
					+ (p[1] == null ? "" : p[1]) + "\r\n");
		}
		for (Object[] f : files) {
			File file = (File) f[1];
			String mime = f[2] == null ? "application/octet-stream" : (String) f[2];
			String charset = (String) f[3];
			if (charset != null && !charset.isEmpty()) {
				mime += "; charset=" + charset;
			}
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: " + mime + "\r\n\r\n");
			Files.copy(file.toPath(), out);
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private static String encode(List<String[]> pairs) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
