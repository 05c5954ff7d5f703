/*
 * Serializable navigation entry with a title, a label URL and an index.
 */
package com.selroza.frame.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PageNavigationBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private String labelUrl;
    /**
     * Starts at 0 when setIndex is never called.
     */
    private int index = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
