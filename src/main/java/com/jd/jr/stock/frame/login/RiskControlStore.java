/*
 * Stores the risk-control response as a raw JSON string in preferences under one key and reads
 * fields back out of it. getRiskControl parses the string with fastjson on every call. It returns
 * null when nothing is stored or when parsing fails. The three id getters each reparse the string
 * and read one field from its data part.
 */
package com.jd.jr.stock.frame.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.login.bean.RiskControlBean;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * 风控信息存储
 */
public class RiskControlStore {

    public static void saveRiskControl(Context context, String riskControl) {
        // A null context or empty input returns early, so an earlier stored value is neither
        // cleared nor overwritten.
        if (context == null || StringUtils.isEmpty(riskControl)) {
            return;
        }
        PrefsStore.putStringSafe(context, "jdstock_user_risk_info", riskControl);
    }

    /**
     * 获取缓存的风控数据
     */
    public static RiskControlBean getRiskControl(Context context) {
        String riskControl = PrefsStore.getStringSafe(context, "jdstock_user_risk_info");
        RiskControlBean riskControlBean = null;
        if (!StringUtils.isEmpty(riskControl)) {
            try {
                riskControlBean = JSON.parseObject(riskControl, RiskControlBean.class);
            } catch (Exception err) {
                // Parse errors are swallowed and null is returned; the stack trace is printed only
                // when logging is enabled.
                if (AppConfig2.isShowLog) {
                    err.printStackTrace();
                }
            }
        }
        return riskControlBean;
    }

    /**
     * 获取缓存的风控id数据
     */
    public static String getRiskId(Context context) {
        // A null context gives an empty string instead of reaching the preferences.
        if (context == null) {
            return "";
        }
        RiskControlBean riskControlBean = RiskControlStore.getRiskControl(context);
        String id = "";
        // The empty default applies only when the bean or its data is missing; if data exists but
        // riskId is absent, the field's value, possibly null, is returned.
        if (riskControlBean != null && riskControlBean.data != null) {
            id = riskControlBean.data.riskId;
        }
        return id;
    }

    /**
     * 获取缓存的风控安全数据
     */
    public static String getSecurityId(Context context) {
        if (context == null) {
            return "";
        }
        RiskControlBean riskControlBean = RiskControlStore.getRiskControl(context);
        String id = "";
        if (riskControlBean != null && riskControlBean.data != null) {
            // Same fallback as getRiskId: empty only when the bean or data is missing, otherwise
            // the securityId field as parsed.
            id = riskControlBean.data.securityId;
        }
        return id;
    }

    /**
     * 获取缓存的风控失败码
     */
    public static String getFailureCode(Context context) {
        if (context == null) {
            return "";
        }
        RiskControlBean riskControlBean = RiskControlStore.getRiskControl(context);
        String code = "";
        if (riskControlBean != null && riskControlBean.data != null) {
            // Same fallback: empty only for a missing bean or data, otherwise the failureCode
            // field as parsed.
            code = riskControlBean.data.failureCode;
        }
        return code;
    }
}
