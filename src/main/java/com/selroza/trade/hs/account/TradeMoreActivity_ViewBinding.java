/*
 * ButterKnife view binder for TradeMoreActivity. The constructor finds the swipe-refresh layout
 * and the container in the source view by id, checks their types and assigns them to the
 * activity's fields. unbind clears those fields and drops the target, so the activity's views are
 * no longer referenced.
 */
package com.selroza.trade.hs.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.R;

public class TradeMoreActivity_ViewBinding implements Unbinder {
    private TradeMoreActivity target;

    @UiThread
    public TradeMoreActivity_ViewBinding(TradeMoreActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the field name is given for the error message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerLayout'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        TradeMoreActivity target = this.target;
        // A second unbind finds the target already cleared and returns without doing anything.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mContainerLayout = null;
    }
}
