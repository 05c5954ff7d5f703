/*
 * Supplies what a CustomElementGroup needs to show ElementNiuRenRecommendBean items in a
 * horizontal list: the bean class, the orientation, a spacing decoration and an adapter that wraps
 * each item in a NiuRenRecommendCardElement. The adapter reads beans from getList() and hands each
 * one to its card as a JSONObject. onItemClickImplAsync turns a tapped bean into an Intent by
 * substituting the bean's id into the inherited actionJson and routing the result.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selroza.core.router.IntentRouter;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;
import com.selroza.stock.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.bean.ElementNiuRenRecommendBean;
import com.selroza.stock.template.element.NiuRenRecommendCardElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NiuRenRecommendCardElementGroup extends CustomElementGroup<ElementNiuRenRecommendBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NiuRenRecommendCardElementGroup(Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public Class<ElementNiuRenRecommendBean> getTClass() {
        return ElementNiuRenRecommendBean.class;
    }

    @Override
    public int getListOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // When PatchProxy reports support for this method's id through changeQuickRedirect, the
        // result comes from accessDispatch and the code below is skipped; every method in this
        // file follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12833, new Class[0], RecyclerView.ItemDecoration.class)) {
            return (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12833, new Class[0], RecyclerView.ItemDecoration.class);
        }
        // dip2px turns 0 dp into 0 px at any screen density, so the decoration is built with zero
        // spacing between cards.
        return new SpaceItemDecoration(DensityUtils.dip2px(context, 0.0F));
    }

    @Override
    public BaseRecyclerAdapter<ElementNiuRenRecommendBean> createRecyclerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12834, new Class[0], BaseRecyclerAdapter.class)) {
            return (BaseRecyclerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12834, new Class[0], BaseRecyclerAdapter.class);
        }
        return new BaseRecyclerAdapter<ElementNiuRenRecommendBean>() {

            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12831, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
                    return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12831, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
                }
                // Each card is created in code rather than inflated, and wraps its content on both
                // axes so every card in the horizontal row takes its own width.
                NiuRenRecommendCardElement recommendCardElement = new NiuRenRecommendCardElement(NiuRenRecommendCardElementGroup.this.getContext());
                recommendCardElement.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(recommendCardElement);
            }

            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 12832, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 12832, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
                    return;
                }
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // position indexes getList() directly; JSON.toJSON returns a JSONObject for a
                // plain bean, which is why the cast holds and onDataLoaded receives the bean's
                // fields as JSON.
                ElementNiuRenRecommendBean bean = getList().get(position);
                JSONObject json = (JSONObject) JSON.toJSON(bean);
                viewHolder.element.onDataLoaded(json);
            }
        };
    }


    /**
     * Keeps the card typed as NiuRenRecommendCardElement so bindView can call onDataLoaded without
     * a lookup; the cast in the constructor holds only for views made by getItemViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;

        private NiuRenRecommendCardElement element;

        ItemViewHolder(View convertView) {
            super(convertView);
            element = (NiuRenRecommendCardElement) convertView;
        }
    }

    @Override
    public void onItemClickImplAsync(ElementNiuRenRecommendBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12835, new Class[]{ElementNiuRenRecommendBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12835, new Class[]{ElementNiuRenRecommendBean.class}, Void.TYPE);
            return;
        }
        // The whole action JSON is handled as text and every "${id}" in it is replaced, e.g. an
        // action containing "${id}" with a bean id of "42" yields the same JSON with "42" in that
        // place; bean.id must not be null, because String.replace throws NullPointerException for
        // a null replacement.
        String actionString = actionJson.toJSONString().replace("${id}", bean.id);
        Intent intent = IntentRouter.createIntent(context, actionString);
        if (null != context && null != intent) {
            context.startActivity(intent);
        }
    }
}
