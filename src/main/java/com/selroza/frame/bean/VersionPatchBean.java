/*
 * Response bean whose public data field holds a DataBean with maxVersion, yunUrl and isGoBack;
 * DataBean is a non-static inner class, so each instance belongs to an enclosing VersionPatchBean.
 */
package com.selroza.frame.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class VersionPatchBean extends BaseBean {
    public DataBean data;

    public VersionPatchBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public String maxVersion;
        public String yunUrl;
        public boolean isGoBack;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
