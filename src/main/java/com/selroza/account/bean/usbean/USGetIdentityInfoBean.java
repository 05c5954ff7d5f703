/*
 * Extends BaseBean with a DataBean that records employment and affiliation details. These are four
 * int flags (isInCompany, isInGovernment, isInBourse, isUsCitizen) plus employer, company,
 * industry, job, government and country text and a dealer value. The flags are ints rather than
 * booleans. Two text values have an _CH twin. Nothing in this class ties the flags to the text
 * fields or the twins to each other.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 美股开户流程：查询客户在美国是否有雇佣关系，是否在美国证券交易所上市
 */
public class USGetIdentityInfoBean extends BaseBean {

    /**
     * Null until a DataBean is assigned; callers need to check it before reading any detail.
     */
    public DataBean data;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * USGetIdentityInfoBean.
     */
    public class DataBean {
        public DataBean() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        private String dealer;
        /**
         * Reads 0 when never set, so an absent flag and a stored 0 look the same. The meaning of
         * each number is not fixed in this class.
         */
        private int isInCompany;
        /**
         * employerName, companyNameOrCode, industry and job are kept whatever the flags hold;
         * setting a flag to 0 does not clear them.
         */
        private String employerName;
        private String companyNameOrCode;
        private String industry;
        private String job;
        private int isInGovernment;
        private String governmentName;
        private int isInBourse;
        /**
         * industry_CH and employerCountryID_CH are stored apart from industry and
         * employerCountryID, so setting one of a pair leaves the other unchanged.
         */
        private String industry_CH;
        private String employerCountryID_CH;
        private String employerCountryID;
        private int isUsCitizen;

        public String getCompanyNameOrCode() {
            return companyNameOrCode;
        }

        public String getDealer() {
            return dealer;
        }

        public String getEmployerCountryID() {
            return employerCountryID;
        }

        public String getEmployerCountryID_CH() {
            return employerCountryID_CH;
        }

        public String getEmployerName() {
            return employerName;
        }

        public String getGovernmentName() {
            return governmentName;
        }

        public String getIndustry() {
            return industry;
        }

        public String getIndustry_CH() {
            return industry_CH;
        }

        public int getIsInBourse() {
            return isInBourse;
        }

        public int getIsInCompany() {
            return isInCompany;
        }

        public int getIsInGovernment() {
            return isInGovernment;
        }

        public int getIsUsCitizen() {
            return isUsCitizen;
        }

        public String getJob() {
            return job;
        }



        public void setCompanyNameOrCode(String companyNameOrCode) {
            this.companyNameOrCode = companyNameOrCode;
        }

        public void setDealer(String dealer) {
            this.dealer = dealer;
        }

        public void setEmployerCountryID(String employerCountryID) {
            this.employerCountryID = employerCountryID;
        }

        public void setEmployerCountryID_CH(String employerCountryID_CH) {
            this.employerCountryID_CH = employerCountryID_CH;
        }

        public void setEmployerName(String employerName) {
            this.employerName = employerName;
        }

        public void setGovernmentName(String governmentName) {
            this.governmentName = governmentName;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setIndustry_CH(String industry_CH) {
            this.industry_CH = industry_CH;
        }

        public void setIsInBourse(int isInBourse) {
            this.isInBourse = isInBourse;
        }

        public void setIsInCompany(int isInCompany) {
            this.isInCompany = isInCompany;
        }

        public void setIsInGovernment(int isInGovernment) {
            this.isInGovernment = isInGovernment;
        }
        public void setIsUsCitizen(int isUsCitizen) {
            this.isUsCitizen = isUsCitizen;
        }

        public void setJob(String job) {
            this.job = job;
        }
    }

    public USGetIdentityInfoBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }
}
