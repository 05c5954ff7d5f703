package com.selroza.market.detail.fund.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selroza.stock.fund.bean.FundAssetAllocationItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The allocation page's rows: a section title with its quarter, or a holding with its change, value (100M yuan) and share of the net assets. */
public class FundAllocationAdapter extends FundRowAdapter {
    private List<FundAssetAllocationItemBean> rows = new ArrayList<>();

    public FundAllocationAdapter(Context context) {
        super(context);
    }

    public void setData(List<FundAssetAllocationItemBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    protected void bind(int position, TextView first, TextView second) {
        FundAssetAllocationItemBean row = rows.get(position);
        if (row.itemType == FundAssetAllocationItemBean.TYPE_TITLE) {
            first.setText(row.title);
            second.setText(row.quarterLabel);
        } else {
            first.setText(row.name + " " + FundAssetAllocationItemBean.convertChange2Str(row.change));
            second.setText(String.format(Locale.US, "%.2f亿元  %.2f%%", row.mv, row.ratio));
        }
    }
}
