package com.selroza.stock.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Points the app's server setting at the stand-in server before the first test class starts (pom.xml, surefire's
 * listener), so that what an application does on its start already talks to the stand-in.
 */
public class StandInSetting extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }
}
