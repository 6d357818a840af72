// Stand-in for the xUtils fork's HttpUtils_2 (com.lidroid.xutils): GET/POST requests (RequestParams go into the
// query string, as xUtils does) and downloads to a file, over HttpURLConnection on a background thread. The
// RequestCallBack gets onStart, onLoading (downloads), then onSuccess or onFailure, on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils_2 {
	private static final int TIMEOUT_MS = 15000;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler main = new Handler(Looper.getMainLooper());

	private interface Job<T> {
		T run(HttpURLConnection connection, RequestCallBack<T> callBack) throws IOException;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		String query = params == null ? "" : params.toQueryString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		start(method.name(), url, callBack, new Job<String>() {
			@Override
			public String run(HttpURLConnection c, RequestCallBack<String> cb) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(c, out, null);
				return new String(out.toByteArray(), charset(c.getContentType()));
			}
		});
	}

	public void download(String url, final String target, RequestCallBack<File> callBack) {
		start("GET", url, callBack, new Job<File>() {
			@Override
			public File run(HttpURLConnection c, RequestCallBack<File> cb) throws IOException {
				File file = new File(target);
				File dir = file.getAbsoluteFile().getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(c, out, cb);
				} finally {
					out.close();
				}
				return file;
			}
		});
	}

	private <T> void start(final String method, final String url, final RequestCallBack<T> cb, final Job<T> job) {
		onMain(new Runnable() {
			@Override
			public void run() {
				cb.onStart();
			}
		});
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(TIMEOUT_MS);
					c.setReadTimeout(TIMEOUT_MS);
					c.setRequestMethod(method);
					if ("POST".equals(method)) {
						c.setDoOutput(true);
						c.setFixedLengthStreamingMode(0);
					}
					final int code = c.getResponseCode();
					if (code >= 300) {
						fail(cb, new HttpException(code, code + " " + c.getResponseMessage()));
						return;
					}
					final T result = job.run(c, cb);
					main.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(new ResponseInfo<T>(code, result));
						}
					});
				} catch (IOException | RuntimeException e) {
					fail(cb, new HttpException(String.valueOf(e), e));
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
			}
		});
	}

	private void fail(final RequestCallBack<?> cb, final HttpException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(e, e.getMessage());
			}
		});
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}

	/** Copies the response body to out; with a callback, reports progress at most every 100 ms and at the end. */
	private void copy(HttpURLConnection c, OutputStream out, final RequestCallBack<?> cb) throws IOException {
		final long total = c.getContentLengthLong();
		InputStream in = c.getInputStream();
		try {
			byte[] buf = new byte[8192];
			long done = 0, reported = -1, last = System.currentTimeMillis();
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				if (cb != null && now - last >= 100) {
					last = now;
					reported = done;
					progress(cb, total, done);
				}
			}
			if (cb != null && reported != done) {
				progress(cb, total, done);
			}
		} finally {
			in.close();
		}
	}

	private void progress(final RequestCallBack<?> cb, final long total, final long current) {
		main.post(new Runnable() {
			@Override
			public void run() {
				cb.onLoading(total, current, false);
			}
		});
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(java.util.Locale.ROOT).startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
