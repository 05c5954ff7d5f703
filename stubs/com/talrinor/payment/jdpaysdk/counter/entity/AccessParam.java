/*
 * Plain holder of cashier-access strings; JDPay.access here reads only getOrderId from it.
 */
package com.talrinor.payment.jdpaysdk.counter.entity;

/** Stand-in for the payment SDK's parameters of a cashier access. */
public class AccessParam {
    private String merchant;
    private String orderId;
    private String sessionKey;
    private String source;
    private String signData;

    public String getMerchant() { return merchant; }
    public void setMerchant(String merchant) { this.merchant = merchant; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getSessionKey() { return sessionKey; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getSignData() { return signData; }
    public void setSignData(String signData) { this.signData = signData; }
}
