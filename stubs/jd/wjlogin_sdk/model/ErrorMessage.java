package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's error message of the older callbacks. */
public class ErrorMessage {
    private final int errorCode;
    private final String errorMsg;
    private final String loginUrl;

    public ErrorMessage(int errorCode, String errorMsg, String loginUrl) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.loginUrl = loginUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getLoginUrl() {
        return loginUrl;
    }
}
