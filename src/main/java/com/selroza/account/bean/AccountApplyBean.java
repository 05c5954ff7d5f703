/*
 * Holds one account-opening application as a flat record of text values, with one getter and one
 * setter per field. Nearly every accessor stores or returns the field unchanged. The exception is
 * getIdName, which replaces an empty name in the field before returning it. The bean never parses,
 * checks or links its values, so dates, scores, flags and codes stay as the exact text they were
 * given. It is Serializable, so Java serialization can write it whole, provided the BaseBean
 * parent's own state is serializable too.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 开户申请表实体
 *
 */

public class AccountApplyBean extends BaseBean implements Serializable {
    /**
     * Every field below is a String except the final boolean, so each one reads null until its
     * setter runs.
     */
    private String address;
    private String area;
    private String birthday;
    private String capitalPwd;
    /**
     * The underscore in the name carries into the accessors as getCheck_str and setCheck_str, so
     * any mapping by property name must use that exact spelling.
     */
    private String check_str;
    private String citizenship;
    private String companyId;
    /**
     * Timestamps are kept as text, so comparing or ordering them needs the caller to parse them
     * first, in whatever format the sender used.
     */
    private String createdTime;
    private String education;
    //邮箱
    private String email;
    private String expectedCompletionTime;
    //银行卡号
    private String extAcc;
    //银行卡 取款密码
    private String extAccPwd;
    //开户银行
    private String extInst;
    private String fields;
    private String id;
    private String idAddr;
    private String idBegDate;
    private String idCode;
    private String idExpDate;
    //身份证正面图片地址
    private String idImg1;
    //身份证正面图片本地缓存地址
    private String idImg1Bak;
    //身份证反面图片地址
    private String idImg2;
    //身份证反面图片本地缓存地址
    private String idImg2Bak;
    //头像图片地址
    private String idImg3;
    //头像图片本地缓存地址
    private String idImg3Bak;
    /**
     * idIssAgcy, idBegDate and idExpDate are independent strings; nothing here checks that the
     * begin date precedes the expiry date.
     */
    private String idIssAgcy;
    //姓名
    private String idName;
    //证件类型
    private String idType;
    private String idZipCode;
    private String industry;
    private String intOrg;
    /**
     * A String rather than a boolean, so its yes/no meaning depends entirely on the text a caller
     * stores.
     */
    private String isNewBank;
    /**
     * Several values may be packed into this one string; the bean keeps it whole and does no
     * splitting.
     */
    private String markets;
    private String modifiedTime;
    private String nationality;
    private String openSource;
    private String pin;
    private String remark;
    /**
     * ristAssessment, ristNo and ristScore are all text, so a score must be parsed before any
     * arithmetic, and null means it was never set.
     */
    private String ristAssessment;
    private String ristNo;
    private String ristScore;
    //性别
    private String sex;
    /**
     * Status is free text alongside step; neither setter checks the value or its relation to the
     * other.
     */
    private String status;
    /**
     * 开户流程控制参数
     */
    private String step;
    private String trdPwd;
    /**
     * 视频开户地址
     */
    private String videoBak;
    //访问标识
    private String visitingCustomer;
    private String zipCode;
    //电话
    private String mTel;
    /**
     * The only primitive field, so it reads false, not null, until setIsBohui is called.
     */
    private boolean isBohui ;

    /**
     * Sets no field. The guard tests Boolean.FALSE, which unboxes to false, so a new bean starts
     * with every String null and the flag false.
     */
    public AccountApplyBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCapitalPwd() {
        return capitalPwd;
    }

