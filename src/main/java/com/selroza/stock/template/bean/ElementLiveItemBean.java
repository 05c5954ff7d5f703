/*
 * Carries one live entry as eight string properties: an id, three URL fields and four text fields.
 * Each is exposed through a getter/setter pair that stores and returns the value unchanged.
 */
package com.selroza.stock.template.bean;

public class ElementLiveItemBean {

    private String id;
    private String i11_url;
    private String t12_text;
    private String t21_text;
    /**
     * The URL fields are plain Strings, so nothing here checks that a value is a well-formed
     * address. i11_url, i31_url and i33_url are independent of each other, and any of them may be
     * null.
     */
    private String i31_url;
    private String t32_text;
    private String i33_url;
    private String t34_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getI11_url() {
        return i11_url;
    }

    public void setI11_url(String i11_url) {
        this.i11_url = i11_url;
    }

    public String getT12_text() {
        return t12_text;
    }

    public void setT12_text(String t12_text) {
        this.t12_text = t12_text;
    }

    public String getT21_text() {
        return t21_text;
    }

    public void setT21_text(String t21_text) {
        this.t21_text = t21_text;
    }

    public String getI31_url() {
        return i31_url;
    }

    public void setI31_url(String i31_url) {
        this.i31_url = i31_url;
    }

    public String getT32_text() {
        return t32_text;
    }

    public void setT32_text(String t32_text) {
        this.t32_text = t32_text;
    }

    public String getI33_url() {
        return i33_url;
    }

    public void setI33_url(String i33_url) {
        this.i33_url = i33_url;
    }

    public String getT34_text() {
        return t34_text;
    }

    public void setT34_text(String t34_text) {
        this.t34_text = t34_text;
    }
}
