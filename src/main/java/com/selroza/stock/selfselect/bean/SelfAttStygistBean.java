/*
 * Serializable record of public fields with no logic; viewArr is the only float, isChecked and hns
 * are the only flags, and the rest are strings.
 */
package com.selroza.stock.selfselect.bean;

import java.io.Serializable;

public class SelfAttStygistBean implements Serializable {
    public String id;
    public String pid;
    public String na;
    public String company;
    public String edd;
    public String position;
    public String lss;
    public String changeRangeValue;
    public String expertPhoto;
    public String hsr;
    public String arr;
    public String viewHsr;
    public float viewArr;
    public boolean isChecked;
    public boolean hns;
}
