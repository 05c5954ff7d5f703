package com.jd.jr.autodata.qidian.visual;

import android.content.Context;

import com.jd.jr.autodata.storage.reportbean.ConfigInfo;

/**
 * The configured tracking points by view path. This app loads no visual configuration, so every
 * view is recorded under its path alone (no entry is found).
 */
public class ConfigFileManger {

    private static ConfigFileManger sInstance;

    public static synchronized ConfigFileManger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigFileManger();
        }
        return sInstance;
    }

    public ConfigInfo getConfigInfoFromDB(String viewPath) {
        return null;
    }
}
