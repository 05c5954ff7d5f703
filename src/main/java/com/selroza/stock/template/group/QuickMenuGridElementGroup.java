/*
 * Fills a grid-style element group with quick-menu entries: the adapter creates one
 * NavigationElement per ElementQuickMenuItemBean, draws its text in black and sizes it to its
 * content. Binding converts the bean at the given position in getList() into a JSONObject and
 * passes it to the element's onDataLoaded, so the element reads its fields from JSON rather than
 * from the bean itself.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.base.GridCustomElementGroup;
import com.selroza.stock.template.bean.ElementQuickMenuItemBean;
import com.selroza.stock.template.element.NavigationElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickMenuGridElementGroup extends GridCustomElementGroup<ElementQuickMenuItemBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickMenuGridElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public Class<ElementQuickMenuItemBean> getTClass() {
        return ElementQuickMenuItemBean.class;
    }

    @Override
    public BaseRecyclerAdapter<ElementQuickMenuItemBean> createRecyclerAdapter() {

        // When PatchProxy reports support for this method's id through changeQuickRedirect, the
        // adapter comes from accessDispatch and the code below is skipped; every method in this
        // file follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12842, new Class[0], BaseRecyclerAdapter.class)) {
            return (BaseRecyclerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12842, new Class[0], BaseRecyclerAdapter.class);
        }

        return new BaseRecyclerAdapter<ElementQuickMenuItemBean>() {

            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12840, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
                    return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12840, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
                }
                NavigationElement navigationElement = new NavigationElement(QuickMenuGridElementGroup.this.getContext());
                // The colour is set once when the element is created, before any binding, so every
                // menu entry draws its text in the black colour resource.
                navigationElement.setTextColor(QuickMenuGridElementGroup.this.getResources().getColor(R.color.black));
                navigationElement.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(navigationElement);
            }


            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 12841, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 12841, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
                    return;
                }
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // position indexes getList() directly; JSON.toJSON returns a JSONObject for a
                // plain bean, which is why the cast holds.
                ElementQuickMenuItemBean bean = getList().get(position);
                JSONObject json = (JSONObject) JSON.toJSON(bean);
                viewHolder.element.onDataLoaded(json);
            }
        };
    }

    /**
     * Keeps the view typed as NavigationElement so bindView can call onDataLoaded; the cast in the
     * constructor holds only for views made by getItemViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;

        private NavigationElement element;

        ItemViewHolder(View convertView) {
            super(convertView);
            element = (NavigationElement) convertView;
        }
    }
}
