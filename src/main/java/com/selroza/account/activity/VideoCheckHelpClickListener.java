package com.selroza.account.activity;


/** The witness video page's help button. */
class VideoCheckHelpClickListener extends HelpClickListener {
    VideoCheckHelpClickListener(VideoCheckActivity activity) {
        super(activity);
    }
}
