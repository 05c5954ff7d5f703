package com.selroza.core.task;

import android.content.Context;

import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;

/** Loads the user's price reminders for a page that starts it with startLoad; they come to onLoaded. */
public class LoadTask extends StockPriceRemindAttendTask {

    public LoadTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void startLoad() {
        exec();
    }

    public void cancelLoad(boolean mayInterrupt) {
        cancelTask(mayInterrupt);
    }

    @Override
    public void onResult(StockPriceRemindAttendBean bean) {
        onLoaded(bean);
    }

    public void onLoaded(StockPriceRemindAttendBean bean) {
    }
}
