package com.jd.stat.security;

import android.content.Context;

/**
 * Starts the security tracking with its settings (kept for the process).
 */
public class SecurityInit {

    private static TrackBaseData data;

    public static void init(Context context, TrackBaseData trackBaseData, boolean debug, boolean collectOnStart) {
        data = trackBaseData;
    }
}
