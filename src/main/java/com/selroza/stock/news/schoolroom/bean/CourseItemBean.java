package com.selroza.stock.news.schoolroom.bean;

/**
 * A lesson of the investor school: its catalogue (with the label colour), title, summary,
 * publish time ("yyyy-MM-dd HH:mm:ss") and the page that shows it.
 */
public class CourseItemBean {
    private String catalogName;
    private String colorStr;
    private String title;
    private String summary;
    private String pubTime;
    private String url;

    public String getCatalogName() {
        return catalogName;
    }

    public String getColorStr() {
        return colorStr;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getUrl() {
        return url;
    }
}
