package com.brirovo.sdk.manage;

/**
 * 视频结果回调接口
 */
public interface KwlVideoCallBack {
    /**
     * @param errorCode 结果码
     * @param errorMsg  详细信息
     */
    void videoResult(int errorCode, String errorMsg);

}
