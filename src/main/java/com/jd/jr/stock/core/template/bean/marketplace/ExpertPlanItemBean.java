/*
 * Plain public fields for one plan card: two ids, an image address, seven text slots, and
 * isV/isOrg badge flags kept as ints.
 */
package com.jd.jr.stock.core.template.bean.marketplace;

import java.io.Serializable;

/**
 * An expert plan card of the market place.
 */
public class ExpertPlanItemBean implements Serializable {
    public String id;
    public String packageId;
    public String i21_url;
    public String t11_text;
    public String t12_text;
    public String t13_text;
    public String t14_text;
    public String t22_text;
    public String t23_text;
    public String t24_text;
    public int isV;
    public int isOrg;
}
