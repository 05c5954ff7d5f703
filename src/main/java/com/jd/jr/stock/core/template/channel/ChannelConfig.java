/*
 * Stores the channel configuration as one string under the preference key stock_channels_config
 * and reads it back, turning a missing or empty stored value into null.
 */
package com.jd.jr.stock.core.template.channel;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.prefs.PrefsStore;

public class ChannelConfig {
    /**
     * 存储栏目数据
     */
    public static void saveChannelsConfig(Context context, String data) {
        PrefsStore.getInstance(context).putString2("stock_channels_config", data);
    }

    public static String getChannelsConfig(Context context) {
        String data = PrefsStore.getInstance(context).getString("stock_channels_config", "");
        // An empty string is also the default when nothing was ever stored, so callers get null in
        // both cases.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            return data;
        }
    }
}
