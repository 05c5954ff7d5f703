/*
 * Input to HttpClient.execute. The method string passed there decides what is sent: the body for
 * GET, the form, the form plus files, or the bytes.
 */
package com.jd.jr.stock.frame.http.bean;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class JRequest {
    public String mUrl;
    /**
     * For GET this is appended as the query string after ? or &; an empty body adds nothing.
     */
    public String mBody = "";

    /**
     * A null form produces an empty form body.
     */
    @Nullable
    public Map<String, String> mForm;
    @Nullable
    public Map<String, String> mHeader = new HashMap<>();
    @Nullable
    public Map<String, JRequestFile> mFormFile = new HashMap<>();
    public boolean isResultStream = false;
    public byte[] bytes;

    public String getUrl() {
        return mUrl;
    }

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

    public byte[] getBytes() {
        return bytes;
    }
}
