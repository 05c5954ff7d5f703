/*
 * Lets the user move money between two accounts of the current brokerage. Both arrow buttons open
 * one shared AccountSelector, and selectingSide decides whether the picked item fills the outgoing
 * or the incoming field. The go button checks the displayed fields and the amount. It then either
 * asks for a six-digit password or transfers at once, depending on the incoming item's
 * usePwdWhenTransfer flag. transfer() encrypts the account numbers and the password, replaces any
 * running TransferTask, and on failure code "10001" hands off to TradeTimeoutDelegate, whose login
 * callback reruns the same transfer.
 */
package com.selroza.trade.hs.multiaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.jd.jr.stock.common.widget.CustomDialog;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean.Item;
import com.selroza.trade.hs.multiaccount.task.TransferTask;
import com.selroza.trade.hs.ui.view.InputPwdView;
import com.selroza.trade.hs.ui.view.PwdValidTimeListView;
import com.selroza.trade.util.TradeDialogUtil;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;

public class MultiAccountTransferActivity extends BaseActivity {
    /**
     * Values of selectingSide that tell the shared selector callback which field to fill.
     */
    static final int SELECTING_OUT_ACCOUNT = 0;
    static final int SELECTING_IN_ACCOUNT = 1;

    private AccountSelector accountSelector;
    /**
     * Stays -1 until an arrow is tapped, and while it is -1 a selected item updates neither side.
     */
    private int selectingSide = -1;

    private TextView outAccountText;
    private ImageButton outArrowButton;
    private TextView inAccountText;
    private ImageButton inArrowButton;
    private ClearEditText moneyEditText;

    /**
     * Built in showPwdDialog and set back to null by dismissPwdDialog, so each request after a
     * dismissal builds a fresh dialog.
     */
    private CustomDialog pwdDialog;

    /**
     * Each side's item is set in the same step as its label, and transfer() reads the account
     * numbers and the currency from these items.
     */
    private Item outAccountItem;
    private Item inAccountItem;

