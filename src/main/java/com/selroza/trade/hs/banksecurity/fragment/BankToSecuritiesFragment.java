/*
 * Runs the bank-to-brokerage transfer page inside BankSecuritiesTransferActivity. The form is
 * filled from a BankSecuritiesBean that the activity passes in, and a transfer task is submitted
 * from it. Data reaches the fragment through setBankData or showLoadError; when the view does not
 * exist yet, hasData lets initViews replay it once the view is built. The submit path goes goBtn →
 * onSubmit (checks the amount and the visible password fields) → showConfirmDialog →
 * submitTransfer, which waits for PasswordVerifier and then runs a BankToSecuritiesTask. On
 * success or failure the form is reset, the activity is refreshed, or the transfer is resubmitted
 * after a login prompt. Each method first asks PatchProxy whether a patched body should run
 * instead.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.banksecurity.helper.BankSecuritiesHelper;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.BankToSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeVCardBean;
import com.selroza.trade.hs.banksecurity.task.BankToSecuritiesTask;
import com.selroza.trade.hs.multiaccount.MultiAccountActivity;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most fields are shared between the lifecycle callbacks, the listeners and the task callbacks.
 * View fields stay null until initViews runs, and several methods use that null as the sign that
 * the view has not been built.
 */
public class BankToSecuritiesFragment extends BaseFragment {

    /**
     * Passed to every PatchProxy.isSupport check at the top of the methods. When a check reports
     * support, accessDispatch runs the patched body and the method returns without running its own
     * code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * It is never changed in this class, but it is protected and non-final, so a subclass can set
     * it. It is read only by fillConfirmView to choose the direction label in the confirmation
     * dialog.
     */
    protected boolean bankToSecurities = true;
    /**
     * Holds the bean last given to setBankData, and may be null. showBankInfo reads it to rebuild
     * the bank label. The confirm dialog reads its banks entry at the moment the user taps OK.
     */
    protected BankSecuritiesBean bankSecuritiesBean;
    /**
     * Set by setBankData and by showLoadError, even when they run before the view exists.
     * initViews checks it so that data which arrived early is still shown.
     */
    private boolean hasData = false;

    /**
     * Its visibility also acts as a flag: onSubmit asks for the bank password only while this row
     * is VISIBLE, and showBankData sets that visibility from the bean.
     */
    protected View bankLayout;
    protected TextView bankNameText;
    protected ClearEditText moneyEdit;
    protected ClearEditText bankPwdEdit;
    protected ClearEditText accPwdEdit;
    /**
     * Works like bankLayout: onSubmit requires a fund password only while this row is visible.
     */
    protected View accPwdLayout;

    /**
     * Updated by showBankInfo from the selected card. While it is true, both showBankInfo and
     * showBankData leave the tail out of the bank name label.
     */
    private boolean virtualCard;

    /**
     * Created in onCreate and released in onDestroy. submitTransfer does nothing until this
     * verifier calls back through onVerified.
     */
    protected PasswordVerifier requestManager;

    /**
     * Stays null until initViews runs, so setBankData and showLoadError can tell whether there is
     * a view to update yet.
     */
    private View transferLayout;
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView serviceTelText;

    /**
     * The one transfer request in flight. A new verified submission cancels it if it has not
     * finished, then replaces it.
     */
    BankToSecuritiesTask queryTask;
    /**
     * Created in initViews and cancelled in onDestroy. The transfer callbacks use it to close the
     * time picker and to wait for a login.
     */
    TradeTimeoutDelegate timeoutDelegate;
    private TextView changeTv;
    private TextView multiAccountTv;

