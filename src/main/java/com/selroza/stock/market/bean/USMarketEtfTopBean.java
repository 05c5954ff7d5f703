/*
 * Models a list of top ETF entries, each with a name, a code, a description and an image URL.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USMarketEtfTopBean extends BaseBean {

    public List<Item> data;

    /**
     * All fields are plain strings with no numbers.
     */
    public static class Item {
        public String name ;
        public String code ;
        public String discription ;
        public String imgUrl ;
    }
}
