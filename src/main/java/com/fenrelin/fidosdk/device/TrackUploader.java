/*
 * Packs an event's pin, scene code, value and timestamps into a JSON object and hands it to
 * TrackManger.uploadTrack under the FIDO_SDK tag. The static serialNumber is added only when it
 * has been set to non-empty text.
 */
package com.fenrelin.fidosdk.device;

import android.content.Context;

import com.selroza.risk.tracker.TrackManger;

import org.json.JSONObject;

public class TrackUploader {
    /**
     * Must not be null: equals is called on it, and the resulting exception is swallowed by
     * uploadEvent, so the event would not be sent.
     */
    public static String serialNumber = "";

    public TrackUploader() {}

    public static void uploadEvent(Context context, String pin, String sceneCode, String value, String eventCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("pin", pin);
            json.put("businessId", "JDPAY");
            json.put("timeStamp", System.currentTimeMillis());
            json.put("pCode", sceneCode);
            json.put("code", value);
            // Current milliseconds plus 100,000,000 (Math.round of 1.0E8F), so it always runs
            // ahead of timeStamp by that amount.
            json.put("sdkVerifyId", System.currentTimeMillis() + Math.round(1.0E8F));

            if (!serialNumber.equals("")) {
                json.put("serialNumber", serialNumber);
            }

            TrackManger.uploadTrack(context, "FIDO_SDK", "3.0", eventCode, json.toString());
        } catch (Exception e) {
            // Silently ignore exceptions
        }
    }
}
