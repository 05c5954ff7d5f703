package com.jd.jr.stock.frame.utils;

import android.text.TextUtils;

import com.jd.jr.stock.common.utils.AccountRegularUtil;
import com.selroza.frame.utils.AccountMaskUtils;

/** The contact (phone or e-mail) a user leaves with a suggestion: its masked display and its kind. */
public class ContactUtils {

    /** The contact for display, its middle masked ("138****5678"); "" for none. */
    public static String formatContact(String contact) {
        if (TextUtils.isEmpty(contact)) return "";
        return AccountMaskUtils.mask(contact);
    }

    public static boolean isPhone(String contact) {
        return AccountMaskUtils.isMobileNumber(contact);
    }

    public static boolean isEmail(String contact) {
        return contact != null && AccountRegularUtil.isEmail(contact);
    }
}
