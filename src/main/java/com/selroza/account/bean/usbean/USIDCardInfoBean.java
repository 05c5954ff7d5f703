/*
 * Response bean whose data holds two strings for the back and front of an identity card, with
 * plain getters and setters that pass null through unchanged.
 */
package com.selroza.account.bean.usbean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class USIDCardInfoBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        private String idBack;
        private String idFront;

        public String getIdBack() {
            return idBack;
        }

        public String getIdFront() {
            return idFront;
        }

        public void setIdBack(String idBack) {
            this.idBack = idBack;
        }

        public void setIdFront(String idFront) {
            this.idFront = idFront;
        }
    }
}
