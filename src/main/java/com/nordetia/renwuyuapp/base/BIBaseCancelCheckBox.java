/*
 * A CheckBox whose constructors and listener setter all forward straight to CheckBox, adding no
 * behaviour of its own.
 */
package com.nordetia.renwuyuapp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class BIBaseCancelCheckBox extends CheckBox {

    public BIBaseCancelCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BIBaseCancelCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BIBaseCancelCheckBox(Context context) {
        super(context);
    }

    /**
     * The listener is passed on unchanged, so it fires exactly as CheckBox would fire it.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }

}
