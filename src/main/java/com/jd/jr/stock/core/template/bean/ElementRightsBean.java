package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * A rights card: icon, title and subtitle.
 */
public class ElementRightsBean implements Serializable {
    public String title;
    public String subtitle;
    public String iconUrl;
}
