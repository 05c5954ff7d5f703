/*
 * Shows a vertical list of experts with dividers and fills in data again when a FillDataEvent
 * arrives on the event bus. The group subscribes only while attached and holding children. Adding
 * a child while attached, or attaching with children, registers it; detaching, or removing any
 * child, unregisters it. Row clicks do not come from the list's touch listener. Instead, each
 * row's expert layout carries its bean as a tag, and a click reads the bean's stored position to
 * call jumpByActionJson.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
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
import com.jd.jr.stock.core.template.bean.marketplace.ElementExpertItemBean;
import com.jd.jr.stock.core.template.element.market.MarketPlaceExpertElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketPlaceExpertElementGroup extends CustomElementGroup<ElementExpertItemBean> {

    public MarketPlaceExpertElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    /**
     * Tells the base group which bean type to parse the data into.
     */
    @Override
    protected Class<ElementExpertItemBean> getTClass() {
        return ElementExpertItemBean.class;
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Registers only when already attached; a child added to a detached group is registered by
        // onAttachedToWindow instead.
        if (ViewCompat.isAttachedToWindow(this)) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only if children already exist; otherwise onViewAdded does it once the first
        // child arrives.
        if (getChildCount() > 0) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the parent detaches, so events stop reaching this group first.
        EventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing any single child unsubscribes, even if other children remain; a later
        // onViewAdded while attached subscribes again.
        EventBusUtils.unregister(this);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), 1);
    }

    @Override
    protected AbstractRecyclerAdapter<ElementExpertItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementExpertItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            // The placeholder's refresh button shows loading when the network check passes, then
            // retries through onTemplateRefresh.
            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                TemplateEmptyView view = new TemplateEmptyView(MarketPlaceExpertElementGroup.this.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ColorUtils2.checkNetwork(getContext())) {
                            view.showLoading();
                        }
                        onTemplateRefresh();
                    }
                });
                return new AbstractRecyclerAdapter.SimpleViewHolder(view);
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                MarketPlaceExpertElement element = new MarketPlaceExpertElement(MarketPlaceExpertElementGroup.this.getContext());
                element.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    ElementExpertItemBean itemBean = getList().get(position);
                    // The row position is written into the bean, and the bean is set as the expert
                    // layout's tag, because the click listener in ItemViewHolder reads both to
                    // pick the item to open.
                    itemBean.position = position;
                    itemViewHolder.element.expertLayout.setTag(itemBean);
                    // The bean is converted to JSON only after its position is set, so the element
                    // receives the updated value.
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(itemBean);
                    itemViewHolder.element.onDataLoaded(jsonObject);
                }
            }
        };
    }

    /**
     * Returning false switches off the list's item touch listener; clicks arrive only through the
     * expert layout listener set in ItemViewHolder.
     */
    @Override
    protected boolean supportAddOnItemTouchListener() {
        return false;
    }

    /**
     * Reads the item at position from dataSourceResultJson, not the JSON passed in. It reports
     * that item's userId as the target, with an empty item id in the floor info and a fixed 0 in
     * the middle position field.
     */
    @Override
    protected void trackPoint(JSONObject jsonObject, int position) {
        if (groupBean != null && dataSourceResultJson != null) {
            JSONObject objJson = dataSourceResultJson.getJSONObject(position);
            if (objJson != null) {
                new StatisticsBuilder().setFloorInfo(groupBean.getFloorId(), groupBean.getEgId(), "")
                        .setPosition(groupBean.getFloorPosition() + "", "0", position + "").setTargetId(objJson.getString("userId"))
                        .report(context, "jdgp_market_kol_click");
            }
        }

    }

    /**
     * Delivered on the main thread; each FillDataEvent calls the inherited fillAsyncData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent event) {
        fillAsyncData();
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private MarketPlaceExpertElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (MarketPlaceExpertElement) itemView;
            // If the element has no expert layout, the row gets no click handling at all.
            if (element.expertLayout != null) {
                element.expertLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bindView sets the tag, so a row clicked before it is bound has no tag
                        // and the click is ignored.
                        ElementExpertItemBean child = (ElementExpertItemBean) v.getTag();
                        if (child != null) {
                            jumpByActionJson(child.position);
                        }
                    }
                });
            }

        }
    }
}
