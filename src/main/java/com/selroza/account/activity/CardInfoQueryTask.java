/*
 * Receives the bank lookup for a typed card number and writes the outcome into the add-card
 * activity. It sets the matched bank, its shown name and the bankMatched flag that the next-step
 * check reads.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.BankSupportBean;
import com.selroza.account.bean.QueryCardInfoByCodeBean;
import com.selroza.account.task.BankCardInfoTask;

/** The card's bank arrives: a bank the broker supports is chosen for it, else the card is refused. */
class CardInfoQueryTask extends BankCardInfoTask {
    private final AddBankCardActivity activity;

    CardInfoQueryTask(Context context, AddBankCardActivity activity, boolean showProgress, String cardNo) {
        super(context, showProgress, cardNo);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(QueryCardInfoByCodeBean result) {
        // Without data, or without the activity's bank list, nothing can be matched, so every
        // field keeps its previous value, bankMatched included.
        if (result.data == null || activity.bankList == null) {
            return;
        }
        // The channel code of the card's bank is kept in cardNumber, and that value is then used
        // as the short name to search the supported banks.
        activity.cardNumber = result.data.getChannelCode();
        BankSupportBean bank = activity.findBankByShortName(activity.cardNumber);
        activity.bankMatched = bank != null;
        if (bank != null) {
            activity.selectedBank = bank;
            activity.bankNameView.setText(bank.getBank_name());
        } else {
            ToastUtils.showToast(activity, "该券商暂不支持此银行卡");
        }
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        // A failed lookup counts as a mismatch, so the next-step check refuses the card until a
        // later lookup succeeds.
        activity.bankMatched = false;
        ToastUtils.showToast(activity, title);
    }
}
