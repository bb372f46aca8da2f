// Stand-in for xUtils 2 com.lidroid.xutils.http.HttpHandler: runs one request on a background thread
// and calls the RequestCallBack on the main thread; cancel() stops any further callback but onCancelled().
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpHandler<T> {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int connectTimeout;
	private final int soTimeout;

	private volatile boolean cancelled = false;
	/** Set once the final callback (success, failure or cancelled) is handed over. */
	private final AtomicBoolean finished = new AtomicBoolean(false);

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, int connectTimeout, int soTimeout) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.connectTimeout = connectTimeout;
		this.soTimeout = soTimeout;
	}

	public void start() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callBack != null) {
					callBack.onStart();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				request();
			}
		});
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
		if (finished.compareAndSet(false, true)) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onCancelled();
					}
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void request() {
		if (cancelled) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			String target = url;
			byte[] body = null;
			String contentType = null;
			if (method == HttpRequest.HttpMethod.GET) {
				String query = params == null ? "" : params.formEncoded();
				if (query.length() > 0) {
					target += (target.indexOf('?') < 0 ? "?" : "&") + query;
				}
			} else if (params != null && params.hasFile()) {
				String boundary = "----xUtilsStandIn" + System.nanoTime();
				body = params.multipart(boundary);
				contentType = "multipart/form-data; boundary=" + boundary;
			} else {
				body = (params == null ? "" : params.formEncoded()).getBytes("UTF-8");
				contentType = "application/x-www-form-urlencoded; charset=UTF-8";
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				final String text = read(conn.getInputStream());
				deliver(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<T>((T) text));
					}
				});
			} else {
				fail(new HttpException(code, conn.getResponseMessage()));
			}
		} catch (IOException e) {
			fail(new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final HttpException error) {
		deliver(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	/** Runs the final callback on the main thread unless the request was cancelled meanwhile. */
	private void deliver(final Runnable callback) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callBack != null && finished.compareAndSet(false, true)) {
					callback.run();
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
