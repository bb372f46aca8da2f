/*
 * Invite screen. It shows the user's invite code and recommend count from the cache, a ranking
 * list fetched once on open, and a share button. The code shown is the cached user id. Sharing
 * builds a OnekeyShare dialog from the app name, a fixed link, a text holding the code, and a
 * local icon path.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nordetia.renwuyuapp.adapter.RecommendRankAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.RecommendRankInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.util.RWYFileUtils;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 邀请好友页面
 * 
 */
public class InviteFriendsActivity extends BIProgressDialogActivity implements View.OnClickListener{

	private TextView tv_count;
	private TextView tv_share;
	private BIPullToRefreshView mPullToRefreshView;
	private ListView mListView;
	
	@Override
	public Activity getActivity() {
		return this;
	}

	private UserInfo mUserInfo = null;
	private BIHttpRequest mRequest = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_layout);

		initUI();
		getRecommendRank();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_share_text:
			onBtnShare_Clicked(v);
			break;
		default:
			break;
		}
		
	}
	
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("邀请好友");
		
		TextView tv_code = (TextView)findViewById(R.id.invite_code_text);
		tv_code.setText("我的邀请码："+CacheManager.getInstance().getUserId());
		this.tv_count = (TextView)findViewById(R.id.invite_count_text);
		this.tv_share = (TextView)findViewById(R.id.invite_share_text);
		mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
		// Both pull indicators are hidden, so the ranking cannot be refreshed by pulling and loads
		// only from onCreate.
		mPullToRefreshView.isShowFootView(false);
		mPullToRefreshView.isShowHeadView(false);
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		
		this.tv_share.setOnClickListener(this);
		
		this.mUserInfo = CacheManager.getInstance().getUserInfo();
		// With no cached user, the count keeps its layout text.
		if(this.mUserInfo != null){
			this.tv_count.setText(this.mUserInfo.recommend_num);
		}
	}
	
	/**
	 * 分享好友
	 * @param view
	 */
	public void onBtnShare_Clicked(View view) {
		RWYFileUtils fileUtils = RWYFileUtils.getInstance(this);
		String fileName = "icon_renwuyu.png";
        String fileDir = fileUtils.getImagePath();
        // The icon path is the image directory joined to a fixed file name with the platform file
        // separator.
        String iconFile = fileDir + File.separator + fileName;

		String shareUrl = "http://www.app-site.example/";
        String shareTitle = getString(R.string.app_name);
        String shareContext = String.format("可以提供安全可靠的兼职信息，注册请填写我的要求码：%s.", CacheManager.getInstance().getUserId(),shareUrl);

        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);

        oks.setText(shareContext);

        oks.setImagePath(iconFile);

        oks.setUrl(shareUrl);

        oks.show(this);
	}
	
	/**
	 * 推荐排行
	 */
	private void getRecommendRank() 
	{
		// The request carries no parameters. The dialog stays up until success or getError
		// dismisses it.
		showProgressDialog(true);
		RequestParams mParams = new RequestParams();
		// The request object is created on first use and then reused. Unlike the feedback post, a
		// running call is not cancelled before the next one starts.
		if(this.mRequest == null){
			this.mRequest = new BIHttpRequest(getActivity());
		}
		this.mRequest.execute(mParams, "https://api.app-site.example/app/member/recommendRank", new BIHttpResultsInfo() {
	
			@Override
			public void success() {
				dismissProgressDialog();
			}
	
			@Override
			public void start() {
			}
	
			@Override
			public void getStatus(int iStatusCode, CharSequence inStatusMessage) {
			}
	
			@Override
			public void getResult(String inResult) {
				List<RecommendRankInfo> mList = new BIJsonResolve().resolveList(inResult,RecommendRankInfo.class);
				// A null list leaves the ranking empty. Any non-null list, even an empty one, gets
				// a fresh adapter.
				if(mList != null){
					RecommendRankAdapter adapter = new RecommendRankAdapter(new WeakReference<>(getActivity()),mList);
					mListView.setAdapter(adapter);
				}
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
    
    
    private void shareScore(){
    	
    	RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid",CacheManager.getInstance().getUserId());
		mParams.addBodyParameter("type", "recommend");
		
		new BIHttpRequest(getActivity()).execute(mParams,"https://api.app-site.example/app/callback/sharescore",null);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancelling and clearing the request on destroy stops any ranking call still running.
		if(this.mRequest != null){
			this.mRequest.cancel();
			this.mRequest = null;
		}
	}
}
