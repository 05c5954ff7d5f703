/*
 * Serializable class with no fields or methods, so an instance carries no data.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class SupportBankItemBean implements Serializable {

    public SupportBankItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
