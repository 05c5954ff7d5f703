/*
 * Fills a horizontal strip of recommendation cards by implementing the hooks declared by the
 * generic CustomElementGroup base. It names the item bean class, sets horizontal orientation and a
 * zero-width spacing decoration, and supplies an adapter. The adapter wraps each item in a
 * NiuRenRecommendCardElement and feeds it the item as JSON. When an item is clicked, the item's id
 * is put into the group's action JSON, which becomes the target URL, and an activity is started
 * from it.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementNiuRenRecommendBean;
import com.jd.jr.stock.core.template.element.NiuRenRecommendCardElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;

public class NiuRenRecommendCardElementGroup extends CustomElementGroup<ElementNiuRenRecommendBean> {

    public NiuRenRecommendCardElementGroup(Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<ElementNiuRenRecommendBean> getTClass() {
        // This tells the base which bean type this group's items are.
        return ElementNiuRenRecommendBean.class;
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        //绘制间隔线
        return new SpaceItemDecoration(DensityUtils.dip2px(context, 0.0F));
    }

    @Override
    protected AbstractRecyclerAdapter<ElementNiuRenRecommendBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementNiuRenRecommendBean>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets a new element built with the group's context, sized to wrap its
                // content in both directions.
                NiuRenRecommendCardElement element = new NiuRenRecommendCardElement(NiuRenRecommendCardElementGroup.this.getContext());
                element.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // The bean is converted back into a JSONObject because the element's onDataLoaded
                // takes JSON rather than the bean.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(getList().get(position));
                viewHolder.element.onDataLoaded(jsonObject);
            }
        };

    }

    @Override
    protected void onItemClickImplAsync(ElementNiuRenRecommendBean itemBean) {
        // The URL comes from the serialized action JSON with every "${id}" replaced by the item's
        // id. For example, a serialized action containing "…id=${id}" and an item id "42" gives
        // "…id=42".
        String url = actionJson.toJSONString().replace("${id}", itemBean.id);
        Intent intent = IntentFactory.createIntent(context, url);
        // An activity is started only when there is a context and IntentFactory produced an intent
        // for the URL.
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The holder keeps a typed reference to its element so that bindView can call onDataLoaded
     * without a cast.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private NiuRenRecommendCardElement element;

        ItemViewHolder(View view) {
            super(view);
            // This cast holds because getItemViewHolder only ever passes a
            // NiuRenRecommendCardElement.
            this.element = (NiuRenRecommendCardElement) view;
        }
    }
}
