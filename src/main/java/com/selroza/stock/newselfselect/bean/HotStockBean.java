/*
 * Plain holder for one stock's quote fields, plus a local isSelect flag that starts false.
 */
package com.selroza.stock.newselfselect.bean;

public class HotStockBean {
    public String name;
    public String price;
    public String changeRange;
    public String code;
    public String market;
    public String changeRangeStr;
    public String stockTag;
    public boolean isSelect = false;
    public String type;

}
