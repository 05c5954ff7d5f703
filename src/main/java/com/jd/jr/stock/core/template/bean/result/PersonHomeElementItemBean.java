package com.jd.jr.stock.core.template.bean.result;

import java.io.Serializable;

/**
 * An entry of the personal home page's template.
 */
public class PersonHomeElementItemBean implements Serializable {
    public String title;
    public String webTitle;
    public String imageUrl;
    public String btnTitle;
    public String extraData;
}
