/*
 * Binds SelfStockBean rows with one item layout and the same colour rules as the older stock list.
 * Taps on the row, long presses and taps on the change column all go to OnStockListener with the
 * bean rather than a position. When empty is true, the frame asks for the empty view, whose text
 * and tap depend on planInfos. getEmptyViewHolder reads both values when it builds that view, and
 * none of the setters here notifies the RecyclerView, so they must be set before the refresh that
 * shows it.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.stock.R;
import com.selroza.core.bean.SelfSelectNewBean;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;

import java.util.HashMap;
import java.util.List;

/**
 * A watchlist group's stocks (SelfStockListFragment): name, code, price and change (range or
 * amount, showChangeRange), the price coloured by its last move (changePrices); an empty list
 * shows the plans' row.
 */
public class SelfStockAdapter extends AbstractRecyclerAdapter<SelfStockBean> {

    public interface OnStockListener {
        void onStockClicked(SelfStockBean stock);

        void onStockLongPress(SelfStockBean stock);

        /**
         * Carries no state; the receiver flips showChangeRange and refreshes the list.
         */
        void onChangeRangeToggle();
    }

    public interface OnPlanListener {
        void openPlanList();
    }

    /** true: the right column shows the change range, false: the change amount. */
    public boolean showChangeRange = true;

    private Context context;
    /**
     * Keyed by bean.co. Each entry's isAnimation is cleared after one bind.
     */
    private HashMap<String, SelfSelectChangePrice> changePrices;
    /**
     * Returned by hasEmptyView; setEmpty does not notify the RecyclerView.
     */
    private boolean empty;
    private List<SelfSelectNewBean.PlanInfoItem> planInfos;
    private OnStockListener stockListener;
    private OnPlanListener planListener;

    public SelfStockAdapter(Context context, Fragment fragment, HashMap<String, SelfSelectChangePrice> changePrices, String groupCode) {
        this.context = context;
        this.changePrices = changePrices;
    }

    public void setOnStockListener(OnStockListener listener) {
        this.stockListener = listener;
    }

    public void setOnPlanListener(OnPlanListener listener) {
        this.planListener = listener;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setPlanInfos(List<SelfSelectNewBean.PlanInfoItem> planInfos) {
        this.planInfos = planInfos;
    }

    @Override
    protected boolean hasEmptyView() {
        return empty;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.shell_footer_sty_not_start, parent, false);
        // The cast needs the root of shell_footer_sty_not_start to be a TextView.
        TextView textView = (TextView) view;
        // Example: three plans give "暂无自选股，看看3个策略". A null or empty planInfos gives "暂无自选股", and
        // the tap then does nothing.
        textView.setText(planInfos != null && planInfos.size() > 0 ? "暂无自选股，看看" + planInfos.size() + "个策略" : "暂无自选股");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planListener != null && planInfos != null && planInfos.size() > 0) {
                    planListener.openPlanList();
                }
            }
        });
        return new SelectableViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stock_list_of_group, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The empty view's holder and any other holder that is not a stock row are left as they
        // are.
        if (!(holder instanceof StockViewHolder)) {
            return;
        }
        StockViewHolder viewHolder = (StockViewHolder) holder;
        final SelfStockBean bean = getList().get(position);
        if (bean == null) {
            return;
        }
        viewHolder.nameText.setText(StringUtils.isBlank(bean.na) ? "- -" : bean.na);
        // vco when it is not blank, otherwise co.
        viewHolder.codeText.setText(StringUtils.isBlank(bean.vco) ? bean.co : bean.vco);
        viewHolder.priceText.setText(StringUtils.isBlank(bean.cp) ? "- -" : bean.cp);
        // showChangeRange true gives cr and false gives ch; a blank value shows "- -".
        String change = showChangeRange ? bean.cr : bean.ch;
        viewHolder.changeText.setText(StringUtils.isBlank(change) ? "- -" : change);
        // The colour always comes from ch, the amount, whichever string is shown.
        viewHolder.changeText.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.toDouble(bean.ch)));
        SelfSelectChangePrice price = changePrices == null ? null : changePrices.get(bean.co);
        // A pending move colours the price for this one bind and is then marked used. Later binds
        // use the ch colour.
        if (price != null && price.isAnimation) {
            viewHolder.priceText.setTextColor(price.colorRes);
            price.isAnimation = false;
        } else {
            viewHolder.priceText.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.toDouble(bean.ch)));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockListener != null) {
                    stockListener.onStockClicked(bean);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (stockListener != null) {
                    stockListener.onStockLongPress(bean);
                }
                return true;
            }
        });
        // Only reports the tap; showChangeRange is changed by the listener.
        viewHolder.changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockListener != null) {
                    stockListener.onChangeRangeToggle();
                }
            }
        });
    }

    /**
     * Same ids as the other stock rows of this package, without the remind icon.
     */
    static class StockViewHolder extends SelectableViewHolder {
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView changeText;

        StockViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            priceText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_price);
            changeText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_change_ratio);
        }
    }
}
