/*
 * Gathers device, screen and app-package facts for the app, mostly through one lazily created
 * shared instance. Device strings, version values and the channel are cached in fields after the
 * first non-empty read, and a failed read leaves the field empty so the next call retries. The
 * context is held weakly, and an Activity is swapped for its application context. The channel
 * source depends on build flags: manifest meta-data in debug, RouteFacade in SDK mode, and the
 * Walle channel reader otherwise. Several lookups use reflection on platform classes and fall back
 * to 0 or -1 when that fails.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class DeviceInfo2 {

    private String model;
    private String brand;
    private String systemVersion;
    /**
     * Held weakly so the instance never keeps a Context alive; methods that use it check for a
     * cleared reference and return a default such as 0, "" or the cached value.
     */
    private WeakReference<Context> contextRef;
    /**
     * Zero and "" mean not yet loaded, so a failed lookup is retried on the next call.
     */
    private int versionCode = 0;
    private String versionName = "";
    /**
     * Shared by getChannelFromManifest and getChannelFromWalle, so whichever fills it first also
     * supplies the value the other returns.
     */
    private String channel = "";
    private static DeviceInfo2 instance = null;

    public DeviceInfo2(Context context) {
        // An Activity is replaced by its application context so the long-lived instance does not
        // refer to an Activity.
        if (context instanceof Activity) {
            contextRef = new WeakReference<Context>(context.getApplicationContext());
        } else {
            contextRef = new WeakReference<Context>(context);
        }
    }

    public static DeviceInfo2 getInstance(Context context) {
        // Lazy singleton without locking: the context from the first call is kept and contexts
        // from later calls are ignored.
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }

    public String getModel() {
        // The value is cached once non-empty; getBrand and getSystemVersion follow the same
        // pattern for their Build fields.
        if (TextUtils.isEmpty(model)) {
            try {
                model = Build.MODEL;
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    public String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            try {
                brand = Build.BRAND;
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return brand;
    }

    public String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            try {
                systemVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return systemVersion;
    }

    /**
     * 当前网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context == null) {
                return false;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // A network that is still connecting already counts as available; any exception in
                // the lookup gives false.
                if (info != null && info.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        if (contextRef.get() == null) {
            return 0;
        }
        try {
            // Reads the display metrics of the held context's resources; a cleared reference or
            // any failure gives 0, and getScreenHeight works the same way.
            DisplayMetrics dm = contextRef.get().getResources().getDisplayMetrics();
            return dm.widthPixels;
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
            return 0;
        }
    }



    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        if (contextRef.get() == null) {
            return 0;
        }
        try {
            DisplayMetrics dm = contextRef.get().getResources().getDisplayMetrics();
            return dm.heightPixels;
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */

    public int getStatusBarHeight() {
        // -1 marks a failed lookup while 0 means the context is gone, so callers can tell the two
        // apart.
        int statusBarHeight = -1;
        if (contextRef.get() == null) {
            return 0;
        }
        try {
            // The internal dimen class is loaded by reflection, and its status_bar_height field
            // gives a resource id that the app's resources then resolve to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = ParseUtils.toInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = contextRef.get().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /* 是否包含底部导航栏 */
    public static boolean hasNavigationBar(Context ct) {
        boolean hasNavigationBar = false;
        Resources resources = ct.getResources();
        int id = resources.getIdentifier("config_showNavigationBar",
                "bool", "android");
        // getIdentifier returns 0 when the resource does not exist, which leaves the default
        // false.
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property takes precedence over the resource: "1" turns the result off,
            // "0" turns it on, and any other value or a reflection failure keeps the resource
            // value.
            Object navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if (navBarOverride instanceof String) {
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 底部导航栏高度
     *
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimen by name and returns its size in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 按当前屏幕宽度等比换算尺寸
     *
     * @param sizePhone     测试机屏幕宽度
     * @param sizeY         测试值
     * @return
     */
    public int scaleWidth(float sizePhone, float sizeY) {
        if (sizeY > 0) {
            // Scales a value proportionally from a reference width to the current screen width.
            // For example, sizePhone 750 and sizeY 100 on a 1080-pixel screen give 100 * 1080 /
            // 750 = 144. The cast truncates, and a non-positive sizeY returns 0.
            return (int) (sizeY * getScreenWidth() / sizePhone);
        } else {
            return 0;
        }
    }

    /**
     * 按指定宽度等比换算尺寸
     *
     * @param sizePhone     测试机屏幕宽度
     * @param sizeY         测试值
     * @param value         实际宽度
     * @return
     */
    public int scaleValue(float sizePhone, float sizeY, int value) {
        if (sizeY > 0) {
            // Same ratio against a given width: sizePhone 375, sizeY 30 and value 720 give 57.6,
            // truncated to 57.
            return (int) (sizeY * value / sizePhone);
        } else {
            return 0;
        }
    }

    /**
     * 通过反射调用 getRealMetrics 获取屏幕真实高度
     *
     * @return
     */
    public static int getRealScreenHeight(Activity activity) {
        int screenHeight = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // getRealMetrics is called by reflection and fills dm with the full display size,
            // without subtracting system decorations; if the call fails the height stays 0.
            final Class<?> displayClass = Class.forName("android.view.Display");
            java.lang.reflect.Method getRealSizeMethod = displayClass.getMethod(
                    "getRealMetrics",
                    new Class[]{dm.getClass()});
            getRealSizeMethod.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public int getVersionCode() {
        // In SDK mode the configured value is copied on every call; otherwise the package version
        // is read once and cached, and a failed read leaves 0 so the next call tries again.
        if (AppConfig2.isSdkMode) {
            versionCode = AppConfig2.versionCode;
        } else {
            if (contextRef.get() == null) {
                return versionCode;
            }
            if (versionCode == 0) {
                try {
                    versionCode = contextRef.get().getPackageManager()
                            .getPackageInfo(contextRef.get().getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return versionCode;
    }

    /**
     * 获取版本name
     *
     * @return
     */
    public String getVersionName() {

        // Same rule as getVersionCode: SDK mode always copies the configured name, and otherwise
        // the package's name is cached after the first non-empty read.
        if (AppConfig2.isSdkMode) {
            versionName = AppConfig2.versionName;
        } else {
            if (contextRef.get() == null) {
                return versionName;
            }
            if (TextUtils.isEmpty(versionName)) {
                try {
                    versionName = contextRef.get().getPackageManager()
                            .getPackageInfo(contextRef.get().getPackageName(), 0).versionName;
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return versionName;
    }

    /**
     * 获取市场渠道号
     *
     * @return
     */
    public String getChannel() {
        // Only the SDK-mode branch bypasses the cached channel field, since it returns
        // RouteFacade.getMobile directly on every call.
        if (AppConfig2.isDebug) {
            return getChannelFromManifest();
        }else if (AppConfig2.isSdkMode) {
            return RouteFacade.getMobile(AppContextUtils.getAppContext());
        } else {
            return getChannelFromWalle();
        }

    }

    /**
     * 从manifest里面取
     *
     * @return
     */
    public String getChannelFromManifest() {
        if (contextRef.get() == null) {
            return "";
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                PackageManager pm = contextRef.get().getPackageManager();
                if (pm != null) {
                    ApplicationInfo appInfo = pm.getApplicationInfo(contextRef.get()
                            .getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        // getString returns the CHANNEL entry only when it is stored as a string;
                        // a missing or non-string entry leaves channel null, and the empty check
                        // retries it on the next call.
                        channel = appInfo.metaData.getString("CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * 从Walle里面取
     *
     * @return
     */
    public String getChannelFromWalle() {
        if (contextRef.get() == null) {
            return "";
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                // 获取渠道信息，可能为空
                ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(contextRef.get());
                if (channelInfo != null) {
                    // The local name shadows the field, hence this.channel; the channel is stored
                    // with a "c" prefix, so a channel "market" becomes "cmarket".
                    String channel = channelInfo.getChannel();
                    channelInfo.getExtraInfo();
                    this.channel = "c" + channel;
                }
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * 根据包名判断是否安装
     *
     * @param packageName
     * @return
     */
    public boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        if (packageName == null || "".equals(packageName)) {
            return installed;
        }
        if (contextRef.get() == null) {
            return installed;
        }
        try {
            // The lookup throws NameNotFoundException for an unknown package; the flag also
            // matches packages uninstalled with their data kept, and those count as installed
            // here.
            contextRef.get().getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * 复制到剪切板
     */
    public void copyToClipboard(String msg) {
        if (StringUtils.isEmpty(msg) || contextRef.get() == null) {
            return;
        }
        Object object = contextRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (object instanceof ClipboardManager) {
            ClipboardManager clipboardManager = (ClipboardManager) object;
            if (clipboardManager != null) {
                // The text is stored as a plain-text clip with a null label; empty text or a
                // cleared context returns earlier and leaves the clipboard unchanged.
                ClipData clipData = ClipData.newPlainText(null,msg);
                clipboardManager.setPrimaryClip(clipData);
            }
        }
    }
}
