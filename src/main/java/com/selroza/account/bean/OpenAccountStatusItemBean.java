/*
 * Describes one account-opening record: several review stages, each with a status, a reason and a
 * reason id kept as Strings, plus account, broker and contact fields. All of these are reached
 * through paired getters and setters. Status values are text, so a failure check compares against
 * "-1" as a String, and null means the field was never set. No setter validates its input or links
 * one field to another.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

/**
 * Desc 开户状态各个步骤的状态值
 */
public class OpenAccountStatusItemBean implements Serializable {


    /**
     * accountApprovedWhen is a plain String; no date format is parsed or checked here.
     */
    private String accountApprovedWhen  ; //开户时间
    private String accountReason ;//开户失败原因
    private String accountReasonID ;//开户状态失败原因ID
    private String accountStatus  ;//开户步骤（开户审核） -1：失败 1：成功
    private String addressProofReason;//开户步骤.投资者身份（身份验证）失败原因 0=通过，其它是未通过的失败原因
    private String addressProofReasonID;//开户步骤.投资者身份（身份验证）失败原因ID
    private String addressProofStatus  ;//开户步骤（升级是否成功）   -1:失败 0-已执行 1：成功
    /**
     * accountType is the only int field and starts at 0, so an object whose setter never ran
     * reports 0 rather than null.
     */
    private int accountType = 0;
    private String bindingAccounts ;
    private String companyId  ;
    /**
     * cuacct_code and cust_code, like the other snake_case fields, give accessor names with
     * underscores, such as getCust_code.
     */
    private String cuacct_code  ;
    private String cust_code ;
    /**
     * dealer holds a whole BrokerItemBean, whereas defaultBroker holds only a String; nothing here
     * keeps the two consistent.
     */
    private BrokerItemBean dealer ;
    private String defaultBroker  ;
    private String err_code ;
    private String fail_text ;
    private String idReason ;
    private String idReasonID  ; //开户步骤失败原因ID
    /**
     * Compare idStatus as text, as with the other status fields: Integer.parseInt would throw
     * NumberFormatException on a null value.
     */
    private String idStatus  ; //开户步骤（投资者身份），-1：失败 0:审核待升级 1：已升级
    private boolean isBindingAccount  ;
    private boolean isUserDefaultBroker  ;
    /**
     * mobile_tel and phoneNum are two separate String fields; this class does not copy one into
     * the other.
     */
    private String mobile_tel ;
    private String moneyIn ;

    private String phoneNum ;
    private String pin ;

    /**
     * result, err_code and fail_text are stored independently; nothing here derives one from
     * another.
     */
    private String result ;

    /**
     * Boolean.FALSE unboxes to false, so the print is skipped and every field keeps its default:
     * null, 0 or false.
     */
    public OpenAccountStatusItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAccountApprovedWhen() {
        return accountApprovedWhen;
    }

    public String getAccountReason() {
        return accountReason;
    }

    public String getAccountReasonID() {
        return accountReasonID;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAddressProofReason() {
        return addressProofReason;
    }

    public String getAddressProofReasonID() {
        return addressProofReasonID;
    }

    public String getAddressProofStatus() {
        return addressProofStatus;
    }

    public String getBindingAccounts() {
        return bindingAccounts;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCuacct_code() {
        return cuacct_code;
    }

    public String getCust_code() {
        return cust_code;
    }

    public BrokerItemBean getDealer() {
        return dealer;
    }

    public String getDefaultBroker() {
        return defaultBroker;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getFail_text() {
        return fail_text;
    }

    public String getIdReason() {
        return idReason;
    }

    public String getIdReasonID() {
        return idReasonID;
    }

    public String getIdStatus() {
        return idStatus;
    }

    /**
     * Java bean rules turn isBindingAccount() and setBindingAccount into a property named
     * bindingAccount, without the field's "is" prefix; the boolean defaults to false.
     */
    public boolean isBindingAccount() {
        return isBindingAccount;
    }

    public boolean isUserDefaultBroker() {
        return isUserDefaultBroker;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public String getMoneyIn() {
        return moneyIn;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPin() {
        return pin;
    }

    public String getResult() {
        return result;
    }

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

    public void setAccountType(int accountType) {
        this.accountType = accountType;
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

    /**
     * Sets the boolean isBindingAccount. It is distinct from setBindingAccounts, which stores the
     * String bindingAccounts, so pick the right one when mapping.
     */
    public void setBindingAccount(boolean bindingAccount) {
        isBindingAccount = bindingAccount;
    }

    public void setBindingAccounts(String bindingAccounts) {
        this.bindingAccounts = bindingAccounts;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCuacct_code(String cuacct_code) {
        this.cuacct_code = cuacct_code;
    }

    public void setCust_code(String cust_code) {
        this.cust_code = cust_code;
    }

    public void setDealer(BrokerItemBean dealer) {
        this.dealer = dealer;
    }

    public void setDefaultBroker(String defaultBroker) {
        this.defaultBroker = defaultBroker;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setFail_text(String fail_text) {
        this.fail_text = fail_text;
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

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public void setMoneyIn(String moneyIn) {
        this.moneyIn = moneyIn;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Like the binding flag, isUserDefaultBroker maps to the property userDefaultBroker through
     * isUserDefaultBroker() and this setter.
     */
    public void setUserDefaultBroker(boolean userDefaultBroker) {
        isUserDefaultBroker = userDefaultBroker;
    }
}
