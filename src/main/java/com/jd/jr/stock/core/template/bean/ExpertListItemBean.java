package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * An expert in a template list: avatar, badges (isV, isOrg) and texts.
 */
public class ExpertListItemBean implements Serializable {
    public int isV;
    public int isOrg;
    public String i11_url;
    public String t21_text;
    public String t31_text;
    public String t32_text;
    public String t33_text;
    public String t41_text;
}
