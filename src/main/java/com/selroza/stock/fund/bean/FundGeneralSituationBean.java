/*
 * Carries a fund's basic profile as strings, from net values and founding date to type,
 * organisation and manager text. The data field nests another FundGeneralSituationBean, so the
 * wrapper and its record share one class. managerList holds one FundManager per entry.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * describe:基金基本信息，概况
 */

public class FundGeneralSituationBean extends BaseBean {
    /**
     * 基金名字
     */
    public String name;
    /**
     * 代码
     */
    public String code;
    /**
     * 份额
     */
    public String share;
    /**
     * 资产净值
     */
    public String assetNet;
    /**
     * 单位净值
     */
    public String unitNet;
    /**
     * 累计净值
     */
    public String cumuNet;
    /**
     * 单位净值日期
     */
    public String unitNetDate;
    /**
     * 设立日期
     */
    public String found;
    /**
     * 基金性质
     */
    public String natureSzh;
    public String investTypeSzh;
    public String typeSzh;
    public String orgSzh;
    public String trusteeSzh;
    public String investScopeSzh;

    /**
     * 基金评级
     */
    public String standardDef;

    /**
     * 基金经理信息
     */
    public String managerName;

    /**
     * 基金经理简介
     */
    public String bio;
    /**
     * Has no comment of its own; in FundManager the field with this name is marked as years of
     * practice.
     */
    public String serv;

    public FundGeneralSituationBean data;

    public ArrayList<FundManager> managerList;

    public FundGeneralSituationBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Static nested, so it can be created without an outer FundGeneralSituationBean, unlike the
     * inner classes of FundAssetAllocationBean.
     */
    public static class FundManager {
        public String name;
        public String bio;
        public String serv;//从业年限

        public FundManager() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
