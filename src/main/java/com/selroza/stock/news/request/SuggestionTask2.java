package com.selroza.stock.news.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.selroza.stock.news.task.SuggestionTask;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SuggestionTask's picture upload with the picture given by its file's content: the caller sets
 * fileContent and fileSuffix (such as ".png") in the background, before the request; the answer's
 * data is the picture's address.
 */
public class SuggestionTask2 extends SuggestionTask {

    protected String fileContent;
    protected String fileSuffix;

    public SuggestionTask2(Context context, boolean isShowProgress, String content, String files) {
        super(context, isShowProgress, content, files);
    }

    @Override
    protected Map<String, JRequestFile> getUploadFileMap() {
        Map<String, JRequestFile> map = new LinkedHashMap<>();
        byte[] bytes = (fileContent == null ? "" : fileContent).getBytes(Charset.forName("UTF-8"));
        map.put("file", picture(fileSuffix).setBytes(bytes).build());
        return map;
    }
}
