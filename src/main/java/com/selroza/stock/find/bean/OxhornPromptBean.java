/*
 * Response bean carrying one data object of display strings: bonus with its unit, njtitle, njdesc
 * and njdescNew.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class OxhornPromptBean extends BaseBean {
    public DataBean data;

    public class DataBean{
        public String bonus;
        public String bonusUnit;
        public String njtitle;
        public String njdesc;
        public String njdescNew;
    }
}
