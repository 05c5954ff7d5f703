/*
 * Web fragment that lets its base class handle URL interception first. If the base class leaves a
 * help-list link with type usTradeList unhandled, it opens a separate web screen titled 常见问题 with
 * the URL returned by HelpLauncher.
 */
package com.selroza.trade.us.ui.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.fragment.StockWapFragment;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.trade.HelpLauncher;

import java.util.HashMap;
import java.util.Map;

public class TradeWapFragment extends StockWapFragment {

    /**
     * Stores the given URL in the fragment arguments under the key wapUrl.
     */
    public static TradeWapFragment newInstance(String wapUrl) {
        TradeWapFragment fragment = new TradeWapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wapUrl", wapUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean handleUrlOverride(WebView webView, String url) {
        boolean handled = super.handleUrlOverride(webView, url);
        // Returns true even when no help URL is available, so a matching link is always consumed
        // and never loaded in this WebView.
        if (!handled && url.contains("help-list.html?type=usTradeList")) {
            String helpUrl = HelpLauncher.getHelpUrl(activity);
            if (!StringUtils2.isEmpty(helpUrl)) {
                Map<String, Object> map = new HashMap<>();
                map.put("wapTitle", "常见问题");
                map.put("wapUrl", helpUrl);
                StockWapActivity.start(activity, 0, map);
            }
            return true;
        }
        return handled;
    }
}
