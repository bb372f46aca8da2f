/*
 * Shows one tab of money log entries in a list, with the pull-to-refresh header and footer
 * switched off. MyMoneyActivity builds it through getInstance. onCreateView then chooses between
 * the list and an empty-state message, onActivityCreated hands the stored list to the adapter, and
 * onDestroyView drops that list.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.MyMoneyAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.MyMoneyInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyMoneyFragment extends BIProgressDialogFragment {

    public MyMoneyFragment() {
    }

    /**
     * Each instance keeps its own values; they are read only later, in onCreateView and
     * onActivityCreated.
     */
    private List<MyMoneyInfo> mList = null;
    private boolean isHasData = true;
    private String flag = "";

    /**
     * Returns a new fragment holding the arguments; the list is copied, so the caller's own list
     * stays as it is.
     */
    public static MyMoneyFragment getInstance(List<MyMoneyInfo> list,
            boolean hasData, String flag) {
        MyMoneyFragment fragment = new MyMoneyFragment();
        // A null list stays null, and the adapter then receives null.
        fragment.mList = list == null ? null : new ArrayList<MyMoneyInfo>(list);
        fragment.isHasData = hasData;
        fragment.flag = flag;
        return fragment;
    }

    public ListView mListView;
    public BIBaseTitlebar mTitlebar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container,
                false);
        BIPullToRefreshView mPullToRefreshView = (BIPullToRefreshView) view
                .findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.isShowFootView(false);
        mPullToRefreshView.isShowHeadView(false);
        mListView = (ListView) view.findViewById(R.id.listview);
        // With data, both empty-state texts are hidden. Without it, the texts depend on flag, and
        // a flag other than "gold" or "money" leaves them as the layout sets them.
        if (isHasData) {
            view.findViewById(R.id.no_data_titile).setVisibility(View.GONE);
            view.findViewById(R.id.no_data_desc).setVisibility(View.GONE);
        } else {
            TextView tv1 = (TextView) view.findViewById(R.id.no_data_titile);
            TextView tv2 = (TextView) view.findViewById(R.id.no_data_desc);
            if (BIStringUtil.hasContent(flag)) {
                if (flag.equals("gold")) {
                    tv1.setText("您还没有任何鱼币收入！");
                    tv2.setText("快去赚取吧~");
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                } else if (flag.equals("money")){
                    tv1.setText("您的钱包还没有任何动态");
                    tv2.setText("不如试试充值 ？");
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the activity through a WeakReference plus this fragment's own list
        // copy. Once onDestroyView has run, mList is null, so a recreated view gets an adapter
        // with no list.
        mListView.setAdapter(new MyMoneyAdapter(
                new WeakReference<>(getActivity()), mList));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() empties this fragment's own copy of the list.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

}
