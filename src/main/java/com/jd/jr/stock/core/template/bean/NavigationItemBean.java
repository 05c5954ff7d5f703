/*
 * Plain public fields for one navigation entry: texts, icon and label image addresses, and a raw
 * jumpInfo string.
 */
package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * An entry of the quick-entry navigation.
 */
public class NavigationItemBean implements Serializable {
    public String id;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String labelUrl;
    public String jumpInfo;
}
