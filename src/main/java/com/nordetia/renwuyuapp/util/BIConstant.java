package com.nordetia.renwuyuapp.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class BIConstant {

    /**
     * 拍照、裁剪图片的缓存目录（以分隔符结尾，文件名直接拼在后面）
     */
    public static final String CACHE_IMAGE = Environment.getExternalStorageDirectory()
            + File.separator + "Renwuyu" + File.separator + "image" + File.separator;
}
