/*
 * Serializable record of an anchor: event, product, source-type and product-category identifiers
 * plus a key, each a String with a plain getter and setter.
 */
package com.selroza.frame.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Being Serializable lets it travel inside a serialized ElementGroupBean, whose anchor field has
 * this type.
 */
public class AnchorBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String eventId;//事件id
    private String productId;//产品id
    private String dataFromType;//来源类型
    private String productClassify;//产品分类
    private String key;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDataFromType() {
        return dataFromType;
    }

    public void setDataFromType(String dataFromType) {
        this.dataFromType = dataFromType;
    }

    public String getProductClassify() {
        return productClassify;
    }

    public void setProductClassify(String productClassify) {
        this.productClassify = productClassify;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
