package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's data result of the older callbacks (a message code sent or checked). */
public class DataResult extends SuccessResult {
    public DataResult(int intVal) {
        super(intVal);
    }
}
