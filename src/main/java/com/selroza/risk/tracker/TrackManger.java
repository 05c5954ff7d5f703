package com.selroza.risk.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Event tracking of the risk SDKs: an SDK's event (its name and version, the event code and its JSON data)
 * goes to the device log under the tag "RiskTrack"; no tracking server is contacted.
 */
public class TrackManger {
    public static void uploadTrack(Context context, String sdk, String version, String eventCode, String json) {
        Log.i("RiskTrack", sdk + "/" + version + " " + eventCode + " " + json);
    }
}
