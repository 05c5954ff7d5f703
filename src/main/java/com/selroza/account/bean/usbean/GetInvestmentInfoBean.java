/*
 * Wraps a user's investment details in the inner DataBean: yearly income, total and net assets,
 * experience, target, risk tolerance and a dealer value, all kept as plain strings. No value is
 * parsed or checked here, so any numeric or coded meaning is left to the code that reads them.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 美股开户流程：获取投资简介
 */

public class GetInvestmentInfoBean extends BaseBean {

    /**
     * Null until a DataBean is assigned, so readers need to check it before calling its getters.
     */
    public DataBean data;


    public GetInvestmentInfoBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }


    /**
     * A non-static inner class, so every DataBean keeps a reference to its enclosing
     * GetInvestmentInfoBean and can only be created through one, as in outer.new DataBean().
     */
    public class DataBean {
        public DataBean() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        private String pin;
        private String allYearIncome;
        private String dealer;
        private String investmentTarget;
        private String riskTolerance;
        private String investmentExperience;
        /**
         * totalAssets and netAsset are text, so comparing or adding them needs parsing first; a
         * non-numeric value fails at that point, not when stored.
         */
        private String totalAssets;
        private String netAsset;

        public String getAllYearIncome() {
            return allYearIncome;
        }

        public String getDealer() {
            return dealer;
        }

        public String getInvestmentExperience() {
            return investmentExperience;
        }

        public String getInvestmentTarget() {
            return investmentTarget;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public String getPin() {
            return pin;
        }

        public String getRiskTolerance() {
            return riskTolerance;
        }

        public String getTotalAssets() {
            return totalAssets;
        }



        public void setAllYearIncome(String allYearIncome) {
            this.allYearIncome = allYearIncome;
        }

        public void setDealer(String dealer) {
            this.dealer = dealer;
        }

        public void setInvestmentExperience(String investmentExperience) {
            this.investmentExperience = investmentExperience;
        }

        public void setInvestmentTarget(String investmentTarget) {
            this.investmentTarget = investmentTarget;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setRiskTolerance(String riskTolerance) {
            this.riskTolerance = riskTolerance;
        }

        public void setTotalAssets(String totalAssets) {
            this.totalAssets = totalAssets;
        }
    }
}
