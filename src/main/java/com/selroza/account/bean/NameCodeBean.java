package com.selroza.account.bean;

import java.io.Serializable;

/**
 * One entry of an account-opening dictionary (countries, industries, income ranges...): the name shown and
 * the code sent to the server.
 */
public class NameCodeBean implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
