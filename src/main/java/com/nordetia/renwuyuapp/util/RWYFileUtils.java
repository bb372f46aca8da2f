/*
 * Creates the image folder under the app's external files directory on first use and returns its
 * absolute path. The singleton keeps the first context it receives.
 */
package com.nordetia.renwuyuapp.util;

import android.content.Context;

import java.io.File;

public class RWYFileUtils {
    private static RWYFileUtils fileUtils = null;

    private Context mContext = null;

    public RWYFileUtils(Context mContext) {
        this.mContext = mContext;
        File imageFilePath = mContext.getExternalFilesDir("/image");//<包名>/files/image/
        // mkdirs creates any missing parent folders as well.
        if (!imageFilePath.exists()) {
            imageFilePath.mkdirs();
        }
    }

    public static RWYFileUtils getInstance(Context mContext) {
        if (fileUtils == null) {
            fileUtils = new RWYFileUtils(mContext);
        }
        return fileUtils;
    }

    public String getImagePath() {
        // The directory is looked up again on each call rather than kept from the constructor.
        File imageFilePath = mContext.getExternalFilesDir("/image");//<包名>/files/image/
        return imageFilePath.getAbsolutePath();
    }
}
