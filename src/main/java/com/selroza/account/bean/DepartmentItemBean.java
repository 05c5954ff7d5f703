/*
 * Holds one organisation unit's address and code fields, all kept as Strings and reached only
 * through paired getters and setters. The accessor names keep the fields' underscores, so the bean
 * property names are snake_case, such as area_addr and org_full_name, not camelCase. Any mapper
 * that works through these accessors must use those names. No field is checked or defaulted, so
 * each getter returns null until its setter runs.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

/**
 * Desc 部门实体类
 */
public class DepartmentItemBean implements Serializable {

    private String area ;
    private String area_addr ;

    /**
     * area_no and zip_code are Strings, so a value such as "010020" keeps its leading zero;
     * converting it to an int would give 10020.
     */
    private String area_no ;
    private String city ;
    private String code ;

    /**
     * code and msg are stored like any other field; nothing in this class interprets them.
     */
    private String msg ;
    private String org_cls ;
    private String org_code ;

    private String org_full_name ;
    private String org_name ;
    /**
     * parent_org is only a String; nothing here resolves it to another DepartmentItemBean.
     */
    private String parent_org ;

    private String province ;
    private String zip_code ;

    public DepartmentItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getArea() {
        return area;
    }

    public String getArea_addr() {
        return area_addr;
    }

    public String getArea_no() {
        return area_no;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrg_cls() {
        return org_cls;
    }

    public String getOrg_code() {
        return org_code;
    }

    public String getOrg_full_name() {
        return org_full_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getParent_org() {
        return parent_org;
    }

    public String getProvince() {
        return province;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_addr(String area_addr) {
        this.area_addr = area_addr;
    }

    public void setArea_no(String area_no) {
        this.area_no = area_no;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrg_cls(String org_cls) {
        this.org_cls = org_cls;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public void setOrg_full_name(String org_full_name) {
        this.org_full_name = org_full_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setParent_org(String parent_org) {
        this.parent_org = parent_org;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
