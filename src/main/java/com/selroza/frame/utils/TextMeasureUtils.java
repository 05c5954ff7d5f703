/*
 * Each method is a static one-line pass-through to the AccountRegularUtil method beside it and
 * returns that answer unchanged. So null, empty or malformed input gets whatever result
 * AccountRegularUtil gives, and the class itself keeps no state.
 */
package com.selroza.frame.utils;

import android.widget.TextView;

import com.jd.jr.stock.common.utils.AccountRegularUtil;

/** The account form checks and text width of AccountRegularUtil under the names the account screens call. */
public class TextMeasureUtils {

    /**
     * The width is measured for the given text, which is passed on separately from the view.
     */
    public static float getTextWidth(TextView textView, String text) {
        return AccountRegularUtil.getTextViewLength(textView, text);
    }

    public static boolean isValidPinyin(String name) {
        return AccountRegularUtil.isRightPinyinName(name);
    }

    public static boolean isValidIdCard(String idCard) {
        return AccountRegularUtil.isIDCard(idCard);
    }

    public static boolean isValidEmail(String email) {
        return AccountRegularUtil.isEmail(email);
    }

    /**
     * The user name and password rules are those of isRightUSTradeName and isRightUSTradePsw, so
     * changing them means changing AccountRegularUtil.
     */
    public static boolean isValidUserName(String name) {
        return AccountRegularUtil.isRightUSTradeName(name);
    }

    public static boolean isValidPassword(String password) {
        return AccountRegularUtil.isRightUSTradePsw(password);
    }
}
