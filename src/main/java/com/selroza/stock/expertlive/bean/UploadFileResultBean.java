package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The addresses of the article pictures just uploaded, each with the file name it was sent as.
 */
public class UploadFileResultBean extends BaseBean {
    public List<FileBean> data;

    public static class FileBean {
        public String name;
        public String url;
    }
}
