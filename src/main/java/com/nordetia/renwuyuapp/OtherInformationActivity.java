/*
 * Shows another user's profile and lets the viewer open a private chat with them. onCreate reads
 * the target uid from the launching intent, binds the views in initUI, then getNetInfo posts the
 * viewer's own id and that uid; its getResult parses the reply into an OtherInformationInfo, fills
 * the views and keeps the object in mInformationInfo. Tapping the send view opens
 * PrivateLetterActivity straight away when talk_id is known, otherwise createTalk asks the server
 * for one, stores it and then opens the chat. Each of the two requests reuses its own
 * BIHttpRequest and cancels the previous call before starting again.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.OtherInformationInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细资料-界面
 */
public class OtherInformationActivity extends BIProgressDialogActivity {

    private BICircleImageView iv_head = null; // 头像
    private ImageView iv_sex = null; // 性别
    private TextView tv_nickname = null; // 昵称
    private TextView tv_auth = null; // 认证
    private TextView tv_release_task = null; // 发布任务数
    private TextView tv_accept_task = null;  // 接受任务数
    private TextView tv_credit = null;       // 信用值
    private TextView tv_level = null;        // 等级
    private TextView tv_age = null;          // 年龄
    private TextView tv_send = null;         // 私信
    private TextView tv_address = null;      // 位置

    /**
     * Target user's id from the "uid" intent extra, sent as to_uid in both requests; stays null if
     * the extra is absent.
     */
    private String mUid = null;              // 用户的uid
    /**
     * Set only from createTalk's reply; once it has content, later taps on the send view skip the
     * server and open the chat directly.
     */
    private String talk_id = null;           // 聊天对话id
    /**
     * Both request fields are created on first use and kept so that a repeated call can cancel the
     * one still running.
     */
    private BIHttpRequest mRequestInfo = null;
    private BIHttpRequest mRequestCreateTalk = null;

    /**
     * Last profile that parsed successfully; while it is null the chat screen receives a
     * placeholder name and an empty mobile.
     */
    private OtherInformationInfo mInformationInfo = null;

