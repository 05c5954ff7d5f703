/*
 * Carries one balance-sheet record in data, made of a String year and many amounts, each paired
 * with a same-named Yoy field that holds its year-on-year figure. Every value is kept as raw text;
 * the class does no parsing, rounding or arithmetic, so totals are never checked against or
 * computed from their parts. Any field the response does not fill stays null, and callers must
 * parse the strings themselves and handle null, empty or non-numeric values.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 资产负债表
 *
 */

public class StockAssetDebtBean extends BaseBean {
    /**
     * A single Item rather than a list, so one response holds the figures of one record, whose
     * period is given by its year field.
     */
    public Item data;

    public StockAssetDebtBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so this println never runs; only the compiled
            // reference to Hack.class remains.
            System.out.println(Hack.class);
        }
    }

    /**
     * Static nested class, so it can be created without an enclosing StockAssetDebtBean instance.
     */
    public static class Item {
        /**
         * 年份
         */
        public String year;
        /**
         * 货币资金
         */
        public String currencyFund;
        /**
         * 货币资金同比
         */
        public String currencyFundYoy;
        /**
         * 交易性金融资产
         */
        public String tradingFinancialDebt;
        /**
         * 交易性金融资产同比
         */
        public String tradingFinancialDebtYoy;
        /**
         * 应收账款
         */
        public String accountPayable;
        /**
         * 应收账款同比
         */
        public String accountPayableYoy;
        /**
         * 预付款项
         */
        public String prePaid;
        /**
         * 预付款项同比
         */
        public String prePaidYoy;
        /**
         * 应收利息
         */
        public String interestReceivable;
        /**
         * 应收利息同比
         */
        public String interestReceivableYoy;
        /**
         * 股利、息应收账款
         */
        public String dividendReceivable;
        /**
         * 股利、息应收账款同比
         */
        public String dividendReceivableYoy;
        /**
         * 其他应收款
         */
        public String otherReceivables;
        /**
         * 其他应收款同比
         */
        public String otherReceivablesYoy;
        /**
         * 存货
         */
        public String inventory;
        /**
         * 存货同比
         */
        public String inventoryYoy;
        /**
         * 流动资产合计
         */
        public String totalCurrentAssets;
        /**
         * 流动资产合计同比
         */
        public String totalCurrentAssetsYoy;
        /**
         * 固定资产
         */
        public String fixedAssets;
        /**
         * 固定资产同比
         */
        public String fixedAssetsYoy;
        /**
         * 在建工程
         */
        public String inConstruct;
        /**
         * 在建工程同比
         */
        public String inConstructYoy;
        /**
         * 工程物资
         */
        public String engMaterials;
        /**
         * 工程物资同比
         */
        public String engMaterialsYoy;
        /**
         * 固定资产清理
         */
        public String fixedAssetsClear;
        /**
         * 固定资产清理同比
         */
        public String fixedAssetsClearYoy;
        /**
         * 生物性生物资产
         */
        public String biologicalAssets;
        /**
         * 生物性生物资产同比
         */
        public String biologicalAssetsYoy;
        /**
         * 油气资产
         */
        public String oilGasAssets;
        /**
         * 油气资产同比
         */
        public String oilGasAssetsYoy;
        /**
         * 无形资产
         */
        public String intangibleAssets;
        /**
         * 无形资产同比
         */
        public String intangibleAssetsYoy;
        /**
         * 商誉
         */
        public String goodwill;
        /**
         * 商誉同比
         */
        public String goodwillYoy;
        /**
         * 长期待摊费用
         */
        public String longExpenses;
        /**
         * 长期待摊费用同比
         */
        public String longExpensesYoy;
        /**
         * 递延所得税资产
         */
        public String deferredTaxAssets;
        /**
         * 递延所得税资产同比
         */
        public String deferredTaxAssetsYoy;
        /**
         * 其他非流动性资产
         */
        public String nonLiquidityAssets;
        /**
         * 其他非流动性资产同比
         */
        public String nonLiquidityAssetsYoy;
        /**
         * 非流动资产
         */
        public String nonCurrentDebt;
        /**
         * 非流动资产同比
         */
        public String nonCurrentDebtYoy;
        /**
         * 非流动资产合计
         */
        public String totalNonCurrentDebt;
        /**
         * 非流动资产合计同比
         */
        public String totalNonCurrentDebtYoy;
        /**
         * 资产总计
         */
        public String totalAssets;
        /**
         * 资产总计同比
         */
        public String totalAssetsYoy;
        /**
         * 短期借款
         */
        public String shortBorrowings;
        /**
         * 短期借款同比
         */
        public String shortBorrowingsYoy;
        /**
         * 交易性金融负债
         */
        public String financialAssets;
        /**
         * 交易性金融负债同比
         */
        public String financialAssetsYoy;
        /**
         * 应付票据
         */
        public String noteReceivable;
        /**
         * 应付票据同比
         */
        public String noteReceivableYoy;
        /**
         * 应付账款
         */
        public String accountsPayable;
        /**
         * 应付账款同比
         */
        public String accountsPayableYoy;
        /**
         * 预收账款
         */
        public String advancePayment;
        /**
         * 预收账款同比
         */
        public String advancePaymentYoy;
        /**
         * 应付职工薪酬
         */
        public String payableEmployees;
        /**
         * 应付职工薪酬同比
         */
        public String payableEmployeesYoy;
        /**
         * 应交税费
         */
        public String taxPayable;
        /**
         * 应交税费同比
         */
        public String taxPayableYoy;
        /**
         * 应付利息
         */
        public String interestPayable;
        /**
         * 应付利息同比
         */
        public String interestPayableYoy;
        /**
         * 应付股利
         */
        public String dividendPayable;
        /**
         * 应付股利同比
         */
        public String dividendPayableYoy;
        /**
         * 其他应付款
         */
        public String otherPayments;
        /**
         * 其他应付款同比
         */
        public String otherPaymentsYoy;
        /**
         * 一年到期的非流动性负债
         */
        public String longDue;
        /**
         * 一年到期的非流动性负债同比
         */
        public String longDueYoy;
        /**
         * 其他流动负债
         */
        public String otherCurrentDebt;
        /**
         * 其他流动负债同比
         */
        public String otherCurrentDebtYoy;
        /**
         * 流动负债合计
         */
        public String totalCurrentDebt;
        /**
         * 流动负债合计同比
         */
        public String totalCurrentDebtYoy;
        /**
         * 长期借款
         */
        public String longLoan;
        /**
         * 长期借款同比
         */
        public String longLoanYoy;
        /**
         * 应付债券
         */
        public String bondsPayable;
        /**
         * 应付债券同比
         */
        public String bondsPayableYoy;
        /**
         * 长期应收款
         */
        public String longReceivables;
        /**
         * 长期应收款同比
         */
        public String longReceivablesYoy;
        /**
         * 专项应付款
         */
        public String specialPayable;
        /**
         * 专项应付款同比
         */
        public String specialPayableYoy;
        /**
         * 递延收益
         */
        public String deferredIncomeDebt;
        /**
         * 递延收益同比
         */
        public String deferredIncomeDebtYoy;
        /**
         * 其他非流动性负债
         */
        public String otherNonCurrentDebt;
        /**
         * 其他非流动性负债同比
         */
        public String otherNonCurrentDebtYoy;
        /**
         * 负债合计
         */
        public String totalDebt;
        /**
         * 负债合计同比
         */
        public String totalDebtYoy;
        /**
         * 实收资本(或股本)
         */
        public String paidCapital;
        /**
         * 实收资本(或股本)同比
         */
        public String paidCapitalYoy;
        /**
         * 资本公积
         */
        public String capitalReserve;
        /**
         * 资本公积同比
         */
        public String capitalReserveYoy;
        /**
         * 库存股
         */
        public String treasuryStocks;
        /**
         * 库存股同比
         */
        public String treasuryStocksYoy;
        /**
         * 盈余公积
         */
        public String surplusReserve;
        /**
         * 盈余公积同比
         */
        public String surplusReserveYoy;
        /**
         * 未分配利润
         */
        public String notAllocatedProfit;
        /**
         * 未分配利润同比
         */
        public String notAllocatedProfitYoy;
        /**
         * 外币报表折算差额
         */
        public String totalOwnersEquity;
        /**
         * 外币报表折算差额同比
         */
        public String totalOwnersEquityYoy;
        /**
         * 归属于母公司股东权益合计
         */
        public String totalDebtOwnersEquity;
        /**
         * 归属于母公司股东权益合计同比
         */
        public String totalDebtOwnersEquityYoy;
        /**
         * 少数股东权益
         */
        public String minShareholdersEquity;
        /**
         * 少数股东权益同比
         */
        public String minShareholdersEquityYoy;
        /**
         * 股东权益合计
         */
        public String totalShareholdersEquity;
        /**
         * 股东权益合计同比
         */
        public String totalShareholdersEquityYoy;
        /**
         * Follows the same value-and-Yoy String pairing as the fields above; nothing in the class
         * links the two, so either one may be set while the other stays null.
         */
        public String developExpend;
        public String developExpendYoy;
        /**
         * Independent of financialAssets above; a value filled into one never appears in the
         * other.
         */
        public String financialAssetsSale;
        public String financialAssetsSaleYoy;
        /**
         * Plain text like every other amount, so an empty string reaches callers unchanged.
         */
        public String investEstate;
        public String investEstateYoy;
        /**
         * Not summed into any total here; the class holds values and performs no arithmetic.
         */
        public String longEquityInvest;
        public String longEquityInvestYoy;
        /**
         * Kept as a String pair like the others, so any numeric comparison must parse both values
         * first.
         */
        public String maturityInvestment;
        public String maturityInvestmentYoy;
        /**
         * Separate from nonLiquidityAssets above; each has its own Yoy field and neither is
         * derived from the other.
         */
        public String nonLiquidityAssetsYear;
        public String nonLiquidityAssetsYearYoy;
        /**
         * Distinct from noteReceivable above, so code reading one must not expect the other to
         * carry the same value.
         */
        public String notesPayable;
        public String notesPayableYoy;
        /**
         * Not added into totalCurrentAssets by this class; any sum relation between them exists
         * only in the data sent.
         */
        public String otherCurrentAssets;
        public String otherCurrentAssetsYoy;
        /**
         * Another independent value-and-Yoy pair with no defaults beyond null.
         */
        public String otherLongInvest;
        public String otherLongInvestYoy;
        /**
         * Separate from totalNonCurrentDebt above; the class computes neither, so both reflect
         * only what was assigned.
         */
        public String totalNonLiquidityAssets;
        public String totalNonLiquidityAssetsYoy;

        public Item() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                // Never reached at runtime, since the condition always evaluates to false.
                System.out.println(Hack.class);
            }
        }
    }
}
