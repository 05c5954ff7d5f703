package com.selroza.frame.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.UserPrefs;

/** Page addresses and texts of the server config (ConfigManager caches it). */
public class DeviceUtils {


    /**
     * The value under key in the server config that ConfigManager saved (appId "baseInfo", which the start and the main screen load): looked up in
     * data.url, data.text and data, also without a "Url" ending; "" when absent.
     */
    private static String value(Context context, String key) {
        if (context == null) return "";
        String json = PrefsStore.getInstance(context).getString("jdstock_baseInfo", "");
        if (json == null || json.length() == 0) return "";
        try {
            JSONObject data = JSON.parseObject(json).getJSONObject("data");
            if (data == null) return "";
            String shortKey = key.endsWith("Url") ? key.substring(0, key.length() - 3) : key;
            for (JSONObject o : new JSONObject[]{data.getJSONObject("url"), data.getJSONObject("text"), data}) {
                if (o == null) continue;
                if (o.getString(key) != null) return o.getString(key);
                if (o.getString(shortKey) != null) return o.getString(shortKey);
            }
        } catch (Exception e) {
            // unreadable saved config: as if absent
        }
        return "";
    }

    /** Whether the user has read the new info that the title bar's red point announces. */
    public static boolean isNewInfoRead(Context context) {
        return context != null && PrefsStore.getInstance(context).getBoolean("jdstock_new_info_read", false);
    }

    /** The page that explains a stock's score. */
    public static String getScoreIntroUrl(Context context) {
        return value(context, "scoreIntroUrl");
    }

    public static String getActionCenterSummary(android.content.Context p0) {
        return value(p0, "actionCenterSummary");
    }

    public static String getActivityCenterUrl(android.content.Context p0) {
        return value(p0, "activityCenterUrl");
    }

    public static String getForgetPasswordUrl(android.content.Context p0) {
        return value(p0, "forgetPasswordUrl");
    }

    public static String getHelpUrl(android.content.Context p0) {
        return value(p0, "helpUrl");
    }

    public static String getHsOpenTip(android.content.Context p0) {
        return value(p0, "hsOpenTip");
    }

    public static String getIndexShareUrl(android.content.Context p0) {
        return value(p0, "indexShareUrl");
    }

    public static String getInviteSummary(android.content.Context p0) {
        return value(p0, "inviteSummary");
    }

    public static String getOxhornUnit(android.content.Context p0) {
        return value(p0, "oxhornUnit");
    }

    public static String getRegisterProtocolUrl(android.content.Context p0) {
        return value(p0, "registerProtocolUrl");
    }

    /** The invite-a-friend page and its share texts of the saved config (ConfigHelper.getConfig); null when none. */
    public static com.selroza.frame.bean.VersionConfigBean.DataBean.Send2Friend getSend2FriendConfig(android.content.Context p0) {
        com.selroza.frame.bean.VersionConfigBean config = ConfigHelper.getConfig(p0);
        return config == null || config.data == null ? null : config.data.send2friend;
    }

    public static String getStockShareUrl(android.content.Context p0) {
        return value(p0, "stockShareUrl");
    }

    public static String getUsOpenTip(android.content.Context p0) {
        return value(p0, "usOpenTip");
    }

    public static void clearTestPin(android.content.Context p0) {
        UserPrefs.saveTestPin(p0, "");
    }

    public static String getHost(android.content.Context p0) {
        return UserPrefs.getServerIp(p0);
    }

    public static String getTestPin(android.content.Context p0) {
        return UserPrefs.getTestPin(p0);
    }

    public static long getUpdateDownloadId(android.content.Context p0) {
        return UserPrefs.getApkDownloadId(p0);
    }

    public static String getVersionConfig(android.content.Context p0) {
        return value(p0, "versionConfig");
    }

    public static void saveTestPin(android.content.Context p0, String p1) {
        UserPrefs.saveTestPin(p0, p1);
    }

    public static String getBondShareUrl(android.content.Context p0) {
        return value(p0, "bondShareUrl");
    }

    public static String getDeviceId(android.content.Context p0) {
        return com.jd.jr.stock.frame.utils.DeviceIdUtils.getDeviceId(p0);
    }

    public static String getFundShareUrl(android.content.Context p0) {
        return value(p0, "fundShareUrl");
    }

    public static String getMarketShareUrl(android.content.Context p0) {
        return value(p0, "marketShareUrl");
    }

    public static String getShareUrl(android.content.Context p0) {
        return value(p0, "shareUrl");
    }
}
