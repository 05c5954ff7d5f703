/*
 * Response model for a fund's profile. data carries the pie-chart slices in list, the dividend and
 * split records in dividendList and splitList, and a set of string fields kept exactly as
 * received. PiePartBean describes one slice and prints its four fields in toString.
 */
package com.selroza.market.detail.fund.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FundProfileBean extends BaseBean {
    public DataBean data;

    /**
     * Every scalar field here is a String, so any number in it must be parsed by whoever reads it.
     * Each field stays null when the response does not carry it.
     */
    public static class DataBean {
        public ArrayList<PiePartBean> list;
        public String quarter;
        public String bankR;
        public String righR;
        public String investTypeSzh;
        public String otheR;
        public String code;
        public String bankC;
        public String otheC;
        public String year;
        public String share;
        public String righC;
        public String assetNet;
        // 管理人名称
        public String managerName;

        /**
         * Both lists use FundBonusAndSplitBean, so dividend and split records share one row type.
         */
        public ArrayList<FundBonusAndSplitBean> dividendList;
        public ArrayList<FundBonusAndSplitBean> splitList;

        public String business;

        public String orgSzh;
    }

    /**
     * One slice of the profile pie. ratioValue is the float share used for drawing, and ratioLabel
     * is the text shown for that share.
     */
    public static class PiePartBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /*
        屏幕画素比
        **/
        public float ratioValue;
        /*
        比例数值表达
        **/
        public String ratioLabel;
        /*
        屏幕画饼颜色
        **/
        public String color;
        /*
        描述
        **/
        public String label;

        @Override
        public String toString() {
            // When a patch is installed for this method, PatchProxy runs it instead, and the
            // formatting below is skipped.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4190, new Class[]{}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4190, new Class[]{}, String.class);
            }
            // String fields are wrapped in single quotes and ratioValue is printed bare; a null
            // field prints as null. For example, ratioValue 0.25 with label 股票 gives
            // PiePartBean{ratioValue=0.25, ratioLabel='…', color='…', label='股票'}.
            return "PiePartBean{" +
                    "ratioValue=" + ratioValue +
                    ", ratioLabel='" + ratioLabel + '\'' +
                    ", color='" + color + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }
}
