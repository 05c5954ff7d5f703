/*
 * A vertical header view for a US stock trade screen. It inflates one layout into itself and holds
 * an order-entry child (USTradeOperationView), a bid/ask child (USTradeBSOperationView), a go
 * button, an empty-state image and a tappable ETF item that opens an info dialog. Most public
 * methods forward to one of the two child views. The go button's click reads the shared
 * actionCallback and buy fields, which setOnActionCallback fills, so that method must run before
 * taps reach anyone. Every method first asks PatchProxy whether a patch replaces it and, if so,
 * runs that instead of its own body.
 */
package com.selroza.trade.us.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.ActionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美股交易HeaderView（操作部分和ETF入口）
 *
 */
public class USTradeHeaderView extends LinearLayout {
    /**
     * Static patch hook that each PatchProxy.isSupport call in this class is given.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private USTradeOperationView operateView;
    private USTradeBSOperationView bsOperateView;
    private TextView goButton;
    private ImageView emptyImage;
    private View divider;
    /**
     * Null until setOnActionCallback runs; the go button checks for null before calling it.
     */
    private ActionCallback actionCallback;
    /**
     * Defaults to false; setOnActionCallback and setBuy overwrite it, and the go button hands the
     * current value to the callback.
     */
    private boolean buy;

    public void setEmptyImageVisible(boolean visible) {
        // PatchProxy pattern: isSupport checks whether a patch is registered for this method's id,
        // and if so accessDispatch runs it with the same boxed arguments and the body below is
        // skipped. The boolean is boxed as a Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, this.changeQuickRedirect, false, 2955, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, this.changeQuickRedirect, false, 2955, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ImageView imageView = this.emptyImage;
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden image also gives up its layout
        // space.
        int visibility = visible ? 0 : 8;
        imageView.setVisibility(visibility);
    }

