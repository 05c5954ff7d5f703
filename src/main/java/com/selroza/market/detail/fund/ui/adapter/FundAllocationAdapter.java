package com.selroza.market.detail.fund.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.stock.fund.bean.FundAssetAllocationItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The allocation page's rows: a section title with its quarter, or a holding with its change, value (100M yuan) and share of the net assets. */
public class FundAllocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<FundAssetAllocationItemBean> rows = new ArrayList<>();

    public FundAllocationAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FundAssetAllocationItemBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FundAssetAllocationItemBean row = rows.get(position);
        TextView first = holder.itemView.findViewById(android.R.id.text1);
        TextView second = holder.itemView.findViewById(android.R.id.text2);
        if (row.itemType == FundAssetAllocationItemBean.TYPE_TITLE) {
            first.setText(row.title);
            second.setText(row.quarterLabel);
        } else {
            first.setText(row.name + " " + FundAssetAllocationItemBean.convertChange2Str(row.change));
            second.setText(String.format(Locale.US, "%.2f亿元  %.2f%%", row.mv, row.ratio));
        }
    }
}
