/*
 * Builds the trading order form: a stock search box, a price box and an amount box, each with step
 * buttons, plus limit labels and all/half/third/quarter ratio buttons. initView inflates the
 * layout and wires listeners, and user actions flow out through a TradeDebtBuyActionCallback
 * rather than being handled here. The buy field picks the amount hints and available-assets
 * strings, and callers set it through setOnActionCallback or setBuy. Holding a step button
 * triggers a repeat loop: the long-press listener starts it, a main-thread Handler re-clicks on a
 * shrinking delay, and the touch listener stops it on release.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources.BackgroundRes;
import com.selroza.trade.AppResources.DrawableRes;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.AppResources.TradeStrings;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;

public class TradeOperationView extends LinearLayout {
    private View stockArea;
    private View priceArea;
    private View amountArea;
    private EditText stockEdit;
    private EditText priceEdit;
    private EditText amountEdit;
    private ImageView clearIcon;
    private TextView changeRangeText;

    private ImageButton priceMinusButton;
    private ImageButton pricePlusButton;
    private ImageButton amountMinusButton;
    private ImageButton amountPlusButton;
    private View priceMinusLine;
    private View pricePlusLine;
    private View amountMinusLine;
    private View amountPlusLine;
    /**
     * Buy or sell mode. It is still false when initView runs from the constructor, so the hint set
     * there is always the sell hint until a later call refreshes it.
     */
    private boolean buy;

    private TextView upLimitText;
    private TextView downLimitText;
    private TextView assetsText;
    private TextView allText;
    private TextView halfText;
    private TextView thirdText;
    private TextView quarterText;

    private TradeDebtBuyActionCallback actionCallback;

    private PriceFocusListener priceFocusListener;

    private FocusChangeListener focusChangeListener;

    /**
     * Stores the listener that hears only about price box focus. It is a separate listener from
     * the one given to setOnFocusChangeListener.
     */
    public void setFocusChangeListener(PriceFocusListener priceFocusListener) {
        this.priceFocusListener = priceFocusListener;
    }

    public TradeOperationView(Context context) {
        super(context);
        initView();
    }

    public TradeOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Overloads View.setOnFocusChangeListener by parameter type. The listener hears focus changes
     * of the stock and amount boxes, because priceEdit's generic forwarder is replaced later in
     * initView.
     */
    public void setOnFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * Must be called before the user types or taps, because the watchers and click handlers call
     * actionCallback without a null check. Changing buy here does not refresh hints already shown;
     * reset, setStockCode or applyBuySellStyle do that.
     */
    public void setOnActionCallback(TradeDebtBuyActionCallback actionCallback, boolean buy) {
        this.actionCallback = actionCallback;
        this.buy = buy;
    }

    public void requestStockFocus() {
        stockEdit.requestFocus();
    }

    /**
     * 设置价格框是否可编辑
     *
     * @param editable
     */
    public void setPriceEditable(boolean editable) {
        // Both flags are set so a non-editable price box cannot take focus by touch or by keyboard
        // navigation.
        priceEdit.setFocusable(editable);
        priceEdit.setFocusableInTouchMode(editable);
    }

    /**
     * 设置输入框输入的状态是否可用的
     *
     * @param canInput true ：可以输入，false，不能输入
     */
    public void setInputTypeEnable(boolean canInput) {
        // Only disables input; passing true leaves the current input types unchanged.
        if (!canInput) {
            stockEdit.setInputType(InputType.TYPE_NULL);
            priceEdit.setInputType(InputType.TYPE_NULL);
            amountEdit.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * 隐藏价格框的+/-按钮
     */
    public void hidePriceButtons() {
        priceMinusButton.setVisibility(GONE);
        pricePlusButton.setVisibility(GONE);
        priceMinusLine.setVisibility(GONE);
        pricePlusLine.setVisibility(GONE);
    }

    /**
     * 设置显示第三个占比按钮
     */
    public void showThirdAmount() {
        thirdText.setVisibility(VISIBLE);
    }

    /**
     * Runs from both constructors. The layout must be inflated into this view before any
     * findViewById call, or every lookup would return null.
     */
    private void initView() {
        inflate(getContext(), LayoutRes.view_trade_operate_view, this);
        stockArea = findViewById(IdRes.stock_rl);
        priceArea = findViewById(IdRes.price_ll);
        amountArea = findViewById(IdRes.amount_ll);
        stockEdit = (EditText) findViewById(IdRes.stockEdit);
        clearIcon = (ImageView) findViewById(IdRes.clearIv);
        changeRangeText = (TextView) findViewById(IdRes.current_changerange);
        priceEdit = (EditText) findViewById(IdRes.priceEdit);
        amountEdit = (EditText) findViewById(IdRes.amountEdit);
        priceMinusButton = (ImageButton) findViewById(IdRes.priceMinusIv);
        pricePlusButton = (ImageButton) findViewById(IdRes.pricePlusIv);
        amountMinusButton = (ImageButton) findViewById(IdRes.amountMinusIv);
        amountPlusButton = (ImageButton) findViewById(IdRes.amountPlusIv);

        priceMinusLine = findViewById(IdRes.priceMinusLine);
        pricePlusLine = findViewById(IdRes.pricePlusLine);
        amountMinusLine = findViewById(IdRes.amountMinusLine);
        amountPlusLine = findViewById(IdRes.amountPlusLine);
        upLimitText = (TextView) findViewById(IdRes.upLimitText);
        downLimitText = (TextView) findViewById(IdRes.downLimitText);
        assetsText = (TextView) findViewById(IdRes.assetsText);
        allText = (TextView) findViewById(IdRes.allText);
        halfText = (TextView) findViewById(IdRes.halfText);
        thirdText = (TextView) findViewById(IdRes.thirdText);
        quarterText = (TextView) findViewById(IdRes.quarterText);

        stockEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        priceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        amountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        // Any editor action, such as the IME done key, only hides the keyboard and is consumed by
        // returning true.
        stockEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftInput(stockEdit);
                return true;
            }
        });

        stockEdit.addTextChangedListener(new StockTextWatcher());
        // Starts hidden. StockTextWatcher shows it once the stock box has text and hides it when
        // the box is empty.
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view does not clear the stock box itself; the callback decides how,
                // typically via reset or setStockText.
                actionCallback.onClearStock();
            }
        });

        amountEdit.addTextChangedListener(new AmountTextWatcher());

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including programmatic setText from reset and
                // setStockCode, not only on user typing.
                actionCallback.onPriceChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A View holds one focus listener, so this replaces the forwarder set above. After this,
        // price focus goes only to priceFocusListener.
        priceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (priceFocusListener != null) {
                    priceFocusListener.onFocusChanged(hasFocus);
                }
            }
        });

        // A separate listener instance per view; ButtonClickListener dispatches on the view id, so
        // sharing one instance would work the same way.
        priceMinusButton.setOnClickListener(new ButtonClickListener());
        pricePlusButton.setOnClickListener(new ButtonClickListener());
        amountMinusButton.setOnClickListener(new ButtonClickListener());
        amountPlusButton.setOnClickListener(new ButtonClickListener());
        allText.setOnClickListener(new ButtonClickListener());
        halfText.setOnClickListener(new ButtonClickListener());
        thirdText.setOnClickListener(new ButtonClickListener());
        quarterText.setOnClickListener(new ButtonClickListener());
        // Touch listeners end the long-press repeat on release. Long-press listeners start it, and
        // the click listener does the actual step.
        priceMinusButton.setOnTouchListener(new TouchListener());
        pricePlusButton.setOnTouchListener(new TouchListener());
        amountMinusButton.setOnTouchListener(new TouchListener());
        amountPlusButton.setOnTouchListener(new TouchListener());
        priceMinusButton.setOnLongClickListener(new LongPressListener());
        pricePlusButton.setOnLongClickListener(new LongPressListener());
        amountMinusButton.setOnLongClickListener(new LongPressListener());
        amountPlusButton.setOnLongClickListener(new LongPressListener());

        // Empty inputs make setChangeRange show the "--  --" placeholder.
        setChangeRange("", "");
        int amountHint = buy ? TradeStrings.trans_edit_hint_amount_buy : TradeStrings.trans_edit_hint_amount_sell;
        amountEdit.setHint(getResources().getString(amountHint));
        // The limit labels get fixed rise and fall colours from the signs of 1.0 and -1.0,
        // independent of any price.
        MarketUtils.setRiseFallColor(getContext(), upLimitText, 1.0);
        MarketUtils.setRiseFallColor(getContext(), downLimitText, -1.0);

    }

    /**
     * Sets the mode and applies the same fixed tint to all four step buttons whatever the mode;
     * hints are not refreshed here.
     */
    public void setBuy(boolean buy) {
        this.buy = buy;
        setImageButtonTint(priceMinusButton);
        setImageButtonTint(pricePlusButton);
        setImageButtonTint(amountMinusButton);
        setImageButtonTint(amountPlusButton);
    }

    /**
     * Tints only when switching to sell. For buy the icons keep whatever tint they already have.
     */
    public void setPlusMinusColor(boolean buy) {
        if (!buy){
            setImageButtonTint(priceMinusButton);
            setImageButtonTint(pricePlusButton);
            setImageButtonTint(amountMinusButton);
            setImageButtonTint(amountPlusButton);
        }
    }


    /**
     * mutate() stops the tint from leaking into other views that share the drawable's state, and
     * DrawableCompat.wrap makes setTintList work on older platform versions.
     */
    private void setImageButtonTint(ImageButton button) {
        Drawable iconDrawable = button.getDrawable();
        iconDrawable = DrawableCompat.wrap(iconDrawable.mutate());
        DrawableCompat.setTintList(iconDrawable, ColorStateList.valueOf(Color.parseColor("#ff089fe6")));
        button.setImageDrawable(iconDrawable);
    }

    class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so the step or ratio result is not covered by the soft
            // input.
            KeyboardUtils.hideSoftInput(stockEdit);
            int id = v.getId();
            if (id == IdRes.priceMinusIv) {
                // Price steps receive priceEdit so the callback can read and rewrite it; amount
                // steps get no argument and rely on the callback's own state.
                actionCallback.onPriceMinus(priceEdit);
            } else if (id == IdRes.pricePlusIv) {
                actionCallback.onPricePlus(priceEdit);
            } else if (id == IdRes.amountMinusIv) {
                actionCallback.onAmountMinus();
            } else if (id == IdRes.amountPlusIv) {
                actionCallback.onAmountPlus();
            } else if (id == IdRes.allText) {
                // Highlights the tapped ratio button before notifying, passing 1, 2, 3 or 4 for
                // all, half, third and quarter.
                selectRangeButton(v);
                actionCallback.onRatioSelected(1);
            } else if (id == IdRes.halfText) {
                selectRangeButton(v);
                actionCallback.onRatioSelected(2);
            } else if (IdRes.thirdText == id) {
                selectRangeButton(v);
                actionCallback.onRatioSelected(3);
            } else if (id == IdRes.quarterText) {
                selectRangeButton(v);
                actionCallback.onRatioSelected(4);
            }
        }
    }

    class LongPressListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Clears the stop flag and posts an immediate message; the handler then clicks the
            // button and keeps rescheduling until TouchListener sets repeatStopped. Returning
            // false leaves the long press unconsumed.
            repeatStopped = false;
            Message message = new Message();
            message.obj = v;
            repeatHandler.sendMessage(message);
            return false;
        }
    }

    class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Release or cancel ends the repeat and restores the starting delay of 100 ms, so the
            // next hold starts slow again. Returning false lets the button's normal click and
            // long-press detection still run.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                repeatStopped = true;
                longPressDelay = 100;
            }
            return false;
        }
    }

    /**
     * Shared by all four step buttons; only one hold can repeat at a time, since one flag and one
     * delay serve them all.
     */
    private long longPressDelay = 100;
    private boolean repeatStopped = true;

    // Repeats the click of a held button, a little faster each time
    Handler repeatHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            View v = (View) msg.obj;
            // Once repeatStopped is true, any message still queued does nothing and the loop ends
            // without being cancelled.
            if (!repeatStopped && v != null) {
                v.performClick();
                Message message = new Message();
                message.obj = v;
                repeatHandler.sendMessageDelayed(message, longPressDelay);
                // Each repeat shortens the next wait by 8 ms: 100, 92, 84, down to 4, then clamped
                // to 2 ms from the fourteenth repeat onward.
                longPressDelay -= 8;
                if (longPressDelay <= 2) {
                    longPressDelay = 2;
                }
            }

        }

    };

    public View getStockAreaView() {
        return stockArea;
    }

    public View getPriceAreaView() {
        return priceArea;
    }

    public View getAmountAreaView() {
        return amountArea;
    }

    public EditText getStockEditView() {
        return stockEdit;
    }

    public EditText getPriceEditView() {
        return priceEdit;
    }

    public EditText getAmountEditView() {
        return amountEdit;
    }

    public TextView getAllAmountView() {
        return allText;
    }

    public TextView getHalfAmountView() {
        return halfText;
    }

    public TextView getThirdAmountView() {
        return thirdText;
    }

    public TextView getQuarterAmountView() {
        return quarterText;
    }

    /**
     * Returns whatever text is in the stock box, whether typed by the user or set by setStockText
     * or setStockCode.
     */
    public String getName() {
        return stockEdit.getText().toString();
    }

    public void setChangeRange(String name, String changeRate) {
        double rate = NumberUtils.toDouble(changeRate);
        MarketUtils.setRiseFallColor(getContext(), changeRangeText, rate);
        // An empty rate shows the placeholder and ignores name. Otherwise a missing name becomes
        // "--", so name "" with rate "1.5" shows "--  " followed by the formatted rate.
        if (TextUtils.isEmpty(changeRate)) {
            changeRangeText.setText("--  --");
        } else {
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            changeRate = NumberUtils.formatRate(rate);
            changeRangeText.setText(name + "  " + changeRate);
        }
    }

    public String getPrice() {
        return priceEdit.getText().toString();
    }

    public String getAmount() {
        return amountEdit.getText().toString();
    }

    /**
     * text must not be null; the cursor is moved to the end of the new text.
     */
    public void setStockText(CharSequence text) {
        stockEdit.setText(text);
        stockEdit.setSelection(text.length());
    }

    public void setPriceText(CharSequence text) {
        priceEdit.setText(text);
    }

    public void setAmountText(CharSequence text) {
        amountEdit.setText(text);
        amountEdit.setSelection(text.length());
    }

    /**
     * Writes the available figure into the amount box's hint, not into assetsText, choosing the
     * assets or sellable template by the buy field.
     */
    public void setAvailableAssets(String text) {
        if (buy) {
            amountEdit.setHint(NumberUtils.formatString(getContext(), getResources().getString(TradeStrings.trans_available_assets), new Object[]{text}));
        } else {
            amountEdit.setHint(NumberUtils.formatString(getContext(), getResources().getString(TradeStrings.trans_available_sell), new Object[]{text}));
        }
    }

    public void setUpLimit(CharSequence text) {
        upLimitText.setText(text);
    }

    public void setDownLimit(CharSequence text) {
        downLimitText.setText(text);
    }

    /**
     * 设置买卖按钮的样式
     */
    public void applyBuySellStyle(boolean isBuy) {
        // 设置价格输入框
        if (!isBuy) {
            // setHint with a resource id resolves the string from resources.
            priceEdit.setHint(TradeStrings.trans_edit_hint_price_sell);
            // 全仓按钮样式
            allText.setBackgroundResource(BackgroundRes.transaction_sell_text_bg);
            halfText.setBackgroundResource(BackgroundRes.transaction_sell_text_bg);
            thirdText.setBackgroundResource(BackgroundRes.transaction_sell_text_bg);
            quarterText.setBackgroundResource(BackgroundRes.transaction_sell_text_bg);
        } else {
            priceEdit.setHint(TradeStrings.trans_edit_hint_price_buy);
            allText.setBackgroundResource(BackgroundRes.transaction_buy_text_bg);
            halfText.setBackgroundResource(BackgroundRes.transaction_buy_text_bg);
            thirdText.setBackgroundResource(BackgroundRes.transaction_buy_text_bg);
            quarterText.setBackgroundResource(BackgroundRes.transaction_buy_text_bg);
        }

        // The amount hint follows the buy field, not the isBuy argument.
        int amountHint = buy ? TradeStrings.trans_edit_hint_amount_buy : TradeStrings.trans_edit_hint_amount_sell;
        amountEdit.setHint(getResources().getString(amountHint));

        // Step button icons are retinted only when switching to sell.
        setPlusMinusColor(isBuy);
    }


    /**
     * Ratio buttons act as a single-choice group: all four are deselected first, then the given
     * view is selected; null leaves none selected.
     */
    public void selectRangeButton(View v) {
        allText.setSelected(false);
        halfText.setSelected(false);
        thirdText.setSelected(false);
        quarterText.setSelected(false);
        if (v != null) {
            v.setSelected(true);
        }
    }

    /**
     * Clearing the stock box happens first, inside showSearchIcon. It fires StockTextWatcher, and
     * so onStockTextChanged with an empty string, before the other fields are blanked.
     */
    public void reset() {
        // 显示搜索图标，隐藏清除图标
        showSearchIcon();
        setChangeRange("", "");
        priceEdit.setText("");
        amountEdit.setText("");
        int amountHint = buy ? TradeStrings.trans_edit_hint_amount_buy : TradeStrings.trans_edit_hint_amount_sell;
        // The int overload of setHint looks the hint up as a string resource.
        amountEdit.setHint(amountHint);
        upLimitText.setText("--");
        downLimitText.setText("--");

        String assetsString;
        if (buy) {
            assetsString = getResources().getString(TradeStrings.trans_available_assets);
        } else {
            assetsString = getResources().getString(TradeStrings.trans_available_sell);
        }
        // The assets label shows the mode's template filled with "--" until real figures arrive.
        assetsText.setText(NumberUtils.formatString(getContext(), assetsString, new Object[]{"--"}));
        selectRangeButton(null);
    }

    /**
     * stockCode must not be null. Unlike reset, the stock box keeps the new code while every
     * dependent field is cleared.
     */
    public void setStockCode(String stockCode) {
        // 显示清除图标，隐藏搜索图标
        stockEdit.setText(stockCode);
        // Setting the text first runs StockTextWatcher, which already shows the clear icon and
        // notifies onStockTextChanged; the next two lines repeat that icon state explicitly.
        stockEdit.setSelection(stockCode.length());
        stockEdit.setCompoundDrawables(null, null, null, null);
        clearIcon.setVisibility(View.VISIBLE);

        // 清空其他
        setChangeRange("", "");
        // Clearing price and amount fires their watchers, so onPriceChanged and onAmountChanged
        // also run with empty values.
        priceEdit.setText("");
        amountEdit.setText("");
        int amountHint = buy ? TradeStrings.trans_edit_hint_amount_buy : TradeStrings.trans_edit_hint_amount_sell;
        amountEdit.setHint(getResources().getString(amountHint));
        upLimitText.setText("--");
        downLimitText.setText("--");

        String assetsString;
        if (buy) {
            assetsString = getResources().getString(TradeStrings.trans_available_assets);
        } else {
            assetsString = getResources().getString(TradeStrings.trans_available_sell);
        }
        assetsText.setText(NumberUtils.formatString(getContext(), assetsString, new Object[]{"--"}));
        selectRangeButton(null);
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
     * intrinsic size or the icon would not appear.
     */
    private void showSearchIcon() {
        stockEdit.setText("");
        Drawable drawable = getContext().getResources().getDrawable(DrawableRes.search);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        stockEdit.setCompoundDrawables(drawable, null, null, null);
        clearIcon.setVisibility(View.GONE);
    }

    private void showClearIcon() {
        stockEdit.setCompoundDrawables(null, null, null, null);
        clearIcon.setVisibility(View.VISIBLE);
    }

    class StockTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text swaps the search icon for the clear icon, and empty text restores the
            // search icon; this keeps the icons in step with any edit.
            if (!TextUtils.isEmpty(s)) {
                showClearIcon();
            } else {
                // 显示搜索图标，隐藏清除图标
                Drawable drawable = getContext().getResources().getDrawable(DrawableRes.search);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                stockEdit.setCompoundDrawables(drawable, null, null, null);
                clearIcon.setVisibility(View.GONE);
            }
            // Every change, user or programmatic, is forwarded with the full current text.
            actionCallback.onStockTextChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null text is turned into an empty string before being passed on, together with the
            // amount box so the callback can rewrite it.
            String amount = s == null ? "" : s.toString();
            actionCallback.onAmountChanged(amountEdit, amount);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Receives the view that gained or lost focus, so one listener can serve several boxes.
     */
    public interface FocusChangeListener {
        void onFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Told only whether the price box gained focus (true) or lost it (false).
     */
    public interface PriceFocusListener {
        void onFocusChanged(boolean get);
    }

}
