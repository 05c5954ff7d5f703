package com.selroza.account.activity;

import android.view.View;


/** Next step, once the video is uploaded: the risk questionnaire. */
class VideoNextStepClickListener implements View.OnClickListener {
    private final VideoCheckActivity activity;

    VideoNextStepClickListener(VideoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RiskTestActivity.start(activity, activity.applyBean, activity.startStep, 0);
        activity.finish();
    }
}
