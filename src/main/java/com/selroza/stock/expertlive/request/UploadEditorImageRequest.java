/*
 * Uploads images for the article editor as a multipart post to article/upload4editor. getRequest
 * returns no parameters; the files reach the request through getUploadFileMap, which compresses
 * each existing file with ImageUtils.compressImage using 480 and 800 and keys it by file name,
 * with a MIME type derived from the extension by getMimeType.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.ImageUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.expertlive.bean.UploadFileResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadEditorImageRequest extends ApiRequest<UploadFileResultBean> {

    private ArrayList<File> files;

    public UploadEditorImageRequest(Context context, ArrayList<File> files) {
        super(context, true, false);
        this.files = files;
    }

    @Override
    public Class<UploadFileResultBean> getParserClass() {
        return UploadFileResultBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    protected Map<String, JRequestFile> getUploadFileMap() {
        Map<String, JRequestFile> uploadFileMap = new HashMap<>();
        JRequestFile.Builder builder = new JRequestFile.Builder();
        builder.setParamKey("upfile");
        // Null or missing files are skipped, and because names are the map keys, two files with
        // the same name leave only the later one in the map.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file != null && file.exists()) {
                String fileName = file.getName();
                builder.setMediaType(getMimeType(fileName)).setFileName(fileName)
                        .setBytes(ImageUtils.compressImage(file.getAbsolutePath(), 480, 800));
                if (!StringUtils.isEmpty(fileName)) {
                    uploadFileMap.put(fileName, builder.build());
                }
            }
        }
        return uploadFileMap;
    }

    /**
     * Everything after the last dot becomes the subtype, so "photo.png" gives "image/png". A name
     * without a dot gets "image/jpg".
     */
    private String getMimeType(String file) {
        String mime = "image/jpg";
        if (!StringUtils.isEmpty(file)) {
            // Case is kept and only the last extension counts, so "A.JPG" yields "image/JPG" and
            // "a.tar.gz" yields "image/gz".
            int pointIndex = file.lastIndexOf(".");
            if (pointIndex >= 0) {
                mime = "image/" + file.substring(pointIndex + 1, file.length());
            }
        }
        return mime;
    }

    @Override
    public String getServerUrl() {
        return "article/upload4editor";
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
