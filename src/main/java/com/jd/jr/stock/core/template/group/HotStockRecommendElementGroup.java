/*
 * Shows recommended hot stocks in a SimpleListView inflated from a layout, with a bottom "more"
 * entry. fillElementGroup parses the incoming JSON array into ElementHotStockRecommendItemBean
 * items and passes them to the adapter created in initView, so initView must run first. A row tap
 * jumps using that row's action JSON and reports the tap with the matching object from dataJson.
 * The more entry opens the intent built from moreActionJson.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.HotStockRecommendAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.bean.ElementHotStockRecommendItemBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.SimpleListView;

import java.util.List;

/**
 * 热门股票推荐
 */

public class HotStockRecommendElementGroup extends BaseElementGroup {
    private HotStockRecommendAdapter mAdapter;
    private List<ElementHotStockRecommendItemBean> recommendItemBeen;

    public HotStockRecommendElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        // Earlier children are cleared so that running initView again does not stack a second copy
        // of the layout.
        removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.element_group_hot_stock_recommend, null);
        addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SimpleListView recyclerView = (SimpleListView) findViewById(R.id.slv_hot_stock_recommend);
        // The list is 60dp tall per row, applied only when items were already parsed; for example,
        // 5 items give 300dp converted to pixels.
        if (recommendItemBeen != null) {
            //给listview设置高度
            recyclerView.getLayoutParams().height = DensityUtils.dp2px(context, 60F) * recommendItemBeen.size();
        }
        mAdapter = new HotStockRecommendAdapter(context);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int position) {
                // The same position picks both the jump target and the object from dataJson that
                // is reported.
                jumpByActionJson(position);
                JSONObject object = dataJson.getJSONObject(position);
                trackPoint(object, position);
            }
        });

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started only when both context and the built intent are non-null.
                Intent intent = IntentFactory.createIntent(context, moreActionJson.toJSONString());
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        // The raw array goes through a JSON string to map it onto typed beans. A null result
        // leaves the adapter's current data as it is.
        recommendItemBeen = JSONArray.parseArray(jsonArray.toJSONString(), ElementHotStockRecommendItemBean.class);
        if (recommendItemBeen != null) {
            mAdapter.setData(recommendItemBeen);
        }
    }
}