    /**
     * Used as the Context for every Intent and for both BIHttpRequest instances.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_information);

        // A non-null intent without the extra still leaves mUid null.
        Intent intent = getIntent();
        if(intent != null) {
            mUid = intent.getStringExtra("uid");
        } else {
            finish();
        }

        // Views must be bound before getNetInfo, because its callback writes into them.
        initUI();  // 初始化界面

        getNetInfo(); // 加载网络数据
    }

    /**初始化界面**/
    private void initUI() {

        BIBaseTitlebar mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
        mTitlebar.setLeftBack();
        mTitlebar.setMiddleText("详细资料");

        iv_head = (BICircleImageView)findViewById(R.id.head_image);
        iv_sex = (ImageView)findViewById(R.id.sex_image);
        tv_nickname = (TextView)findViewById(R.id.nickname_text);
        tv_auth = (TextView)findViewById(R.id.personal_authentication_text);
        tv_release_task = (TextView)findViewById(R.id.release_task_text);
        tv_accept_task = (TextView)findViewById(R.id.accept_task_text);
        tv_credit = (TextView)findViewById(R.id.credit_text);
        tv_level = (TextView)findViewById(R.id.level_text);
        tv_age = (TextView)findViewById(R.id.age_text);
        tv_send = (TextView)findViewById(R.id.send_msg_text);
        tv_address = (TextView)findViewById(R.id.address_text);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which branch runs depends only on BIStringUtil.hasContent(talk_id): one opens
                // PrivateLetterActivity with the current talk_id, the other requests a talk first.
                if(BIStringUtil.hasContent(talk_id)) {
                    Intent intent = new Intent(getActivity(), PrivateLetterActivity.class);
                    intent.putExtra("talk_id", talk_id);
                    // The profile reply may not have arrived yet, hence the placeholder values;
                    // here mobile comes from the profile, whereas createTalk takes it from its own
                    // reply.
                    if(mInformationInfo == null) {
                        intent.putExtra("name", "昵称");
                        intent.putExtra("mobile", "");
                    } else {
                        intent.putExtra("name", mInformationInfo.nickname);
                        intent.putExtra("mobile", mInformationInfo.mobile);
                    }

                    startActivity(intent);
                } else {
                    createTalk();
                }
            }
        });

        // Shows both counters as zero until the profile reply replaces them.
        setRelease("0");
        setAccept("0");
    }

    /**开启一个网络请求**/
    private void getNetInfo() {
        // The dialog is closed in success or getError; getResult never closes it.
        showProgressDialog(true);

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("to_uid", mUid);

        // A second call cancels the request in flight before reusing the same object.
        if(mRequestInfo == null) {
            mRequestInfo = new BIHttpRequest(getActivity());
        } else {
            mRequestInfo.cancel();
        }
        mRequestInfo.execute(params, "https://api.app-server.example/app/member/homepage", new BIHttpResultsInfo() {
            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void start() {}

            @Override
            public void getStatus(int statusCode, CharSequence statusDesc) {}

            @Override
            public void getResult(String result) {
                BIJsonResolve mResolve = new BIJsonResolve();
                // When resolveSingle yields null nothing is updated, so the views keep their
                // defaults and mInformationInfo keeps its earlier value.
                OtherInformationInfo mInfo = mResolve.resolveSingle(result, OtherInformationInfo.class);
                if(mInfo != null) {
                    mInformationInfo = mInfo;

                    // def_head is the default image; avatar is a path appended to the server root
                    // to form the image address.
                    BitmapUtils mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
                    mBitmapUtils.display(iv_head, "https://api.app-server.example" + mInfo.avatar);

                    // A sex value of "1" picks sex_nan; any other value picks sex_nv.
                    if(mInfo.sex.equals("1")) {
                        iv_sex.setImageResource(R.drawable.sex_nan);
                    } else {
                        iv_sex.setImageResource(R.drawable.sex_nv);
                    }

                    tv_nickname.setText(mInfo.nickname);

                    // For "1" the label reads 已认证 with the success icon on its left; any other
                    // value reads 未认证 and clears the compound drawables, so no earlier icon
                    // remains.
                    if(mInfo.is_token.equals("1")) {
                        tv_auth.setText("已认证");
                        Drawable drawable= getResources().getDrawable(R.drawable.renzhengchenggong_icon);
                        tv_auth.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        tv_auth.setText("未认证");
                        tv_auth.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }

                    tv_credit.setText(mInfo.credit);
                    tv_level.setText(mInfo.title);
                    tv_age.setText(mInfo.age);
                    tv_address.setText(mInfo.city);

                    // Counts are passed as strings, exactly as the server sent them.
                    setRelease(mInfo.post);
                    setAccept(mInfo.accept);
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

    /**发布任务**/
    private void setRelease(String count) {
        // Only the number is coloured #4E6AA5; for count "3" the markup is 发布任务<font
        // color=#4E6AA5>3</font>个, which Html.fromHtml renders as styled text.
        StringBuffer sb = new StringBuffer();
        sb.append("发布任务");
        sb.append("<font color=#4E6AA5>");
        sb.append(count);
        sb.append("</font>");
        sb.append("个");
        tv_release_task.setText(Html.fromHtml(sb.toString()));
    }

    /**接受任务**/
    private void setAccept(String count) {
        // Same markup as setRelease with the 接受任务 label, so "0" shows 接受任务0个 with the 0 coloured.
        StringBuffer sb = new StringBuffer();
        sb.append("接受任务");
        sb.append("<font color=#4E6AA5>");
        sb.append(count);
        sb.append("</font>");
        sb.append("个");
        tv_accept_task.setText(Html.fromHtml(sb.toString()));
    }

    /**创建一个聊天对话**/
    private void createTalk() {
        // Sends the same uid and to_uid pair as getNetInfo.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("to_uid", mUid);

        if(mRequestCreateTalk == null) {
            mRequestCreateTalk = new BIHttpRequest(getActivity());
        } else {
            mRequestCreateTalk.cancel();
        }

        mRequestCreateTalk.execute(params, "https://api.app-server.example/app/privateletter/createTalk", new BIHttpResultsInfo() {
            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void start() {
                // Unlike getNetInfo, the dialog appears from the start callback rather than before
                // execute.
                showProgressDialog(true);
            }

            @Override
            public void getStatus(int statusCode, CharSequence statusDesc) {

            }

            @Override
            public void getResult(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    // talk_id is stored before the check, so an empty value is kept but the next
                    // tap still calls createTalk again; a missing key throws JSONException and no
                    // chat opens.
                    talk_id = obj.getString("talk_id");

                    if(BIStringUtil.hasContent(talk_id)) {
                        Intent intent = new Intent(getActivity(), PrivateLetterActivity.class);
                        intent.putExtra("talk_id", talk_id);
                        if(mInformationInfo == null) {
                            intent.putExtra("name", "昵称");
                            intent.putExtra("mobile", "");
                        } else {
                            intent.putExtra("name", mInformationInfo.nickname);
                            // A missing mobile key throws here and skips startActivity, even
                            // though talk_id is already stored.
                            intent.putExtra("mobile", obj.getString("mobile"));
                        }

                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    // Parse failures are only logged; the user gets no message.
                    e.printStackTrace();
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

    @Override
    protected void onStop() {
        super.onStop();
        // Only the talk request is cancelled and dropped; the next createTalk builds a new
        // BIHttpRequest.
        if(mRequestCreateTalk != null) {
            mRequestCreateTalk.cancel();
            mRequestCreateTalk = null;
        }
    }
}
