/*
 * Loads a named plugin's code at runtime. It picks a versioned directory under the app's files
 * dir, seeds it from a bundled assets zip when it is missing or its code will not load, then opens
 * a jar there with a DexClassLoader and calls a Launcher method to build the instance. getPlugin
 * is the entry point: it asks the shared PluginStore for the update status and version, decides
 * whether to download before loading, in the background, or not at all, and records one-time load
 * outcomes in HistoryStore.
 */
package logo;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件加载器
 */
public class PluginLoader<T> {
    /**
     * Captured once at class load, so changing DebugConfig later has no effect here.
     */
    private static final boolean debug = DebugConfig.debugEnabled;
    /**
     * Static, so each new loader replaces the store used by every loader instance.
     */
    private static PluginStore store;//插件数据存储信息
    private String pluginName;//插件名
    private Context context;

    /**
     * 创建一个插件加载器
     *
     * @param context 上下文
     * @param name    插件名
     */
    public PluginLoader(Context context, String name) {
        // The application context is kept rather than the caller's, so a short-lived context is
        // not held by this object.
        this.context = context.getApplicationContext();
        store = new UpdateChecker(context);
        pluginName = name;
    }

    /**
     * 拷贝assets文件,并解压到指定目录
     *
     * @param to 解压目标目录
     */
    private void copyAssetsTo(String to) {
        try {
            // The bundled zip is copied as "db_default_<name>" into the target directory and
            // unzipped beside itself. The copy keeps no .jar or .so suffix, so loadFromDir ignores
            // it. An IOException, such as a missing asset, is swallowed and logged only in debug
            // mode.
            File dbFile = new File(to, "db_default_" + pluginName);
            FileUtils2.copyStream(context.getAssets().open("default_" + pluginName + ".zip")
                    , dbFile);
            if (dbFile.exists()) {
                FileUtils2.unzip(dbFile.getAbsolutePath(), to);
            }
            if (debug) Log.i("HotfixManager", "copy from assets success!!!!!!!!");
        } catch (IOException e) {
            if (debug) Logger.error("HotfixManager", e.getMessage());
        }
    }

    /**
     * 加载插件
     *
     * @return 重新加载的插件实例,如果为null表示加载失败.
     */
    private T loadPlugin() {
        // Builds <filesDir>/.jdd/hotfix/<name>/<version>; for plugin "demo" at version 3 that ends
        // in hotfix/demo/3, so each version gets its own directory.
        String pluginPath = context.getFilesDir() + File.separator + ".jdd" + File.separator +
                "hotfix" + File.separator + pluginName +
                File.separator + store.getPluginVersion(pluginName);

        if (debug) Log.d("HotfixManager", "load plugin from path = " + pluginPath);

        File pluginFile = new File(pluginPath);
        // A new directory means no local copy of this version exists yet, so it is seeded from
        // assets. If mkdirs fails, null is returned, and getPlugin then records a load error.
        if (!pluginFile.exists()) {
            if (!pluginFile.mkdirs()) {
                return null;
            }

            if (debug) Log.d("HotfixManager", "no plugin at local so unzip from assets");
            copyAssetsTo(pluginPath);
        }

        T plugin = loadFromDir(pluginPath);

        if (debug) Log.d("HotfixManager", "load local plugin successful = " + (plugin != null));

        // A failed load from an existing directory re-seeds it from assets over whatever was there
        // and tries exactly once more.
        if (plugin == null) {
            if (debug) Log.d("HotfixManager", "retry, load from assets");
            copyAssetsTo(pluginPath);
            plugin = loadFromDir(pluginPath);
        }

        return plugin;
    }

