package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's TextMessage (see XGPushManager): the value it was made with. */
public class XGPushTextMessage {

    private final String customContent;

    public XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
