/*
 * Holds the response to starting a live, whose data gives the live's id, times, owner pin, status,
 * title and packageId.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/***
 * @Description:立刻开始直播的实体类
 */
public class ExpertStartLiveBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        /**
         * The begin and end times are kept as raw strings, and nothing here parses them.
         */
        public String beginTime;
        public String endTime;
        public String id;
        public String pin;
        public String status;
        public String title;
        public String packageId;
    }
}
