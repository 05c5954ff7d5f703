package com.selroza.stock.personal;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test setup of part personal: the app's server setting points at the stand-in server. */
public final class PersonalServer {

    private PersonalServer() {
    }

    /** The stand-in server, with the app's setting (read again, as at start) pointing at it. */
    public static StubServer start() {
        StubServer server = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, server.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
