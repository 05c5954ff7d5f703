/*
 * Treats null, "" and the text "null" in any letter case as empty.
 */
package com.jd.jr.stock.common.utils;

import android.text.TextUtils;

/**
 * description: 字符串工具类
 **/
public class StringUtil {
    /**
     * 是不是空字符串（"null"也视为空）
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }
}
