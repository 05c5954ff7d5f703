/*
 * Shows the group's cards as a horizontal list and opens the tapped card's detail page.
 * fillElementGroup turns the incoming JSON array into ElementNiuRenCardItemBean objects, keeps
 * them in cardItemBeen and hands them to the adapter. The adapter's click callback reads that same
 * list to find the card id for the route, then sends a tracking point. fillElementGroup calls
 * methods on the adapter that initView creates, so initView has to run before any data is filled.
 */
package com.jd.jr.stock.core.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.NiuRenCardAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.bean.ElementNiuRenCardItemBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

import java.util.List;

public class NiuRenCardElementGroup extends BaseElementGroup {

    private CustomRecyclerView recyclerView;
    private NiuRenCardAdapter mAdapter;
    /**
     * This is the last list parsed by fillElementGroup, and the click handler reads it by
     * position. It stays null until the first non-null array parses.
     */
    private List<ElementNiuRenCardItemBean> cardItemBeen;

    public NiuRenCardElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        // Clearing the children first means a repeated initView replaces the inflated layout
        // instead of stacking a second copy under it.
        removeAllViews();
        // The layout is inflated with no parent, so its size comes from the wrap_content pair
        // passed to addView rather than from the XML root.
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_niu_ren_card, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_element_group_niu_ren);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NiuRenCardAdapter(context);
        mAdapter.setListener(new NiuRenCardAdapter.NiuRenCardClickListener() {
            @Override
            public void click(int position) {
                // If a tap arrives before any data has been filled, it does nothing.
                if (cardItemBeen != null) {
                    // The skip parameter carries type "nrph", the tapped card's id and a fixed
                    // position string of "0". It does not use the clicked index.
                    String urlParam = RouterBuilder.getInstance().newParam()
                            .type("nrph")//
                            .id(cardItemBeen.get(position).getId())//
                            .position(Integer.toString(0))//
                            .build();
                    Router.getInstance().build(RouterPaths.getPath("nrph"))
                            .withString("key_skip_param", urlParam)
                            .navigation();

                    //统计数据
                    JSONObject jsonObject = dataJson.getJSONObject(position);
                    // The tracking object is looked up in dataJson by the same index that picked
                    // the card.
                    trackPoint(jsonObject, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The listener is empty, so tapping the bottom "more" area does nothing in this group.
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        if (jsonArray != null) {
            // The array is serialized and parsed again so that each element maps onto an
            // ElementNiuRenCardItemBean.
            cardItemBeen = JSONArray.parseArray(jsonArray.toJSONString(), ElementNiuRenCardItemBean.class);
            // If the input array is null, the previous list and the adapter's contents are left as
            // they were.
            if (cardItemBeen != null) {
                mAdapter.refresh(cardItemBeen);
            }
        }
    }
}
