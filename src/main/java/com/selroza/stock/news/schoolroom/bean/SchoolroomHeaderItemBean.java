/*
 * Mutable holder for one schoolroom category, with plain getters and setters and no logic or
 * validation. Instances arrive in two places: as the data list of SchoolroomHeaderBean, which
 * fills the header row of the main list, and as the data of SubSchoolroomInfoBean, where the
 * category screen reads name for its title and listPic as its background image URL.
 */
package com.selroza.stock.news.schoolroom.bean;

public class SchoolroomHeaderItemBean {

    private String name;
    private String title;
    private String code;
    /**
     * Kept as a string like every other field, so any code that needs a numeric count has to parse
     * it.
     */
    private String dataCount;
    private String listPic;
    private String detailPic;
    private String updateStr;
    private String descStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getDataCount() {
        return dataCount;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public String getUpdateStr() {
        return updateStr;
    }

    public void setUpdateStr(String updateStr) {
        this.updateStr = updateStr;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }
}
