package com.jd.jr.stock.core.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a jump description (the JSON {"t": route type, "p": parameter, "ex": extra, ...} that
 * templates, adverts, pushes and web pages carry) into an Intent for the screen registered under
 * that route type. The screen reads the whole JSON back from the "key_skip_param" extra
 * (BaseActivity.parseSkipParam). Route types are looked up in the generated ARouter group tables
 * (com.jd.jrapp.library.router.gen), loaded by name on first use as ARouter does.
 */
public class IntentFactory {

    public static final String KEY_SKIP_PARAM = "key_skip_param";

    /** The route type of the web page container. */
    public static final String TYPE_WEB = "w";

    private static final String GROUP_CLASS_PREFIX = "com.jd.jrapp.library.router.gen.ARouter$Group$JdStock$";

    private static final String[] GROUPS = {"jdRouterGroupCore", "jdRouterGroupStock", "jdRouterGroupMarket", "jdRouterGroupTrade"};

    private static final Map<String, Map<String, RouteMeta>> atlas = new HashMap<>();

    /**
     * The screen class registered for a route type, or null when no group knows it.
     */
    public static synchronized Class<?> findRoute(String type) {
        if (type == null || type.length() == 0) {
            return null;
        }
        for (String group : GROUPS) {
            Map<String, RouteMeta> routes = atlas.get(group);
            if (routes == null) {
                routes = new HashMap<>();
                try {
                    IRouteGroup table = (IRouteGroup) Class.forName(GROUP_CLASS_PREFIX + group).newInstance();
                    table.loadInto(routes);
                } catch (Exception e) {
                    // a group whose screens are not in this build
                } catch (LinkageError e) {
                    // a group naming a screen that is not in this build
                }
                atlas.put(group, routes);
            }
            RouteMeta meta = routes.get("/" + group + "/" + type);
            if (meta != null) {
                return meta.getDestination();
            }
        }
        return null;
    }

    /**
     * The intent for a jump JSON, or null when the JSON is not readable or its type has no screen.
     */
    public static Intent createIntent(Context context, String jumpJson) {
        if (context == null || jumpJson == null) {
            return null;
        }
        String type;
        try {
            type = new JSONObject(jumpJson).optString("t");
        } catch (JSONException e) {
            return null;
        }
        Class<?> target = findRoute(type);
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra(KEY_SKIP_PARAM, jumpJson);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent create(Context context, String jumpJson) {
        return createIntent(context, jumpJson);
    }

    public static Intent buildIntent(Context context, String jumpJson) {
        return createIntent(context, jumpJson);
    }

    /**
     * The intent for route type "type" with parameter "param"; a web page also gets the title.
     */
    public static Intent create(Context context, String type, String param, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("t", type == null || type.length() == 0 ? TYPE_WEB : type);
            json.put("p", param);
            json.put("n", title);
        } catch (JSONException e) {
            return null;
        }
        Intent intent = createIntent(context, json.toString());
        if (intent != null) {
            intent.putExtra("wapUrl", param);
            intent.putExtra("wapTitle", title);
        }
        return intent;
    }

    /**
     * Opens route type "type" (a web page when empty) with the given intent flags.
     */
    public static void openPage(Context context, String type, String param, String title, int flags) {
        Intent intent = create(context, type, param, title);
        if (intent != null) {
            intent.addFlags(flags);
            context.startActivity(intent);
        }
    }
}
