/*
 * Keeps the parent's stock rows but trims the list to its first SHOWN entries in refresh, before
 * the base adapter sees it, and adds a footer that opens the full list. A row tap goes to the
 * page's item listener instead of the parent's jump to the stock.
 */
package com.jd.jr.stock.market.detail.us.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.us.ui.activity.USStockIndexMoreComponentStockActivity;
import com.selroza.stock.market.bean.MarketStockListByMBean;

import java.util.List;

/**
 * An index's component stocks on its detail page: the first rows, then "查看更多" opening the full
 * list (USStockIndexMoreComponentStockActivity) for the index. The page handles a row's tap.
 */
public class USStockComponentListAdapter extends USStockIndexStockAdapter {

    /** Rows shown on the detail page; the rest are on the full list. */
    private static final int SHOWN = 10;
    /**
     * Sent to the full list as the stockCode and title_name extras.
     */
    private final String indexCode;
    private final String titleName;

    public USStockComponentListAdapter(Context context, String indexCode, String titleName) {
        super(context);
        this.indexCode = indexCode;
        this.titleName = titleName;
    }

    @Override
    public void refresh(List<MarketStockListByMBean.DataBean> datas) {
        // For example, 25 stocks leave rows 0 to 9 as a subList view of datas; 10 or fewer, or
        // null, pass through as they are.
        super.refresh(datas != null && datas.size() > SHOWN ? datas.subList(0, SHOWN) : datas);
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasCustomFooter() {
        // No footer without rows, so an empty list shows only the empty view.
        return getListSize() > 0;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.us_stock_component_more, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, USStockIndexMoreComponentStockActivity.class);
                intent.putExtra("stockCode", indexCode);
                intent.putExtra("title_name", titleName);
                context.startActivity(intent);
            }
        });
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; the footer needs no
        // fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onStockClick(View v, int position, MarketStockListByMBean.DataBean stock) {
        // With no listener set, the tap does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }
}
