/*
 * Shows task cards in a vertical list with dividers between rows and a top line shown. Each item
 * in the adapter's list is converted to a JSONObject and loaded into a TaskCardElement. The card's
 * button forwards a click to onItemClickImpl with that item's position. The class returns false
 * from supportAddOnItemTouchListener, so the per-card button listener set during binding is the
 * click route this class wires up.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.bean.ElementTaskBean;
import com.selroza.stock.template.element.TaskCardElement;

/**
 * @Description: task card 组
 */
public class TaskCardElementGroup extends CustomElementGroup<ElementTaskBean> {


    public TaskCardElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initParams() {
        // Calling super first sets the base defaults, and then isTopLineShow is assigned, so this
        // value overrides whatever the base set for it.
        super.initParams();
        isTopLineShow=true;
    }

    @Override
    public Class<ElementTaskBean> getTClass() {
        return ElementTaskBean.class;
    }

    @Override
    public boolean supportAddOnItemTouchListener() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A vertical divider matches the vertical list orientation, drawing a line between stacked
        // rows.
        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public BaseRecyclerAdapter<ElementTaskBean> createRecyclerAdapter() {
        return new BaseRecyclerAdapter<ElementTaskBean>() {
            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                // Every row uses the same view type: a new TaskCardElement built with the group's
                // context.
                return new ItemViewHolder(new TaskCardElement(TaskCardElementGroup.this.getContext()));
            }

            @Override
            public void bindView(RecyclerView.ViewHolder holder, final int position) {
                ItemViewHolder itemViewHolder =(ItemViewHolder) holder;
                JSONObject object = (JSONObject) JSON.toJSON(getList().get(position));
                itemViewHolder.element.onDataLoaded(object);
                itemViewHolder.element.setOnButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskCardElementGroup.this.onItemClickImpl(position);
                    }
                });
            }
        };
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TaskCardElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            // This cast is valid because getItemViewHolder only ever passes a TaskCardElement.
            element = (TaskCardElement) itemView;
        }
    }
}
