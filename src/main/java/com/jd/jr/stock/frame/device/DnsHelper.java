/*
 * Wraps one DnsManager in a lazily created, double-checked singleton. init builds the manager from
 * the device id. After that, preloadDomains asks it to cache two fixed host names, and resolveHost
 * looks up the IP for one host. Until init has run, preloadDomains does nothing and resolveHost
 * returns null, so init must come first.
 */
package com.jd.jr.stock.frame.device;

import android.content.Context;

import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.selroza.dns.DnsManager;

import java.util.ArrayList;
import java.util.List;

public class DnsHelper {
    private static volatile DnsHelper instance;

    private DnsManager dnsManager;

    public static DnsHelper getInstance() {
        if (instance == null) {
            synchronized (DnsHelper.class) {
                // The second null check stops two threads that both passed the outer check from
                // each building an instance; volatile makes the finished instance visible to other
                // threads.
                if (instance == null) instance = new DnsHelper();
            }
        }
        return instance;
    }

    /** 初始化DNS */
    public void init(Context context) {
        String deviceId = DeviceIdUtils.getDeviceId(context);
        dnsManager = DnsManager.newInstance(context, deviceId);
    }

    /** 预解析并缓存域名 */
    public void preloadDomains() {
        List<String> urlList = new ArrayList<>();
        urlList.add("gww.stock.example");
        urlList.add("gps.stock.example");
        if (dnsManager != null) {
            dnsManager.cacheDomains(urlList);
        }
    }

    /** 解析域名，未初始化时返回null */
    public String resolveHost(String host) {
        if (dnsManager != null) {
            return dnsManager.getIPbyHost(host);
        }
        return null;
    }
}
