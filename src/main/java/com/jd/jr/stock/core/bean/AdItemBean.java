/*
 * Public, unvalidated advert fields. Dates and flags are kept as raw strings, and jumpInfo is
 * Serializable too, so the whole bean serializes.
 */
package com.jd.jr.stock.core.bean;

import java.io.Serializable;

/**
 * An advert: launch screen, channel pop-up or banner item.
 */
public class AdItemBean implements Serializable {
    public String id;
    public String imageUrl;
    public String linkUrl;
    public JumpInfoBean jumpInfo;
    public String mustLogin;
    public String needRealSid;
    public String beginDate;
    public String endDate;
    public String webTitle;
    public boolean isShowed;
    public String advertTime;
    public String dataFromType;
    public String shareTitle;
    public String shareContent;
    public String strShareLogo;
}
