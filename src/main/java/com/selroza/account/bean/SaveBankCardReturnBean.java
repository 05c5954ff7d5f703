/*
 * Wraps one AccountApplyBean inside an inner class named DateBean, held in the public data field;
 * both levels are null until set.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class SaveBankCardReturnBean extends BaseBean {


    public DateBean data ;

    public SaveBankCardReturnBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DateBean {
        /**
         * The property here is applyAccount, not the accountApply name used in
         * GetBankCardIntersectionBean, so the two are read through different accessors.
         */
        private AccountApplyBean applyAccount ;

        public DateBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public AccountApplyBean getApplyAccount() {
            return applyAccount;
        }

        public void setApplyAccount(AccountApplyBean applyAccount) {
            this.applyAccount = applyAccount;
        }
    }
}
