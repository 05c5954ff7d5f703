/*
 * Recognises trade help questions by three fixed Chinese phrases and maps each phrase to a help
 * link read from ConfigHelper. isTradeQuery looks for the phrases in a question, getKeywordMap
 * gives the phrase-to-link map, and OnSematicLinkClickListener receives a clicked link string.
 */
package com.selroza.trade.util;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.frame.config.ConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TradeSemanticRecognizeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, String> keywordMap;

    public static Map<String, String> getKeywordMap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3051, new Class[]{Context.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3051, new Class[]{Context.class}, Map.class);
        }
        // Built once and cached in a static field, so the links are read with the first caller's
        // context and later calls return the same map whatever context they pass.
        if (keywordMap == null) {
            keywordMap = new HashMap();
            if (keywordMap.size() == 0) {
                //股东限制
                keywordMap.put("股东限制", ConfigHelper.getShareholderLimitLink(context));
                //指定交易
                keywordMap.put("指定交易", ConfigHelper.getDesignatedTradeLink(context));
                //没办法购买st股票
                keywordMap.put("没办法购买st股票", ConfigHelper.getStStockLink(context));
            }
        }
        return keywordMap;
    }

    public static boolean isTradeQuery(String question) {
        if (PatchProxy.isSupport(new Object[]{question}, null, changeQuickRedirect, true, 3052, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{question}, null, changeQuickRedirect, true, 3052, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.isEmpty(question)) {
            // Flag 2 is Pattern.CASE_INSENSITIVE, and quote makes each phrase literal, so a match
            // anywhere in the question counts; the ST phrase written with uppercase ST still
            // matches. The phrases are the same keys as in getKeywordMap.
            if(Pattern.compile(Pattern.quote("股东限制"), 2).matcher(question).find() || Pattern.compile(Pattern.quote("指定交易"), 2).matcher(question).find() || Pattern.compile(Pattern.quote("没办法购买st股票"), 2).matcher(question).find()){
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public interface OnSematicLinkClickListener {
        void onLinkClick(String str);
    }
}
