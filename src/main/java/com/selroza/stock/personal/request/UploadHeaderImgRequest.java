/*
 * Uploads an image as a raw byte body to fileUpload/fileUploadByUserImg with a post-bytes request
 * and parses the reply into UploadHeaderImgBean. The bytes travel as the request object. The file
 * extension and the user id go in custom headers built by getRequestHeaders.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.UploadHeaderImgBean;

import java.util.HashMap;
import java.util.Map;

public class UploadHeaderImgRequest extends ApiRequest {
    public String extension;
    public byte[] imageBytes;

    public UploadHeaderImgRequest(Context context, boolean isShowMsg, String extension, byte[] imageBytes) {
        super(context, isShowMsg, false);
        this.extension = extension;
        this.imageBytes = imageBytes;
    }

    @Override
    public Class<UploadHeaderImgBean> getParserClass() {
        return UploadHeaderImgBean.class;
    }

    @Override
    public Object getRequest() {
        return imageBytes;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // A new map is built on each call, so the user id is read from LoginUtils when the headers
        // are requested, not when the request is constructed. Content-TYPE is always image/jpeg,
        // whatever the extension says.
        Map<String, String> headers = new HashMap<>();
        headers.put("extension", extension);
        headers.put("Content-TYPE", "image/jpeg");
        headers.put("userId", LoginUtils.getUserId());
        return headers;
    }

    @Override
    public String getServerUrl() {
        return "fileUpload/fileUploadByUserImg";
    }

    @Override
    public String getRequestType() {
        return "post-bytes";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
