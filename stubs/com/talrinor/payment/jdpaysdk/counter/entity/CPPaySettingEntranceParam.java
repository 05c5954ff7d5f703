/*
 * JDPay.paySetting ignores this; it only shows a toast.
 */
package com.talrinor.payment.jdpaysdk.counter.entity;

/** Stand-in for the payment SDK's parameters of the payment settings page. */
public class CPPaySettingEntranceParam {
    private String appSource;
    private String pin;
    private String sessionKey;

    public void setAppSource(String appSource) { this.appSource = appSource; }
    public String getAppSource() { return appSource; }
    public void setPin(String pin) { this.pin = pin; }
    public String getPin() { return pin; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public String getSessionKey() { return sessionKey; }
}
