/*
 * Each public method names one check step as an event and passes it to upload. upload builds a
 * JSON object from pin, service, action, visible and a timestamp, plus at most one extra key. It
 * hands the result to TrackManger.uploadTrack under the fixed source "FACE_SDK" and version "1.0".
 * Every failure is swallowed, so a track can never break the caller.
 */
package com.fenrelin.sdk.tracker.face;

import android.content.Context;

import com.fenrelin.sdk.manager.FrameInfo;
import com.selroza.risk.tracker.TrackManger;

import org.json.JSONObject;

/**
 * The face SDK's tracks: each step of a check (request, answer, retry, cancel, exit, time-out) goes to
 * the track uploader with the user, the business, the action and whether the check had a UI.
 */
public class FaceTrackManager {

    public static void onBusinessRequest(Context context, String pin, String service, String action, boolean visible, boolean late) {
        // The late flag goes out under the key "late".
        upload(context, "FACE_REQUEST", pin, service, action, visible, "late", late);
    }

    public static void onBusinessResponse(Context context, String pin, String service, String action, boolean visible, int code, boolean late) {
        // Only the code is attached, under "code".
        upload(context, "FACE_RESPONSE", pin, service, action, visible, "code", code);
    }

    public static void onAgainBusiness(Context context, String pin, String service, String action, boolean visible) {
        // Retry, cancel and exit carry no extra key, so they differ only by their event name.
        upload(context, "FACE_AGAIN", pin, service, action, visible, null, null);
    }

    public static void onCancelBusiness(Context context, String pin, String service, String action, boolean visible) {
        upload(context, "FACE_CANCEL", pin, service, action, visible, null, null);
    }

    public static void onExitBusiness(Context context, String pin, String service, String action, boolean visible) {
        upload(context, "FACE_EXIT", pin, service, action, visible, null, null);
    }

    public static void onFaceTimeout(Context context, String pin, String service, String action, boolean visible, FrameInfo frameInfo) {
        // A null frameInfo still sends frameNum, as 0, so the key is always there.
        upload(context, "FACE_TIMEOUT", pin, service, action, visible, "frameNum", frameInfo == null ? 0 : frameInfo.getFrame_num());
    }

    private static void upload(Context context, String event, String pin, String service, String action, boolean visible,
                               String key, Object value) {
        try {
            JSONObject json = new JSONObject();
            // With org.json, putting a null value removes the key, so a null pin, service or
            // action is simply left out of the JSON.
            json.put("pin", pin);
            json.put("service", service);
            json.put("action", action);
            json.put("visible", visible);
            // Wall-clock milliseconds at the moment of this call.
            json.put("timeStamp", System.currentTimeMillis());
            // A null key adds no extra entry.
            if (key != null) {
                json.put(key, value);
            }
            TrackManger.uploadTrack(context, "FACE_SDK", "1.0", event, json.toString());
        } catch (Exception e) {
            // a track never stops the check
        }
    }
}
