package com.pingan.paphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvator.video.sdk.PAKHVideoSdk;

/**
 * Video witness screen of the video SDK. Stand-in for the video service (its seats, SIP call and camera stream
 * are not rebuilt): the call cannot be placed, so it answers at once with PAKHVideoSdk.RESULT_CODE and error
 * code -1 ("video service not available") and closes.
 */
public class VideoActivityNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(PAKHVideoSdk.RET_ERROR_CODE, -1);
        data.putExtra(PAKHVideoSdk.RET_ERROR_MSG, "video service not available");
        data.putExtra(PAKHVideoSdk.RET_SIP_MSG, "");
        setResult(PAKHVideoSdk.RESULT_CODE, data);
        finish();
    }
}
