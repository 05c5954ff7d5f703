/*
 * Response bean carrying a nullable list of notice Items, each with optional attachments and
 * related stock codes.
 */
package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 公告
 */
public class HKStockNoticeBean extends BaseBean {
    public
    @Nullable
    List<Item> data;

    /**
     * attachments and relStocks are nullable arrays, so readers must check them before indexing.
     */
    public static class Item {
        public
        @Nullable
        AttachmentItem[] attachments;
        public String id;
        public
        @Nullable
        String[] relStocks;
        public String time;
        public String title;
    }

    /**
     * Pairs an attachment's content text with its url.
     */
    public static class AttachmentItem {
        public String content;
        public String url;
    }
}
