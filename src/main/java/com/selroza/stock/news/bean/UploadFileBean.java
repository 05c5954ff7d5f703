package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * The addresses of uploaded files, in the order sent.
 */
public class UploadFileBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public ArrayList<UploadFileItemBean> file;
    }
}
