/*
 * Shows one task's details and offers actions that depend on the task's status and on whether the
 * user published or accepted it. onCreate reads the task id, status and flag from the intent, then
 * builds the list and its header fragment. It then starts two independent requests. One fills the
 * fragment with task info and closes the progress dialog. The other supplies the counterpart user
 * id mUid and the log rows. Each action image confirms through a dialog where needed, then posts
 * one request. createTalk and playMoney both depend on mUid, which is set only by the log
 * response.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nordetia.renwuyuapp.adapter.TaskDetailLogAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.dialog.RecipientCancleDialog;
import com.nordetia.renwuyuapp.dialog.TipDialog;
import com.nordetia.renwuyuapp.entity.TaskDetailLogInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all seven action images itself; onClick dispatches on the view id.
 */
public class TaskDetailActivity2 extends BIProgressDialogActivity implements View.OnClickListener{
    /**
     * Read once from the "id" extra. Sent as task_id to the detail request and as id to every
     * other task request.
     */
    private String mId = null;//任务id
    /**
     * Set only from the intent, so button visibility reflects the status the caller passed,
     * compared as the strings "0" to "4".
     */
    private String mStatus = null;//任务状态
    /**
     * Filled from to_uid in the log response and null until then; createTalk and playMoney send it
     * as is.
     */
    private String mUid = null;//对方用户id
    private String talk_id = null;
    /**
     * Copied from TaskListInfo.mobile when the task info response parses.
     */
    private String mobile = null;// 任务信息中的电话号码
    /**
     * Kept as a field so a repeated getTaskInfo call can cancel the pending request and reuse the
     * same object.
     */
    private BIHttpRequest mRequestTaskDetail = null;// 获取任务详情信息请求
    private ListView mListView = null; // listView
    /**
     * Created in setHeader before either request starts, so getTaskInfo's callback always has a
     * fragment to fill.
     */
    private TaskDetailFragment2 mFragment2 = null; // 基本信息
    private LayoutInflater mInflater = null;

