/*
 * Holds one hot-subject entry as eight string properties passed through getter/setter pairs
 * untouched. It also adds a numeric view of t31_text, converted on demand with the frame
 * StringUtils and NumberUtils helpers.
 */
package com.selroza.stock.template.bean;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

public class HotSubjectItemBean {

    private String id;
    private String i11_url;
    private String t12_text;
    private String t13_text;
    private String t2_text;
    private String t31_text;
    private String t32_text;
    private String t33_text;

    public String getI11_url() {
        return i11_url;
    }

    public void setI11_url(String i11_url) {
        this.i11_url = i11_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getT2_text() {
        return t2_text;
    }

    public void setT2_text(String t2_text) {
        this.t2_text = t2_text;
    }

    /**
     * This getter returns the raw string, while getT31Text below returns the parsed number. Both
     * read the same field.
     */
    public String getT31_text() {
        return t31_text;
    }

    /**
     * t31_text without the percent sign as a number, 0 when empty
     */
    public double getT31Text() {
        // For example, "3.25%" has every percent sign removed by String.replace, giving "3.25",
        // which is parsed to 3.25. When StringUtils.isEmpty reports the text as empty, parsing is
        // skipped and the int literal 0 widens to 0.0. The value is recomputed on each call and
        // never stored.
        return !StringUtils.isEmpty(t31_text) ? NumberUtils.parseDouble(t31_text.replace("%", "")) : 0;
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

    public String getT33_text() {
        return t33_text;
    }

    public void setT33_text(String t33_text) {
        this.t33_text = t33_text;
    }
}
