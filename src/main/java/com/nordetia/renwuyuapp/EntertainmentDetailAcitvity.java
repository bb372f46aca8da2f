/*
 * Shows one event, picked by the id in the launching Intent, and lets the user join or leave it,
 * follow or unfollow it, share it, and open its reviews, full description, voucher upload or
 * online link. onCreate wires the views first and then starts three independent requests: the
 * detail, the first page of participants and the online link. Their callbacks fill the views and
 * store results in mDetailInfo, mEventsUserInfoList and linkUrl. mDetailInfo is the shared state:
 * click handling reads its is_join and is_follow flags to choose which request to send, and the
 * join and follow callbacks write those flags back, so the next tap sends the opposite request.
 * The start-time countdown text is computed once per detail response and reaches the view through
 * a Handler message.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.OfficialEventsDetailInfo;
import com.nordetia.renwuyuapp.entity.OfficialEventsUserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.util.RWYFileUtils;
import com.nordetia.renwuyuapp.weight.BIImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 娱乐详情
 *
 */
@SuppressLint("HandlerLeak")
public class EntertainmentDetailAcitvity extends BIProgressDialogActivity implements View.OnClickListener {

    private BIBaseTitlebar titlebar = null;
    private BIImageView iv_bg;

    /**
     * Index-aligned arrays for the five participant slots: slot i uses iv_heads[i], tv_nickname[i]
     * and mLayouts[i], and mLayouts.length caps how many participants are shown.
     */
    private ImageView[] iv_heads = new ImageView[5];
    private TextView[] tv_nickname = new TextView[5];
    private LinearLayout[] mLayouts = new LinearLayout[5];

    private TextView tv_month, tv_timing, tv_address;
    private TextView tv_has_joined, tv_shared, tv_review;
    private TextView tv_join, tv_attention, tv_entry_fee;
    private TextView mTextShare;//分享
    private TextView tv_clikEnter;//点击进入线上活动
    private TextView tv_upload_voucher;//上传凭证
    /**
     * Request objects kept in fields are reused: each caller cancels the previous in-flight call
     * on the same object before executing again, and finish cancels all four. Join and exit share
     * requestJoin, and follow and unfollow share requestAttention, so a later tap supersedes a
     * pending opposite request.
     */
    private BIHttpRequest requestInfo = null;
    private BIHttpRequest requestUser = null;
    private BIHttpRequest requestJoin = null;
    private BIHttpRequest requestAttention = null;
    /**
     * Null until the detail response parses. The join and follow callbacks may also create an
     * empty instance so they can record the new flag.
     */
    private OfficialEventsDetailInfo mDetailInfo = null;
    private List<OfficialEventsUserInfo> mEventsUserInfoList = null;

