/*
 * Builds the stock, price and amount entry panel of a trade screen from an inflated layout and
 * passes each user action to one OnTradeActionCallback. Text watchers on the three fields, and
 * click listeners on the plus/minus steppers and the all, half and quarter ratio buttons, call
 * that callback. The host pushes state back in through setters such as setQuote, setPrice,
 * setAvailableHint and reset. The buy flag chooses between buy and sell hints and the stepper
 * tint. Holding a stepper starts a main-thread Handler loop that repeats its click at a shrinking
 * interval until a touch listener reports release. The callback must be set before any field
 * changes or any button is tapped, because the listeners call it without a null check.
 */
package com.selroza.trade.us.ui.view;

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

import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.listener.OnTradeActionCallback;

public class USTradeOperationView extends LinearLayout {
    private EditText stockEdit;
    private ImageView clearIv;
    private TextView changeRangeText;
    private EditText priceEdit;
    private EditText amountEdit;
    private ImageButton priceMinusIv;
    private ImageButton pricePlusIv;
    private ImageButton amountMinusIv;
    private ImageButton amountPlusIv;
    private TextView allText;
    private TextView halfText;
    private TextView quarterText;

    /**
     * True for a buy ticket and false until setOnActionCallback or setBuy sets it.
     * setImageButtonTint, setAvailableHint, reset and setPrice read it to choose the tint, hint
     * text and price hint.
     */
    private boolean buy;
    /**
     * Receives every user action from this view. It is null until setOnActionCallback runs.
     */
    private OnTradeActionCallback actionCallback;

    public USTradeOperationView(Context context) {
        super(context);
        initViews();
    }

    public USTradeOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Stores the callback and the side but does not retint the steppers. Call setBuy as well if
     * the tint must follow the side.
     */
    public void setOnActionCallback(OnTradeActionCallback actionCallback, boolean buy) {
        this.actionCallback = actionCallback;
        this.buy = buy;
    }