    public String getCheck_str() {
        return check_str;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getExpectedCompletionTime() {
        return expectedCompletionTime;
    }

    public String getExtAcc() {
        return extAcc;
    }

    public String getExtAccPwd() {
        return extAccPwd;
    }

    public String getExtInst() {
        return extInst;
    }

    public String getFields() {
        return fields;
    }

    public String getId() {
        return id;
    }

    public String getIdAddr() {
        return idAddr;
    }

    public String getIdBegDate() {
        return idBegDate;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIdExpDate() {
        return idExpDate;
    }

    /**
     * Returns the stored address as given; it does not fall back to the cached idImg1Bak when this
     * one is null.
     */
    public String getIdImg1() {
        return idImg1;
    }

    /**
     * The Bak fields are set and read separately from their idImg partners, so callers must keep
     * each pair in step themselves.
     */
    public String getIdImg1Bak() {
        return idImg1Bak;
    }

    public String getIdImg2() {
        return idImg2;
    }

    public String getIdImg2Bak() {
        return idImg2Bak;
    }

    public String getIdImg3() {
        return idImg3;
    }

    public String getIdImg3Bak() {
        return idImg3Bak;
    }

    public String getIdIssAgcy() {
        return idIssAgcy;
    }

    /**
     * Unlike the other getters, this one writes to the field. When StringUtils.isEmpty reports the
     * stored name as empty, the field is overwritten with the empty string, and later reads return
     * that value.
     */
    public String getIdName() {
        if(StringUtils.isEmpty(idName)){
            idName="";
        }
        return idName;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdZipCode() {
        return idZipCode;
    }

    public String getIndustry() {
        return industry;
    }

    public String getIntOrg() {
        return intOrg;
    }

    public String getIsNewBank() {
        return isNewBank;
    }

    public String getMarkets() {
        return markets;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOpenSource() {
        return openSource;
    }

    public String getPin() {
        return pin;
    }

    public String getRemark() {
        return remark;
    }

    public String getRistAssessment() {
        return ristAssessment;
    }

    public String getRistNo() {
        return ristNo;
    }

    public String getRistScore() {
        return ristScore;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the step text exactly as stored; no default is supplied when it is null.
     */
    public String getStep() {
        return step;
    }

    public String getTrdPwd() {
        return trdPwd;
    }

    public String getVideoBak() {
        return videoBak;
    }

    public String getVisitingCustomer() {
        return visitingCustomer;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * The lower-case m after get comes from the field name mTel, so name-based mapping sees
     * getmTel and setmTel.
     */
    public String getmTel() {
        return mTel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCapitalPwd(String capitalPwd) {
        this.capitalPwd = capitalPwd;
    }

    public void setCheck_str(String check_str) {
        this.check_str = check_str;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpectedCompletionTime(String expectedCompletionTime) {
        this.expectedCompletionTime = expectedCompletionTime;
    }

    public void setExtAcc(String extAcc) {
        this.extAcc = extAcc;
    }

    /**
     * Stores the reference passed in with no copying or masking, like every other setter here.
     */
    public void setExtAccPwd(String extAccPwd) {
        this.extAccPwd = extAccPwd;
    }

    public void setExtInst(String extInst) {
        this.extInst = extInst;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdAddr(String idAddr) {
        this.idAddr = idAddr;
    }

    public void setIdBegDate(String idBegDate) {
        this.idBegDate = idBegDate;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIdExpDate(String idExpDate) {
        this.idExpDate = idExpDate;
    }

    public void setIdImg1(String idImg1) {
        this.idImg1 = idImg1;
    }

    public void setIdImg1Bak(String idImg1Bak) {
        this.idImg1Bak = idImg1Bak;
    }

    public void setIdImg2(String idImg2) {
        this.idImg2 = idImg2;
    }

    public void setIdImg2Bak(String idImg2Bak) {
        this.idImg2Bak = idImg2Bak;
    }

    public void setIdImg3(String idImg3) {
        this.idImg3 = idImg3;
    }

    public void setIdImg3Bak(String idImg3Bak) {
        this.idImg3Bak = idImg3Bak;
    }

    public void setIdIssAgcy(String idIssAgcy) {
        this.idIssAgcy = idIssAgcy;
    }

    /**
     * Stores even an empty or null name unchanged; only getIdName substitutes the empty string on
     * read.
     */
    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdZipCode(String idZipCode) {
        this.idZipCode = idZipCode;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIntOrg(String intOrg) {
        this.intOrg = intOrg;
    }

    public void setIsNewBank(String isNewBank) {
        this.isNewBank = isNewBank;
    }

    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRistAssessment(String ristAssessment) {
        this.ristAssessment = ristAssessment;
    }

    public void setRistNo(String ristNo) {
        this.ristNo = ristNo;
    }

    public void setRistScore(String ristScore) {
        this.ristScore = ristScore;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accepts any text; the bean does not enforce that steps move forward or in any order.
     */
    public void setStep(String step) {
        this.step = step;
    }

    public void setTrdPwd(String trdPwd) {
        this.trdPwd = trdPwd;
    }

    public void setVideoBak(String videoBak) {
        this.videoBak = videoBak;
    }

    public void setVisitingCustomer(String visitingCustomer) {
        this.visitingCustomer = visitingCustomer;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setmTel(String mTel) {
        this.mTel = mTel;
    }

    /**
     * Reads the same field that setIsBohui writes; the two accessors differ in prefix but share
     * one value.
     */
    public boolean isBohui () {
        return isBohui ;
    }

    public void setIsBohui (boolean isBohui ) {
        this.isBohui  = isBohui ;
    }
}
