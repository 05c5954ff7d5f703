package com.selroza.dns;

import android.content.Context;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the app's hosts and keeps their addresses: cacheDomains resolves a list ahead of use on a
 * background thread, getIPbyHost answers from the cache and resolves a host it has not seen yet
 * (a "host:port" to "address:port").
 */
public class DnsManager {

    private final Context context;
    private final String deviceId;
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private DnsManager(Context context, String deviceId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.deviceId = deviceId;
    }

    public static DnsManager newInstance(Context context, String deviceId) {
        return new DnsManager(context, deviceId);
    }

    /** Resolves the hosts in the background and keeps their addresses. */
    public void cacheDomains(final List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    resolve(host);
                }
            }
        }, "dns-preload").start();
    }

    /** The address of the host, or null when it can't be resolved. */
    public String getIPbyHost(String host) {
        if (host == null || host.isEmpty()) return null;
        String ip = cache.get(host);
        return ip != null ? ip : resolve(host);
    }

    private String resolve(String host) {
        try {
            // a host with a port (the server setting's "host:port") keeps its port
            int colon = host.lastIndexOf(':');
            boolean port = colon > 0 && host.indexOf(':') == colon;
            String ip = InetAddress.getByName(port ? host.substring(0, colon) : host).getHostAddress()
                    + (port ? host.substring(colon) : "");
            cache.put(host, ip);
            return ip;
        } catch (Exception e) {
            return null;
        }
    }
}
