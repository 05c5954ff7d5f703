/*
 * Shows task items as a vertical list with dividers and a top line, by filling in the
 * CustomElementGroup hooks. Each row is a TaskCardElement that receives its item as JSON. Its
 * button calls onItemClickImpl with the row's position, and the item-touch-listener hook is
 * answered with false.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementTaskBean;
import com.jd.jr.stock.core.template.element.TaskCardElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;

public class TaskCardElementGroup extends CustomElementGroup<ElementTaskBean> {

    public TaskCardElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initParams() {
        // The base defaults are applied first, and then the top line is switched on over them.
        super.initParams();
        isTopLineShow = true;
    }

    @Override
    protected Class<ElementTaskBean> getTClass() {
        return ElementTaskBean.class;
    }

    @Override
    protected boolean supportAddOnItemTouchListener() {
        // This answers false to the base's item-touch-listener hook. In this group, taps reach
        // onItemClickImpl through the button listener that bindView sets.
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        //绘制间隔线
        return new DividerItemDecoration(getContext(), 1);
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    protected AbstractRecyclerAdapter<ElementTaskBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementTaskBean>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                TaskCardElement element = new TaskCardElement(TaskCardElementGroup.this.getContext());
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, final int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // The bean is converted to a JSONObject because onDataLoaded takes JSON.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(getList().get(position));
                viewHolder.element.onDataLoaded(jsonObject);
                // The listener is set again on every bind, so a recycled element's button reports
                // the position it is bound to now, not the one it held before.
                viewHolder.element.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickImpl(position);
                    }
                });
            }
        };
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TaskCardElement element;

        ItemViewHolder(View view) {
            super(view);
            // This cast holds because getItemViewHolder only ever creates a TaskCardElement.
            this.element = (TaskCardElement) view;
        }
    }

}
