package com.zennetra.youwo.php;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorletec.ywtx.utils.PHPAgent;
import com.ta.TAApplication;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.ErrorsManager;
import com.zennetra.youwo.php.bean.ErrorParam;

/**
 * One request of the older version's PHP API. The Protocol* classes set the method, the path under the
 * API base ({@link #BASE_PATH} under the web base URL of {@link PHPAgent#getBaseUrl()}) and the parameters,
 * then {@link #send} hands the reply to the callback on the main thread. The session token saved at login
 * (config {@code LoginToken}) goes with every request. The reply is {@code {"code":0,"msg":..,"data":{..}}}:
 * code 0 gives {@code data} (absent: an empty object) read by fastjson into the reply class; any other code, an
 * unreadable body or a failed request gives onFailure(code, msg) and is recorded by {@link ErrorsManager}.
 */
public class PhpHttpBuild {
	public static final String BASE_PATH = "/php/";

	public interface PHPCallBack {
		<T> void onSuccess(T classvalue);

		void onFailure(int errocode, String msg);
	}

	private HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
	private String url;
	private final RequestParams params = new RequestParams();

	public static PhpHttpBuild Build() {
		return new PhpHttpBuild();
	}

	public void setHttpMethod(HttpRequest.HttpMethod method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void add(String key, String value) {
		params.addQueryStringParameter(key, value);
	}

	public void send(final PHPCallBack callBack, final Class<?> type) {
		TAApplication app = TAApplication.getApplication();
		if (app != null) {
			add("token", app.getCurrentConfig().getString(R.string.LoginToken, ""));
		}
		final String full = PHPAgent.getBaseUrl() + BASE_PATH + url;
		new HttpUtils_2().send(method, full, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Object value;
				int code;
				String msg;
				try {
					JSONObject reply = JSON.parseObject(info.result);
					code = reply.getIntValue("code");
					msg = reply.getString("msg");
					JSONObject data = reply.getJSONObject("data");
					value = (data == null ? new JSONObject() : data).toJavaObject(type);
				} catch (RuntimeException e) {
					fail(callBack, -1, String.valueOf(e));
					return;
				}
				if (code != 0) {
					fail(callBack, code, msg);
				} else {
					callBack.onSuccess(value);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				fail(callBack, error.getExceptionCode(), msg);
			}

			private void fail(PHPCallBack cb, int code, String msg) {
				if (ErrorsManager.instance != null) {
					ErrorParam error = new ErrorParam();
					error.url = url;
					error.code = code;
					error.msg = msg;
					error.time = System.currentTimeMillis();
					ErrorsManager.instance.putError(error);
				}
				cb.onFailure(code, msg);
			}
		});
	}
}
