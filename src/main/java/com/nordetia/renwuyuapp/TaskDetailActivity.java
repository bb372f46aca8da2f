/*
 * Shows one task with its paged list of replies and lets the user post a new reply. onCreate reads
 * the task id, builds the list with a fragment header and an empty-state footer, then loads page
 * one. Pulling down resets paging to page one; pulling up requests the page held in pagenum. The
 * detail load and the reply post each reuse one request object and cancel any call still pending
 * on it. Both callbacks write into the shared mListAll and mAdapter.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.ReplyTaskAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.ReplyTaskInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BIProgressDialogActivity implements BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener {

    private BIHttpRequest mRequestTaskDetail = null;

    private ListView                 mListView    = null;
    /**
     * Next page to request. It starts at 1 and only advances after a detail response yields a
     * non-empty reply list, so a page with no replies is asked for again on the next pull-up.
     */
    private int                      pagenum      = 1;
    private TaskDetailFragment2      mFragment2   = null;
    private LayoutInflater           mInflater    = null;
    private TextView                 tv_send      = null;
    private EditText                 et_content   = null;
    /**
     * Stays null when the activity was started without an intent; it is sent as task_id in both
     * requests.
     */
    private String                   mId;
    private BIHttpRequest mRequestReplyTask = null;
    private BIPullToRefreshView mPullToRefreshView = null;

    /**
     * Replies accumulated across pages and local posts; the first non-empty page becomes this list
     * itself, and the adapter is built over it.
     */
    private List<ReplyTaskInfo> mListAll = null;

    private ReplyTaskAdapter mAdapter = null;

    /**
     * Lets the anonymous callbacks and helpers reach the activity as a context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_parent_layout);
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
        }
        mInflater = LayoutInflater.from(getActivity());
        // initUI must run first because setHeader and setFooter use mListView; header and footer
        // are added before any adapter is set on the list.
        initUI();
        setHeader();
        setFooter();
        // The dialog is dismissed by the request's success or getError callback.
        showProgressDialog(true);
        getNetInfo();
    }

    private void initUI() {
        BIBaseTitlebar bbTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        bbTitlebar.setMiddleText(R.string.task_detail);
        bbTitlebar.setLeftBack();
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDivider(getResources().getDrawable(R.color.f2));
        mListView.setDividerHeight(3);
        mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        tv_send = (TextView) findViewById(R.id.send_text);
        et_content = (EditText) findViewById(R.id.send_content_edit);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_content.getText().toString();
                // Input that hasContent rejects only triggers a prompt toast; nothing is sent.
                if (!BIStringUtil.hasContent(s)) {
                    makeText("说点什么吧");
                } else {
                    replyTask(s);
                }
            }
        });
    }

    private void setHeader() {
        View module = mInflater.inflate(R.layout.layout_relative_layout, null, false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment2 = new TaskDetailFragment2();
        // The fragment is added asynchronously by commit, and it receives its task data later from
        // the detail callback through setTaskInfo.
        ft.add(R.id.relative_layout, mFragment2);
        ft.commit();
        mListView.addHeaderView(module);
        mListView.setAdapter(null);
    }

    @Override
    public void onFooterRefresh(BIPullToRefreshView view) {
        // pagenum already points past the last loaded page, so this fetches the next one.
        getNetInfo();
    }

    @Override
    public void onHeaderRefresh(BIPullToRefreshView view) {
        // With pagenum back at 1, the response clears mListAll before refilling it.
        pagenum = 1;
        getNetInfo();
    }

    private void getNetInfo() {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("task_id", mId);
        rp.addBodyParameter("pagenum", String.valueOf(pagenum));
        // Only one detail request runs at a time; a refresh while a load is pending cancels the
        // earlier one.
        if (mRequestTaskDetail == null) {
            mRequestTaskDetail = new BIHttpRequest(getActivity());
        } else {
            mRequestTaskDetail.cancel();
        }
        mRequestTaskDetail.execute(rp, "https://api.example/app/task/taskDetail", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getProgress(long current, long count) {

            }

            @Override
            public void getStatus(int code, CharSequence msg) {

            }

            @Override
            public void getError() {
                // Both indicators are stopped because the callback cannot tell whether a pull-down
                // or a pull-up started the request.
                dismissProgressDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void getResult(String json) {
                // The footer is hidden first and re-shown by setDataVisible at the end when there
                // is still no adapter, which also happens after a JSONException.
                setDataGone();
                try {
                    JSONObject jobj = new JSONObject(json);

                    // Task info is only loaded on the first page, before any replies are shown
                    if (pagenum == 1) {
                        // The task header is filled only while no adapter exists, so a pull-down
                        // after replies have loaded leaves the header unchanged.
                        if (mAdapter == null) {
                            if (jobj.has("task")) {
                                String tasks = jobj.getString("task");
                                TaskListInfo mInfo = new BIJsonResolve().resolveSingle(tasks,TaskListInfo.class);
                                if(mInfo != null)
                                    mFragment2.setTaskInfo(mInfo);
                            }
                        }
                    }

                    // Replies are appended page by page
                    if (jobj.has("reply")) {
                        String reply = jobj.getString("reply");
                        if (BIStringUtil.hasContent(reply)) {
                            List<ReplyTaskInfo> mList = new BIJsonResolve().resolveList(reply, ReplyTaskInfo.class);
                            if(mList != null && mList.size() > 0){
                                // Example: ten replies are shown and a pull-down returns ten. The
                                // list is cleared, the ten are added, and pagenum becomes 2.
                                if(pagenum == 1 && mListAll != null){
                                    mListAll.clear();
                                }
                                // On the first non-empty page the parsed list is used directly as
                                // the shared list.
                                if(mListAll == null)
                                    mListAll = mList;
                                else
                                    mListAll.addAll(mList);

                                if(mAdapter == null){
                                    mAdapter = new ReplyTaskAdapter(new WeakReference<>(getActivity()),mListAll);
                                    mListView.setAdapter(mAdapter);
                                }else{
                                    // addItem receives the whole accumulated list, not just the
                                    // new page.
                                    mAdapter.addItem(mListAll);
                                }
                                // This is the only place paging advances.
                                pagenum++;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the empty-state check follows both parsed and
                // unparseable responses.
                setDataVisible();
            }

            @Override
            public void success() {
                dismissProgressDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    private TextView tv_no_data_title,tv_no_data_desc;

    private void setFooter(){
        View module = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_view_layout,null,false);
        tv_no_data_title = (TextView) module.findViewById(R.id.no_data_titile);
        tv_no_data_desc = (TextView) module.findViewById(R.id.no_data_desc);
        // Added before setAdapter, like the header.
        mListView.addFooterView(module);
    }

    private void setDataVisible(){
        // The empty-state text appears only while no reply has ever been shown; once an adapter
        // exists the footer stays hidden.
        if (mAdapter == null){
            tv_no_data_title.setVisibility(View.VISIBLE);
            tv_no_data_desc.setVisibility(View.VISIBLE);
            tv_no_data_title.setText("这里还没评论");
            tv_no_data_desc.setText("快来抢沙发！");
        }
    }

    private void setDataGone(){
        tv_no_data_title.setVisibility(View.GONE);
        tv_no_data_desc.setVisibility(View.GONE);
    }

    private void replyTask(String s) {
        // The dialog is cleared in success or getError.
        showProgressDialog(true);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("task_id", mId);
        rp.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        rp.addBodyParameter("content", s);
        // A second tap while a post is pending cancels the earlier post.
        if (mRequestReplyTask == null) {
            mRequestReplyTask = new BIHttpRequest(getActivity());
        } else {
            mRequestReplyTask.cancel();
        }
        mRequestReplyTask.execute(rp, "https://api.example/app/task/doReply", new BIHttpResultsInfo() {


            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void start() {

            }

            @Override
            public void getStatus(int code, CharSequence msg) {
                // Only status code 0 clears the input and hides the keyboard; other codes leave
                // the text so it can be resent.
                if (code == 0) {
                    et_content.setText("");
                    BIToolsUtil.hideKeyboard(getActivity(), et_content);
                }
            }

            @Override
            public void getError() {
                dismissProgressDialog();
            }

            @Override
            public void getResult(String json) {
                setDataGone();
                // The response is parsed as one reply and appended to the end of the local list
                // without reloading, and pagenum is left as it is.
                ReplyTaskInfo mInfo = new BIJsonResolve().resolveSingle(json,ReplyTaskInfo.class);
                if (mInfo != null) {
                    if(mListAll == null)
                        mListAll = new ArrayList<ReplyTaskInfo>();
                    mListAll.add(mInfo);
                    // If this is the first reply, a new adapter is created here, so the footer
                    // hidden above stays hidden.
                    if(mAdapter == null){
                        mAdapter = new ReplyTaskAdapter(new WeakReference<>(getActivity()),mListAll);
                        mListView.setAdapter(mAdapter);
                    }else{
                        mAdapter.addItem(mListAll);
                    }
                }
            }

            @Override
            public void getProgress(long current, long count) {

            }
        });
    }

}
