/*
 * Keeps process-wide sets of selected stock codes and fund codes and uses them to mark search
 * results as checked; fillStockViews also formats the price and change text of stock hits. init
 * must run first: while the sets are null, before init or after release, every add, remove, set,
 * load and mark call does nothing. Codes are matched as equal strings, so a code stored twice
 * counts once.
 */
package com.selroza.stock.search.util;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.search.bean.FundSearchBean;
import com.selroza.stock.search.bean.StockSearchBean;

import java.util.HashSet;
import java.util.List;

/**
 * 搜索模块中的选定股票代码与基金代码收集器。
 */
public class SearchSelection {

    /** 已自选的代码集合 */
    private static HashSet<String> selectedStockCodes = null;
    /** 已选中的基金代码集合 */
    private static HashSet<String> selectedFundCodes = null;

    /** 初始化 */
    public static void init() {
        // Replaces both sets with new empty ones, so a second init drops every code collected
        // before it.
        selectedStockCodes = new HashSet<>();
        selectedFundCodes = new HashSet<>();
    }

    /** 释放 */
    public static void release() {
        // Clears each set before dropping it and leaves null behind, so later calls do nothing
        // until the next init.
        if (selectedStockCodes != null) {
            selectedStockCodes.clear();
            selectedStockCodes = null;
        }
        if (selectedFundCodes != null) {
            selectedFundCodes.clear();
            selectedFundCodes = null;
        }
    }

    /** 添加一个新的选中股票代码 */
    public static void addStockCode(String code) {
        // Null or empty codes are ignored; adding a code already present changes nothing.
        if (selectedStockCodes != null && !StringUtils.isEmpty(code)) {
            selectedStockCodes.add(code);
        }
    }

    /** 移除一个选中股票代码 */
    public static void removeStockCode(String code) {
        if (selectedStockCodes != null && !StringUtils.isEmpty(code)) {
            selectedStockCodes.remove(code);
        }
    }

    /** 根据自选股列表更新被选中的股票代码集 */
    public static void setStockCodes(List<SelfStockBean> stocks) {
        // A null or empty list returns before the clear, so the previous codes survive; otherwise
        // the set becomes exactly the uco of each stock.
        if (stocks == null || stocks.size() == 0) {
            return;
        }
        if (selectedStockCodes != null) {
            selectedStockCodes.clear();
            for (int i = 0; i < stocks.size(); i++) {
                SelfStockBean stock = stocks.get(i);
                selectedStockCodes.add(stock.uco);
            }
        }
    }

    /** 将一个基金代码移除被选中的集合 */
    public static void removeFundCode(String code) {
        if (selectedFundCodes != null && !StringUtils.isEmpty(code)) {
            selectedFundCodes.remove(code);
        }
    }

    /** 添加一个新的选中基金代码 */
    public static void addFundCode(String code) {
        if (selectedFundCodes != null && !StringUtils.isEmpty(code)) {
            selectedFundCodes.add(code);
        }
    }

    /** 填充股票数据信息 */
    public static void fillStockViews(List<StockSearchBean> stocks) {
        if (null == stocks) {
            return;
        }
        for (int i = 0, total = stocks.size(); i < total; i++) {
            StockSearchBean stock = stocks.get(i);
            if (stock == null) {
                continue;
            }
            // The digit count comes from ColorUtils2.getDecimalDigits; only a count of 3 passes
            // the "0.000" pattern, any other count passes "0.00".
            int maxDecimalDigits = ColorUtils2.getDecimalDigits(stock.m, stock.ast);
            if (maxDecimalDigits == 3) {
                stock.viewPrice = NumberUtils.formatNumber(stock.curr, maxDecimalDigits, "0.000");
            } else {
                stock.viewPrice = NumberUtils.formatNumber(stock.curr, maxDecimalDigits, "0.00");
            }
            // A null or empty cr is replaced by "0" before parsing, and the number is formatted to
            // two decimal places with the true flag set.
            stock.viewSigCr = NumberUtils.formatNumber(NumberUtils.parseDouble(StringUtils.defaultIfEmpty(stock.cr, "0")), 2, true, "0.00");
        }
    }

    /** 根据自选代码集更新列表中被选中的股票条目 */
    public static void markCheckedStocks(List<StockSearchBean> stocks) {
        // Two passes: every flag is cleared first so a hit whose code has left the set loses its
        // check, then hits whose code is in the set are checked; e.g. set {A} and list [A, B] give
        // true, false.
        if (stocks == null || stocks.size() == 0 || selectedStockCodes == null) {
            return;
        }
        for (int i = 0; i < stocks.size(); i++) {
            stocks.get(i).isChecked = false;
        }
        for (int i = 0; i < stocks.size(); i++) {
            StockSearchBean stock = stocks.get(i);
            if (selectedStockCodes.contains(stock.code)) {
                stocks.get(i).isChecked = true;
            }
        }
    }

    /** 根据自选代码集更新列表中被选中的基金条目 */
    public static void markCheckedFunds(List<FundSearchBean> funds) {
        // Same two-pass marking as markCheckedStocks, against the same set, keyed by
        // fundUniqueCode.
        if (funds == null || funds.size() == 0 || selectedStockCodes == null) {
            return;
        }
        for (int i = 0; i < funds.size(); i++) {
            funds.get(i).isChecked = false;
        }
        for (int i = 0; i < funds.size(); i++) {
            FundSearchBean fund = funds.get(i);
            if (selectedStockCodes.contains(fund.fundUniqueCode)) {
                funds.get(i).isChecked = true;
            }
        }
    }

    /** 从数据库读取自选股列表 */
    public static void loadStockCodesFromDb() {
        // Adds every stored code to the existing set without clearing it, so codes added earlier
        // stay.
        if (selectedStockCodes != null) {
            List<StockAttLocal> stockAttLocals = StockAttLocalService.getInstance().queryAll();
            for (int i = 0; i < stockAttLocals.size(); i++) {
                StockAttLocal local = stockAttLocals.get(i);
                selectedStockCodes.add(local.getCode());
            }
        }
    }

}
