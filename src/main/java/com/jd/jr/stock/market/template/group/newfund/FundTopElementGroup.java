/*
 * Shows a vertical ranked list of FundTopElement rows under a fixed header, with a retry view when
 * the list is empty. Binding converts each ElementFundTopItemBean to JSON for its row, records the
 * bind position on the bean and tags the row's content layout with it. A tap reads the tag and
 * hands that position to jumpByActionJson for navigation. Then, when the position indexes into the
 * inherited dataJson, it reports a click statistic carrying the entry's fund code. The rank shown
 * to users comes from the same position, shifted to one-based by FundTopElement.
 */
package com.jd.jr.stock.market.template.group.newfund;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.template.bean.newfund.ElementFundTopItemBean;
import com.jd.jr.stock.market.template.element.newfund.FundTopElement;

/**
 * 基金top榜
 */
public class FundTopElementGroup extends CustomElementGroup<ElementFundTopItemBean> {


    public FundTopElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<ElementFundTopItemBean> getTClass() {
        return ElementFundTopItemBean.class;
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
    protected AbstractRecyclerAdapter<ElementFundTopItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<ElementFundTopItemBean>() {
            // With hasHeader true the adapter adds the header built by getHeaderViewHolder in
            // addition to the rows.
            @Override
            protected boolean hasHeader() {
                return true;
            }
            @Override
            protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
                View headerView = LayoutInflater.from(FundTopElementGroup.this.getContext()).inflate(R.layout.fund_top_element_header, null);
                return new HeaderViewHolder(headerView);
            }

            @Override
            protected boolean hasEmptyView() {
                return true;
            }

            // A tap on the empty view shows its loading state and calls onTemplateRefresh.
            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup viewGroup) {
                final TemplateEmptyView noticeEmptyView = new TemplateEmptyView(FundTopElementGroup.this.getContext());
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

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                // Each row is a new FundTopElement given the group's bean and full-width,
                // wrap-content layout params.
                FundTopElement element = new FundTopElement(FundTopElementGroup.this.getContext());
                element.setGroupBean(groupBean);
                element.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(element);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    // A null list or an out-of-range position leaves the holder unbound.
                    if (getList() == null || position >= getList().size()) {
                        return;
                    }
                    ElementFundTopItemBean itemBean = getList().get(position);
                    // This position drives the rank label, the jump target and the tracking index;
                    // e.g. position 0 shows as 01 and tracks dataJson entry 0.
                    itemBean.position = position;
                    if (viewHolder.element == null || viewHolder.element.contentLayout == null) {
                        return;
                    }
                    viewHolder.element.contentLayout.setTag(itemBean);
                    // fastjson turns the bean's public fields into keys such as position, fundCode
                    // and isRedColor; onDataLoaded reads them back with getString.
                    JSONObject itemJson = (JSONObject) JSON.toJSON(itemBean);
                    viewHolder.element.onDataLoaded(itemJson);
                }
            }
        };
    }

    /**
     * Click handling is attached once per holder; the tag set in bindView identifies the bean the
     * recycled row currently shows.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private FundTopElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (FundTopElement) itemView;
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
                    ElementFundTopItemBean itemBean = (ElementFundTopItemBean)object;
                    //跳转
                    jumpByActionJson(itemBean.position);
                    // Navigation has already happened at this point; the rest only tracks, and it
                    // needs position to be a valid dataJson index.
                    if(dataJson == null || dataJson.size() <= 0 || itemBean.position <= -1 || itemBean.position >= dataJson.size()){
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

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header view was inflated without a parent, so full-width, wrap-content params
            // are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Reports the click with the entry's fundCode as SKU, ordered by floor and row position, with
     * a fixed material label; nothing is sent without the anchor, group or data.
     */
    @Override
    protected void trackPoint(JSONObject itemJson, int position) {
        if(anchorBean == null || groupBean == null || dataJson == null){
            return;
        }
        JSONObject jsonObject = dataJson.getJSONObject(position);
        if(jsonObject != null){
            new StatisticsBuilder().setSku(jsonObject.getString("fundCode"))
                    .setOrder( groupBean.getFloorPosition() + "", "0", position + "")
                    .setMaterial( "", "定投专区")
                    .reportClick(context, anchorBean.getEventId());
        }
    }
}
