/*
 * Adds nothing; it only inserts a layer above SwipeBackActivity.
 */
package com.nordetia.renwuyuapp.base;

import com.nordetia.renwuyuapp.back.SwipeBackActivity;

public abstract class BIProgressDialogActivity extends SwipeBackActivity {

}
