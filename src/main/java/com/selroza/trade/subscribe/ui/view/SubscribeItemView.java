/*
 * One selectable row of a new-stock subscription list, showing name and code, IPO price, a
 * lot-size hint and an embedded quantity stepper. The bean constructor inflates the layout and
 * wires the listeners in initViews, then bindData fills the views when the bean is not null.
 * Stepper changes are forwarded to the NumberChangeListener and checkbox changes to the
 * SelectChangeListener. The AttributeSet constructor neither inflates nor binds, so all its view
 * fields stay null.
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.subscribe.bean.BuyNewLimitItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 新股申购股票自定义View
 */

public class SubscribeItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckBox selectCheckBox;
    private TextView nameText;
    private TextView priceText;
    private TextView intervalText;
    private SubscribeAmountView amountView;
    private NumberChangeListener numberChangeListener;
    private SelectChangeListener selectChangeListener;
    private Context context;
    /**
     * Source bean, assigned only by the bean constructor.
     */
    private BuyNewLimitItemBean item;

    public SubscribeItemView(Context context, BuyNewLimitItemBean item) {
        super(context);
        this.context = context;
        this.item = item;
        initViews();
        if (item != null) {
            bindData();
        }
    }

    /**
     * Only stores the context; no layout is inflated and no listeners are wired.
     */
    public SubscribeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2339, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_subscribe_item, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        nameText = (TextView) findViewById(AppResources.IdRes.tv_new_stock_subscribe_name);
        priceText = (TextView) findViewById(AppResources.IdRes.tv_new_stock_subscribe_price);
        intervalText = (TextView) findViewById(AppResources.IdRes.tv_new_stock_subscribe_interval_describe);
        amountView = (SubscribeAmountView) findViewById(AppResources.IdRes.sa_new_stock_subscribe);
        // This forwarder is installed right away but calls numberChangeListener without a null
        // check, so setOnNumberChangeListener must be called before the user can press the stepper
        // buttons.
        amountView.setOnNumChangeListener(new SubscribeAmountView.AmountChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAmountChanged(long amount) {
                if (PatchProxy.isSupport(new Object[]{new Long(amount)}, this, changeQuickRedirect, false, 2337, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(amount)}, this, changeQuickRedirect, false, 2337, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                numberChangeListener.onNumberChanged(amount);
            }
        });
        selectCheckBox = (CheckBox) findViewById(AppResources.IdRes.cb_new_stock_subscribe);
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2338, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2338, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The select listener is optional; check changes before it is set are dropped.
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectChanged(isChecked);
                }
            }
        });
    }

    /**
     * Fills the text views from the bean, then sets up the stepper. A positive stock limit becomes
     * the stepper's starting maximum. Otherwise the row is unchecked and the stepper shows its
     * empty state, leaving its maximum at 0.
     */
    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], Void.TYPE);
            return;
        }
        nameText.setText(item.getName() + " " + item.getCode());
        priceText.setText(item.getIpoPrice());
        // For example, an mNum of "100" gives a hint that the amount must be a whole multiple of
        // 100 shares.
        intervalText.setText("需" + item.getmNum() + "股整数倍");
        // For example, a stockLimit of "5000" starts the stepper at 5000 shares, with 5000 as its
        // maximum.
        long amount = NumberUtils.toLong(item.getStockLimit());
        if (amount > 0) {
            amountView.setInitAmount(amount);
        } else {
            selectCheckBox.setChecked(false);
            amountView.showEmptyState();
        }
        // The step is set after the starting amount, and setInitAmount does not round to it, so
        // the starting value need not be a multiple of the step.
        amountView.setUnitInterval(NumberUtils.toInt(item.getmNum()));
    }

    public void setOnNumberChangeListener(NumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    public void setOnSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface SelectChangeListener {
        void onSelectChanged(boolean selected);
    }

    public interface NumberChangeListener {
        void onNumberChanged(long number);
    }
}
