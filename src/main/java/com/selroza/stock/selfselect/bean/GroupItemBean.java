/*
 * Holds one watchlist group as the server's group list describes it, plus a selection flag kept
 * for the list screen; it has only getters and setters, with no logic.
 */
package com.selroza.stock.selfselect.bean;

/**
 * 自选分组：分组 id、名称，当前股票是否在该分组中，以及列表中是否选中
 */
public class GroupItemBean {

    private String id;
    /**
     * The underscore name matches the getGroup_name/setGroup_name pair, which a bean parser maps
     * to the key group_name.
     */
    private String group_name;
    private boolean containUniqueCode;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean isContainUniqueCode() {
        return containUniqueCode;
    }

    public void setContainUniqueCode(boolean containUniqueCode) {
        this.containUniqueCode = containUniqueCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
