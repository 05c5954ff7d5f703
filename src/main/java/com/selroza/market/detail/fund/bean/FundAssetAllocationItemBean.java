/*
 * Holds one row of a fund's asset-allocation list, flagged by itemType as a title row or a value
 * row, and turns a numeric holding-change code into its display label.
 */
package com.selroza.market.detail.fund.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class FundAssetAllocationItemBean {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_VALUE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String changeName;
    public int change;
    public String name;
    public String subTitle;
    public String quarterLabel;//季度标签
    public double mv;//市值
    public double ratio;//占净值比
    public int itemType=TYPE_VALUE;
    public String title;

    /**
     * Codes 2 and 3 give 增持 and 减持. Code 1 and every other value, for example 0 or 9, fall through
     * to the shared default case and give 新进.
     */
    public static String convertChange2Str(int change){
        switch (change){
            case 1:
            default:
                return "新进";

            case 2:
                return "增持";
            case 3:
                return "减持";
        }
    }
}
