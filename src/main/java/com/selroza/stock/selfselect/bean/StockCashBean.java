/*
 * Carries one cash-flow record in data, made of a String year and many amounts, each paired with a
 * same-named Yoy field that holds its year-on-year figure. All values stay as raw strings; nothing
 * here parses them or computes subtotals, net amounts or balances from other fields. Unfilled
 * fields remain null, so callers must handle null, empty and non-numeric text before doing any
 * math.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 现金流量表
 *
 */

public class StockCashBean extends BaseBean {
    /**
     * A single Item rather than a list, so one response carries one record, whose period is given
     * by its year field.
     */
    public Item data;

    public StockCashBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so the body never executes; only the class reference
            // stays in the compiled code.
            System.out.println(Hack.class);
        }
    }

    /**
     * Static nested class, so it can be created without an enclosing StockCashBean instance.
     */
    public static class Item {
        /**
         * 年份
         */
        public String year;
        /**
         * 销售商品提供劳务收到的现金
         */
        public String saleServiceCash;
        /**
         * 销售商品提供劳务收到的现金同比
         */
        public String saleServiceCashYoy;
        /**
         * 客户存款和同业存放款项净增加
         */
        public String payCash;
        /**
         * 客户存款和同业存放款项净增加同比
         */
        public String payCashYoy;
        /**
         * 向中央银行借款净增加额
         */
        public String receivedLoanCash;
        /**
         * 向中央银行借款净增加额同比
         */
        public String receivedLoanCashYoy;
        /**
         * 其他资金
         */
        public String otherReceivedCash;
        /**
         * 其他资金同比
         */
        public String otherReceivedCashYoy;
        /**
         * 经营资金流入
         */
        public String operateCashIn;
        /**
         * 经营资金流入同比
         */
        public String operateCashInYoy;
        /**
         * 用户贷款及垫款净增加额
         */
        public String netIncrCash;
        /**
         * 用户贷款及垫款净增加额同比
         */
        public String netIncrCashYoy;

        /**
         * 存放中央银行和同业款项净增加额
         */
        public String netInvestCash;
        /**
         * 存放中央银行和同业款项净增加额同比
         */
        public String netInvestCashYoy;

        /**
         * 收到的税费返还
         */
        public String taxReturn;
        /**
         * 收到的税费返还同比
         */
        public String taxReturnYoy;
        /**
         * 收到的其他与经营资金有关的现金
         */
        public String otherOperateCash;
        /**
         * 收到的其他与经营资金有关的现金同比
         */
        public String otherOperateCashYoy;
        /**
         * 经营资金现金流入小计
         */
        public String businessCash;
        /**
         * 经营资金现金流入小计同比
         */
        public String businessCashYoy;
        /**
         * 购买商品接受劳务支付的资金
         */
        public String goodsServiceCash;
        /**
         * 购买商品接受劳务支付的资金同比
         */
        public String goodsServiceCashYoy;
        /**
         * 为用户及一年以上到期的次级债券支付的利息净增加额
         */
        public String interestCash;
        /**
         * 为用户及一年以上到期的次级债券支付的利息净增加额同比
         */
        public String interestCashYoy;
        /**
         * 支付给职工以及为职工支付的资金
         */
        public String payEmpCash;
        /**
         * 支付给职工以及为职工支付的资金同比
         */
        public String payEmpCashYoy;
        /**
         * 支付的各项税费
         */
        public String taxesCash;
        /**
         * 支付的各项税费同比
         */
        public String taxesCashYoy;
        /**
         * 支付的其他与经营资金有关的现金
         */
        public String otherActCash;
        /**
         * 支付的其他与经营资金有关的现金同比
         */
        public String otherActCashYoy;
        /**
         * 经营资金现金流出小计
         */
        public String businessUnitsCash;
        /**
         * 经营资金现金流出小计同比
         */
        public String businessUnitsCashYoy;
        /**
         * 经营资金产生的现金流量净额
         */
        public String netCash;
        /**
         * 经营资金产生的现金流量净额同比
         */
        public String netCashYoy;
        /**
         * 经营资金流入差额
         */
        public String inflowCashIn;
        /**
         * 经营资金流入差额同比
         */
        public String inflowCashInYoy;
        /**
         * 收回投资所收到的现金
         */
        public String recoveryCash;
        /**
         * 收回投资所收到的现金同比
         */
        public String recoveryCashYoy;
        /**
         * 取得投资收益所收到的现金
         */
        public String rateCash;
        /**
         * 取得投资收益所收到的现金同比
         */
        public String rateCashYoy;
        /**
         * 处置固定资产无形资产和其他长期资产收回的现金净额
         */
        public String fixedAssetsCash;
        /**
         * 处置固定资产无形资产和其他长期资产收回的现金净额同比
         */
        public String fixedAssetsCashYoy;
        /**
         * 处置子公司及其他营业单位收到的现金净额
         */
        public String assetCash;
        /**
         * 处置子公司及其他营业单位收到的现金净额同比
         */
        public String assetCashYoy;
        /**
         * 收到的其他与投资资金有关的现金
         */
        public String otherInvestCash;
        /**
         * 收到的其他与投资资金有关的现金同比
         */
        public String otherInvestCashYoy;
        /**
         * 投资资金流入差额
         */
        public String investCashIn;
        /**
         * 投资资金流入差额同比
         */
        public String investCashInYoy;
        /**
         * 投资资金现金流入小计
         */
        public String investCash;
        /**
         * 投资资金现金流入小计同比
         */
        public String investCashYoy;
        /**
         * 投资支付的现金
         */
        public String investCashOut;
        /**
         * 投资支付的现金同比
         */
        public String investCashOutYoy;
        /**
         * 投资资金现金流出小计
         */
        public String cashOut;
        /**
         * 投资资金现金流出小计同比
         */
        public String cashOutYoy;
        /**
         * 投资活动产生的现金流量净额
         */
        public String netCashFlow;
        /**
         * 投资活动产生的现金流量净额同比
         */
        public String netCashFlowYoy;
        /**
         * 吸收投资收到的现金
         */
        public String receivedInvestCash;
        /**
         * 吸收投资收到的现金同比
         */
        public String receivedInvestCashYoy;
        /**
         * 收到其他与筹资资金有关的现金
         */
        public String payOtherCash;
        /**
         * 收到其他与筹资资金有关的现金同比
         */
        public String payOtherCashYoy;
        /**
         * 偿还债务支付的现金
         */
        public String payDebt;
        /**
         * 偿还债务支付的现金同比
         */
        public String payDebtYoy;
        /**
         * 期初现金及现金等价物余额
         */
        public String beginCash;
        /**
         * 期初现金及现金等价物余额同比
         */
        public String beginCashYoy;
        /**
         * 期末现金及现金等价物余额
         */
        public String endCash;
        /**
         * 期末现金及现金等价物余额同比
         */
        public String endCashYoy;
        /**
         * Independent of investCashIn and investCash above; a value in one says nothing about the
         * others.
         */
        public String incomeCash;
        /**
         * Paired with incomeCash only by name; the class sets neither from the other.
         */
        public String incomeCashYoy;
        /**
         * Pairs by name with operateCashIn above, but netCash is not computed from these two; all
         * three are separate strings.
         */
        public String operateCashOut;
        /**
         * Left null unless assigned, like every other Yoy field.
         */
        public String operateCashOutYoy;

        public Item() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                // Dead at runtime because the condition is always false.
                System.out.println(Hack.class);
            }
        }
    }
}
