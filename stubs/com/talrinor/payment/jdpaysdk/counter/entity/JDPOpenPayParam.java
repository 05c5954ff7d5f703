package com.talrinor.payment.jdpaysdk.counter.entity;

/** Stand-in for the payment SDK's parameters of an open payment (merchant order). */
public class JDPOpenPayParam {
    public String merchant;
    public String orderId;
    public String source;
    private String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
