/*
 * Carries one card entry as an id, two URL strings, four text strings and a list of URL strings,
 * each behind a getter/setter pair with no validation.
 */
package com.selroza.stock.template.bean;

import java.util.List;

public class ElementNiuRenCardItemBean {

    private String id;
    private String i11_url;
    private String t21_text;
    private String t22_text;
    private String t32_text;
    private String t41_text;
    private String i31_url;
    /**
     * The setter keeps the caller's list reference and the getter hands that same list back, so a
     * change made through either side shows up in this bean. The field is null until set, which is
     * not the same as an empty list.
     */
    private List<String> i51_urls;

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

    public String getT21_text() {
        return t21_text;
    }

    public void setT21_text(String t21_text) {
        this.t21_text = t21_text;
    }

    public String getT22_text() {
        return t22_text;
    }

    public void setT22_text(String t22_text) {
        this.t22_text = t22_text;
    }

    public String getT32_text() {
        return t32_text;
    }

    public void setT32_text(String t32_text) {
        this.t32_text = t32_text;
    }

    public String getT41_text() {
        return t41_text;
    }

    public void setT41_text(String t41_text) {
        this.t41_text = t41_text;
    }

    public String getI31_url() {
        return i31_url;
    }

    public void setI31_url(String i31_url) {
        this.i31_url = i31_url;
    }

    public List<String> getI51_urls() {
        return i51_urls;
    }

    public void setI51_urls(List<String> i51_urls) {
        this.i51_urls = i51_urls;
    }
}
