/*
 * Holds the details of one bank card: bank code, name and number, a card id, the card number
 * ending, password and sign types, a need-password flag and timestamps. All fields are strings
 * with plain accessors that store and return values unchanged, so a new instance reads null
 * everywhere. Naming mixes camelCase with underscores, and each accessor keeps its field's
 * spelling, as in getBank_pwd_type.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class BankIntersectionBean implements Serializable {
    private String bankCode;
    private String bankName;
    private String bankNo;
    private String bank_pwd_type;
    private String bank_sign_type;
    private String cardId;
    /**
     * Only the stored text is kept; the bean never derives it from cardId or bankNo.
     */
    private String cardNoEnd;
    private String createdTime;
    private String modifiedTime;
    /**
     * The flag is a string, so whether a password is needed depends on how callers compare this
     * text; null means it was never set.
     */
    private String need_bank_pwd;

    public BankIntersectionBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBank_pwd_type() {
        return bank_pwd_type;
    }

    public String getBank_sign_type() {
        return bank_sign_type;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNoEnd() {
        return cardNoEnd;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getNeed_bank_pwd() {
        return need_bank_pwd;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBank_pwd_type(String bank_pwd_type) {
        this.bank_pwd_type = bank_pwd_type;
    }

    public void setBank_sign_type(String bank_sign_type) {
        this.bank_sign_type = bank_sign_type;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNoEnd(String cardNoEnd) {
        this.cardNoEnd = cardNoEnd;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNeed_bank_pwd(String need_bank_pwd) {
        this.need_bank_pwd = need_bank_pwd;
    }
}
