package com.lorletec.ywtx.utils;

import android.content.Context;
import android.util.Log;

import com.zennetra.youwo.school.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The school app's remote settings. {@link #init(Context)} (called once by the application at start)
 * takes the web base URL from the System property {@code youwo.web.base} or else the string resource
 * {@code web_base_url}, points {@link IPAddressConfig} at it and loads {@code <base>/config} in the
 * background. The reply is {@code {"initParams":[{"key":..,"val":..},..]}}.
 * {@link #getConfigParams(String)} waits for that load (at most a few seconds) and answers from it;
 * a key the server did not send gives null.
 */
public class PHPAgent {
	public static final String BASE_PROPERTY = "youwo.web.base";
	private static final String TAG = "PHPAgent";

	private static volatile String baseUrl;
	private static volatile Map<String, String> params = new HashMap<String, String>();
	private static volatile CountDownLatch loading;

	public static synchronized void init(Context context) {
		baseUrl = System.getProperty(BASE_PROPERTY, context.getString(R.string.web_base_url));
		load();
	}

	/** The web base URL without a trailing slash, or null before init when no property is set. */
	public static String getBaseUrl() {
		String base = baseUrl != null ? baseUrl : System.getProperty(BASE_PROPERTY);
		return base == null ? null : base.replaceAll("/+$", "");
	}

	/** Whether url is a page of the app's own web server: its host is the host of the base URL. */
	public static boolean isOwnPage(String url) {
		String base = getBaseUrl();
		try {
			String host = url == null || base == null ? null : new URI(url).getHost();
			return host != null && host.equalsIgnoreCase(new URI(base).getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	public static String getConfigParams(String key) {
		CountDownLatch latch = loading;
		if (latch == null && getBaseUrl() != null) {
			synchronized (PHPAgent.class) {
				if (loading == null) load();
				latch = loading;
			}
		}
		if (latch != null) {
			try {
				latch.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return params.get(key);
	}

	private static void load() {
		final String base = getBaseUrl();
		IPAddressConfig.setBase(base);
		final CountDownLatch latch = new CountDownLatch(1);
		loading = latch;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					params = fetch(base + "/config");
				} catch (Exception e) {
					Log.w(TAG, "remote config not loaded from " + base, e);
				} finally {
					latch.countDown();
				}
			}
		}, TAG).start();
	}

	private static Map<String, String> fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			JSONArray list = new JSONObject(out.toString("UTF-8")).getJSONArray("initParams");
			Map<String, String> result = new HashMap<String, String>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.getJSONObject(i);
				result.put(p.getString("key"), p.getString("val"));
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}
}
