package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's success result (intVal: for a message code, the seconds to wait before the next). */
public class SuccessResult {
    private final int intVal;

    public SuccessResult(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }
}
