package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's RegisterResult (see XGPushManager): the value it was made with. */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
