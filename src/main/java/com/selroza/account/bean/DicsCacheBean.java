/*
 * Serializable holder for lookup data: agreement lists and address lists grouped under String keys
 * in three maps, plus flat lists of education, industry and province entries. Getters hand back
 * the stored collections themselves, not copies, so changing a returned list or map changes this
 * bean's state. Every field stays null until its setter is called.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DicsCacheBean implements Serializable {

    private Map<String, List<AgreementBaseBean>> agreementMap ;
    /**
     * For a key absent from cityMap, provinceMap or agreementMap, Map.get returns null rather than
     * an empty list, so callers test the result before iterating.
     */
    private Map<String, List<AddressBaseBean>> cityMap ;

    private List<EducationBaseBean> educationList ;
    private List<EducationBaseBean> industryList ;
    /**
     * provinceBeans is a flat list of AddressBaseBean, the same element type as the values of
     * provinceMap and cityMap.
     */
    private List<AddressBaseBean> provinceBeans ;
    private Map<String, List<AddressBaseBean>> provinceMap ;

    public DicsCacheBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Map<String, List<AgreementBaseBean>> getAgreementMap() {
        return agreementMap;
    }

    public Map<String, List<AddressBaseBean>> getCityMap() {
        return cityMap;
    }

    public List<EducationBaseBean> getEducationList() {
        return educationList;
    }

    public List<EducationBaseBean> getIndustryList() {
        return industryList;
    }

    public List<AddressBaseBean> getProvinceBeans() {
        return provinceBeans;
    }

    public Map<String, List<AddressBaseBean>> getProvinceMap() {
        return provinceMap;
    }

    public void setAgreementMap(Map<String, List<AgreementBaseBean>> agreementMap) {
        this.agreementMap = agreementMap;
    }

    public void setCityMap(Map<String, List<AddressBaseBean>> cityMap) {
        this.cityMap = cityMap;
    }

    public void setEducationList(List<EducationBaseBean> educationList) {
        this.educationList = educationList;
    }

    public void setIndustryList(List<EducationBaseBean> industryList) {
        this.industryList = industryList;
    }

    public void setProvinceBeans(List<AddressBaseBean> provinceBeans) {
        this.provinceBeans = provinceBeans;
    }

    public void setProvinceMap(Map<String, List<AddressBaseBean>> provinceMap) {
        this.provinceMap = provinceMap;
    }
}
