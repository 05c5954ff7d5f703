package logo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Getback plugin. Its package needs at least one .jar file; no .so file is required.
 */
public class GetBackPlugin extends Plugin {
    private static final String TAG = GetBackPlugin.class.getSimpleName();
    private static final boolean DEBUG = DebugConfig.debugEnabled;

    /**
     * Cache age is 20 minutes (1,200,000 ms) in debug builds and 24 hours (86,400,000 ms)
     * otherwise.
     */
    private GetBackPlugin() {
        super("getback");
        if (DEBUG) {
            this.maxAgeMillis = 20 * 60 * 1000L;
        } else {
            this.maxAgeMillis = 24 * 60 * 60 * 1000L;
        }
    }

    public static GetBackPlugin create() {
        return new GetBackPlugin();
    }

    @Override
    public int getLocalVersion(Context context) {
        // Stored under the plugin name; reads 1 when nothing has been saved.
        return PrefsHelper.getIntValue(context, pluginName, 1);
    }

    @Override
    public void setLocalVersion(Context context, int version) {
        PrefsHelper.setIntValue(context, pluginName, version);
    }

    @Override
    public int getFormatVersion(Context context) {
        return 1;
    }

    @Override
    public boolean install(Context context, File pluginFile) throws IOException {
        boolean success = false;
        if (DEBUG) {
            Log.i(TAG, "fingerprint start unzip");
        }
        // Each server version unpacks into its own directory, so versions do not overwrite each
        // other.
        String unzipPath = context.getFilesDir() + File.separator + ".jdd" + File.separator + "hotfix" + File.separator + pluginName + File.separator + serverVersion;
        File unzipDir = new File(unzipPath);
        if (unzipDir.exists() || unzipDir.mkdirs()) {
            FileUtils2.unzip(pluginFile.getAbsolutePath(), unzipPath);
            if (DEBUG) {
                Log.d(TAG, "fingerprint unzipPath = " + unzipPath);
            }
            if (pluginFile.exists()) {
                // The archive is deleted after unpacking, whatever the outcome.
                pluginFile.delete();
            }
            File[] jarFiles = unzipDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jar");
                }
            });
            // Succeeds only if the unpacked directory lists at least one .jar.
            success = !(jarFiles == null || jarFiles.length == 0);
            if (!success && unzipDir.exists()) {
                deleteRecursively(unzipDir);
            }
        }
        return success;
    }

    @Override
    public void onReset(Context context, boolean firstBoot) {
    }
}
