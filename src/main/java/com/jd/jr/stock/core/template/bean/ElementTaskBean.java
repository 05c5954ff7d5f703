package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * A task card: icon, texts and button title.
 */
public class ElementTaskBean implements Serializable {
    public String i11_url;
    public String t12_text;
    public String t22_text;
    public String b13_title;
}
