package com.selroza.stock.personal.task;

import android.content.Context;

import com.selroza.stock.personal.request.NewsCenterRequest;

/**
 * The message centre summary, whose unread counts the personal home's message icon shows.
 */
public class PersonalCountTask extends NewsCenterRequest {

    public PersonalCountTask(Context context) {
        super(context, false);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
