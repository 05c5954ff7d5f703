package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's ShowedResult (see XGPushManager): the value it was made with. */
public class XGPushShowedResult {

    private final String customContent;

    public XGPushShowedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
