package com.selroza.frame.http.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * GET 或 POST 通用 的 请求参数实体
 * 其中 mForm 为存放普通 POST 或 POST 文件上传的请求体
 * mBody 为存放 POST 字符串 请求参数
 * mFormFile 为存放 POST 文件上传的 文件集合
 * bytes 为 POST 字节数组请求参数
 */
public class JRequest {
    /**
     * Robust hook field, read by PatchProxy; none of the code in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 自定义 url
     */
    public String mUrl;
    /**
     * 普通post表单
     */
    public Map<String, String> mForm;
    /**
     * json 或其他字符串类型
     */
    public String mBody = "";
    /**
     * 自定义 header
     */
    public Map<String, String> mHeader = new HashMap<String, String>();
    /**
     * 文件参数 POST
     */
    public Map<String, JRequestFile> mFormFile = new HashMap<String, JRequestFile>();

    /**
     * 是否结果转换成文件流字节
     */
    public boolean isResultStream = false;

    /**
     * 字节数组参数
     */
    public byte[] bytes;

    public String getUrl() {
        return mUrl;
    }

    /**
     * May be null: mForm has no default, while mHeader and mFormFile start as empty maps and mBody
     * as an empty string.
     */
    public Map<String, String> getForm() {
        return mForm;
    }

    public String getBody() {
        return mBody;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public Map<String, JRequestFile> getFormFile() {
        return mFormFile;
    }

    /**
     * Null unless a caller assigned bytes.
     */
    public byte[] getBytes() {
        return bytes;
    }

}
