/*
 * HTTP client that rewrites request hosts to IP addresses: for each URL it asks the business
 * object whether test mode is on and, if not, for an IP of the host, rebuilding the URI with that
 * IP when one comes back. In test mode the host is kept and the final URI is logged.
 */
package com.jd.jrapp.library.network;

import android.text.TextUtils;
import android.util.Log;

import com.jd.jrapp.library.network.loopj.AsyncHttpClient;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DNS劫持处理的HttpClient
 *
 *
 */
public class JRAsyncHttpClient extends AsyncHttpClient {

    private INetworkBusiness business = null;

    private boolean testMode = false;

    /**
     * 将URL中的host域名替换为对应的IP
     */
    @Override
    protected URI getURI(String url) {
        URI result = super.getURI(url);

        // testMode is refreshed on every call; with no business set it keeps its last value, which
        // starts as false.
        if (business != null) {
            testMode = business.isTest();
        }

        if (!testMode) {
            String ip = "";
            if (business != null) {
                try {
                    // 获取host对应的IP
                    ip = business.getIPbyHost(result.getHost());
                } catch (Throwable e) {
                    // 为避免dns劫持导致的crash
                }
            }

            if (!TextUtils.isEmpty(ip)) {
                // Only the first occurrence of the host text, the authority, is swapped.
                url = url.replaceFirst(Pattern.quote(result.getHost()), Matcher.quoteReplacement(ip));
                try {
                    // If the rewritten URL cannot be parsed, result keeps the URI built from the
                    // original URL.
                    result = super.getURI(url);
                } catch (Exception e) {
                    // 为避免dns劫持导致的crash
                }
            }
        }

        // 测试版输出URL
        if (testMode) {
            Log.i("HTTP", "url->" + result.toString());
        }

        return result;
    }

    public void setBusiness(INetworkBusiness business) {
        this.business = business;
    }

    public boolean isTestMode() {
        return testMode;
    }

}
