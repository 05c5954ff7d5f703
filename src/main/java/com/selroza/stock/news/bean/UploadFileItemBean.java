package com.selroza.stock.news.bean;

/**
 * An uploaded file's address.
 */
public class UploadFileItemBean {
    public String url;
}
