/*
 * Shows strategy cards in a horizontal list. A tap opens the strategy's detail route, and pulling
 * past the left edge opens the strategy list route. fillElementGroup parses the JSON array into
 * ElementStrategyItemBean objects, stores them in strategyItemBeen and gives them to the adapter.
 * The click handler reads that stored list by position to get the id, then sends a tracking point
 * from dataJson at the same index. fillElementGroup calls methods on the adapter that initView
 * creates, so initView must come first.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.StrategyAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.bean.ElementStrategyItemBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.widget.recycler.horizontal.CustomHorizontalRecylerView;

import java.util.List;

public class StrategyCardElementGroup extends BaseElementGroup {

    private CustomHorizontalRecylerView recyclerView;
    private StrategyAdapter mAdapter;
    //数据源
    private List<ElementStrategyItemBean> strategyItemBeen;

    public StrategyCardElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    protected void initView() {
        // Old children are removed so that a repeated initView does not add a second copy of the
        // layout.
        removeAllViews();
        // No size is passed, so the inflated view gets the container's default layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_strategy_card, null));//对应的布局类型
        recyclerView = (CustomHorizontalRecylerView) findViewById(R.id.recyclerView_element_group_strategy_card);//对应的id
        //设置显示配置
        recyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new StrategyAdapter(context);
        mAdapter.setListener(new StrategyAdapter.StrategyClickListener() {
            @Override
            public void click(int position) {
                // If a card is tapped before any data has been parsed, nothing happens.
                if (strategyItemBeen != null) {
                    // The route parameter holds only the type "clxq" and the tapped strategy's id,
                    // with no position.
                    String urlParam = RouterBuilder.getInstance().newParam()
                            .type("clxq")//
                            .id(strategyItemBeen.get(position).getId())//
                            .build();
                    Router.getInstance().build(RouterPaths.getPath("clxq"))
                            .withString("key_skip_param", urlParam)
                            .navigation();

                    //统计数据
                    JSONObject jsonObject = dataJson.getJSONObject(position);
                    // The tracking point uses the dataJson entry at the tapped index.
                    trackPoint(jsonObject, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        //左拉进行跳转
        recyclerView.setOnLeftPullToMoreExcuteListener(new CustomHorizontalRecylerView.OnLeftPullListener() {
            @Override
            public void onExcute() {
                //跳转列表
                Router.getInstance().build(RouterPaths.getPath("cllb")).navigation();
            }
        });

        //底部没有查看更多了
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //只是对某个数据源 进行填充
    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        if (jsonArray != null) {
            // The array is serialized and parsed again to map each element onto an
            // ElementStrategyItemBean. A null array leaves the previous items in place.
            strategyItemBeen = JSONArray.parseArray(jsonArray.toJSONString(), ElementStrategyItemBean.class);
            if (strategyItemBeen != null) {
                // After the adapter's items are replaced, it is told to redraw.
                mAdapter.setItems(strategyItemBeen);
                mAdapter.notifyDataSetChanged();
                //刷新数据源
            }
        }
    }
}
