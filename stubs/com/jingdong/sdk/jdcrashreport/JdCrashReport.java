package com.jingdong.sdk.jdcrashreport;

/**
 * Stand-in for the vendor crash-report SDK (not published; a crash-report service is not rebuilt):
 * init keeps the settings; crashes go to the platform's default handler as without the SDK.
 */
public class JdCrashReport {

    private static JDCrashReportConfig config;

    public static void init(JDCrashReportConfig c) {
        config = c;
    }
}