    private void initViews() {
        // Inflates the layout with this view as its parent, so each findViewById below searches
        // the inflated children. Every id must exist in that layout, or the lookups and later
        // calls fail.
        inflate(getContext(), AppResources.LayoutRes.view_trade_operate_view, this);
        stockEdit = (EditText) findViewById(AppResources.IdRes.stockEdit);
        clearIv = (ImageView) findViewById(AppResources.IdRes.clearIv);
        changeRangeText = (TextView) findViewById(AppResources.IdRes.current_changerange);
        priceEdit = (EditText) findViewById(AppResources.IdRes.priceEdit);
        amountEdit = (EditText) findViewById(AppResources.IdRes.amountEdit);
        priceMinusIv = (ImageButton) findViewById(AppResources.IdRes.priceMinusIv);
        pricePlusIv = (ImageButton) findViewById(AppResources.IdRes.pricePlusIv);
        amountMinusIv = (ImageButton) findViewById(AppResources.IdRes.amountMinusIv);
        amountPlusIv = (ImageButton) findViewById(AppResources.IdRes.amountPlusIv);
        allText = (TextView) findViewById(AppResources.IdRes.allText);
        halfText = (TextView) findViewById(AppResources.IdRes.halfText);
        quarterText = (TextView) findViewById(AppResources.IdRes.quarterText);
        // The limit section is always hidden in this view, and so is the 1/3 ratio it has no scale for.
        findViewById(AppResources.IdRes.limitLayout).setVisibility(GONE);
        findViewById(AppResources.IdRes.thirdText).setVisibility(GONE);

        // Any editor action only hides the soft keyboard, and returning true consumes the event.
        stockEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftInput(stockEdit);
                return true;
            }
        });
        /**
         * 搜索
         */
        stockEdit.addTextChangedListener(new StockTextWatcher());
        /**
         * 清除
         */
        clearIv.setVisibility(View.GONE);
        // Tapping the cross only notifies the callback; this view empties nothing itself.
        clearIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                actionCallback.onClearStock();
            }
        });
        priceEdit.addTextChangedListener(new PriceTextWatcher());
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        // One ButtonClickListener type serves all seven buttons and tells them apart by view id.
        priceMinusIv.setOnClickListener(new ButtonClickListener());
        pricePlusIv.setOnClickListener(new ButtonClickListener());
        amountMinusIv.setOnClickListener(new ButtonClickListener());
        amountPlusIv.setOnClickListener(new ButtonClickListener());
        allText.setOnClickListener(new ButtonClickListener());
        halfText.setOnClickListener(new ButtonClickListener());
        quarterText.setOnClickListener(new ButtonClickListener());

        // The touch and long-click listeners work as a pair: a long press starts the repeat loop,
        // and lifting or cancelling the touch stops it.
        priceMinusIv.setOnTouchListener(new RepeatTouchListener());
        pricePlusIv.setOnTouchListener(new RepeatTouchListener());
        amountMinusIv.setOnTouchListener(new RepeatTouchListener());
        amountPlusIv.setOnTouchListener(new RepeatTouchListener());
        priceMinusIv.setOnLongClickListener(new RepeatLongClickListener());
        pricePlusIv.setOnLongClickListener(new RepeatLongClickListener());
        amountMinusIv.setOnLongClickListener(new RepeatLongClickListener());
        amountPlusIv.setOnLongClickListener(new RepeatLongClickListener());

        // With an empty change rate, setQuote shows the "--  --" placeholder, so the quote line
        // starts as dashes.
        setQuote("", "", "");
        // Lets the amount field take digits with a decimal point.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The three focus listeners only write debug logs and change no state.
        stockEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.debug("trade_debug", "stockEdit hasFocus -> " + hasFocus);
            }
        });

        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.debug("trade_debug", "priceEdit hasFocus -> " + hasFocus);
            }
        });

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.debug("trade_debug", "amountEdit hasFocus -> " + hasFocus);
            }
        });
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
        // Retints all four steppers after the side changes.
        setImageButtonTint(priceMinusIv);
        setImageButtonTint(pricePlusIv);
        setImageButtonTint(amountMinusIv);
        setImageButtonTint(amountPlusIv);
    }

    /**
     * In sell mode it wraps a mutated copy of the button's drawable and tints it with a fixed
     * colour. Mutating keeps the tint from spreading to other views that share the same drawable.
     * In buy mode it returns without touching the drawable, so a button tinted earlier stays
     * tinted.
     */
    private void setImageButtonTint(ImageButton imageButton) {
        if (!buy) {
            Drawable wrappedDrawable = DrawableCompat.wrap(imageButton.getDrawable().mutate());
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor("#ff089fe6")));
            imageButton.setImageDrawable(wrappedDrawable);
        }
    }

    /**
     * 获取stockEdit
     */
    public EditText getStockEditView() {
        return stockEdit;
    }

    public String getName() {
        return stockEdit.getText().toString();
    }

    public void setQuote(String price, String changeRate, String priceCurrency) {
        // The colour comes from the change rate, while the text shows the price. For
        // setQuote("12.3", "-1.5", "USD"), MarketUtils colours the text from -1.5, and the text is
        // the formatted 12.3 followed by two spaces and USD.
        double tipsValue = NumberUtils.parseDouble(changeRate);
        MarketUtils.setTextColorByValue(getContext(), changeRangeText, tipsValue);
        // Only the change rate decides the placeholder: an empty rate shows the dashes even when a
        // price and currency are given.
        if(TextUtils.isEmpty(changeRate)) {
            changeRangeText.setText("--  --");
        } else {
            price = NumberUtils.formatPrice(price);
            changeRangeText.setText(price + "  " + priceCurrency);
        }
    }

    public String getPrice() {
        return priceEdit.getText().toString();
    }

    public String getAmount() {
        return amountEdit.getText().toString();
    }

    public void setStockText(CharSequence name) {
        stockEdit.setText(name);
        // Puts the cursor after the new text, so name must not be null. Setting the text fires
        // StockTextWatcher, so the callback sees the change just as if it had been typed.
        stockEdit.setSelection(name.length());
    }

    public void setPriceText(CharSequence price) {
        priceEdit.setText(price);
    }

    public void setAmountText(CharSequence amount) {
        amountEdit.setText(amount);
        // Moves the cursor to the end; amount must not be null. The change also reaches the
        // callback through AmountTextWatcher.
        amountEdit.setSelection(amount.length());
    }

    /**
     * The hint is the side's available-amount string formatted with uiValue. Both branches make
     * the same call, so the side only changes which template string is used.
     */
    public void setAvailableHint(CharSequence uiValue) {
        String uiTitle = buy ? getResources().getString(AppResources.TradeStrings.trans_available_assets) :
                getResources().getString(AppResources.TradeStrings.trans_available_sell);
        if (buy) {
            amountEdit.setHint(NumberUtils.formatText(getContext(), uiTitle, new Object[]{uiValue}));
        } else {
            amountEdit.setHint(NumberUtils.formatText(getContext(), uiTitle, new Object[]{uiValue}));
        }
    }

    /**
     * Only false applies sell styling: the sell price hint, sell backgrounds on the three ratio
     * buttons, and an available-to-sell hint of zero. Passing true changes nothing.
     */
    public void setSellMode(boolean b) {
        if (!b) {
            priceEdit.setHint(AppResources.TradeStrings.trans_edit_hint_price_sell);
            allText.setBackgroundResource(AppResources.DrawableRes.transaction_sell_text_bg);
            halfText.setBackgroundResource(AppResources.DrawableRes.transaction_sell_text_bg);
            quarterText.setBackgroundResource(AppResources.DrawableRes.transaction_sell_text_bg);

            String uiTitle = getResources().getString(AppResources.TradeStrings.trans_available_sell);
            amountEdit.setHint(NumberUtils.formatText(getContext(), uiTitle, new Object[]{Integer.valueOf(0)}));
        }
    }

    /**
     * Keeps at most one ratio button selected; null clears all three.
     */
    public void selectRatio(View view) {
        allText.setSelected(false);
        halfText.setSelected(false);
        quarterText.setSelected(false);

        if (view != null) {
            view.setSelected(true);
        }
    }

    public void focusStockEdit() {
        // Makes the stock field focusable again, in both touch and non-touch mode, before asking
        // for focus.
        stockEdit.setFocusable(true);
        stockEdit.setFocusableInTouchMode(true);
        stockEdit.requestFocus();
    }

    public void clearAllFocus() {
        stockEdit.clearFocus();
        priceEdit.clearFocus();
        amountEdit.clearFocus();
        // After the three fields lose focus, asks the quote text to take focus.
        changeRangeText.requestFocus();
    }

    public void reset() {
        // Emptying the fields fires their watchers, so the callback receives an empty stock name,
        // price and amount during reset.
        resetStockEdit();
        setQuote("", "", "");
        priceEdit.setText("");
        amountEdit.setText("");

        int resId = buy ? AppResources.TradeStrings.trans_available_assets : AppResources.TradeStrings.trans_available_sell;
        // Shows an available hint of zero for the current side.
        amountEdit.setHint(NumberUtils.formatText(getContext(), getResources().getString(resId), new Object[]{Integer.valueOf(0)}));
        String uiTitle = buy ? getResources().getString(AppResources.TradeStrings.trans_available_assets) :
                getResources().getString(AppResources.TradeStrings.trans_available_sell);

        // 重置比例按钮状态
        selectRatio(null);
    }

    // 重置成搜索模式
    private void resetStockEdit() {
        // Restores the search look: search icon on the left at its own size, with the cross
        // hidden.
        stockEdit.setText("");
        Drawable left = getContext().getResources().getDrawable(AppResources.IconRes.search);
        // setCompoundDrawables requires the drawable's bounds to be set already, so the intrinsic
        // size is applied first.
        left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        stockEdit.setCompoundDrawables(left, null, null, null);
        clearIv.setVisibility(View.GONE);
    }

    // 显示叉号
    private void showClearIcon() {
        // Removes the search icon while the cross is visible, so only one of the two shows at a
        // time.
        stockEdit.setCompoundDrawables(null, null, null, null);
        clearIv.setVisibility(View.VISIBLE);
    }

    class StockTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text shows the cross, and empty text restores the search icon the same way
            // resetStockEdit does. The callback is told of every change, including the empty text
            // that reset sets.
            if (!TextUtils.isEmpty(s)) {
                // 搜索状态下，显示叉号
                showClearIcon();
            } else {
                Drawable left = getContext().getResources().getDrawable(AppResources.IconRes.search);
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                stockEdit.setCompoundDrawables(left, null, null, null);
                clearIv.setVisibility(View.GONE);
            }
            actionCallback.onStockTextChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Hides the keyboard tied to stockEdit before every button action.
            KeyboardUtils.hideSoftInput(stockEdit);
            int id = view.getId();
            // The price steppers hand priceEdit to the callback; the amount steppers pass no view.
            if (id == AppResources.IdRes.priceMinusIv) {
                actionCallback.onPriceMinus(priceEdit);

            } else if (id == AppResources.IdRes.pricePlusIv) {
                actionCallback.onPricePlus(priceEdit);

            } else if (id == AppResources.IdRes.amountMinusIv) {
                actionCallback.onAmountMinus();

            } else if (id == AppResources.IdRes.amountPlusIv) {
                actionCallback.onAmountPlus();

            } else if (id == AppResources.IdRes.allText) {
                // The ratio buttons pass 1, 2 and 4 for all, half and quarter, then mark the
                // tapped button as selected.
                actionCallback.onRatioSelected(1);
                selectRatio(view);

            } else if (id == AppResources.IdRes.halfText) {
                actionCallback.onRatioSelected(2);
                selectRatio(view);

            } else if (id == AppResources.IdRes.quarterText) {
                actionCallback.onRatioSelected(4);
                selectRatio(view);
            }
        }
    }

    class RepeatTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Release or cancel ends any repeat loop and restores the starting interval of 100 ms.
            // Returning false leaves the normal click and long-click handling in place.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressReleased = true;
                repeatDelay = 100;
            }
            return false;
        }
    }

    class RepeatLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Starts the loop at once by posting the held button to repeatHandler. Returning false
            // leaves the long press unconsumed.
            pressReleased = false;
            Message msg = new Message();
            msg.obj = v;
            repeatHandler.sendMessage(msg);
            return false;
        }
    }

    class PriceTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null sequence is passed on as an empty string.
            String str = s == null ? "" : s.toString();
            actionCallback.onPriceTextChanged(priceEdit, str);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null sequence is passed on as an empty string, and the amount field goes along so
            // the callback can act on it.
            String str = s == null ? "" : s.toString();
            actionCallback.onAmountTextChanged(amountEdit, str);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Shared by the touch, long-click and handler code, all on the main thread. It is false only
     * while a long press is held.
     */
    private boolean pressReleased = true;
    /**
     * Interval in ms before the next repeated click. It shrinks on each repeat and goes back to
     * 100 on release.
     */
    private long repeatDelay = 100L;
    // 长按时重复点击，间隔逐渐缩短
    Handler repeatHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message clicks the held button and schedules the next one. Once pressReleased
            // is true, the next message does nothing and the loop ends. The delays used are 100,
            // 92, 84 … 12, 4, then 2 for every later repeat, because after 4 the value drops to -4
            // and is raised to 2.
            View v = (View) msg.obj;
            if (!pressReleased && v != null) {
                v.performClick();

                Message msgCache = new Message();
                msgCache.obj = v;
                repeatHandler.sendMessageDelayed(msgCache, repeatDelay);
                repeatDelay -= 8;

                if (repeatDelay <= 2) {
                    repeatDelay = 2;
                }
            }
        }
    };

    /**
     * 设置委托类型
     *
     * @param entrustType 委托类型
     */
    public void setEntrustMarket(String entrustType) {
        // Switches to market-price entry: it empties the price, shows a fixed hint, and disables
        // the field and both price steppers. Clearing the text also fires PriceTextWatcher with an
        // empty string.
        priceEdit.setText("");
        priceEdit.setHint("市价");
        priceEdit.setEnabled(false);
        pricePlusIv.setEnabled(false);
        priceMinusIv.setEnabled(false);
    }

    public void setPrice(String price) {
        // Reverses setEntrustMarket: it puts the price back, restores the side's price hint and
        // re-enables the field and both steppers.
        priceEdit.setText(price);
        priceEdit.setHint(buy ? AppResources.TradeStrings.trans_edit_hint_price_buy : AppResources.TradeStrings.trans_edit_hint_price_sell);
        priceEdit.setEnabled(true);
        pricePlusIv.setEnabled(true);
        priceMinusIv.setEnabled(true);
    }
}
