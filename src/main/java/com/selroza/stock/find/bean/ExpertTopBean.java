/*
 * Serializable pair of a ranking title and its type code.
 */
package com.selroza.stock.find.bean;

import java.io.Serializable;

/**
 * 牛人排行榜
 */

public class ExpertTopBean implements Serializable {
    public String title;
    /**
     * 类型：0:牛人榜,1:灰马榜
     */
    public String type;

    /**
     * Sets both fields and checks neither for null.
     */
    public ExpertTopBean(String title, String type) {
        this.title = title;
        this.type = type;
    }
}
