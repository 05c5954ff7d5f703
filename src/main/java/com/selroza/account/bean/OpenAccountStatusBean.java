/*
 * Wraps a payload whose DataBean holds three Strings, type, step and info, plus an
 * AccountApplyBean, each null until set.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class OpenAccountStatusBean extends BaseBean {


    public DataBean data ;

    /**
     * Construction does no work beyond the guarded print, which Boolean.FALSE skips, so data
     * starts null.
     */
    public OpenAccountStatusBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class. Its type field is text, so checks compare it with "1" or "2" as
     * strings, and a null value matches neither.
     */
    public class DataBean {
        /**
         * 	1切换开户  2继续开户
         */
        private String type ;

        /**
         * step and info are free-form Strings; nothing here restricts their values.
         */
        private String step ;

        private String info ;

        /**
         * Holds the same AccountApplyBean type the other wrappers carry; it is null when absent.
         */
        private AccountApplyBean accountApply ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getType() {
            return type;
        }

        public String getStep() {
            return step;
        }

        public String getInfo() {
            return info;
        }

        public AccountApplyBean getAccountApply() {
            return accountApply;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setAccountApply(AccountApplyBean accountApply) {
            this.accountApply = accountApply;
        }
    }
}
