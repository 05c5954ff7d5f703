/*
 * Shows a vertical list of hot stocks inside a template group. The base CustomElementGroup parses
 * the group's data into ElementHotStockBean items, using getTClass, and feeds them to the adapter
 * built here. At bind time each bean is turned back into a JSONObject and handed to a
 * HotStockItemElement row. An empty-state view lets the user retry by calling onTemplateRefresh.
 * Tapping a row runs the base click handling and then opens the stock's trade view from its type
 * and code.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.core.template.element.HotStockItemElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

/**
 * 热门股票
 */
public class HotStockElementGroup extends CustomElementGroup<ElementHotStockBean> {
    public HotStockElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initParams() {
        // The base setup runs first, so this override only turns the top line on after the
        // inherited defaults are in place.
        super.initParams();
        isTopLineShow = true;
    }

    @Override
    protected Class<ElementHotStockBean> getTClass() {
        return ElementHotStockBean.class;
    }

    @Override
    public int getListOrientation() {
        return RecyclerView.VERTICAL;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), 1);
    }

    @Override
    protected AbstractRecyclerAdapter<ElementHotStockBean> createRecyclerAdapter() {
        // hasEmptyView returns true, which tells the adapter to use the placeholder built in
        // getEmptyViewHolder.
        return new AbstractRecyclerAdapter<ElementHotStockBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                final TemplateEmptyView emptyView = new TemplateEmptyView(HotStockElementGroup.this.getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Tapping the placeholder shows its loading state before asking the group to
                // reload, so the user gets feedback while the reload runs.
                emptyView.setOnRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.startLoading();
                        onTemplateRefresh();
                    }
                });

                return new AbstractRecyclerAdapter.SimpleViewHolder(emptyView);
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                HotStockItemElement itemView = new HotStockItemElement(HotStockElementGroup.this.getContext());
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row fills the list width and
                // takes the height of its content.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ItemViewHolder(itemView);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemHolder = (ItemViewHolder) holder;
                    // fastjson converts the bean back into a JSONObject because the row element
                    // takes its data through onDataLoaded. The instanceof check keeps the empty
                    // placeholder from being bound as a row.
                    JSONObject o = (JSONObject) JSON.toJSON(getList().get(position));
                    itemHolder.element.onDataLoaded(o);
                }
            }
        };
    }

    @Override
    protected void onItemClickImplAsync(ElementHotStockBean bean) {
        super.onItemClickImplAsync(bean);
        // The parent handler runs first; then the dispatcher opens the trade view for this bean's
        // type and code.
        TradeDispatcher.getInstance().dispatchTrade(context, 0, bean.type, bean.code);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row is cast to its concrete element type once here, so bindView can call
         * onDataLoaded without casting on every bind.
         */
        private HotStockItemElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (HotStockItemElement) itemView;
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
