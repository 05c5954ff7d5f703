/*
 * Holds one bank entry: its code, full and short names, logo source, link, tips, password and sign
 * types, and flags. It also carries its own code and msg fields. Every field is a string with
 * plain accessors that store and return values unchanged, so unset fields read null. Accessor
 * names keep the underscored field names, such as getBank_short_name and getOne_card_sign_many.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class BankSupportBean implements Serializable {
    private String bank_code;
    private String bank_name;
    private String bank_pwd_type;
    private String bank_short_name;
    private String bank_sign_type;
    private String bank_tips;
    private String bank_url;
    /**
     * The code and msg fields sit beside the bank data in the same object, so one instance carries
     * both the entry and any code/message text sent with it.
     */
    private String code;
    private String company_id;
    private String logosrc;
    private String msg;
    /**
     * Both flags here are text, not booleans; callers must compare the stored string, and null
     * means it was never set.
     */
    private String need_bank_pwd;
    private String one_card_sign_many;

    /**
     * Sets nothing; Boolean.FALSE unboxes to false, so the guarded print is skipped.
     */
    public BankSupportBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_pwd_type() {
        return bank_pwd_type;
    }

    public String getBank_short_name() {
        return bank_short_name;
    }

    public String getBank_sign_type() {
        return bank_sign_type;
    }

    public String getBank_tips() {
        return bank_tips;
    }

    public String getBank_url() {
        return bank_url;
    }

    public String getCode() {
        return code;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getLogosrc() {
        return logosrc;
    }

    public String getMsg() {
        return msg;
    }

    public String getNeed_bank_pwd() {
        return need_bank_pwd;
    }

    public String getOne_card_sign_many() {
        return one_card_sign_many;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_pwd_type(String bank_pwd_type) {
        this.bank_pwd_type = bank_pwd_type;
    }

    public void setBank_short_name(String bank_short_name) {
        this.bank_short_name = bank_short_name;
    }

    public void setBank_sign_type(String bank_sign_type) {
        this.bank_sign_type = bank_sign_type;
    }

    public void setBank_tips(String bank_tips) {
        this.bank_tips = bank_tips;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setLogosrc(String logosrc) {
        this.logosrc = logosrc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeed_bank_pwd(String need_bank_pwd) {
        this.need_bank_pwd = need_bank_pwd;
    }

    public void setOne_card_sign_many(String one_card_sign_many) {
        this.one_card_sign_many = one_card_sign_many;
    }
}
