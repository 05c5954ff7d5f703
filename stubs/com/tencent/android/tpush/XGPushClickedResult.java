package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's ClickedResult (see XGPushManager): the value it was made with. */
public class XGPushClickedResult {

    private final String customContent;
    private final long actionType;

    /** actionType: 0 the notification was clicked, 2 it was cleared. */
    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
