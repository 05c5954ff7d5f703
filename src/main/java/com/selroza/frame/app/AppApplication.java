/*
 * Application subclass that installs MultiDex while the base context is attached, then in onCreate
 * stores itself in a static field and keeps the FrameManager singleton. The static getters return
 * null until onCreate has run, so they must not be used earlier in startup. The remaining public
 * fields are plain shared flags, a Handler and a map that any code holding the instance can read
 * or replace. getStatusBarHeight looks the height up from the platform's resources on each call.
 */
package com.selroza.frame.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.selroza.frame.base.FrameManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class AppApplication extends Application {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppApplication instance;
    private static boolean initialized = false;
    public boolean foreground;
    public boolean fullscreen = false;
    public boolean visible = true;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * application.
     */
    public Handler handler = new Handler();
    public HashMap<String, Boolean> cache;
    public boolean loaded;
    /** US trading is offered (the trade tab's US page loads its securities); nothing in the code turns it off. */
    public boolean usTradeEnabled = true;
    /**
     * Stays null until onCreate assigns it.
     */
    private FrameManager frame = null;

    public AppApplication () {
    }

    public FrameManager getFrame() {
        return frame;
    }

    public static AppApplication getInstance () {
        return instance;
    }

    /** The application as a context; null until onCreate has run. */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        if(!PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 6108, new Class[]{Context.class}, Void.TYPE)) {
            // MultiDex.install needs the attached base context, so it must follow
            // super.attachBaseContext.
            super.attachBaseContext(base);
            MultiDex.install(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 6108, new Class[]{Context.class}, Void.TYPE);
    }

    @Override
    public void onCreate() {
        if(!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Void.TYPE)) {
            super.onCreate();
            // The static instance is set here, so getInstance and getAppContext return null before
            // this point.
            instance = this;
            this.frame = FrameManager.getInstance();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Void.TYPE);
    }

    public int getStatusBarHeight() {
        int height = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Integer.TYPE)) {
            height = ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Integer.TYPE)).intValue();
        } else {
            Resources resources = getResources();
            // Looks up the platform's own dimension resource; getIdentifier returns 0 when it is
            // absent, leaving the height at 0.
            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                // Value is in pixels for the current display.
                height = resources.getDimensionPixelSize(identifier);
            }
        }
        return height;
    }

    public HashMap<String, Boolean>  getCache() {
        // Null until setCache is called.
        return cache;
    }

    public void setCache(HashMap<String, Boolean> cache) {
        // Keeps the caller's map itself, so later changes by either side are seen by both.
        this.cache = cache;
    }
}
