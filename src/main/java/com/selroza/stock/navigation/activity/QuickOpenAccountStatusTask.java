package com.selroza.stock.navigation.activity;

import android.content.Context;

import com.selroza.trade.hs.account.bean.AccountStatusBean;
import com.selroza.trade.hs.account.task.AccountStatusTask;

/**
 * The quick account-opening page's status request: per market, an open account ("2") disables its
 * open button, one being opened ("1") turns it into the way to the opening progress.
 */
public class QuickOpenAccountStatusTask extends AccountStatusTask {

    private final QuickOpenAccountActivity activity;

    public QuickOpenAccountStatusTask(Context context, QuickOpenAccountActivity activity) {
        super(context, true);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountStatusBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        activity.hsOpenEnabled = !"2".equals(bean.data.hsStatus);
        activity.usOpenEnabled = !"2".equals(bean.data.usStatus);
        activity.hsOpenButton.setText(label(bean.data.hsStatus));
        activity.usOpenButton.setText(label(bean.data.usStatus));
        activity.hsOpenButton.setTag(bean.data.hsStatus);
        activity.usOpenButton.setTag(bean.data.usStatus);
    }

    private static String label(String status) {
        if ("2".equals(status)) {
            return "已开户";
        }
        return "1".equals(status) ? "开户中" : "立即开户";
    }
}
