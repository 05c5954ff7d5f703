/*
 * Holds one hot-stock recommendation entry as seven string properties: an id, one URL field and
 * five text fields. Each is read and written through a plain getter/setter pair with no checks or
 * conversion.
 */
package com.selroza.stock.template.bean;

public class ElementHotStockRecommendItemBean {

    /**
     * Every field starts as null and keeps whatever its setter was last given, null or empty
     * strings included, so readers must handle a missing value themselves.
     */
    private String id;
    private String i11_url;
    private String t12_text;
    private String t13_text;
    private String t14_text;
    private String t21_text;
    private String t22_text;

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

    public String getT13_text() {
        return t13_text;
    }

    public void setT13_text(String t13_text) {
        this.t13_text = t13_text;
    }

    public String getT14_text() {
        return t14_text;
    }

    public void setT14_text(String t14_text) {
        this.t14_text = t14_text;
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
}
