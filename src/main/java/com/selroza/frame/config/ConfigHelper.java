/*
 * Reads single settings from the server config saved in preferences under jdstock_baseInfo, and
 * also handles a few local flags. Most getters pass one key to value, which reparses the saved
 * JSON on every call and returns "" rather than null when anything is missing. The numeric getters
 * parse that text and fall back to a fixed number, getRefreshTips splits it into a list, and
 * getConfig turns the whole saved text into a bean. Nothing is cached, so the next call sees a
 * newer config saved under the same key.
 */
package com.selroza.frame.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.UserPrefs;

/** Page addresses and texts of the server config (ConfigManager caches it). */
public class ConfigHelper {


    /**
     * The value under key in the server config that ConfigManager saved (appId "baseInfo", which the start and the main screen load): looked up in
     * data.url, data.text and data, also without a "Url" ending; "" when absent.
     */
    private static String value(Context context, String key) {
        if (context == null) return "";
        String json = PrefsStore.getInstance(context).getString("jdstock_baseInfo", "");
        if (json == null || json.length() == 0) return "";
        try {
            // Malformed saved text throws here and is caught below, so the result is "".
            JSONObject data = JSON.parseObject(json).getJSONObject("data");
            if (data == null) return "";
            // Example: the key faqUrl gives the shortKey faq, so the lookup tries data.url.faqUrl,
            // data.url.faq, data.text.faqUrl, data.text.faq, data.faqUrl and data.faq in that
            // order, and the first one present wins. For a key without the Url ending, such as
            // channelId, shortKey equals key and each object is checked for that one name.
            String shortKey = key.endsWith("Url") ? key.substring(0, key.length() - 3) : key;
            // The order matters: url comes before text and text before data itself, so a name
            // present in more than one place resolves to the earliest one. A missing url or text
            // object is skipped.
            for (JSONObject o : new JSONObject[]{data.getJSONObject("url"), data.getJSONObject("text"), data}) {
                if (o == null) continue;
                // A present key that holds a non-string value is returned in text form, so a
                // number comes back as digits.
                if (o.getString(key) != null) return o.getString(key);
                if (o.getString(shortKey) != null) return o.getString(shortKey);
            }
        } catch (Exception e) {
            // unreadable saved config: as if absent
        }
        return "";
    }

    public static boolean canReloadWebView(android.content.Context context) {
        // Returns true unless the value is exactly "false". An absent key gives "" and so true,
        // and "False" or "0" also give true.
        return !"false".equals(value(context, "reloadWebView"));
    }

    public static String getChannelId(android.content.Context context) {
        return value(context, "channelId");
    }

    public static String getCnStockShareUrl(android.content.Context context) {
        return value(context, "cnStockShareUrl");
    }

    public static String getCnType2ShareUrl(android.content.Context context) {
        return value(context, "cnType2ShareUrl");
    }

    public static String getCnType3ShareUrl(android.content.Context context) {
        return value(context, "cnType3ShareUrl");
    }

    public static String getCnType4ShareUrl(android.content.Context context) {
        return value(context, "cnType4ShareUrl");
    }

    public static String getCnType7ShareUrl(android.content.Context context) {
        return value(context, "cnType7ShareUrl");
    }

    public static int getCommentMaxLength(android.content.Context context) {
        try {
            // Any text that is not a plain decimal int falls back to 500, including "" when the
            // key is absent, " 300" with a leading space, or a value beyond the int range. The
            // text "300" gives 300.
            return Integer.parseInt(value(context, "commentMaxLength"));
        } catch (NumberFormatException e) {
            return 500;
        }
    }

