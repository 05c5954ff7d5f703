/*
 * Holds a fund's asset-allocation response. data groups one summary object and four holding lists.
 * resultList carries a flat list of the same item type used inside those lists. Every nested class
 * here is a non-static inner class, so each instance needs an enclosing one: a DataBean needs a
 * FundAssetAllocationBean, and each group class needs a DataBean. Each holding group pairs a year
 * string with a list of FundAssetAllocationItemBean.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * describe: 基金资产配置，行业分类，投资分类
 */

public class FundAssetAllocationBean extends BaseBean {

    public DataBean data;
    /**
     * Shares its element type with the four lists inside DataBean, so the same row class serves
     * both.
     */
    public ArrayList<FundAssetAllocationItemBean> resultList;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and construction leaves every field
     * at its default.
     */
    public FundAssetAllocationBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public FundAssetAllocationData fcVo;

        //行业分布
        public FunHeavyIndustry fipVo;
        //股票持仓
        public FundTopTenStock fttsVo;

        //债券类型
        public FundTopFiveBondCatagory ftfbVo;

        //债券持仓
        public FundBondCatagory fbpVo;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Summary for one year, quarter and fund. bankV/bankR, righV/righR and otheV/otheR are
         * string pairs, one pair per category, and each category also has a matching code in
         * bankChange, righChange and otheChange.
         */
        public class FundAssetAllocationData {
            public String year;
            public String quarter;
            public String market;
            public String code;
            public String uniqueCode;
            public String asset;
            public String bankV, bankR;
            public String righV, righR;
            public String otheV, otheR;
            /**
             * 资产净值变动状态，1.新进,2.增持,3.减持
             */
            public int bankChange, righChange, otheChange;

            public FundAssetAllocationData() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        public class FunHeavyIndustry {
            public String year;
            public ArrayList<FundAssetAllocationItemBean> fundIndustryVos;

            public FunHeavyIndustry() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        public class FundTopTenStock {
            public String year;
            public ArrayList<FundAssetAllocationItemBean> fundStockVos;

            public FundTopTenStock() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        public class FundTopFiveBondCatagory {
            public String year;
            public ArrayList<FundAssetAllocationItemBean> fundBondVos;

            public FundTopFiveBondCatagory() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

        public class FundBondCatagory {
            public String year;
            public ArrayList<FundAssetAllocationItemBean> portfolioVos;

            public FundBondCatagory() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

    }

}
