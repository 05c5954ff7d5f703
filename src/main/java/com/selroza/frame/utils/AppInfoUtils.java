/*
 * Supplies the app's channel name and version name and starts crash reporting, all through one
 * shared instance that getInstance creates on its first call. The channel is read from default
 * SharedPreferences. If none is stored, getChannelFromApk scans the installed APK's zip entries
 * for a name under META-INF that starts with the channel key, and the result is written back to
 * preferences. The version name comes from the package manager and is kept in a field after the
 * first lookup that succeeds. Each method first asks PatchProxy whether changeQuickRedirect takes
 * over the call; if it does, the body is skipped and the dispatched result is returned.
 */
package com.selroza.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoUtils {
    /**
     * Used three ways: as the preferences key for the stored channel, as the file-name prefix
     * after "META-INF/", and as the split pattern that separates the channel from that prefix.
     */
    private static final String CHANNEL_KEY = "jd-";
    /**
     * Shared by every PatchProxy check in this class; while it routes nothing, each method runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppInfoUtils instance;
    private SharedPreferences sp;
    private Context context;
    /**
     * An empty value means the version has not been loaded yet, so getVersionName asks the package
     * manager again.
     */
    private String versonName = "";

    public AppInfoUtils(Context context){
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppInfoUtils getInstance(Context context){
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6931, new Class[]{Context.class}, AppInfoUtils.class)){
            return (AppInfoUtils)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 6931, new Class[]{Context.class}, AppInfoUtils.class);
        } else {
            //以防多个activty 持有了同一个static的context，造成Activity资源无法释放
            if (instance == null) {
               if (context instanceof Activity) {
                   context = context.getApplicationContext();
               }
                // Only the first call builds the instance, so a context passed on any later call
                // is ignored.
                instance = new AppInfoUtils(context);
            }
            return instance;
        }
    }

    public String getChannelName(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6932, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6932, new Class[0], String.class);
        } else {
            String channelName = "";
            if (sp != null) {
                // A stored non-empty channel is returned without touching the APK.
                channelName = sp.getString(CHANNEL_KEY, "");
                if (TextUtils.isEmpty(channelName)) {
                    channelName = getChannelFromApk(context, CHANNEL_KEY);
                    // An empty scan result is stored too, so the next call finds it empty and
                    // scans the APK again.
                    sp.edit().putString(CHANNEL_KEY, channelName).apply();
                }
            }

            return channelName;
        }
    }

    public String getVersionName(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6933, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6933, new Class[0], String.class);
        } else {
            if (TextUtils.isEmpty(versonName) == true) {
                try {
                    // If the lookup throws, the field stays empty and the next call retries.
                    versonName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            return versonName;
        }
    }

    private String getChannelFromApk(Context context, String channelKey){
        if(PatchProxy.isSupport(new Object[]{context, channelKey}, this, changeQuickRedirect, false, 6934, new Class[]{Context.class, String.class}, String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{context, channelKey}, this, changeQuickRedirect, false, 6934, new Class[]{Context.class, String.class}, String.class);
        } else {
            String apkInfoKey = "META-INF/" + channelKey;
            String channelKey2 = "";
            String channel = "";
            ZipFile zipFile = null;

            try {
                // sourceDir is the path of the installed APK, which is opened as a zip archive.
                zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
                Enumeration enumeration = zipFile.entries();

                while(enumeration.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry)enumeration.nextElement();
                    String entryName = entry.getName();
                    // The first matching entry wins, so any later entries that carry the marker
                    // are never seen.
                    if (entryName.startsWith(apkInfoKey) == true) {
                        channelKey2 = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            // For the entry "META-INF/jd-abc_1", splitting on "jd-" gives ["META-INF/", "abc_1"].
            // With no match, channelKey2 stays "" and splits to a single element, so channel stays
            // "".
            String[] temp = channelKey2.split(channelKey);
            if (temp.length >= 2 && TextUtils.isEmpty(temp[1]) == false) {
                // Only the text before the first underscore is kept, so "abc_1" yields "abc" and
                // "abc" stays "abc".
                channel = !temp[1].contains("_")?temp[1]:temp[1].split("_")[0];
            }

            return channel;
        }
    }

    public void initBugly(String appChannel, String versionCode) {
        if(PatchProxy.isSupport(new Object[]{appChannel, versionCode}, this, changeQuickRedirect, false, 6935, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{appChannel, versionCode}, this, changeQuickRedirect, false, 6935, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            try {
                // The strategy tags every crash report with the given channel and version, and the
                // app id comes from DesUtils.
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.context);
                strategy.setAppChannel(appChannel);
                strategy.setAppVersion(versionCode);
                CrashReport.initCrashReport(this.context, DesUtils.get_BUGLY_APP_ID(), false, strategy);
            } catch (Exception ignored) {
                ;
            }

        }
    }
}
