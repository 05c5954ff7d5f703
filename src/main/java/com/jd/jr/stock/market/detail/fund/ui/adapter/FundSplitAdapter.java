package com.jd.jr.stock.market.detail.fund.ui.adapter;

import android.content.Context;

import com.selroza.stock.fund.bean.FundBonusAndSplitBean;

/** A fund's split records: the rows of the bonus list with the split ratio in the third column. */
public class FundSplitAdapter extends FundBonusAdapter {

    public FundSplitAdapter(Context context, boolean fullList) {
        super(context, fullList);
    }

    @Override
    protected String value(FundBonusAndSplitBean item) {
        return item.split;
    }
}
