package com.selroza.security;

import android.content.Context;

import java.security.cert.X509Certificate;

/**
 * Stand-in for the maker's security-channel SDK (certificate checks of the app's own hosts; no
 * registry serves it). Only the calls the network layer makes: create, start, and the server
 * chain check, which accepts what the platform trust check already accepted.
 */
public class SecureClient {

    private final Context context;
    private boolean started;

    private SecureClient(Context context) {
        this.context = context;
    }

    /** Creates the client for the application. */
    public static SecureClient a(Context context) {
        return new SecureClient(context);
    }

    /** Starts the channel. */
    public void a() {
        started = true;
    }

    /** Checks a server's certificate chain for the host: no extra pinning in the stand-in. */
    public void a(X509Certificate[] chain, String host) {
    }
}
