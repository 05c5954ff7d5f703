package cn.com.dalrevex.fido.bean.uafclient;

/** The requests the app sends to a UAF client through the FIDO intent. */
public enum UAFIntentType {
    DISCOVER, CHECK_POLICY, UAF_OPERATION, UAF_OPERATION_COMPLETION_STATUS
}
