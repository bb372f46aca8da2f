/*
 * Fragment counterpart of the list screen: onCreateView inflates base_listview_layout, connects
 * the pull-to-refresh header and footer callbacks and item clicks to this fragment, stamps the
 * last-updated text with the current time, and shows or hides the title bar by isHasTitle().
 * Unlike the activity version, it gives the title bar no back action and leaves the divider height
 * as the layout defines it. The view helpers work only after onCreateView has run.
 */
package com.nordetia.renwuyuapp.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

import java.util.Date;

public abstract class BIListViewFragment extends BIBaseFragment implements AdapterView.OnItemClickListener,
        BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener {

    /**
     * Queried each time onCreateView builds the view, so the answer may be read more than once.
     */
    public abstract boolean isHasTitle();


    public BIBaseTitlebar mTitlebar;
    public BIPullToRefreshView mPullToRefreshView;
    public ListView mListView;
    public LinearLayout mLayoutParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is not used here; the fragment framework
        // attaches the returned view.
        View parentView = inflater.inflate(R.layout.base_listview_layout, null, false);

        mTitlebar = (BIBaseTitlebar) parentView.findViewById(R.id.titlebar_layout);
        mPullToRefreshView = (BIPullToRefreshView) parentView.findViewById(R.id.pullToRefreshView);
        mListView = (ListView) parentView.findViewById(R.id.listview);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Date.toLocaleString formats the time in the device's default locale.
        mPullToRefreshView.setLastUpdated(new Date()
                .toLocaleString());
        mLayoutParent = (LinearLayout) parentView.findViewById(R.id.base_listview_parent_layout);
        mListView.setOnItemClickListener(this);

        tv_title = (TextView) parentView.findViewById(R.id.no_data_titile);
        tv_desc = (TextView) parentView.findViewById(R.id.no_data_desc);

        // Only visibility is set; a subclass that wants a back button calls mTitlebar.setLeftBack
        // itself.
        if (isHasTitle()) {
            mTitlebar.setVisibility(View.VISIBLE);
        } else {
            mTitlebar.setVisibility(View.GONE);
        }
        return parentView;
    }

    private TextView tv_title;
    private TextView tv_desc;

    public void setDataTitle(String str){
        tv_title.setText(str);
        tv_title.setVisibility(View.VISIBLE);
    }

    public void setDataDesc(String str){
        tv_desc.setText(str);
        tv_desc.setVisibility(View.VISIBLE);
    }

    public void setDataGone() {
        tv_title.setVisibility(View.GONE);
        tv_desc.setVisibility(View.GONE);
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

    /**
     * Height 0 or less sets only the height; a positive height loads the drawable through the host
     * activity, which must be attached, and delegates.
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
        // The height goes second because setDivider replaces it with the drawable's own height.
        mListView.setDivider(drawable);
        mListView.setDividerHeight(divierHeight);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFooterRefresh(BIPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(BIPullToRefreshView view) {

    }

    /**
     * Calls both completion methods, so one call serves either refresh direction.
     */
    public void refreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }
}
