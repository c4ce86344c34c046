// Stand-in for xUtils 2's HttpUtils: form POST and file download over HttpURLConnection on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	private interface Job {
		void run() throws Exception;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(callBack);
		start(handler, () -> {
			StringBuilder form = new StringBuilder();
			for (String[] p : params.getBodyParams()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			try (InputStream in = body(conn)) {
				handler.success((T) new String(in.readAllBytes(), "UTF-8"));
			}
		});
		return handler;
	}

	/**
	 * This stub ignores autoResume and autoRename. The file is always downloaded from the start
	 * and written over target. In xUtils, autoResume continues a partial file with a Range
	 * request, and autoRename takes the name from the response's Content-Disposition header.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(callBack);
		start(handler, () -> {
			HttpURLConnection conn = open(url);
			File file = new File(target);
			long total = -1, current = 0;
			try (InputStream in = body(conn); OutputStream out = new FileOutputStream(file)) {
				total = conn.getContentLengthLong();
				byte[] buf = new byte[8192];
				long last = System.nanoTime();
				for (int n; !handler.isCancelled() && (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					current += n;
					if (System.nanoTime() - last > 200_000_000L) {
						last = System.nanoTime();
						handler.loading(total, current);
					}
				}
			}
			handler.loading(total, current);
			handler.success(file);
		});
		return handler;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static InputStream body(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code >= 400) throw new HttpException(code + " " + conn.getResponseMessage(), null);
		return conn.getInputStream();
	}

	private static void start(HttpHandler<?> handler, Job job) {
		new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				handler.failure(e);
			}
		}, "HttpUtils").start();
	}
}
