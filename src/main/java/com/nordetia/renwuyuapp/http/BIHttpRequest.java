/*
 * Sends one form POST per execute call through xUtils HttpUtils and turns each reply into calls on
 * a BIHttpResultsInfo listener. The reply is read as a JSON object whose msg is toasted, whose ret
 * goes to getStatus and whose non-empty data string goes to getResult; any missing piece ends in
 * getError. Only the most recent request's handler is kept, so cancel acts on that request alone.
 */
package com.nordetia.renwuyuapp.http;

import android.content.Context;
import android.util.Log;

import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BIHttpRequest {

	private static final String TAG = "任务鱼   "+BIHttpRequest.class.getSimpleName();
	private Context mContext = null;
	//取消请求
	private HttpHandler<Object> handler = null;
	
	public BIHttpRequest(Context context){
		
		this.mContext = context;
	}
	
	public void execute(RequestParams params, String urlBase, BIHttpResultsInfo httpResultsInfo){
		
		// An address without content never reaches the network: the listener gets getError with no
		// start call before it.
		if(!BIStringUtil.hasContent(urlBase)){
			
			if (httpResultsInfo != null) {
				
				httpResultsInfo.getError();
			}
		}else{
			
			// A new HttpUtils is built per call, so the cache expiry and the 20-second connect and
			// read timeouts below apply to this request only.
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(3*60*1000);//3分钟
			http.configSoTimeout(20*1000);//设置超时时间20秒
			http.configTimeout(20*1000);
			
			Log.d(TAG, urlBase);
			// Overwrites any earlier handler, so a request started before this one can no longer
			// be cancelled through this object.
			handler = http.send(HttpRequest.HttpMethod.POST, urlBase, params, new BIRequestCallBack(httpResultsInfo));
		}
	}
	/**
	 * 取消请求
	 */
	public void cancel(){
		
		if(handler != null){
			
			if (!handler.isCancelled()) {
				
				Log.d(TAG, "取消请求");
				handler.cancel();
			}
		}
	}
	
	private class BIRequestCallBack extends RequestCallBack<Object>{

		private BIHttpResultsInfo httpResultsInfo = null;

		public BIRequestCallBack(final BIHttpResultsInfo httpResultsInfo) {
			
			this.httpResultsInfo = httpResultsInfo;
		}
		/*
		 * 开始
		 */
		@Override
		public void onStart() {
			
			super.onStart();
			if (httpResultsInfo != null) {
				
				httpResultsInfo.start();
			}
		}

		/**
		 * 错误
		 * @param exception
		 * @param msg
		 */
		@Override
		public void onFailure(HttpException exception, String msg) {

			int code = exception.getExceptionCode();
			System.out.println("onFailure--->" + code);
			System.out.println("onFailure--->" + exception.getMessage());
			System.out.println("onFailure--->" + msg);
			if (mContext != null) {
				
				BIToast.makeText(mContext, "请求失败");
			}
			
			if (httpResultsInfo != null) {
				
				httpResultsInfo.getError();
			}
		}
		/**
		 * 成功
		 * @param responseInfo
		 */
		@Override
		public void onSuccess(ResponseInfo<Object> responseInfo) {
			// success fires as soon as a response arrives, before any parsing, so a listener may
			// see success followed by getError.
			if (httpResultsInfo != null) {
				
				httpResultsInfo.success();
			}
			Object result = responseInfo.result;
			if (result != null) {
				
				Log.d(TAG, result.toString());
				try {
					
					JSONObject jsonObject = new JSONObject(result.toString());
					String msg = jsonObject.getString("msg");
					if (mContext != null) {
						
						BIToast.makeText(mContext, msg);
					}
					// A missing msg or ret key throws JSONException and skips every later
					// callback; when both are present, getStatus always comes before getResult or
					// getError.
					int ret = jsonObject.getInt("ret");
					if (httpResultsInfo != null) {
						
						httpResultsInfo.getStatus(ret, msg);
					}
					// getString also returns a nested object or array as its JSON text, so
					// getResult receives raw JSON that the listener parses itself.
					String data = jsonObject.getString("data");
					if (BIStringUtil.hasContent(data)) {
						
						if (httpResultsInfo != null) {
							
							httpResultsInfo.getResult(data);
						}
					}else{
						
						if (httpResultsInfo != null) {
							
							httpResultsInfo.getError();
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
					if (httpResultsInfo != null) {
						
						httpResultsInfo.getError();
					}
				}
			}else{
				
				if (httpResultsInfo != null) {
					
					httpResultsInfo.getError();
				}
			}
		}
		/**
		 * 下载进度
		 * @param total
		 * @param current
		 * @param isUploading
		 */
		@Override
		public void onLoading(long total, long current, boolean isUploading) {

			super.onLoading(total, current, isUploading);
			Log.d(TAG, "total-->"+total+",current-->"+current);
			if (httpResultsInfo != null) {
				httpResultsInfo.getProgress(total, current);
			}
		}
		
		@Override
		public void onCancelled() {

			// A cancelled request only logs here, so the listener gets neither getError nor any
			// other closing callback.
			super.onCancelled();
			Log.d(TAG, "onCancelled 取消请求");
		}

	}

}
