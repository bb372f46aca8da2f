/*
 * Base for FragmentActivity screens: it records the display size in onCreate, reports resume and
 * pause to MobclickAgent, hands the activity to RWYApplication on pause, and plays slide
 * animations on start and finish. One lazily created ProgressDialog is shared by the
 * showProgressDialog overloads and released in onDestroy.
 */
package com.nordetia.renwuyuapp.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.util.BIToast;
import com.umeng.analytics.MobclickAgent;

public abstract class BIBaseActivity extends FragmentActivity {

    /**
     * Must return a live activity; makeText and the int-message dialog overload read resources
     * through it.
     */
    public abstract Activity getActivity();
    /**
     * Created on the first showProgressDialog call and reused until onDestroy sets it back to
     * null.
     */
    private ProgressDialog progressDialog = null;

    public void makeText(int id) {
        Activity mAc = getActivity();
        CharSequence text = mAc.getResources().getString(id);
        makeText(text);
    }

    public void makeText(CharSequence text) {
        Activity mAc = getActivity();
        BIToast.makeText(mAc, text);
    }


    private float currentWidth = 0;
    private float currentHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Size is read once here, so the getters return 0 before onCreate and the creation-time
        // values afterwards.
        Display display = getWindowManager().getDefaultDisplay();
        currentWidth = display.getWidth();
        currentHeight = display.getHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Runs on every pause, so the same activity is passed to addActivity each time it leaves
        // the foreground.
        RWYApplication.getInstance().addActivity(getActivity());
    }

    public float getCurrentWidth() {
        return currentWidth;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Must directly follow super.startActivity to apply to this transition: the new screen
        // slides in from the right while this one stays.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means the screen underneath appears without one while this screen
        // slides out to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    public void showProgressDialog(boolean isTouchOutside) {
        String messageStr = getResources().getString(R.string.asyn_request);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    public void showProgressDialog(boolean isTouchOutside, int message) {
        Activity activity = getActivity();
        CharSequence messageStr = activity.getResources().getString(message);
        if (messageStr != null) {
            showProgressDialog(isTouchOutside, messageStr);
        }
    }

    /**
     * A call while the dialog is already showing changes nothing, so the first message and cancel
     * flag stay; the flag goes to setCancelable.
     */
    public void showProgressDialog(boolean isTouchOutside, CharSequence message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and dropping the dialog here keeps its window from outliving the activity
        // that owns it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


}
