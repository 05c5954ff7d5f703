/*
 * Holds one entry made of a code, a name, a type, an orderNo and created and modified times, all
 * as unchecked Strings set and read through paired accessors.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class EducationBaseBean implements Serializable {

    private String code ;
    /**
     * createdTime and modifiedTime are free Strings; no date or time format is enforced here.
     */
    private String createdTime ;
    private String modifiedTime ;
    private String name ;

    /**
     * orderNo is text, so sorting by it directly is lexical: "10" sorts before "2". Parse it to a
     * number first for numeric order.
     */
    private String orderNo ;
    private String type ;

    public EducationBaseBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCode() {
        return code;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
