/*
 * Shows a stock's financial statements as one list row. bindView reads only the first bean in the
 * adapter's list, clears the row and adds up to three StockFinanceCardView cards, in the order
 * profit and loss, balance sheet, cash flow, skipping any sheet that is null. Tapping a card's
 * title opens the matching detail screen with the stored stock code, market and that sheet's
 * heading. The adapter opts into the base class's empty view and supplies a fixed message for it.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceBasicBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockBalanceActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockCashActivity;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockProfitActivity;
import com.selroza.market.view.StockFinanceCardView;

public class FinanceAdapter extends AbstractRecyclerAdapter<HKStockFinanceBasicBean> {
    /**
     * Used both to build card views and to start the detail screens from click listeners.
     */
    private Context context;
    /**
     * Passed unchanged, with market, to every detail screen so it can load the same stock.
     */
    private String stockCode;
    private String market;

    public FinanceAdapter(Context context, String stockCode, String market) {
        super();
        this.context = context;
        this.market = market;
        this.stockCode = stockCode;
    }


    /**
     * Holder for the inflated fragment_measured_height layout; cards are added to contentLayout.
     */
    class FinanceViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout contentLayout;
        protected LinearLayout containerLayout;

        public FinanceViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content);
            containerLayout = itemView.findViewById(R.id.container);
        }
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "该股票暂无财务数据";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item's root layout params from XML are not applied.
        return new FinanceViewHolder(View.inflate(context, R.layout.fragment_measured_height, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder upperViewHolder, int position) {
        if (upperViewHolder instanceof FinanceViewHolder) {

            FinanceViewHolder viewHolder = (FinanceViewHolder) upperViewHolder;
            // Holders are recycled, so the old cards are removed first; without this a rebind
            // would append a second set of cards below the first.
            viewHolder.contentLayout.removeAllViews();
            // Always index 0, whatever the position, so every row shows the same bean; the list
            // must be non-empty or this throws.
            HKStockFinanceBasicBean basicBean = getList().get(0);

            // A null bean or null data leaves the row empty, since it was already cleared above.
            if (basicBean == null || basicBean.data == null) {
                return;
            }

            // Kept in locals so the anonymous listeners below can capture them; each card is added
            // only if its sheet is present.
            Sheet profitSheet = basicBean.data.profitLoss;
            Sheet balanceSheet = basicBean.data.balanceSheet;
            Sheet cashFlow = basicBean.data.cashFlow;
            if (profitSheet != null) {
                StockFinanceCardView view = new StockFinanceCardView(context);
                view.setData(profitSheet);
                view.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    @Override
                    public void onTitleClick(String text) {
                        // The clicked text argument is ignored; the sheet's own heading is passed
                        // on.
                        HKStockProfitActivity.start(context, stockCode, market, profitSheet.heading);
                    }
                });
                viewHolder.contentLayout.addView(view);
            }
            if (balanceSheet != null) {
                StockFinanceCardView view = new StockFinanceCardView(context);
                view.setData(balanceSheet);
                view.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    @Override
                    public void onTitleClick(String text) {
                        HKStockBalanceActivity.start(context, stockCode, market, balanceSheet.heading);
                    }
                });
                viewHolder.contentLayout.addView(view);
            }
            if (cashFlow != null) {
                StockFinanceCardView view = new StockFinanceCardView(context);
                view.setData(cashFlow);
                view.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    @Override
                    public void onTitleClick(String text) {
                        HKStockCashActivity.start(context, stockCode, market, cashFlow.heading);
                    }
                });
                viewHolder.contentLayout.addView(view);
            }
        }
    }
}
