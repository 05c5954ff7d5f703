/*
 * Holds a tab's index and its title text.
 */
package com.jd.jr.stock.frame.tab;

public class TabTitle {
    public int index;
    public String title;

    public TabTitle(int index, String title) {
        this.index = index;
        this.title = title;
    }
}
