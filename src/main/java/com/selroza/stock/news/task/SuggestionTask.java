package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.SuggestionBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a suggestion: its text, the uploaded pictures' addresses (comma separated), contacts and kind.
 */
public class SuggestionTask extends ApiRequest {

    private String content;
    private String files;
    private String email;
    private String phone;
    private String bussType;

    public SuggestionTask(Context context, boolean isShowProgress, String content, String files, String email, String phone, String bussType) {
        super(context, isShowProgress, false);
        this.content = content;
        this.files = files;
        this.email = email;
        this.phone = phone;
        this.bussType = bussType;
    }

    @Override
    public Class<SuggestionBean> getParserClass() {
        return SuggestionBean.class;
    }

    @Override
    public Object getRequest() {
        return form();
    }

    private Map<String, String> form() {
        Map<String, String> form = new HashMap<>();
        form.put("content", content == null ? "" : content);
        form.put("imgs", files == null ? "" : files);
        form.put("email", email == null ? "" : email);
        form.put("phone", phone == null ? "" : phone);
        form.put("bussType", bussType == null ? "" : bussType);
        return form;
    }

    @Override
    public String getServerUrl() {
        return "suggestion/add";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
