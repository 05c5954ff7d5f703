/*
 * Builds an Intent for a route path and starts it, resolving the path against a screen table that
 * is filled lazily from generated ARouter group classes. Each factory call returns a fresh
 * builder, so one jump's path, extras and flags never reach another. build sets the path, the
 * with* calls fill a Bundle and the flags, and every navigate variant ends in getIntent, which
 * calls findScreen. The two static maps are shared by all builders and are only touched while
 * holding the lock on routes.
 */
package com.jd.jr.stock.frame.jdrouter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen a route path names, such as "/jdRouterGroupStock/about", with string extras
 * (the skip parameter "key_skip_param" among them): {@code Router.getInstance().build(path)
 * .withString(key, value).navigate()}. The screens of a group ("jdRouterGroupStock") are listed by
 * the generated ARouter group class of that name; each group is read once.
 */
public class Router {

    /**
     * findScreen appends a path's first segment to this prefix to form the class name passed to
     * Class.forName, so "/jdRouterGroupStock/about" loads the class whose name ends in
     * "$jdRouterGroupStock".
     */
    private static final String GROUP_CLASS = "com.jd.jrapp.library.router.gen.ARouter$Group$JdStock$";
    /**
     * Screens of every loaded group, keyed by the lower-cased path so that they match the
     * lower-cased lookup in findScreen.
     */
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    /**
     * Each group that has been tried, including one whose class failed to load, so a missing group
     * is tried and logged once per process.
     */
    private static final Map<String, Boolean> loadedGroups = new HashMap<>();

    private String path;
    /**
     * Filled by withString, withInt and withBoolean and their aliases; getIntent copies it into
     * the Intent.
     */
    private final Bundle extras = new Bundle();
    /**
     * Zero keeps the Intent's default flags; any other value replaces them in getIntent.
     */
    private int flags;

    public static Router getInstance() {
        return new Router();
    }

    public static Router create() {
        return new Router();
    }

    public static Router instance() {
        return new Router();
    }

    public Router build(String path) {
        this.path = path;
        return this;
    }

    public Router route(String path) {
        return build(path);
    }

    public Router open(String path) {
        return build(path);
    }

    public Router path(String path) {
        return build(path);
    }

    public Router setPath(String path) {
        return build(path);
    }

    public Router to(String path) {
        return build(path);
    }

    public Router withPath(String path) {
        return build(path);
    }

    public Router withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router withParam(String key, String value) {
        return withString(key, value);
    }

    public Router putExtra(String key, String value) {
        return withString(key, value);
    }

    public Router putString(String key, String value) {
        return withString(key, value);
    }

    public Router putParam(String key, String value) {
        return withString(key, value);
    }

    public Router addParam(String key, String value) {
        return withString(key, value);
    }

    public Router withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Router withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Router withFlags(int flags) {
        // This replaces any flags set earlier rather than adding to them.
        this.flags = flags;
        return this;
    }

    /** The screen class of a route path, or null when no group lists it. */
    public static Class<?> findScreen(String path) {
        if (path == null || !path.startsWith("/")) return null;
        // For "/jdRouterGroupStock/about" the leading slash is dropped and the first segment gives
        // the group "jdRouterGroupStock".
        String group = path.substring(1).split("/")[0];
        synchronized (routes) {
            if (!loadedGroups.containsKey(group)) {
                // The group is marked before loading, so a group whose class throws is not loaded
                // again on later lookups.
                loadedGroups.put(group, true);
                try {
                    Map<String, RouteMeta> atlas = new HashMap<>();
                    ((IRouteGroup) Class.forName(GROUP_CLASS + group).newInstance()).loadInto(atlas);
                    for (Map.Entry<String, RouteMeta> e : atlas.entrySet()) {
                        routes.put(e.getKey().toLowerCase(), e.getValue());
                    }
                } catch (Exception | LinkageError e) {
                    // LinkageError is caught as well, so a class that is found but cannot be
                    // linked also leaves the group empty; lookups in it then return null.
                    LogUtils2.e("Router", "no route group " + group + ": " + e);
                }
            }
            RouteMeta meta = routes.get(path.toLowerCase());
            return meta == null ? null : meta.getDestination();
        }
    }

    /** The intent that opens this route, or null when the path names no screen. */
    public Intent getIntent(Context context) {
        Class<?> screen = findScreen(path);
        if (screen == null || context == null) return null;
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        if (flags != 0) intent.setFlags(flags);
        // A context that is not an Activity, such as the application context used by navigate(),
        // gets FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from
        // outside an activity. It is added after setFlags so that it is not overwritten.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Opens the screen; false when the path names none. */
    public boolean navigate(Context context) {
        Intent intent = getIntent(context);
        if (intent == null) {
            LogUtils2.e("Router", "no screen for " + path);
            return false;
        }
        // context is non-null here, because getIntent returns null for a null context.
        context.startActivity(intent);
        return true;
    }

    public boolean navigate() {
        // With no context passed, the application context is used, so the Intent gets
        // FLAG_ACTIVITY_NEW_TASK; if no app context is set, getIntent returns null and this
        // returns false.
        return navigate(AppContextUtils.getAppContext());
    }

    public boolean navigation() {
        return navigate();
    }

    public boolean navigation(Context context) {
        return navigate(context);
    }

    public boolean go() {
        return navigate();
    }

    public boolean go(Context context) {
        return navigate(context);
    }

    public boolean open() {
        return navigate();
    }

    public boolean open(Context context) {
        return navigate(context);
    }

    public boolean start() {
        return navigate();
    }

    public boolean start(Context context) {
        return navigate(context);
    }

    /** Opens the screen for a result (requestCode comes back to the activity). */
    public boolean navigation(Activity activity, int requestCode) {
        // A null activity makes getIntent return null, so the result is false and nothing is
        // started.
        Intent intent = getIntent(activity);
        if (intent == null) return false;
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean startForResult(Activity activity, int requestCode) {
        return navigation(activity, requestCode);
    }

    public boolean navigateForResult(Activity activity, int requestCode) {
        return navigation(activity, requestCode);
    }
}
