/*
 * Base support-library fragment that records the host display size on attach, reports resume and
 * pause to MobclickAgent against the host activity, and applies the slide-in animation when it
 * starts an activity.
 */
package com.nordetia.renwuyuapp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.util.BIToast;
import com.umeng.analytics.MobclickAgent;

public class BIBaseFragment extends Fragment {

    private float currentWidth = 0;
    private float currentHeight = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() is set once super.onAttach returns; until then the size getters return 0.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        currentWidth = display.getWidth();
        currentHeight = display.getHeight();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public float getCurrentWidth() {
        return currentWidth;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void makeText(int id) {
        // Needs the fragment to be attached, since the string is read through the host activity.
        CharSequence text = getActivity().getResources().getString(id);
        makeText(text);
    }

    public void makeText(CharSequence text) {
        BIToast.makeText(getActivity(), text);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition belongs to the host activity, so it is set there right after the start
        // call.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

}