    /**
     * Each constructor calls initView, so the child views and listeners exist before any public
     * method can be called.
     */
    public USTradeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public USTradeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public USTradeHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2956, new Class[0], Void.TYPE);
            return;
        }
        // With this view passed as root, inflate attaches the layout's children here and returns
        // this view, so rootView.findViewById and findViewById search the same tree.
        View rootView = inflate(getContext(), AppResources.LayoutRes.view_us_transaction_list_header, this);
        // The header stacks its children top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        // findViewById returns null for an id missing from the layout, and every forwarding method
        // below would then fail on first use. A wrong view type fails here with a
        // ClassCastException.
        this.operateView = (USTradeOperationView) rootView.findViewById(AppResources.IdRes.trade_operate_view);
        this.bsOperateView = (USTradeBSOperationView) rootView.findViewById(AppResources.IdRes.trade_info_lv);
        this.goButton = (TextView) findViewById(AppResources.IdRes.goText);
        this.goButton.setOnClickListener(new OnClickListener() {
            // Each anonymous listener has its own patch hook, separate from the outer class's
            // static one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2952, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2952, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Passes null to operateView.selectRatio before notifying the callback. The
                // callback receives the buy flag as it stands at click time, not as it was when
                // the listener was created.
                USTradeHeaderView.this.attachView(null);
                if (USTradeHeaderView.this.actionCallback != null) {
                    USTradeHeaderView.this.actionCallback.onAction(USTradeHeaderView.this.buy);
                }
            }
        });
        this.emptyImage = (ImageView) findViewById(AppResources.IdRes.emptyImage);
        this.emptyImage.setImageResource(AppResources.DrawableRes.trade_empty_no_money_us);
        this.divider = rootView.findViewById(AppResources.IdRes.divider);
        // Runs last, after the other children are looked up, and wires only the ETF item.
        setupEtfIntro(rootView);
    }

    private void setupEtfIntro(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, this.changeQuickRedirect, false, 2957, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, this.changeQuickRedirect, false, 2957, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Pixels per dp, used to turn the fixed dp offset below into pixels for this screen.
        float density = getResources().getDisplayMetrics().density;
        TextView item3 = (TextView) rootView.findViewById(AppResources.IdRes.item3);
        item3.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.icon_etf_intro, 0);
        // Negative padding pulls the right-hand icon 17 dp back toward the text. The pixel value
        // is truncated, for example density 2.0 gives -34 px and density 1.5 gives 17 × 1.5 =
        // 25.5, cast to 25, so -25 px.
        item3.setCompoundDrawablePadding(-((int) (17.0f * density)));
        item3.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2954, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2954, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Records an analytics event before the dialog opens, so each tap is counted even
                // if the dialog is closed at once.
                StatisticsUtils.trackEvent(USTradeHeaderView.this.getContext(), "jdStock_7_201606202|3");
                // Opens an info dialog. Its title comes from the trade_error_title string, its
                // message from ConfigHelper's ETF intro text, and its single button uses the
                // platform OK label.
                DialogUtils.getInstance().showInfoDialog(USTradeHeaderView.this.getContext(), USTradeHeaderView.this.getResources().getString(AppResources.TradeStrings.trade_error_title), ConfigHelper.getEtfIntroMessage(USTradeHeaderView.this.getContext()), USTradeHeaderView.this.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2953, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2953, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            // The OK button only dismisses the dialog and triggers no other
                            // action.
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the callback and direction for the go button and passes both to each child, so the
     * three click sources report to one callback.
     */
    public void setOnActionCallback(ActionCallback actionCallback, boolean buy) {
        if (PatchProxy.isSupport(new Object[]{actionCallback, new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2958, new Class[]{ActionCallback.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionCallback, new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2958, new Class[]{ActionCallback.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.actionCallback = actionCallback;
        this.buy = buy;
        this.operateView.setOnActionCallback(actionCallback, buy);
        this.bsOperateView.setOnActionCallback(actionCallback, buy);
    }

    public void setOperateButtonBackground(Drawable background) {
        if (PatchProxy.isSupport(new Object[]{background}, this, this.changeQuickRedirect, false, 2959, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{background}, this, this.changeQuickRedirect, false, 2959, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Replaces the go button's background. switchDirection and setDirection also set it, so
        // whichever runs last decides the look.
        this.goButton.setBackgroundDrawable(background);
    }

    public void switchDirection(boolean isBuy) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isBuy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isBuy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Resets the order-entry child before the new direction's background is applied.
        this.operateView.reset();
        Drawable buyBG = null;
        if (isBuy) {
            // Picks the buy or sell selector drawable, which supplies the pressed and normal
            // states for the go button.
            buyBG = getResources().getDrawable(AppResources.SelectorRes.transaction_buy_btn_seletor);
        } else {
            buyBG = getResources().getDrawable(AppResources.SelectorRes.transaction_sell_btn_seletor);
        }
        this.goButton.setBackgroundDrawable(buyBG);
        // Sends valid=false, a net of 0 and empty strings, the same arguments setBsInfo forwards,
        // so after each switch the bid/ask child holds a not-valid, blank quote until setBsInfo is
        // called again. The method changes neither the buy field nor the button text.
        this.bsOperateView.bindQuote(false, 0.0d, "", "", "", "");
    }

    public void setBuy(boolean buy) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Updates the flag the go button reports and the order-entry child. bsOperateView keeps
        // whatever direction setOnActionCallback last gave it.
        this.buy = buy;
        this.operateView.setBuy(buy);
    }

    public String getAmount() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2962, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2962, new Class[0], String.class);
        }
        // Reads the value straight from the order-entry child; nothing is cached here.
        return this.operateView.getAmount();
    }

    public void setStockCode(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, this.changeQuickRedirect, false, 2963, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, this.changeQuickRedirect, false, 2963, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        this.operateView.setStockText(text);
    }

    public void setPrice(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, this.changeQuickRedirect, false, 2964, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, this.changeQuickRedirect, false, 2964, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        this.operateView.setPriceText(text);
    }

    public void setAmount(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, this.changeQuickRedirect, false, 2965, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, this.changeQuickRedirect, false, 2965, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        this.operateView.setAmountText(text);
    }

    public void setName(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, this.changeQuickRedirect, false, 2966, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, this.changeQuickRedirect, false, 2966, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // Forwards to the child's available-hint setter, not to a name field.
        this.operateView.setAvailableHint(text);
    }

    public void setTradeParams(String delegateVol, String total, String rate) {
        if (PatchProxy.isSupport(new Object[]{delegateVol, total, rate}, this, this.changeQuickRedirect, false, 2968, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delegateVol, total, rate}, this, this.changeQuickRedirect, false, 2968, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            // Arguments are forwarded to setQuote in the same order: delegated volume, total,
            // rate.
            this.operateView.setQuote(delegateVol, total, rate);
        }
    }

    public void attachView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, this.changeQuickRedirect, false, 2969, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, this.changeQuickRedirect, false, 2969, new Class[]{View.class}, Void.TYPE);
        } else {
            // The go button also calls this, passing null.
            this.operateView.selectRatio(view);
        }
    }

    public EditText getStockEditView() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2970, new Class[0], EditText.class)) {
            return (EditText) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2970, new Class[0], EditText.class);
        }
        // Returns the child's own EditText, so callers can attach watchers or change focus on it
        // directly.
        return this.operateView.getStockEditView();
    }

    public String getPrice() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2971, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2971, new Class[0], String.class);
        }
        return this.operateView.getPrice();
    }

    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2972, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2972, new Class[0], String.class);
        }
        return this.operateView.getName();
    }

    public void setEntrustMarket(String market) {
        if (PatchProxy.isSupport(new Object[]{market}, this, this.changeQuickRedirect, false, 2973, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{market}, this, this.changeQuickRedirect, false, 2973, new Class[]{String.class}, Void.TYPE);
        } else {
            // Forwards the market string unchanged. Any check of its value is left to the child.
            this.operateView.setEntrustMarket(market);
        }
    }

    public void setLimitText(String limitText) {
        if (PatchProxy.isSupport(new Object[]{limitText}, this, this.changeQuickRedirect, false, 2974, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{limitText}, this, this.changeQuickRedirect, false, 2974, new Class[]{String.class}, Void.TYPE);
        } else {
            // Goes to the child's setPrice, a different method from the setPriceText that setPrice
            // on this class uses.
            this.operateView.setPrice(limitText);
        }
    }

    public void clearInput() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2975, new Class[0], Void.TYPE);
        } else {
            // Forwards to the child's clearAllFocus.
            this.operateView.clearAllFocus();
        }
    }

    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 2976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 2976, new Class[0], Void.TYPE);
        } else {
            // Forwards to the child's focusStockEdit and loads nothing itself.
            this.operateView.focusStockEdit();
        }
    }

    public void setBsInfo(boolean valid, double net, String bidPrice, String bidVol, String askPrice, String askVol) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (valid ? 1 : 0)), new Double(net), bidPrice, bidVol, askPrice, askVol}, this, this.changeQuickRedirect, false, 2977, new Class[]{Boolean.TYPE, Double.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (valid ? 1 : 0)), new Double(net), bidPrice, bidVol, askPrice, askVol}, this, this.changeQuickRedirect, false, 2977, new Class[]{Boolean.TYPE, Double.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Passes all six quote values through unchanged. valid=false is the same state
        // switchDirection sets.
        this.bsOperateView.bindQuote(valid, net, bidPrice, bidVol, askPrice, askVol);
    }

    public void setDirection(boolean buy) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2978, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (buy ? 1 : 0))}, this, this.changeQuickRedirect, false, 2978, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the sell case changes the button text and background. A buy call leaves both as
        // they were, so switching from sell back to buy needs switchDirection or
        // setOperateButtonBackground.
        if (!buy) {
            this.goButton.setText(AppResources.TradeStrings.trans_immediately_sell);
            this.goButton.setBackgroundResource(AppResources.SelectorRes.transaction_sell_btn_seletor);
        }
        // The same buy flag is passed to the child's setSellMode as received.
        this.operateView.setSellMode(buy);
    }

    public void setGoBtnEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, this.changeQuickRedirect, false, 2979, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enable ? 1 : 0))}, this, this.changeQuickRedirect, false, 2979, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // A disabled button does not deliver clicks, so no callback fires while it is off.
            this.goButton.setEnabled(enable);
        }
    }
}
