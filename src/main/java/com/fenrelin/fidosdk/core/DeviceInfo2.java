/*
 * Holds five device identifier strings and renders them as a fresh JSON object with keys imei,
 * android_id, serialno, mac and platform. toString returns that object's text, so entries added
 * through the inherited JSONObject methods never appear in it.
 */
package com.fenrelin.fidosdk.core;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 extends JSONObject implements Serializable {

    private String imei = "";
    private String androidId = "";
    private String mac = "";
    private String serialNo = "";
    private String platform = "android";

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Fields start as empty strings and platform as "android"; a field set to null is left out,
     * because JSONObject.put removes a key given a null value.
     */
    public JSONObject toJson() {
        JSONObject deviceInfo = null;
        try {
            deviceInfo = new JSONObject();
            deviceInfo.put("imei", imei);
            deviceInfo.put("android_id", androidId);
            deviceInfo.put("serialno", serialNo);
            deviceInfo.put("mac", mac);
            deviceInfo.put("platform", platform);

            return deviceInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
