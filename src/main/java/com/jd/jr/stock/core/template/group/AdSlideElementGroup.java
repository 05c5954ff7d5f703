/*
 * Shows a horizontal strip of ad images. initView sets up a RecyclerView with an AdBannerAdapter,
 * whose click callback opens the ad's jump target and reports a click. fillElementGroup parses
 * incoming data into AdItemBean objects, which both the adapter and the click handler use.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.AdBannerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

import java.util.List;

/**
 * 页面元素集元素  广告区：多图
 */
public class AdSlideElementGroup extends BaseElementGroup {
    private CustomRecyclerView recyclerView;
    /**
     * Set by fillElementGroup and read by the click handler; it is null until the first fill.
     */
    private List<AdItemBean> adItemBeen;
    private AdBannerAdapter mAdapter;

    public AdSlideElementGroup(@NonNull Context context, ElementGroupBean egBean) {
        super(context, egBean);
    }

    @Override
    protected void initView() {
        // Clears earlier children so that a repeated initView does not stack a second layout.
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_ad_slide, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_element_group_ad_slide);
        recyclerView.getLayoutParams().height = DeviceInfo2.getInstance(context).scaleWidth(3.3f,1);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AdBannerAdapter(context);
        mAdapter.setOnBannerClickListener(new AdBannerAdapter.OnBannerClickListener() {
            @Override
            public void click(int position) {
                if (adItemBeen != null) {
                    // Jumps only when the index is inside the list and the ad is not null; no
                    // activity starts when no intent can be built.
                    if (position < adItemBeen.size() && adItemBeen.get(position) != null) {
                        Intent intent = IntentFactory.createIntent(context, new Gson().toJson(adItemBeen.get(position).jumpInfo));
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                    // Click data is read from dataJson at the same position, separately from the
                    // parsed ad list.
                    JSONObject itemData = dataJson.getJSONObject(position);
                    if (itemData != null) {
                        trackPoint(itemData, position);
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray dataSource) {
        if (dataSource != null) {
            adItemBeen = JSONArray.parseArray(dataSource.toJSONString(), AdItemBean.class);
            // A null parse result leaves the adapter showing its previous items.
            if (adItemBeen != null) {
                mAdapter.refresh(adItemBeen);
            }
        }
    }
}
