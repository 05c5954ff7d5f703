/*
 * Defines one row of fund allocation data, which is either a title row or a value row, and maps a
 * numeric change code to its Chinese label through convertChange2Str.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

/**
 * describe:基金资产配置，行业分类，投资分类通用实体类
 */

public class FundAssetAllocationItemBean {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_VALUE = 1;

    /**
     * New items are value rows until itemType is set to TYPE_TITLE.
     */
    public int itemType = TYPE_VALUE;

    /**
     * 标题，一级标题资产配置名称
     */
    public String title;
    /**
     * 二级标题年份
     */
    public String subTitle;
    /**
     * 规格、名称对应的值
     */
    public String name;
    public String changeName;
    /**
     * 占净值比例
     */
    public double ratio;
    /**
     * 市值
     */
    public double mv;
    public String quarterLabel;
    /**
     * 资产净值变动状态，1.新进,2.增持,3.减持
     */
    public int change;

    public FundAssetAllocationItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps 1, 2 and 3 to the labels listed on the change field. Any other code, such as 0 or 4,
     * also yields 新进, so an unset change still gets a label.
     */
    public static String convertChange2Str(int change) {
        String changeStatus;
        switch (change) {
            case 1:
                changeStatus = "新进";
                break;
            case 2:
                changeStatus = "增持";
                break;
            case 3:
                changeStatus = "减持";
                break;
            default:
                changeStatus = "新进";
                break;
        }
        return changeStatus;
    }
}
