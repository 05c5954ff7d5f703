package com.jd.jr.stock.frame.utils;

import android.os.Handler;
import android.os.Looper;

import com.jd.jr.stock.frame.device.DnsHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;

/** Shared network settings: host lookup through DnsHelper, a worker pool and the main-thread executor. */
public class NetConfig {

    private static final NetConfig instance = new NetConfig();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetConfig getInstance() {
        return instance;
    }

    /** Looks a host up through DnsHelper's cache (HTTP DNS) first, then the system. */
    public Dns getDns() {
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                String ip = DnsHelper.getInstance().resolveHost(hostname);
                if (!StringUtils.isEmpty(ip)) {
                    return Arrays.asList(InetAddress.getAllByName(ip));
                }
                return Dns.SYSTEM.lookup(hostname);
            }
        };
    }

    /** Runs background work (cache files, ...). */
    public ExecutorService getExecutor() {
        return executor;
    }

    /** Runs request callbacks on the main thread. */
    public Executor getCallbackExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }
}
