/*
 * Lazily creates one shared instance that holds a weak reference to an application-level context
 * and uses it to start two crash reporters. The first getInstance call fixes the context,
 * replacing an activity with its application context; later arguments are ignored. Each init
 * method does nothing once the referent is gone, and any exception during setup is swallowed.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selroza.frame.utils.DesUtils;
import com.jingdong.sdk.jdcrashreport.JDCrashReportConfig;
import com.jingdong.sdk.jdcrashreport.JdCrashReport;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

public class AppInfoUtils {
    private static final String CHANNEL_KEY = "jd-";
    private static AppInfoUtils instance;
    /**
     * A weak reference, so this singleton does not keep the context alive; each init method checks
     * it again on every call.
     */
    private WeakReference<Context> weakContext;
    private SharedPreferences sp;
    private String versonName = "";

    public AppInfoUtils(Context context) {
        this.weakContext = new WeakReference<>(context);

        sp = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static AppInfoUtils getInstance(Context context) {
        if (instance == null) {
            Context appContext = (context instanceof Activity) ? context.getApplicationContext() : context;
            instance = new AppInfoUtils(appContext);
        }
        return instance;
    }

    public void initBugly(String channel, String version) {
        if (weakContext.get() != null) {
            try {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(weakContext.get());
                strategy.setAppChannel(channel);
                strategy.setAppVersion(version);
                CrashReport.initCrashReport(weakContext.get(), DesUtils.get_BUGLY_APP_ID(), false, strategy);
            } catch (Exception e) {
            }
        }
    }

    public void initJDCrashReport(String mPartner, String mVersionName) {
        if (weakContext.get() != null) {
            try {
                // The partner and version name are passed through as given. The config is built
                // before init, so an exception from the builder also skips init.
                JDCrashReportConfig config = new JDCrashReportConfig.Builder()
                        .setContext(weakContext.get())
                        .setAppId("YOUR_JD_CRASH_REPORT_APP_ID")
                        .setPartner(mPartner)
                        .setVersionName(mVersionName)
                        .build();
                JdCrashReport.init(config);
            } catch (Exception e) {
            }
        }
    }


}
