/*
 * Response bean for an account-opening status query, whose data is a list of DataBean records.
 * Each record holds account, address-proof and identity review results, each as a status, a reason
 * text and a reason code, together with dealer details, a pin, a phone number and a money-in
 * value. Every field is a String and every accessor reads or writes it without conversion, so null
 * fields stay null and status flags must be compared as text.
 */
package com.selroza.account.bean.usbean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USInquireOpenAccountStatusBean extends BaseBean {


    /**
     * A list rather than a single object, so one response can carry several records; callers need
     * to handle it being null or empty before indexing.
     */
    public List<DataBean> data;

    /**
     * Non-static inner class, so each record is bound to an enclosing
     * USInquireOpenAccountStatusBean instance.
     */
    public class DataBean {

        /**
         * Field meanings are documented on the matching getters below; no field has a default
         * beyond null.
         */
        private String accountApprovedWhen;
        /**
         * Reason text and reason ID come in pairs for the account, address-proof and identity
         * reviews, each next to its status field.
         */
        private String accountReason;
        private String accountReasonID;
        private String accountStatus;
        private String addressProofReason;
        private String addressProofReasonID;
        private String addressProofStatus;
        private String dealer;
        private String dealerLogo;
        private String dealerName;
        private String dealerTel;
        private String idReason;
        private String idReasonID;
        private String idStatus;
        /**
         * Kept as a String even though it is labelled as an amount, so any arithmetic needs an
         * explicit parse.
         */
        private String moneyIn;
        private String pin;
        private String tel;

        /** 激活日期 */
        public String getAccountApprovedWhen() {
            return accountApprovedWhen;
        }

        /** 账户审核拒绝原因 */
        public String getAccountReason() {
            return accountReason;
        }

        /** 账户审核拒绝原因码 */
        public String getAccountReasonID() {
            return accountReasonID;
        }

        /** 账户是否激活 */
        public String getAccountStatus() {
            return accountStatus;
        }

        /** 地址审核拒绝原因 */
        public String getAddressProofReason() {
            return addressProofReason;
        }

        /** 地址审核拒绝原因码 */
        public String getAddressProofReasonID() {
            return addressProofReasonID;
        }

        /** 地址是否审核通过 */
        public String getAddressProofStatus() {
            return addressProofStatus;
        }

        /** 经纪商编号 */
        public String getDealer() {
            return dealer;
        }

        /** 经纪商Logo */
        public String getDealerLogo() {
            return dealerLogo;
        }

        /** 经纪商名称 */
        public String getDealerName() {
            return dealerName;
        }

        public String getDealerTel() {
            return dealerTel;
        }

        /** 身份证审核拒绝原因 */
        public String getIdReason() {
            return idReason;
        }

        /** 身份证审核拒绝原因码 */
        public String getIdReasonID() {
            return idReasonID;
        }

        /** 身份证是否审核通过 */
        public String getIdStatus() {
            return idStatus;
        }

        /** 转入金额 */
        public String getMoneyIn() {
            return moneyIn;
        }

        /** 客户编号 */
        public String getPin() {
            return pin;
        }

        public String getTel() {
            return tel;
        }


        /**
         * Setters assign the value as given, null included; unlike USGetSignAgreementBean, no
         * getter here substitutes an empty string.
         */
        public void setAccountApprovedWhen(String accountApprovedWhen) {
            this.accountApprovedWhen = accountApprovedWhen;
        }

        public void setAccountReason(String accountReason) {
            this.accountReason = accountReason;
        }

        public void setAccountReasonID(String accountReasonID) {
            this.accountReasonID = accountReasonID;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setAddressProofReason(String addressProofReason) {
            this.addressProofReason = addressProofReason;
        }

        public void setAddressProofReasonID(String addressProofReasonID) {
            this.addressProofReasonID = addressProofReasonID;
        }

        public void setAddressProofStatus(String addressProofStatus) {
            this.addressProofStatus = addressProofStatus;
        }

        public void setDealer(String dealer) {
            this.dealer = dealer;
        }

        public void setDealerLogo(String dealerLogo) {
            this.dealerLogo = dealerLogo;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public void setDealerTel(String dealerTel) {
            this.dealerTel = dealerTel;
        }

        public void setIdReason(String idReason) {
            this.idReason = idReason;
        }

        public void setIdReasonID(String idReasonID) {
            this.idReasonID = idReasonID;
        }

        public void setIdStatus(String idStatus) {
            this.idStatus = idStatus;
        }

        public void setMoneyIn(String moneyIn) {
            this.moneyIn = moneyIn;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
