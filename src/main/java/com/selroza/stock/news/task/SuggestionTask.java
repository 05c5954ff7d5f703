/*
 * Posts a suggestion as a form to suggestion/add, or, when built with the four-argument
 * constructor, uploads one picture as multipart to suggestion/picture. The picture flag is the
 * single switch that chooses the URL and the request type. doInBackground goes through the public
 * runInBackground so that a subclass can run its own background work first and then call super.
 * Null text fields are sent as empty strings.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.SuggestionBean;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a suggestion: its text, the uploaded pictures' addresses (comma separated), contacts and kind.
 * The four-argument form uploads one picture instead: its subclass sets uploadPath (in
 * runInBackground, before the request) and the answer's data is the picture's address.
 */
public class SuggestionTask extends ApiRequest<SuggestionBean> {

    /** The picture to upload, and its suffix such as ".jpg". */
    protected String uploadPath;
    protected String suffix;
    /**
     * True only when the four-argument constructor was used.
     */
    private boolean picture;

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

    public SuggestionTask(Context context, boolean isShowProgress, String content, String files) {
        this(context, isShowProgress, content, files, null, null, null);
        // Set after the delegating call, because the seven-argument constructor leaves it false.
        picture = true;
    }

    public void startTask() {
        exec();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    protected SuggestionBean doInBackground(Void... params) {
        return runInBackground(params);
    }

    public SuggestionBean runInBackground(Void... params) {
        // Runs the base request's background work. An override that sets uploadPath must do so
        // before calling this.
        return super.doInBackground(params);
    }

    @Override
    protected Map<String, JRequestFile> getUploadFileMap() {
        // One part only, keyed by the picture's path.
        Map<String, JRequestFile> map = new LinkedHashMap<>();
        // uploadPath must be set by now, because new File(null) throws NullPointerException.
        map.put(uploadPath, picture(suffix).setFile(new File(uploadPath)).build());
        return map;
    }

    /** The picture's part ("file"), named and typed by its suffix. */
    protected static JRequestFile.Builder picture(String suffix) {
        // The check ignores case, so ".PNG" maps to PNG and ".gif" to GIF; any other suffix,
        // including null, falls back to JPG.
        String type = ".png".equalsIgnoreCase(suffix) ? JRequestFile.MEDIA_PNG
                : ".gif".equalsIgnoreCase(suffix) ? JRequestFile.MEDIA_GIF : JRequestFile.MEDIA_JPG;
        // The part's file name is "picture" plus the suffix, for example "picture.jpg"; a null
        // suffix gives just "picture".
        return new JRequestFile.Builder().setParamKey("file").setFileName("picture" + (suffix == null ? "" : suffix)).setMediaType(type);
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
        // The form always carries all five keys, with empty strings in place of nulls.
        form.put("content", content == null ? "" : content);
        form.put("imgs", files == null ? "" : files);
        form.put("email", email == null ? "" : email);
        form.put("phone", phone == null ? "" : phone);
        form.put("bussType", bussType == null ? "" : bussType);
        return form;
    }

    @Override
    public String getServerUrl() {
        return picture ? "suggestion/picture" : "suggestion/add";
    }

    @Override
    public String getRequestType() {
        return picture ? "post-multipart" : "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