    /**
     * 获取远程插件实例(同步操作)
     * 根据升级策略决定返回插件实例策略： 如果当前需要强制升级，则会下载完更新之后再加载并返回插件实例；
     * 如果当前不需要强制升级，则会先从本地加载插件实例并立即返回，资源的更新会另开线程后台执行。
     *
     * @return T
     */
    public T getPlugin() {
        if (debug) Log.d("HotfixManager", "get remote LogoManager sync");

        // FORCE_RESET returns null without loading or recording anything. FORCE_UPDATE downloads
        // on this thread before loading. NOT_FORCE_UPDATE loads the current version now and
        // downloads on a pool thread. Any other status just loads.
        UpdateChecker.UpdateStatus status = store.getUpdateStatus(pluginName);
        T plugin;
        if (status == UpdateChecker.UpdateStatus.FORCE_RESET) {
            plugin = null;
        } else {
            if (debug) Log.d("HotfixManager", "needForceUpdate = " + status.name());
            if (status == UpdateChecker.UpdateStatus.FORCE_UPDATE) {
                //需要重新下载资源
                store.downloadPlugin(pluginName);
            }
            // Runs after any synchronous download, so the version read inside loadPlugin reflects
            // what that download produced.
            plugin = loadPlugin();
            if (status == UpdateChecker.UpdateStatus.NOT_FORCE_UPDATE) {
                if (debug) Log.d("HotfixManager", "download plugin async");
                ThreadPoolManager2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        store.downloadPlugin(pluginName);
                    }
                });
            }

            // Runs for every status except FORCE_RESET, whether the load succeeded or failed.
            recordLoadResult(plugin);
        }
        return plugin;
    }

    /**
     * 初始化插件后上报加载的结果
     *
     * @param plugin 插件
     */
    private void recordLoadResult(T plugin) {
        // Flags are keyed by plugin name and version, so each report below is sent at most once
        // per version.
        int pluginVersion = store.getPluginVersion(pluginName);
        boolean isInitialized = HistoryStore.isRecorded(context, pluginName, pluginVersion, "init");
        boolean hasCrashed = HistoryStore.getFlag(context, pluginName, pluginVersion, "plugin_crash");
        boolean hasLoadErr = HistoryStore.getFlag(context, pluginName, pluginVersion, "load_error");
        // A loaded plugin whose version has no "init" record and no "plugin_crash" flag triggers a
        // PLUGIN_CRASH report, then sets the flag so it is not repeated.
        if (plugin != null && !isInitialized && !hasCrashed) {
            ErrorReporter.getInstance().reportError(ErrorCode.PLUGIN_CRASH);
            HistoryStore.setFlag(context, pluginName, pluginVersion, "plugin_crash", true);
        }
        // A null plugin reports PLUGIN_LOAD_ERROR once per version, guarded by the "load_error"
        // flag.
        if (plugin == null && !hasLoadErr) {
            ErrorReporter.getInstance().reportError(ErrorCode.PLUGIN_LOAD_ERROR);
            HistoryStore.setFlag(context, pluginName, pluginVersion, "load_error", true);
        }
    }

    /**
     * 从插件目录加载jar并调用其Launcher, 目录下第一个so的路径会传给Launcher.
     */
    private T loadFromDir(String pluginPath) {
        T object = null;
        File pluginFloder = new File(pluginPath);
        if (pluginFloder.exists()) {
            // Only the file name suffix is tested; directories whose names end in .so or .jar
            // would match too.
            File[] sos = pluginFloder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".so");
                }
            });

            File[] jars = pluginFloder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".jar");
                }
            });

            // Without a jar there is nothing to load, so null is returned and the caller may retry
            // from assets.
            if (jars == null || jars.length == 0) {
                return null;
            }

            // Uses the first listed jar; with several jars, which one comes first is left to
            // listFiles. Optimized output goes to the jar's own directory. The parent is this
            // class's loader, so plugin code can resolve host classes.
            DexClassLoader dexClassLoader = new DexClassLoader(jars[0].getAbsolutePath(),
                    jars[0].getParent(), null, PluginLoader.class.getClassLoader());

            //获取Launcher实例
            Class Launcher = null;
            try {
                // The plugin-specific Launcher class name is tried first; the generic name is the
                // fallback. If neither exists, null is returned without a report.
                Launcher = dexClassLoader.loadClass("com.jd.sec.plugins." + pluginName + ".Launcher");
            } catch (ClassNotFoundException e) {
                try {
                    Launcher = dexClassLoader.loadClass("com.jd.sec.Launcher");
                } catch (ClassNotFoundException e1) {
                    if (debug) e1.printStackTrace();
                }
            }

            if (Launcher != null) {
                try {
                    // Looks up public method "a" taking (Context, String). The String is the
                    // absolute path of the first .so found, or null when there is none.
                    Method load = Launcher.getMethod("a", Context.class, String.class);
                    // The result is cast to T without a check, so a wrong type only fails where
                    // the caller uses it.
                    object = (T) load.invoke(Launcher, context, sos.length == 0 ? null : sos[0].getAbsolutePath());
                } catch (NoSuchMethodException e) {
                    // Each reflective failure is reported to ErrorReporter and leaves the result
                    // null.
                    ErrorReporter.getInstance().reportException(e);
                    if (debug) e.printStackTrace();
                } catch (IllegalAccessException e) {
                    ErrorReporter.getInstance().reportException(e);
                    if (debug) e.printStackTrace();
                } catch (InvocationTargetException e) {
                    ErrorReporter.getInstance().reportException(e);
                    if (debug) e.printStackTrace();
                }
            }
        }
        return object;
    }
}
