/*
 * One screen serves three forms, chosen by the intent extra "flag": 3 is forgot-password, 4 is
 * change-password and any other value is registration. initUI hides and relabels fields for the
 * mode, and the submit click dispatches to forgetPwd, updatePwd or register. Each of these checks
 * its fields in a fixed order, shows the first failure through makeText and only then posts to the
 * server. Requesting an SMS code starts a 120-second countdown: a Runnable and a Handler tick once
 * a second through the static code_time, which also blocks further code requests. On success the
 * stored "login_info" preferences are updated and the activity finishes, and finish cancels
 * pending register and code requests.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.LoginInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BIProgressDialogActivity implements View.OnClickListener {
	
	private BIBaseTitlebar mTitlebar;
	/**
	 * The meaning of the password fields depends on the mode. In registration and forgot-password,
	 * pwd1 is the new password and pwd2 its confirmation. In mode 4 the three fields are the old
	 * password, the new one and its repeat.
	 */
	private EditText et_phone,et_code,et_pwd1,et_pwd2,et_pwd3,et_invitation_code;
	private TextView tv_submit;
	private CheckBox checkBox;
	
	private LinearLayout mLayoutYaoqingma;
	
	/**
	 * Read from the intent. When the extra is absent it stays 0, which selects registration.
	 */
	private int flag = 0;
	private TextView tv_code = null,tv_xieyi = null,tv_city;
	/**
	 * Seconds left before another code may be requested. It is static, so every instance of this
	 * activity shares it: a countdown started in one instance blocks requests in a new one until
	 * it reaches zero.
	 */
	public static int code_time = 0;
	
	private BIHttpRequest registerRequest = null;
	
	/**
	 * Only the value 5 matters. After a successful registration it opens SelectTimeActivity with
	 * the chosen city before finishing.
	 */
	private int to_path = 0;
	
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.register_layout);
		
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getIntExtra("flag", 0);
			to_path = intent.getIntExtra("to_path", 0);
		}
		
		initUI();
	}
	
	private void initUI() {
		mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftLayoutOnClickListener("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_submit = (TextView)findViewById(R.id.register_submit_text);
		checkBox = (CheckBox)findViewById(R.id.register_checkbox);
		tv_submit.setOnClickListener(this);
		
		tv_code = (TextView)findViewById(R.id.register_get_code_text);
		tv_code.setOnClickListener(this);
		
		mLayoutYaoqingma = (LinearLayout)findViewById(R.id.register_register_layout);
		View mViewLine = findViewById(R.id.register_register_line);
		
		et_phone = (EditText)findViewById(R.id.register_phone_edit);
		et_code = (EditText)findViewById(R.id.register_code_edit);
		et_pwd1 = (EditText)findViewById(R.id.register_pwd1_edit);
		et_pwd2 = (EditText)findViewById(R.id.register_pwd2_edit);
		et_pwd3 = (EditText)findViewById(R.id.register_pwd3_edit);
		
		et_invitation_code = (EditText)findViewById(R.id.register_yaoqingma_edit);
		
		tv_xieyi = (TextView)findViewById(R.id.register_xieyi);
		tv_city = (TextView)findViewById(R.id.register_city_text);
		
		// Forgot-password keeps the phone and code fields but hides the agreement checkbox and the
		// invitation row.
		if (flag == 3) {
			mTitlebar.setMiddleText("忘记密码");
			checkBox.setVisibility(View.GONE);
			tv_submit.setText("找回密码");
			mViewLine.setVisibility(View.GONE);
			mLayoutYaoqingma.setVisibility(View.GONE);
		} else if (flag == 4) {
			mTitlebar.setMiddleText("修改密码");
			checkBox.setVisibility(View.GONE);
			tv_submit.setText("修改密码");
			mViewLine.setVisibility(View.GONE);
			mLayoutYaoqingma.setVisibility(View.GONE);
			findViewById(R.id.register_phone_layout).setVisibility(View.GONE);
			findViewById(R.id.register_code_layout).setVisibility(View.GONE);
			findViewById(R.id.register_two_pwd_layout).setVisibility(View.VISIBLE);
			et_pwd1.setHint("请输入旧密码");
			et_pwd2.setHint("请输入新密码");
			et_pwd3.setHint("请再次输入新密码");
		} else {
			mTitlebar.setMiddleText("注册");
			tv_submit.setText("注册");
			checkBox.setVisibility(View.VISIBLE);
			mViewLine.setVisibility(View.VISIBLE);
			mLayoutYaoqingma.setVisibility(View.VISIBLE);
			tv_xieyi.setVisibility(View.VISIBLE);
			findViewById(R.id.register_city_layout).setVisibility(View.VISIBLE);
			tv_xieyi.setOnClickListener(this);
			tv_city.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_submit_text: // 提交
			
			//隐藏软键盘
			BIToolsUtil.hideKeyboard(getActivity(), et_pwd2);
			
			if (flag == 3) {
				forgetPwd();
				
			} else if (flag == 4) {
				updatePwd();
				
			} else {
				register();
			}
			
			break;
			
		case R.id.register_get_code_text: // 倒计时结束后才能获取验证码
			
			if (code_time < 1) {
				getCode();
			}
			
			break;
			
		case R.id.register_city_text: // 选择城市
			
			Intent intent = new Intent(getActivity(), CitySelectActivity.class);
			// Request code 16 is the one onActivityResult matches.
			startActivityForResult(intent, 16);
			break;
			
		case R.id.register_xieyi: // 用户协议
			
			startActivity(new Intent(getActivity(), UserAgreementActivity.class));
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestId, int resultCode, Intent data) {
		// The result code is not checked, so any returned intent with data updates the city text.
		if (requestId == 16 && data != null) {
			String city = data.getStringExtra("cityName");
			tv_city.setText(city);
		}
		super.onActivityResult(requestId, resultCode, data);
	}
	
	
	//获取验证码
	private void getCode() {
		
		String phone = et_phone.getText().toString().trim();
		
		// The phone must be non-empty, then exactly 11 characters starting with "1". An input of
		// 11 characters beginning with "2" fails the second check.
		if (!BIStringUtil.hasContent(phone)) {
			
			makeText("请输入电话号码");
			
		}else if (phone.length() != 11 || !phone.subSequence(0, 1).equals("1")) {
			
			makeText("电话号码的格式不正确");
			
		}else {
			
			showProgressDialog(false, "获取验证码...");
			
			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("mobile", phone);
			
			// Type "2" is sent only in forgot-password mode. In other modes only the mobile number
			// is sent.
			if (flag == 3) {
				mParams.addBodyParameter("type", "2");
			}
			
			// The request object is reused, and a new send cancels any pending one.
			if (codeRequest == null) {
				codeRequest = new BIHttpRequest(getActivity());
			}else {
				codeRequest.cancel();
			}
			
			codeRequest.execute(mParams, "https://api.backend.example/app/Callback/sms", new BIHttpResultsInfo() {
				@Override
				public void success() {
					dismissProgressDialog();
				}
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void getStatus(int status, CharSequence msg) {
					// Status 0 counts as success: the countdown is set to 120 and the first tick
					// is posted one second later.
					if (status == 0) {
						code_time = 120;
						hand.postDelayed(runnable, 1000);
					}
				}
				
				@Override
				public void getResult(String json) {
					
				}
				
				@Override
				public void getProgress(long current, long total) {
					
				}
				
				@Override
				public void getError() {
					dismissProgressDialog();
				}
			});
		}
	}
	
	
	//注册
	private void register() {
		
		// The order of checks is: phone present, code present, both passwords present, then phone
		// format, minimum length of 6 for each, equality, city chosen and agreement ticked. The
		// format is therefore checked only once every field is filled.
		String phone = et_phone.getText().toString().trim();
		if (!BIStringUtil.hasContent(phone)) {
			
			makeText("请输入电话号码");
			
		}else {
			String code = et_code.getText().toString().trim();
			if (!BIStringUtil.hasContent(code)) {
				
				makeText("请填写验证码");
				
			}else {
				
				final String pwd1 = et_pwd1.getText().toString().trim();
				
				if (!BIStringUtil.hasContent(pwd1)) {
					
					makeText("请输入第一次密码");
					
				}else {
					
					final String pwd2 = et_pwd2.getText().toString().trim();
					
					if (!BIStringUtil.hasContent(pwd2)) {
						
						makeText("请输入第二次密码");
						
					} else if (phone.length() != 11 || !phone.subSequence(0, 1).equals("1")) {
						
						makeText("电话号码的格式不正确");
						
					} else if (pwd1.length() < 6 || pwd2.length() < 6) {
						
						makeText("密码长度不能小于6位");
						
					} else {
						
						if (!pwd1.equals(pwd2)) {
							
							makeText("两次密码长度不一致");
							
						} else {
							
							// Only non-empty text passes. The city text is set from the picker's
							// result.
							final String city = tv_city.getText().toString();
							if (!BIStringUtil.hasContent(city)) {
								
								makeText("请选择城市");
								
							} else if (!checkBox.isChecked()) {
								
								makeText("请阅读并同意用户协议");
								
							} else {
								
								// Not trimmed and allowed to be empty. It is sent as typed.
								final String invitation_code = et_invitation_code.getText().toString();
								
								showProgressDialog(false, "注册帐号...");
								
								RequestParams mParams = new RequestParams();
								mParams.addBodyParameter("mobile", phone);
								mParams.addBodyParameter("pass", pwd1);
								mParams.addBodyParameter("repass", pwd2);
								mParams.addBodyParameter("verify", code);
								mParams.addBodyParameter("recommend_id", invitation_code);
								
								// Same reuse-and-cancel pattern as codeRequest.
								if (registerRequest == null) {
									registerRequest = new BIHttpRequest(getActivity());
								}else {
									registerRequest.cancel();
								}
								
								registerRequest.execute(mParams, "https://api.backend.example/app/member/register", new BIHttpResultsInfo() {
									
									@Override
									public void success() {
										dismissProgressDialog();
									}
									
									@Override
									public void start() {
										
									}
									
									@Override
									public void getStatus(int status, CharSequence msg) {
										
									}
									
									@Override
									public void getResult(String json) {
										try {
											// The response must contain "uid". The cached UserInfo
											// gets only the uid and username, and the phone, pwd1
											// and uid are saved to "login_info".
											String uid = new JSONObject(json).getString("uid");
											UserInfo userInfo = new UserInfo();
											userInfo.uid = uid;
											userInfo.username = phone;
											CacheManager.getInstance().setUserInfo(getActivity(), userInfo);
											
											LoginInfo mLoginInfo = new LoginInfo();
											mLoginInfo.uid = uid;
											mLoginInfo.loginName = phone;
											mLoginInfo.loginPwd = pwd1;
											BIPreferences pf = new BIPreferences(getActivity(), "login_info");
											pf.setLoginInfo(mLoginInfo);
											
											// Whether or not SelectTimeActivity is opened, the
											// activity finishes right after.
											if (to_path == 5) {
												Intent intent = new Intent(getActivity(), SelectTimeActivity.class);
												intent.putExtra("city", city);
												startActivity(intent);
											}
											
											finish();
											
										} catch (JSONException e) {
											e.printStackTrace();
											makeText("解析用户信息失败");
										}
									}
									
									@Override
									public void getProgress(long current, long total) {
										
									}
									
									@Override
									public void getError() {
										dismissProgressDialog();
									}
								});
							}
						}
					}
				}
			}
		}
	}
	
	
//忘记密码									
	private void forgetPwd() {
		// Checks are the same as in register, but without city and agreement, and the phone format
		// is again checked only after all fields are filled.
		String phone = et_phone.getText().toString().trim();
		if (!BIStringUtil.hasContent(phone)) {
			
			makeText("请输入电话号码");
			
		}else {
			String code = et_code.getText().toString().trim();
			if (!BIStringUtil.hasContent(code)) {
				
				makeText("请填写验证码");
				
			}else {
				
				final String pwd1 = et_pwd1.getText().toString().trim();
				
				if (!BIStringUtil.hasContent(pwd1)) {
					
					makeText("请输入第一次密码");
					
				}else {
					
					final String pwd2 = et_pwd2.getText().toString().trim();
					
					if (!BIStringUtil.hasContent(pwd2)) {
						
						makeText("请输入第二次密码");
						
					} else if (phone.length() != 11 || !phone.subSequence(0, 1).equals("1")) {
						
						makeText("电话号码的格式不正确");
						
					} else if (pwd1.length() < 6 || pwd2.length() < 6) {
						
						makeText("密码长度不能小于6位");
						
					} else {
						
						if (!pwd1.equals(pwd2)) {
							
							makeText("两次密码长度不一致");
							
						} else {
							

							showProgressDialog(false, "忘记密码...");
							
							RequestParams mParams = new RequestParams();
							// Only pwd1 is sent. pwd2 is used only for the local equality check.
							mParams.addBodyParameter("pass", pwd1);
							mParams.addBodyParameter("mobile", phone);
							mParams.addBodyParameter("verify", code);
							
							// A fresh request is made on each call and is not stored, so finish
							// does not cancel it.
							BIHttpRequest request = new BIHttpRequest(getActivity());
							request.execute(mParams, "https://api.backend.example/app/member/newPass", new BIHttpResultsInfo() {
								
								@Override
								public void success() {
									dismissProgressDialog();
								}
								
								@Override
								public void start() {
									
								}
								
								@Override
								public void getStatus(int status, CharSequence msg) {
									// On status 0 the stored login info is overwritten with the
									// cached uid, the phone and pwd1, and then the screen closes.
									if (status ==0) {
										BIPreferences pf = new BIPreferences(getActivity(), "login_info");
										LoginInfo mInfo = pf.getLoginInfo();
										mInfo.uid = CacheManager.getInstance().getUserId();
										mInfo.loginName = phone;
										mInfo.loginPwd = pwd1;
										pf.setLoginInfo(mInfo);
										
										finish();
									}
								}
								
								@Override
								public void getResult(String json) {
									
								}
								
								@Override
								public void getError() {
									dismissProgressDialog();
								}
								
								@Override
								public void getProgress(long current, long total) {
									
								}
							});
						}
					}
				}
			}
		}
	}
	
	
//修改密码									
	private void updatePwd() {
		// All three fields must be non-empty and at least 6 characters, and the new password must
		// equal its repeat. The old and new passwords may be the same.
		String pwd1 = et_pwd1.getText().toString().trim();
		if (!BIStringUtil.hasContent(pwd1)) {
			
			makeText("请输入旧密码");
			
		}else {
			
			final String pwd2 = et_pwd2.getText().toString().trim();
			
			if (!BIStringUtil.hasContent(pwd2)) {
				makeText("请输入新密码");
				
			} else {
				
				String pwd3 = et_pwd3.getText().toString().trim();
				
				if (!BIStringUtil.hasContent(pwd3)) {
					
					makeText("请再次输入新密码");
					
				} else if (pwd1.length() < 6 || pwd2.length() < 6 || pwd3.length() <6) {
					
					makeText("密码长度不能小于6位");
					
				} else {
					
					if (!pwd3.equals(pwd2)) {
						
						makeText("输入的两次新密码不相同");
						
					} else {
						
						showProgressDialog(false, "修改密码");
						
						RequestParams mParams = new RequestParams();
						// Sends the cached uid with the old and new passwords. The repeat stays
						// local.
						mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
						mParams.addBodyParameter("old", pwd1);
						mParams.addBodyParameter("newpass", pwd2);
						
						BIHttpRequest request = new BIHttpRequest(getActivity());
						request.execute(mParams, "https://api.backend.example/app/member/changePass", new BIHttpResultsInfo() {
							
							@Override
							public void success() {
								dismissProgressDialog();
							}
							
							@Override
							public void start() {
								
							}
							
							@Override
							public void getStatus(int status, CharSequence msg) {
								// On status 0 only the uid and password in the stored login info
								// change. loginName is kept.
								if (status ==0) {
									BIPreferences pf = new BIPreferences(getActivity(), "login_info");
									LoginInfo mInfo = pf.getLoginInfo();
									mInfo.uid = CacheManager.getInstance().getUserId();
									mInfo.loginPwd = pwd2;
									pf.setLoginInfo(mInfo);
									
									finish();
								}
							}
							
							@Override
							public void getResult(String json) {
								
							}
							
							@Override
							public void getProgress(long current, long total) {
								
							}
							
							@Override
							public void getError() {
								dismissProgressDialog();
							}
						});
					}
				}
			}
		}
	}
	
	
	
	/**
	 * hand schedules the tick, and handler updates the label and reschedules. Both are created
	 * with the default constructor when the activity is instantiated, so they run on the
	 * activity's thread.
	 */
	private Handler hand = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick first decrements, then asks handler to redraw. Starting from 120, the
			// first tick after one second shows "119s".
			code_time--;
			handler.sendEmptyMessage(0);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				tv_code.setText(code_time + "s");
				// When code_time reaches 0, "0s" is replaced at once by the original label and no
				// further tick is posted, so getCode is allowed again.
				if (code_time > 0) {
					hand.postDelayed(runnable, 1000);
				} else {
					tv_code.setText("获取验证码");
					hand.removeCallbacks(runnable);
				}
				break;
			}
		}
	};
	
	
	@Override
	public void finish() {
		// Pending register and code requests are cancelled here. The countdown runnable is not
		// removed, so code_time keeps counting down.
		super.finish();
		if (registerRequest != null) {
			registerRequest.cancel();
		}
		if (codeRequest != null) {
			codeRequest.cancel();
		}
	}
	
	/**
	 * Reused by getCode and cancelled in finish.
	 */
	private BIHttpRequest codeRequest = null;
}
