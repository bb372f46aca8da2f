/*
 * A fragment that owns one lazily created ProgressDialog shown on its host activity; the overloads
 * resolve a message and funnel into the CharSequence version, which builds the dialog once and
 * later only reshows it.
 */
package com.nordetia.renwuyuapp.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nordetia.renwuyuapp.R;

public class BIProgressDialogFragment extends BIBaseFragment {

    private ProgressDialog progressDialog = null;

    public void showProgressDialog(boolean isTouchOutside) {
        String messageStr = getResources().getString(R.string.asyn_request);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    public void showProgressDialog(boolean isTouchOutside, int message) {
        Activity activity = getActivity();
        // A detached fragment has no activity, so the call quietly does nothing.
        if (activity == null) {
            return;
        }
        CharSequence messageStr = activity.getResources().getString(message);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    /**
     * While the dialog is showing, further calls change neither its message nor its cancel flag.
     */
    public void showProgressDialog(boolean isTouchOutside, CharSequence message) {
        if (getActivity() != null) {
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(getActivity());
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
    }

    /**
     * The dialog is kept after dismissal so the next show reuses it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
