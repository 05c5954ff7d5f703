package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A channel tab: its name, its page and its child tabs.
 */
public class ChannelNavBean implements Serializable {
    private String channelName;
    private String channelCode;
    private String pageId;
    private String labelUrl;
    private List<ChannelNavBean> childrens;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /** The image shown on the tab in place of its name; empty when the tab has none. */
    public String getLabelUrl() {
        return labelUrl;
    }

    public List<ChannelNavBean> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<ChannelNavBean> childrens) {
        this.childrens = childrens;
    }
}
