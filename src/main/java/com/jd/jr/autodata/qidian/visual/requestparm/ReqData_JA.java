package com.jd.jr.autodata.qidian.visual.requestparm;

/**
 * The body of an analytics request: the parameters, the access key and the signature over both.
 */
public class ReqData_JA {
    private String accessKey = "qidian_android";
    private DTO<String, Object> reqData;
    private String signature;

    public String getAccessKey() {
        return accessKey;
    }

    public DTO<String, Object> getReqData() {
        return reqData;
    }

    public void setReqData(DTO<String, Object> reqData) {
        this.reqData = reqData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
