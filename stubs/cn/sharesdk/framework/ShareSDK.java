package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry (ShareSDK is served by no registry): the platform of a name.
 */
public class ShareSDK {

    private static Context context;

    /**
     * The platform named NAME of one of the platform classes (Wechat, WechatMoments, SinaWeibo,
     * QZone), for the running application.
     */
    public static Platform getPlatform(String name) {
        if (context == null) {
            context = currentApplication();
        }
        if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
            return new Platform(context, name, "com.tencent.mm");
        }
        if ("SinaWeibo".equals(name)) {
            return new Platform(context, name, "com.sina.weibo");
        }
        return new Platform(context, name, "com.qzone");
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("ShareSDK needs an application context", e);
        }
    }
}
