/*
 * Response model for recommended stocks; select starts true, and NewUserRecommendActivity stores
 * code and market for each entry still selected.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class RecommendStockBean extends BaseBean {

    public ArrayList<Data> data;

    public class Data {

        public String code;
        public String market;
        public String name;
        public boolean select = true;
        public String changeRange;
        public String type;
        public String price;
        public String changeRangeStr;

    }

}
