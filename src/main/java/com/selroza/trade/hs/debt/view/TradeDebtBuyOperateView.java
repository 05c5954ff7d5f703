/*
 * Builds the bond buy form: it inflates the operate layout, caches its child views, and forwards
 * the user's actions to a single TradeDebtBuyActionCallback without computing anything itself.
 * Clicks on the price and amount steppers and on the percentage buttons go through onClick, and
 * typing in either field goes through a TextWatcher. The host pushes display values in through the
 * setters, reads the raw field text back through getPrice and getAmount, and can reach the inner
 * views through the getters. The callback has to be set before any click or text change, including
 * changes made by setPrice or setAmount, because every listener calls it without checking for
 * null.
 */
package com.selroza.trade.hs.debt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;

/**
 *  债券-买入操作View
 *
 */
public class TradeDebtBuyOperateView extends RelativeLayout implements View.OnClickListener {
    private TextView nameView;

    /**
     * The whole price and amount rows; this class only exposes them through getters and does
     * nothing else with them.
     */
    private View priceAreaView;
    private View amountAreaView;

    private LinearLayout priceMinusLayout;
    private LinearLayout pricePlusLayout;

    private EditText priceEdit;

    private ImageButton amountMinusButton;
    private ImageButton amountPlusButton;

    private EditText amountEdit;

    private TextView assetsView;
    private LinearLayout realDayCntLayout;
    private TextView realDayCntView;
    private TextView earningView;

    private TextView allButton;
    private TextView halfButton;
    private TextView quarterButton;

    /**
     * Receives every click and text change from this view; it stays null until setOnActionCallback
     * is called.
     */
    private TradeDebtBuyActionCallback actionCallback;


    public TradeDebtBuyOperateView(Context context) {
        super(context);

        initViews();
    }

    public TradeDebtBuyOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Inflates into this RelativeLayout itself, so the lookups below search the inflated children;
     * each cast assumes the layout gives that id to a widget of that type.
     */
    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.trade_debt_operate_view, this);

        nameView = (TextView) findViewById(AppResources.IdRes.name_tv);
        priceAreaView = findViewById(AppResources.IdRes.price_ll);
        amountAreaView = findViewById(AppResources.IdRes.amount_ll);
        priceMinusLayout = (LinearLayout) findViewById(AppResources.IdRes.price_minus_ll);
        pricePlusLayout = (LinearLayout) findViewById(AppResources.IdRes.price_plus_ll);
        priceEdit = (EditText) findViewById(AppResources.IdRes.priceEdit);
        amountMinusButton = (ImageButton) findViewById(AppResources.IdRes.amountMinusIv);
        amountPlusButton = (ImageButton) findViewById(AppResources.IdRes.amountPlusIv);
        amountEdit = (EditText) findViewById(AppResources.IdRes.amountEdit);
        assetsView = (TextView) findViewById(AppResources.IdRes.assets_tv);
        realDayCntLayout = (LinearLayout) findViewById(AppResources.IdRes.real_day_cnt_ll);
        realDayCntView = (TextView) findViewById(AppResources.IdRes.real_day_cnt_tv);
        earningView = (TextView) findViewById(AppResources.IdRes.earning_tv);

        allButton = (TextView) findViewById(AppResources.IdRes.allText);
        halfButton = (TextView) findViewById(AppResources.IdRes.halfText);
        quarterButton = (TextView) findViewById(AppResources.IdRes.quarterText);

        priceMinusLayout.setOnClickListener(this);
        pricePlusLayout.setOnClickListener(this);
        amountMinusButton.setOnClickListener(this);
        amountPlusButton.setOnClickListener(this);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Fires on every edit, including programmatic ones from setPrice, and passes no text
            // along; the callback gets only the notification.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                actionCallback.onPriceChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence becomes an empty string, and the EditText itself is passed with
                // the text to the callback.
                String value = s == null ? "" : s.toString();
                actionCallback.onAmountChanged(amountEdit, value);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        allButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        quarterButton.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The price steppers receive the price field, the amount steppers
     * receive nothing, and each percentage button first moves the selection highlight to itself
     * and then reports its ratio code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.price_minus_ll) {
            actionCallback.onPriceMinus(priceEdit);

        } else if (id == AppResources.IdRes.price_plus_ll) {
            actionCallback.onPricePlus(priceEdit);

        } else if (id == AppResources.IdRes.amountMinusIv) {
            actionCallback.onAmountMinus();

        } else if (id == AppResources.IdRes.amountPlusIv) {
            actionCallback.onAmountPlus();

        } else if (id == AppResources.IdRes.allText) {
            selectPercentButton(v);

            // 1: all, 2: half, 3: third, 4: quarter
            actionCallback.onAmountRatioSelected(1);

        } else if (id == AppResources.IdRes.halfText) {
            selectPercentButton(v);

            actionCallback.onAmountRatioSelected(2);

        } else if (AppResources.IdRes.thirdText == id) {
            selectPercentButton(v);

            actionCallback.onAmountRatioSelected(3);

        } else if (id == AppResources.IdRes.quarterText) {
            selectPercentButton(v);

            actionCallback.onAmountRatioSelected(4);

        }
    }

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    public void setOnActionCallback(TradeDebtBuyActionCallback callback) {
        actionCallback = callback;
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    public void setAssetText(String assetText) {
        assetsView.setText(assetText);
    }

    /**
     * Null or empty text hides the whole row instead of showing a blank label.
     */
    public void setRealDayCnt(String text) {
        if (TextUtils.isEmpty(text)) {
            realDayCntLayout.setVisibility(View.GONE);

        } else {
            realDayCntLayout.setVisibility(View.VISIBLE);
            realDayCntView.setText(text);
        }
    }

    public void setEarningText(String text) {
        earningView.setText(text);
    }

    public View getPriceAreaView() {
        return priceAreaView;
    }

    public View getAmountAreaView() {
        return amountAreaView;
    }

    public EditText getPriceEditView() {
        return priceEdit;
    }

    public EditText getAmountEditView() {
        return amountEdit;
    }

    public TextView getAllAmountView() {
        return allButton;
    }

    public TextView getHalfAmountView() {
        return halfButton;
    }

    public TextView getQuarterAmountView() {
        return quarterButton;
    }

    /**
     * Returns the raw typed text, which may be empty; nothing is parsed or validated here.
     */
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    public String getAmount() {
        return amountEdit.getText().toString();
    }

    public void setPrice(CharSequence value) {
        priceEdit.setText(value);
    }

    public void setAmountHint(CharSequence text) {
        amountEdit.setHint(text);
    }

    /**
     * Puts the cursor at the end of the new text, so value must not be null because its length is
     * read. The amount watcher fires during setText, so the callback is also told about this
     * change.
     */
    public void setAmount(CharSequence value) {
        amountEdit.setText(value);
        amountEdit.setSelection(value.length());
    }

    /**
     * Clears the all, half and quarter buttons first, so at most one of them stays selected;
     * passing null just clears them.
     */
    public void selectPercentButton(View view) {
        allButton.setSelected(false);
        halfButton.setSelected(false);
        quarterButton.setSelected(false);
        if (view != null) {
            view.setSelected(true);
        }
    }
}
