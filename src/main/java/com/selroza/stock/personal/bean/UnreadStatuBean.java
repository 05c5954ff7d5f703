/*
 * Response model whose data object carries five boolean flags, including ALL and GPDYNAMIC, which
 * its own comment ties to stock dynamics.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class UnreadStatuBean extends BaseBean {

    public class dataBean{
        public boolean ALL;
        public boolean HUITOU;
        public boolean GPDYNAMIC;//股票动态
        public boolean GuPiao;
        public boolean GPOPTIONAL;
    }

    public dataBean data;

}
