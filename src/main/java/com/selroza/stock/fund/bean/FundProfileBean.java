/*
 * Holds a fund's archive. DataBean carries code, period, manager, type, organisation, size and net
 * asset strings, holding ratio pairs per category, pie slices, and dividend and split records.
 * Both nested classes are static, so either can be built without an outer instance. dividendList
 * and splitList reuse FundBonusAndSplitBean, so those records keep the same shape here as
 * elsewhere.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * describe:基金档案
*/


public class FundProfileBean extends BaseBean {

    public DataBean data;

    public FundProfileBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class DataBean {
        public String code;
        public String year;
        public String quarter;
        public String managerName;
        /**
         * 基金类型
         *
         */
        public String investTypeSzh;
        /**
         * 管理机构
         */
        public String orgSzh;
        /**
         * 基金规模
         */
        public String share;
        /**
         * 资产净值
         */
        public String assetNet;
        /**
         * 资产配置-持仓
         */
        public String righR, righC;
        /**
         * bankR/bankC and otheR/otheC follow the same pairing as righR/righC above.
         */
        public String bankR, bankC;
        public String otheR, otheC;

        /**
         * Each element describes one pie slice by its float ratio, display text, colour string and
         * label.
         */
        public ArrayList<PiePartBean> list;
        /**
         * 主要投资方向
         */
        public String business;

        public ArrayList<FundBonusAndSplitBean> dividendList;
        public ArrayList<FundBonusAndSplitBean> splitList;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class PiePartBean {
        public float ratioValue; //饼图分块比例
        public String ratioLabel; //饼图分块比例显示
        public String color; //饼图分块显示颜色
        public String label;

        public PiePartBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Prints all four fields and quotes the three strings, e.g. PiePartBean{ratioValue=0.5,
         * ratioLabel='50%', color='#FF0000', label='x'}.
         */
        @Override
        public String
        toString() {
            return "PiePartBean{" +
                    "ratioValue=" + ratioValue +
                    ", ratioLabel='" + ratioLabel + '\'' +
                    ", color='" + color + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }

}
