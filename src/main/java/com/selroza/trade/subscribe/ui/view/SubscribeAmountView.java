/*
 * A share-quantity stepper. The minus and plus buttons move currentAmount in steps of
 * unitInterval, never below zero or above maxAmount, and show the result in amountText. Both
 * handlers call numChangeListener after every click, with no null check, so setOnNumChangeListener
 * must be called before the buttons can be pressed. setInitAmount sets the limit and the current
 * value together, and setUnitInterval sets the step size.
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 份额加减View
 */

public class SubscribeAmountView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView amountText;
    private AmountChangeListener numChangeListener;
    /**
     * Upper bound, set only by setInitAmount.
     */
    private long maxAmount;
    private long currentAmount;
    /**
     * Step size, 0 until setUnitInterval is called; with 0 both buttons leave the amount
     * unchanged.
     */
    private int unitInterval;

    /**
     * Called after each button press with the resulting amount, even when the press was rejected
     * and the amount did not change.
     */
    public interface AmountChangeListener {
        void onAmountChanged(long amount);
    }

    public SubscribeAmountView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SubscribeAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SubscribeAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_subscribe_amount, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        minusButton = (ImageView) findViewById(AppResources.IdRes.iv_subscribe_amount_minus);
        minusButton.setClickable(false);
        plusButton = (ImageView) findViewById(AppResources.IdRes.iv_subscribe_amount_plus);
        plusButton.setClickable(false);
        amountText = (TextView) findViewById(AppResources.IdRes.tv_subscribe_amount);
        minusButton.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2332, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2332, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With current 500 and step 100, the amount becomes 400. With current 50 and step
                // 100, the check fails and the amount stays 50.
                if (currentAmount - unitInterval >= 0) {
                    currentAmount -= unitInterval;
                    amountText.setText(Long.toString(currentAmount));
                }
                // Reports the amount whether or not it changed.
                numChangeListener.onAmountChanged(currentAmount);
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2333, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2333, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With max 1000, current 1000 and step 100, 1100 exceeds the limit, so a toast is
                // shown and the amount stays 1000.
                if (currentAmount + unitInterval <= maxAmount) {
                    currentAmount += unitInterval;
                    amountText.setText(Long.toString(currentAmount));
                } else {
                    ToastUtils.showToast(context, "不能超出最大可申购数量");
                }
                numChangeListener.onAmountChanged(currentAmount);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setInitAmount(long amount) {
        if (PatchProxy.isSupport(new Object[]{new Long(amount)}, this, changeQuickRedirect, false, 2335, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(amount)}, this, changeQuickRedirect, false, 2335, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        maxAmount = amount;
        currentAmount = amount;
        amountText.setText(Long.toString(amount));
        plusButton.setClickable(true);
        minusButton.setClickable(true);
    }

    /**
     * Greys the text and shows a zero-shares message. currentAmount and maxAmount are left
     * unchanged.
     */
    public void showEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2336, new Class[0], Void.TYPE);
            return;
        }
        amountText.setTextColor(context.getResources().getColor(AppResources.TradeColors.textColorSubLight));
        amountText.setText("可申购" + "0" + "股");
    }

    public void setUnitInterval(int interval) {
        unitInterval = interval;
    }

    public long getCurrentAmount() {
        return currentAmount;
    }

    public void setOnNumChangeListener(AmountChangeListener changeListener) {
        this.numChangeListener = changeListener;
    }
}
