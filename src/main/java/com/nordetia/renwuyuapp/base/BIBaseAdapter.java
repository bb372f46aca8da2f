/*
 * Base list adapter that keeps the item list and a weakly held Context, and hands each row to the
 * subclass's getadapterViewPosition with an inflater built once from that Context. It also offers
 * toast helpers and one reusable ProgressDialog. The Context must still be reachable whenever the
 * constructor or a helper runs, since each calls get() and uses the result directly.
 */
package com.nordetia.renwuyuapp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.util.BIToast;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BIBaseAdapter extends BaseAdapter {

    private List<?> list = null;
    public WeakReference<Context> mContext;
    private LayoutInflater inflater;

    private ProgressDialog progressDialog = null;

    public BIBaseAdapter(WeakReference<Context> context, List<?> list) {
        this.list = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext.get());
    }

    public void updateItem(List<?> list)
    {
        // A null or empty list is ignored and the old items stay; e.g. passing an empty list
        // leaves the previous rows on screen.
        if (list == null || list.size() < 1) {
            return;
        }
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing rather than failing.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int _position, View _view, ViewGroup _viewGroup) {
        View resultView = getadapterViewPosition(_position, _view, _viewGroup, inflater);
        return resultView;
    }

    /**
     * Receives the recycled view, if any, and the shared inflater; must return the row view for
     * that position.
     */
    public abstract View getadapterViewPosition(int _position, View _view, ViewGroup _viewGroup, LayoutInflater layoutInflater);


    public void makeText(int id) {
        Context mAc = mContext.get();
        CharSequence text = mAc.getResources().getString(id);
        makeText(text);
    }

    public void makeText(CharSequence text) {
        Context mAc = mContext.get();
        BIToast.makeText(mAc, text);
    }

    public void showProgressDialog(boolean isTouchOutside) {
        String messageStr = mContext.get().getResources().getString(R.string.asyn_request);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    public void showProgressDialog(boolean isTouchOutside, int message) {
        Context mAc = mContext.get();
        CharSequence messageStr = mAc.getResources().getString(message);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    /**
     * One dialog is created lazily on the Context current at that moment and reused; a call while
     * it is showing changes nothing.
     */
    public void showProgressDialog(boolean isTouchOutside, CharSequence message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this.mContext.get());
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(isTouchOutside);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.show();
                progressDialog.setCancelable(isTouchOutside);
            }
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
