/*
 * Lets the user bind a payment account and shows their withdrawal history beneath the form. The
 * form lives in a ListView header that is pre-filled from the AccountWalletInfo passed in the
 * "info" extra, so that extra must be present before initUI runs. Submitting validates the three
 * fields and posts them through postAccount. The history list is loaded page by page by
 * getWithdrawList: a header pull reloads from page 1, and a footer pull loads the next page.
 * onDestroy cancels both requests.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nordetia.renwuyuapp.adapter.WithdrawalsAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.AccountWalletInfo;
import com.nordetia.renwuyuapp.entity.WithdrawListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 绑定支付宝
 */
public class BindingPayInfoActivity extends BIProgressDialogActivity implements
        View.OnClickListener, BIPullToRefreshView.OnHeaderRefreshListener,
        BIPullToRefreshView.OnFooterRefreshListener {

    private EditText et_account;
    private EditText et_name;
    private EditText et_pwd;
    private BIPullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private WithdrawalsAdapter mAdapter = null;
    /**
     * Request for the bind submission. It is created on first submit and reused after that.
     */
    private BIHttpRequest mRequestPost = null;
    /**
     * Request for the withdrawal list, shared by header and footer refreshes.
     */
    private BIHttpRequest mRequest = null;
    private AccountWalletInfo mAccountWalletInfo = null;
    /**
     * Next page to request. Reset to 1 on header refresh and advanced only after a non-empty page
     * arrives.
     */
    private int page = 1;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_pay_info);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mAccountWalletInfo = (AccountWalletInfo) mIntent
                    .getSerializableExtra("info");
        }
        // Called after the extra is read because getHeader fills the form from mAccountWalletInfo.
        initUI();
    }

    private void initUI() {
        BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        mTitlebar.setLeftBack();
        mTitlebar.setMiddleText("绑定支付宝");
        mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDividerHeight(0);
        mListView.addHeaderView(getHeader());
        // mAdapter is still null here. The list gets a real adapter in getWithdrawList once the
        // first page arrives.
        mListView.setAdapter(mAdapter);
        // Starts a header refresh on open. The listeners are registered above so the refresh
        // reaches this activity.
        mPullToRefreshView.headerRefreshing();
    }

    private View getHeader() {
        View viewHeader = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_binding_header, null, false);
        et_account = (EditText) viewHeader
                .findViewById(R.id.binding_account_edit);
        et_name = (EditText) viewHeader.findViewById(R.id.binding_name_edit);
        et_pwd = (EditText) viewHeader
                .findViewById(R.id.binding_renwuyu_pwd_edit);
        viewHeader.findViewById(R.id.binding_submit_text).setOnClickListener(
                this);
        et_account.setText(mAccountWalletInfo.card);
        et_name.setText(mAccountWalletInfo.name);
        return viewHeader;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_submit_text:
                // The fields are checked in order (account, name, password) and only the first
                // empty one is reported. The values are sent untrimmed.
                String account = et_account.getText().toString();
                if (!BIStringUtil.hasContent(account)) {
                    makeText("请输入支付宝帐号");
                } else {
                    String name = et_name.getText().toString();
                    if (!BIStringUtil.hasContent(name)) {
                        makeText("请输入支付宝姓名");
                    } else {
                        String pwd = et_pwd.getText().toString();
                        if (!BIStringUtil.hasContent(pwd)) {
                            makeText("请输入密码");
                        } else {
                            postAccount(account, name, pwd);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交帐户信息
     *
     * @param card
     * @param name
     * @param password
     */
    private void postAccount(String card, String name, String password) {
        showProgressDialog(true);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        mParams.addBodyParameter("ctype", "2");
        mParams.addBodyParameter("name", name);
        mParams.addBodyParameter("card", card);
        mParams.addBodyParameter("password", password);
        if (mRequestPost == null) {
            mRequestPost = new BIHttpRequest(this.getActivity());
        }
        mRequestPost.execute(mParams, "https://api.example/app/Wallet/bindAccount",
                new BIHttpResultsInfo() {
                    @Override
                    public void success() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void getResult(String json) {

                    }

                    @Override
                    public void getStatus(int status, CharSequence tips) {
                        // On status 0 only the password field is cleared. Account and name stay as
                        // entered.
                        if (status == 0) {
                            et_pwd.setText("");
                        }
                    }

                    @Override
                    public void getProgress(long total, long current) {

                    }

                    @Override
                    public void getError() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onFooterRefresh(BIPullToRefreshView view) {
        // Requests the current page value, which already points past the last loaded page.
        getWithdrawList();
    }

    @Override
    public void onHeaderRefresh(BIPullToRefreshView view) {
        page = 1;
        getWithdrawList();
    }

    private void getWithdrawList() {
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        mParams.addBodyParameter("page", String.valueOf(page));
        if (mRequest == null) {
            mRequest = new BIHttpRequest(this.getActivity());
        }
        mRequest.execute(mParams, "https://api.example/app/Wallet/withdrawList",
                new BIHttpResultsInfo() {
                    @Override
                    public void success() {
                        // Both header and footer indicators are completed, because the same
                        // callback serves either refresh.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void getResult(String json) {
                        BIJsonResolve jsonResolve = new BIJsonResolve();
                        List<WithdrawListInfo> mList = jsonResolve
                                .resolveList(json, WithdrawListInfo.class);
                        // An empty or unparsable page changes nothing, so a later footer pull asks
                        // for the same page again.
                        if (mList != null && mList.size() > 0) {
                            // On page 1 existing rows are cleared before the new ones are added,
                            // so a header refresh replaces the list instead of appending to it.
                            if (page == 1 && mAdapter != null) {
                                mAdapter.clearItem();
                            }
                            // The first non-empty result creates the adapter from that list. Later
                            // pages are appended.
                            if (mAdapter == null) {
                                mAdapter = new WithdrawalsAdapter(
                                        new WeakReference<>(getActivity()),
                                        mList);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.addItems(mList);
                            }
                            // For example, the first load fetches page 1 and sets page to 2, and a
                            // footer pull then fetches 2 and sets 3. A header pull goes back to 1.
                            page++;
                        }
                    }

                    @Override
                    public void getStatus(int status, CharSequence tips) {

                    }

                    @Override
                    public void getProgress(long total, long current) {

                    }

                    @Override
                    public void getError() {
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled and dropped so no callback reaches the views after the
        // activity is gone.
        if (mRequestPost != null) {
            mRequestPost.cancel();
            mRequestPost = null;
        }
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
