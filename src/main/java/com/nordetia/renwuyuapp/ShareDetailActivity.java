/*
 * Shows one shared post with its paged reply list, and lets the user reply, like the post and
 * long-press post images to save them to the gallery. The screen opens with either a full
 * serialized post or only a post id. Pull-down and pull-up both go to the detail request while no
 * post is known, and to the reply-list request once one is. Those two loads share one request
 * object and the page counter, which restarts at 1 on pull-down and advances by one after each
 * non-empty page. Replies gather in one list behind an adapter that is created on first need, with
 * the post shown as the list header and an empty-state view as the footer.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.renwuyuapp.adapter.ShareDetailListAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.ShareListImageInfo;
import com.nordetia.renwuyuapp.entity.ShareListInfo;
import com.nordetia.renwuyuapp.entity.ShareReplyInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIImageView;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>Description: 分享详细页面</p >
 */
public class ShareDetailActivity extends BIProgressDialogActivity implements View.OnClickListener,
        BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {
    /** TAG=ShareDetailActivity*/
    public static final String TAG = "ShareDetailActivity";
    /** 标题栏*/
    private BIBaseTitlebar mTitlebar = null;
    /** 下拉刷新*/
    private BIPullToRefreshView mPullToRefreshView = null;
    /** 评论列表*/
    private ListView mListView = null;
    /** 发送布局*/
    private RelativeLayout rl_reply = null;
    /** 发送文字*/
    private TextView tv_send_reply = null;
    /** 发布内容*/
    private EditText et_send_content = null;
    /** 评论数量*/
    private TextView tv_comments = null;
    /** 赞*/
    private TextView tv_praise = null;
    /**  头像*/
    private BICircleImageView iv_head = null;
    /** 显示时间*/
    private TextView tv_time = null;
    /** 用户名称*/
    private TextView tv_name = null;
    /** 标题*/
    private TextView tv_title = null;
    /** 内容*/
    private TextView tv_content = null;
    /** 图片*/
    private LinearLayout ll_image = null;
    /** 无数据标题*/
    private TextView tv_no_data_title;
    /** 无数据描述*/
    private TextView tv_no_data_desc;
    /** 分享的信息*/
    private ShareListInfo mListInfo = null;
    /** 分享Id*/
    private String shareId = null;
    /** 页码*/
    private int pagenum = 1;
    /** 网络请求*/
    private BIHttpRequest request = null;
    /** 网络请求*/
    private BIHttpRequest requestSendReply = null;
    /** 网络请求*/
    private BIHttpRequest requestSupport = null;
    /** 列表数据*/
    private List<ShareReplyInfo> mListAll = null;
    /** 适配器*/
    private ShareDetailListAdapter adapter = null;
    /** 友盟分享服务*/
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /*********************
     * 下拉刷新，上拉加载 方法重写
     ********************/
    @Override
    public void onHeaderRefresh(BIPullToRefreshView view) {
        // Pull-down restarts at page 1, so the result handlers clear the gathered replies before
        // adding the fresh page.
        pagenum = 1;
        // With only an id, the detail request is needed, since it returns the post and its first
        // replies together; once the post is known, only the reply list is fetched.
        if (mListInfo == null) {
            getShareDetail();
        } else {
            getNetInfo();
        }

    }

    /**
     * Pull-up reuses the page counter, which the result handlers already moved past the last
     * loaded page; e.g. after page 1 loads, pagenum is 2 and this asks for page 2.
     */
    @Override
    public void onFooterRefresh(BIPullToRefreshView view) {
        if (mListInfo == null) {
            getShareDetail();
        } else {
            getNetInfo();
        }
    }

    /**
     * Returns the activity itself, so helpers and the anonymous callbacks share one context
     * accessor.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter wraps the header and footer rows, which were added without data and
        // so give null here; the null check keeps taps on the post header or the empty-state
        // footer from opening a reply screen.
        ShareReplyInfo mInfo = (ShareReplyInfo) parent.getAdapter().getItem(position);
        if (mInfo != null) {
            Intent intent = new Intent(getActivity(), ShareReviewDetailsActivity.class);
            intent.putExtra("info", mInfo);
            // The reply screen gets both the tapped reply and the id of the post it belongs to.
            intent.putExtra("share_id", mListInfo.id);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Either a serialized post or a bare id is enough to load the screen; with neither the
            // activity finishes.
            mListInfo = (ShareListInfo) intent.getSerializableExtra("info");
            shareId = intent.getStringExtra("id");
            if (mListInfo == null && shareId == null) {
                finish();
            }
        } else {
            finish();
        }
        // Order matters: initUI finds the list view that initListViewHeader adds the header to,
        // and setHeader fills views that only exist after the header is inflated.
        initUI();
        initListViewHeader();
        //默认显示
        rl_reply.setVisibility(View.VISIBLE);
        // With a serialized post the header is filled at once; with only an id it is filled later
        // by the detail result.
        if (mListInfo != null) {
            setHeader();
        }
        // The footer holds the empty-state texts that the result handlers show and hide.
        setFooter();
        // Puts the list into the header-refreshing state for the first load.
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        //返回键
        mTitlebar.setLeftBack();
        //标题栏
        mTitlebar.setMiddleText(R.string.posts_detail);
        rl_reply = (RelativeLayout) findViewById(R.id.review_buttom_layout);
        tv_send_reply = (TextView) findViewById(R.id.review_send_text);
        et_send_content = (EditText) findViewById(R.id.review_content_text);
        mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
        mListView = (ListView) findViewById(R.id.listview);
        // The activity handles both pull directions itself and picks the request in each handler.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        //下拉刷新显示最后刷新时间
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        //没有分割线
        mListView.setDividerHeight(0);
        // Taps on reply rows open the reply detail screen through onItemClick.
        mListView.setOnItemClickListener(this);
        //发送
        tv_send_reply.setOnClickListener(this);
    }

    /**
     * 头部view
     */
    @SuppressWarnings("InflateParams")
    private void initListViewHeader() {
        //获取头部布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.share_list_item, null, false);
        // Avatar, time, name, title and content are looked up inside the header sub-layout, while
        // the counters and the image container come from the whole inflated item.
        View headerLayout = headerView.findViewById(R.id.share_list_item_header_layout);
        tv_comments = (TextView) headerView.findViewById(R.id.share_item_comments_text);
        tv_praise = (TextView) headerView.findViewById(R.id.share_item_praise_text);
        iv_head = (BICircleImageView) headerLayout.findViewById(R.id.share_item_head_image);
        tv_time = (TextView) headerLayout.findViewById(R.id.share_item_time_text);
        tv_name = (TextView) headerLayout.findViewById(R.id.share_item_name_text);
        tv_title = (TextView) headerLayout.findViewById(R.id.share_item_title_text);
        tv_content = (TextView) headerLayout.findViewById(R.id.share_item_content_text);
        ll_image = (LinearLayout) headerView.findViewById(R.id.share_item_list_image_layout);
        // Post images are stacked one under another, each at full width.
        ll_image.setOrientation(LinearLayout.VERTICAL);
        tv_comments.setOnClickListener(this);
        tv_praise.setOnClickListener(this);
        // The header is added while no adapter is set; the adapter stays null until the first
        // non-empty reply page creates one.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(null);
    }

    /**
     * 设置头部内容
     */
    private void setHeader() {
        // Held as a final local so the avatar click listener keeps using the post shown now, even
        // if mListInfo is later replaced by a reload.
        final ShareListInfo mInfo = mListInfo;
        if (mInfo == null) {
            return;
        }
        //设置头像
        String avatar = mInfo.avatar;
        // The avatar path is relative and is appended to the fixed server prefix; an empty path
        // shows the default head image.
        if (BIStringUtil.hasContent(avatar)) {
            RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head)
                    .display(iv_head, "https://api.example" + avatar);
        } else {
            iv_head.setImageResource(R.drawable.def_head);
        }
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a profile only for another user: a missing uid, or the uid cached as the
                // current user, does nothing.
                if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
                    //不是自己时打开对方资料
                    Intent intent = new Intent(getActivity(), OtherInformationActivity.class);
                    intent.putExtra("uid", mInfo.uid);
                    startActivity(intent);
                }
            }
        });
        //用户名称
        tv_name.setText(mInfo.nickname);
        //标题
        tv_title.setText(mInfo.title);
        //内容
        tv_content.setText(mInfo.content);
        //图片布局
        setImgaeView(mInfo, ll_image);
        // An unparseable create_time is only logged and leaves the time text as it was.
        try {
            //时间显示
            tv_time.setText(BITimeUtil.getTimeInfo(getActivity(), mInfo.create_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //评论数量
        tv_comments.setText(mInfo.reply_count < 1 ? "评论" : String.valueOf(mInfo.reply_count));
        //赞
        tv_praise.setText(mInfo.support_count < 1 ? "赞" : String.valueOf(mInfo.support_count));
        //是否已赞
        Drawable drawable;
        // is_support 0 shows the plain icon; any other value shows the filled icon.
        if (mInfo.is_support == 0) {
            drawable = getResources().getDrawable(R.drawable.praise_icon);
        } else {
            drawable = getResources().getDrawable(R.drawable.praise_true_icon);
        }
        tv_praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 设置图片列表
     *
     * @param mInfo    信息
     * @param mLayout 图片布局
     */
    private void setImgaeView(ShareListInfo mInfo, LinearLayout mLayout) {
        // With no images the container is hidden and the method returns before clearing it.
        List<ShareListImageInfo> list = mInfo.image;
        if (list == null || list.size() < 1) {
            mLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps a repeated setHeader, such as after a pull-down detail reload, from
        // adding the images twice.
        mLayout.removeAllViews();
        for (ShareListImageInfo info : list) {
            final BIImageView imageView = new BIImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // The margins are raw pixels, not density-scaled units.
            params.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(params);
            // Each image uses its m_path joined to the same server prefix as the avatar.
            String imageUrl = "https://api.example" + info.m_path;
            RWYApplication.getInstance().getBitmapUtils(R.drawable.default_gray_picture)
                    .display(imageView, imageUrl);
            mLayout.addView(imageView);
            //长按保存图片
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the bitmap the view displays at the moment of the long press and
                    // writes it as a new gallery file.
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();
                    saveImageToGallery(ShareDetailActivity.this, bitmap);
                    Toast.makeText(ShareDetailActivity.this, "保存图片成功", Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Both header counters and the send button share this handler and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.share_item_praise_text://赞
                BIToolsUtil.hideKeyboard(getActivity(), et_send_content);
                support();
                break;
            case R.id.share_item_comments_text://评论
                // The comment counter brings back the reply bar that a successful reply hides;
                // when the bar already shows, it only hides the keyboard.
                if (rl_reply.getVisibility() == View.GONE) {
                    rl_reply.setVisibility(View.VISIBLE);
                } else {
                    BIToolsUtil.hideKeyboard(getActivity(), et_send_content);
                }
                break;
            case R.id.review_send_text://发送
                // Input is trimmed, so text made only of spaces shows the prompt and sends
                // nothing.
                String content = et_send_content.getText().toString().trim();
                if (BIStringUtil.hasContent(content)) {
                    BIToolsUtil.hideKeyboard(getActivity(), et_send_content);
                    sendReply(content);
                } else {
                    makeText("说点什么吧");
                }
                break;
        }
    }

    /**
     * 根据Id获取评论列表
     */
    private void getNetInfo() {
        // The reply list is keyed by the post id, so nothing can be requested before a post is
        // known.
        if (mListInfo == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // The current page is sent as it stands; only the result handler advances it.
        params.addBodyParameter("pagenum", String.valueOf(pagenum));
        params.addBodyParameter("id", mListInfo.id);
        // Cancelling the shared request before reuse stops an older list or detail load from
        // merging a page after a newer refresh started.
        if (request == null) {
            request = new BIHttpRequest(getActivity());
        } else {
            request.cancel();
        }
        request.execute(params, "https://api.example/app/share/replyView", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getStatus(int status, CharSequence message) {

            }

            @Override
            public void getResult(String result) {
                //移除无数据
                setDataGone();
                // The empty state is hidden before parsing; here it is shown again only by
                // getError.
                List<ShareReplyInfo> mList = new BIJsonResolve().resolveList(result, ShareReplyInfo.class);
                if (mList != null && mList.size() > 0) {
                    // Page 1 clears the list in place, so the adapter keeps the same list
                    // instance; e.g. 10 replies on page 1, pull-up adds 10 more for 20, then
                    // pull-down clears and reloads 10.
                    if (pagenum == 1) {
                        if (mListAll != null) {
                            mListAll.clear();
                        }
                    }
                    // The first parsed page becomes the backing list itself, and later pages are
                    // appended to it.
                    if (mListAll == null) {
                        mListAll = mList;
                    } else {
                        mListAll.addAll(mList);
                    }
                    if (adapter == null) {
                        adapter = new ShareDetailListAdapter(new WeakReference<>(getActivity()), mListAll);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.updateItem(mListAll);
                    }
                    // The counter moves only after a non-empty page, so pulling up past the end
                    // asks for the same page again.
                    pagenum = pagenum + 1;
                }
            }

            @Override
            public void getProgress(long current, long count) {

            }

            @Override
            public void getError() {
                // On failure the empty-state text appears only if no reply page was ever loaded.
                setDataVisible();
                refreshComplete();
            }

            @Override
            public void success() {
                // Both success and error end the refreshing state, so the pull indicator stops
                // either way.
                refreshComplete();
            }
        });
    }

    /**
     * 设置没有数据
     */
    @SuppressWarnings("InflateParams")
    private void setFooter() {
        // Inflated once and kept as the list footer; the empty-state handlers only toggle its two
        // texts.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_view_layout, null, false);
        tv_no_data_title = (TextView) view.findViewById(R.id.no_data_titile);
        tv_no_data_desc = (TextView) view.findViewById(R.id.no_data_desc);
        mListView.addFooterView(view);
    }

    /**
     * 数据可见
     */
    private void setDataVisible() {
        // The adapter is created with the first non-empty page, so its absence means no reply has
        // been shown yet.
        if (adapter == null) {
            tv_no_data_title.setVisibility(View.VISIBLE);
            tv_no_data_desc.setVisibility(View.VISIBLE);
            tv_no_data_title.setText("这里还没评论");
            tv_no_data_desc.setText("快来抢沙发！");
        }
    }

    /**
     * 数据不可见
     */
    private void setDataGone() {
        tv_no_data_title.setVisibility(View.GONE);
        tv_no_data_desc.setVisibility(View.GONE);
    }


    /**
     * 获取分享信息
     */
    private void getShareDetail() {
        // Unlike getNetInfo, this sends the current user id as well, and returns the post and a
        // page of replies in one response.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", shareId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("pagenum", String.valueOf(pagenum));
        if (request == null) {
            request = new BIHttpRequest(getActivity());
        } else {
            request.cancel();
        }
        request.execute(params, "https://api.example/app/share/shareDetail", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getStatus(int status, CharSequence message) {
            }

            @Override
            public void getResult(String result) {
                //移除无数据
                setDataGone();
                try {
                    JSONObject object = new JSONObject(result);
                    // The post is parsed only on page 1; on pull-down a fresh post object replaces
                    // mListInfo and the header is filled again.
                    if (pagenum == 1 && object.has("share")) {
                        String share = object.getString("share");
                        mListInfo = new BIJsonResolve().resolveSingle(share, ShareListInfo.class);
                        if (mListInfo != null) {
                            setHeader();
                        }
                    }
                    // Replies follow the same merge rules as getNetInfo: clear on page 1, append
                    // later pages, advance the counter only on a non-empty page.
                    if (object.has("list")) {
                        String list = object.getString("list");
                        List<ShareReplyInfo> mList = new BIJsonResolve().resolveList(list, ShareReplyInfo.class);
                        if (mList != null && mList.size() > 0) {
                            if (pagenum == 1) {
                                if (mListAll != null) {
                                    mListAll.clear();
                                }
                            }
                            if (mListAll == null) {
                                mListAll = mList;
                            } else {
                                mListAll.addAll(mList);
                            }
                            if (adapter == null) {
                                adapter = new ShareDetailListAdapter(new WeakReference<>(getActivity()), mListAll);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.updateItem(mListAll);
                            }
                            pagenum = pagenum + 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so a post with no replies, or an unreadable
                // response, leaves the empty state visible while no adapter exists.
                setDataVisible();
            }

            @Override
            public void getProgress(long current, long count) {

            }

            @Override
            public void getError() {
                refreshComplete();
            }

            @Override
            public void success() {
                refreshComplete();
            }
        });
    }


    /**
     * 刷新完成
     */
    private void refreshComplete() {
        // Both ends are completed because either pull direction may have started the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * 发送评论
     */
    private void sendReply(String content) {
        // A reply needs the post id, so nothing is sent before the post is known.
        if (mListInfo == null) {
            return;
        }
        // The dialog is dismissed by either getError or success.
        showProgressDialog(true, "上传评论...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mListInfo.id);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("content", content);
        if (requestSendReply == null) {
            requestSendReply = new BIHttpRequest(getActivity());
        } else {
            requestSendReply.cancel();
        }
        requestSendReply.execute(params, "https://api.example/app/share/reply", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getStatus(int status, CharSequence message) {
                // Status 0 is taken as success: the reply bar is hidden and the input cleared, and
                // the comment counter brings the bar back.
                if (status == 0) {
                    rl_reply.setVisibility(View.GONE);
                    et_send_content.setText("");
                }
            }

            @Override
            public void getResult(String result) {
                //移除无数据
                setDataGone();
                // The reply returned by the server is appended to the end of the shown list
                // instead of reloading the page.
                ShareReplyInfo mInfo = new BIJsonResolve().resolveSingle(result, ShareReplyInfo.class);
                if (mInfo != null) {
                    // If no page was loaded yet, a new list is made, so the first reply also
                    // creates the adapter and ends the empty state.
                    if (mListAll == null) {
                        mListAll = new ArrayList<>();
                    }
                    mListAll.add(mInfo);
                    if (adapter == null) {
                        adapter = new ShareDetailListAdapter(new WeakReference<>(getActivity()), mListAll);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.updateItem(mListAll);
                    }
                }
            }

            @Override
            public void getProgress(long current, long count) {

            }

            @Override
            public void getError() {
                dismissProgressDialog();
            }

            @Override
            public void success() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 赞
     */
    private void support() {
        // A like needs the post id, so nothing is sent before the post is known.
        if (mListInfo == null) {
            return;
        }
        showProgressDialog(true, "赞...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("id", mListInfo.id);
        if (requestSupport == null) {
            requestSupport = new BIHttpRequest(getActivity());
        } else {
            requestSupport.cancel();
        }
        requestSupport.execute(params, "https://api.example/app/share/support", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getStatus(int status, CharSequence message) {
                if (status == 0) {
                    // The shown count is the stored count plus one, and the stored count itself is
                    // not changed; e.g. support_count 4 shows "5".
                    int support = mListInfo.support_count;
                    support++;
                    tv_praise.setText(String.valueOf(support));
                    Drawable drawable = getResources().getDrawable(R.drawable.praise_true_icon);
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }

            @Override
            public void getResult(String result) {

            }

            @Override
            public void getProgress(long current, long count) {

            }

            @Override
            public void getError() {
                dismissProgressDialog();
            }

            @Override
            public void success() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share service's single sign-on handler that matches the
        // request code, when one exists.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // All three requests are cancelled and dropped as the screen closes; a later call would
        // build new ones.
        super.finish();
        if (requestSendReply != null) {
            requestSendReply.cancel();
            requestSendReply = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (requestSupport != null) {
            requestSupport.cancel();
            requestSupport = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listeners held by the share service's configuration when the activity is
        // destroyed.
        mController.getConfig().cleanListeners();
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bmp     图片
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        //首先保存图片
        //应用程序的名字
        File appDir = new File(Environment.getExternalStorageDirectory(), "Renwuyu");
        // mkdir creates only this one folder, directly under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus .jpg, so each save makes a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; write failures are only logged, and the
            // steps that follow still run.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Registers the saved file with the system image store, using the file name as its
            // title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }
}
