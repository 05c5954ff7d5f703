package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * One data source of an element group: where its data is fetched (url), how (dataType) and its order (index).
 */
public class DataSourceItemBean implements Serializable {
    private String dataType;
    private String url;
    private int index;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
