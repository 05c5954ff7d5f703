/*
 * Describes one auto-updatable plugin: the server-side fields (version, URL, MD5, size, force
 * flags) are filled in by the update manager, while subclasses supply how the local version is
 * stored, how a downloaded file is installed and which format version they accept. A format
 * mismatch makes the manager ignore the server entry. The force-reset flag is kept in shared
 * preferences so it survives restarts.
 */
package logo;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 可自动更新的插件
 * 插件代理类
 */
public abstract class Plugin {
    /**
     * 插件名
     */
    public String pluginName;
    /**
     * 远枰插件版本
     */
    public int serverVersion;
    /**
     * 服务器是否要求强制更新
     */
    public boolean forceUpdate;
    /**
     * 服务器是否要求强制重置 (重置到assets目录下)
     */
    public boolean forceReset;
    /**
     * 远枰插件地址
     */
    public String url;
    /**
     * 远枰插件MD5
     */
    public String md5;
    /**
     * 插件大小
     */
    public long size;
    /**
     * 插件缓存的最大有效期
     */
    public long maxAgeMillis;

    public Plugin(String pluginName) {
        this.pluginName = pluginName;
        // Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000; the long suffix keeps
        // the product from overflowing int.
        this.maxAgeMillis = 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * 获取本地插件版本
     *
     * @param context
     * @return
     */
    public abstract int getLocalVersion(Context context);

    /**
     * 设置本地插件版本
     *
     * @param context
     */
    public abstract void setLocalVersion(Context context, int localVersion);

    /**
     * 安装插件
     *
     * @param context
     */
    public abstract boolean install(Context context, File file) throws IOException;

    /**
     * 获取当前插件格式(如果插件格式不兼容，则不会更新)
     */
    public abstract int getFormatVersion(Context context);

    /**
     * 更新安装结束后回调
     */
    public void onReset(Context context, boolean toSucc) {
    }

    /**
     * 更新决策回调
     */
    public void onUpdateDecision(Context context, boolean willUpdate) {
    }

    /**
     * Reads the persisted flag stored under "<pluginName>_db_force_reset", defaulting to false,
     * not the in-memory forceReset field.
     */
    public boolean isForceReset(Context context) {
        return PrefsHelper.isForceReset(context, pluginName, false);
    }

    public void setForceReset(Context context, boolean forceReset) {
        PrefsHelper.setForceReset(context, pluginName, forceReset);
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory.
     * Only the top-level result is returned, so a failed child delete shows up as false here.
     */
    static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
