/*
 * A RelativeLayout for a three-part title bar: once inflated from XML it looks up left, middle and
 * right areas, each a clickable layout holding a TextView. Callers set text or background images
 * on those views and attach click listeners to the areas; the back helpers wire the left area to
 * finish the hosting Activity. Every setter needs onFinishInflate to have run, since the child
 * fields are null until then.
 */
package com.nordetia.renwuyuapp.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

/**
 * 标题部分的回掉监听或者切换监听回掉方法
 */

public class BIBaseTitlebar extends RelativeLayout {
    private RelativeLayout mLayoutLeft, mLayoutRight, mLayoutMiddle;
    private TextView mTextLeft, mTextRight, mTextMiddle;

    /**
     * Kept so the back handlers can cast it to Activity, so the bar must be created with an
     * Activity context for them to work.
     */
    private Context context = null;

    public BIBaseTitlebar(Context context) {
        super(context);
        this.context = context;
    }

    public BIBaseTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BIBaseTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutLeft = (RelativeLayout) findViewById(R.id.titlebar_left_layout);
        mLayoutRight = (RelativeLayout) findViewById(R.id.titlebar_right_layout);
        mLayoutMiddle = (RelativeLayout) findViewById(R.id.titlebar_middle_layout);
        mTextLeft = (TextView) findViewById(R.id.titlebar_left_text);
        mTextRight = (TextView) findViewById(R.id.titlebar_right_text);
        mTextMiddle = (TextView) findViewById(R.id.titlebar_middle_text);
    }


    /**
     * Shows the left arrow as the left text's background and makes a tap anywhere in the left area
     * finish the activity.
     */
    public void setLeftBack() {
        mTextLeft.setBackgroundResource(R.drawable.left_arrow);
        mLayoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }


    public void setLeftTextBackImage(int resid) {
        mTextLeft.setBackgroundResource(resid);
        mLayoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Unlike the image variant, this sets the text itself and leaves the background as it was.
     */
    public void setLeftTextBackText(int resid) {
        mTextLeft.setText(resid);
        mLayoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }


    /**
     * -1 means keep the current text; e.g. setLeftText(-1) changes nothing, while a string
     * resource id replaces the text.
     */
    public void setLeftText(int res) {
        if (res != -1) {
            mTextLeft.setText(res);
        }
    }

    public void setRightText(int res) {
        if (res != -1) {
            mTextRight.setText(res);
        }
    }

    public void setMiddleText(int res) {
        if (-1 != res) {
            mTextMiddle.setText(res);
        }
    }

    /**
     * null plays the same keep-current role as -1 in the int overloads.
     */
    public void setLeftText(CharSequence res) {
        if (res != null) {
            mTextLeft.setText(res);
        }
    }

    public void setRightText(CharSequence res) {
        if (res != null) {
            mTextRight.setText(res);
        }
    }

    public void setMiddleText(CharSequence res) {
        if (res != null) {
            mTextMiddle.setText(res);
        }
    }

    public TextView getLeftText() {
        return mTextLeft;
    }

    public TextView getRightText() {
        return mTextRight;
    }

    public TextView getMiddleText() {
        return mTextMiddle;
    }

    public RelativeLayout getLeftLayout() {
        return mLayoutLeft;
    }

    public RelativeLayout getRightLayout() {
        return mLayoutRight;
    }

    public RelativeLayout getMiddleLayout() {
        return mLayoutMiddle;
    }

    /**
     * Text is only replaced when res is not -1, but the listener is set regardless, so passing -1
     * with a null listener just removes the click handler.
     */
    public void setLeftLayoutOnClickListener(int res, OnClickListener listener) {
        if (res != -1) {
            mTextLeft.setText(res);
        }
        mLayoutLeft.setOnClickListener(listener);
    }

    public void setLeftLayoutOnClickListener(CharSequence res, OnClickListener listener) {
        if (res != null) {
            mTextLeft.setText(res);
        }
        mLayoutLeft.setOnClickListener(listener);
    }

    /**
     * Same -1 rule, but res is applied as the left text's background resource rather than as its
     * text.
     */
    public void setLeftLayoutBackgroundOnClickListener(int res, OnClickListener listener) {
        if (res != -1) {
            mTextLeft.setBackgroundResource(res);
        }
        mLayoutLeft.setOnClickListener(listener);
    }

    public void setRightLayoutOnClickListener(int res, OnClickListener listener) {
        if (res != -1) {
            mTextRight.setText(res);
        }
        mLayoutRight.setOnClickListener(listener);
    }

    public void setRightLayoutOnClickListener(CharSequence res, OnClickListener listener) {
        if (res != null) {
            mTextRight.setText(res);
        }
        mLayoutRight.setOnClickListener(listener);
    }

    public void setRightLLayoutBackgroundOnClickListener(int res, OnClickListener listener) {
        if (res != -1) {
            mTextRight.setBackgroundResource(res);
        }
        mLayoutRight.setOnClickListener(listener);
    }

    public void setMiddleLayoutOnClickListener(int res, OnClickListener listener) {
        if (res != -1) {
            mTextMiddle.setText(res);
        }
        mLayoutMiddle.setOnClickListener(listener);
    }

    public void setMiddleLayoutOnClickListener(CharSequence res, OnClickListener listener) {
        if (res != null) {
            mTextMiddle.setText(res);
        }
        mLayoutMiddle.setOnClickListener(listener);
    }
}
