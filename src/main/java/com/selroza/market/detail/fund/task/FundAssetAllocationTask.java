/*
 * Requests a fund's asset allocation for one quarter by its code, market and quarter, and flattens
 * the answer's sections into the page's row list. On success, rows builds resultList before the
 * base class passes the bean on. The base class calls onSuccess and then the page's callback, so
 * both already see the finished rows. Each section that has items adds one title row, labelled
 * with its year and this task's quarter, followed by its item rows. A section that is missing or
 * empty adds nothing.
 */
package com.selroza.market.detail.fund.task;

import android.content.Context;

import com.selroza.stock.fund.bean.FundAssetAllocationBean;
import com.selroza.stock.fund.bean.FundAssetAllocationItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund's asset allocation in a quarter. The answer's sections (assets, industries, top ten stocks,
 * top five bonds, bond kinds) become the page's rows in resultList: a title row, then the section's rows.
 */
public class FundAssetAllocationTask extends FundDetailTask<FundAssetAllocationBean> {
    /**
     * Used twice: in the request string and in every section title's label.
     */
    private final String market;
    private final String quarter;

    public FundAssetAllocationTask(Context context, boolean showLoading, String code, String market, String quarter) {
        super(context, showLoading, code);
        this.market = market;
        this.quarter = quarter;
    }

    @Override
    protected void onExecSuccess(FundAssetAllocationBean result) {
        // A null bean or null data skips row building, so resultList is left as the parser set it.
        if (result != null && result.data != null) {
            result.resultList = rows(result.data);
        }
        // Rows must be set before this call, because the base class hands the bean straight to
        // onSuccess.
        super.onExecSuccess(result);
    }

    private ArrayList<FundAssetAllocationItemBean> rows(FundAssetAllocationBean.DataBean data) {
        ArrayList<FundAssetAllocationItemBean> rows = new ArrayList<>();
        // The asset section is not a list in the answer. It is built here as three fixed rows from
        // fcVo's value, ratio and change fields.
        FundAssetAllocationBean.DataBean.FundAssetAllocationData fc = data.fcVo;
        if (fc != null) {
            List<FundAssetAllocationItemBean> assets = new ArrayList<>();
            assets.add(asset("权益投资", fc.righV, fc.righR, fc.righChange));
            assets.add(asset("银行存款", fc.bankV, fc.bankR, fc.bankChange));
            assets.add(asset("其他资产", fc.otheV, fc.otheR, fc.otheChange));
            section(rows, "资产配置", fc.year, assets);
        }
        if (data.fipVo != null) {
            section(rows, "行业配置", data.fipVo.year, data.fipVo.fundIndustryVos);
        }
        if (data.fttsVo != null) {
            section(rows, "十大重仓股", data.fttsVo.year, data.fttsVo.fundStockVos);
        }
        if (data.ftfbVo != null) {
            section(rows, "五大债券", data.ftfbVo.year, data.ftfbVo.fundBondVos);
        }
        if (data.fbpVo != null) {
            section(rows, "债券品种", data.fbpVo.year, data.fbpVo.portfolioVos);
        }
        return rows;
    }

    private void section(List<FundAssetAllocationItemBean> rows, String title, String year, List<FundAssetAllocationItemBean> items) {
        // Returning early means an empty section gets no orphan title row.
        if (items == null || items.isEmpty()) {
            return;
        }
        FundAssetAllocationItemBean head = new FundAssetAllocationItemBean();
        head.itemType = FundAssetAllocationItemBean.TYPE_TITLE;
        head.title = title;
        // With quarter "3", a null year gives "第3季度". A year value Y gives "Y年第3季度".
        head.quarterLabel = (year == null ? "" : year + "年") + "第" + quarter + "季度";
        rows.add(head);
        rows.addAll(items);
    }

    private static FundAssetAllocationItemBean asset(String name, String value, String ratio, int change) {
        FundAssetAllocationItemBean row = new FundAssetAllocationItemBean();
        row.name = name;
        // A null value counts as 0. A string that Double.parseDouble cannot read throws
        // NumberFormatException out of onExecSuccess.
        row.mv = value == null ? 0 : Double.parseDouble(value);
        row.ratio = ratio == null ? 0 : Double.parseDouble(ratio);
        row.change = change;
        return row;
    }

    @Override
    public Class<FundAssetAllocationBean> getParserClass() {
        return FundAssetAllocationBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code or market is sent as an empty string. The quarter is appended as it is.
        return "unicode=" + (code == null ? "" : code) + "&market=" + (market == null ? "" : market) + "&quarter=" + quarter;
    }

    @Override
    public String getServerUrl() {
        return "fund/assetAllocation";
    }
}
