/*
 * Holds the shared product configuration as public fields. data carries a pv string plus a group
 * of text fields and a group of URL fields; it has no logic and is filled from outside.
 */
package com.selroza.core.config.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

//产品公共配置
public class CommonConfigBean extends BaseBean {

    public DataBean data;
    public static class DataBean {
        public String pv;
        public TextInfo text;
        public UrlInfo url;
    }

    public static class UrlInfo {
        public String access_camera_url;
        public String video_pictures_url;
        public String voice_url;
        public String hk_share_url;
        public String privacy_url;
    }

    public static class TextInfo {
        public String hk_disclaimer;
        public String privacy;
    }
}