    private BIPullToRefreshView mPullToRefreshView = null; // 下拉刷新上拉加载
    /**
     * Expected to be "release" or "accept"; any other value leaves every action image hidden.
     */
    private String flag = null; // 接取任务或发布任务状态
    private ImageView iv_guanbirenwu,iv_quxiaobaoming,iv_quxiaorenwu,iv_shanchurenwu,iv_lianxiduifang,iv_chakanbaomingzhe,iv_qurendakuan;
    @Override
    public Activity getActivity() {
        // Returning this lets the anonymous callbacks below reach the Activity as a context.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_parent_layout_2);
        // Extras are read only when an intent exists; otherwise mId, mStatus and flag stay null.
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
            mStatus = intent.getStringExtra("status");
            flag = intent.getStringExtra("flag");
        }
        mInflater = LayoutInflater.from(getActivity());
        // Must run before setHeader, which adds its header to the mListView found here.
        initUI();
        setHeader();
        // Dismissed by getTaskInfo's success or getError callback, not by the log request.
        showProgressDialog(true);
        // Nothing in this class orders these two requests' callbacks relative to each other.
        getTaskInfo();
        getTaskDetailInfo();
    }

    private void initUI() {
        BIBaseTitlebar titlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        titlebar.setMiddleText(R.string.task_detail);
        titlebar.setLeftBack();
        // The right title-bar action opens the reply screen for this task id.
        titlebar.setRightLayoutOnClickListener("评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TaskDetailReplyActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);

            }
        });
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDivider(getResources().getDrawable(R.color.f2));
        mListView.setDividerHeight(3);
        mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
        // Header and footer are both hidden, so the view never shows pull-to-refresh or load-more.
        mPullToRefreshView.isShowFootView(false);
        mPullToRefreshView.isShowHeadView(false);
        //关闭任务
        iv_guanbirenwu = ((ImageView)findViewById(R.id.guanbirenwu));
        //取消报名
        iv_quxiaobaoming = ((ImageView)findViewById(R.id.quxiaobaoming));
        //取消任务
        iv_quxiaorenwu = ((ImageView)findViewById(R.id.quxiaorenwu));
        //删除任务
        iv_shanchurenwu = ((ImageView)findViewById(R.id.shanchurenwu));
        //联系对方
        iv_lianxiduifang = ((ImageView)findViewById(R.id.lianxiduifang));
        //查看报名者
        iv_chakanbaomingzhe = ((ImageView)findViewById(R.id.chakanbaomingzhe));
        //确认打款
        iv_qurendakuan = ((ImageView)findViewById(R.id.qurendakuan));

        // All seven images share this activity as listener, and onClick tells them apart by id.
        iv_guanbirenwu.setOnClickListener(this);
        iv_quxiaobaoming.setOnClickListener(this);
        iv_quxiaorenwu.setOnClickListener(this);
        iv_shanchurenwu.setOnClickListener(this);
        iv_lianxiduifang.setOnClickListener(this);
        iv_chakanbaomingzhe.setOnClickListener(this);
        iv_qurendakuan.setOnClickListener(this);

        // Called last because setGoneImage touches every image, so all seven must already be
        // assigned.
        setImageStatus();
    } 
    
    
    /**
     * Resets the baseline: every action image hidden before setImageStatus picks the visible ones.
     */
    private void setGoneImage(){
        iv_guanbirenwu.setVisibility(View.GONE);
        iv_quxiaobaoming.setVisibility(View.GONE);
        iv_quxiaorenwu.setVisibility(View.GONE);
        iv_shanchurenwu.setVisibility(View.GONE);
        iv_lianxiduifang.setVisibility(View.GONE);
        iv_chakanbaomingzhe.setVisibility(View.GONE);
        iv_qurendakuan.setVisibility(View.GONE);
    }

    /**
     * 根据 flag（发布/接取）和任务状态显示对应的操作按钮
     */
    private void setImageStatus() {

        // Hiding everything first means each branch only has to switch on the images it needs.
        setGoneImage();
        // flag and mStatus are dereferenced directly, so both must arrive in the intent. For
        // example, "release" with "1" shows contact, close and confirm-payment, while "accept"
        // with "4" shows contact and delete.
        if(flag.equals("release")){
            if(mStatus.equals("0")){
                iv_guanbirenwu.setVisibility(View.VISIBLE);
                iv_chakanbaomingzhe.setVisibility(View.VISIBLE);
            }else if(mStatus.equals("1")){
                iv_lianxiduifang.setVisibility(View.VISIBLE);
                iv_guanbirenwu.setVisibility(View.VISIBLE);
                iv_qurendakuan.setVisibility(View.VISIBLE);
            }else if(mStatus.equals("2")||mStatus.equals("3")){
                iv_shanchurenwu.setVisibility(View.VISIBLE);
                iv_lianxiduifang.setVisibility(View.VISIBLE);
            }
        }else if(flag.equals("accept")){
            // An accepted task in status 0 or 1 offers contact and cancel-registration.
            if(mStatus.equals("0")||mStatus.equals("1")){
                iv_lianxiduifang.setVisibility(View.VISIBLE);
                iv_quxiaobaoming.setVisibility(View.VISIBLE);
            }else if(mStatus.equals("2")||mStatus.equals("3")){
                iv_lianxiduifang.setVisibility(View.VISIBLE);
                iv_quxiaorenwu.setVisibility(View.VISIBLE);
            }else if(mStatus.equals("4")){
                iv_lianxiduifang.setVisibility(View.VISIBLE);
                iv_shanchurenwu.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * get header layout
     */
    private void setHeader() {
        // The header is inflated without a parent and later handed to the list, which lays it out.
        View header = mInflater.inflate(R.layout.layout_relative_layout, null, false);
        // add fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        mFragment2 = new TaskDetailFragment2();
        // commit() only schedules the add; the fragment attaches on a later main-thread pass.
        ft.add(R.id.relative_layout, mFragment2);
        ft.commit();

        // add header
        mListView.addHeaderView(header);
        // A null adapter lets the header show while the logs load; getTaskDetailInfo later sets
        // the real adapter.
        mListView.setAdapter(null);
    }


    @Override
    public void onClick(View v) {
        // Destructive actions run their request only from a confirmation dialog's positive
        // callback. Contact and view-applicants act at once.
        switch (v.getId()){
            case R.id.guanbirenwu:
                new TipDialog(getActivity(), "确定关闭任务吗？", new TipDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(TipDialog dialog) {
                        // Type "1" with an empty reason is the close request.
                        closeTask("1","");
                    }
                }).showDialog();
                break;
            case R.id.quxiaobaoming:
                new TipDialog(getActivity(), "确定取消报名吗？（直接私信对方可以提高自己被选中的几率哦！）", new TipDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(TipDialog dialog) {
                        // Type "0" is the cancel-registration request.
                        closeTask("0","");
                    }
                }).showDialog();
                break;
            case R.id.quxiaorenwu:
                // A publisher gets a plain confirmation and type "1". An accepter must give a
                // reason through RecipientCancleDialog, sent with type "0".
                if(flag.equals("release")){
                    new TipDialog(getActivity(), "确定取消任务吗？再耐心等等说不定就有人接了呢：）", new TipDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(TipDialog dialog) {
                            closeTask("1","");
                        }
                    }).showDialog();
                }else if(flag.equals("accept")){
                    new RecipientCancleDialog(getActivity(), new RecipientCancleDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(RecipientCancleDialog dialog, String reason) {
                            // The reason typed in the dialog is passed straight through to the
                            // request body.
                            closeTask("0",reason);
                        }
                    }).showDialog();
                }

                break;
            case R.id.shanchurenwu:
                new TipDialog(getActivity(), "确定删除任务吗？删除后任务将永远不会出现在任务记录里。（慎重）", new TipDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(TipDialog dialog) {
                        deleteTask();
                    }
                }).showDialog();
                break;
            case R.id.lianxiduifang:
                // Uses mUid, so it needs the log response to have arrived first.
                createTalk();
                break;
            case R.id.chakanbaomingzhe:
                // Opens the applicant list for this task, passing the list type, task id and
                // endpoint to EntrantsActivity.
                Intent intent = new Intent(getActivity(),EntrantsActivity.class);
                intent.putExtra("type","sign_up");
                intent.putExtra("id",mId);
                intent.putExtra("url","https://api.example/app/task/taskUser");
                startActivity(intent);
                break;
            case R.id.qurendakuan:
                new TipDialog(getActivity(), "任务完成，确认打款给对方吗？", new TipDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(TipDialog dialog) {
                        // Payment is confirmed only after this second confirmation.
                        playMoney();
                    }
                }).showDialog();
                break;
        }
    }

    /**
     * get task data
     */
    private void getTaskInfo() {

        RequestParams params = new RequestParams();
        // add param
        params.addBodyParameter("task_id", mId);
        // http request
        if (mRequestTaskDetail == null) {
            // The first call creates the request; later calls cancel the pending one before
            // reusing it.
            mRequestTaskDetail = new BIHttpRequest(getActivity());
        } else {
            mRequestTaskDetail.cancel();
        }
        mRequestTaskDetail.execute(params, "https://api.example/app/task/taskDetail", new BIHttpResultsInfo() {
            @Override
            public void success() {
                // Closes the dialog opened in onCreate, whether or not getResult parsed anything.
                dismissProgressDialog();
            }

            @Override
            public void start() {
            }

            @Override
            public void getStatus(int status, CharSequence mag) {

            }

            @Override
            public void getResult(String result) {
                // A JSONException is only logged, and the fragment keeps whatever it showed
                // before.
                try {
                    JSONObject object = new JSONObject(result);
                    // Without a "task" key nothing is updated.
                    if (object.has("task")) {
                        String task = object.getString("task");
                        TaskListInfo mInfo = new BIJsonResolve().resolveSingle(task, TaskListInfo.class);
                        // A null parse result is skipped, leaving both the fragment and mobile
                        // untouched.
                        if (mInfo != null) {
                            mFragment2.setTaskInfo(mInfo);
                            mobile = mInfo.mobile;
                        }
                    }
                } catch (JSONException e) {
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


    /**
     * get task log info
     */
    private void getTaskDetailInfo() {
        RequestParams params = new RequestParams();
        //add param
        params.addBodyParameter("id", mId);
        // The cached user id identifies the viewer; the response supplies the counterpart in
        // to_uid.
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        //http request
        BIHttpRequest request = new BIHttpRequest(this);
        request.execute(params, "https://api.example/index.php/app/task/taskDetailWithLog", new BIHttpResultsInfo() {
            @Override
            public void success() {

            }

            @Override
            public void start() {

            }


            @Override
            public void getStatus(int status, CharSequence mag) {
            }

            @Override
            public void getResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws if to_uid is missing, which skips the rest. mUid then stays
                    // null and the list keeps its null adapter.
                    mUid = object.getString("to_uid");
                    // The value is discarded, but a missing view_type key still throws and aborts
                    // the parse.
                    object.getString("view_type");
                    String msgInfo = null;
                    // msg_info is optional; when absent or empty, no message row is added.
                    if (object.has("msg_info")) {
                        msgInfo = object.getString("msg_info");
                    }
                    List<TaskDetailLogInfo> mList = new ArrayList<>();
                    // The message becomes the first row. For example, a message plus two logs
                    // gives three rows, message first.
                    if (BIStringUtil.hasContent(msgInfo)) {
                        TaskDetailLogInfo mInfo = new TaskDetailLogInfo();
                        mInfo.content = msgInfo;
                        mList.add(mInfo);
                    }
                    // logs is required; its absence throws like a missing to_uid.
                    String logs = object.getString("logs");
                    List<TaskDetailLogInfo> list = new BIJsonResolve().resolveList(logs, TaskDetailLogInfo.class);
                    // A null parse of logs leaves just the optional message row.
                    if (list != null) {
                        mList.addAll(list);
                    }
                    // The adapter gets the activity through a WeakReference and replaces the null
                    // adapter set in setHeader.
                    mListView.setAdapter(new TaskDetailLogAdapter(new WeakReference<>(getActivity()), mList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getProgress(long current, long total) {
            }

            @Override
            public void getError() {
            }
        });
    }

    /**
     * close task 关闭任务  取消任务   取消报名
     */
    private void closeTask(String t,String reason) {
        // The dialog is shown before the request is built and closed on success or error. The
        // response body and status are ignored, so mStatus and the buttons stay as they were.
        showProgressDialog(true);
        RequestParams mParams = new RequestParams();
        //add param
        mParams.addBodyParameter("id", mId);
        mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        // t is "1" for close or publisher cancel and "0" for the accepter's cancels. reason is
        // empty except for the accepter cancel.
        mParams.addBodyParameter("type", t);
        mParams.addBodyParameter("reason", reason);
        //http request
        BIHttpRequest mRequest = new BIHttpRequest(getActivity());
        mRequest.execute(mParams, "https://api.example/index.php/app/task/cancelTask", new BIHttpResultsInfo() {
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
            public void getResult(String result) {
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

    /**
     * delete task 删除任务
     */
    private void deleteTask() {
        // The dialog is shown up front and dismissed on success or error.
        showProgressDialog(true);
        RequestParams mParams = new RequestParams();
        //add param
        mParams.addBodyParameter("id", mId);
        mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        //http request
        BIHttpRequest mRequest = new BIHttpRequest(getActivity());
        mRequest.execute(mParams, "https://api.example/index.php/app/task/deleteTask", new BIHttpResultsInfo() {
            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void start() {
            }

            @Override
            public void getStatus(int code, CharSequence mag) {
                // Only status code 0 closes this screen; any other code leaves it open.
                if (code == 0) {
                    finish();
                }
            }

            @Override
            public void getResult(String result) {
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

    /**
     * The progress dialog is opened in start rather than before execute, unlike closeTask and
     * deleteTask.
     */
    private void createTalk(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",CacheManager.getInstance().getUserId());
        // mUid is null until the log response has been parsed.
        params.addBodyParameter("to_uid",mUid);

        BIHttpRequest mRequestCreateTalk = new BIHttpRequest(getActivity());
        mRequestCreateTalk.execute(params, "https://api.example/app/privateletter/createTalk", new BIHttpResultsInfo() {
            @Override
            public void start() {
                showProgressDialog(true);
            }

            @Override
            public void getStatus(int code, CharSequence mag) {
            }

            @Override
            public void getResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing talk_id throws and is only logged. An empty one skips navigation
                    // without any message.
                    talk_id = object.getString("talk_id");
                    if(BIStringUtil.hasContent(talk_id)){
                        Intent intent = new Intent(getActivity(),PrivateLetterActivity.class);
                        intent.putExtra("talk_id",talk_id);
                    	intent.putExtra("name","聊天");
                    	// The mobile passed to the chat comes from this response, not from the
                    	// mobile field.
                    	intent.putExtra("mobile",object.getString("mobile"));
                        startActivity(intent);

                    }

                } catch (JSONException e) {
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

            @Override
            public void success() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the counterpart id mUid as uid, whereas the other actions send the cached user id.
     */
    private void playMoney(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",mUid);
        params.addBodyParameter("id",mId);
        BIHttpRequest request = new BIHttpRequest(this);
        request.execute(params, "https://api.example/app/task/confirmTask", new BIHttpResultsInfo() {
            @Override
            public void success() {
                dismissProgressDialog();
            }

            @Override
            public void start() {
                // The dialog opens in start and is closed by success or getError; the response
                // body is ignored.
                showProgressDialog(true);
            }

            @Override
            public void getStatus(int code, CharSequence mag) {

            }

            @Override
            public void getResult(String result) {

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
