/*
 * Holds one floor's settings as read from the page JSON, with a getter and setter for each field
 * and no logic, checks or defaults of its own; every field stays null until it is set.
 */
package com.selroza.frame.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/** One floor of a template page: its title row, look, and element groups (parsed from the page JSON). */
public class FloorBean implements Serializable {

    /**
     * floorId and pageId are kept as text, and nothing here links a floor to a page beyond storing
     * the value.
     */
    private String floorId;
    private String pageId;
    private String title;
    private String titleColor;
    /**
     * Sizes, heights, colors and spacing stay as the strings given; whoever draws the floor must
     * parse them and handle null or unreadable values.
     */
    private String titleSize;
    private String titleHeight;
    private String subTitle;
    private String subTitleColor;
    private String subTitleSize;
    private String subTitleIcon;
    /**
     * Unlike the plain-string subTitleIcon, this is kept as a raw JSON object whose keys this
     * class never reads, so the code that uses it decides its shape.
     */
    private JSONObject subTitleIconUrl;
    private String bgColor;
    private String bgImgUrl;
    private String bottomPadding;
    private String space;
    /**
     * This is also a raw JSON object that is passed through untouched and stays null unless it is
     * set.
     */
    private JSONObject moreAction;
    /**
     * The setter stores the caller's list itself, so later changes to that list also show through
     * this bean.
     */
    private List<ElementGroupBean> eGroups;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(String titleHeight) {
        this.titleHeight = titleHeight;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getSubTitleSize() {
        return subTitleSize;
    }

    public void setSubTitleSize(String subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public String getSubTitleIcon() {
        return subTitleIcon;
    }

    public void setSubTitleIcon(String subTitleIcon) {
        this.subTitleIcon = subTitleIcon;
    }

    public JSONObject getSubTitleIconUrl() {
        return subTitleIconUrl;
    }

    public void setSubTitleIconUrl(JSONObject subTitleIconUrl) {
        this.subTitleIconUrl = subTitleIconUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(String bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public JSONObject getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(JSONObject moreAction) {
        this.moreAction = moreAction;
    }

    /**
     * The accessor names keep the field name eGroups as it is, with a lowercase e after get and
     * set.
     */
    public List<ElementGroupBean> geteGroups() {
        return eGroups;
    }

    public void seteGroups(List<ElementGroupBean> eGroups) {
        this.eGroups = eGroups;
    }
}
