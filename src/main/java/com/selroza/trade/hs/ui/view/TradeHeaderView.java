/*
 * Builds the header of a buy/sell order screen: a vertical layout holding an order-entry
 * TradeOperationView, a ten-row depth list, a fee line with a tappable icon, an action button, an
 * empty-state message with a link and an ETF intro label. initViews runs from every constructor.
 * It inflates the layout into this view, wires the click listeners and fills the depth list with
 * "--" placeholders. Much of the public API forwards to the operation view; setFiveData refills
 * the depth list from a quote bean, while setSide and setStockInfo clear it back to placeholders.
 * The side is kept in the buy field: setOnActionCallback and setBuy write it, and the action
 * button and onPageShow read it. Each method that opens with a PatchProxy.isSupport check hands
 * the call to accessDispatch when that check passes and skips its own body.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.service.AttentionService;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.trade.util.TradeTextUtil;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeHeaderView extends LinearLayout {
  /**
   * Redirect object handed to every PatchProxy guard of the outer class; each anonymous listener
   * declares its own field of this name, which hides this one inside its body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Order-entry child found in initViews; most setters and getters here forward to it, so they
   * rely on initViews having found it.
   */
  private TradeOperationView operateView;
  /**
   * Depth list of TradeInfoItemView rows; row i pairs with depthLabelIds[i] and with the i-th item
   * built in setFiveData.
   */
  private TradeInfoListView infoListView;
  private TextView chargeText;
  private ImageView chargeIcon;
  private TextView actionButton;
  private LinearLayout emptyLayout;
  private ImageView emptyImage;
  private TextView emptyText;
  /**
   * Receives charge and trade taps; it stays null until setOnActionCallback runs, and while it is
   * null both clicks do nothing.
   */
  private TradeDebtBuyActionCallback actionCallback;
  /**
   * Current side, false until setOnActionCallback or setBuy writes it; the action button reads it
   * at tap time and onPageShow restyles from it.
   */
  private boolean buy;
  // 卖五到买五的标签，按列表顺序
  private final int[] depthLabelIds =
      {
        AppResources.TradeStrings.trade_sell_5, AppResources.TradeStrings.trade_sell_4,
        AppResources.TradeStrings.trade_sell_3, AppResources.TradeStrings.trade_sell_2,
        AppResources.TradeStrings.trade_sell_1, AppResources.TradeStrings.trade_buy_1,
        AppResources.TradeStrings.trade_buy_2, AppResources.TradeStrings.trade_buy_3,
        AppResources.TradeStrings.trade_buy_4, AppResources.TradeStrings.trade_buy_5,
      };

  /**
   * Each constructor runs initViews right after super, so the child-view fields are filled before
   * any public method can be called.
   */
  public TradeHeaderView(Context context) {
    super(context);
    initViews();
  }

  public TradeHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public TradeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public void setFocusChangeListener(TradeOperationView.PriceFocusListener l) {
    // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call with the same
    // arguments and the forwarding below is skipped; booleans travel boxed as a Byte of 1 or 0.
    if (PatchProxy.isSupport(
        new Object[] {l}, this, changeQuickRedirect, false, 1576, new Class[] {TradeOperationView.PriceFocusListener.class}, void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {l}, this, changeQuickRedirect, false, 1576, new Class[] {TradeOperationView.PriceFocusListener.class}, void.class);
    } else {
      operateView.setFocusChangeListener(l);
    }
  }

  public void setPriceEditable(boolean editable) {
    if (PatchProxy.isSupport(
        new Object[] {new Byte(editable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1577, new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {new Byte(editable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1577, new Class[] {boolean.class}, void.class);
    } else {
      operateView.setPriceEditable(editable);
    }
  }

  public void setInputTypeEnable(boolean enable) {
    if (PatchProxy.isSupport(new Object[] {new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1579, new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1579, new Class[] {boolean.class}, void.class);
    } else {
      operateView.setInputTypeEnable(enable);
    }
  }

  /**
   * Only calls showThirdAmount on the operation view; unlike setSide, it leaves the depth list
   * alone and does not call the operation view's reset.
   */
  public void reset() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], void.class);
    } else {
      operateView.showThirdAmount();
    }
  }

  /**
   * Order matters: inflate first so the lookups find children, find emptyLayout before its
   * children, wire the listeners, and only then fill the depth placeholders and the ETF label,
   * which read infoListView and the inflated tree.
   */
  private void initViews() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], void.class);
      return;
    }
    // With this as the root, View.inflate attaches the layout to this view and returns this view,
    // so content and this search the same tree below.
    View content =
        View.inflate(getContext(), AppResources.LayoutRes.transaction_list_header, this);
    setOrientation(LinearLayout.VERTICAL);
    operateView =
        (TradeOperationView) content.findViewById(AppResources.IdRes.trade_operate_view);
    infoListView = (TradeInfoListView) content.findViewById(AppResources.IdRes.trade_info_lv);
    // These lookups run on this view; because content is this view, they find the same children a
    // content lookup would.
    chargeText = (TextView) findViewById(AppResources.IdRes.charge_tv);
    chargeIcon = (ImageView) findViewById(AppResources.IdRes.charge_iv);
    actionButton = (TextView) findViewById(AppResources.IdRes.goText);
    emptyLayout = (LinearLayout) findViewById(AppResources.IdRes.emptyLayout);
    // emptyImage and emptyText are looked up inside emptyLayout, so emptyLayout has to be found
    // first.
    emptyImage = (ImageView) emptyLayout.findViewById(AppResources.IdRes.emptyImage);
    emptyText = (TextView) emptyLayout.findViewById(AppResources.IdRes.emptyText);

    // Charge icon taps go to onChargeClick; the listener reads actionCallback at tap time, so a
    // callback set later still applies.
    chargeIcon.setOnClickListener(
        new OnClickListener() {
          // This listener's own redirect field, separate from the outer static one it hides.
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 1571, new Class[] {View.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 1571, new Class[] {View.class}, void.class);
            } else if (actionCallback != null) {
              actionCallback.onChargeClick();
            }
          }
        });

    // Passes the buy field as it is at tap time, so a later setBuy or setOnActionCallback changes
    // what the next tap sends.
    actionButton.setOnClickListener(
        new OnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 1572, new Class[] {View.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 1572, new Class[] {View.class}, void.class);
            } else if (actionCallback != null) {
              actionCallback.onTradeClick(buy);
            }
          }
        });

    emptyImage.setImageResource(AppResources.DrawableRes.ic_person_header_empty);
    // The empty-state message trade_no_stock gets a tappable part wherever the expert_position
    // text occurs in it.
    String noStockText = getResources().getString(AppResources.TradeStrings.trade_no_stock);
    String expertText = getResources().getString(AppResources.TradeStrings.expert_position);
    // ClickableSpan draws its text in the view's link color with an underline, so this call sets
    // the color of the link part.
    emptyText.setLinkTextColor(
        getResources().getColor(AppResources.TradeColors.common_color_pool_blue));
    SpannableString span = new SpannableString(noStockText);
    // expert_position is compiled as a regular expression, so any regex metacharacters in that
    // string act as pattern syntax rather than literal text.
    Pattern pattern = Pattern.compile(expertText);
    Matcher matcher = pattern.matcher(noStockText);
    // Only the first match becomes a link; with no match the message is shown as plain text and
    // the movement method is left unset.
    if (matcher.find()) {
      // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the match join the link, while
      // text inserted at its end stays outside.
      span.setSpan(
          new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
              if (PatchProxy.isSupport(new Object[] {widget}, this, changeQuickRedirect, false, 1573, new Class[] {View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[] {widget}, this, changeQuickRedirect, false, 1573, new Class[] {View.class}, void.class);
              } else {
                // Tapping the link opens the expert position page through AttentionService and
                // then records a statistics event.
                AttentionService.getInstance()
                    .openPage(getContext(), 0, AppConstants.EXPERT_POSITION_PAGE, 0);
                // 统计
                StatisticsUtils.trackEvent(getContext(), "jdStock_8_201606203|77");
              }
            }
          },
          matcher.start(),
          matcher.end(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      // A ClickableSpan receives taps only when its TextView uses LinkMovementMethod.
      emptyText.setMovementMethod(LinkMovementMethod.getInstance());
      emptyText.setLongClickable(false);
    }
    // setText runs in both cases, so the message appears whether or not a link was added.
    emptyText.setText(span);
    // Depth rows start as "--" placeholders until setFiveData supplies a quote.
    resetDepthItems();
    // Etf简介
    setupEtfIntro(content);
  }

  /**
   * An overload of View.setOnFocusChangeListener with a different parameter type, so it does not
   * replace this header's own focus listener; it only hands the listener to the operation view.
   */
  public void setOnFocusChangeListener(TradeOperationView.FocusChangeListener listener) {
    if (PatchProxy.isSupport(
        new Object[] {listener},
        this,
        changeQuickRedirect,
        false,
        1583,
        new Class[] {TradeOperationView.FocusChangeListener.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {listener},
          this,
          changeQuickRedirect,
          false,
          1583,
          new Class[] {TradeOperationView.FocusChangeListener.class},
          void.class);
    } else {
      operateView.setOnFocusChangeListener(listener);
    }
  }

  /**
   * Stores the callback and side for the charge icon and action button, and hands both to the
   * operation view as well, so the header and the form act on the same side.
   */
  public void setOnActionCallback(TradeDebtBuyActionCallback l, boolean isBuy) {
    if (PatchProxy.isSupport(
        new Object[] {l, new Byte(isBuy ? (byte) 1 : (byte) 0)},
        this,
        changeQuickRedirect,
        false,
        1584,
        new Class[] {TradeDebtBuyActionCallback.class, boolean.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {l, new Byte(isBuy ? (byte) 1 : (byte) 0)},
          this,
          changeQuickRedirect,
          false,
          1584,
          new Class[] {TradeDebtBuyActionCallback.class, boolean.class},
          void.class);
    } else {
      this.actionCallback = l;
      this.buy = isBuy;
      operateView.setOnActionCallback(l, isBuy);
    }
  }

  /**
   * Forwards only when the depth list was found; otherwise the listener is dropped.
   */
  public void setOnTradeItemClickListener(TradeInfoListView.OnTradeItemClickListener l) {
    if (PatchProxy.isSupport(
        new Object[] {l},
        this,
        changeQuickRedirect,
        false,
        1585,
        new Class[] {TradeInfoListView.OnTradeItemClickListener.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {l},
          this,
          changeQuickRedirect,
          false,
          1585,
          new Class[] {TradeInfoListView.OnTradeItemClickListener.class},
          void.class);
    } else if (infoListView != null) {
      infoListView.setOnTradeItemClickListener(l);
    }
  }

  /**
   * The background set here lasts until setSide, setStockInfo or updateSideMode swaps it for the
   * buy or sell selector.
   */
  public void setOperateButtonBackground(Drawable drawable) {
    if (PatchProxy.isSupport(
        new Object[] {drawable}, this, changeQuickRedirect, false, 1586, new Class[] {Drawable.class}, void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {drawable}, this, changeQuickRedirect, false, 1586, new Class[] {Drawable.class}, void.class);
    } else {
      actionButton.setBackgroundDrawable(drawable);
    }
  }

  /**
   * Puts every depth row back to its label, a black price color and "--" for price and volume.
   */
  private void resetDepthItems() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1587, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1587, new Class[0], void.class);
      return;
    }
    // Walks every row the list reports; depthLabelIds has ten entries, so the list must not hold
    // more than ten rows or the label lookup goes out of bounds.
    for (int i = 0; i < infoListView.getCount(); i++) {
      TradeInfoItemView item = infoListView.getItem(i);
      item.setLable(getResources().getString(depthLabelIds[i]));
      item.setPriceColor(
          getResources().getColor(AppResources.TradeColors.common_color_black));
      item.setPrice("--");
      item.setVolumn("--");
    }
  }

  /**
   * Adds an info icon to the item3 label and makes the label open an alert with the ETF
   * introduction text from ConfigHelper.
   */
  private void setupEtfIntro(View parent) {
    if (PatchProxy.isSupport(new Object[] {parent}, this, changeQuickRedirect, false, 1588, new Class[] {View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {parent}, this, changeQuickRedirect, false, 1588, new Class[] {View.class}, void.class);
      return;
    }
    float density = getResources().getDisplayMetrics().density;
    // Looked up in the passed parent, which is the tree inflated in initViews.
    TextView item3 = (TextView) parent.findViewById(AppResources.IdRes.item3);
    item3.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.icon_etf_intro, 0);
    // A negative padding draws the icon 17dp closer to the text; at density 2.0 this gives
    // -(int)(34.0) = -34 px, and at 1.5 the cast truncates 25.5 to 25 before the sign is applied,
    // giving -25 px.
    item3.setCompoundDrawablePadding(-(int) (17f * density));
    item3.setOnClickListener(
        new OnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 1575, new Class[] {View.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 1575, new Class[] {View.class}, void.class);
              return;
            }
            // 统计
            StatisticsUtils.trackEvent(getContext(), "jdStock_7_201606202|3");
            // The dialog is built anew on each tap, with trade_error_title as its title, the ETF
            // intro as its message and the platform OK label on its single button.
            DialogUtils.getInstance()
                .showAlertDialog(
                    getContext(),
                    getResources()
                        .getString(AppResources.TradeStrings.trade_error_title),
                    ConfigHelper.getEtfIntro(getContext()),
                    getResources().getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                      public ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(
                            new Object[] {dialog, new Integer(which)},
                            this,
                            changeQuickRedirect,
                            false,
                            1574,
                            new Class[] {DialogInterface.class, int.class},
                            void.class)) {
                          PatchProxy.accessDispatch(
                              new Object[] {dialog, new Integer(which)},
                              this,
                              changeQuickRedirect,
                              false,
                              1574,
                              new Class[] {DialogInterface.class, int.class},
                              void.class);
                        } else {
                          // The OK button only closes the dialog.
                          dialog.dismiss();
                        }
                      }
                    });
          }
        });
  }

  /**
   * Clears the depth rows, resets the operation view and picks the buy or sell button selector; it
   * changes neither the button text nor the buy field, which are left to updateSideMode and
   * setBuy.
   */
  public void setSide(boolean isBuy) {
    if (PatchProxy.isSupport(new Object[] {new Byte(isBuy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1589, new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(isBuy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1589, new Class[] {boolean.class}, void.class);
      return;
    }
    resetDepthItems();
    operateView.reset();
    Drawable drawable =
        isBuy
            ? getResources().getDrawable(AppResources.SelectorRes.transaction_buy_btn_seletor)
            : getResources()
                .getDrawable(AppResources.SelectorRes.transaction_sell_btn_seletor);
    actionButton.setBackgroundDrawable(drawable);
  }

  /**
   * Works like setSide, but passes the stock code to the operation view instead of resetting it;
   * the button background follows isBuy, and the buy field is not touched.
   */
  public void setStockInfo(String stockCode, boolean isBuy) {
    if (PatchProxy.isSupport(
        new Object[] {stockCode, new Byte(isBuy ? (byte) 1 : (byte) 0)},
        this,
        changeQuickRedirect,
        false,
        1590,
        new Class[] {String.class, boolean.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {stockCode, new Byte(isBuy ? (byte) 1 : (byte) 0)},
          this,
          changeQuickRedirect,
          false,
          1590,
          new Class[] {String.class, boolean.class},
          void.class);
      return;
    }
    resetDepthItems();
    operateView.setStockCode(stockCode);
    Drawable drawable =
        isBuy
            ? getResources().getDrawable(AppResources.SelectorRes.transaction_buy_btn_seletor)
            : getResources()
                .getDrawable(AppResources.SelectorRes.transaction_sell_btn_seletor);
    actionButton.setBackgroundDrawable(drawable);
  }

  /**
   * Keeps the field and the operation view on the same side; unlike updateSideMode, it leaves the
   * button text and background as they are.
   */
  public void setBuy(boolean buy) {
    if (PatchProxy.isSupport(new Object[] {new Byte(buy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1591, new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(buy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1591, new Class[] {boolean.class}, void.class);
    } else {
      this.buy = buy;
      operateView.setBuy(buy);
    }
  }

  /**
   * Read from the operation view at call time; this header keeps no copy of the amount.
   */
  public String getAmount() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1592, new Class[0], String.class)
        ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1592, new Class[0], String.class)
        : operateView.getAmount();
  }

  public void setStockText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1593, new Class[] {CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1593, new Class[] {CharSequence.class}, void.class);
    } else {
      operateView.setStockText(text);
    }
  }

  public void setPriceText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1594, new Class[] {CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1594, new Class[] {CharSequence.class}, void.class);
    } else {
      operateView.setPriceText(text);
    }
  }

  public void setAmountText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1595, new Class[] {CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1595, new Class[] {CharSequence.class}, void.class);
    } else {
      operateView.setAmountText(text);
    }
  }

  /**
   * The text goes to the operation view's setAvailableAssets, the same target setMaxAmountText
   * uses.
   */
  public void setStockCode(String text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1596, new Class[] {String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1596, new Class[] {String.class}, void.class);
    } else {
      operateView.setAvailableAssets(text);
    }
  }

  /**
   * Forwards to setUpLimit, the same setter setCeilingPrice uses.
   */
  public void setNameText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1598, new Class[] {CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1598, new Class[] {CharSequence.class}, void.class);
    } else {
      operateView.setUpLimit(text);
    }
  }

  /**
   * Forwards to setDownLimit, the same setter setFloorPrice uses.
   */
  public void setVolumeText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1599, new Class[] {CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1599, new Class[] {CharSequence.class}, void.class);
    } else {
      operateView.setDownLimit(text);
    }
  }

  /**
   * Null or empty text shows a "--" fee and hides the icon; otherwise the text is wrapped, so
   * "5.00" becomes "手续费：5.00(参考)", and the icon is shown.
   */
  public void setFeeText(String text) {
    if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 1601, new Class[] {String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 1601, new Class[] {String.class}, void.class);
    } else if (TextUtils.isEmpty(text)) {
      chargeText.setText("手续费：--");
      // INVISIBLE keeps the icon's space, so the fee line does not shift when the icon comes back.
      chargeIcon.setVisibility(View.INVISIBLE);
    } else {
      text = "手续费："+ text +  "(参考)";
      chargeText.setText(text);
      chargeIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Restyles for a side without storing it: onPageShow passes the buy field here, while setBuy
   * stores a side without restyling.
   */
  public void updateSideMode(boolean isBuy) {
    if (PatchProxy.isSupport(new Object[] {new Byte(isBuy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1602, new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(isBuy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1602, new Class[] {boolean.class}, void.class);
      return;
    }
    // The button text and background follow the side, as the operation view's style does.
    if (!isBuy) {
      actionButton.setText(AppResources.TradeStrings.trans_immediately_sell);
      actionButton.setBackgroundResource(
          AppResources.SelectorRes.transaction_sell_btn_seletor);
    } else {
      actionButton.setText(AppResources.TradeStrings.trans_immediately_buy);
      actionButton.setBackgroundResource(
          AppResources.SelectorRes.transaction_buy_btn_seletor);
    }
    operateView.applyBuySellStyle(isBuy);
  }

  /**
   * Both strings go unchanged to the operation view's setChangeRange, the second one as its side
   * argument.
   */
  public void setPriceAndSide(String priceRange, String side) {
    if (PatchProxy.isSupport(
        new Object[] {priceRange, side},
        this,
        changeQuickRedirect,
        false,
        1603,
        new Class[] {String.class, String.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {priceRange, side},
          this,
          changeQuickRedirect,
          false,
          1603,
          new Class[] {String.class, String.class},
          void.class);
    } else {
      operateView.setChangeRange(priceRange, side);
    }
  }

  /** The order forms' quote line: the price and its change rate. */
  public void setQuote(String price, String changeRate) {
    // The change rate lands in the side parameter of setPriceAndSide, which passes it on to
    // setChangeRange.
    setPriceAndSide(price, changeRate);
  }

  /** The day's limit-up price. */
  public void setCeilingPrice(String price) {
    // Goes straight to the operation view with no PatchProxy guard; setNameText reaches the same
    // setter through one.
    operateView.setUpLimit(price);
  }

  /** The day's limit-down price. */
  public void setFloorPrice(String price) {
    operateView.setDownLimit(price);
  }

  /** The most that can be bought (or sold), shown in the amount field's hint. */
  public void setMaxAmountText(String amount) {
    // Same target as setStockCode: setAvailableAssets on the operation view.
    operateView.setAvailableAssets(amount);
  }

  public void setExtraView(View extraView) {
    if (PatchProxy.isSupport(new Object[] {extraView}, this, changeQuickRedirect, false, 1604, new Class[] {View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {extraView}, this, changeQuickRedirect, false, 1604, new Class[] {View.class}, void.class);
    } else {
      // The view goes to the operation view's selectRangeButton.
      operateView.selectRangeButton(extraView);
    }
  }

  /** The page shows again: the form takes its side (buy or sell) again. */
  public void onPageShow() {
    // Uses the stored buy field, so setBuy or setOnActionCallback must have run for the side to be
    // right; before either runs it restyles for sell.
    updateSideMode(buy);
  }

  /** The page is hidden: the keyboard goes with it. */
  public void onPageHide() {
    // Hides the keyboard through the stock input; getStockEditView returns null if the operation
    // view was not found.
    KeyboardUtils.hideSoftInput(getStockEditView());
  }

  public TradeOperationView getOperateView() {
    // Returns the field itself, with no PatchProxy guard, so callers can reach operation-view
    // methods that this header does not forward.
    return operateView;
  }

  public View getStockAreaView() {
    // The three area getters hand out the operation view's stock, price and amount sections;
    // unlike the edit-view getters below, they do not check operateView for null.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], View.class)
        ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], View.class)
        : operateView.getStockAreaView();
  }

  public View getPriceAreaView() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1606, new Class[0], View.class)
        ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1606, new Class[0], View.class)
        : operateView.getPriceAreaView();
  }

  public View getAmountAreaView() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1607, new Class[0], View.class)
        ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1607, new Class[0], View.class)
        : operateView.getAmountAreaView();
  }

  public EditText getStockEditView() {
    // The three edit-view getters return null when operateView is null, while the other forwarders
    // call it directly.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1608, new Class[0], EditText.class)
        ? (EditText) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1608, new Class[0], EditText.class)
        : operateView != null ? operateView.getStockEditView() : null;
  }

  public EditText getPriceEditView() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1609, new Class[0], EditText.class)
        ? (EditText) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1609, new Class[0], EditText.class)
        : operateView != null ? operateView.getPriceEditView() : null;
  }

  public EditText getAmountEditView() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1610, new Class[0], EditText.class)
        ? (EditText) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1610, new Class[0], EditText.class)
        : operateView != null ? operateView.getAmountEditView() : null;
  }

  public String getPrice() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], String.class)
        ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], String.class)
        : operateView.getPrice();
  }

  public String getName() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], String.class)
        ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], String.class)
        : operateView.getName();
  }

  /**
   * Fills the ten depth rows from a quote: sell levels 5 down to 1, then buy levels 1 to 5, the
   * same order as depthLabelIds. data must not be null; marketId picks the price format.
   */
  public void setFiveData(USStockDetailSummaryBean.DataBean data, String marketId) {
    if (PatchProxy.isSupport(
        new Object[] {data, marketId},
        this,
        changeQuickRedirect,
        false,
        1613,
        new Class[] {USStockDetailSummaryBean.DataBean.class, String.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {data, marketId},
          this,
          changeQuickRedirect,
          false,
          1613,
          new Class[] {USStockDetailSummaryBean.DataBean.class, String.class},
          void.class);
      return;
    }
    // Previous close: each level's price is compared with it to choose the level's color.
    double preClose = NumberUtils.toDouble(data.preClose);
    List<DepthItem> items = new ArrayList<>();
    // Resolved black, passed to getChangeColor as its color argument for every level.
    int color = getResources().getColor(android.R.color.black);

    // Each level gets its label, a formatted price, a color from price minus preClose (10.05
    // against a close of 10.00 passes +0.05) and its volume divided by 100.0, so 12345 becomes
    // 123.45 under the "0.00" pattern.
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_sell_5),
            formatPrice(marketId, data.sellPrice5),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice5) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.sellVolume5) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_sell_4),
            formatPrice(marketId, data.sellPrice4),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice4) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.sellVolume4) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_sell_3),
            formatPrice(marketId, data.sellPrice3),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice3) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.sellVolume3) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_sell_2),
            formatPrice(marketId, data.sellPrice2),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice2) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.sellVolume2) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_sell_1),
            formatPrice(marketId, data.sellPrice1),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice1) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.sellVolume1) / 100.0, "0.00")));

    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_buy_1),
            formatPrice(marketId, data.buyPrice1),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice1) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.buyVolume1) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_buy_2),
            formatPrice(marketId, data.buyPrice2),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice2) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.buyVolume2) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_buy_3),
            formatPrice(marketId, data.buyPrice3),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice3) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.buyVolume3) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_buy_4),
            formatPrice(marketId, data.buyPrice4),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice4) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.buyVolume4) / 100.0, "0.00")));
    items.add(
        new DepthItem(
            getResources().getString(AppResources.TradeStrings.trade_buy_5),
            formatPrice(marketId, data.buyPrice5),
            TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice5) - preClose, color),
            NumberUtils.format(NumberUtils.toLong(data.buyVolume5) / 100.0, "0.00")));
    // Writes item i into row i, so the list needs at least ten rows; the labels written here
    // replace the ones set by resetDepthItems.
    for (int i = 0; i < items.size(); i++) {
      DepthItem item = items.get(i);
      TradeInfoItemView itemView = infoListView.getItem(i);
      itemView.setLable(item.label);
      itemView.setPrice(item.price);
      itemView.setPriceColor(item.priceColor);
      itemView.setVolumn(item.volume);
    }
  }

  // 市场 "2" 的价格保留三位小数
  private String formatPrice(String marketCode, String price) {
    // Any marketCode other than "2", null included, goes to formatNumber, since "2".equals(null)
    // is false.
    return PatchProxy.isSupport(
        new Object[] {marketCode, price},
        this,
        changeQuickRedirect,
        false,
        1614,
        new Class[] {String.class, String.class},
        String.class)
        ? (String) PatchProxy.accessDispatch(
            new Object[] {marketCode, price},
            this,
            changeQuickRedirect,
            false,
            1614,
            new Class[] {String.class, String.class},
            String.class)
        : "2".equals(marketCode)
            ? NumberUtils.formatDecimal(price, 3, "0.000")
            : NumberUtils.formatNumber(price);
  }

  /**
   * One depth row's display values, built in setFiveData and copied into a TradeInfoItemView.
   */
  public static class DepthItem {
    public String label;
    public String price;
    /**
     * A color value as returned by getChangeColor, not a resource id; it goes straight to
     * setPriceColor.
     */
    public int priceColor;
    public String volume;

    public DepthItem(String label, String price, int priceColor, String volume) {
      this.label = label;
      this.price = price;
      this.priceColor = priceColor;
      this.volume = volume;
    }
  }
}
