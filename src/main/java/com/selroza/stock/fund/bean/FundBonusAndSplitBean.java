/*
 * Describes one split or dividend record of a fund, with regDate and exDate held as long values.
 * data nests a list of the same type, so one bean can act as the wrapper that holds the records.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * describe: 基金拆分实体类
 */

public class FundBonusAndSplitBean extends BaseBean {

    public String id;
    public String code;
    public String uniqueCode;
    public String market;
    public String marketName;
    public String split;
    public String dividend;
    /**
     * 公告日期（如果拆分，则是拆分公告日期，如果分红，则是分红公告日期）
     */
    public long regDate;
    /**
     * 拆分除息日（如果拆分，则是拆分除息日期，如果分红，则是分红除息日期）
     */
    public long exDate;
    public String unitNet;
    public ArrayList<FundBonusAndSplitBean> data;

    public FundBonusAndSplitBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
