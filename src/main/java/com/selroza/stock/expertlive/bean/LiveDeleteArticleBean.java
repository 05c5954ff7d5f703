package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer to deleting an article of a live room.
 */
public class LiveDeleteArticleBean extends BaseBean {
}
