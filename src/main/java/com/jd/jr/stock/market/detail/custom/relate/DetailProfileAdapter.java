/*
 * Renders a fund profile as one RecyclerView item built from the first FundProfileBean in the
 * list. bindView clears the item's LinearLayout. For each section whose flag is on, it adds a
 * StockTitle header and KeyValueTextView rows: first the file fields, then the allocation parts,
 * then the dividend and split events. Each section setter flips its flag and calls
 * notifyDataSetChanged, so the item is rebuilt. setQuarter only affects the allocation title at
 * the next bind. Items reuse StockDetailBaseInfoAdapter's holder and layout.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.market.view.StockTitle;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;
import com.selroza.stock.fund.bean.FundProfileBean;

import java.util.Date;
import java.util.List;

/**
 * 基金概况 of a fund (code, name, market): its file (type, shares, net assets, manager, custodian),
 * its asset allocation for the report quarter, and its dividends and splits. The page hides a
 * section whose data did not come.
 */
public class DetailProfileAdapter extends AbstractRecyclerAdapter<FundProfileBean> {
    private Context context;
    private String code;
    private String name;
    private String market;
    /**
     * The report quarter as a number string, read by quarterName through NumberUtils.toInt.
     */
    private String quarter = "1";
    /**
     * All three sections start visible until a setter turns one off.
     */
    private boolean firstSectionShown = true;
    private boolean secondSectionShown = true;
    private boolean thirdSectionShown = true;

    public DetailProfileAdapter(Context context, String code, String name, String market) {
        this.context = context;
        this.code = code;
        this.name = name;
        this.market = market;
    }

    /**
     * Unlike the section setters, this does not call notifyDataSetChanged. Set it before a bind so
     * the allocation title uses it.
     */
    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public void setFirstSectionShown(boolean shown) {
        firstSectionShown = shown;
        notifyDataSetChanged();
    }

    public void setSecondSectionShown(boolean shown) {
        secondSectionShown = shown;
        notifyDataSetChanged();
    }

    public void setThirdSectionShown(boolean shown) {
        thirdSectionShown = shown;
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无概况信息";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockDetailBaseInfoAdapter.ContentViewHolder(View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Skips other holder types, such as the empty view, before the cast.
        if (!(holder instanceof StockDetailBaseInfoAdapter.ContentViewHolder)) {
            return;
        }
        LinearLayout content = ((StockDetailBaseInfoAdapter.ContentViewHolder) holder).contentLayout;
        // Removes rows from an earlier bind, so a rebind after a flag change does not stack the
        // sections twice.
        content.removeAllViews();
        FundProfileBean.DataBean data = getList().get(0).data;
        if (data == null) {
            return;
        }
        if (firstSectionShown) {
            addTitle(content, "基金档案");
            addRow(content, "基金类型", data.investTypeSzh);
            addRow(content, "基金份额", data.share);
            addRow(content, "资产净值", data.assetNet);
            addRow(content, "基金经理", data.managerName);
            addRow(content, "托管人", data.orgSzh);
        }
        // The allocation section also needs data.list. Without a year the title has no period.
        // Otherwise quarter "3" puts 年三季报 after the year inside the brackets.
        if (secondSectionShown && data.list != null) {
            addTitle(content, data.year == null ? "资产配置" : "资产配置(" + data.year + "年" + quarterName() + ")");
            for (FundProfileBean.PiePartBean part : data.list) {
                addRow(content, part.label, part.ratioLabel);
            }
        }
        if (thirdSectionShown) {
            addEvents(content, "分红", data.dividendList, true);
            addEvents(content, "拆分", data.splitList, false);
        }
    }

    /**
     * Adds nothing, not even the header, when the list is null or empty. Each row's key is exDate
     * formatted as yyyy-MM-dd. Its value is the dividend text when dividend is true, else the
     * split text.
     */
    private void addEvents(LinearLayout content, String title, List<FundBonusAndSplitBean> events, boolean dividend) {
        if (events == null || events.isEmpty()) {
            return;
        }
        addTitle(content, title);
        for (FundBonusAndSplitBean event : events) {
            addRow(content, NumberUtils.formatDate(new Date(event.exDate), "yyyy-MM-dd"), dividend ? event.dividend : event.split);
        }
    }

    /** Quarter 1 to 4 of the report: 一季报, 中报, 三季报, 年报. */
    private String quarterName() {
        // For example, "2" gives 中报. 1 and every value other than 2 to 4 give 一季报.
        switch (NumberUtils.toInt(quarter)) {
            case 2:
                return "中报";
            case 3:
                return "三季报";
            case 4:
                return "年报";
            default:
                return "一季报";
        }
    }

    private void addTitle(LinearLayout content, String title) {
        // Each header gets a new empty Bundle as its arguments.
        StockTitle stockTitle = new StockTitle(context, new Bundle());
        stockTitle.setName(title);
        content.addView(stockTitle);
    }

    private void addRow(LinearLayout content, String key, String value) {
        KeyValueTextView row = new KeyValueTextView(context);
        row.setKeyValue(key, value);
        // Rows are shown without a colon between key and value.
        row.setColonVisible(false);
        content.addView(row);
    }
}
