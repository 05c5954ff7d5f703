/*
 * Keeps one process-wide security client. getInstance lazily creates the single manager with
 * double-checked locking on a volatile field, and init builds the client from the application
 * context. getClient hands the client to code in this package and returns null until init has run.
 */
package com.jd.jr.stock.frame.network;

import com.jd.jr.stock.frame.network.security.CryptoClient;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.security.SecureClient;

/**
 * desc: 网络管理类，用来初始化安全客户端
 */
public class NetworkManager {
    private static volatile NetworkManager instance = null;
    private SecureClient client;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (CryptoClient.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化安全客户端
     */
    public void init() {
        client = SecureClient.a(AppContextUtils.getAppContext());
        client.a();
    }

    /**
     * 获取安全客户端
     */
    SecureClient getClient() {
        return client;
    }

}
