/*
 * Shows rights cards in a horizontally scrolling list. The overrides supply the item bean class, a
 * fixed gap between cards, the horizontal orientation and the adapter. The adapter converts each
 * item of its list to a fastjson JSONObject and passes it to a RightsCardElement view, which
 * renders the card.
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
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;
import com.selroza.stock.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.bean.ElementRightsBean;
import com.selroza.stock.template.element.RightsCardElement;

public class RightsCardElementGroup extends CustomElementGroup<ElementRightsBean> {

    public RightsCardElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public Class<ElementRightsBean> getTClass() {
        return ElementRightsBean.class;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The 10 dp gap is converted to pixels for the current screen density, so the space
        // between cards looks the same on all screens.
        return new SpaceItemDecoration(DensityUtils.dp2px(context, 10.0F));
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public BaseRecyclerAdapter<ElementRightsBean> createRecyclerAdapter() {
        return new BaseRecyclerAdapter<ElementRightsBean>() {
            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                LogUtils.debug("Right BasePageContentAdapter ", "getItemViewHolder -> viewType " + viewType);
                // parent and viewType are ignored, so every item gets the same view type: a new
                // RightsCardElement built with the group's context.
                return new ItemViewHolder(new RightsCardElement(RightsCardElementGroup.this.getContext()));
            }

            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                LogUtils.debug("Right BasePageContentAdapter", "bindView -> position " + position);
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // The bean becomes a JSONObject because onDataLoaded takes JSON, not the bean. The
                // cast holds because a JavaBean serialises to an object, not to an array or a
                // primitive.
                JSONObject object = (JSONObject) JSON.toJSON(getList().get(position));
                itemViewHolder.element.onDataLoaded(object);
            }
        };
    }

    /**
     * Keeps the typed element so bindView can reach it without casting itemView again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private RightsCardElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            // This cast is valid because getItemViewHolder only ever passes a RightsCardElement.
            element = (RightsCardElement) itemView;
        }
    }
}
