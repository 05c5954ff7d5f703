/*
 * JDPay.pay reads only appId, passed as orderId.
 */
package com.talrinor.payment.jdpaysdk.counter.entity;

/** Stand-in for the payment SDK's parameters of an order payment. */
public class CPOrderPayParam {
    public String appId;
    public String payParam;
    private String source;
    private String sessionKey;

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
