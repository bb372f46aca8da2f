/*
 * Abstract list screen: onCreate inflates base_listview_layout, wires the pull-to-refresh header
 * and footer callbacks and item clicks back to this class, and shows or hides the title bar
 * according to isHasTitle(). Subclasses override the empty refresh and click callbacks, call
 * refreshComplete when loading ends, and use the no-data title and description views to report an
 * empty list.
 */
package com.nordetia.renwuyuapp.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

import java.util.Date;

public abstract class BIListViewActivity extends BIProgressDialogActivity implements AdapterView.OnItemClickListener,
        BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener {

    public BIBaseTitlebar mTitlebar;
    public BIPullToRefreshView mPullToRefreshView;
    public ListView mListView;
    public LinearLayout mLayoutParent;

    /**
     * Called from onCreate, so an override must not depend on fields a subclass only sets after
     * super.onCreate returns.
     */
    public abstract boolean isHasTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_listview_layout);
        initUI();
    }

    private void initUI() {
        mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
        mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);

        mListView = (ListView) findViewById(R.id.listview);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date()
                .toLocaleString());
        mListView.setOnItemClickListener(this);
        mLayoutParent = (LinearLayout) findViewById(R.id.base_listview_parent_layout);
        // Dividers start hidden; setInitListView can bring them back.
        mListView.setDividerHeight(0);

        tv_title = (TextView) findViewById(R.id.no_data_titile);
        tv_desc = (TextView) findViewById(R.id.no_data_desc);
        if (isHasTitle()) {
            mTitlebar.setVisibility(View.VISIBLE);
            // With a title, the left area becomes a back arrow that finishes this screen.
            mTitlebar.setLeftBack();
        } else {
            mTitlebar.setVisibility(View.GONE);
        }
    }



    /**
     * A height of 0 or less sets only the height and ignores the resource id; e.g. (0, anything)
     * hides dividers, while (2, a drawable id) loads the drawable and sets a 2-pixel divider.
     */
    public void setInitListView(int divierHeight, int backgrounResid) {
        if (divierHeight <= 0) {
            mListView.setDividerHeight(divierHeight);
        } else {
            Resources resources = getActivity().getResources();
            Drawable drawable = resources.getDrawable(backgrounResid);
            setInitListView(divierHeight, drawable);
        }

    }

    public void setInitListView(int divierHeight, Drawable drawable) {
        // Order matters: ListView.setDivider resets the height to the drawable's intrinsic height,
        // so the explicit height must come afterwards.
        mListView.setDivider(drawable);
        mListView.setDividerHeight(divierHeight);
    }

    public void hideHeader() {
        mPullToRefreshView.isShowHeadView(false);
    }

    public void hideFooter() {
        mPullToRefreshView.isShowFootView(false);
    }

    public void hideRefresh() {
        mPullToRefreshView.isShowHeadView(false);
        mPullToRefreshView.isShowFootView(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onFooterRefresh(BIPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(BIPullToRefreshView view) {

    }

    /**
     * Calls both completion methods, so one call serves either a header or a footer refresh.
     */
    public void refreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    public void setDataTitle(String str){
        tv_title.setText(str);
        tv_title.setVisibility(View.VISIBLE);
    }
    private TextView tv_title;

    public void setDataDesc(String str){
        tv_desc.setText(str);
        tv_desc.setVisibility(View.VISIBLE);
    }
    private TextView tv_desc;

    public void setDataGone() {
        tv_title.setVisibility(View.GONE);
        tv_desc.setVisibility(View.GONE);
    }
}
