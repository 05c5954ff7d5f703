package com.selroza.trade.hs.multiaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.banksecurity.bean.TradeVCardBean;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank accounts (main and sub accounts) of the broker account a transfer page works on: loads
 * them (trade/hs/multiAccountList), keeps the selected one (the main account, mainFlag "1", until the
 * user picks another) and lets the user pick one from a list.
 */
public class AccountSelector {

    public interface AccountSelectListener {
        /** fromDialog: the user picked it, else the load chose it. */
        void onAccountSelected(boolean fromDialog, TradeMultiAccountListBean.Item item);

        default void onAccountsLoaded(TradeMultiAccountListBean bean) {
            onAccountListLoaded(bean);
        }

        default void onAccountListLoaded(TradeMultiAccountListBean bean) {
        }
    }

    private final Activity activity;
    private final AccountSelectListener listener;
    private final List<TradeMultiAccountListBean.Item> accounts = new ArrayList<>();
    private TradeMultiAccountListBean.Item selected;
    private TradeTask<TradeMultiAccountListBean> task;
    private AlertDialog dialog;
    private TradeVCardBean vCardBean;

    public AccountSelector(Activity activity, AccountSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAccounts(boolean showLoading, final String broker, final String account, final String currency) {
        if (task != null) task.cancelTask(true);
        task = new TradeTask<TradeMultiAccountListBean>(activity, showLoading, "trade/hs/multiAccountList", TradeMultiAccountListBean.class) {
            {
                put("broker", broker);
                put("account", account);
                put("currency", currency);
            }

            @Override
            protected void onSuccessResult(TradeMultiAccountListBean result) {
                accounts.clear();
                if (result.data != null) accounts.addAll(result.data);
                listener.onAccountsLoaded(result);
                if (selected == null || !accounts.contains(selected)) {
                    selected = null;
                    for (TradeMultiAccountListBean.Item item : accounts) {
                        if ("1".equals(item.mainFlag)) selected = item;
                    }
                    if (selected == null && !accounts.isEmpty()) selected = accounts.get(0);
                    listener.onAccountSelected(false, selected);
                }
            }

            @Override
            protected void onFailureResult(String code, String message) {
                accounts.clear();
                selected = null;
                listener.onAccountSelected(false, null);
            }
        };
        task.exec();
    }

    public TradeMultiAccountListBean.Item getSelectedItem() {
        return selected;
    }

    public boolean isMultiAccount() {
        return accounts.size() > 1;
    }

    public void showPopupWindow(View anchor) {
        showAccountSelector(anchor);
    }

    /** The accounts to pick from: bank, account and whether it is the main account. */
    public void showAccountSelector(View anchor) {
        if (accounts.isEmpty() || (dialog != null && dialog.isShowing())) return;
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            TradeMultiAccountListBean.Item item = accounts.get(i);
            names[i] = item.bankName + " " + item.account + ("1".equals(item.mainFlag) ? "（主账户）" : "（子账户）");
        }
        dialog = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                selected = accounts.get(which);
                listener.onAccountSelected(true, selected);
            }
        }).show();
    }

    /** Whether the page's bank card is a virtual one, as the transfer page loaded it. */
    public TradeVCardBean getVCardBean() {
        return vCardBean;
    }

    public void setVCardBean(TradeVCardBean vCardBean) {
        this.vCardBean = vCardBean;
    }

    /** The fund password of a sub account: none is kept here (the form's own password is sent). */
    public String getFundPassword() {
        return "";
    }

    public void release() {
        if (task != null) task.cancelTask(true);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
