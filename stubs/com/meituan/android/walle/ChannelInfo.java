package com.meituan.android.walle;

import java.util.Map;

/** Stand-in for Walle's channel info: a channel name and extra key/values. */
public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
