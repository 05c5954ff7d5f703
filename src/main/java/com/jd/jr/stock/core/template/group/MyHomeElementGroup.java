/*
 * Shows the "my home" menu as a vertical list of PersonHomeElementItemBean rows, each bound as
 * JSON into a MyHomeItemElement. The base class parses the data using getTClass and calls
 * onItemClickImpl with the tapped position. That handler may mark the page for reload on return,
 * reports the click with the row's title, and starts the activity built from the row's jumpInfo
 * when that key exists. Row data is read from dataJson first, and from dataSourceResultJson when
 * dataJson cannot serve the position.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.jd.jr.stock.core.template.base.CustomElementGroup;
import com.jd.jr.stock.core.template.base.TemplateEmptyView;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.result.PersonHomeElementItemBean;
import com.jd.jr.stock.core.template.element.MyHomeItemElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;

import java.util.List;

public class MyHomeElementGroup extends CustomElementGroup<PersonHomeElementItemBean> {
    public MyHomeElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected Class<PersonHomeElementItemBean> getTClass() {
        return PersonHomeElementItemBean.class;
    }

    @Override
    public int getListOrientation() {
        return RecyclerView.VERTICAL;
    }

    @Override
    protected AbstractRecyclerAdapter<PersonHomeElementItemBean> createRecyclerAdapter() {
        return new AbstractRecyclerAdapter<PersonHomeElementItemBean>() {
            @Override
            protected boolean hasEmptyView() {
                return false;
            }

            @Override
            protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
                final TemplateEmptyView emptyView = new TemplateEmptyView(MyHomeElementGroup.this.getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // If the placeholder is used, a tap shows its loading state and then asks the
                // group to reload.
                emptyView.setOnRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.startLoading();
                        onTemplateRefresh();
                    }
                });

                return new AbstractRecyclerAdapter.SimpleViewHolder(emptyView);
            }

            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                MyHomeItemElement itemView = new MyHomeItemElement(MyHomeElementGroup.this.getContext());
                // Rows fill the width (-1, MATCH_PARENT) and wrap their content height (-2).
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ItemViewHolder(itemView);
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder itemHolder = (ItemViewHolder) holder;
                    // The bean is converted back to a JSONObject because the row element takes its
                    // data through onDataLoaded.
                    JSONObject o = (JSONObject) JSON.toJSON(getList().get(position));
                    itemHolder.element.onDataLoaded(o);
                }
            }
        };
    }

    @Override
    protected void onItemClickImpl(int position) {
        // When the group is set to reload on return, a true flag is saved under its page id before
        // the jump, so the page can reload when the user comes back.
        if (groupBean != null && groupBean.isBackReload()) {
            TemplateGroupFactory.saveBoolean(groupBean.getPageId(), true);
        }
        // The position must be in range for dataJson. For example, with 3 rows, position 3 fails
        // here and falls through to the dataSourceResultJson branch, which applies the same range
        // check to its own array.
        if (dataJson != null && dataJson.size() > 0 && position > -1 && position < dataJson.size()) {
            JSONObject itemJsonObj = dataJson.getJSONObject(position);
            // The whole array is mapped to beans only to read webTitle at this position for the
            // click report.
            List<PersonHomeElementItemBean> itemBeanList = dataJson.toJavaList(PersonHomeElementItemBean.class);
            // The click is reported under a fixed event name, with the floor and group ids, the
            // row title and the floor position.
            new StatisticsBuilder().setPosition(groupBean.getFloorId(), groupBean.getEgId(), "") //模板信息
                    .setMaterial("", itemBeanList.get(position).webTitle)
                    .setOrder(groupBean.getFloorPosition() + "", "", "")
                    .reportClick(context, "jdgp_mine_floorclick");
            // Rows without jumpInfo are still reported but open nothing. The intent starts only if
            // both context and intent are non-null.
            if (itemJsonObj.containsKey("jumpInfo")) {
                JSONObject jumpInfo = itemJsonObj.getJSONObject("jumpInfo");
                Intent intent = IntentFactory.createIntent(context, jumpInfo.toJSONString());
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        } else if (dataSourceResultJson != null && dataSourceResultJson.size() > 0 && position > -1 && position < dataSourceResultJson.size()) {
            JSONObject itemJsonObj = dataSourceResultJson.getJSONObject(position);
            List<PersonHomeElementItemBean> itemBeanList = dataSourceResultJson.toJavaList(PersonHomeElementItemBean.class);
            new StatisticsBuilder().setPosition(groupBean.getFloorId(), groupBean.getEgId(), "") //模板信息
                    .setMaterial("", itemBeanList.get(position).webTitle)
                    .setOrder(groupBean.getFloorPosition() + "", "", "")
                    .reportClick(context, "jdgp_mine_floorclick");
            if (itemJsonObj.containsKey("jumpInfo")) {
                JSONObject jumpInfo = itemJsonObj.getJSONObject("jumpInfo");
                Intent intent = IntentFactory.createIntent(context, jumpInfo.toJSONString());
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        }

    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private MyHomeItemElement element;

        ItemViewHolder(View itemView) {
            super(itemView);
            element = (MyHomeItemElement) itemView;
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
