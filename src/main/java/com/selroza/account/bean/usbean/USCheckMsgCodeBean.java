/*
 * Extends BaseBean with a DataBean that carries a success flag, a step number, and reason texts
 * for the account, ID and address-proof checks. Each reason text has a matching reason ID. Text
 * and ID sit in separate fields that are set independently, so keeping each pair in step is up to
 * the code that fills them.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class USCheckMsgCodeBean extends BaseBean {

    public DataBean data;
    public USCheckMsgCodeBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing USCheckMsgCodeBean and
     * is created through it.
     */
    public class DataBean {
        public DataBean (){
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        private String accountReason;
        private String idReason;
        private String addressProofReason;

        private String accountReasonID;
        private String idReasonID;
        private String addressProofReasonID;
        /**
         * step defaults to 0 and success to false when never set, so an unfilled DataBean reads as
         * unsuccessful at step 0.
         */
        private int step;
        private boolean success;

        public String getAccountReason() {
            return accountReason;
        }

        public String getAccountReasonID() {
            return accountReasonID;
        }

        public String getAddressProofReason() {
            return addressProofReason;
        }

        public String getAddressProofReasonID() {
            return addressProofReasonID;
        }

        public String getIdReason() {
            return idReason;
        }

        public String getIdReasonID() {
            return idReasonID;
        }

        public int getStep() {
            return step;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setAccountReason(String accountReason) {
            this.accountReason = accountReason;
        }

        public void setAccountReasonID(String accountReasonID) {
            this.accountReasonID = accountReasonID;
        }

        public void setAddressProofReason(String addressProofReason) {
            this.addressProofReason = addressProofReason;
        }

        public void setAddressProofReasonID(String addressProofReasonID) {
            this.addressProofReasonID = addressProofReasonID;
        }

        public void setIdReason(String idReason) {
            this.idReason = idReason;
        }

        public void setIdReasonID(String idReasonID) {
            this.idReasonID = idReasonID;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
