/*
 * Response holder whose data list carries configured windows, each with a name, value, title,
 * content, jump URL, image, share URL and a share flag stored as a string.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TopInfoConfigureBean extends BaseBean {

    public List<Bean> data;

    /**
     * Bean is a non-static inner class, so each instance holds a reference to an enclosing
     * TopInfoConfigureBean.
     */
    public class Bean {
        /**
         * 窗口描述
         */
        public String value;

        /**
         * 窗口名称
         */
        public String name;

        /**
         * 窗口描述
         */
        public String title;

        /**
         * 窗口描述
         */
        public String content;


        /**
         * 窗口跳转URL
         */
        public String url;

        /**
         * 窗口图片
         */
        public String img;

        /**
         * 窗口对应的分享URL
         */
        public String shareUrl;

        /**
         * 窗口是否支持分享
         */
        public String share;


    }
}
