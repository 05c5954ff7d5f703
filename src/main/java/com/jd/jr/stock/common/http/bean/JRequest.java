/*
 * Mutable public-field description of one call to JHttpStack.execHttp; which fields are read
 * depends on the method string passed with it.
 */
package com.jd.jr.stock.common.http.bean;

import java.util.HashMap;
import java.util.Map;

public class JRequest {

    public String mUrl;
    /**
     * Null until set; the form-only post path needs it non-null.
     */
    public Map<String, String> mForm;
    public String mBody = "";
    public Map<String, String> mHeader = new HashMap<>();
    public Map<String, JRequestFile> mFormFile = new HashMap<>();
    public byte[] bytes;
    /**
     * When true, execHttp returns the body as an open stream instead of a string.
     */
    public boolean isResultStream = false;

    public JRequest() {

    }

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
