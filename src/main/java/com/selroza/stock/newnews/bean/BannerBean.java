/*
 * Holds one banner headline entry: article id, title, link and focus image.
 */
package com.selroza.stock.newnews.bean;

/**
 * banner头条实体
 */

public class BannerBean {
    public String articleId;
    public String title;
    public String url;
    public String focusImgUrl;

}