    /**
     * Casts the inherited activity field. A ClassCastException is thrown if the fragment is hosted
     * by any other activity type.
     */
    public BankSecuritiesTransferActivity getTransferActivity() {
        return (BankSecuritiesTransferActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 606, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 606, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Built here, before the view exists, so the verifier is ready before any submit can
        // happen.
        requestManager = new PasswordVerifier(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 607, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 607, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bank_to_securities, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], Void.TYPE);
            return;
        }
        // The null checks let onDestroy run safely even if initViews or onCreate never completed.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        if (requestManager != null) {
            requestManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // Re-reads the card from the activity's account selector each time the page becomes
        // visible, so the label follows the account that is currently selected.
        showBankInfo(getTransferActivity().getAccountSelector().getVCardBean());
    }

    public void showBankInfo(TradeVCardBean cardBean) {
        if (PatchProxy.isSupport(new Object[]{cardBean}, this, changeQuickRedirect, false, 610, new Class[]{TradeVCardBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardBean}, this, changeQuickRedirect, false, 610, new Class[]{TradeVCardBean.class}, Void.TYPE);
            return;
        }
        // When there is no card or no card data, the label is treated as a non-virtual card and
        // shows the tail.
        if (cardBean != null && cardBean.data != null) {
            virtualCard = cardBean.data.isVirtualCard;
        } else {
            virtualCard = false;
        }

        // With bankname "X" and tail "1234" the label becomes "X (1234)", or just "X" for a
        // virtual card. If bankname is empty, the label is not changed at all, even when a tail
        // exists.
        if (bankSecuritiesBean != null && bankSecuritiesBean.data != null) {
            StringBuilder text = new StringBuilder();
            if (!android.text.TextUtils.isEmpty(bankSecuritiesBean.data.bankname)) {
                text.append(bankSecuritiesBean.data.bankname);
                if (!virtualCard && !android.text.TextUtils.isEmpty(bankSecuritiesBean.data.tail)) {
                    text.append(" (").append(bankSecuritiesBean.data.tail).append(")");
                }
                // The null check is needed because this can be called before initViews has found
                // the view.
                if (bankNameText != null) {
                    bankNameText.setText(text.toString());
                }
            }
        }
    }

    /**
     * Both links are shown together only when isBlank is true and the helper does not report the
     * switch as hidden; otherwise both are set to GONE. Before initViews the views are null, so
     * the call has no effect.
     */
    public void setChangeVisible(boolean isBlank) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBlank ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 611, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBlank ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 611, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (changeTv != null && multiAccountTv != null) {
            if (!BankSecuritiesHelper.isSwitchHidden(this.activity) && isBlank) {
                changeTv.setVisibility(View.VISIBLE);
                multiAccountTv.setVisibility(View.VISIBLE);
            } else {
                changeTv.setVisibility(View.GONE);
                multiAccountTv.setVisibility(View.GONE);
            }
        }
    }

    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 612, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 612, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every view is looked up before bindListeners runs, because the listeners dereference
        // these fields straight away, emptyImage included.
        transferLayout = view.findViewById(R.id.transferLayout);
        bankNameText = (TextView) view.findViewById(R.id.bankName);
        moneyEdit = (ClearEditText) view.findViewById(R.id.moneyEdit);
        bankPwdEdit = (ClearEditText) view.findViewById(R.id.bankPwdEdit);
        accPwdEdit = (ClearEditText) view.findViewById(R.id.accPwdEdit);
        bankLayout = view.findViewById(R.id.bankLayout);
        accPwdLayout = view.findViewById(R.id.accPwdLayout);
        serviceTelText = (TextView) view.findViewById(R.id.service_tel);
        changeTv = (TextView) view.findViewById(R.id.change_tv);
        multiAccountTv = (TextView) view.findViewById(R.id.my_multi_account_tv);

        // 空页面
        emptyLayout = view.findViewById(R.id.emptyLayout);
        emptyImage = (ImageView) view.findViewById(R.id.emptyImage);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        // The empty-state image is set up front, so the empty page looks right even before
        // showEmptyState runs.
        emptyImage.setImageResource(R.mipmap.ic_common_no_data_new);

        bindListeners(view);
        // The service line is set only when the brokerage has a non-empty name. A missing phone is
        // turned into "" so that String.format does not print "null".
        TradeBrokerageData brokerageInfo = TradeAccountHelper.getBrokerageData(activity);
        if (brokerageInfo != null) {
            String service = brokerageInfo.name;
            if (!android.text.TextUtils.isEmpty(service)) {
                String servicePhone = android.text.TextUtils.isEmpty(brokerageInfo.servicePhone) ? "" : brokerageInfo.servicePhone;
                setServicePhone(service, servicePhone);
            }
        }
        // Created here rather than in onCreate, so transfer callbacks depend on the view having
        // been built.
        timeoutDelegate = new TradeTimeoutDelegate();
        // Replays data that setBankData stored before the view existed.
        if (hasData) {
            showBankData(bankSecuritiesBean);
        }
        // Both links start hidden whatever data exists; only setChangeVisible can show them again.
        changeTv.setVisibility(View.GONE);
        multiAccountTv.setVisibility(View.GONE);
    }

    private void setServicePhone(final String serviceName, final String servicePhone) {
        if (PatchProxy.isSupport(new Object[]{serviceName, servicePhone}, this, changeQuickRedirect, false, 613, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceName, servicePhone}, this, changeQuickRedirect, false, 613, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Fills the string resource with the service name and phone. The phone's position inside
        // the formatted text is then found so that only that span becomes clickable.
        String content = String.format(activity.getResources().getString(R.string.trade_bank_secu_service_phone), serviceName, servicePhone);
        SpannableString spannableStr = new SpannableString(content);
        // With an empty phone, or a phone that does not appear in the formatted text, the text is
        // set without any link and no movement method is installed.
        if (!TextUtils.isEmpty(servicePhone)) {
            final String phone = servicePhone;
            // Pattern.quote treats characters such as '+' or '-' in the phone as literal text
            // rather than regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(phone), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            if (m.find()) {
                // Tapping the number opens a dialog that shows the phone with an ignore button and
                // a call-now button. Separate analytics events are recorded for opening the dialog
                // and for each button.
                spannableStr.setSpan(new ClickableSpan() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 592, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 592, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        DialogUtils.getInstance().showDialog(activity,
                                activity.getString(R.string.trade_service_phone),
                                phone, activity.getString(R.string.ignore),
                                new DialogInterface.OnClickListener() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 590, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 590, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        dialog.dismiss();
                                        StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|93");
                                    }
                                },
                                activity.getString(R.string.call_soon),
                                new DialogInterface.OnClickListener() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 591, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 591, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        dialog.dismiss();
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, which needs the CALL_PHONE permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL, Uri
                                                .parse("tel:" + phone));
                                        startActivity(intent);
                                        StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|92");
                                    }
                                });
                        StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|91");
                    }
                }, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
                serviceTelText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        serviceTelText.setLinkTextColor(activity.getResources().getColor(R.color.common_color_pool_blue));
        // The text is set last, after the span and link colour are in place.
        serviceTelText.setText(spannableStr);
    }

    private void bindListeners(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 614, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 614, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // When the amount field loses focus, a non-empty trimmed value is rewritten through
        // NumberUtils.formatDecimal with 2 and "0.00".
        moneyEdit.setFocusChangeListener(new ClearEditText.FocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusStateChanged(boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 597, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 597, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (!hasFocus) {
                    String money = moneyEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(money)) {
                        moneyEdit.setText(NumberUtils.formatDecimal(money, 2, "0.00"));
                    }
                }
            }
        });

        // Tapping the empty image is the retry path after showLoadError: the activity reloads its
        // data.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 598, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 598, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                getTransferActivity().refresh(true);
            }
        });
        // The confirm button only starts validation; nothing is sent until the dialog is confirmed
        // and the password verifier succeeds.
        rootView.findViewById(R.id.goBtn).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 599, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 599, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onSubmit();
            }
        });

        // Moving into either password field pads the amount first, so it is already normalised
        // when the user submits.
        bankPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 600, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 600, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    formatMoney();
                }
            }
        });
        accPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 601, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 601, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    formatMoney();
                }
            }
        });
        changeTv.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 602, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 602, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Passes this fragment's root view to the activity, which shows its account-switch
                // popup.
                getTransferActivity().showMultiAccountPopupWindow(getView());
            }
        });
        multiAccountTv.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 603, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 603, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                startActivity(new Intent(BankToSecuritiesFragment.this.activity, MultiAccountActivity.class));
            }
        });
    }

    /**
     * Reads the raw text without trimming. ".5" becomes "0.5" and "12" becomes "12.00", while
     * "12.3" and other text that already has a dot is left alone. Empty text is never touched.
     */
    private void formatMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 615, new Class[0], Void.TYPE);
            return;
        }
        String money = moneyEdit.getText().toString();
        if (!TextUtils.isEmpty(money)) {
            if (money.startsWith(".")) {
                money = 0 + money;
                moneyEdit.setText(money);
            } else if (!money.contains(".")) {
                money = money + ".00";
                moneyEdit.setText(money);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 616, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 616, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 重置表单
     */
    final void resetForm() {
        // Called by showBankData each time new data is shown, and after a transfer succeeds or
        // fails with any error code except 10001. So a fresh account or a finished transfer always
        // starts from an empty form.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Void.TYPE);
            return;
        }
        moneyEdit.setText("");
        clearPasswords();
    }

    private void clearPasswords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 618, new Class[0], Void.TYPE);
            return;
        }
        // Also called from onUserInvisible, so typed passwords do not stay in the fields while the
        // page is not shown.
        bankPwdEdit.setText("");
        accPwdEdit.setText("");
    }

    public void setBankData(BankSecuritiesBean bankBean) {
        if (PatchProxy.isSupport(new Object[]{bankBean}, this, changeQuickRedirect, false, 619, new Class[]{BankSecuritiesBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankBean}, this, changeQuickRedirect, false, 619, new Class[]{BankSecuritiesBean.class}, Void.TYPE);
            return;
        }
        // The bean is stored and the flag set before the view check, so data that arrives before
        // initViews is not lost.
        hasData = true;
        this.bankSecuritiesBean = bankBean;
        if (transferLayout != null) {
            showBankData(bankBean);
        }
    }

    public void showBankData(BankSecuritiesBean bankBean) {
        if (PatchProxy.isSupport(new Object[]{bankBean}, this, changeQuickRedirect, false, 620, new Class[]{BankSecuritiesBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankBean}, this, changeQuickRedirect, false, 620, new Class[]{BankSecuritiesBean.class}, Void.TYPE);
        } else if (bankBean == null || bankBean.data == null || bankBean.data.banks == null) {
        } else {
            emptyLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.VISIBLE);
            // Any typed amount and passwords are wiped every time bank data is shown, including
            // after a refresh.
            resetForm();
            BankSecuritiesBean.Data bankData = bankBean.data;
            StringBuilder text = new StringBuilder();
            if (!android.text.TextUtils.isEmpty(bankData.bankname)) {
                text.append(bankData.bankname);
                // Uses the same rule as showBankInfo, so it depends on virtualCard already having
                // been set by showBankInfo.
                if (!virtualCard && !android.text.TextUtils.isEmpty(bankData.tail)) {
                    text.append(" (").append(bankData.tail).append(")");
                }
                bankNameText.setText(text.toString());
            }
            if (bankLayout != null) {
                // These two flags decide which password rows appear, and therefore which passwords
                // onSubmit requires: the first controls the bank-password row, the second the
                // fund-password row.
                bankLayout.setVisibility(bankData.bktotdIsextAccPwd ? View.VISIBLE : View.GONE);
            }
            if (accPwdLayout != null) {
                accPwdLayout.setVisibility(bankData.bktotdIsAccPwd ? View.VISIBLE : View.GONE);
            }
            if (bankData.banks == null) {
            }
        }
    }

    private void showEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 621, new Class[0], Void.TYPE);
            return;
        }
        // Swaps the form for the empty page. The text is reset to the generic empty message
        // because showLoadError does not display its message.
        transferLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.ic_common_no_data_new);
        emptyText.setText(R.string.common_load_data_empty);
    }

    public void showLoadError(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 622, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 622, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Marking data as present means initViews will call showBankData later, but that call only
        // changes the screen if a bean with banks has already been stored.
        hasData = true;
        if (transferLayout != null) {
            showEmptyState();
        }
    }

    private String getValidAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 624, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 624, new Class[0], String.class);
        }
        // Returns "" after showing a toast whenever the amount cannot be used, and onSubmit treats
        // "" as a signal to stop. Empty text, or text that NumberUtils.parseDouble reads as 0 such
        // as "0" or "0.00", gets the "enter amount" message.
        String amount = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || 0 == NumberUtils.parseDouble(amount)) {
            ToastUtils.showToast(activity, "请输入转账金额");
            return "";
        }

        // Same padding as formatMoney, but applied to the trimmed value and written back to the
        // field, so the dialog and the field show the same text. For example " 50 " becomes
        // "50.00".
        if (amount.startsWith(".")) {
            amount = 0 + amount;
            moneyEdit.setText(amount);
        } else if (!amount.contains(".")) {
            amount = amount + ".00";
            moneyEdit.setText(amount);
        }

        // The padded value is parsed again; if that throws NumberFormatException, the user gets
        // the "enter a valid amount" message and "" is returned.
        try {
            NumberUtils.parseDouble(amount);
            return amount;
        } catch (NumberFormatException e) {
            ToastUtils.showToast(activity, "请输入正确的资金金额");
            return "";
        }
    }

    private String getPassword(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, 625, new Class[]{EditText.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, 625, new Class[]{EditText.class}, String.class);
        }
        // Only a password of exactly six characters is accepted; otherwise a toast chosen by which
        // field was passed is shown and "" is returned. A valid password is returned only in its
        // DesUtils.encrypt form.
        String pwd = editText.getText().toString();
        if (TextUtils.isEmpty(pwd) || pwd.length() != 6) {
            String toast = editText == bankPwdEdit ? "请输入6位数银行密码" : "请输入6位数资金密码";
            ToastUtils.showToast(activity, toast);
            return "";
        }
        return DesUtils.encrypt(pwd);
    }

    private void onSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 626, new Class[0], Void.TYPE);
            return;
        }
        // The checks run in order — amount, then bank password, then fund password — and stop at
        // the first failure, so at most one toast appears.
        String amount = getValidAmount();
        if (!TextUtils.isEmpty(amount)) {
            String bankPwd = "";
            // A password whose row is hidden is sent as "" instead of being checked.
            if (bankLayout.getVisibility() == View.VISIBLE) {
                bankPwd = getPassword(bankPwdEdit);
                if (TextUtils.isEmpty(bankPwd)) {
                    return;
                }
            }
            String fundPwd = "";
            if (accPwdLayout.getVisibility() == View.VISIBLE) {
                fundPwd = getPassword(accPwdEdit);
                if (TextUtils.isEmpty(fundPwd)) {
                    return;
                }
            }
            showConfirmDialog(amount, bankPwd, fundPwd);
        }
    }

    private void showConfirmDialog(final String amount, final String bankPwd, final String accPwd) {
        if (PatchProxy.isSupport(new Object[]{amount, bankPwd, accPwd}, this, changeQuickRedirect, false, 627, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amount, bankPwd, accPwd}, this, changeQuickRedirect, false, 627, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Inflated with a null parent because the dialog owns the view. Only the OK button has a
        // listener; cancel just closes the dialog.
        View customView = activity.getLayoutInflater().inflate(R.layout.account_bank_confirm_dialog, null);
        fillConfirmView(customView, amount);
        DialogUtils.getInstance().showViewDialog(activity, "你是否确认以下转账委托?", true, customView, getString(android.R.string.cancel), null, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 604, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 604, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();

                // The bank fields are read when OK is tapped, not when the dialog opens, so the
                // latest setBankData wins. Without a banks entry both go out as "".
                String bankAccount = "", bankNo = "";
                if (bankSecuritiesBean != null && bankSecuritiesBean.data != null && bankSecuritiesBean.data.banks != null) {
                    // The banks entry's currency and extInst values become submitTransfer's first
                    // two arguments.
                    bankAccount = bankSecuritiesBean.data.banks.currency;
                    bankNo = bankSecuritiesBean.data.banks.extInst;
                }
                submitTransfer(bankAccount, bankNo, amount, bankPwd, accPwd);
            }
        });
    }

    private void fillConfirmView(View customView, String amount) {
        if (PatchProxy.isSupport(new Object[]{customView, amount}, this, changeQuickRedirect, false, 628, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{customView, amount}, this, changeQuickRedirect, false, 628, new Class[]{View.class, String.class}, Void.TYPE);
            return;
        }
        TextView nameText = (TextView) customView.findViewById(R.id.nameText);
        TextView bankText = (TextView) customView.findViewById(R.id.bankText);
        TextView moneyText = (TextView) customView.findViewById(R.id.moneyText);

        // The bank line copies whatever bankNameText shows, so the dialog uses the same
        // virtual-card tail rule as the form.
        nameText.setText(getString(bankToSecurities ? R.string.bank_to_securities : R.string.securities_to_bank));
        bankText.setText(bankNameText.getText());
        moneyText.setText(amount);
    }

    public void submitTransfer(final String bankAcount, final String bankNo, final String amount, final String bankPwd, final String accPwd) {
        if (PatchProxy.isSupport(new Object[]{bankAcount, bankNo, amount, bankPwd, accPwd}, this, changeQuickRedirect, false, 629, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankAcount, bankNo, amount, bankPwd, accPwd}, this, changeQuickRedirect, false, 629, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Everything below runs only after the verifier calls onVerified. If the brokerage data
        // lacks an account or code, the verified callback silently does nothing.
        requestManager.verify(new PasswordVerifier.VerifyCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVerified() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Void.TYPE);
                    return;
                }
                // Cancels an unfinished earlier request so only one transfer task is active at a
                // time.
                if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                    queryTask.cancelRequest(true);
                }
                TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(activity);
                if (brokerageData != null && !TextUtils.isEmpty(brokerageData.account) && !TextUtils.isEmpty(brokerageData.code)) {
                    // The trade password from the activity's presenter and the account selector's
                    // fund password are encrypted here. bankPwd and accPwd already arrived
                    // encrypted from getPassword.
                    String tradePwd = getTransferActivity().getTransferPresenter().tradePassword;

                    String capitalAcc = brokerageData.code;
                    String encryptedTradePwd = DesUtils.encrypt(tradePwd);
                    String fundPwd = DesUtils.encrypt(getTransferActivity().getAccountSelector().getFundPassword());
                    // The brokerage code is passed as the capital account. The argument order has
                    // to match BankToSecuritiesTask's constructor exactly, since most arguments
                    // are plain Strings.
                    queryTask = new BankToSecuritiesTask(activity, true, capitalAcc, encryptedTradePwd, fundPwd, bankAcount, amount, bankNo, bankPwd, accPwd) {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(BankToSecuritiesBean data) {
                            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 594, new Class[]{BankToSecuritiesBean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 594, new Class[]{BankToSecuritiesBean.class}, Void.TYPE);
                                return;
                            }
                            // On success the activity reloads, the form is cleared, the time
                            // picker is closed and the activity switches to page 2.
                            getTransferActivity().refresh(true);
                            resetForm();
                            timeoutDelegate.dismissTimePicker();
                            getTransferActivity().selectPage(2);
                        }

                        @Override
                        public void onFailure(String errorNo, String errorInfo) {
                            if (PatchProxy.isSupport(new Object[]{errorNo, errorInfo}, this, changeQuickRedirect, false, 595, new Class[]{String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errorNo, errorInfo}, this, changeQuickRedirect, false, 595, new Class[]{String.class, String.class}, Void.TYPE);
                                return;
                            }
                            // The base class's failure handling runs before the checks on specific
                            // error codes.
                            super.onFailure(errorNo, errorInfo);
                            // For error 10001 the form is kept and the timeout delegate waits for
                            // a login. The login listener then calls submitTransfer again with the
                            // same encrypted arguments, which goes back through the password
                            // verifier.
                            if ("10001".equals(errorNo)) {
                                timeoutDelegate.attach(getTransferActivity(), new TradeTimeoutDelegate.OnLoginListener() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onLogin() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        submitTransfer(bankAcount, bankNo, amount, bankPwd, accPwd);
                                    }
                                });
                            } else if ("61111".equals(errorNo)) {
                                // Error 61111 clears the form and closes the picker without
                                // refreshing the activity. Every other code also triggers a
                                // refresh.
                                resetForm();
                                timeoutDelegate.dismissTimePicker();
                            } else {
                                resetForm();
                                timeoutDelegate.dismissTimePicker();
                                getTransferActivity().refresh(true);
                            }
                        }
                    };
                    // The task object is built inside the verified branch and starts only at exec.
                    queryTask.exec();
                }
            }
        });
    }

    @Override
    public void onUserInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Void.TYPE);
            return;
        }
        // Hides the keyboard and clears both passwords when the page is hidden, but keeps the
        // typed amount.
        super.onUserInvisible();
        KeyboardUtils.hideKeyboard(moneyEdit);
        clearPasswords();
    }
}
