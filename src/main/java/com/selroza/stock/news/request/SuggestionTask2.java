package com.selroza.stock.news.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.SuggestionBean;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads one picture given by its file's content: the caller sets fileContent and fileSuffix (such as
 * ".png") in the background, before the request; the answer's data is the picture's address.
 */
public class SuggestionTask2 extends ApiRequest {

    protected String fileContent;
    protected String fileSuffix;

    public SuggestionTask2(Context context, boolean isShowProgress, String content, String files) {
        super(context, isShowProgress, false);
    }

    @Override
    protected Map<String, JRequestFile> getUploadFileMap() {
        Map<String, JRequestFile> map = new LinkedHashMap<>();
        String type = ".png".equalsIgnoreCase(fileSuffix) ? JRequestFile.MEDIA_PNG
                : ".gif".equalsIgnoreCase(fileSuffix) ? JRequestFile.MEDIA_GIF : JRequestFile.MEDIA_JPG;
        byte[] bytes = (fileContent == null ? "" : fileContent).getBytes(Charset.forName("UTF-8"));
        map.put("file", new JRequestFile.Builder().setParamKey("file").setFileName("picture" + (fileSuffix == null ? "" : fileSuffix))
                .setBytes(bytes).setMediaType(type).build());
        return map;
    }

    @Override
    public Class<SuggestionBean> getParserClass() {
        return SuggestionBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "suggestion/picture";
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
