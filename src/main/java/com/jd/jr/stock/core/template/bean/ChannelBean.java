/*
 * Response body of the channel request; data holds the channel's page list and its navigation,
 * both nullable when the response omits them.
 */
package com.jd.jr.stock.core.template.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the channel request: the pages of one channel.
 */
public class ChannelBean extends BaseBean implements Serializable {

    /**
     * Holds the page list and navigation; null when the response has no data.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Pages in the order the response lists them.
         */
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        /** The channel's navigation (its tabs). */
        private ChannelNavBean nav;

        public ChannelNavBean getNav() {
            return nav;
        }

        public void setNav(ChannelNavBean nav) {
            this.nav = nav;
        }
    }
}
