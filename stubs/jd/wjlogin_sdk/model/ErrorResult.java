package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's error result (the request did not reach an answer). */
public class ErrorResult {
    private final int errorCode;
    private final String errorMsg;

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
