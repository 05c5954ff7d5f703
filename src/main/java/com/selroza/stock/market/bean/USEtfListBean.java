/*
 * Models a flat list of ETF quotes, with name and code as text and price figures as primitive
 * numbers.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USEtfListBean extends BaseBean{
    public List<Item> data ;

    public static class Item {
        public String id ;
        public String name ;
        public String code ;
        /**
         * Primitive fields, so an unset value reads as 0 instead of null.
         */
        public double current ;
        public int market ;
        public double change ;
        public int state   ;
        public double changeRange   ;
    }
}
