package com.selroza.stock.app;

import android.content.Context;

import com.selroza.frame.app.AppApplication;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.squareup.leakcanary.LeakCanary;

public class JApplication extends AppApplication {

    /** The application context the app's start (AppInitializer) last ran with. */
    private static Context initializedWith;

    /** Runs the app's start unless it ran for this application already (a page a host app opens directly calls it: PersonalPortalActivity). */
    public static synchronized void init() {
        Context context = AppContextUtils.getAppContext().getApplicationContext();
        if (context != initializedWith) {
            initializedWith = context;
            AppInitializer.getInstance().init(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Leakanalysis
            if (AppConfig2.debug)
                LeakCanary.install(this);

            // 如果当前进程是主进程
            if (AppContextUtils.isMainProcess(this)) {
                initializedWith = getApplicationContext();
                AppInitializer.getInstance().init(getApplicationContext());
            }
        } catch (Exception e) {
            if (AppConfig2.debug)
                e.printStackTrace();
        } catch (Error e) {
            if (AppConfig2.debug)
                e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
