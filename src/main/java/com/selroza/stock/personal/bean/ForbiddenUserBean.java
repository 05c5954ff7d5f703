/*
 * Response bean listing users. Two entries count as equal when their pin strings match, so
 * contains, indexOf and remove on the list work by pin alone, whatever the name, image or status.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class ForbiddenUserBean extends BaseBean {
    @Nullable
    public ArrayList<DataBean> data;

    public class DataBean {
        public boolean status;
        public String image;
        public String pin;
        public String name;

        @Override
        public boolean equals(Object obj) {
            // Any object that is not a DataBean, null included, is never equal.
            if (obj == null || !(obj instanceof DataBean)){
                return false;
            }
            DataBean dataBean = (DataBean) obj;
            return pin.equals(dataBean.pin);
        }

        @Override
        public int hashCode() {
            // Hashes by pin alone, to match equals. A null pin hashes to 0.
            return pin == null ? 0 : pin.hashCode();
        }
    }
}
