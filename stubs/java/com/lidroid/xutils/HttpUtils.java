// Stand-in for xUtils 2 com.lidroid.xutils.HttpUtils: sends requests over HttpURLConnection (see HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private int connectTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;

	public HttpUtils() {
	}

	/** Only GET answers would be cached; this stand-in caches none, so the expiry has no effect. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, ServerRoute.rewrite(url), params, callBack,
				connectTimeout, soTimeout);
		handler.start();
		return handler;
	}
}
