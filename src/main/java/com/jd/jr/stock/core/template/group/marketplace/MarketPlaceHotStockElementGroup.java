/*
 * Shows hot-stock items as a vertical list inside a CustomElementGroup typed to
 * ElementHotStockBean. Each row is a MarketPlaceHotStockElement that gets its list item converted
 * to a JSONObject. When the list is empty, a TemplateEmptyView is shown whose tap asks for a
 * refresh. While attached and auto-refresh is on, the group is registered with RefreshManager
 * under a floorId_egId key. Its EventBus registration follows child add/remove and window
 * attach/detach, and a FillDataEvent makes it call fillAsyncData on the main thread.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.core.template.element.market.MarketPlaceHotStockElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument must agree with getTClass, and it is the item type that bindView reads from
 * getList().
 */
public class MarketPlaceHotStockElementGroup extends CustomElementGroup<ElementHotStockBean> {
    public MarketPlaceHotStockElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<ElementHotStockBean> getTClass() {
        // The returned class token has to be the same type as the generic argument.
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener key joins floor id and element-group id with an underscore, e.g. floor "3"
        // and group "7" give "3_7", and the interval comes from the same bean.
        if (groupBean != null && groupBean.isAutoRefresh()) {
            RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, groupBean.getInterval());
        }
        // With no children yet, registration waits for the first onViewAdded.
        if (getChildCount() > 0) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (groupBean != null && groupBean.isAutoRefresh()) {
            // The key must be built exactly as in onAttachedToWindow, or the listener registered
            // there stays in RefreshManager after detach.
            RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
        }
        // Unregisters whether or not the group registered on attach.
        EventBusUtils.unregister(this);
    }

    /**
     * Bus registration follows child views: every added child registers, and any removed child
     * unregisters. Detaching from the window also unregisters; attaching with children registers.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        EventBusUtils.register(this);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        EventBusUtils.unregister(this);
    }

    @Override
    protected AbstractRecyclerAdapter<ElementHotStockBean> createRecyclerAdapter() {
        // Because hasEmptyView returns true, the adapter can use getEmptyViewHolder's view as well
        // as item rows.
        return new AbstractRecyclerAdapter<ElementHotStockBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                // Declared final so the click listener below can call showLoading on this same
                // view.
                final TemplateEmptyView emptyView = new TemplateEmptyView(getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Tapping the empty view shows loading when a network is available, then asks for a refresh.
                emptyView.setOnRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ColorUtils2.checkNetwork(getContext())) {
                            emptyView.showLoading();
                        }
                        // Called even when the check fails, but the override of onTemplateRefresh
                        // repeats the same check, so then no loading is shown and nothing
                        // refreshes.
                        onTemplateRefresh();
                    }
                });
                return new AbstractRecyclerAdapter.SimpleViewHolder(emptyView);
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                // A new element is created for each holder and given the group bean before any
                // data is bound to it.
                MarketPlaceHotStockElement element = new MarketPlaceHotStockElement(getContext());
                element.setGroupBean(groupBean);
                element.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new MarketPlaceHotStockElementGroup.ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                // The instanceof test keeps the empty-view holder out of item binding.
                if (holder instanceof MarketPlaceHotStockElementGroup.ItemViewHolder) {
                    MarketPlaceHotStockElementGroup.ItemViewHolder itemHolder = (MarketPlaceHotStockElementGroup.ItemViewHolder) holder;
                    // fastjson turns the bean into a JSONObject because onDataLoaded takes JSON;
                    // the position is set on the element along with the data.
                    JSONObject itemJson = (JSONObject) JSON.toJSON(getList().get(position));
                    itemHolder.element.setPosition(position);
                    itemHolder.element.onDataLoaded(itemJson);
                }
            }
        };
    }

    @Override
    protected boolean supportAddOnItemTouchListener() {
        // Opts this group out of the base class's item touch listener.
        return false;
    }

    @Override
    public void onTemplateRefresh() {
        // super.onTemplateRefresh runs only when ColorUtils2.checkNetwork returns true, so every
        // refresh path here goes through that check.
        if (ColorUtils2.checkNetwork(context)) {
            super.onTemplateRefresh();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private MarketPlaceHotStockElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because getItemViewHolder only builds this holder around a
            // MarketPlaceHotStockElement.
            element = (MarketPlaceHotStockElement) itemView;
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * MAIN mode delivers on the Android main thread, so fillAsyncData can touch views; events
     * arrive only while the group is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent event) {
        fillAsyncData();
    }
}
