/*
 * Describes one watchlist group using the string flags as the server sends them; its getters turn
 * those flags into booleans, each with its own rule for null.
 */
package com.selroza.stock.newselfselect.bean;

import java.io.Serializable;

/**
 * 自选分组Bean
 */
public class GroupBean implements Serializable {

    public String id;
    public String groupName;
    public String codes;
    //分组是否为演示分组，"0"表示非演示
    public String virtualGroup;
    //分组开启状态，注意是反着的：0是开启，1是隐藏
    public String hide;
    //是否为全部股票分组,1：全部分组
    public String total = "1";
    /**
     * Runs once at construction, when containUniqueCode is still null, so parseBoolean gives false
     * and the flag starts unselected.
     */
    private boolean isSelected = getContainUniqueCode();
    //排序字段
    public String groupOrder;

    // true/false
    public String containUniqueCode;

    //虚拟标示
    public String virtualMark;

    public int sortIndex = 0;//本地排序用

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }


    public String getCodes()
    {
        return codes;
    }

    public void setCodes(String codes)
    {
        this.codes = codes;
    }

    public boolean getIsVirtualGroup()
    {
        // Any value but "0", null included, counts as virtual.
        return !"0".equals(this.virtualGroup);
    }


    //是否隐藏
    public boolean getIsHide()
    {
        // Only "1" hides; null or any other value reads as open.
        return "1".equals(hide);
    }


    public void setHideState(boolean isOpen)
    {
        if (isOpen)
        {
            hide = "0";
        } else
        {
            hide = "1";
        }
    }

    //是否为全部股票分组
    public boolean getIsTotal()
    {
        return "1".equals(total);
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    //是否是个人分组
    public boolean isCustomGroup()
    {
        // A null total or virtualGroup passes here, so a group with virtualGroup null and total
        // "0" is custom and, by getIsVirtualGroup, also virtual.
        return !"1".equals(total) && !"1".equals(virtualGroup);
    }

    public void setContainUniqueCode(boolean containsUniqueCode)
    {
        if (containsUniqueCode)
        {
            this.containUniqueCode = "true";
        } else
        {
            this.containUniqueCode = "false";
        }
    }

    public boolean getContainUniqueCode()
    {
        // True only for "true" in any letter case; null or any other value gives false.
        return Boolean.parseBoolean(containUniqueCode);
    }

}
