/*
 * Base for the search result lists. It holds a mixed List<Object> and picks each row's view by the
 * item's runtime type: SearchSectionBean gets a title row, and StockDataBean, NiuBean and
 * NewsTopicBean get a name row with a second line. Follow state lives on the items.
 * setAttentionCodes and setFollowIds write isAttentioned, and bindView turns that flag into either
 * the add icon or the done label. Subclasses only fill the list. Taps are passed on with the
 * adapter position, and getItem maps that position back to the item.
 */
package com.selroza.stock.selfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.selroza.core.bean.StockDataBean;
import com.selroza.frame.entity.SearchSectionBean;
import com.selroza.frame.listener.ItemClickListener;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.NewsTopicBean;
import com.selroza.stock.selfselect.listener.SearchActionListener;

import java.util.List;

/**
 * The rows of the stock and expert search (SelfNewSearchActivity): stocks with their "+", experts
 * with their follow button, news, and section titles. A tap on a row goes to the ItemClickListener,
 * a tap on "+" to the SearchActionListener (its row position and item).
 */
public abstract class SelfSelectAdapter extends AbstractRecyclerAdapter<Object> {

    /**
     * Only renames the frame's load-more listener for this package.
     */
    public interface OnLoadMoreListener extends AbstractRecyclerAdapter.LoadMoreListener {
    }

    /**
     * View type of the title rows; every other item uses TYPE_ITEM.
     */
    private static final int TYPE_SECTION = 10;

    protected Context context;
    protected String keyword = "";
    private SearchActionListener actionListener;
    private ItemClickListener itemClickListener;
    /**
     * Returned by hasFooterLoading; false until setLoadMoreEnabled(true).
     */
    private boolean loadMoreEnabled;

    public SelfSelectAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setActionListener(SearchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public Object getItem(int position) {
        // Gives null outside 0..size-1, for example at position == size, so getItemType needs no
        // range check of its own.
        return position >= 0 && position < getListSize() ? getList().get(position) : null;
    }

    /** Marks the stocks of the watchlist. */
    public void setAttentionCodes(List<String> codes) {
        // A null list unmarks every stock. codes.contains is a linear search, so the cost is
        // stocks × codes.
        for (Object item : getList()) {
            if (item instanceof StockDataBean) {
                ((StockDataBean) item).isAttentioned = codes != null && codes.contains(((StockDataBean) item).code);
            }
        }
        // Any row may have changed, so all rows are bound again.
        notifyDataSetChanged();
    }

    /** Marks the experts the user follows. */
    public void setFollowIds(List<String> ids) {
        // Matches on NiuBean.id. A null list unmarks every expert.
        for (Object item : getList()) {
            if (item instanceof StockSearchBean.Data.NiuBean) {
                ((StockSearchBean.Data.NiuBean) item).isAttentioned = ids != null && ids.contains(((StockSearchBean.Data.NiuBean) item).id);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasFooterLoading() {
        return loadMoreEnabled;
    }

    @Override
    protected int getItemType(int position) {
        return getItem(position) instanceof SearchSectionBean ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.self_search_item_title, parent, false));
        }
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.self_search_list_item, parent, false));
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, final int position) {
        final Object item = getItem(position);
        // Set before the type checks, so title and news rows can be tapped too; the position is
        // read at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).titleView.setText(((SearchSectionBean) item).title);
            return;
        }
        if (!(holder instanceof RowHolder)) {
            return;
        }
        RowHolder row = (RowHolder) holder;
        boolean followed;
        if (item instanceof StockDataBean) {
            StockDataBean stock = (StockDataBean) item;
            row.nameView.setText(stock.na);
            // vcode is used whenever it is not null, even when empty; otherwise code is shown.
            row.codeView.setText(stock.vcode != null ? stock.vcode : stock.code);
            followed = stock.isAttentioned;
        } else if (item instanceof StockSearchBean.Data.NiuBean) {
            StockSearchBean.Data.NiuBean expert = (StockSearchBean.Data.NiuBean) item;
            row.nameView.setText(expert.mn);
            row.codeView.setText(expert.ti);
            followed = expert.isAttentioned;
        } else if (item instanceof NewsTopicBean.DataBean) {
            NewsTopicBean.DataBean news = (NewsTopicBean.DataBean) item;
            row.nameView.setText(news.title);
            row.codeView.setText(news.pubTime);
            // News has no follow action, so both buttons are hidden and no toggle listener is set.
            row.addView.setVisibility(View.GONE);
            row.doneView.setVisibility(View.GONE);
            return;
        } else {
            return;
        }
        // Exactly one of the add icon and the done label is visible.
        row.addView.setVisibility(followed ? View.GONE : View.VISIBLE);
        row.doneView.setVisibility(followed ? View.VISIBLE : View.GONE);
        // Both buttons share this listener, and the call carries no direction. The receiver has to
        // read the item's isAttentioned to tell an add from a remove.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(holder.getAdapterPosition(), item);
                }
            }
        };
        row.addView.setOnClickListener(toggle);
        row.doneView.setOnClickListener(toggle);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    static class SectionHolder extends SelectableViewHolder {
        TextView titleView;

        SectionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    static class RowHolder extends SelectableViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView addView;
        /**
         * Shown in place of addView once the item is followed.
         */
        TextView doneView;

        RowHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_search_stock_code);
            addView = (ImageView) itemView.findViewById(R.id.iv_stock_operation_add);
            doneView = (TextView) itemView.findViewById(R.id.tv_stock_operationed);
        }
    }
}
