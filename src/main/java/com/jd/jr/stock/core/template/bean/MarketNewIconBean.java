package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * An icon of the market place's horizontal menu; position is set when it is bound.
 */
public class MarketNewIconBean implements Serializable {
    public String id;
    public String title;
    public String iconUrl;
    public String jumpInfo;
    public int position;
}
