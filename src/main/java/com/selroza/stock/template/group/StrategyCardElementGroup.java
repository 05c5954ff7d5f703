/*
 * Renders strategy cards in a horizontal list built from a JSON array. initView inflates the
 * layout and creates the adapter, the click listener and the left-pull listener. fillElementGroup
 * parses the array into ElementStrategyItemBean objects, keeps them in strategyItemBeen and
 * refreshes the adapter. A tap opens the detail screen for that item's id and sends tracking data
 * taken from the matching raw entry in dataJson. Pulling past the left end opens the full strategy
 * list. initView must run before fillElementGroup, because mAdapter is created there.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.widget.recycler.horizontal.CustomHorizontalRecylerView;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyListActivity;
import com.jd.jr.stock.core.template.adapter.StrategyAdapter;
import com.selroza.stock.template.bean.ElementStrategyItemBean;

import java.util.List;

public class StrategyCardElementGroup extends BaseElementGroup {
    private CustomHorizontalRecylerView recyclerView;
    private StrategyAdapter mAdapter;
    /**
     * Stays null until fillElementGroup first parses data. The click handler reads items from it
     * by adapter position.
     */
    private List<ElementStrategyItemBean> strategyItemBeen;

    public StrategyCardElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initView() {
        // Clears earlier children so that calling initView again replaces the layout instead of
        // stacking a second copy.
        removeAllViews();
        // With a null root, the layout_ attributes on the inflated root are not applied, and
        // addView gives it default layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_strategy_card, null));
        recyclerView = (CustomHorizontalRecylerView) findViewById(R.id.recyclerView_element_group_strategy_card);
        recyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new StrategyAdapter(context);
        mAdapter.setListener(new StrategyAdapter.StrategyClickListener() {
            @Override
            public void click(int position) {
                // Taps that arrive before any data has been parsed are ignored.
                if (strategyItemBeen != null) {
                    StrategyDetailActivity.start(context, strategyItemBeen.get(position).getId());
                    // This relies on dataJson holding the same entries in the same order as
                    // strategyItemBeen, so that both lists match at the same position.
                    JSONObject itemJson=dataJson.getJSONObject(position);
                    trackPoint(itemJson,position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnLeftPullToMoreExcuteListener(new CustomHorizontalRecylerView.OnLeftPullListener() {
            @Override
            public void onExcute() {
                StrategyListActivity.launch(context);
            }
        });


        //设置底部更多点击监听
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray data) {
        if (data != null) {
            // Round-trips through a JSON string to get typed beans. If data is null or parsing
            // returns null, the adapter keeps the items it already had.
            strategyItemBeen = JSONArray.parseArray(data.toJSONString(), ElementStrategyItemBean.class);
            if (strategyItemBeen != null) {
                mAdapter.setItems(strategyItemBeen);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
