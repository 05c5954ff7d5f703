/*
 * Pairs a route format with the MethodInvoker to run for it, and decides whether a request path
 * selects that pair. Matching uses only the part of the format before the first "/:", compared for
 * exact equality.
 */
package com.selroza.base.router;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Mapping {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String format;
    public MethodInvoker methodInvoker;

    public Mapping(String format, MethodInvoker methodInvoker) {
        this.format = format;
        this.methodInvoker = methodInvoker;
    }

    public String getFullFormat() {
        return format;
    }

    private String getFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8350, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8350, new Class[0], String.class);
        }
        // For "trade/orderHS/:tradeType/:stockCode", "/:" sits at index 13, so the key is
        // "trade/orderHS". A format without "/:", or with it at index 0, is used whole.
        int i = format.indexOf("/:");
        if (i > 0) {
            return format.substring(0, i);
        }
        return format;
    }

    public MethodInvoker getMethodInvoker() {
        return methodInvoker;
    }

    public boolean match(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8351, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8351, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Null or empty input never matches; the comparison is case-sensitive and the ":name"
        // segments play no part.
        if (TextUtils.isEmpty(url)) return false;
        if (url.equals(getFormat())) {
            return true;
        }
        return false;
    }
}
