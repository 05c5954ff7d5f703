/*
 * Holds the descriptive record of one agreement: its name, type, class, version, file path,
 * several identifiers and timestamps. All fields are strings with plain accessors that store and
 * return values unchanged. Field names mostly use underscores, and each accessor repeats the field
 * name exactly, as in getContract_file_path. Any mapping that derives property names from
 * accessors therefore sees those underscored spellings. A new instance has every field null.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

/**
 *
 * 协议
 */

public class AgreementBaseBean implements Serializable {
    private String agreement_name;
    private String bank_code;
    /**
     * The spelling compony_id is carried into getCompony_id and setCompony_id; renaming the field
     * changes the property name that mapped data is matched against.
     */
    private String compony_id;
    private String contract_cls;
    private String contract_file_path;
    private String contract_type;
    private String contract_type_name;
    /**
     * The version is text, so comparing two versions as strings ranks "10" below "9"; parse before
     * comparing.
     */
    private String contract_version;
    private String contracts_id;
    private String createdTime;
    /**
     * The id, contracts_id and record_id fields are stored independently, and nothing ties one to
     * another.
     */
    private String id;
    private String jd_address;
    private String modifiedTime;
    private String record_id;

    /**
     * Sets no field; the guarded branch tests Boolean.FALSE, so its body never runs.
     */
    public AgreementBaseBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAgreement_name() {
        return agreement_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCompony_id() {
        return compony_id;
    }

    public String getContract_cls() {
        return contract_cls;
    }

    public String getContract_file_path() {
        return contract_file_path;
    }

    public String getContract_type() {
        return contract_type;
    }

    public String getContract_type_name() {
        return contract_type_name;
    }

    public String getContract_version() {
        return contract_version;
    }

    public String getContracts_id() {
        return contracts_id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public String getJd_address() {
        return jd_address;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setAgreement_name(String agreement_name) {
        this.agreement_name = agreement_name;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setCompony_id(String compony_id) {
        this.compony_id = compony_id;
    }

    public void setContract_cls(String contract_cls) {
        this.contract_cls = contract_cls;
    }

    public void setContract_file_path(String contract_file_path) {
        this.contract_file_path = contract_file_path;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public void setContract_type_name(String contract_type_name) {
        this.contract_type_name = contract_type_name;
    }

    public void setContract_version(String contract_version) {
        this.contract_version = contract_version;
    }

    public void setContracts_id(String contracts_id) {
        this.contracts_id = contracts_id;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJd_address(String jd_address) {
        this.jd_address = jd_address;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

}
