/*
 * Exposes the external storage root path, resolved once at class load.
 */
package logo;

import android.os.Environment;

/**
 * SD卡管理工具类
 */
public class StoragePaths {

    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

}
