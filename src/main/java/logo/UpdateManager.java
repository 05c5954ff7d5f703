/*
 * Keeps one registry of updatable plugins per process and drives their update cycle.
 * fetchUpdateList sends device info and each plugin's local version, encrypted, to the update
 * endpoint at most every eight hours or when forced. It merges the returned entries into the
 * registered Plugin objects and caches the raw array in preferences; between checks that cached
 * array is replayed once. getUpdatablePlugin turns the data into a reset-or-update decision.
 * updatePlugin downloads, checks the MD5, installs through the plugin's own install method and
 * records the new local version.
 */
package logo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jd.sec.utils.LoadDoor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件更新管理器(单例)
 */
public class UpdateManager {
    private static final boolean debug = DebugConfig.debugEnabled;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile UpdateManager instance = null;

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static UpdateManager getInstance(Context c) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(c);
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by plugin name. All reads and merges inside fetchUpdateList happen while holding this
     * map's lock.
     */
    private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();
    private boolean downloadCancelled;
    private Context appContext;
    private HttpClient.DownloadTask2 downloadTask;
    private boolean localDataLoaded = false;
    private String currentDownloadName;

    /**
     * Static and initially true, so the first getUpdatablePlugin in a process always asks the
     * server. It is cleared only after a fetch succeeds.
     */
    private volatile static boolean needsServerCheck = true;

    private UpdateManager(Context context) {
        this.appContext = context.getApplicationContext();
        registerDefaultPlugins();
    }

    private void registerDefaultPlugins() {
        // The three built-in plugins are registered once, from the constructor.
        Plugin[] builtIns = new Plugin[]{GatherPlugin.create(), GetBackPlugin.create(), ShapePlugin.create()};
        registerPlugins(builtIns);
    }

    private void registerPlugins(Plugin[] newPlugins) {
        synchronized (plugins) {
            for (Plugin p : newPlugins) {
                // The first registration of a name wins; a later plugin with the same name is
                // dropped and only logged in debug mode.
                if (!plugins.containsKey(p.pluginName)) {
                    plugins.put(p.pluginName, p);
                } else {
                    if (debug) Log.e("UpdateManager", "duplicate plugin register: " + p.pluginName);
                }
            }
        }
    }

    /**
     * @return 需要重置或需要更新的插件, 返回null表示无此插件或无需更新
     * @throws IOException
     * @throws LogoException
     * @throws DataFormatException
     */
    Plugin getUpdatablePlugin(String name) throws IOException, LogoException, DataFormatException {
        // Whether the server is called depends on needsServerCheck and the eight-hour interval; a
        // failed fetch throws before any decision is made.
        fetchUpdateList(needsServerCheck);

        Plugin plugToUp = plugins.get(name);
        if (plugToUp == null) return null;

        // Persists the server's reset flag so the value outlives this process.
        plugToUp.setForceReset(appContext, plugToUp.forceReset);
        // On reset, the whole <filesDir>/.jdd/hotfix/<name> tree, covering every version, is
        // deleted and the plugin is returned without a version comparison.
        if (plugToUp.forceReset) {
            // 删除重置文件
            String pluginPath = appContext.getFilesDir() + File.separator + ".jdd" + File.separator +
                    "hotfix" + File.separator + name;
            File resetFile = new File(pluginPath);
            if (resetFile.exists()) {
                boolean deleted = Plugin.deleteRecursively(resetFile);
                if (debug) Log.d("UpdateManager", "delete reset file = " + deleted);
            }
            return plugToUp;
        }

        if (debug)
            Log.d("UpdateManager", plugToUp.pluginName + " local version: " + plugToUp.getLocalVersion(appContext) +
                    ", server version:" + plugToUp.serverVersion + ", " + "size:" + plugToUp.size);

        // An update needs a newer server version and a positive size: server 5, local 3, size 1024
        // gives true; size 0, or server 3 against local 3, gives false. Plugins never described by
        // the server keep version 0 and size 0, so they are never chosen.
        boolean update = plugToUp.serverVersion > plugToUp.getLocalVersion(appContext) && plugToUp.size > 0;
        plugToUp.onUpdateDecision(appContext, update);
        if (!update) return null;

        return plugToUp;
    }

    /**
     * 下载更新，并在指定回调接口中通知
     *
     * @return true表示新版本插件已下载并安装成功
     */
    synchronized boolean updatePlugin(String name, DownloadCallback callback) throws IOException, LogoException, DataFormatException {
        // Never forces a server call, so it relies on the data already fetched or cached.
        fetchUpdateList(false);

        Plugin plugin = plugins.get(name);
        if (plugin == null || plugin.forceReset) return false;

        int local = plugin.getLocalVersion(appContext);
        // A negative local version or a zero server version blocks the update. Short-circuiting
        // means startDownload runs only after every version test passes; for example, local 2 and
        // server 4 proceed.
        return local >= 0 && plugin.serverVersion > 0
                && plugin.serverVersion > local && startDownload(plugin, callback);
    }

