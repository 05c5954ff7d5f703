/*
 * Builds a quick-order panel: it inflates a layout, binds the price and amount inputs, their
 * plus/minus buttons and four percent buttons, and places a StockKeyboard inside an action frame.
 * Clicks, keyboard keys, text edits and touches are all forwarded to one QuickOrderCallback, which
 * holds the order logic. The view itself only keeps the percent-button selection in sync and sets
 * colors and texts. setQuickOrderCallback must be called before the panel receives any touch,
 * click, key or text change, because those paths use the callback without a null check.
 */
package com.selroza.trade.quickorder.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.keyboard.StockKeyboard;

/**
 * The constructors build the whole view tree at once, so every child field is bound by the time a
 * constructor returns.
 */
public class QuickOrderView extends LinearLayout implements View.OnClickListener {

    private ImageView closeImage;
    private ImageView logoImage;
    private TextView titleText;
    private ImageView arrowImage;
    private ImageView maxImage;
    private TextView changeRangeText;

    private TextView upLimitText;
    private TextView downLimitText;

    private TextView allButton;
    private TextView halfButton;
    private TextView thirdButton;
    private TextView quarterButton;

    private LinearLayout priceLayout;
    private LinearLayout amountLayout;

    private EditText priceEdit;
    private EditText amountEdit;

    private ImageButton pricePlusButton;
    private ImageButton priceMinusButton;
    private ImageButton amountPlusButton;
    private ImageButton amountMinusButton;

    private TextView chargeText;
    private ImageView chargeImage;
    private TextView goButton;

    private ViewGroup moneyTipPopup;
    private TextView topTipText;

    /**
     * Receives every forwarded action. It is null until setQuickOrderCallback is called.
     */
    private QuickOrderCallback callback;

    /**
     * Created in initKeyboard, and its view is hosted inside the action frame. Both
     * isTouchInsideInputs and KeyListener read its current state.
     */
    private StockKeyboard keyboard;

    public QuickOrderView(Context context) {
        super(context);
        initViews();
    }

