package com.jd.jr.stock.frame.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;

/** Shared network settings: host lookup, a worker pool and the main-thread executor. */
public class NetConfig {

    private static final NetConfig instance = new NetConfig();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetConfig getInstance() {
        return instance;
    }

    /** Host lookup of the clients: the system's (the request layer puts DnsHelper's address in the URL itself). */
    public Dns getDns() {
        return Dns.SYSTEM;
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