    /**
     * @param force 是否强制更新
     * @throws IOException
     * @throws LogoException
     * @throws DataFormatException
     */
    private void fetchUpdateList(boolean force) throws IOException, LogoException, DataFormatException {
        synchronized (plugins) {
            long lastCheck = PrefsHelper.getDbLastCheckTime(appContext, 0);
            long now = System.currentTimeMillis();
            //检查间隔时间: 8小时，单位毫秒
            boolean interval = force || now - lastCheck > 8 * 60 * 60 * 1000;
            try {
                if (interval) {
                    // Without a network the check fails with an exception instead of falling back
                    // to cached data.
                    if (!HttpClient.isNetworkAvailable(appContext)) {
                        throw new LogoException(ErrorCode.NO_CONNECT_ERROR.setModule("update"));
                    }

                    String content = buildRequestBody(appContext, plugins);
                    if (debug) Log.d("UpdateManager", "checkUpdate content: " + content);
                    // An empty result from encryptString is treated as a collection error and
                    // carries the plain request text in its description.
                    String encryptedContent = LoadDoor.getInstance().encryptString(content);
                    if (TextUtils.isEmpty(encryptedContent)) {
                        throw new LogoException(ErrorCode.COLLECT_ERROR.setModule("update").setDesc("original info = " + content));
                    }

                    String response = HttpClient.post(UrlConfig.updateUrl, encryptedContent);
                    if (debug) Log.d("UpdateManager", "checkUpdate response: " + response);

                    // Expects the response shape {"data":{"updates":[...]}}. Any missing level
                    // throws JSONException, which becomes a DataFormatException below.
                    JSONArray plugArr = new JSONObject(response).getJSONObject("data").getJSONArray("updates");
                    if (debug) Log.d("UpdateManager", "server plugin data: " + plugArr.toString());

                    // The server data is merged first; the cache and the check time are written
                    // only if the merge did not throw, so a bad response leaves the old timestamp.
                    applyServerData(plugArr, plugins);
                    PrefsHelper.setDbDatas(appContext, plugArr.toString());
                    PrefsHelper.setDbLastCheckTime(appContext, now);

                    //清除强制检查更新标志
                    needsServerCheck = false;
                    localDataLoaded = true;
                } else if (!localDataLoaded) {
                    String datas = PrefsHelper.getDbDatas(appContext, null);
                    if (datas != null) {
                        if (debug) Log.d("UpdateManager", "local plugin data: " + datas);
                        applyServerData(new JSONArray(datas), plugins);
                        localDataLoaded = true;
                    }
                }
            } catch (JSONException e) {
                if (debug) e.printStackTrace();
                throw new DataFormatException(ErrorCode.JSON_FORMAT_ERROR.setDescFromException(e));
            }
        }
    }

