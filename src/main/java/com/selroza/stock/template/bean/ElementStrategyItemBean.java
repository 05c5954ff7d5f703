/*
 * Describes one strategy entry as nine string properties: an id, a single URL field and seven text
 * fields. Each is set and read through a getter/setter pair that neither copies, trims nor
 * validates the value.
 */
package com.selroza.stock.template.bean;

public class ElementStrategyItemBean {

    private String id;
    private String t11_text;
    private String t22_text;
    /**
     * i21_url sits among the text fields but is the only URL in this bean. Like the rest, it is
     * null until its setter runs and accepts any string, empty included.
     */
    private String i21_url;
    private String t31_text;
    private String t32_text;
    private String t41_text;
    /**
     * t51_text and t52_text, like every other pair here, are unrelated fields, and setting one
     * never affects the other.
     */
    private String t51_text;
    private String t52_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT11_text() {
        return t11_text;
    }

    public void setT11_text(String t11_text) {
        this.t11_text = t11_text;
    }

    public String getT22_text() {
        return t22_text;
    }

    public void setT22_text(String t22_text) {
        this.t22_text = t22_text;
    }

    public String getI21_url() {
        return i21_url;
    }

    public void setI21_url(String i21_url) {
        this.i21_url = i21_url;
    }

    public String getT31_text() {
        return t31_text;
    }

    public void setT31_text(String t31_text) {
        this.t31_text = t31_text;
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

    public String getT51_text() {
        return t51_text;
    }

    public void setT51_text(String t51_text) {
        this.t51_text = t51_text;
    }

    public String getT52_text() {
        return t52_text;
    }

    public void setT52_text(String t52_text) {
        this.t52_text = t52_text;
    }
}
