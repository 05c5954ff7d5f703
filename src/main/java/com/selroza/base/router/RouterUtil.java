/*
 * Builds a route URL from a fixed scheme prefix, a path and optional parameters, encoding each
 * value so that Router.open's query parsing decodes it back.
 */
package com.selroza.base.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import android.net.Uri;

import java.util.Map;

public class RouterUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildUrl(String urlWithoutSchemeAndQueryString, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{urlWithoutSchemeAndQueryString, params}, null, changeQuickRedirect, true, 8357, new Class[]{String.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlWithoutSchemeAndQueryString, params}, null, changeQuickRedirect, true, 8357, new Class[]{String.class, Map.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("jdstock://");
        sb.append(urlWithoutSchemeAndQueryString);

        if (params != null && params.size() > 0) {
            sb.append("?");
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys are appended unencoded, in the map's iteration order. For example,
                // {stockCode=600000} with "trade/orderHS" yields the prefix plus
                // "trade/orderHS?stockCode=600000".
                sb.append(param.getKey()).append("=").append(Uri.encode(param.getValue())).append("&");
            }
            // Drops the trailing "&"; a null or empty map adds no "?".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
