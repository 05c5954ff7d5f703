/*
 * Holds one code/name entry with a parent code, a level, an order number and two timestamps, all
 * as strings. Plain getters and setters store and return values unchanged, and the constructor
 * sets nothing, so unset fields read null.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class AddressBaseBean implements Serializable {
    private String createdTime;
    private String dicCode;
    private String dicName;
    private String dicPcode;
    /**
     * Level and orderNo are text, so sorting them as strings puts "10" before "9"; parse them to
     * numbers for numeric order.
     */
    private String level;
    private String modifiedTime;
    private String orderNo;

    public AddressBaseBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDicCode() {
        return dicCode;
    }

    public String getDicName() {
        return dicName;
    }

    public String getDicPcode() {
        return dicPcode;
    }

    public String getLevel() {
        return level;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setDicPcode(String dicPcode) {
        this.dicPcode = dicPcode;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
