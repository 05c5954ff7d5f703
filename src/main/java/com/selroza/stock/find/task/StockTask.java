package com.selroza.stock.find.task;

import android.content.Context;

/**
 * Follows several experts at once, or stops following them when attended is true; ids are
 * separated by commas.
 */
public class StockTask extends BaseExpertDetailTask {

    public StockTask(Context context, boolean isShowProgress, String expertIds, boolean attended) {
        super(context, isShowProgress, expertIds, attended);
    }
}
