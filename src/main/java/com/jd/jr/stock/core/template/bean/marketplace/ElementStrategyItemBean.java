package com.jd.jr.stock.core.template.bean.marketplace;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * A strategy of the market place with the stocks it picked; position is set when it is bound.
 */
public class ElementStrategyItemBean implements Serializable {
    public String celueId;
    public String celueName;
    public String celueDesc;
    public double celueChangeRange;
    public double stockChangeRange;
    public JSONArray selectedCelueStockList;
    public int position;
}
