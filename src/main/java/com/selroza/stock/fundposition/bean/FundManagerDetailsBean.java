/*
 * Holds a fund manager profile reply: nullable data with name, photo URL and two text fields, an
 * int span, and a nullable list of tenure rows, each a fund name with start and end date strings.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class FundManagerDetailsBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {

        public String practitionersDate;
        public String experience;
        /**
         * span is an int, so a value left unset reads as 0.
         */
        public int span;
        public String name;
        public String photoUrl;


        @Nullable
        public List<TenureListBean> tenureList;

        /**
         * Inner class of Data, so each tenure row needs an enclosing Data.
         */
        public class TenureListBean {

            public String endDate;
            public String fundName;
            public String startDate;
        }
    }
}