    /** The saved server config as a bean (its texts: textInfo ...), or null when none is saved or it can't be read. */
    public static com.selroza.frame.bean.VersionConfigBean getConfig(android.content.Context context) {
        if (context == null) return null;
        String json = PrefsStore.getInstance(context).getString("jdstock_baseInfo", "");
        if (json == null || json.length() == 0) return null;
        try {
            // Parses the whole saved text into the bean. Fields missing from the JSON keep the
            // bean's defaults, and any parse error gives null.
            return JSON.parseObject(json, com.selroza.frame.bean.VersionConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDesignatedTradeLink(android.content.Context context) {
        return value(context, "designatedTradeLink");
    }

    public static String getDisclaimer(android.content.Context context) {
        return value(context, "disclaimer");
    }

    public static String getDisclaimerUrl(android.content.Context context) {
        return value(context, "disclaimerUrl");
    }

    public static String getDownloadId(android.content.Context context) {
        // This reads from the server config, unlike DeviceUtils.getUpdateDownloadId, which reads a
        // number from user preferences.
        return value(context, "downloadId");
    }

    public static String getEntrustDescUrl(android.content.Context context) {
        return value(context, "entrustDescUrl");
    }

    public static String getEtfIntro(android.content.Context context) {
        return value(context, "etfIntro");
    }

    public static String getEtfIntroMessage(android.content.Context context) {
        return value(context, "etfIntroMessage");
    }

    public static String getEtfIntroText(android.content.Context context) {
        return value(context, "etfIntroText");
    }

    public static String getExpertShareUrl(android.content.Context context) {
        return value(context, "expertShareUrl");
    }

    public static String getFaqUrl(android.content.Context context) {
        return value(context, "faqUrl");
    }

    public static String getHSQuestionUrl(android.content.Context context) {
        // The key is spelled hSQuestionUrl with a lowercase h, so only that exact name or
        // hSQuestion matches.
        return value(context, "hSQuestionUrl");
    }

    public static String getHelpCenterUrl(android.content.Context context) {
        return value(context, "helpCenterUrl");
    }

    public static String getHelpFeedbackUrl(android.content.Context context) {
        return value(context, "helpFeedbackUrl");
    }

    public static String getHelpUrl(android.content.Context context) {
        // This reads the key helpCenter, not helpUrl as DeviceUtils.getHelpUrl does, so the two
        // can return different pages from the same config.
        return value(context, "helpCenter");
    }

    public static String getLiveProtocolUrl(android.content.Context context) {
        return value(context, "liveProtocolUrl");
    }

    public static String getLoginUrl(android.content.Context context) {
        return value(context, "loginUrl");
    }

    public static String getMySubscribeUrl(android.content.Context context) {
        return value(context, "mySubscribeUrl");
    }

    public static String getOpenTipText(android.content.Context context) {
        return value(context, "openTipText");
    }

    public static String getPrivacyPolicyUrl(android.content.Context context) {
        return value(context, "privacyPolicyUrl");
    }

    public static int getRefreshThreshold(android.content.Context context) {
        try {
            // Uses the same rule as getCommentMaxLength: absent or unreadable text gives 30.
            return Integer.parseInt(value(context, "refreshThreshold"));
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    public static String getRegisterAgreementUrl(android.content.Context context) {
        return value(context, "registerAgreementUrl");
    }

    public static String getScoreIntroUrl(android.content.Context context) {
        return value(context, "scoreIntroUrl");
    }

    public static String getServicePhone(android.content.Context context) {
        return value(context, "servicePhone");
    }

    public static String getShareUrl(android.content.Context context) {
        return value(context, "shareUrl");
    }

    public static String getShareholderLimitLink(android.content.Context context) {
        return value(context, "shareholderLimitLink");
    }

    public static String getSimuRulesUrl(android.content.Context context) {
        return value(context, "simuRulesUrl");
    }

    public static String getStStockLink(android.content.Context context) {
        return value(context, "stStockLink");
    }

    public static String getStrategistShareUrl(android.content.Context context) {
        return value(context, "strategistShareUrl");
    }

    public static String getTrainingRulesUrl(android.content.Context context) {
        return value(context, "trainingRulesUrl");
    }

    public static String getTransferInFundsUrl(android.content.Context context) {
        return value(context, "transferInFundsUrl");
    }

    public static String getTransferOutFundsUrl(android.content.Context context) {
        return value(context, "transferOutFundsUrl");
    }

    public static String getUSQuestionUrl(android.content.Context context) {
        // Uses the same case rule as getHSQuestionUrl: the key starts with a lowercase u.
        return value(context, "uSQuestionUrl");
    }

    public static String getUsStockShareUrl(android.content.Context context) {
        return value(context, "usStockShareUrl");
    }

    public static String getUsType4ShareUrl(android.content.Context context) {
        return value(context, "usType4ShareUrl");
    }

    public static boolean isDisclaimerShown(android.content.Context context) {
        // A local flag, not part of the server config, that stays false until setDisclaimerShown
        // stores true.
        return PrefsStore.getInstance(context).getBoolean("disclaimer_shown", false);
    }

    public static void setDisclaimerShown(android.content.Context context, boolean shown) {
        PrefsStore.getInstance(context).putBoolean2("disclaimer_shown", shown);
    }

    public static String getForgetPasswordUrl(android.content.Context context) {
        return value(context, "forgetPasswordUrl");
    }

    /** The pull-to-refresh tips: a JSON list of texts, or one text; none when absent. */
    public static String[] getRefreshTips(android.content.Context context) {
        String tips = value(context, "refreshTips");
        // A list stored in the config comes back from value as its JSON text, so ["a","b"] becomes
        // two tips. A plain text such as "pull" becomes one tip, and "" becomes an empty array,
        // never null.
        if (tips.startsWith("[")) return JSON.parseArray(tips, String.class).toArray(new String[0]);
        return tips.length() == 0 ? new String[0] : new String[]{tips};
    }

    public static void savePhone(android.content.Context context, String phone) {
        // Stored in local preferences under phone, apart from the server config that value reads.
        PrefsStore.getInstance(context).putString2("phone", phone);
    }
}
