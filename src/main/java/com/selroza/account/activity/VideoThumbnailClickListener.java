/*
 * Handles a tap on the video's picture by playing the video, just as the success button does.
 */
package com.selroza.account.activity;

import android.view.View;


/** The video's picture: plays it. */
class VideoThumbnailClickListener implements View.OnClickListener {
    private final VideoCheckActivity activity;

    VideoThumbnailClickListener(VideoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideo();
    }
}
