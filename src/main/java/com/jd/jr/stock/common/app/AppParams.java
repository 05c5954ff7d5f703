/*
 * Gathers shared constants for intent request and result codes, intent extra keys and short page
 * codes. Being static final primitives and strings, they are inlined into the classes that read
 * them, so changing one means recompiling those classes.
 */
package com.jd.jr.stock.common.app;

/**
 * 页面请求和返回码
 */
public class AppParams {
    /***********Intent请求返回码*************/
    public static final int INTENT_BACK_ERROR = 666;
    public static final int INTENT_NO_RESULT = 0;
    //所有intent的key
    public static final String INTENT_REQUEST_CODE = "request_code";
    //安心链接-调用拍照
    public static final int INTENT_REQUEST_CODE_ANXIN_TO_TAKE_PHOTO = 9044;
    public static final String OPEN_ACCOUNT_TAKE_PICTURE_SIDE = "open_account_take_picture_side";
    public static final String CHECK_VIDEO_CODE = "check_video_code";
    /***********Intent请求返回码*************/

    /*******短代码表--Start*******/

    public final static String TYPE_JDWEB_QHQS = "qhqs";
    /*******短代码表--END*******/

    //弹框通知


    public static final String CONTENT_DIALOG_NOTICE = "content_dialog_notice";

}
