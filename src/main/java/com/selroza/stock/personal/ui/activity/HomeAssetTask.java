package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.selroza.stock.personal.bean.CouponUnUsedCountBean;
import com.selroza.stock.personal.task.PersonalAssetTask;

/**
 * A plain user's asset on the personal home: the usable coupons, shown in the coupon tile.
 */
class HomeAssetTask extends PersonalAssetTask {

    private final PersonalHomeActivity activity;

    HomeAssetTask(Context context, PersonalHomeActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(CouponUnUsedCountBean result) {
        if (activity.oxhornNumView != null && result != null) {
            activity.oxhornNumView.setText(String.valueOf(result.data));
        }
    }
}
