/*
 * One row of the charges list with two name/value text pairs, bound either to one commission entry
 * or to the closing total. The only constructor runs initView, which looks up the four TextViews
 * that bindItem and bindTotal then write into.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeChargeItemView extends LinearLayout {

    private TextView item1Name;
    private TextView item1Value;
    private TextView item2Name;
    private TextView item2Value;
    public static ChangeQuickRedirect changeQuickRedirect;
    public TradeChargeItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1565, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1565, new Class[]{}, void.class);
            return;
        }
        inflate(getContext(), AppResources.LayoutRes.charge_item_layout, this);
        item1Name = (TextView) findViewById(AppResources.IdRes.item1_name);
        item1Value = (TextView) findViewById(AppResources.IdRes.item1_value);
        item2Name = (TextView) findViewById(AppResources.IdRes.item2_name);
        item2Value = (TextView) findViewById(AppResources.IdRes.item2_value);
    }

    public void bindItem(TradeCommissionBean.Item item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1566, new Class[]{TradeCommissionBean.Item.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1566, new Class[]{TradeCommissionBean.Item.class}, void.class);
            return;
        }
        // The amount goes through NumberUtils.formatDecimal with 2 and "0.00", and it lands in
        // item2Name. So each row reads commission name, commission description, amount, then
        // expense description.
        final String formattedCommissionExpense = NumberUtils.formatDecimal(item.commissonExpense, 2, "0.00");
        item1Name.setText(item.commissonName);
        item1Value.setText(item.commissonDes);
        item2Name.setText(formattedCommissionExpense);
        item2Value.setText(item.expenseDes);
    }

    /**
     * Fills the same four slots with fixed labels meaning "total" and "handling fee charged in
     * all", and puts the formatted total in the second name slot.
     */
    public void bindTotal(String commissionTotal) {
        if (PatchProxy.isSupport(new Object[]{commissionTotal}, this, changeQuickRedirect, false, 1567, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commissionTotal}, this, changeQuickRedirect, false, 1567, new Class[]{String.class}, void.class);
            return;
        }
        final String formattedCommissionTotal = NumberUtils.formatDecimal(commissionTotal, 2, "0.00");

        item1Name.setText("合计");
        item1Value.setText("共收取手续费");
        item2Name.setText(formattedCommissionTotal);
        // The fourth slot is hidden rather than emptied, and nothing in this class makes it
        // visible again.
        item2Value.setVisibility(View.GONE);
    }
}
