/*
 * Lists the ETFs of one category with the row layout and holder of USStockIndexStockAdapter.
 * Unlike that adapter, it works out each row's change rate from the current price and previous
 * close instead of taking a ready string. The colour of price and rate follows that rate, and a
 * tap goes to the page's item listener.
 */
package com.jd.jr.stock.market.detail.us.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.usstocks.bean.USStockETFSameCategoryBean;

/**
 * 美股ETF同类: the ETFs of the shown ETF's category (name, what it tracks, price, change rate against
 * the previous close); the page handles a row's tap.
 */
public class USStockETFSameCategoryAdapter extends AbstractRecyclerAdapter<USStockETFSameCategoryBean.DataBean> {

    private final Context context;
    private final String code;
    private final String titleName;

    public USStockETFSameCategoryAdapter(Context context, String code, String titleName) {
        this.context = context;
        this.code = code;
        this.titleName = titleName;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // The index adapter's holder is reachable here because both adapters share a package.
        return new USStockIndexStockAdapter.StockViewHolder(LayoutInflater.from(context).inflate(R.layout.us_stock_component_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // Only item rows are filled; any other holder is left as it is.
        if (!(holder instanceof USStockIndexStockAdapter.StockViewHolder)) {
            return;
        }
        USStockETFSameCategoryBean.DataBean etf = getList().get(position);
        USStockIndexStockAdapter.StockViewHolder row = (USStockIndexStockAdapter.StockViewHolder) holder;
        row.nameText.setText(etf.getName());
        row.codeText.setText(etf.getEtfAlias());
        row.priceText.setText(etf.getCurrent());
        float preClose = NumberUtils.toFloat(etf.getPreClose());
        // A zero previous close gives 0 instead of a division by zero; for example, current 10.5
        // against 10 gives (10.5 - 10) / 10 = 0.05.
        float range = preClose == 0 ? 0 : (NumberUtils.toFloat(etf.getCurrent()) - preClose) / preClose;
        // Only a positive rate takes the pattern with a plus sign; zero and negative rates use the
        // plain one.
        row.rangeText.setText(NumberUtils.formatByPattern(range, range > 0 ? "+0.00%" : "0.00%"));
        int color = ColorUtils2.getChangeColor(context, range);
        row.priceText.setTextColor(color);
        row.rangeText.setTextColor(color);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
