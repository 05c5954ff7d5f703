package com.selroza.frame.bean;

import java.io.Serializable;

/** Where a template element's data comes from: its kind (such as "decreaseList") and request address. */
public class DataSourceItemBean implements Serializable {

    private String dataType;
    private String url;
    private long index;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }
}
