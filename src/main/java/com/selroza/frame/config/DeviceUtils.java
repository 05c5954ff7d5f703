/*
 * Combines server-config lookups with device and test settings that are kept elsewhere. The string
 * getters pass one key to value, a copy of ConfigHelper's lookup that reparses the saved
 * jdstock_baseInfo JSON on each call and returns "" when anything is missing. The other getters
 * delegate to UserPrefs, PrefsStore, ConfigHelper.getConfig or the device id helper. No state is
 * held here, so each call reads the current stores.
 */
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
        // Performs the same search as ConfigHelper.value, so any change to the lookup order or
        // fallbacks must be made in both copies to keep them in step.
        if (context == null) return "";
        String json = PrefsStore.getInstance(context).getString("jdstock_baseInfo", "");
        if (json == null || json.length() == 0) return "";
        try {
            JSONObject data = JSON.parseObject(json).getJSONObject("data");
            if (data == null) return "";
            // Example: scoreIntroUrl is looked up as scoreIntroUrl and then scoreIntro in
            // data.url, data.text and data, in turn.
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
        // Returns false both for a null context and when the flag was never stored.
        return context != null && PrefsStore.getInstance(context).getBoolean("jdstock_new_info_read", false);
    }

    /** The page that explains a stock's score. */
    public static String getScoreIntroUrl(Context context) {
        // Uses the same key as ConfigHelper.getScoreIntroUrl, so both return the same page.
        return value(context, "scoreIntroUrl");
    }

    public static String getActionCenterSummary(android.content.Context context) {
        return value(context, "actionCenterSummary");
    }

    public static String getActivityCenterUrl(android.content.Context context) {
        return value(context, "activityCenterUrl");
    }

    public static String getForgetPasswordUrl(android.content.Context context) {
        return value(context, "forgetPasswordUrl");
    }

    public static String getHelpUrl(android.content.Context context) {
        // Reads helpUrl and also tries help, while ConfigHelper.getHelpUrl reads helpCenter.
        return value(context, "helpUrl");
    }

    public static String getHsOpenTip(android.content.Context context) {
        return value(context, "hsOpenTip");
    }

    public static String getIndexShareUrl(android.content.Context context) {
        return value(context, "indexShareUrl");
    }

    public static String getInviteSummary(android.content.Context context) {
        return value(context, "inviteSummary");
    }

    public static String getOxhornUnit(android.content.Context context) {
        return value(context, "oxhornUnit");
    }

    public static String getRegisterProtocolUrl(android.content.Context context) {
        return value(context, "registerProtocolUrl");
    }

    /** The invite-a-friend page and its share texts of the saved config (ConfigHelper.getConfig); null when none. */
    public static com.selroza.frame.bean.VersionConfigBean.DataBean.Send2Friend getSend2FriendConfig(android.content.Context context) {
        // Reparses the whole saved config into a bean on each call. A missing config, a parse
        // error or a missing data part all give null.
        com.selroza.frame.bean.VersionConfigBean config = ConfigHelper.getConfig(context);
        return config == null || config.data == null ? null : config.data.send2friend;
    }

    public static String getStockShareUrl(android.content.Context context) {
        return value(context, "stockShareUrl");
    }

    public static String getUsOpenTip(android.content.Context context) {
        return value(context, "usOpenTip");
    }

    public static void clearTestPin(android.content.Context context) {
        // Clearing saves an empty pin through the same setter that saveTestPin uses.
        UserPrefs.saveTestPin(context, "");
    }

    public static String getHost(android.content.Context context) {
        // Comes from user preferences, not from the server config.
        return UserPrefs.getServerIp(context);
    }

    public static String getTestPin(android.content.Context context) {
        return UserPrefs.getTestPin(context);
    }

    public static long getUpdateDownloadId(android.content.Context context) {
        // A number kept in user preferences, separate from the downloadId text that
        // ConfigHelper.getDownloadId reads from the server config.
        return UserPrefs.getApkDownloadId(context);
    }

    public static String getVersionConfig(android.content.Context context) {
        // Returns the raw text under versionConfig; a nested object or list comes back as its JSON
        // text.
        return value(context, "versionConfig");
    }

    public static void saveTestPin(android.content.Context context, String testPin) {
        UserPrefs.saveTestPin(context, testPin);
    }

    public static String getBondShareUrl(android.content.Context context) {
        return value(context, "bondShareUrl");
    }

    public static String getDeviceId(android.content.Context context) {
        // Delegates to the frame's device id helper, and nothing here stores the result.
        return com.jd.jr.stock.frame.utils.DeviceIdUtils.getDeviceId(context);
    }

    public static String getFundShareUrl(android.content.Context context) {
        return value(context, "fundShareUrl");
    }

    public static String getMarketShareUrl(android.content.Context context) {
        return value(context, "marketShareUrl");
    }

    public static String getShareUrl(android.content.Context context) {
        return value(context, "shareUrl");
    }
}
