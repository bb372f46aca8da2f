package com.nordetia.renwuyuapp.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（大写），用于城市列表的字母索引
 */
public class PinyinUtils {

    /** GB2312 一级汉字按拼音排列：每个首字母第一个字的区位码，最后一项为一级汉字的结尾 */
    private static final int[] BOUNDARY = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** 城市名里 GB2312 表给错或查不到的字（多音字、二级汉字）：字 + 首字母 */
    private static final String EXTRA = "重C圳Z莞G";

    /**
     * 每个字的拼音首字母；字母转大写，其他字符原样保留。Never null.
     */
    public static String converterToFirstSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese != null) {
            for (int i = 0; i < chinese.length(); i++) {
                sb.append(firstLetter(chinese.charAt(i)));
            }
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        if (c < 128) {
            return Character.toUpperCase(c);
        }
        int k = EXTRA.indexOf(c);
        if (k >= 0) {
            return EXTRA.charAt(k + 1);
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                int code = ((b[0] & 0xff) - 0xa0) * 100 + ((b[1] & 0xff) - 0xa0);
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= BOUNDARY[i] && code < BOUNDARY[i + 1]) {
                        return LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }
}
