package com.jd.jr.stock.core.template.bean.marketplace;

import java.io.Serializable;

/**
 * An expert VIP room card of the market place.
 */
public class ExpertVIPRoomItemBean implements Serializable {
    public String id;
    public String packageId;
    public String i11_url;
    public String t12_text;
    public String t13_text;
    public String t14_text;
    public String t21_text;
    public String t22_text;
    public String t23_text;
    public int isV;
    public int isOrg;
}
