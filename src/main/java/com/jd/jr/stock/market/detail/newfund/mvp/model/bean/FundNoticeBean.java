package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.util.List;

/**
 * One page of a fund's notices.
 */
public class FundNoticeBean {
    public List<Notice> result;

    public static class Notice {
        public String noticeTitle;
        public String noticeTime;
        /** The notice's document (a file URL opens in the file viewer, else in the web page). */
        public String resourceURL;
    }
}
