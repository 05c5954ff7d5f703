package com.selroza.trade.us.bean;

import java.io.Serializable;

/**
 * A US broker (dealer) the user can trade with.
 */
public class USSecurityBean implements Serializable {
    public String dealerCode;
    public String name;
    public String username;
    public String logo2;
    public String phonenumber;
    public String str1;
    public String str2;
}
