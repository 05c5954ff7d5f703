/*
 * Shows a vertical list of FundChoiceElement rows built from ElementFundChoiceItemBean items, with
 * a retry view when the list is empty. The adapter turns each bean into a JSON object for its row
 * and tags the row's content layout with the bean. The row's click handler reads that tag to open
 * the bean's jump target, then reports a click statistic using the entry at the same index in the
 * inherited dataJson. Tracking therefore depends on the bean's position matching the index of its
 * source entry in dataJson.
 */
package com.jd.jr.stock.market.template.group.newfund;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.market.template.bean.newfund.ElementFundChoiceItemBean;
import com.jd.jr.stock.market.template.element.newfund.FundChoiceElement;

/**
 *          基金明星 列表组件
 */
public class FundChoiceElementGroup extends CustomElementGroup<ElementFundChoiceItemBean> {
    public FundChoiceElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    /**
     * Element type of this group's list, returned for the base class.
     */
    @Override
    protected Class<ElementFundChoiceItemBean> getTClass() {
        return ElementFundChoiceItemBean.class;
    }
    @Override
    public int getListOrientation() {
        return RecyclerView.VERTICAL;
    }

    @Override
    protected boolean supportAddOnItemTouchListener() {
        //自己处理点击事件
        return false;
    }

    @Override
    protected AbstractRecyclerAdapter<ElementFundChoiceItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementFundChoiceItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            // The empty view offers a retry: a tap switches it to its loading state and calls
            // onTemplateRefresh.
            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup viewGroup) {
                final TemplateEmptyView noticeEmptyView = new TemplateEmptyView(FundChoiceElementGroup.this.getContext());
                noticeEmptyView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                noticeEmptyView.setOnRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noticeEmptyView.showLoading();
                        onTemplateRefresh();
                    }
                });
                return new EmptyViewHolder(noticeEmptyView);
            }

            // Each row is a new FundChoiceElement given the group's bean and full-width,
            // wrap-content layout params.
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                FundChoiceElement element = new FundChoiceElement(FundChoiceElementGroup.this.getContext());
                element.setGroupBean(groupBean);
                element.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    // A null list or a position past the list end leaves the holder unbound.
                    if (getList() == null || position >= getList().size()) {
                        return;
                    }
                    ElementFundChoiceItemBean itemBean = getList().get(position);
                    // Stores the position on the bean so the click handler can find the matching
                    // dataJson entry later.
                    itemBean.position = position;
                    if (viewHolder.element == null || viewHolder.element.contentLayout == null) {
                        return;
                    }
                    // The tag must be in place before any click, because ItemViewHolder reads it
                    // to know which bean was tapped.
                    viewHolder.element.contentLayout.setTag(itemBean);
                    // fastjson turns the bean's public fields into JSON keys, which onDataLoaded
                    // reads by name, e.g. t11_text and isRedColor.
                    JSONObject itemJson = (JSONObject) JSON.toJSON(itemBean);
                    viewHolder.element.onDataLoaded(itemJson);
                }
            }
        };
    }

    /**
     * Attaches the row click handler once, when the holder is created; if the element has no
     * content layout, its rows get no click handling.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private FundChoiceElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (FundChoiceElement) itemView;
            if (element.contentLayout == null) {
                return;
            }
            element.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object  = view.getTag();
                    if(object == null){
                        return;
                    }
                    ElementFundChoiceItemBean itemBean = (ElementFundChoiceItemBean)object;
                    //跳转
                    Intent intent = IntentFactory.createIntent(context, itemBean.jumpInfo);
                    // IntentFactory builds the Intent from the bean's jumpInfo; nothing starts
                    // when either the intent or the context is null, but tracking still runs.
                    if(context != null && intent != null){
                        context.startActivity(intent);
                    }
                    // Tracking is skipped unless position is a valid index into dataJson, e.g.
                    // position 3 needs at least four entries.
                    if(dataJson == null || dataJson.size() <= 0 || itemBean.position <= -1 ||
                            itemBean.position >= dataJson.size()){
                        return;
                    }
                    JSONObject itemJson = dataJson.getJSONObject(itemBean.position);
                    //埋点
                    if(itemJson != null){
                        trackPoint(itemJson,  itemBean.position);
                    }
                }
            });
        }
    }

    /**
     * Reports a click with the floor id, group id and the entry's id, ordered by floor position
     * and row position; nothing is sent without the anchor, group or data.
     */
    @Override
    protected void trackPoint(JSONObject itemJson, int position) {
        if(anchorBean == null || groupBean == null || dataJson == null){
            return;
        }
        JSONObject jsonObject = dataJson.getJSONObject(position);
        if(jsonObject != null){
            new StatisticsBuilder().setPosition(groupBean.getFloorId(), groupBean.getEgId(), jsonObject.getString("id"))
                    .setOrder(groupBean.getFloorPosition() + "", "0", position + "")
                    .reportClick(context, anchorBean.getEventId());
        }
    }
}
