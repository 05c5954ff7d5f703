/*
 * Handles a tap on the record button by passing it on to the page's openRecorder.
 */
package com.selroza.account.activity;

import android.view.View;


/** Records the video (the recorder answers as 1001). */
class VideoRecordClickListener implements View.OnClickListener {
    private final VideoCheckActivity activity;

    VideoRecordClickListener(VideoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRecorder();
    }
}
