/*
 * Holds one broker's stored settings as a flat record: names, logos, rates, links, phone number,
 * timing windows, and several int codes and counters. Getters and setters store and return values
 * unchanged. The exception is getOpen_type, which replaces an empty stored value with "0" in the
 * field before returning it. The six int fields read 0 until set, and the String fields read null,
 * so a 0 cannot be told apart from a value that was never supplied.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 券商保存信息
 */
public class BrokerItemBean implements Serializable {
    private String appLogo2;
    private String appLogo3;
    /**
     * Rates are stored as text, so each one must be parsed before arithmetic, and the bean keeps
     * whatever precision the sender wrote.
     */
    private String buy_rate;
    private String code;
    private String commissionRate;
    /**
     * The int fields connect_business, connect_type, remote_sys, status, timeoutmins and
     * tradeStatus default to 0, so 0 is also what an unset value looks like.
     */
    private int connect_business;
    private int connect_type;
    private String createdTime;
    private String id;
    private String logo;
    private String modifiedTime;
    private String name;
    private String openH5Url;
    private String open_rate;
    private String open_type;
    private String orderNo;
    private String phoneNumber;
    private int remote_sys;
    /**
     * Round_off is text like the rates; the bean itself does no rounding with it.
     */
    private String round_off;
    private String sell_rate;
    private String serverUrl;
    private String smalllogo;
    private int status;
    /**
     * The four stop times are separate strings with no check that a begin precedes its end;
     * comparing them needs parsing.
     */
    private String stopBeginTime;
    private String stopEndTime;
    private String stopTradeBeginTime;
    private String stopTradeEndTime;
    /**
     * A plain int stored as given; the bean applies no lower or upper limit.
     */
    private int timeoutmins;
    private int tradeStatus;

    /**
     * The guard tests Boolean.FALSE, so nothing runs and every field keeps its default.
     */
    public BrokerItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAppLogo2() {
        return appLogo2;
    }

    public String getAppLogo3() {
        return appLogo3;
    }

    public String getBuy_rate() {
        return buy_rate;
    }

    public String getCode() {
        return code;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public int getConnect_business() {
        return connect_business;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public String getOpenH5Url() {
        return openH5Url;
    }

    public String getOpen_rate() {
        return open_rate;
    }

    /**
     * Writes to the field when reading. If StringUtils.isEmpty reports the stored type as empty,
     * the field becomes "0" and "0" is returned. So after setOpen_type("") a read returns "0", and
     * the field stays "0" afterwards.
     */
    public String getOpen_type() {
        if(StringUtils.isEmpty(open_type)){
            open_type="0";
        }
        return open_type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRemote_sys() {
        return remote_sys;
    }

    public String getRound_off() {
        return round_off;
    }

    public String getSell_rate() {
        return sell_rate;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getSmalllogo() {
        return smalllogo;
    }

    public int getStatus() {
        return status;
    }

    public String getStopBeginTime() {
        return stopBeginTime;
    }

    public String getStopEndTime() {
        return stopEndTime;
    }

    public String getStopTradeBeginTime() {
        return stopTradeBeginTime;
    }

    public String getStopTradeEndTime() {
        return stopTradeEndTime;
    }

    public int getTimeoutmins() {
        return timeoutmins;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setAppLogo2(String appLogo2) {
        this.appLogo2 = appLogo2;
    }

    public void setAppLogo3(String appLogo3) {
        this.appLogo3 = appLogo3;
    }

    public void setBuy_rate(String buy_rate) {
        this.buy_rate = buy_rate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setConnect_business(int connect_business) {
        this.connect_business = connect_business;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenH5Url(String openH5Url) {
        this.openH5Url = openH5Url;
    }

    public void setOpen_rate(String open_rate) {
        this.open_rate = open_rate;
    }

    /**
     * Stores the value as given, even an empty one; the "0" fallback happens only on the next
     * getOpen_type call.
     */
    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRemote_sys(int remote_sys) {
        this.remote_sys = remote_sys;
    }

    public void setRound_off(String round_off) {
        this.round_off = round_off;
    }

    public void setSell_rate(String sell_rate) {
        this.sell_rate = sell_rate;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSmalllogo(String smalllogo) {
        this.smalllogo = smalllogo;
    }

    /**
     * Overwrites the int status with no range check, so negative or unexpected codes are kept as
     * passed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStopBeginTime(String stopBeginTime) {
        this.stopBeginTime = stopBeginTime;
    }

    public void setStopEndTime(String stopEndTime) {
        this.stopEndTime = stopEndTime;
    }

    public void setStopTradeBeginTime(String stopTradeBeginTime) {
        this.stopTradeBeginTime = stopTradeBeginTime;
    }

    public void setStopTradeEndTime(String stopTradeEndTime) {
        this.stopTradeEndTime = stopTradeEndTime;
    }

    public void setTimeoutmins(int timeoutmins) {
        this.timeoutmins = timeoutmins;
    }

    /**
     * Stores the trade status unchanged; this value is kept apart from status, and neither setter
     * touches the other.
     */
    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
