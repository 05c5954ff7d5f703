/*
 * Describes one broker entry in a list. It mixes display data (a name, numbered logo and text
 * slots, a disclaimer link) with the state of an account opening for that broker (order number,
 * step, several status values, phone number and timeout). Every field is stored and returned
 * unchanged, with no validation. Because all fields are strings, ints or booleans, the
 * Serializable marker lets the whole entry be written with Java serialization.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class USBrokerItemBean implements Serializable {

    private String tradeStatus;
    private String name;
    /**
     * openOrNot, openStatus, status and tradeStatus are set independently. Nothing in this class
     * keeps them consistent, so changing one does not update the others.
     */
    private boolean openOrNot;
    private String disclaimerURL;
    private String dealerCode;
    /**
     * Held as text, not a number, so a rate needs parsing before any arithmetic.
     */
    private String commission_rate;
    private String part_business;
    /**
     * Ints default to 0 and booleans to false when never set, so an absent step or status reads
     * the same as a stored 0.
     */
    private int step;
    private String orderNo;
    private String phonenumber;
    /**
     * msg1 and msg2, str1 to str4, and logo1 to logo6 are numbered slots with no fixed meaning in
     * this class. Each has its own getter and setter, and none affects another.
     */
    private String msg1;
    private String msg2;
    /**
     * Stored as a string, so a caller treating it as a count must parse it. A malformed value only
     * fails at that parse.
     */
    private String timeoutmins;
    private int status;
    private int openStatus;
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String logo1;
    private String logo2;
    private String logo3;
    private String logo4;
    private String logo5;
    private String logo6;

    public USBrokerItemBean()
    {
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public String getCommission_rate()
    {
        return commission_rate;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    /**
     * Returned exactly as set; the value is not parsed or checked as a link here.
     */
    public String getDisclaimerURL() {
        return disclaimerURL;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getLogo3() {
        return logo3;
    }

    public String getLogo4() {
        return logo4;
    }

    public String getLogo5() {
        return logo5;
    }

    public String getLogo6() {
        return logo6;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public String getName() {
        return name;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPart_business() {
        return part_business;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }

    public String getTimeoutmins() {
        return timeoutmins;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public boolean isOpenOrNot() {
        return openOrNot;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setDisclaimerURL(String disclaimerURL) {
        this.disclaimerURL = disclaimerURL;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setLogo3(String logo3) {
        this.logo3 = logo3;
    }

    public void setLogo4(String logo4) {
        this.logo4 = logo4;
    }

    public void setLogo5(String logo5) {
        this.logo5 = logo5;
    }

    public void setLogo6(String logo6) {
        this.logo6 = logo6;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOpenOrNot(boolean openOrNot) {
        this.openOrNot = openOrNot;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPart_business(String part_business) {
        this.part_business = part_business;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public void setTimeoutmins(String timeoutmins) {
        this.timeoutmins = timeoutmins;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
