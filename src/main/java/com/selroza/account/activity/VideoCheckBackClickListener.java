package com.selroza.account.activity;


/** The witness video page's back button. */
class VideoCheckBackClickListener extends BackClickListener {
    VideoCheckBackClickListener(VideoCheckActivity activity) {
        super(activity);
    }
}
