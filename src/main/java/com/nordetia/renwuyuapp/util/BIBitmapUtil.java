package com.nordetia.renwuyuapp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片处理
 */
public class BIBitmapUtil {

    /**
     * 按照固定大小缩放；宽或者高为0的时候按照比例缩放，另一边跟随原图比例。
     * size is used only when width and height are both 0: the shorter side is then scaled to size.
     * The source bitmap is not recycled.
     */
    public static Bitmap compressionBitmap(Bitmap src, int width, int height, int size) {
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return null;
        }
        float w = src.getWidth();
        float h = src.getHeight();
        if (width <= 0 && height <= 0) {
            if (size <= 0) {
                return src;
            }
            if (w < h) {
                width = size;
            } else {
                height = size;
            }
        }
        if (width <= 0) {
            width = Math.round(w * height / h);
        } else if (height <= 0) {
            height = Math.round(h * width / w);
        }
        return Bitmap.createScaledBitmap(src, Math.max(width, 1), Math.max(height, 1), true);
    }

    /**
     * 图片文件的路径: a file URI's own path, or the file that a gallery's content URI names in its
     * data column.
     */
    public static String picturePath(Context context, Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }
}
