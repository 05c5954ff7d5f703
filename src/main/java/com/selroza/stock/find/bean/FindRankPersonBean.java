/*
 * Serializable person entry of a ranking, with every field kept as a string.
 */
package com.selroza.stock.find.bean;

import java.io.Serializable;

/**
 * 榜单人物实体类
 */

public class FindRankPersonBean implements Serializable {
    public String type;
    public String packageId;
    public String image;
    public String na;
    public String successRate;
}
