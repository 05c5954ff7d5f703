/*
 * Holds one caller-supplied string, which JsBridge.getAddtion sends to the page as isEmbedded.
 */
package com.jd.verify.model;

/**
 * 外界传入参数
 */

public class AdditionalParam {
    //是否嵌入App中
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
