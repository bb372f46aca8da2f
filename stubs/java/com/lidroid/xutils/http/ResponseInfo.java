// Stand-in for xUtils 2 com.lidroid.xutils.http.ResponseInfo: carries the response body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** The response body (a String). */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
