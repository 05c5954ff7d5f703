/*
 * Response model built on BaseBean. The data field holds a static, Serializable DataBean with two
 * IndustryRelatedItemBean lists, shangYou and xiaYou. The list field is a separate flat ArrayList
 * of the same item type.
 */
package com.selroza.stock.industry.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndustryRelatedBean extends BaseBean {

    public DataBean data;
    public ArrayList<IndustryRelatedItemBean> list;

    public IndustryRelatedBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class DataBean implements Serializable{
        /**
         * Both lists start as null until filled, so readers must check them before iterating.
         */
        public List<IndustryRelatedItemBean> shangYou;
        public List<IndustryRelatedItemBean> xiaYou;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
