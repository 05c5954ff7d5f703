/*
 * Response model for the bank accounts linked to a trading account, with one Item per account
 * holding its card number, bank name, balances, logo and gradient colours, all as strings. Items
 * compare equal only by bank name plus card number. List lookups such as contains or indexOf
 * therefore match an account even when its balance or other fields differ.
 */
package com.selroza.trade.hs.multiaccount.bean;

import android.text.TextUtils;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 多账户列表
 *
 */

public class TradeMultiAccountListBean extends BaseBean {
    public List<Item> data;

    public static class Item {
        /**
         * 银行主键
         */
        public String extInst;
        /**
         * 主账户标记 Y或者N
         */
        public String mainFlag;
        /**
         * 银行卡号
         */
        public String account;
        /**
         * 银行名称
         */
        public String bankName;
        /**
         * 银行余额
         */
        public String balance;
        /**
         * 可取金额（银行可取）
         */
        public String drawAmt;
        /**
         * 密码提示信息
         */
        public String pwdTip;
        /**
         * 转账提示信息
         */
        public String usePwdWhenTransfer;
        /**
         * LOGO信息
         */
        public String logoUrl;
        /**
         * 渐变值起始色值
         */
        public String colorBegin;
        /**
         * 渐变值终止色值
         */
        public String colorEnd;
        /**
         * 账户主键
         */
        public String extAcc;
        /**
         * 币种
         */
        public String currency;

        @Override
        public boolean equals(Object obj) {
            // When a Robust patch covers this method, the patched result is returned and the
            // comparison below is skipped.
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1357, new Class[]{Object.class}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1357, new Class[]{Object.class}, boolean.class);
            }
            if (obj instanceof Item) {
                Item item = (Item) obj;
                // Equality needs this item's bankName and account to be non-empty and each equal
                // to the other item's value. For example, "X Bank"/"6222" equals another "X
                // Bank"/"6222" with a different balance. An item with an empty account equals
                // nothing, not even itself, and a null or non-Item argument gives false.
                if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(account)
                        && bankName.equals(item.bankName)
                        && account.equals(item.account)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * Robust patch hook that the framework consults before the method body runs.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
