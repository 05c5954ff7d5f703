/*
 * Shows rights items as a horizontal card strip, with 10 dp spacing, by filling in the
 * CustomElementGroup hooks. The adapter creates one RightsCardElement per row and hands it the
 * bound item converted to a JSONObject. No click hook is overridden here.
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
import com.jd.jr.stock.core.template.bean.ElementRightsBean;
import com.jd.jr.stock.core.template.element.RightsCardElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;

public class RightsCardElementGroup extends CustomElementGroup<ElementRightsBean> {

    public RightsCardElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<ElementRightsBean> getTClass() {
        // This names the bean type that the base uses for this group's items.
        return ElementRightsBean.class;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        //绘制间隔线
        return new SpaceItemDecoration(DensityUtils.dip2px(context, 10.0F));
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }


    @Override
    protected AbstractRecyclerAdapter<ElementRightsBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementRightsBean>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                // The element gets no explicit layout params here, so the RecyclerView supplies
                // its default ones.
                RightsCardElement element = new RightsCardElement(RightsCardElementGroup.this.getContext());
                return new ItemViewHolder(element);
            }


            @Override
            protected void bindView(RecyclerView.ViewHolder holder, final int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // The bean is turned back into JSON because onDataLoaded takes a JSONObject.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(getList().get(position));
                viewHolder.element.onDataLoaded(jsonObject);
            }
        };

    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private RightsCardElement element;

        ItemViewHolder(View view) {
            super(view);
            // This cast holds because getItemViewHolder only ever creates a RightsCardElement.
            this.element = (RightsCardElement) view;
        }
    }

}
