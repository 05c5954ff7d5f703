package com.selroza.account.task;

import android.content.Context;

import com.selroza.account.bean.SaveInfoReturnBean;

/**
 * Uploads a file of an application (ID-card picture or witness video): the bytes go as the form field "file", Base64.
 */
public class UploadFileTask extends AsyncRequestTask<SaveInfoReturnBean> {

    public UploadFileTask(Context context, boolean showProgress, String fileNo, String mobile, String fileType, String code, String contentType, String companyId, byte[] bytes) {
        super(context, showProgress, "openaccount/file/upload", SaveInfoReturnBean.class);
        put("fileNo", fileNo);
        put("mTel", mobile);
        put("fileType", fileType);
        put("code", code);
        put("contentType", contentType);
        put("companyId", companyId);
        put("file", bytes == null ? "" : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
    }
}
