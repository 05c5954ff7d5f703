/*
 * Builds a row of quick-entry navigation icons from NavigationItemBean items, using its own
 * container layout. initParams reads the group's ext settings (column count, scrolling, text
 * color, icon height). It also works out a fixed item width from the screen width and the item
 * count, and the adapter gives every NavigationElement that width. Because itemWidth and
 * iconHeight are set in initParams, it has to run before any items are created. Taps are reported
 * by trackPoint with the element id and title taken from dataJson.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.NavigationItemBean;
import com.jd.jr.stock.core.template.element.NavigationElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class NavigationElementGroup2 extends CustomElementGroup<NavigationItemBean> {
    private String textColor;
    private int iconHeight;
    private boolean isScroll;
    private int itemWidth;

    public NavigationElementGroup2(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_quick_entry_group_container;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // 5dp of padding on each side is converted to pixels and subtracted from the screen width
        // to give the usable width.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        int contentWidth = DeviceInfo2.getInstance(context).getScreenWidth() - padding * 2;

        if (ext != null && !ext.isEmpty()) {
            // maxNum sets the column count; a parsed value of 0 falls back to 4 columns.
            spanCount = NumberUtils.stringToInt(ext.getString("maxNum"));
            if (spanCount == 0) {
                spanCount = 4;
            }
            // Only an isScroll value of exactly 1 turns scrolling on. A missing key compares as
            // not equal and leaves it off.
            isScroll = Integer.valueOf(1).equals(ext.getInteger("isScroll"));
            textColor = ext.getString("textColor");
            // A missing iconHeight becomes 0, and that value later leaves the element's own icon
            // height unchanged.
            iconHeight = ext.getInteger("iconHeight") != null ? ext.getInteger("iconHeight") : 0;
            int listSize = dataJson.size();
            // A few items share the whole width, while more items each take one column's width. On
            // a 1080px screen at density 3 the usable width is 1050px, so with maxNum 5, 3 items
            // get 350px each and 8 items get 210px each. With an empty list, itemWidth stays 0.
            if (listSize > 0) {
                if (listSize <= spanCount) {
                    itemWidth = contentWidth / listSize;
                } else {
                    itemWidth = contentWidth / spanCount;
                }
            }
        } else {
            // Without ext, icons are 25dp tall and at most 4 items share the width; for example, 6
            // items each get a quarter of it.
            iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, getResources().getDisplayMetrics());
            int listSize = dataJson.size();
            if (listSize > 0) {
                itemWidth = contentWidth / (listSize > 4 ? 4 : listSize);
            }
        }

    }

    @Override
    public int getListOrientation() {
        // The base class interprets this value: 0 when isScroll is set, otherwise 2.
        return isScroll ? 0 : 2;
    }

    @Override
    protected Class<NavigationItemBean> getTClass() {
        return NavigationItemBean.class;
    }

    @Override
    protected AbstractRecyclerAdapter<NavigationItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<NavigationItemBean>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                NavigationElement itemView = new NavigationElement(NavigationElementGroup2.this.getContext());
                if (iconHeight > 0) {
                    itemView.setIconHeight(iconHeight);
                }
                // Every item takes its text color from the black color resource.
                itemView.setTextColor(ContextCompat.getColor(NavigationElementGroup2.this.context, R.color.black));
                itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -2));
                return new ItemViewHolder(itemView);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                NavigationItemBean itemBean = getList().get(position);
                JSONObject o = (JSONObject) JSON.toJSON(itemBean);
                // The width is set again at bind time so recycled views pick up the current
                // itemWidth.
                itemHolder.element.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -2));
                itemHolder.element.onDataLoaded(o);
            }
        };
    }

    @Override
    protected void trackPoint(JSONObject jsonObject, int position) {
        // If any of these is missing, nothing is reported.
        if (anchorBean == null || groupBean == null || dataJson == null) {
            return;
        }
        JSONObject resultJson = dataJson.getJSONObject(position);
        // The report carries the element id, the order (floor position, 0, position), the title
        // and the event id from anchorBean. A null entry at the position reports nothing.
        if (resultJson != null) {
            //BI模板信息和位置信息监测分析
            new StatisticsBuilder().setPosition(groupBean.getFloorId(), //模板信息
                    groupBean.getEgId(), resultJson.getString("id")) //模板信息  元素id
                    .setOrder(groupBean.getFloorPosition() + "", "0", "" + position)
                    .setMaterial("", resultJson.getString("title"))
                    .reportClick(context, anchorBean.getEventId());
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view is cast to NavigationElement once, so bindView can use it directly.
         */
        private NavigationElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (NavigationElement) itemView;
        }
    }
}
