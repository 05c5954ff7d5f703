/*
 * Response bean for an advertisement list: data wraps advertList, and each entry holds display
 * dates, image and link URLs, login and sharing flags, share texts and a web page title.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertisementBean extends BaseBean
{
    public DataBean data;

    public static class DataBean
    {
        public ArrayList<AdItemBean> advertList;

    }


    /**
     * Serializable, unlike the enclosing beans, so a single item can be stored in a Bundle or
     * Intent extra on its own.
     */
    public static class AdItemBean implements Serializable
    {
        public String advertTime;
        public String beginDate;
        public boolean canNiuren;
        public String endDate;
        public String imageUrl;
        public String infoAdvert;
        public String linkUrl;

        public boolean isShare;
        public boolean mustLogin;
        public String shareTitle;
        public String shareContent;
        public String strShareLogo;
        public String strShareTitle;
        public String strSharedesc;

        public String webTitle;
    }
}
