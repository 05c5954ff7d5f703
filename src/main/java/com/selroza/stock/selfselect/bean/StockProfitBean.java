package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Response bean for profit figures. Every value in Item is kept as a String, so callers must parse
 * before doing arithmetic and must handle null or non-numeric text.
 */
public class StockProfitBean extends BaseBean {

	/**
	 * Not set here; readers must check for null before reading fields.
	 */
	public Item data;

	public StockProfitBean() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * One period's figures. Each growth field pairs with the base field of the same stem, and
	 * neither side is checked against the other.
	 */
	public static class Item {
		public String year;
		public String basicEPS;// 基本每股收益
		public String dilutedEPS;// 稀释每股收益
		public String income;// 主营收入
		public String handle;//手续费及佣金收入
		public String netProfitYoy;
		public String incomeYoy;
		public String profit;// 主营利润
		public String profitYoy;
		public String netProfit;// 净利润
		public String taxes;// 营业税金及附加
		public String incomeTax;// 所得税
		public String incomeTaxYoy;
		public String netProfitMom;// 净利润环比
		public String netProfitMomYoy;// 净利同比增长
		public String handleYoy;//手续费及佣金收入增长
		public String taxesYoy;//营业税金及附加增长
		public String manage;//管理费用
		public String manageYoy;//管理费用增长
		public String sell;//销售费用
		public String sellYoy;//销售费用增长
		public String finance;//财务费用
		public String financeYoy;//财务费用增长
		public String minInterest;//少数股东权益
		public String minInterestYoy;//少数股东权益增长
		public String changeYoy;//公允价值变动增长
		public String invest;//投资收益
		public String investYoy;//投资收益增长
		public String totalIncome;// 其他业务利润
		public String totalIncomeYoy;//其他业务利润增长
		public String cost;// 营业成本
		public String costYoy;//营业成本增长
		public String outIncome;//对联营企业和合营企业的投资收益
		public String outIncomeYoy;//对联营企业和合营企业的投资收益增长
		public String change;// 公允价值变动
		public String outExpenses;// 主营其他项目
		public String outExpensesYoy;
		public String basicEPSYoy;
		public String dilutedEPSYoy;

		public Item() {
			// never runs; only keeps a reference to Hack
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
