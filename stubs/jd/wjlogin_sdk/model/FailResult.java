package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's fail result: the server answered with a reply code other than 0. */
public class FailResult {
    private final int replyCode;
    private final String message;
    private String strVal;
    private int intVal;
    private PicDataInfo picDataInfo;
    private JumpResult jumpResult;

    public FailResult(int replyCode, String message) {
        this.replyCode = replyCode;
        this.message = message;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStrVal() {
        return strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public int getIntVal() {
        return intVal;
    }

    public void setIntVal(int intVal) {
        this.intVal = intVal;
    }

    public PicDataInfo getPicDataInfo() {
        return picDataInfo;
    }

    public void setPicDataInfo(PicDataInfo picDataInfo) {
        this.picDataInfo = picDataInfo;
    }

    public JumpResult getJumpResult() {
        return jumpResult;
    }

    public void setJumpResult(JumpResult jumpResult) {
        this.jumpResult = jumpResult;
    }
}
