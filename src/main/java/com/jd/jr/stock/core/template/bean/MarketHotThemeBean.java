package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * An icon of the market place's vertical menu; position is set when it is bound.
 */
public class MarketHotThemeBean implements Serializable {
    public String id;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String jumpInfo;
    public int position;
}
