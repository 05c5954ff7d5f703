package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Meituan's Walle channel reader (not on Maven Central). Walle reads a channel written
 * into the APK's signing block at packaging; this build writes none, so there is no channel info.
 */
public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