    /**
     * The latest task, kept so that a new transfer can cancel one that is still running.
     */
    private TransferTask transferTask;
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_account_transfer);
        initViews();

        // Created here because onFailure and onDestroy both call it.
        timeoutDelegate = new TradeTimeoutDelegate();

        accountSelector = new AccountSelector(this, new AccountSelector.AccountSelectListener() {
            @Override
            public void onAccountsLoaded(TradeMultiAccountListBean bean) {
            }

            @Override
            public void onAccountSelected(boolean fromDialog, Item item) {
                if (item != null) {
                    // The label joins the bank name and the external account, skipping empty
                    // parts, and then adds a suffix chosen by whether mainFlag is "1".
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(item.bankName))
                        sb.append(item.bankName);
                    if (!TextUtils.isEmpty(item.extAcc))
                        sb.append(item.extAcc);
                    sb.append("1".equals(item.mainFlag) ? "（主账户）" : "（子账户）");

                    // The same listener serves both arrows, so selectingSide, set just before the
                    // selector opens, routes the item to one side.
                    if (selectingSide == SELECTING_OUT_ACCOUNT) {
                        outAccountItem = item;
                        outAccountText.setText(sb.toString());
                    } else if (SELECTING_IN_ACCOUNT == selectingSide) {
                        inAccountItem = item;
                        inAccountText.setText(sb.toString());
                    }
                }
            }
        });

        // Loads once at creation with combine set to false, and does nothing if no brokerage data
        // exists.
        loadAccounts(false);
    }

    @Override
    public void onDestroy() {
        // Cancels the delegate's pending work before the activity is torn down.
        timeoutDelegate.cancelAll();
        super.onDestroy();
    }

    // Loads the account list of the current brokerage
    private void loadAccounts(boolean combine) {
        TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(this);
        // With no brokerage data nothing loads, the labels stay empty, and validateTransfer then
        // blocks the transfer.
        if (brokerageData != null) {
            String bid = brokerageData.code;
            // The brokerage account is DES-encrypted before it is passed to the selector, as
            // transfer() also does.
            String sac = DesUtils.encrypt(brokerageData.account);

            accountSelector.loadAccounts(combine, bid, sac, "");
        }
    }

    // Sets up the title bar, the views and their click listeners
    private void initViews() {
        // 标题栏
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.trade_multi_account_transfer), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        outAccountText = (TextView) findViewById(R.id.out_account_tv);
        outArrowButton = (ImageButton) findViewById(R.id.out_arrow_iv);
        inAccountText = (TextView) findViewById(R.id.in_account_tv);
        inArrowButton = (ImageButton) findViewById(R.id.in_arrow_iv);
        moneyEditText = (ClearEditText) findViewById(R.id.money_cet);
        Button goButton = (Button) findViewById(R.id.go_btn);

        outArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the selector opens, because the selection callback reads it
                // to pick the field.
                selectingSide = SELECTING_OUT_ACCOUNT;
                accountSelector.showAccountSelector(getWindow().getDecorView());
            }
        });
        inArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectingSide = SELECTING_IN_ACCOUNT;
                accountSelector.showAccountSelector(getWindow().getDecorView());
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateTransfer()) {
                    // A flag of "1" requires the password dialog; otherwise the transfer runs with
                    // no password, so txPwd is left unencrypted and empty.
                    if ("1".equals(inAccountItem.usePwdWhenTransfer)) {
                        showPwdDialog();
                    }else{
                        transfer(true, "");
                    }
                }
            }
        });
    }

    // Validates the input; shows a notice and returns false when it is invalid
    private boolean validateTransfer() {
        // The checks run in order and only the first failure is reported. The same-account check
        // compares the displayed labels, not the items, and an amount of "0" or "-5" parses to a
        // value of zero or less and is rejected.
        boolean stayed;
        String errorMessage = "";
        if (TextUtils.isEmpty(outAccountText.getText().toString())) {
            stayed = true;
            errorMessage = "转出账户不能为空";
        } else if (TextUtils.isEmpty(inAccountText.getText().toString())) {
            stayed = true;
            errorMessage = "转入账户不能为空";
        } else if (outAccountText.getText().toString().equals(inAccountText.getText().toString())) {
            stayed = true;
            errorMessage = "转账账户不能相同";
        } else if (NumberUtils.parseDouble(moneyEditText.getText().toString()) <= 0) {
            stayed = true;
            errorMessage = "请输入转账金额";
        } else
            stayed = false;

        if (stayed) {
            DialogUtils.getInstance().showMessageDialog(this, "温馨提示", errorMessage, getString(android.R.string.ok), null);
        }
        // Returns true only when every check passed.
        return !stayed;
    }

    private void showPwdDialog() {
        // The dialog title comes from the selector's current item, so nothing is shown without
        // one.
        if (accountSelector.getSelectedItem() == null)
            return;

        // An existing dialog is reused only while it is showing, so the builder runs again after
        // any dismissal.
        if (pwdDialog == null || !pwdDialog.isShowing()) {
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.trade_timeout_dialog, null);
            final InputPwdView inputPwdView = (InputPwdView) view.findViewById(R.id.input_pwd_view);
            final PwdValidTimeListView timeListView = (PwdValidTimeListView) view.findViewById(R.id.pwd_valid_time_list_view);

            // The valid-time list is hidden, and onValidTimeClick below does nothing.
            timeListView.setVisibility(View.GONE);
            inputPwdView.setTitle(accountSelector.getSelectedItem().pwdTip);
            inputPwdView.setTip(true, getResources().getString(R.string.trade_multi_account_transfer_tip));
            inputPwdView.setOnInputPwdClickListener(new InputPwdView.InputPwdListener() {

                @Override
                public void onCloseClick() {
                    dismissPwdDialog();
                }

                @Override
                public void onValidTimeClick() {
                }
            });
            inputPwdView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // On the Done key, a trimmed entry of exactly six characters starts the
                    // transfer and anything else shows a toast. Only the Done action is reported
                    // as handled.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String pwd = v.getText().toString().trim();
                        if (pwd.length() == 6) {
                            dismissPwdDialog();
                            transfer(true, pwd);
                        } else {
                            ToastUtils.showToast(MultiAccountTransferActivity.this, "请输入完整密码");
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
            inputPwdView.setOnPasswordTextChangeListener(new PasswordTextWatcher() {
                @Override
                public void onPasswordChanged(EditText editText, Editable s) {
                    // Submits as soon as the sixth character is typed, and dismisses the dialog
                    // first so it does not stay open during the request.
                    if (s.length() == 6) {
                        dismissPwdDialog();
                        transfer(true, s.toString());
                    }

                }
            });

            dialogBuilder.setContentView(view);
            pwdDialog = dialogBuilder.create();
            // The dialog can be closed with the back key or by a touch outside it, which abandons
            // the transfer.
            pwdDialog.setCancelable(true);
            pwdDialog.setCanceledOnTouchOutside(true);
        }
        if (!pwdDialog.isShowing())
            pwdDialog.show();
    }

    private void dismissPwdDialog() {
        if (pwdDialog != null && pwdDialog.isShowing())
            pwdDialog.dismiss();
        // Cleared even when the dialog was not showing, which forces a rebuild on the next
        // showPwdDialog.
        pwdDialog = null;
    }


    private void transfer(final boolean showProgress, final String pwd) {
        TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(this);
        // Does nothing without brokerage data or an item on both sides.
        if (brokerageData != null && inAccountItem != null && outAccountItem != null) {
            final String bid = brokerageData.code;
            String fromAccount = DesUtils.encrypt(outAccountItem.account);
            String toAccount = DesUtils.encrypt(inAccountItem.account);
            String currency = outAccountItem.currency;
            // The amount is sent as the raw text in the field, not as the parsed number that
            // validateTransfer checked.
            String amount = moneyEditText.getText().toString();
            String sac = DesUtils.encrypt(brokerageData.account);

            String txPwd = "";
            if (!TextUtils.isEmpty(pwd)) {
                txPwd = DesUtils.encrypt(pwd);
            }

            // Cancels an unfinished earlier task so that only one transfer request is in flight.
            if (transferTask != null && transferTask.getStatus() != AsyncTask.Status.FINISHED) {
                transferTask.cancelTask(true);
            }

            transferTask = new TransferTask(this, showProgress, bid, fromAccount, toAccount, currency, amount, sac, txPwd) {
                @Override
                public void onSuccess(BaseBean bean) {
                    super.onSuccess(bean);

                    // On success only a notice dialog is shown; the fields keep their values.
                    TradeDialogUtil.showNoticeDialog(MultiAccountTransferActivity.this, R.mipmap.success,
                            MultiAccountTransferActivity.this.getString(R.string.trade_multi_account_transfer_success), "", "",
                            null, MultiAccountTransferActivity.this.getResources().getString(android.R.string.ok), null);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);

                    // On code "10001" the delegate is attached, and its onLogin reruns transfer
                    // with the same showProgress and pwd. The rerun reads the brokerage data, the
                    // items and the amount field again at that time.
                    if ("10001".equals(errorCode)) {
                        timeoutDelegate.attach(MultiAccountTransferActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                            @Override
                            public void onLogin() {
                                transfer(showProgress, pwd);
                            }
                        });
                    } else {
                        // Any other failure closes the delegate's time picker and shows the server
                        // message, or a fixed fallback text when the message is empty.
                        timeoutDelegate.dismissTimePicker();

                        String text = "转账失败";
                        if (!TextUtils.isEmpty(errorMsg))
                            text = errorMsg;

                        DialogUtils.getInstance().showMessageDialog(MultiAccountTransferActivity.this, "温馨提示", text, MultiAccountTransferActivity.this.getResources().getString(android.R.string.ok), null);
                    }

                }
            };
            // Nothing is sent until this call.
            transferTask.startTask();
        }
    }
}
