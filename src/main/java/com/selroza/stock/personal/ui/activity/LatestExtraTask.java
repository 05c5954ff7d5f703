package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.personal.bean.ActionReadBean;
import com.selroza.stock.personal.task.ExtraTask;

/**
 * The latest-news page's 清空: once the server cleared the actions, the list shows its empty view.
 */
class LatestExtraTask extends ExtraTask {

    private final PersonalLatestNewsActivity activity;

    LatestExtraTask(Context context, PersonalLatestNewsActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(ActionReadBean result) {
        if (result != null && result.data) {
            activity.adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
            activity.adapter.setHasMore(false);
        }
    }
}
