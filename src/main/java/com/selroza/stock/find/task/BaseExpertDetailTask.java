package com.selroza.stock.find.task;

import android.content.Context;

/**
 * Follows one expert, or stops following when attended is true (FollowTask's request). Subclasses
 * take the answer in onExecSuccess.
 */
public class BaseExpertDetailTask extends FollowTask {

    public BaseExpertDetailTask(Context context, boolean isShowProgress, String expertId, boolean attended) {
        super(context, isShowProgress, expertId, attended, "");
    }
}
