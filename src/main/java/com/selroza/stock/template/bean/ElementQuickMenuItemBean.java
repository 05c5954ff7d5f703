package com.selroza.stock.template.bean;

/**
 * A cell of the quick-menu grid (QuickMenuGridElementGroup): what its NavigationElement shows, the
 * title, the icon and label pictures and the badge count (subTitle).
 */
public class ElementQuickMenuItemBean {
    public String title;
    public String iconUrl;
    public String labelUrl;
    public String subTitle;
}
