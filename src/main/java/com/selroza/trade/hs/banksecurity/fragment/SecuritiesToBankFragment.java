/*
 * Reuses the parent's form and flow, changing only what differs in this direction. The constructor
 * clears the inherited bankToSecurities flag, the shown password rows follow the tdtobk flags, and
 * submitTransfer posts to its own endpoint. A submit first passes requestManager's password check,
 * then reads the brokerage data, then sends the request. On code 10001 it waits for the timeout
 * delegate's login callback and starts the whole submit again.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.utils.DesUtils;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.SecuritiesToBankBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.util.TradeTimeoutDelegate;

/**
 * 证券转银行: the transfer form of BankToSecuritiesFragment the other way, with the password rules
 * of that direction (tdtobk*), sent to trade/hs/securitiesToBank.
 */
public class SecuritiesToBankFragment extends BankToSecuritiesFragment {

    public SecuritiesToBankFragment() {
        // Set in the constructor, so the inherited flag already holds false before any lifecycle
        // method runs.
        bankToSecurities = false;
    }

    @Override
    public void showBankData(BankSecuritiesBean bankBean) {
        super.showBankData(bankBean);
        // super runs first. The two rows are set again here only when banks is present; otherwise
        // the parent's visibility stays.
        if (bankBean != null && bankBean.data != null && bankBean.data.banks != null) {
            bankLayout.setVisibility(bankBean.data.tdtobkIsextAccPwd ? View.VISIBLE : View.GONE);
            accPwdLayout.setVisibility(bankBean.data.tdtobkIsAccPwd ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void submitTransfer(final String bankAcount, final String bankNo, final String amount, final String bankPwd, final String accPwd) {
        requestManager.verify(new PasswordVerifier.VerifyCallback() {
            @Override
            public void onVerified() {
                final TradeBrokerageData broker = TradeAccountHelper.getBrokerageData(activity);
                // Without an account or a code nothing is sent and no message is shown here.
                if (broker == null || TextUtils.isEmpty(broker.account) || TextUtils.isEmpty(broker.code)) {
                    return;
                }
                new TradeTask<SecuritiesToBankBean>(activity, true, "trade/hs/securitiesToBank", SecuritiesToBankBean.class) {
                    {
                        put("capitalAcc", broker.code);
                        // The trade password kept by the transfer page's presenter goes through
                        // DesUtils.encrypt; the bank and account passwords are put as passed in.
                        put("encryptedTradePwd", DesUtils.encrypt(getTransferActivity().getTransferPresenter().tradePassword));
                        put("bankAcount", bankAcount);
                        put("amount", amount);
                        put("bankNo", bankNo);
                        put("bankPwd", bankPwd);
                        put("accPwd", accPwd);
                    }

                    @Override
                    protected void onSuccessResult(SecuritiesToBankBean result) {
                        // Success reloads the transfer page's data, clears the form, then selects
                        // the page at index 2.
                        getTransferActivity().refresh(true);
                        resetForm();
                        getTransferActivity().selectPage(2);
                    }

                    @Override
                    protected void onFailureResult(String code, String message) {
                        if ("10001".equals(code)) {
                            timeoutDelegate.attach(getTransferActivity(), new TradeTimeoutDelegate.OnLoginListener() {
                                @Override
                                public void onLogin() {
                                    // The retry calls submitTransfer itself, so the password check
                                    // runs again before the resend, with the same values.
                                    submitTransfer(bankAcount, bankNo, amount, bankPwd, accPwd);
                                }
                            });
                        } else {
                            // Any other failure clears the entered values.
                            resetForm();
                        }
                    }
                }.exec();
            }
        });
    }
}
