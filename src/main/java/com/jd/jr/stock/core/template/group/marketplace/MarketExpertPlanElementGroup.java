/*
 * Shows a vertical list of expert service plans with dividers inside a template floor. The base
 * group parses its data into ExpertPlanItemBean items. The adapter here turns each bean back into
 * JSON for a MarketExpertPlanElement and shows an empty view with a retry button when the list is
 * empty. A click on an item opens the route registered for plan_detail, and each item reports a
 * statistics event built from the group's raw data.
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
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.marketplace.ExpertPlanItemBean;
import com.jd.jr.stock.core.template.element.market.MarketExpertPlanElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

/**
 * 行情专家服务计划列表样式模板
 */

public class MarketExpertPlanElementGroup extends CustomElementGroup<ExpertPlanItemBean> {

    public MarketExpertPlanElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    /**
     * Tells the base group which bean type to parse the list data into.
     */
    @Override
    protected Class<ExpertPlanItemBean> getTClass() {
        return ExpertPlanItemBean.class;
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
    protected AbstractRecyclerAdapter<ExpertPlanItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ExpertPlanItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            // The placeholder's refresh button retries by calling this group's onTemplateRefresh.
            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                TemplateEmptyView view = new TemplateEmptyView(MarketExpertPlanElementGroup.this.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading state is shown first when a network is available, so the
                        // view gives feedback while onTemplateRefresh runs.
                        if (ColorUtils2.checkNetwork(getContext())) {
                            view.showLoading();
                        }
                        onTemplateRefresh();
                    }
                });
                return new AbstractRecyclerAdapter.SimpleViewHolder(view);
            }

            // Each row is a new MarketExpertPlanElement, full width and as tall as its content;
            // ItemViewHolder casts its view to that type.
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                MarketExpertPlanElement element = new MarketExpertPlanElement(MarketExpertPlanElementGroup.this.getContext());
                element.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                // Only item rows are bound; the empty-view holder is not an ItemViewHolder, so it
                // stays as it was built.
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    ExpertPlanItemBean itemBean = getList().get(position);
                    // The element takes JSON rather than the bean, so fastjson converts the bean
                    // back; the cast expects the bean to serialize to a JSON object.
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(itemBean);
                    itemViewHolder.element.onDataLoaded(jsonObject);
                }
            }
        };
    }

    @Override
    protected void onItemClickImplAsync(ExpertPlanItemBean child) {
        if (child != null) {
            // The skip parameter packs type plan_detail, the plan id and its package id. It is
            // sent under key_skip_param to the plan_detail route; a null item opens nothing.
            String skipParam = RouterBuilder.getInstance().create().setType("plan_detail").setId(child.id).setPackageId(child.packageId).build();
            Router.getInstance().build(RouterPaths.getRoute("plan_detail")).withString("key_skip_param", skipParam).navigate();
        }
    }

    /**
     * Ignores the JSON passed in and reads the item at position from the group's raw dataJson, so
     * position must index that array. It reports the item id both in the floor info and as the
     * target id, and sends its t12_text as the state extra.
     */
    @Override
    protected void trackPoint(JSONObject jsonObject, int position) {
        if (groupBean != null && dataJson != null) {
            JSONObject objJson = dataJson.getJSONObject(position);
            if (objJson != null) {
                new StatisticsBuilder().setFloorInfo(groupBean.getFloorId(), groupBean.getEgId(), objJson.getString("id"))
                        .setPosition(groupBean.getFloorPosition() + "", "", position + "").setTargetId(objJson.getString("id")).putExtra("state", objJson.getString("t12_text"))
                        .report(context, "jdgp_kol_coverpage_plan_planid");
            }
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the row view already cast to its element type, so bindView can pass it data without
     * casting again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private MarketExpertPlanElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (MarketExpertPlanElement) itemView;
        }
    }
}
