/*
 * Stores and reads two persisted on/off switches, one for the security channel and one for
 * certificates, both defaulting to false.
 */
package com.jd.jr.stock.frame.network.security;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;

/**
 * 描述：是否开启安全通道类
 */

public class SecurityChannelConfig {
    /**
     * 是否使用安全通道的全局开关
     */
    public static void setSecurityChannelEnabled(Context context, boolean enabled) {
        // A null context makes this setter do nothing.
        if (null != context) {
            PrefsStore.getInstance(context).putBoolean2("stock_use_security_channel", enabled);
        }
    }

    /**
     * 获取安全通道开关状态
     *
     * @param context
     * @return true安全通道开，false，安全通道关
     */
    public static boolean isSecurityChannelEnabled(Context context) {
        // Returns false for a null context or when the key was never written; RequestInterceptor
        // reads this when its mode is -1.
        if (null != context) {
            return PrefsStore.getInstance(context).getBoolean("stock_use_security_channel", false);
        }
        return false;
    }

    /**
     * 是否使用证书的全局开关
     */
    public static void setCertificateEnabled(Context context, boolean enabled) {
        // Like the channel switch, this is ignored for a null context.
        if (null != context) {
            PrefsStore.getInstance(context).putBoolean2("stock_use_certificate", enabled);
        }
    }

    /**
     * 获取证书开关状态
     *
     * @param context
     * @return true使用证书，false，不使用证书
     */
    public static boolean isCertificateEnabled(Context context) {
        if (null != context) {
            return PrefsStore.getInstance(context).getBoolean("stock_use_certificate", false);
        }
        return false;
    }
}
