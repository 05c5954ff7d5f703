/*
 * Shows an expert ranking as cards built on CustomElementGroup, which is given the bean class, a
 * zero-spacing decoration and an adapter. The adapter makes one ExpertListCardElement per row at a
 * fixed width and binds it by turning the ExpertListItemBean back into a JSONObject. Clicks are
 * reported using the entry at the same position in dataJson.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ExpertListItemBean;
import com.jd.jr.stock.core.template.element.ExpertListCardElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;

/**
 * 专家榜
 */
public class ExpertListElementGroup extends CustomElementGroup<ExpertListItemBean> {
    /**
     * Card width is the screen width divided by 2.5: a 1080-pixel screen gives 432 pixels per
     * card.
     */
    private int itemWidth;

    public ExpertListElementGroup(@NonNull Context context, ElementGroupBean egBean) {
        super(context, egBean);

        itemWidth = (int) (DeviceInfo2.getInstance(context).getScreenWidth() / 2.5f);
    }

    @Override
    protected Class<ExpertListItemBean> getTClass() {
        return ExpertListItemBean.class;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 0 dp of spacing between cards.
        return new SpaceItemDecoration(DensityUtils.dp2px(context, 0));
    }

    @Override
    protected AbstractRecyclerAdapter createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ExpertListItemBean>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                ExpertListCardElement element = new ExpertListCardElement(ExpertListElementGroup.this.getContext());
                // Fixed width and wrap-content height, so every card has the same width whatever
                // it contains.
                element.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // The card takes a JSONObject, so the typed bean is converted back with
                // JSON.toJSON.
                JSONObject data = (JSONObject) JSON.toJSON(getList().get(position));
                itemHolder.element.onDataLoaded(data);
            }
        };
    }

    @Override
    protected void trackPoint(JSONObject data, int position) {
        if (groupBean != null && dataJson != null) {
            // The entry is read from dataJson by position; the material pairs a fixed label with
            // the item's t41_text, and the event id is fixed.
            JSONObject itemData = dataJson.getJSONObject(position);
            if (itemData != null) {
                StatisticsBuilder statisticsBuilder = new StatisticsBuilder()
                        .setPosition(groupBean.getFloorId(), groupBean.getEgId(), itemData.getString("id"))
                        .setOrder(groupBean.getFloorPosition() + "", "", position + "")
                        .setMaterial("牛人榜", itemData.getString("t41_text"));
                statisticsBuilder.reportClick(context, "jdgp_kol_coverpage_ranking_click");
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ExpertListCardElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because getItemViewHolder always passes an ExpertListCardElement.
            element = (ExpertListCardElement) itemView;
        }
    }
}
