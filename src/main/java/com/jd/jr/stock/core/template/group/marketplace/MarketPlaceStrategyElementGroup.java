/*
 * Shows a vertical list of strategy items, with each row a MarketPlaceStrategyElement that
 * receives its item converted to a fastjson JSONObject. The group is subscribed to the event bus
 * only while it is attached and holds children, and every FillDataEvent delivered on the main
 * thread rebinds all rows. A row click reads the bean stored as the row layout's tag, jumps using
 * that bean's position and reports a click statistic. When there are no items, a TemplateEmptyView
 * offers a refresh that reloads the template.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.marketplace.ElementStrategyItemBean;
import com.jd.jr.stock.core.template.element.market.MarketPlaceStrategyElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 策略列表样式
 */
public class MarketPlaceStrategyElementGroup extends CustomElementGroup<ElementStrategyItemBean> {
    public MarketPlaceStrategyElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<ElementStrategyItemBean> getTClass() {
        // Gives the generic base class the item bean's Class object at run time, since type
        // erasure hides the type parameter there.
        return ElementStrategyItemBean.class;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Registration follows child add and remove and window attach and detach, so
        // FillDataEvent reaches this group only while it is attached and holding children.
        EventBusUtils.register(this);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing any single child unregisters, even if other children remain; the next added
        // child registers again.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only when children exist, so a group reattached with no children stays
        // unsubscribed until a child is added.
        if (getChildCount() > 0) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 1：竖直方向分割线
        return new DividerItemDecoration(getContext(), 1);
    }

    @Override
    protected boolean supportAddOnItemTouchListener() {
        // The base class's item touch listener is turned off; row clicks come from the listener
        // each ItemViewHolder sets on strategyLayout.
        return false;
    }

    @Override
    protected AbstractRecyclerAdapter<ElementStrategyItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementStrategyItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                // Turns on the empty-view holder built in getEmptyViewHolder below.
                return true;
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                TemplateEmptyView emptyView = new TemplateEmptyView(MarketPlaceStrategyElementGroup.this.getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                emptyView.setOnRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading state is shown before the refresh starts when a network is
                        // available, so the user sees feedback while the template reloads.
                        if (ColorUtils2.checkNetwork(getContext())) {
                            emptyView.showLoading();
                        }
                        onTemplateRefresh();
                    }
                });
                return new EmptyViewHolder(emptyView);
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                MarketPlaceStrategyElement strategyElement = new MarketPlaceStrategyElement(MarketPlaceStrategyElementGroup.this.getContext());
                strategyElement.setGroupBean(groupBean);
                strategyElement.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(strategyElement);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
                if (viewHolder instanceof ItemViewHolder) {
                    ItemViewHolder holder = (ItemViewHolder) viewHolder;
                    // The bounds check skips binding for positions past the list; for example,
                    // with 3 items, position 3 binds nothing.
                    if (getList() != null && position < getList().size()) {
                        ElementStrategyItemBean item = getList().get(position);
                        // The position is stored on the bean so the click listener, which only
                        // sees the view tag, knows which index to jump to and report.
                        item.position = position;
                        if (holder.element != null && holder.element.strategyLayout != null){
                            // The tag is set on every bind because holders are recycled, and it
                            // must always point at the item currently shown.
                            holder.element.strategyLayout.setTag(item);
                            // The bean is turned into a JSONObject because onDataLoaded takes
                            // JSON; the cast expects the bean to serialize as an object.
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(item);
                            holder.element.onDataLoaded(jsonObject);
                        }
                    }
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent event) {
        if (mAdapter != null) {
            // The event's content is not read; any FillDataEvent redraws every row from the
            // adapter's current list.
            mAdapter.notifyDataSetChanged();
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private MarketPlaceStrategyElement element;
        ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because ItemViewHolder is only created in getItemViewHolder, around a
            // MarketPlaceStrategyElement.
            element = (MarketPlaceStrategyElement) itemView;
            if (element.strategyLayout != null){
                // The listener is attached once per holder and reads its data from the tag, so it
                // stays correct as the holder is rebound to other items.
                element.strategyLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ElementStrategyItemBean strategyItemBean = (ElementStrategyItemBean) v.getTag();
                        if (strategyItemBean != null){
                            jumpByActionJson(strategyItemBean.position);
                            // The report uses the floor and group ids as position; its order is
                            // the floor position, "0" and the item index, all as strings; its sku
                            // is the item's celueId.
                            new StatisticsBuilder().setPosition(groupBean.getFloorId(),groupBean.getEgId(),"")
                                    .setOrder(groupBean.getFloorPosition() + "","0",strategyItemBean.position + "")
                                    .setSku(strategyItemBean.celueId + "")
                                    .reportClick(context,"jdgp_market_strategy_click");
                        }
                    }
                });
            }
        }
    }

}
