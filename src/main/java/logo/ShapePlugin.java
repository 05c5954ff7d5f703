/*
 * Describes the shape plugin to the update flow. It stores the installed version in preferences
 * under the plugin name and reports format version 1. To install, it unpacks the downloaded
 * archive into a folder for that server version under the app's files directory and removes the
 * archive. The result is accepted only if that folder holds at least one .jar and one .so file;
 * otherwise the whole folder is deleted, so no half-installed version is left.
 */
package logo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class ShapePlugin extends Plugin {
    private static final String TAG = ShapePlugin.class.getSimpleName();
    private static final boolean DEBUG = DebugConfig.debugEnabled;

    private ShapePlugin() {
        super("shape");
        if (DEBUG) {
            // maxAgeMillis is 20 minutes (1,200,000 ms) in debug builds and 24 hours (86,400,000
            // ms) in release builds.
            this.maxAgeMillis = 20 * 60 * 1000L;
        } else {
            this.maxAgeMillis = 24 * 60 * 60 * 1000L;
        }
    }

    public static ShapePlugin create() {
        return new ShapePlugin();
    }

    @Override
    public int getLocalVersion(Context context) {
        // Version 1 is assumed until a version has been stored under the plugin name.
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
        // Each server version gets its own folder, for example hotfix/shape/5, built from the base
        // class's serverVersion.
        String unzipPath = context.getFilesDir() + File.separator + ".jdd" + File.separator + "hotfix" + File.separator + pluginName + File.separator + serverVersion;
        File unzipDir = new File(unzipPath);
        if (unzipDir.exists() || unzipDir.mkdirs()) {
            FileUtils2.unzip(pluginFile.getAbsolutePath(), unzipPath);
            if (DEBUG) {
                Log.d(TAG, "fingerprint unzipPath = " + unzipPath);
            }
            // The archive is removed as soon as it is unpacked, whether or not the check below
            // passes.
            if (pluginFile.exists()) {
                pluginFile.delete();
            }
            File[] soFiles = unzipDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".so");
                }
            });
            File[] jarFiles = unzipDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jar");
                }
            });
            // A null result from listFiles (unreadable directory) and an empty array both mean
            // failure.
            success = !(jarFiles == null || jarFiles.length == 0) && !(soFiles == null || soFiles.length == 0);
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