    public QuickOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuickOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs for every touch event before normal dispatch, including down, move and up. On each
     * event the callback is told whether the keyboard may be used, so the callback sees the flag
     * before any child handles the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchInsideInputs(ev)) {
            callback.setKeyboardAllowed(true);
        } else {
            callback.setKeyboardAllowed(false);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setQuickOrderCallback(QuickOrderCallback callback) {
        this.callback = callback;
    }

    /**
     * The text color is chosen from upDownRange parsed as a double, and this happens even when
     * that string is empty. An empty upDownRange shows the placeholder whatever changeRange holds.
     * Otherwise, for example changeRange "0.12" and upDownRange "1.5", the text becomes "0.12",
     * two spaces, then NumberUtils.formatDouble(1.5).
     */
    public void setChangeRange(String changeRange, String upDownRange) {

        double range = NumberUtils.parseDouble(upDownRange);
        MarketUtils.setChangeColor(getContext(), changeRangeText, range);

        if (TextUtils.isEmpty(upDownRange)) {
            changeRangeText.setText("--  --");
        } else {
            String change = TextUtils.isEmpty(changeRange) ? "--" : changeRange;
            String updown = NumberUtils.formatDouble(range);
            changeRangeText.setText(change + "  " + updown);
        }
    }

    /**
     * Gives the callback side direct access to the amount field, for example to write a computed
     * quantity into it.
     */
    public EditText getAmountEdit() {
        return amountEdit;
    }

    /**
     * Returns the raw field text, which may be empty. Parsing is left to the caller.
     */
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    public String getAmount() {
        return amountEdit.getText().toString();
    }

    /**
     * Clears all four percent buttons and then selects only the one given, so at most one stays
     * selected. Passing null clears them all. Both the click path and the keyboard key path go
     * through here, so the two stay consistent.
     */
    public void selectPercentButton(View button) {
        allButton.setSelected(false);
        halfButton.setSelected(false);
        thirdButton.setSelected(false);
        quarterButton.setSelected(false);

        if (button != null) {
            button.setSelected(true);
        }
    }

    /**
     * When allowed is false, all four plus/minus buttons get the same tint. When it is true,
     * nothing is changed, so an earlier tint stays in place.
     */
    private void setPlusMinusColor(boolean allowed) {
        if (!allowed) {
            setImageButtonTint(priceMinusButton);
            setImageButtonTint(pricePlusButton);
            setImageButtonTint(amountMinusButton);
            setImageButtonTint(amountPlusButton);
        }
    }

    /**
     * mutate() gives this button its own drawable state, so the tint does not spread to other
     * views sharing the same drawable. DrawableCompat.wrap lets setTintList work on older platform
     * versions.
     */
    private void setImageButtonTint(ImageButton imageButton) {
        Drawable drawable = DrawableCompat.wrap(imageButton.getDrawable().mutate());
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#ff089fe6")));
        imageButton.setImageDrawable(drawable);
    }

    /**
     * The arrow check is a separate if, so an arrow click is also tested against the chain below
     * and matches nothing there. The price buttons hand priceEdit to the callback, while the
     * amount buttons pass no view.
     */
    @Override
    public void onClick(View v) {

        if (AppResources.IdRes.arrow_iv == v.getId()) {
            callback.onArrowClick();
        }

        if (AppResources.IdRes.close_iv == v.getId()) {

            callback.onCloseClick();

        } else if (AppResources.IdRes.max_iv == v.getId()) {

            callback.onMaxClick();

        } else if (AppResources.IdRes.priceMinusIv == v.getId()) {

            callback.onPriceMinus(priceEdit);

        } else if (AppResources.IdRes.pricePlusIv == v.getId()) {

            callback.onPricePlus(priceEdit);

        } else if (AppResources.IdRes.amountMinusIv == v.getId()) {

            callback.onAmountMinus();

        } else if (AppResources.IdRes.amountPlusIv == v.getId()) {

            callback.onAmountPlus();

        }
        else if (AppResources.IdRes.allText == v.getId()) {

            // Percent buttons map to indices 1 to 4: all, half, third and quarter. The keyboard
            // keys -11 to -14 use the same mapping.
            selectPercentButton(v);
            callback.onPercentSelected(1);

        } else if (AppResources.IdRes.halfText == v.getId()) {

            selectPercentButton(v);
            callback.onPercentSelected(2);
        } else if (AppResources.IdRes.thirdText == v.getId()) {

            selectPercentButton(v);
            callback.onPercentSelected(3);
        } else if (AppResources.IdRes.quarterText == v.getId()) {

            selectPercentButton(v);
            callback.onPercentSelected(4);
        }
        else if (AppResources.IdRes.charge_iv == v.getId()) {
            callback.onChargeClick();
        } else if (AppResources.IdRes.go_btn == v.getId()) {
            callback.onGoClick();
        }

    }


    /**
     * Order matters here. The layout must be inflated before any findViewById call. initKeyboard
     * must run after priceEdit and amountEdit are bound, since it registers them. The text
     * watchers are attached before the init texts below, but those init steps only set the range
     * text and a hint, so no watcher fires during construction.
     */
    private void initViews() {

        inflate(getContext(), AppResources.LayoutRes.layout_quick_order, this);

        closeImage = (ImageView) findViewById(AppResources.IdRes.close_iv);
        logoImage = (ImageView) findViewById(AppResources.IdRes.logo_iv);
        titleText = (TextView) findViewById(AppResources.IdRes.title_tv);
        arrowImage = (ImageView) findViewById(AppResources.IdRes.arrow_iv);
        maxImage = (ImageView) findViewById(AppResources.IdRes.max_iv);
        changeRangeText = (TextView) findViewById(AppResources.IdRes.current_changerange);

        priceLayout = (LinearLayout) findViewById(AppResources.IdRes.price_ll);
        amountLayout = (LinearLayout) findViewById(AppResources.IdRes.amount_ll);

        priceEdit = (EditText) findViewById(AppResources.IdRes.priceEdit);
        amountEdit = (EditText) findViewById(AppResources.IdRes.amountEdit);

        priceMinusButton = (ImageButton) findViewById(AppResources.IdRes.priceMinusIv);
        pricePlusButton = (ImageButton) findViewById(AppResources.IdRes.pricePlusIv);
        amountMinusButton = (ImageButton) findViewById(AppResources.IdRes.amountMinusIv);
        amountPlusButton = (ImageButton) findViewById(AppResources.IdRes.amountPlusIv);

        upLimitText = (TextView) findViewById(AppResources.IdRes.upLimitText);
        downLimitText = (TextView) findViewById(AppResources.IdRes.downLimitText);

        allButton = (TextView) findViewById(AppResources.IdRes.allText);
        halfButton = (TextView) findViewById(AppResources.IdRes.halfText);
        thirdButton = (TextView) findViewById(AppResources.IdRes.thirdText);
        quarterButton = (TextView) findViewById(AppResources.IdRes.quarterText);

        chargeText = (TextView) findViewById(AppResources.IdRes.charge_tv);
        chargeImage = (ImageView) findViewById(AppResources.IdRes.charge_iv);

        goButton = (TextView) findViewById(AppResources.IdRes.go_btn);

        moneyTipPopup = (ViewGroup) findViewById(AppResources.IdRes.money_tip_pop);
        // topTipText is looked up inside the tip popup, not across the whole panel.
        topTipText = (TextView) moneyTipPopup.findViewById(AppResources.IdRes.top_tip_tv);

        FrameLayout actionFrame = (FrameLayout) findViewById(AppResources.IdRes.action_fl);
        initKeyboard();
        // The keyboard is created in code rather than inflated, and its view is added to the
        // action frame here.
        actionFrame.addView(keyboard.getKeyboardView());

        amountEdit.addTextChangedListener(new AmountWatcher());
        priceEdit.addTextChangedListener(new PriceWatcher());

        arrowImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        maxImage.setOnClickListener(this);

        priceMinusButton.setOnClickListener(this);
        pricePlusButton.setOnClickListener(this);
        amountMinusButton.setOnClickListener(this);
        amountPlusButton.setOnClickListener(this);

        priceMinusButton.setOnClickListener(this);
        pricePlusButton.setOnClickListener(this);
        amountMinusButton.setOnClickListener(this);
        amountPlusButton.setOnClickListener(this);

        allButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        quarterButton.setOnClickListener(this);

        chargeImage.setOnClickListener(this);
        goButton.setOnClickListener(this);

        //init
        setChangeRange("", "");

        // The starting hint shows the available-assets string formatted with 0, until the callback
        // sets a real hint.
        String amountHintInit = NumberUtils.formatString(getContext(), getResources().getString(AppResources.TradeStrings.trans_available_assets), new Object[]{0});
        amountEdit.setHint(amountHintInit);

        // The up-limit text gets the color for a positive change (1) and the down-limit text the
        // color for a negative change (-1), and these colors are fixed from here on.
        MarketUtils.setChangeColor(getContext(), upLimitText, 1);
        MarketUtils.setChangeColor(getContext(), downLimitText, -1);

    }

    /**
     * Returns true when the touch is inside the amount row. It also returns true when the touch is
     * inside the keyboard while the keyboard is in type 3, the type registered for amountEdit.
     * Touches on the price row, or on the keyboard in price mode (type 1), give false.
     */
    private boolean isTouchInsideInputs(MotionEvent event) {
        boolean amountLayoutInside = isTouchInside(amountLayout, event);
        boolean keyboardInside = isTouchInside(keyboard.getKeyboardView(), event);
        int mode = keyboard.getCurrentKeyboardType();
        return amountLayoutInside || (keyboardInside && 3 == mode);
    }

    /**
     * A view that is GONE never counts as touched, but an INVISIBLE one still does.
     */
    private boolean isTouchInside(View view, MotionEvent event) {

        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }

        //当前视图坐标
        int[] location = new int[]{
                0, 0
        };
        view.getLocationInWindow(location);
        // The event coordinates in dispatchTouchEvent are relative to this panel, so the child's
        // window position is shifted by the panel's own window position. For example, a child at
        // window (100, 500) in a panel at (0, 400), with width 200 and height 50, maps to x from
        // 100 to 300 and y from 100 to 150.
        int[] origin = new int[]{
                0, 0
        };
        getLocationInWindow(origin);
        int left = location[0] - origin[0];
        int top = location[1] - origin[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        // The comparisons are strict, so a touch exactly on an edge counts as outside.
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * priceEdit is registered with keyboard type 1 and amountEdit with type 3. Type 3 is what
     * isTouchInsideInputs and the "next" key rely on.
     */
    public void initKeyboard() {

        //开启专用键盘
        keyboard = new StockKeyboard(getContext());
        keyboard.setOnDoneListener(new DoneListener());
        keyboard.setOnKeyListener(new KeyListener());
        //初始化键盘使用的EditText
        keyboard.registerEditText(priceEdit, 1);
        keyboard.registerEditText(amountEdit, 3);
    }

    /**
     * Ignores the key code and the focused field, and just tells the callback that input is
     * finished.
     */
    class DoneListener implements StockKeyboard.OnDoneListener {
        @Override
        public void onDone(int key, EditText focusEditText) {
            callback.onKeyboardDone();
        }
    }

    /**
     * Handles only the listed codes and ignores any other key. The "next" key only acts when the
     * price field has focus: it moves focus to the amount field and switches the keyboard to type
     * 3. Key -4 does the same as the go button. Keys -11 to -14 mirror the percent buttons,
     * including their selection state.
     */
    class KeyListener implements StockKeyboard.OnKeyListener {
        @Override
        public void onKey(int key, EditText focusEditText) {
            switch (key) {
                case -6: //next
                    if (priceEdit == focusEditText) {
                        amountEdit.requestFocus();
                        keyboard.showKeyboard(amountEdit, 3);
                    }
                    break;
                case -4:
                    callback.onGoClick();
                    break;
                case -11: //all
                    selectPercentButton(allButton);
                    callback.onPercentSelected(1);
                    break;
                case -12: //half
                    selectPercentButton(halfButton);
                    callback.onPercentSelected(2);
                    break;
                case -13: //third
                    selectPercentButton(thirdButton);
                    callback.onPercentSelected(3);
                    break;
                case -14: //quarter
                    selectPercentButton(quarterButton);
                    callback.onPercentSelected(4);
                    break;
            }

        }
    }


    /**
     * Fires on every change to amountEdit, including text the callback writes itself. A callback
     * that rewrites amountEdit inside onAmountChanged is therefore called again, and it must stop
     * that loop on its own. A null sequence is passed on as an empty string.
     */
    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s == null ? "" : s.toString();
            callback.onAmountChanged(amountEdit, input);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Passes no text to the callback, which reads the new value through getPrice.
     */
    private class PriceWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            callback.onPriceChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Implemented by the owner of the panel. Each method is called on the UI thread from a touch,
     * click, key or text event.
     */
    public interface QuickOrderCallback {

        public void onArrowClick();

        public void onAmountChanged(View view, String input);

        public void onPriceChanged();

        /**
         * Called on every touch event with the result of isTouchInsideInputs.
         */
        public void setKeyboardAllowed(boolean allowed);

        public void onMaxClick();

        public void onKeyboardDone();

        public void onCloseClick();

        public void onPricePlus(EditText viewById);

        public void onPriceMinus(EditText priceEdit);

        public void onAmountMinus();

        public void onAmountPlus();

        /**
         * Receives 1 to 4 for all, half, third and quarter, from either a button click or a
         * keyboard key.
         */
        public void onPercentSelected(int index);

        public void onChargeClick();

        public void onGoClick();


    }

}
