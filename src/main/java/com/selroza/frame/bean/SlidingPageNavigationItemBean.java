package com.selroza.frame.bean;

/** A tab of a sliding page navigation bar: its title, its position, and the template page it shows. */
public class SlidingPageNavigationItemBean {

    private String title;
    private int index;
    private String pageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
