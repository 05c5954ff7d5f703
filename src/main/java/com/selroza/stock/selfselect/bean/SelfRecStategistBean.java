/*
 * Serializable record of six public string fields, with no logic.
 */
package com.selroza.stock.selfselect.bean;

import java.io.Serializable;

public class SelfRecStategistBean implements Serializable {
    public String id;
    public String na;
    public String sicon;
    public String pid;
    public String hsr;
    public String sn;
}
