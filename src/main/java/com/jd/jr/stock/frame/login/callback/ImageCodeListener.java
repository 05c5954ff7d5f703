package com.jd.jr.stock.frame.login.callback;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * 验证码监听功能
 */
public interface ImageCodeListener {

    /**
     * 下载验证码数据
     */
    public void onImageLoaded(PicDataInfo picDataInfo);

    /**
     * 下载验证码失败
     */
    public void onImageFail(FailResult failResult);

    /**
     * 下载验证码出错
     */
    public void onImageError(String errorMsg);
}