    /**
     * Sends the device info plus one {name, version} entry per registered plugin. The "plugins"
     * key is left out when the map is empty, and a JSON error leaves the device info alone.
     */
    private static String buildRequestBody(Context context, HashMap<String, Plugin> plugins) {
        JSONObject body = DeviceInfo2.buildDeviceInfo(context);
        try {
            JSONArray plugArr = new JSONArray();
            if (plugins != null && !plugins.isEmpty()) {
                for (Plugin plugin : plugins.values()) {
                    if (plugin != null) {
                        JSONObject json = new JSONObject();
                        json.put("name", plugin.pluginName);
                        json.put("version", plugin.getLocalVersion(context));
                        plugArr.put(json);
                    }
                }
                body.put("plugins", plugArr);
            }
        } catch (JSONException e) {
            if (debug) e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Only registered names are updated; unknown names are skipped. A forceReset entry sets just
     * that flag and skips the format check and every other field.
     */
    private void applyServerData(JSONArray plugArr, HashMap<String, Plugin> plugins) throws JSONException {
        if (plugArr != null) {
            final int len = plugArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = plugArr.getJSONObject(i);
                String plugName = json.getString("pluginName");

                Plugin plugin = this.plugins.get(plugName);
                if (plugin == null) {
                    if (debug) Log.d("UpdateManager", "plugin " + plugName + " not registered!");
                    continue;
                }

                plugin.forceReset = json.optBoolean("forceReset");
                if (plugin.forceReset) {
                    // Stores the same object under its own name again, so the map contents do not
                    // change.
                    plugins.put(plugName, plugin);
                    continue;
                }

                //插件格式
                int formatVer = json.optInt("formatVersion");
                // A format mismatch keeps the plugin's earlier server fields, so it can still be
                // chosen on older data.
                if (formatVer != plugin.getFormatVersion(appContext)) {
                    if (debug)
                        Log.d("UpdateManager",
                                "skip because format version not matched: " + plugName +
                                        ", server formatVer: " + formatVer + ", local formatVer: " + plugin.getFormatVersion(appContext));

                    continue;
                }

                // optX readers fall back to false, 0 or an empty string when a field is absent, so
                // a missing size reads as 0 and blocks the update.
                plugin.forceUpdate = json.optBoolean("forceUpdate");
                plugin.url = json.optString("url");
                plugin.md5 = json.optString("md5");
                plugin.serverVersion = json.optInt("pluginVersion");
                plugin.size = json.optLong("size");
                plugins.put(plugName, plugin);
            }
        }
    }

    private boolean startDownload(Plugin plugin, DownloadCallback callback) throws IOException, LogoException {
        return downloadAndInstall(plugin, callback);
    }

    private boolean downloadAndInstall(final Plugin plugin, final DownloadCallback callback) throws IOException, LogoException {

        currentDownloadName = plugin.pluginName;

        // Downloads go to a private app directory as "plugin_<name>", one file per plugin.
        File dir = appContext.getDir("hotfix_download", Context.MODE_PRIVATE);
        File downloadTo = new File(dir, "plugin_" + plugin.pluginName);
        if (debug)
            Log.d("UpdateManager", "start download plugin path = " + downloadTo.getAbsolutePath());

        try {
            HttpClient.ProgressListener listener = null;
            if (callback != null) {
                callback.onStart();
                listener = new DownloadListenerAdapter(callback);
            }
            downloadTask = new HttpClient.DownloadTask2();

            // Runs on the calling thread; progress reaches the callback only when one was given.
            HttpClient.download(plugin.url, downloadTo, listener, downloadTask);
            // If the cancel flag is set when the download returns, it is cleared and false is
            // returned without checking or installing the file.
            if (downloadCancelled) {
                downloadCancelled = false;
                return false;
            }

            // Reads the whole file into memory to hash it and compares case-insensitively with the
            // server MD5; a mismatch throws MD5_ERROR before install.
            String fileMd5 = Md5Util.md5(FileUtils2.readBytes(downloadTo));
            if (!fileMd5.equalsIgnoreCase(plugin.md5)) {
                throw new LogoException(ErrorCode.MD5_ERROR.setDesc(plugin.pluginName + ", md5: " + fileMd5));
            }

            //安装完成后立即回调
            boolean succ = plugin.install(appContext, downloadTo);
            if (callback != null) {
                callback.onInstalled(succ);
            }

            if (debug)
                Log.d("UpdateManager", "update plugin successful = " + succ + "update plugin: " + plugin.pluginName + ", from local version: " +
                        plugin.getLocalVersion(appContext) + ", to server version: " + plugin.serverVersion);

            // A failed install leaves the local version unchanged, calls onReset with false and
            // throws UNZIP_ERROR.
            if (!succ) {
                plugin.onReset(appContext, false);
                throw new LogoException(ErrorCode.UNZIP_ERROR.setDesc("id=" + plugin.pluginName + ",version=" + plugin.serverVersion));
            }

            // The new version is recorded before onReset, so the next comparison sees no newer
            // server version.
            plugin.setLocalVersion(appContext, plugin.serverVersion);
            plugin.onReset(appContext, true);
        } finally {
            if (downloadTo.exists()) {
                downloadTo.delete();
            }
            currentDownloadName = null;
            downloadTask = null;
        }
        return true;
    }

    static class DeviceInfo2 {
        static String getAppVersionName(Context context) {
            String versionName = "";
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context
                        .getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Exception e) {
            }
            return versionName;
        }

        static Integer getAppVersionCode(Context context) {
            // Any exception leaves the defaults: an empty name and code 0.
            Integer versionCode = 0;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context
                        .getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (Exception e) {
            }
            return versionCode;
        }

        static JSONObject buildDeviceInfo(Context context) {
            JSONObject head = new JSONObject();
            // Arguments alternate key and value; null values, such as a missing version name, are
            // left out.
            putAllSafely(head,
                    "appPackage", context.getPackageName(),
                    "appVersion", getAppVersionName(context),
                    "appVersionCode", getAppVersionCode(context),
                    "archType", Build.CPU_ABI,
                    "uniqueId", DeviceIdProvider.getUniqueId(context),
                    "dModel", Build.MODEL,
                    "dBrand", Build.BRAND,
                    "dVersion", Build.VERSION.SDK_INT);
            return head;
        }

        static void putAllSafely(JSONObject json, Object... keyValues) {
            try {
                // An odd or zero argument count writes nothing at all; a JSON error partway keeps
                // the pairs already written.
                if (keyValues.length > 0 && keyValues.length % 2 == 0) {
                    for (int i = 0; i < keyValues.length; i += 2) {
                        // A key that is not a String is stored under "unknown", so a second such
                        // key overwrites the first.
                        String key = keyValues[i] instanceof String ? (String) keyValues[i] : "unknown";
                        Object value = keyValues[i + 1];
                        if (value != null) {
                            json.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
