package com.openacc.core;

/** Stand-in for the video SDK's request header bean (vendor, not published): the fields Gson writes out. */
public class Head {
    private String appId;
    private String openId;
    private String sign;
    private String timestamp;
    private String format;

    public void setAppId(String appId) { this.appId = appId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public void setSign(String sign) { this.sign = sign; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setFormat(String format) { this.format = format; }
}
