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

    public static boolean canReloadWebView(android.content.Context p0) {
        return !"false".equals(value(p0, "reloadWebView"));
    }

    public static String getChannelId(android.content.Context p0) {
        return value(p0, "channelId");
    }

    public static String getCnStockShareUrl(android.content.Context p0) {
        return value(p0, "cnStockShareUrl");
    }

    public static String getCnType2ShareUrl(android.content.Context p0) {
        return value(p0, "cnType2ShareUrl");
    }

    public static String getCnType3ShareUrl(android.content.Context p0) {
        return value(p0, "cnType3ShareUrl");
    }

    public static String getCnType4ShareUrl(android.content.Context p0) {
        return value(p0, "cnType4ShareUrl");
    }

    public static String getCnType7ShareUrl(android.content.Context p0) {
        return value(p0, "cnType7ShareUrl");
    }

    public static int getCommentMaxLength(android.content.Context p0) {
        try {
            return Integer.parseInt(value(p0, "commentMaxLength"));
        } catch (NumberFormatException e) {
            return 500;
        }
    }

    /** The saved server config as a bean (its texts: textInfo ...), or null when none is saved or it can't be read. */
    public static com.selroza.frame.bean.VersionConfigBean getConfig(android.content.Context p0) {
        if (p0 == null) return null;
        String json = PrefsStore.getInstance(p0).getString("jdstock_baseInfo", "");
        if (json == null || json.length() == 0) return null;
        try {
            return JSON.parseObject(json, com.selroza.frame.bean.VersionConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDesignatedTradeLink(android.content.Context p0) {
        return value(p0, "designatedTradeLink");
    }

    public static String getDisclaimer(android.content.Context p0) {
        return value(p0, "disclaimer");
    }

    public static String getDisclaimerUrl(android.content.Context p0) {
        return value(p0, "disclaimerUrl");
    }

    public static String getDownloadId(android.content.Context p0) {
        return value(p0, "downloadId");
    }

    public static String getEntrustDescUrl(android.content.Context p0) {
        return value(p0, "entrustDescUrl");
    }

    public static String getEtfIntro(android.content.Context p0) {
        return value(p0, "etfIntro");
    }

    public static String getEtfIntroMessage(android.content.Context p0) {
        return value(p0, "etfIntroMessage");
    }

    public static String getEtfIntroText(android.content.Context p0) {
        return value(p0, "etfIntroText");
    }

    public static String getExpertShareUrl(android.content.Context p0) {
        return value(p0, "expertShareUrl");
    }

    public static String getFaqUrl(android.content.Context p0) {
        return value(p0, "faqUrl");
    }

    public static String getHSQuestionUrl(android.content.Context p0) {
        return value(p0, "hSQuestionUrl");
    }

    public static String getHelpCenterUrl(android.content.Context p0) {
        return value(p0, "helpCenterUrl");
    }

    public static String getHelpFeedbackUrl(android.content.Context p0) {
        return value(p0, "helpFeedbackUrl");
    }

    public static String getHelpUrl(android.content.Context p0) {
        return value(p0, "helpCenter");
    }

    public static String getLiveProtocolUrl(android.content.Context p0) {
        return value(p0, "liveProtocolUrl");
    }

    public static String getLoginUrl(android.content.Context p0) {
        return value(p0, "loginUrl");
    }

    public static String getMySubscribeUrl(android.content.Context p0) {
        return value(p0, "mySubscribeUrl");
    }

    public static String getOpenTipText(android.content.Context p0) {
        return value(p0, "openTipText");
    }

    public static String getPrivacyPolicyUrl(android.content.Context p0) {
        return value(p0, "privacyPolicyUrl");
    }

    public static int getRefreshThreshold(android.content.Context p0) {
        try {
            return Integer.parseInt(value(p0, "refreshThreshold"));
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    public static String getRegisterAgreementUrl(android.content.Context p0) {
        return value(p0, "registerAgreementUrl");
    }

    public static String getScoreIntroUrl(android.content.Context p0) {
        return value(p0, "scoreIntroUrl");
    }

    public static String getServicePhone(android.content.Context p0) {
        return value(p0, "servicePhone");
    }

    public static String getShareUrl(android.content.Context p0) {
        return value(p0, "shareUrl");
    }

    public static String getShareholderLimitLink(android.content.Context p0) {
        return value(p0, "shareholderLimitLink");
    }

    public static String getSimuRulesUrl(android.content.Context p0) {
        return value(p0, "simuRulesUrl");
    }

    public static String getStStockLink(android.content.Context p0) {
        return value(p0, "stStockLink");
    }

    public static String getStrategistShareUrl(android.content.Context p0) {
        return value(p0, "strategistShareUrl");
    }

    public static String getTrainingRulesUrl(android.content.Context p0) {
        return value(p0, "trainingRulesUrl");
    }

    public static String getTransferInFundsUrl(android.content.Context p0) {
        return value(p0, "transferInFundsUrl");
    }

    public static String getTransferOutFundsUrl(android.content.Context p0) {
        return value(p0, "transferOutFundsUrl");
    }

    public static String getUSQuestionUrl(android.content.Context p0) {
        return value(p0, "uSQuestionUrl");
    }

    public static String getUsStockShareUrl(android.content.Context p0) {
        return value(p0, "usStockShareUrl");
    }

    public static String getUsType4ShareUrl(android.content.Context p0) {
        return value(p0, "usType4ShareUrl");
    }

    public static boolean isDisclaimerShown(android.content.Context p0) {
        return PrefsStore.getInstance(p0).getBoolean("disclaimer_shown", false);
    }

    public static void setDisclaimerShown(android.content.Context p0, boolean p1) {
        PrefsStore.getInstance(p0).putBoolean2("disclaimer_shown", p1);
    }

    public static String getForgetPasswordUrl(android.content.Context p0) {
        return value(p0, "forgetPasswordUrl");
    }

    /** The pull-to-refresh tips: a JSON list of texts, or one text; none when absent. */
    public static String[] getRefreshTips(android.content.Context p0) {
        String tips = value(p0, "refreshTips");
        if (tips.startsWith("[")) return JSON.parseArray(tips, String.class).toArray(new String[0]);
        return tips.length() == 0 ? new String[0] : new String[]{tips};
    }

    public static void savePhone(android.content.Context p0, String p1) {
        PrefsStore.getInstance(p0).putString2("phone", p1);
    }
}
