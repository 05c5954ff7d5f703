package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.selroza.stock.personal.task.InfoTask;

/**
 * The latest-news page marks the followed experts' latest actions read when it loads them.
 */
class LatestInfoTask extends InfoTask {

    LatestInfoTask(Context context, PersonalLatestNewsActivity activity) {
        super(context);
    }
}
