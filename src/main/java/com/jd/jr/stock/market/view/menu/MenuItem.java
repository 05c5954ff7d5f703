/*
 * Holds one bottom-menu entry: its display title and drawable resource id.
 */
package com.jd.jr.stock.market.view.menu;

/**
 * 底部弹窗菜单项
 */
public class MenuItem {
    public String title;
    public int iconRes;

    public MenuItem(String title, int iconRes){
        this.title=title;
        this.iconRes=iconRes;
    }
}
