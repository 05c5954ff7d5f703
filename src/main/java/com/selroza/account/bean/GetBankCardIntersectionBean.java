/*
 * Wraps one payload in the public data field: an inner DataBean bundling an AccountApplyBean with
 * three lists, of agreements, of banks and of securities-clearing banks. Each part is null until
 * set and is returned by reference. Callers check for null before use and see any changes made
 * through a returned list.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class GetBankCardIntersectionBean extends BaseBean {


    public DataBean data ;

    public GetBankCardIntersectionBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class, so instances need an enclosing GetBankCardIntersectionBean and are
     * created as outer.new DataBean().
     */
    public class DataBean{

        private AccountApplyBean accountApply ;
        private List<AgreementBaseBean> agreements ;
        private List<BankIntersectionBean> banks ;
        /**
         * Its element type, BankSupportBean, is the same one SupportBankListBean.data holds,
         * unlike banks, which uses BankIntersectionBean.
         */
        private List<BankSupportBean> securitiesClearingBanks ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public AccountApplyBean getAccountApply() {
            return accountApply;
        }

        public List<AgreementBaseBean> getAgreements() {
            return agreements;
        }

        public List<BankIntersectionBean> getBanks() {
            return banks;
        }

        public List<BankSupportBean> getSecuritiesClearingBanks() {
            return securitiesClearingBanks;
        }

        public void setAccountApply(AccountApplyBean accountApply) {
            this.accountApply = accountApply;
        }

        public void setAgreements(List<AgreementBaseBean> agreements) {
            this.agreements = agreements;
        }

        public void setBanks(List<BankIntersectionBean> banks) {
            this.banks = banks;
        }

        public void setSecuritiesClearingBanks(List<BankSupportBean> securitiesClearingBanks) {
            this.securitiesClearingBanks = securitiesClearingBanks;
        }
    }
}
