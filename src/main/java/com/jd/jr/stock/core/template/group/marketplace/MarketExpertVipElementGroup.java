/*
 * Shows a vertical list of expert VIP rooms with dividers inside a template floor. The base group
 * parses its data into ExpertVIPRoomItemBean items. The adapter converts each bean back to JSON
 * for a MarketExpertVipElement and offers an empty view with a retry button when the list is
 * empty. A click on an item goes to Navigator with the package id and room id, and each item
 * reports a statistics event built from the group's raw data.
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
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.marketplace.ExpertVIPRoomItemBean;
import com.jd.jr.stock.core.template.element.market.MarketExpertVipElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

/**
 * 行情 Vip 服务
 */

public class MarketExpertVipElementGroup extends CustomElementGroup<ExpertVIPRoomItemBean> {

    public MarketExpertVipElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    /**
     * Tells the base group which bean type to parse the list data into.
     */
    @Override
    protected Class<ExpertVIPRoomItemBean> getTClass() {
        return ExpertVIPRoomItemBean.class;
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), 1);
    }

    @Override
    protected AbstractRecyclerAdapter<ExpertVIPRoomItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ExpertVIPRoomItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            // The placeholder's refresh button shows loading when the network check passes, then
            // retries through this group's onTemplateRefresh.
            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                TemplateEmptyView view = new TemplateEmptyView(MarketExpertVipElementGroup.this.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading state is shown before onTemplateRefresh when a network is
                        // available, so the view gives feedback during the reload.
                        if (ColorUtils2.checkNetwork(getContext())) {
                            view.showLoading();
                        }
                        onTemplateRefresh();
                    }
                });
                return new AbstractRecyclerAdapter.SimpleViewHolder(view);
            }

            // Rows are always new MarketExpertVipElement instances, full width and as tall as
            // their content, which ItemViewHolder casts its view to.
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                MarketExpertVipElement element = new MarketExpertVipElement(MarketExpertVipElementGroup.this.getContext());
                element.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                // Only item rows are bound; the empty-view holder is not an ItemViewHolder and is
                // left untouched.
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    ExpertVIPRoomItemBean itemBean = getList().get(position);
                    // The element takes JSON, so fastjson converts the bean back; the cast expects
                    // it to serialize to a JSON object.
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(itemBean);
                    itemViewHolder.element.onDataLoaded(jsonObject);
                }
            }
        };
    }

    @Override
    protected void onItemClickImplAsync(ExpertVIPRoomItemBean child) {
        if (child != null) {
            // Navigation goes to Navigator with the package id as the key and the room id
            // alongside it; a null item does nothing.
            Navigator.getInstance().forwardNavigationByKey(getContext(), child.packageId, child.id);
        }
    }

    /**
     * Reads the item at position from the group's raw dataJson rather than the JSON passed in, so
     * position must index that array. It reports the id as floor and target id, and unlike the
     * plan list it sends no state extra.
     */
    @Override
    protected void trackPoint(JSONObject jsonObject, int position) {
        if (groupBean != null && dataJson != null) {
            JSONObject objJson = dataJson.getJSONObject(position);
            if (objJson != null) {
                new StatisticsBuilder().setFloorInfo(groupBean.getFloorId(), groupBean.getEgId(), objJson.getString("id"))
                        .setPosition(groupBean.getFloorPosition() + "", "", position + "").setTargetId(objJson.getString("id"))
                        .report(context, "jdgp_kol_coverpage_vip_roomid");
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the row view already cast to its element type for bindView.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private MarketExpertVipElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (MarketExpertVipElement) itemView;
        }
    }
}
