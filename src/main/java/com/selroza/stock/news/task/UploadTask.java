/*
 * Uploads a list of picture files as one multipart POST to suggestion/upload, with no form fields,
 * and parses the answer into UploadFileBean. getUploadFileMap builds one part per existing file,
 * all under the key "file", in list order. The media type of each part is chosen from the file
 * name's extension. A loading view is always shown.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.selroza.stock.news.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the suggestion's pictures, one multipart part each under the key "file".
 */
public class UploadTask extends ApiRequest {

    private ArrayList<File> files;

    public UploadTask(Context context, ArrayList<File> files) {
        super(context, true, false);
        this.files = files;
    }

    @Override
    public Class<UploadFileBean> getParserClass() {
        return UploadFileBean.class;
    }

    @Override
    public Object getRequest() {
        // No form fields; the files travel only through getUploadFileMap.
        return null;
    }

    @Override
    protected Map<String, JRequestFile> getUploadFileMap() {
        // A LinkedHashMap keeps the parts in list order. Keys are absolute paths, so a file listed
        // twice is sent only once.
        Map<String, JRequestFile> map = new LinkedHashMap<>();
        if (files != null) {
            for (File file : files) {
                // Null entries and files that do not exist are skipped, and a null or empty list
                // yields an empty map.
                if (file != null && file.exists()) {
                    String name = file.getName();
                    // The extension is compared in lower case, so "A.PNG" is sent as PNG. ".jpeg"
                    // and any other extension are sent as JPG.
                    String type = name.toLowerCase().endsWith(".png") ? JRequestFile.MEDIA_PNG
                            : name.toLowerCase().endsWith(".gif") ? JRequestFile.MEDIA_GIF : JRequestFile.MEDIA_JPG;
                    map.put(file.getAbsolutePath(), new JRequestFile.Builder().setParamKey("file").setFileName(name)
                            .setFile(file).setMediaType(type).build());
                }
            }
        }
        return map;
    }

    @Override
    public String getServerUrl() {
        return "suggestion/upload";
    }

    @Override
    public String getRequestType() {
        return "post-multipart";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
