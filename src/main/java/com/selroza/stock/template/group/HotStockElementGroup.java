/*
 * Lists hot stocks vertically by filling in the hooks of the generic CustomElementGroup: the bean
 * class, list orientation, divider and recycler adapter. The adapter builds one
 * HotStockItemElement row per stock and binds it by turning the bean back into a JSONObject. It
 * also supplies an empty-state view whose refresh button calls the group's onTemplateRefresh. A
 * row tap first runs the base click handling, then opens the stock detail screen using the bean's
 * type and code.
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
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.template.base.CustomElementGroup;
import com.selroza.stock.template.base.TemplateEmptyView;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.selroza.stock.template.element.HotStockItemElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 热门股票
 */
public class HotStockElementGroup extends CustomElementGroup<ElementHotStockBean> {
    /**
     * Each method below first checks this field with PatchProxy.isSupport; when the check passes,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HotStockElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], Void.TYPE);
            return;
        }

        // The flag is set after super.initParams(), so this group's value is the one left in place
        // whatever the base set.
        super.initParams();
        isTopLineShow = true;
    }

    @Override
    public Class<ElementHotStockBean> getTClass() {
        // The bean type is handed to the base through this method because Java erases the generic
        // parameter at runtime.
        return ElementHotStockBean.class;
    }

    @Override
    public int getListOrientation() {
        // Rows stack top to bottom, and getItemDecoration supplies a vertical divider to match.
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12802, new Class[0], RecyclerView.ItemDecoration.class)) {
            return (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12802, new Class[0], RecyclerView.ItemDecoration.class);
        }

        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    @Override
    public BaseRecyclerAdapter<ElementHotStockBean> createRecyclerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], BaseRecyclerAdapter.class)) {
            return (BaseRecyclerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], BaseRecyclerAdapter.class);
        }

        // Reads its stock beans through getList(), creates item rows and the empty row, and binds
        // only item rows.
        return new BaseRecyclerAdapter<ElementHotStockBean>() {
            @Override
            public boolean hasEmptyView() {
                // Turns on the empty-state row built by getEmptyViewHolder.
                return true;
            }

            @Override
            public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 12798, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                    return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 12798, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
                }

                // Final so that its own click listener can start its refresh animation.
                final TemplateEmptyView emptyView = new TemplateEmptyView(HotStockElementGroup.this.getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emptyView.setOnRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12797, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12797, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        emptyView.startRefreshAnimation();
                        // The animation is started before the outer group's refresh is requested,
                        // so it is already running when the refresh begins.
                        HotStockElementGroup.this.onTemplateRefresh();
                    }
                });
                return new EmptyViewHolder(emptyView);
            }

            @Override
            public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12799, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                    return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12799, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
                }

                HotStockItemElement itemElement = new HotStockItemElement(HotStockElementGroup.this.getContext());
                // Each stock row spans the full list width and is as tall as its content.
                itemElement.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemElement);
            }

            @Override
            public void bindView(RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12800, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12800, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // The empty row is not bound here; its listener is attached when it is created.
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                    // The bean is converted to a JSONObject because onDataLoaded takes JSON rather
                    // than the bean.
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(getList().get(position));
                    itemViewHolder.element.onDataLoaded(jsonObject);
                }
            }
        };
    }

    @Override
    public void onItemClickImplAsync(ElementHotStockBean o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 12804, new Class[]{ElementHotStockBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 12804, new Class[]{ElementHotStockBean.class}, Void.TYPE);
            return;
        }

        // Base click handling runs before the detail screen is opened with the bean's type and
        // code, with 0 passed as the second argument.
        super.onItemClickImplAsync(o);

        //跳转到详情
        StockDetailLauncher.getInstance().jumpToStockDetail(context, 0, o.type, o.code);
    }


    /**
     * Keeps the row view already cast to HotStockItemElement, so bindView can call onDataLoaded
     * without casting.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because getItemViewHolder only passes HotStockItemElement views to
            // this constructor.
            element = (HotStockItemElement) itemView;
        }

        private HotStockItemElement element;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Marks the empty-state row; it carries no fields because its TemplateEmptyView is wired
         * up when created.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
