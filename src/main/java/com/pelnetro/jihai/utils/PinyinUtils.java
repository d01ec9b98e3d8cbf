/*
 * Builds a string of uppercase pinyin initials for sorting, looking up each character with
 * pinyin4j through one shared instance.
 */
package com.pelnetro.jihai.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母，用于按字母排序赛事名称.
 */
public class PinyinUtils {

    private static final PinyinUtils INSTANCE = new PinyinUtils();

    public static PinyinUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 每个汉字取拼音首字母（大写），其他字符原样保留；null 返回空字符串.
     */
    public String toInitials(String text) {
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                // Characters with no pinyin give null here and are copied unchanged.
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
                if (pinyins != null && pinyins.length > 0) {
                    // For characters with several readings only the first is used; for example,
                    // "北京" gives "BJ".
                    builder.append(Character.toUpperCase(pinyins[0].charAt(0)));
                } else {
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }
}
