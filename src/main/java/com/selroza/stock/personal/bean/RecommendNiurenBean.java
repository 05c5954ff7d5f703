/*
 * Response model for recommended experts; select starts true, and NewUserRecommendActivity stores
 * pkgId as the expert id for each entry still selected.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class RecommendNiurenBean extends BaseBean {
    public ArrayList<Data> data;

    public class Data {
        public String id;
        public String i1_url;
        public String pkgId;
        public String t2_text;
        public String t3_text;
        public String t4_text;
        public boolean select = true;
    }

}
