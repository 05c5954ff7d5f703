/*
 * Serializable record of public fields with no logic; viewRtnRD is the only float and isChecked
 * the only flag, and every other field is a string.
 */
package com.selroza.stock.selfselect.bean;

import java.io.Serializable;

public class SelfAttExpertBean implements Serializable {
    public String id;
    public String na;
    public String  company;
    public float viewRtnRD;
    public String viewRtnRS;
    public String position;
    public String lss;
    public String changeRangeValue;
    public String da;
    public String edd;
    public String fansNum;
    public String rts;
    public String rtd;
    public String expertPhoto;
    public boolean isChecked;
    public String iqs;
}
