/*
 * Serializable holder for one channel of the channel configuration: its id, name, label image URL
 * and advert list, with plain getters and setters.
 */
package com.jd.jr.stock.core.template.bean;

import com.jd.jr.stock.core.bean.AdItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * One channel of the channel configuration: its id, label art and adverts.
 */
public class ChannelItemBean implements Serializable {
    /**
     * The channel's id, kept as the response gives it.
     */
    private String id;
    private String channelName;
    /**
     * URL of the channel's label image.
     */
    private String labelUrl;
    /**
     * Adverts shown for this channel; null when the configuration gives none.
     */
    private List<AdItemBean> adverts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public List<AdItemBean> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<AdItemBean> adverts) {
        this.adverts = adverts;
    }
}
