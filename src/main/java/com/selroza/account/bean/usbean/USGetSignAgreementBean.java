/*
 * Response bean whose data object carries the strings of an account-signing agreement response:
 * agreement texts plus dealer, pin and signature values. DataBean is a non-static inner class, so
 * each instance belongs to an enclosing bean. Five getters replace null with an empty string and
 * keep it; the rest return the field as stored.
 */
package com.selroza.account.bean.usbean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class USGetSignAgreementBean extends BaseBean {

    /**
     * Stays null until something assigns it; nothing in this class creates a DataBean.
     */
    public DataBean data;

    public class DataBean {
        /** 保证金账户分析提示 */
        private String bzjzhfxts;
        /** 保证金账户开户协议 */
        private String bzjzhkhxy;
        /** 经纪商编号 */
        private String dealer;
        private String foreignFinder;
        /** 客户账户开户协议 */
        private String khzhxy;
        /** 客户编号 */
        private String pin;
        private String rule14b;
        private String scsjsyxy;
        /** 开户电子签名 */
        private String signature;
        /** W-8BEN 申明 */
        private String w8ben;
        private String zhgksm;


        /**
         * Turns a null field into "" and writes it back, so after the first call the field itself
         * is no longer null; getBzjzhkhxy, getKhzhxy, getScsjsyxy and getZhgksm do the same.
         */
        public String getBzjzhfxts() {
            if (null == bzjzhfxts) {
                bzjzhfxts = "";
            }
            return bzjzhfxts;
        }

        public String getBzjzhkhxy() {
            if (null == bzjzhkhxy) {
                bzjzhkhxy = "";
            }
            return bzjzhkhxy;
        }

        /**
         * No null substitution here: this getter, like those for foreignFinder, pin, rule14b,
         * signature and w8ben, can return null.
         */
        public String getDealer() {
            return dealer;
        }

        public String getForeignFinder() {
            return foreignFinder;
        }

        public String getKhzhxy() {
            if (null == khzhxy) {
                khzhxy = "";
            }
            return khzhxy;
        }

        public String getPin() {
            return pin;
        }

        public String getRule14b() {
            return rule14b;
        }

        public String getScsjsyxy() {
            if (null == scsjsyxy) {
                scsjsyxy = "";
            }
            return scsjsyxy;
        }

        public String getSignature() {
            return signature;
        }

        public String getW8ben() {
            return w8ben;
        }

        public String getZhgksm() {
            if (null == zhgksm) {
                zhgksm = "";
            }
            return zhgksm;
        }

        /**
         * Setters store null as given; for the five null-substituting fields the next getter call
         * turns it into "" again.
         */
        public void setBzjzhfxts(String bzjzhfxts) {
            this.bzjzhfxts = bzjzhfxts;
        }

        public void setBzjzhkhxy(String bzjzhkhxy) {
            this.bzjzhkhxy = bzjzhkhxy;
        }

        public void setDealer(String dealer) {
            this.dealer = dealer;
        }

        public void setForeignFinder(String foreignFinder) {
            this.foreignFinder = foreignFinder;
        }

        public void setKhzhxy(String khzhxy) {
            this.khzhxy = khzhxy;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setRule14b(String rule14b) {
            this.rule14b = rule14b;
        }

        public void setScsjsyxy(String scsjsyxy) {
            this.scsjsyxy = scsjsyxy;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setW8ben(String w8ben) {
            this.w8ben = w8ben;
        }

        public void setZhgksm(String zhgksm) {
            this.zhgksm = zhgksm;
        }

    }
}