    /**
     * Event id from the launching Intent, sent as "id" with every request and passed to the
     * voucher upload screen. It stays null when there is no Intent.
     */
    private String mId;
    /**
     * Defaults to -1 when the extra is missing, which counts as not online and disables the enter
     * button.
     */
    private int mType;//活动类型，1为线上活动
    /**
     * Set only by getLink's result. It stays null until that reply is parsed and is passed as-is
     * to the web view screen.
     */
    private String linkUrl = null;//线上活动的url

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The layout and initUI must run before the requests, because every response callback writes
     * to views looked up in initUI. The three requests start back to back and may complete in any
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.entertainment_detail_layout);
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
            mType = intent.getIntExtra("type", -1);
        }

        initUI();
        getNetInfo();
        getJoinOfficiaUser();
        getLink();
    }

    /**
     * Looks up every view, makes this activity the click listener, and sets the initial states
     * that the responses later change.
     */
    private void initUI() {
        titlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        titlebar.setLeftBack();
        titlebar.setMiddleText("活动详情");

        mTextShare = (TextView) findViewById(R.id.entertainment_detail_share_text);
        mTextShare.setOnClickListener(this);
        // Sharing needs mDetailInfo, so the button stays disabled until getNetInfo's result
        // enables it.
        mTextShare.setEnabled(false);

        //点击进入线上活动,线下为灰色不可点击
        tv_clikEnter = (TextView) findViewById(R.id.entertainment_detail_click_to_enter_text);
        tv_clikEnter.setBackgroundResource(R.drawable.rounded_task_accept_bg);
        tv_clikEnter.setOnClickListener(this);
        // mType is read here, so onCreate must read the Intent extras before calling initUI. Only
        // type 1 gets an enabled, highlighted enter button.
        if (mType == 1) {
            tv_clikEnter.setBackgroundResource(R.drawable.rounded_task_accept_bg);
            tv_clikEnter.setEnabled(true);
        } else {
            tv_clikEnter.setBackgroundResource(R.drawable.gray_bg);
            tv_clikEnter.setEnabled(false);
        }

        //上传凭证
        tv_upload_voucher = (TextView) findViewById(R.id.entertainment_detail_upload_voucher_text);
        tv_upload_voucher.setBackgroundResource(R.drawable.rounded_task_accept_bg);
        tv_upload_voucher.setOnClickListener(this);
        tv_attention = (TextView) findViewById(R.id.entertainment_detail_attention_text);
        tv_join = (TextView) findViewById(R.id.entertainment_detail_join_text);
        tv_join.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        iv_bg = (BIImageView) findViewById(R.id.entertainment_detail_top_image);
        tv_month = (TextView) findViewById(R.id.entertainment_detail_month_text);
        tv_timing = (TextView) findViewById(R.id.entertainment_detail_timing_text);
        tv_address = (TextView) findViewById(R.id.entertainment_detail_address_text);
        tv_has_joined = (TextView) findViewById(R.id.entertainment_detail_has_joined_text);
        tv_shared = (TextView) findViewById(R.id.entertainment_detail_shared_text);
        tv_review = (TextView) findViewById(R.id.entertainment_detail_review_text);
        tv_entry_fee = (TextView) findViewById(R.id.textview_entry_fee);

        iv_heads[0] = (ImageView) findViewById(R.id.entertainment_detail_head__image_1);
        iv_heads[1] = (ImageView) findViewById(R.id.entertainment_detail_head__image_2);
        iv_heads[2] = (ImageView) findViewById(R.id.entertainment_detail_head__image_3);
        iv_heads[3] = (ImageView) findViewById(R.id.entertainment_detail_head__image_4);
        iv_heads[4] = (ImageView) findViewById(R.id.entertainment_detail_head__image_5);

        tv_nickname[0] = (TextView) findViewById(R.id.entertainment_detail_nickname_text_1);
        tv_nickname[1] = (TextView) findViewById(R.id.entertainment_detail_nickname_text_2);
        tv_nickname[2] = (TextView) findViewById(R.id.entertainment_detail_nickname_text_3);
        tv_nickname[3] = (TextView) findViewById(R.id.entertainment_detail_nickname_text_4);
        tv_nickname[4] = (TextView) findViewById(R.id.entertainment_detail_nickname_text_5);

        mLayouts[0] = (LinearLayout) findViewById(R.id.entertainment_detail_head__layout_1);
        mLayouts[1] = (LinearLayout) findViewById(R.id.entertainment_detail_head__layout_2);
        mLayouts[2] = (LinearLayout) findViewById(R.id.entertainment_detail_head__layout_3);
        mLayouts[3] = (LinearLayout) findViewById(R.id.entertainment_detail_head__layout_4);
        mLayouts[4] = (LinearLayout) findViewById(R.id.entertainment_detail_head__layout_5);

        // All participant slots start hidden, and getJoinOfficiaUser reveals only the slots it
        // fills.
        for (LinearLayout layout : mLayouts) {
            layout.setVisibility(View.GONE);
        }

        // These two layouts react only after the detail loads, since their branches in onClick
        // check mDetailInfo.
        findViewById(R.id.entertainment_detail_review_layout).setOnClickListener(this);
        findViewById(R.id.entertainment_detail_event_details_layout).setOnClickListener(this);
    }

    /**
     * Routes taps by view id. For join and follow, the current flag in mDetailInfo picks between
     * the add and the remove request; when the detail has not loaded yet, the add request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entertainment_detail_attention_text:
                if (mDetailInfo != null) {
                    // is_follow 0 means not followed, so the tap follows; any other value
                    // unfollows.
                    if (mDetailInfo.is_follow == 0) {
                        addAttention();
                    } else {
                        exitAttention();
                    }
                } else {
                    addAttention();
                }

                break;

            case R.id.entertainment_detail_share_text:
                onBtnShare_Clicked(v);
                break;

            case R.id.entertainment_detail_join_text:
                if (mDetailInfo != null) {
                    if (mDetailInfo.is_join == 0) {
                        // A positive entry fee asks for confirmation first. For example, entry_fee
                        // 20 shows a message saying 20 鱼币 will be deducted, and only the button
                        // whose listener calls joinOfficia sends the request. The "取消" button has
                        // a null listener, which just dismisses the dialog.
                        if (mDetailInfo.entry_fee > 0) {
                            //有报名费用
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("活动报名");
                            builder.setMessage(String.format("报名成功后，系统将自动扣除您%d鱼币作为报名费用！", mDetailInfo.entry_fee));
                            builder.setNegativeButton("我要报名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    joinOfficia();
                                }
                            });
                            builder.setPositiveButton("取消", null);
                            builder.create().show();
                        } else {
                            //没有报名费用
                            joinOfficia();
                        }

                    } else {
                        // Any is_join other than 0 counts as joined, so the tap leaves the event
                        // without a dialog.
                        exitOfficia();
                    }
                } else {
                    joinOfficia();
                }

                break;

            case R.id.entertainment_detail_review_layout:
                if (mDetailInfo != null) {
                    Intent intent2 = new Intent(getActivity(), EntertainmentReviewActivity.class);
                    intent2.putExtra("id", mDetailInfo.id);
                    startActivity(intent2);
                }
                break;

            case R.id.entertainment_detail_event_details_layout:
                if (mDetailInfo != null) {
                    Intent intent3 = new Intent(getActivity(), EntertainmentDescActivity.class);
                    intent3.putExtra("desc", mDetailInfo.content);
                    startActivity(intent3);
                }
                break;
            // Reachable only when mType is 1, since initUI disables this view otherwise. linkUrl
            // may still be null if getLink has not returned yet.
            case R.id.entertainment_detail_click_to_enter_text://点击进入线上活动
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("key_title", "线上活动");
                i.putExtra("request_url", linkUrl);
                startActivity(i);
                break;
            // Sends mId rather than mDetailInfo.id, so it works before the detail response
            // arrives.
            case R.id.entertainment_detail_upload_voucher_text:
                Intent intent = new Intent(getActivity(), UploadVoucherActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击分享
     *
     * @param view
     */
    public void onBtnShare_Clicked(View view) {
        // Does nothing until the detail has loaded, since the title, text and link all come from
        // mDetailInfo.
        if (mDetailInfo != null) {

            RWYFileUtils fileUtils = RWYFileUtils.getInstance(this);

            String iconName = "icon_renwuyu.png";
            // The share image is a fixed file name inside the RWYFileUtils image directory. This
            // method does not check that the file exists.
            String iconFile = fileUtils.getImagePath() + File.separator + iconName;

            // The share link is the event's id appended to a fixed callback path, and it is used
            // both as the title link and as the url.
            String shareUrl = "http://api.app-backend.example/app/Callback/act/id/" + mDetailInfo.id;
            String share_title = mDetailInfo.title;
            String share_content = mDetailInfo.content;

            OnekeyShare oks = new OnekeyShare();
            // 禁用SSO
            oks.disableSSOWhenAuthorize();

            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle(share_title);
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl(shareUrl);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(share_content);
            // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
            oks.setImagePath(iconFile);
            // url仅在微信（包括好友和朋友圈）中使用
            oks.setUrl(shareUrl);

            // 启动分享GUI
            oks.show(this);
        }
    }

    // 获取活动详情
    private void getNetInfo() {
        // Only this request shows the progress dialog; success and getError both dismiss it. The
        // body carries the event id and the cached user id, and the reply supplies the per-user
        // flags is_join, is_follow and is_set.
        showProgressDialog(true, "获取活动详情...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        // The first call creates the request object; a later call cancels the pending one before
        // reusing it.
        if (requestInfo == null) {
            requestInfo = new BIHttpRequest(getActivity());
        } else {
            requestInfo.cancel();
        }

        requestInfo.execute(params, "https://api.app-backend.example/app/act/actView", new BIHttpResultsInfo() {
            @Override
            public void start() {
            }

            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
                dismissProgressDialog();
            }

            @Override
            public void getStatus(int retCode, CharSequence msg) {
            }

            @Override
            public void getResult(String results) {
                // If the reply cannot be parsed into an OfficialEventsDetailInfo, mInfo is null
                // and neither the screen nor mDetailInfo changes.
                OfficialEventsDetailInfo mInfo = new BIJsonResolve().resolveSingle(results, OfficialEventsDetailInfo.class);

                if (mInfo != null) {
                    mDetailInfo = mInfo;

                    BitmapUtils bitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.img_loading);
                    // The image path from the reply is appended to the fixed server host to form
                    // the full image address.
                    bitmapUtils.display(iv_bg, "https://api.app-backend.example" + mInfo.image);

                    titlebar.setMiddleText(mInfo.title);
                    tv_attention.setText(mInfo.is_follow == 0 ? "关注" : "已关注");
                    tv_address.setText(mInfo.address);
                    tv_has_joined.setText(String.valueOf(mInfo.user_count));
                    tv_shared.setText(String.valueOf(mInfo.share_count));
                    tv_review.setText(String.valueOf(mInfo.reply_count));
                    tv_join.setText(mInfo.is_join == 0 ? "加入" : "已加入");
                    tv_attention.setText(mInfo.is_follow == 0 ? "关注" : "已关注");

                    // The fee line is shown only for a positive fee: 30 gives "报名费：30 鱼币", while
                    // zero or a negative value clears the text.
                    if (mDetailInfo.entry_fee > 0) {
                        tv_entry_fee.setText(String.format("报名费：%d 鱼币", mDetailInfo.entry_fee));
                    } else {
                        tv_entry_fee.setText("");
                    }

                    // An s_time of 0 or below skips both the date and the countdown, leaving
                    // tv_timing as laid out.
                    if (mInfo.s_time > 0) {
                        tv_month.setText(BITimeUtil.timeFormat(mInfo.s_time, "MM月dd日"));
                        // getTimestamp divided by 1000 is compared directly with s_time, so both
                        // are treated as seconds. For example, an s_time 1000 seconds ahead gives
                        // time 1000, which formatLongToTimeStr renders as "0小时16分"; a start
                        // already in the past sends message 1 instead. The text is computed once
                        // here and not refreshed.
                        long now = BITimeUtil.getTimestamp() / 1000;
                        long time = mInfo.s_time - now;
                        if (time < 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            formatLongToTimeStr(time);
                        }
                    }

                    // is_set 0 enables voucher upload and 1 shows success and disables it. Any
                    // other value leaves the state set in initUI.
                    if (mInfo.is_set == 0) {
                        tv_upload_voucher.setText(R.string.upload_voucher);
                        tv_upload_voucher.setEnabled(true);
                    } else if (mInfo.is_set == 1) {
                        tv_upload_voucher.setText("已成功");
                        tv_upload_voucher.setEnabled(false);
                    }

                    // Enabled last, so sharing becomes available only once mDetailInfo holds the
                    // parsed detail.
                    mTextShare.setEnabled(true);
                }
            }
        });
    }

    /**
     * Splits a positive number of seconds into days, hours and minutes, carrying upward step by
     * step, and posts the text as message 0; leftover seconds are dropped. For example, 90061
     * gives mm 1501 and ss 1, then hh 25 and mm 1, then dd 1 and hh 1, so the text is "1天1小时1分".
     * Zero or a negative value posts message 1.
     */
    public void formatLongToTimeStr(Long l) {
        if (l > 0) {
            // 秒
            int ss = l.intValue();
            int mm = 0;
            int hh = 0;
            int dd = 0;

            // 60
            if (ss >= 60) {
                mm = ss / 60;// 分钟
                ss = ss % 60;// 秒
            }

            // 60 * 60
            if (mm >= 60) {
                hh = mm / 60;// 小时
                mm = mm % 60;// 分钟
            }

            // 60 * 60 * 24
            if (hh >= 24) {
                dd = hh / 24;// 天
                hh = hh % 24;// 小时
            }

            StringBuffer buffer = new StringBuffer();
            // Days appear only when nonzero, while hours and minutes are always written without
            // padding; for example, 3600 gives "1小时0分".
            if (dd > 0) {
                buffer.append(dd);
                buffer.append("天");
            }

            buffer.append(hh);
            buffer.append("小时");
            buffer.append(mm);
            buffer.append("分");
            Message msg = new Message();
            msg.what = 0;
            msg.obj = buffer.toString();
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and
     * updates tv_timing there. Message 0 carries the formatted text in obj, message 1 shows the
     * zero countdown, and other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String time = (String) msg.obj;
                    tv_timing.setText(time);
                    break;
                case 1:
                    tv_timing.setText("00小时00分");
                    break;
            }
        }
    };

    /**
     * Requests only page 1 of the participants and fills at most five slots. It shows no progress
     * dialog and ignores errors, which leaves the slots hidden.
     */
    private void getJoinOfficiaUser() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("pagenum", "1");
        if (requestUser == null) {
            requestUser = new BIHttpRequest(getActivity());
        } else {
            requestUser.cancel();
        }

        requestUser.execute(params, "https://api.app-backend.example/app/act/user", new BIHttpResultsInfo() {
            @Override
            public void start() {
            }

            @Override
            public void success() {
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }

            @Override
            public void getStatus(int retCode, CharSequence msg) {
            }

            @Override
            public void getResult(String results) {
                mEventsUserInfoList = new BIJsonResolve().resolveList(results, OfficialEventsUserInfo.class);
                // A null or empty list leaves every slot hidden, as initUI set them.
                if (mEventsUserInfoList != null && mEventsUserInfoList.size() > 0) {
                    BitmapUtils bitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
                    int count = mEventsUserInfoList.size();
                    // 最多显示 mLayouts.length 个头像
                    for (int i = 0; i < count && i < mLayouts.length; i++) {
                        OfficialEventsUserInfo mInfo = mEventsUserInfoList.get(i);
                        if (mInfo != null) {
                            mLayouts[i].setVisibility(View.VISIBLE);
                            // The avatar path is appended to the fixed server host.
                            bitmapUtils.display(iv_heads[i], "https://api.app-backend.example/" + mInfo.avatar);
                            tv_nickname[i].setText(mInfo.nickname);
                        }
                    }
                }
            }

        });
    }

    // 加入
    private void joinOfficia() {
        // Only a retCode of 0 from getStatus counts as success; then is_join becomes 1 and the
        // button reads "已加入". A failure changes nothing on screen, and counters such as user_count
        // are not updated here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        if (requestJoin == null) {
            requestJoin = new BIHttpRequest(getActivity());
        } else {
            requestJoin.cancel();
        }

        requestJoin.execute(params, "https://api.app-backend.example/app/act/addAct", new BIHttpResultsInfo() {
            @Override
            public void getStatus(int retCode, CharSequence msg) {
                if (retCode == 0) {
                    // If the detail has not loaded, an empty info object is created so the flag is
                    // kept and the next tap sends exitOfficia.
                    if (mDetailInfo == null) {
                        mDetailInfo = new OfficialEventsDetailInfo();
                    }
                    mDetailInfo.is_join = 1;
                    tv_join.setText("已加入");
                }
            }

            @Override
            public void getResult(String results) {
                Log.e("AAAA", results);

            }

            @Override
            public void start() {
            }

            @Override
            public void success() {
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }
        });
    }

    // 退出
    private void exitOfficia() {
        // Mirrors joinOfficia: on retCode 0 it sets is_join to 0 and restores the "加入" label.
        // Because it uses requestJoin, it cancels any join still in flight.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        if (requestJoin == null) {
            requestJoin = new BIHttpRequest(getActivity());
        } else {
            requestJoin.cancel();
        }

        requestJoin.execute(params, "https://api.app-backend.example/app/act/outAct", new BIHttpResultsInfo() {
            @Override
            public void getStatus(int retCode, CharSequence msg) {
                if (retCode == 0) {
                    if (mDetailInfo == null) {
                        mDetailInfo = new OfficialEventsDetailInfo();
                    }
                    mDetailInfo.is_join = 0;
                    tv_join.setText("加入");
                }
            }

            @Override
            public void getResult(String results) {
            }

            @Override
            public void start() {
            }

            @Override
            public void success() {
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }
        });
    }

    // 关注
    private void addAttention() {
        // On retCode 0 it sets is_follow to 1 and shows "已关注". It shares requestAttention with
        // exitAttention, so only the latest of the two taps stays active.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        if (requestAttention == null) {
            requestAttention = new BIHttpRequest(getActivity());
        } else {
            requestAttention.cancel();
        }

        requestAttention.execute(params, "https://api.app-backend.example/app/act/follow", new BIHttpResultsInfo() {
            @Override
            public void getStatus(int retCode, CharSequence msg) {
                if (retCode == 0) {
                    if (mDetailInfo == null) {
                        mDetailInfo = new OfficialEventsDetailInfo();
                    }
                    mDetailInfo.is_follow = 1;
                    tv_attention.setText("已关注");
                }
            }

            @Override
            public void getResult(String results) {
            }

            @Override
            public void start() {
            }

            @Override
            public void success() {
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }
        });
    }

    // 取消关注
    private void exitAttention() {
        // Mirrors addAttention: on retCode 0 it clears is_follow and restores "关注", creating an
        // empty info object if the detail is still missing.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        if (requestAttention == null) {
            requestAttention = new BIHttpRequest(getActivity());
        } else {
            requestAttention.cancel();
        }

        requestAttention.execute(params, "https://api.app-backend.example/app/act/delFollow", new BIHttpResultsInfo() {
            @Override
            public void getStatus(int retCode, CharSequence msg) {
                if (retCode == 0) {
                    if (mDetailInfo == null) {
                        mDetailInfo = new OfficialEventsDetailInfo();
                    }
                    mDetailInfo.is_follow = 0;
                    tv_attention.setText("关注");
                }
            }

            @Override
            public void getResult(String results) {
            }

            @Override
            public void start() {
            }

            @Override
            public void success() {
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }
        });
    }

    //获取线上活动的链接
    private void getLink() {
        // Uses a new local request on each call rather than a field, so finish does not cancel it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        BIHttpRequest request = new BIHttpRequest(getActivity());

        request.execute(params, "https://api.app-backend.example/app/Callback/topAct",
                new BIHttpResultsInfo() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success() {

                    }

                    @Override
                    public void getProgress(long current, long total) {

                    }

                    @Override
                    public void getError() {

                    }

                    @Override
                    public void getStatus(int retCode, CharSequence msg) {

                    }

                    @Override
                    public void getResult(String results) {
                        // Empty replies are skipped. getString throws JSONException when "link" is
                        // missing, as does the constructor when the reply is not a JSON object;
                        // the exception is printed and linkUrl keeps its earlier value.
                        if (BIStringUtil.hasContent(results)) {
                            try {
                                JSONObject jsonObject = new JSONObject(results);
                                linkUrl = jsonObject.getString("link");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    //加入分享积分
    private void shareContent(){
        // Reports a share of this event with type "event" and the cached user id, and passes null
        // as the result callback.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("type", "event");
        BIHttpRequest request = new BIHttpRequest(getActivity());
        request.execute(params, "https://api.app-backend.example/app/callback/sharescore", null);
    }

    @Override
    public void finish() {
        // Calls super.finish first, then cancels and clears the four field-held requests. The
        // local requests made by getLink and shareContent are not covered here.
        super.finish();

        if (requestInfo != null) {
            requestInfo.cancel();
            requestInfo = null;
        }

        if (requestUser != null) {
            requestUser.cancel();
            requestUser = null;
        }

        if (requestJoin != null) {
            requestJoin.cancel();
            requestJoin = null;
        }

        if (requestAttention != null) {
            requestAttention.cancel();
            requestAttention = null;
        }
    }
}
