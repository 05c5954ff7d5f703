package com.jd.jr.autodata.qidian;

/**
 * Holds the business and type of the page shown (null when the page gave none).
 */
public class PageParamDelegate {

    private static final PageParamDelegate INSTANCE = new PageParamDelegate();
    private PageBean pageParam;

    public static PageParamDelegate getInstance() {
        return INSTANCE;
    }

    public PageBean getPageParam() {
        return pageParam;
    }

    public void setPageParam(PageBean pageParam) {
        this.pageParam = pageParam;
    }
}
