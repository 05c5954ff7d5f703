/*
 * A dialog body with a title, a close icon and a vertical container that holds the fee breakdown.
 * The host calls setDialog so that close can dismiss it. addCharges then appends one
 * TradeChargeItemView per non-null commission, each followed by a thin divider, and finishes with
 * a total row built from commissionTotal.
 */
package com.selroza.trade.hs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TradeChargeView extends RelativeLayout {

    private ImageView closeIv;
    private TextView titleTv;
    private LinearLayout container;
    /**
     * Read when close is tapped; if it is still null, the tap does nothing.
     */
    private Dialog dialog;
    public static ChangeQuickRedirect changeQuickRedirect;
    public TradeChargeView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1569, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1569, new Class[]{}, void.class);
            return;
        }
        inflate(getContext(), AppResources.LayoutRes.charge_view_layout, this);

        closeIv = (ImageView) findViewById(AppResources.IdRes.close);
        titleTv = (TextView) findViewById(AppResources.IdRes.title);
        container = (LinearLayout) findViewById(AppResources.IdRes.container);

        closeIv.setOnClickListener(new OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1568, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1568, new Class[]{View.class}, void.class);
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Rows are appended to the container without clearing it first, so each call adds after any
     * rows already present. The charge argument plays no part in what is built.
     */
    public void addCharges(List<TradeCommissionBean.Item> commissions, String commissionTotal, String charge) {
        if (PatchProxy.isSupport(new Object[]{commissions, commissionTotal, charge}, this, changeQuickRedirect, false, 1570, new Class[]{List.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commissions, commissionTotal, charge}, this, changeQuickRedirect, false, 1570, new Class[]{List.class, String.class, String.class}, void.class);
            return;
        }
        // A null or empty list returns before anything is added, so in that case no total row is
        // added either.
        if (commissions == null || commissions.size() == 0) {
            return;
        }

        for (int i = 0; i < commissions.size(); i++) {

            // A null entry produces neither a row nor a divider; for example, [a, null, b] yields
            // a, divider, b, divider, total.
            if (commissions.get(i) == null) {
                continue;
            }

            TradeChargeItemView item = new TradeChargeItemView(getContext());
            item.bindItem(commissions.get(i));
            container.addView(item);

            // view: divider
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(AppResources.TradeColors.transaction_border_color));
            // The height is the display density cast to int, so it truncates: density 2.0 gives 2
            // px and 2.75 gives 2 px, about one dp.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDisplayMetrics().density));
            container.addView(view);
        }

        // The total row is always added last, right after the divider of the final commission.
        TradeChargeItemView chargeView = new TradeChargeItemView(getContext());
        chargeView.bindTotal(commissionTotal);
        container.addView(chargeView);
    }

}
