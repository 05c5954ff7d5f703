/*
 * Response bean: data wraps the nsu string and strategylist, a list of StyBean records whose
 * fields are all plain strings.
 */
package com.selroza.stock.selfselect.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class StyNotStartBean extends BaseBean {
    public Data data;

    // Field names match the short JSON keys of the response
    public class Data {
        public String nsu;
        public List<StyBean> strategylist;

        /**
         * Declared as a non-static inner class of Data, so each StyBean instance belongs to an
         * enclosing Data instance.
         */
        public class StyBean {
            public String hul;
            public String id;
            public String msbn;
            public String na;
            public String nrc;
            public String nrm;
            public String pdn;
            public String rs;
            public String sbn;
            public String sn;
            public String sr;
            public String surl;
            public String tR;
        }
    }
}
