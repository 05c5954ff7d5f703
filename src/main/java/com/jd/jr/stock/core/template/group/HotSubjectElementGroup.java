/*
 * Shows hot topics in a horizontally scrolling list. initView inflates the layout, sets a
 * horizontal layout manager and creates the adapter. fillElementGroup later refreshes that adapter
 * with HotSubjectItemBean items parsed from the JSON array. Tapping an item jumps using its action
 * JSON and reports the tap with the object at the same index in dataJson. Pulling the list past
 * its edge opens the page described by moreActionJson.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.HotSubjectAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.bean.HotSubjectItemBean;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.horizontal.CustomHorizontalRecylerView;

import java.util.List;

/**
 * 热门话题现元素组的实现类
 * 包含无数个热门话题的元素
 */

public class HotSubjectElementGroup extends BaseElementGroup {
    private HotSubjectAdapter mAdapter;
    private List<HotSubjectItemBean> hotSubjectItemBeen;

    public HotSubjectElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        // Earlier children are removed so that repeated initView calls keep a single copy of the
        // layout.
        removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.element_group_hot_subject, null);
        addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CustomHorizontalRecylerView recyclerView = (CustomHorizontalRecylerView) findViewById(R.id.recyclerView_element_group_hot_subject);
        LinearLayoutManager manager = new CustomLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The pull-to-more callback builds an intent from moreActionJson and starts it only when
        // context and intent are both non-null.
        recyclerView.setOnLeftPullToMoreExcuteListener(new CustomHorizontalRecylerView.OnLeftPullListener() {

            @Override
            public void onExcute() {
                Intent intent = IntentFactory.createIntent(context, moreActionJson.toJSONString());
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        mAdapter = new HotSubjectAdapter(context);
        mAdapter.setListener(new HotSubjectAdapter.HotSubjectClickListener() {
            @Override
            public void click(int position) {
                jumpByActionJson(position);
                JSONObject data = dataJson.getJSONObject(position);
                trackPoint(data, position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        // The parsed list is kept in a field as well as passed to refresh. A null parse result
        // leaves the adapter's current items untouched.
        this.hotSubjectItemBeen = JSONArray.parseArray(jsonArray.toJSONString(), HotSubjectItemBean.class);
        if (hotSubjectItemBeen != null) {
            mAdapter.refresh(hotSubjectItemBeen);
        }
    }
}
