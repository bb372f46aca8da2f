/*
 * Personal-center tab whose content is swapped in onResume, based on whether CacheManager holds a
 * UserInfo. Logged out, it shows a login prompt; logged in, it inflates the full layout once,
 * fills it from the cache, reads unread counts from BIPreferences, and starts server refreshes of
 * user info and wallet balance. A single onClick routes every entry to its screen. onDestroyView
 * cancels the requests and resets the state, so the next view is rebuilt from scratch.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.dialog.AuthenticationDialog;
import com.nordetia.renwuyuapp.dialog.MenuMorePopupWindow;
import com.nordetia.renwuyuapp.entity.AccountWalletInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpConstant;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 个人中心：未登录显示登录提示，登录后显示用户信息和各功能入口
 */
public class PersonalCenterFragment extends BIProgressDialogFragment implements View.OnClickListener {

	private FrameLayout mLayoutParent = null;
	/** 当前显示的是登录后的布局 */
	private boolean isLoginView = false;

	private BICircleImageView iv_head;
	private ImageView iv_sex;
	private TextView tv_name, tv_account, tv_gold, tv_money;
	private TextView tv_task_unread, tv_letter_unread, tv_attestation;
	private MenuMorePopupWindow mMenuMore = null;

	private BIHttpRequest mRequestUser = null;
	private BIHttpRequest mRequestAccount = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 登录状态可能在别的页面改变，所以布局在 onResume 里按状态放入
		mLayoutParent = new FrameLayout(getActivity());
		return mLayoutParent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returns when the view has not been created or was already destroyed, or when the
		// fragment is not attached.
		if (mLayoutParent == null || getActivity() == null) {
			return;
		}
		UserInfo mInfo = CacheManager.getInstance().getUserInfo();
		if (mInfo == null) {
			showNoLogin();
		} else {
			showLogin();
			setUserData(mInfo);
			setUnReadCount();
			refreshUserInfo();
			getAccount();
		}
	}

	private void showNoLogin() {
		isLoginView = false;
		// Always rebuilds the prompt and clears isLoginView, so a later login inflates the full
		// layout again.
		mLayoutParent.removeAllViews();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_no_login_layout, mLayoutParent, false);
		view.findViewById(R.id.personal_no_login_text).setOnClickListener(this);
		mLayoutParent.addView(view);
	}

	private void showLogin() {
		// Keeps the existing views and their fields when already showing the logged-in layout.
		// Each resume then only refreshes the data.
		if (isLoginView) {
			return;
		}
		isLoginView = true;
		mLayoutParent.removeAllViews();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_center_layout, mLayoutParent, false);
		mLayoutParent.addView(view);

		final BIBaseTitlebar mTitlebar = (BIBaseTitlebar) view.findViewById(R.id.titlebar_layout);
		mTitlebar.setMiddleText("个人中心");
		mTitlebar.setLeftLayoutOnClickListener("更多", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created on first tap and reused after that, anchored to the title bar's left
				// layout.
				if (mMenuMore == null) {
					mMenuMore = new MenuMorePopupWindow(getActivity(), mTitlebar.getLeftLayout());
				}
				mMenuMore.showDialog();
			}
		});
		mTitlebar.setRightLayoutOnClickListener(R.string.set_up, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SetUpActivity.class));
			}
		});

		iv_head = (BICircleImageView) view.findViewById(R.id.personal_user_head_image);
		iv_sex = (ImageView) view.findViewById(R.id.personal_sex_image);
		tv_name = (TextView) view.findViewById(R.id.personal_name_text);
		tv_account = (TextView) view.findViewById(R.id.personal_account_number_text);
		tv_gold = (TextView) view.findViewById(R.id.personla_gold_text);
		tv_money = (TextView) view.findViewById(R.id.personal_money_text);
		tv_task_unread = (TextView) view.findViewById(R.id.personal_task_unread_text);
		tv_letter_unread = (TextView) view.findViewById(R.id.personal_private_letter_unread_text);
		tv_attestation = (TextView) view.findViewById(R.id.txt_attestation);

		int[] ids = {R.id.personal_user_info_layout, R.id.personal_idle_time_text, R.id.accept_task_layout,
				R.id.release_task_layout, R.id.personal_item_layout2, R.id.personal_item_layout3,
				R.id.personal_item_layout4, R.id.personal_item_layout5, R.id.personal_item_layout6,
				R.id.personal_item_layout7, R.id.personal_item_layout8, R.id.personal_item_layout9,
				R.id.personal_item_layout10, R.id.personal_item_layout11};
		// Every listed entry shares this fragment's onClick, which chooses the action by view id.
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	private void setUserData(UserInfo mInfo) {
		// A non-empty avatar is joined to BIHttpConstant.IMAGE_URL. Otherwise def_head is shown,
		// and it also serves as the loading placeholder.
		if (BIStringUtil.hasContent(mInfo.avatar)) {
			RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head)
					.display(iv_head, BIHttpConstant.IMAGE_URL + mInfo.avatar);
		} else {
			iv_head.setImageResource(R.drawable.def_head);
		}
		tv_name.setText(mInfo.nickname);
		// sex 2 shows sex_nv; any other value, including unset, shows sex_nan.
		iv_sex.setImageResource(mInfo.sex == 2 ? R.drawable.sex_nv : R.drawable.sex_nan);
		tv_account.setText("账号：" + mInfo.username);
		tv_gold.setText("鱼币：" + (mInfo.tox_money == null ? "0" : mInfo.tox_money));
		// 已有认证类型的用户视为已认证
		tv_attestation.setText(BIStringUtil.hasContent(mInfo.tokenType) ? "已认证" : "未认证");
	}

	/**
	 * 两个未读数：任务消息（unread_task_count）和私信（private_letter_unread_count）
	 */
	private void setUnReadCount() {
		String key = "private_letter_unread_count";
		// The task count reads the key from the "unread_task_count" file and the letter count
		// reads the file named after the key. The message screen also adds an "event" file to its
		// first dot.
		setCountText(tv_task_unread, new BIPreferences(getActivity(), "unread_task_count").getDataInt(key, 0));
		setCountText(tv_letter_unread, new BIPreferences(getActivity(), key).getDataInt(key, 0));
	}

	private void setCountText(TextView tv, int count) {
		// Zero or negative counts hide the badge instead of showing "0".
		if (count > 0) {
			tv.setText(String.valueOf(count));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read at click time so the branches below see the current cached user, which may be null.
		UserInfo mInfo = CacheManager.getInstance().getUserInfo();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.personal_no_login_text:
			intent = new Intent(getActivity(), LoginSelectActivity.class);
			break;
		case R.id.personal_user_info_layout:
			intent = new Intent(getActivity(), PersonalInfoActivity.class);
			break;
		case R.id.personal_idle_time_text:
			intent = new Intent(getActivity(), SelectTimeActivity.class);
			intent.putExtra("isUpdate", true);
			if (mInfo != null) {
				intent.putExtra("city", mInfo.cityname);
			}
			break;
		case R.id.accept_task_layout:
			// Flags reach MyTaskRecordActivity: "my" opens its released tab, while "ing" and "one"
			// open the accepted tab.
			intent = new Intent(getActivity(), MyTaskRecordActivity.class);
			intent.putExtra("flag", "ing");
			break;
		case R.id.release_task_layout:
			intent = new Intent(getActivity(), MyTaskRecordActivity.class);
			intent.putExtra("flag", "my");
			break;
		case R.id.personal_item_layout2:// 任务记录
			intent = new Intent(getActivity(), MyTaskRecordActivity.class);
			intent.putExtra("flag", "one");
			break;
		case R.id.personal_item_layout3:// 我的钱包
			intent = new Intent(getActivity(), MyWalletActivity.class);
			intent.putExtra("isFinish", false);
			break;
		case R.id.personal_item_layout4:// 我的兑换
			intent = new Intent(getActivity(), MyExchangeActivity.class);
			break;
		case R.id.personal_item_layout5:// 奖品兑换
			intent = new Intent(getActivity(), PrizesExchangeActivity.class);
			break;
		case R.id.personal_item_layout6:// 我的关注
			intent = new Intent(getActivity(), MyConcernActivity.class);
			break;
		case R.id.personal_item_layout7:// 邀请好友
			intent = new Intent(getActivity(), InviteFriendsActivity.class);
			break;
		case R.id.personal_item_layout8:// 关于我们
			intent = new Intent(getActivity(), AboutusActivity.class);
			break;
		case R.id.personal_item_layout9:// 我的消息
			intent = new Intent(getActivity(), MyReplyActivity.class);
			break;
		case R.id.personal_item_layout10:// 用户反馈
			intent = new Intent(getActivity(), FeedbackActivity.class);
			break;
		case R.id.personal_item_layout11:// 实名认证
			// A non-empty tokenType opens the existing record: "xid" gets URL_TOKEN_XUESHENG, any
			// other type URL_TOKEN_SHENGFEN. Otherwise the dialog appears and no activity starts,
			// because intent stays null.
			if (mInfo != null && BIStringUtil.hasContent(mInfo.tokenType)) {
				// 已认证：直接查看认证信息
				intent = new Intent(getActivity(), AuthenticationActivity.class);
				intent.putExtra("type", mInfo.tokenType);
				intent.putExtra("url", mInfo.tokenType.equals("xid") ? BIHttpConstant.URL_TOKEN_XUESHENG
						: BIHttpConstant.URL_TOKEN_SHENGFEN);
			} else {
				new AuthenticationDialog(getActivity()).showDialog();
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 从服务器刷新用户信息（同 PersonalInfoActivity）
	 */
	private void refreshUserInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// Cancelling the previous request on each resume keeps only one user-info fetch in flight.
		if (mRequestUser == null) {
			mRequestUser = new BIHttpRequest(getActivity());
		} else {
			mRequestUser.cancel();
		}
		mRequestUser.execute(params, BIHttpConstant.URL_GET_USER_INFO, new BIHttpResultsInfo() {
			@Override
			public void start() {
			}

			@Override
			public void getProgress(long total, long current) {
			}

			@Override
			public void getError() {
			}

			@Override
			public void getStatus(int status, CharSequence info) {
			}

			@Override
			public void getResult(String result) {
				UserInfo mInfo = BIJsonResolve.resolveSingle(result, UserInfo.class);
				// Skipped when the fragment has detached, since the cache write needs a Context.
				// The views update only while the logged-in layout is present.
				if (mInfo != null && getActivity() != null) {
					CacheManager.getInstance().setUserInfo(getActivity(), mInfo);
					if (isLoginView) {
						setUserData(mInfo);
					}
				}
			}

			@Override
			public void success() {
			}
		});
	}

	/**
	 * 钱包余额
	 */
	private void getAccount() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		if (mRequestAccount == null) {
			mRequestAccount = new BIHttpRequest(getActivity());
		} else {
			mRequestAccount.cancel();
		}
		mRequestAccount.execute(params, BIHttpConstant.URL_ACCOUNT_WALLET_INFO, new BIHttpResultsInfo() {
			@Override
			public void start() {
			}

			@Override
			public void getProgress(long total, long current) {
			}

			@Override
			public void getError() {
			}

			@Override
			public void getStatus(int status, CharSequence info) {
			}

			@Override
			public void getResult(String result) {
				AccountWalletInfo mInfo = BIJsonResolve.resolveSingle(result, AccountWalletInfo.class);
				// tv_money exists only in the logged-in layout, so the balance is written only
				// while it is showing.
				if (mInfo != null && isLoginView) {
					tv_money.setText("余额：￥ " + mInfo.money);
				}
			}

			@Override
			public void success() {
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both requests are cancelled and cleared so their callbacks cannot reach the destroyed
		// views. The menu popup is dismissed.
		if (mRequestUser != null) {
			mRequestUser.cancel();
			mRequestUser = null;
		}
		if (mRequestAccount != null) {
			mRequestAccount.cancel();
			mRequestAccount = null;
		}
		if (mMenuMore != null) {
			mMenuMore.dismiss();
		}
		// Clearing these makes onResume return early until a new view exists, and makes showLogin
		// inflate again for that view.
		mLayoutParent = null;
		isLoginView = false;
	}
}
