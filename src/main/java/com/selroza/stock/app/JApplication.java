package com.selroza.stock.app;

import com.selroza.frame.app.AppApplication;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.squareup.leakcanary.LeakCanary;

public class JApplication extends AppApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Leakanalysis
            if (AppConfig2.debug)
                LeakCanary.install(this);

            // 如果当前进程是主进程
            if (AppContextUtils.isMainProcess(this))
                AppInitializer.getInstance().init(getApplicationContext());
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
