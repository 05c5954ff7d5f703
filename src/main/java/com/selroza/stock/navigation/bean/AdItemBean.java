/*
 * Serializable holder for one advertisement entry: its image and link, whether opening it needs
 * login, its share title, text and logo, and its begin and end dates and advert timing, all kept
 * as strings.
 */
package com.selroza.stock.navigation.bean;

import java.io.Serializable;

public class AdItemBean implements Serializable {

    public String imageUrl;
    public String webTitle;
    public String linkUrl;
    public boolean mustLogin;
    public boolean canNiuren;
    public String strSharedesc;
    public String strShareTitle;
    public String strShareLogo;
    public boolean isShare;
    public String shareTitle;
    public String shareContent;
    public String beginDate;
    public String endDate;
    public String infoAdvert;
    public String advertTime;

}
