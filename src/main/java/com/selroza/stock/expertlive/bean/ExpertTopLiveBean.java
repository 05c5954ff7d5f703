/*
 * Wraps a response whose private data field holds a list of live entries; the entry class has no
 * fields.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class ExpertTopLiveBean extends BaseBean {

    private Data data;

    class Data {
        public List<ExpertLiveBean> list;

        class ExpertLiveBean {

        }
    }
}
