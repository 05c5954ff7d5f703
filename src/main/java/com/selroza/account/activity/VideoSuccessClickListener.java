/*
 * Handles a tap on the "see the video" button by asking the page to play the video.
 */
package com.selroza.account.activity;

import android.view.View;


/** "See the video": plays it. */
class VideoSuccessClickListener implements View.OnClickListener {
    private final VideoCheckActivity activity;

    VideoSuccessClickListener(VideoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideo();
    }
}
