package com.jd.jr.stock.core.template.bean.marketplace;

import java.io.Serializable;

/**
 * An expert of the market place; position is set when it is bound.
 */
public class ElementExpertItemBean implements Serializable {
    public String userId;
    public String title;
    public String managerName;
    public String image;
    public double returnRate;
    public double returnRateM;
    public int isV;
    public int isOrg;
    public int position;
}
