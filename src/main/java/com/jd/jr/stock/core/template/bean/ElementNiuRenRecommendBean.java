package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * A recommended expert card: picture and three texts.
 */
public class ElementNiuRenRecommendBean implements Serializable {
    public String id;
    public String i1_url;
    public String t2_text;
    public String t3_text;
    public String t4_text;
}
