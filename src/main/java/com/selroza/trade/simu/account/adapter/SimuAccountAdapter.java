/*
 * Binds the simulated account page's list. Each time the header is bound it takes its figures from
 * the presenter's current state, and its two buttons call the ActionListener. Each holding row
 * shows its figures and shows or hides its action strip by comparing its code with selectedCode. A
 * row tap toggles selectedCode and redraws, so at most one row's actions are open. The buy and
 * sell buttons carry their holding as a tag, which onItemClick reads to open the simulated order
 * page for that stock.
 */
package com.selroza.trade.simu.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.frame.presenter.AccountPresenter;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.trade.simu.buysell.SimuTradeBSActivity;

import java.util.List;

/**
 * The simulated account page's list: a header with the account's figures (total assets, market
 * value, cash available, today's and the holdings' profit, from the presenter's state) and its two
 * actions, then one row per holding; a tap on a row opens its buy and sell actions.
 */
public class SimuAccountAdapter extends AccountAdapter<TradeStockHoldBean> {

    public interface ActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    private final AccountPresenter presenter;
    private final ActionListener actionListener;
    /** The code of the row whose actions show. */
    private String selectedCode = "";

    public SimuAccountAdapter(Context context, HeaderHeightListener listener, AccountPresenter presenter, ActionListener actionListener) {
        super(context, listener);
        this.presenter = presenter;
        this.actionListener = actionListener;
    }

    public void setHolds(List<TradeStockHoldBean> holds) {
        // A null list keeps the current rows but still redraws, which refreshes the header from
        // the presenter's state.
        if (holds != null) {
            mList.clear();
            mList.addAll(holds);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.trade_list_header, parent, false)) {
        };
    }

    @Override
    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        View header = holder.itemView;
        AccountPresenter.State state = presenter.getState();
        // Each figure is a string already formatted by the presenter; setText shows an empty or
        // null one as "--".
        setText(header, AppResources.IdRes.totalPropertyText, state.totalAssets);
        setText(header, AppResources.IdRes.totalMarketText, state.marketValue);
        setText(header, AppResources.IdRes.availableText, state.available);
        setText(header, AppResources.IdRes.todayHoldText, state.dayProfit);
        setText(header, AppResources.IdRes.holdPositionText, state.totalProfit);
        header.findViewById(AppResources.IdRes.placeOrderText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onPrimaryAction();
            }
        });
        header.findViewById(AppResources.IdRes.removeOrderText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSecondaryAction();
            }
        });
        // A fresh one-shot layout listener is added on every bind, so the page hears the header's
        // height again after each rebinding.
        reportHeaderHeight(header);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, int position) {
        final TradeStockHoldBean item = mList.get(position);
        holder.stockNameText.setText(item.secuName);
        holder.marketText.setText(NumberUtils.formatAmount(item.mktVal));
        holder.stockHoldText.setText(item.shareQty);
        holder.stockSellText.setText(item.shareAvl);
        holder.stockMoneyText.setText(item.mktPrice);
        holder.stockCostText.setText(item.currentCost);
        holder.stockProfitText.setText(item.incomeAmt);
        // allChangeRange is read as a ratio and scaled to a percentage before formatting: "0.0523"
        // becomes 5.23.
        holder.stockPercentText.setText(NumberUtils.formatPercent(NumberUtils.toDouble(item.allChangeRange) * 100));
        // A null code never matches, so that row's actions stay hidden.
        holder.collapseLayout.setVisibility(item.secuCode != null && item.secuCode.equals(selectedCode) ? View.VISIBLE : View.GONE);
        holder.buyText.setTag(item);
        holder.sellText.setTag(item);
        holder.detailText.setTag(item);
        applyProfitColor(holder, item.incomeAmt);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it by clearing the code, and tapping another row
                // moves the selection there; the whole list is redrawn so the previously open row
                // collapses too.
                selectedCode = TextUtils.equals(selectedCode, item.secuCode) ? "" : item.secuCode;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // Only views tagged with a holding are handled; bindItemView tags the buy, sell and detail
        // buttons, and a detail tap passes through without action.
        if (!(view.getTag() instanceof TradeStockHoldBean)) {
            return;
        }
        TradeStockHoldBean item = (TradeStockHoldBean) view.getTag();
        if (view.getId() == AppResources.IdRes.buyText || view.getId() == AppResources.IdRes.sellText) {
            // The id decides the side: true opens the buy form and false the sell form, both
            // filled with the holding's name and code.
            SimuTradeBSActivity.launchWithStock(context, view.getId() == AppResources.IdRes.buyText, item.secuName, item.secuCode);
        }
    }

    /**
     * Expects the id to name a TextView inside parent; an empty or null value is shown as "--".
     */
    private static void setText(View parent, int id, String value) {
        ((TextView) parent.findViewById(id)).setText(TextUtils.isEmpty(value) ? "--" : value);
    }
}
