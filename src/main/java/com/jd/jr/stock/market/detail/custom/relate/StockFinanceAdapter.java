/*
 * Shows a stock's financial data as a single row that holds one card per item of the first bean.
 * The base adapter is told to use an empty view with a fixed "no financial data" message. The
 * stock code and name passed to the constructor are kept for openDetailPage. Tapping a card title
 * opens StockFinancialContainerActivity, naming the fragment class for that statement. The tap is
 * reported as a click event whatever the title.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.market.R;
import com.selroza.market.detail.custom.activity.StockFinancialContainerActivity;
import com.selroza.stock.selfselect.bean.StockFinanceBean;
import com.selroza.market.detail.custom.fragment.StockDetailAssetDebtFragment;
import com.selroza.market.detail.custom.fragment.StockDetailCashFragment;
import com.selroza.market.detail.custom.fragment.StockDetailProfitFragment;
import com.jd.jr.stock.market.tracking.StockDetailTrack;
import com.selroza.market.view.StockFinanceCardView;

public class StockFinanceAdapter extends AbstractRecyclerAdapter<StockFinanceBean> {
    private Context context;
    private String stockCode;
    private String stockName;

    public StockFinanceAdapter(Context context, String stockCode, String stockName) {
        this.context = context;
        this.stockName = stockName;
        this.stockCode = stockCode;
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
        // Card views are added to this layout's content LinearLayout at bind time rather than
        // declared in XML.
        View convertView = View.inflate(context, R.layout.fragment_measured_height, null);
        return new StockFinanceViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockFinanceViewHolder) {
            StockFinanceViewHolder viewHolder = (StockFinanceViewHolder) holder;
            // Clearing first stops a recycled or rebound holder from stacking a second set of
            // cards.
            viewHolder.contentLayout.removeAllViews();
            // Only the first bean is read, and an empty list makes get(0) throw.
            StockFinanceBean financeBean = getList().get(0);
            if (financeBean != null && financeBean.data != null) {
                // Each listener captures its own item, so a tap opens the page with that card's
                // title and subTitle2.
                for (StockFinanceBean.Item item : financeBean.data) {
                    StockFinanceCardView view = new StockFinanceCardView(context);
                    view.setData(item);
                    view.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                        @Override
                        public void onTitleClick(String title) {
                            // The income statement, balance sheet and cash flow titles map to
                            // their three fragments. Any other title opens nothing.
                            if ("利润表".equals(title)) {
                                openDetailPage(StockDetailProfitFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            } else if ("资产负债表".equals(title)) {
                                openDetailPage(StockDetailAssetDebtFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            } else if ("现金流量表".equals(title)) {
                                openDetailPage(StockDetailCashFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            }
                            // Runs for every tap, including titles that matched no page.
                            new StatisticsBuilder().setMaterial("", title).reportClick(context, StockDetailTrack.finance);
                        }
                    });
                    viewHolder.contentLayout.addView(view);
                }
            }
        }
    }

    class StockFinanceViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout contentLayout;
        protected LinearLayout containerLayout;

        public StockFinanceViewHolder(View convertView) {
            super(convertView);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.content);
            containerLayout = (LinearLayout) convertView.findViewById(R.id.container);
        }
    }

    /**
     * Packs the fragment class name and the stock and card details under fixed keys.
     * StockFinancialContainerActivity must read back the same key strings.
     */
    private void openDetailPage(String className, String title, String subTitle) {
        Intent intent = new Intent(context, StockFinancialContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class_name", className);
        bundle.putString("stock_code", stockCode);
        bundle.putString("stock_name", stockName);
        bundle.putString("stock_title", title);
        bundle.putString("stock_subtitle", subTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
