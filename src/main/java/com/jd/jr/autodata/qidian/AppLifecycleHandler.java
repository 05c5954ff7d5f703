package com.jd.jr.autodata.qidian;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jd.jr.autodata.R;
import com.jd.jr.autodata.core.WatchMan;
import com.jd.jr.autodata.core.trace.QiDianViewBinder;

/**
 * Records page views of every activity: a created window is stamped with its visit id and creation
 * time (load time), a resumed one is reported (QiDianPageReport.enterPage) and its clickable views
 * are bound for click tracing; a destroyed one ends its visit. The work handler is the analytics'
 * thread (the page report posts its own work).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final QiDianViewBinder binder;
    private int started;

    public AppLifecycleHandler(Handler workHandler, QiDianViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        View decor = activity.getWindow().getDecorView();
        decor.setTag(WatchMan.KEY_PAGE_ID, String.valueOf(System.nanoTime()));
        decor.setTag(R.id.qidian_create, System.currentTimeMillis());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            QiDianPageReport.getInstance().accessCountPlus(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        QiDianPageReport.getInstance().enterPage(activity);
        binder.bind(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        QiDianPageReport.getInstance().backgroundPage(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        QiDianPageReport.getInstance().exitPage(activity);
    }
}
