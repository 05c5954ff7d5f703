/*
 * Plain public fields for one stock row; price and both change values are strings, so no number
 * parsing happens here.
 */
package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * A hot stock in a template list.
 */
public class ElementHotStockBean implements Serializable {
    public String code;
    public String name;
    public String market;
    public String type;
    public String viewCode;
    public String price;
    public String changeRange;
    public String changeRangeStr;
    public String stockTag;
}
