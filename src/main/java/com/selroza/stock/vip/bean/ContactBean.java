package com.selroza.stock.vip.bean;

/**
 * One member of a VIP room in the room's contact list: name, pin and avatar, whether he owns the
 * room, and the index letter the list is grouped and sorted by.
 */
public class ContactBean {

    private String name;
    private String pin;
    private String icon;
    private boolean owner;
    private boolean top;
    /** The text the index letter is taken from (the name, unless set otherwise). */
    private String baseIndexPinyin;
    /** The letter (or "↑" for the owners, "#" for other names) the list is grouped by. */
    private String baseIndexTag;

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isTop() {
        return top;
    }

    public ContactBean setTop(boolean top) {
        this.top = top;
        return this;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public ContactBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public ContactBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }
}
