/*
 * Lets the signed-in user send a feedback text. The title bar's right button calls postFeedback,
 * which checks the trimmed text and posts it with the cached user id. The progress dialog covers
 * the call, and the screen closes only when the server reports status 0.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 用户意见反馈
 */
public class FeedbackActivity extends BIProgressDialogActivity {

	private EditText et_content;
	
	private BIHttpRequest mRequest = null;
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initUI();
	}

	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("用户反馈");
		mTitlebar.setRightLayoutOnClickListener("提交",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postFeedback();
			}
		});
		
		this.et_content = (EditText) findViewById(R.id.feedback_edit);
	}

	/**
	 * 提交反馈
	 */
	private void postFeedback() {
		String content = this.et_content.getText().toString().trim();
		// The text is trimmed first, so text made only of spaces counts as empty. The length check
		// then applies to the trimmed text: 500 characters pass and 501 are refused.
		if(!BIStringUtil.hasContent(content)){
			this.makeText("请输入反馈的内容");
		}else if(content.length() > 500){
			this.makeText("反馈的内容不能大于500个字符");
		}else{
			showProgressDialog(true);
			
			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
			mParams.addBodyParameter("content", content);
			// Pressing submit again while a post is running cancels that post and reuses the same
			// request object for the new one.
			if(this.mRequest == null){
				this.mRequest = new BIHttpRequest(getActivity());
			}else{
				this.mRequest.cancel();
			}
			this.mRequest.execute(mParams,"https://api.app-site.example/app/advice/saveAdvice",new BIHttpResultsInfo() {
				
				@Override
				public void success() {
					dismissProgressDialog();
				}
				
				@Override
				public void start() {
				}
				
				@Override
				public void getStatus(int iStatusCode, CharSequence inStatusMessage) {
					// Only status 0 closes the screen. Any other status keeps the text in place,
					// while success or getError hides the dialog.
					if(iStatusCode == 0){
						finish();
					}
				}
				
				@Override
				public void getResult(String inResult) {
				}
				
				@Override
				public void getProgress(long inCur, long inTotal) {
				}
				
				@Override
				public void getError() {
					dismissProgressDialog();
				}
			});
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops any post still running when the screen goes away.
		if(this.mRequest != null){
			this.mRequest.cancel();
		}
	}
}
