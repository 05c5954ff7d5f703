/*
 * Binds SelfSelectBean.DataBean rows plus a footer that is present in every state; the host sets
 * the footer's top margin through setFooterMarginTop. showChange picks which string fills the
 * right column, but the colour always follows the change amount. The price colour comes from
 * changePriceMap once after a move and is then cleared, so a later bind falls back to the change
 * colour. The adapter never flips showChange itself: a tap on that column only calls
 * OnRangeClickListener, and the host sets the flag and refreshes.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.stock.R;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.selfselect.bean.SelfSelectBean;

import java.util.HashMap;
import java.util.List;

/**
 * The old watchlist's stocks (SelfSelectFragment): name, code, price and change (range, or amount
 * while showChange), the bell of a stock with a price reminder, the price coloured by its last move
 * (the fragment's changePriceMap). A tap opens the stock's detail page (route gos), a long press the
 * fragment's long-press menu; the change column toggles range and amount; the footer's "添加自选"
 * opens the search.
 */
public class SelfSelectStockAdapter extends AbstractRecyclerAdapter<SelfSelectBean.DataBean> {

    public interface OnStockActionListener {
        void openSearch();

        void showStockLongPressMenu(int position, SelfSelectBean.DataBean dataBean);

        void showStockMoreMenu(SelfSelectBean.DataBean dataBean);
    }

    public interface OnRangeClickListener {
        void onChangeRangeClick();
    }

    /** false: the right column shows the change range, true: the change amount. */
    public boolean showChange = false;

    private Context context;
    /**
     * Belongs to whoever built the adapter. The adapter only reads entries by bean.code and clears
     * their isAnimation after one use.
     */
    private HashMap<String, SelfSelectChangePrice> changePriceMap;
    private OnStockActionListener actionListener;
    private OnRangeClickListener rangeListener;
    /**
     * Top margin in pixels, as LayoutParams use, applied to the footer's add text whenever the
     * footer is bound.
     */
    private int footerMarginTop;

    public SelfSelectStockAdapter(Context context, OnStockActionListener actionListener, HashMap<String, SelfSelectChangePrice> changePriceMap) {
        this.context = context;
        this.actionListener = actionListener;
        this.changePriceMap = changePriceMap;
    }

    public void setOnStockActionListener(OnStockActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnRangeClickListener(OnRangeClickListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public void refreshData(List<SelfSelectBean.DataBean> data) {
        refresh(data);
    }

    public List<SelfSelectBean.DataBean> getData() {
        return getList();
    }

    public int getDataCount() {
        return getListSize();
    }

    /** The space above the footer's "添加自选", so the footer sits at the list's bottom. */
    public void setFooterMarginTop(int footerMarginTop) {
        // Only the last adapter row is bound again; the footer branch of bindView applies the
        // margin there. An unchanged value does nothing.
        if (this.footerMarginTop != footerMarginTop) {
            this.footerMarginTop = footerMarginTop;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    protected boolean hasCustomFooter() {
        // The footer shows in every state, including an empty list.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.footer_add_self_stock, parent, false);
        view.findViewById(R.id.tv_add_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.openSearch();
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
    protected void bindView(final RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof StockViewHolder)) {
            // Any holder that is not a stock row is treated as the footer. The cast needs
            // tv_add_stock's parent to be a LinearLayout.
            View addText = holder.itemView.findViewById(R.id.tv_add_stock);
            if (addText != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addText.getLayoutParams();
                params.topMargin = footerMarginTop;
                addText.setLayoutParams(params);
            }
            return;
        }
        StockViewHolder viewHolder = (StockViewHolder) holder;
        final SelfSelectBean.DataBean bean = getList().get(position);
        if (bean == null) {
            return;
        }
        viewHolder.nameText.setText(StringUtils.isBlank(bean.name) ? "- -" : bean.name);
        // viewCode when it is not blank, otherwise code.
        viewHolder.codeText.setText(StringUtils.isBlank(bean.viewCode) ? bean.code : bean.viewCode);
        viewHolder.priceText.setText(StringUtils.isBlank(bean.currPrice) ? "- -" : bean.currPrice);
        // showChange false gives changeRange and true gives change; a blank value shows "- -".
        String change = showChange ? bean.change : bean.changeRange;
        viewHolder.changeText.setText(StringUtils.isBlank(change) ? "- -" : change);
        // The colour is taken from the change amount in both modes, so range and amount always
        // share one colour.
        int color = ColorUtils2.getChangeColor(context, NumberUtils.toDouble(bean.change));
        viewHolder.changeText.setTextColor(color);
        // Looked up by code, not by viewCode or uniqueCode.
        SelfSelectChangePrice price = changePriceMap == null ? null : changePriceMap.get(bean.code);
        // A pending move colours the price once and is then marked used. Example: after a rise,
        // the first bind shows colorRes, and scrolling back to the row later shows the change
        // colour.
        if (price != null && price.isAnimation) {
            viewHolder.priceText.setTextColor(price.colorRes);
            price.isAnimation = false;
        } else {
            viewHolder.priceText.setTextColor(color);
        }
        // The bell is visible only when isRemind is true.
        viewHolder.remindIcon.setVisibility(bean.isRemind ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page through the router, without actionListener: path "gos",
                // with uniqueCode and appStockType packed into key_skip_param.
                String skipParam = RouterBuilder.getInstance().newBuilder()
                        .setPath("gos")
                        .setParam(bean.uniqueCode)
                        .setExtraParam(bean.appStockType).toSkipParam();
                Router.getInstance().route(RouterPaths.get("gos"))
                        .withParam("key_skip_param", skipParam).go();
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    // The position is read at the long press; bean is the one bound to this row.
                    actionListener.showStockLongPressMenu(holder.getAdapterPosition(), bean);
                }
                return true;
            }
        });
        viewHolder.changeText.setOnClickListener(new View.OnClickListener() {
            // Only reports the tap; the listener changes showChange.
            @Override
            public void onClick(View v) {
                if (rangeListener != null) {
                    rangeListener.onChangeRangeClick();
                }
            }
        });
    }

    /**
     * Same ids as the other stock rows of this package, plus the remind icon.
     */
    static class StockViewHolder extends SelectableViewHolder {
        TextView nameText;
        TextView codeText;
        TextView priceText;
        TextView changeText;
        ImageView remindIcon;

        StockViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            priceText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_price);
            changeText = (TextView) itemView.findViewById(R.id.tv_self_select_stock_change_ratio);
            remindIcon = (ImageView) itemView.findViewById(R.id.iv_remind);
        }
    }
}
