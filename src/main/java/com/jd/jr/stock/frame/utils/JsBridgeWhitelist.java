package com.jd.jr.stock.frame.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts whose pages may use the js bridge, from the remote "urlWhiteList" config. A page is in the
 * whitelist when its host is one of them or a subdomain of one.
 */
public class JsBridgeWhitelist {

    private static volatile JsBridgeWhitelist instance;

    private List<String> hosts = new ArrayList<>();

    public static JsBridgeWhitelist getInstance() {
        if (instance == null) {
            synchronized (JsBridgeWhitelist.class) {
                if (instance == null)
                    instance = new JsBridgeWhitelist();
            }
        }
        return instance;
    }

    public void setHost(List<String> hosts) {
        this.hosts = hosts != null ? hosts : new ArrayList<String>();
    }

    public boolean isInWhitelist(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null)
            return false;
        for (String allowed : hosts) {
            if (allowed != null && (host.equals(allowed) || host.endsWith("." + allowed)))
                return true;
        }
        return false;
    }
}
