package com.nordetia.renwuyuapp.util;

/**
 * 字符串工具
 */
public class BIStringUtil {

    /**
     * True when the text has content: not null, not empty and not the literal
     * "null" (what JSONObject.getString gives for a JSON null). No trimming; callers trim first.
     */
    public static boolean hasContent(CharSequence s) {
        return s != null && s.length() > 0 && !"null".equals(s.toString());
    }
}
