/*
 * Shows recommended hot stocks in a SimpleListView backed by HotStockRecommendAdapter.
 * fillElementGroup parses the response into ElementHotStockRecommendItemBean objects and gives
 * them to the adapter, so initView must already have created mAdapter. A row tap follows that
 * row's action through jumpByActionJson and records the matching element of dataJson. The bottom
 * more control records an event and opens the screen that IntentRouter builds from moreActionJson.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.router.IntentRouter;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.jd.jr.stock.core.template.adapter.HotStockRecommendAdapter;
import com.selroza.stock.template.bean.ElementHotStockRecommendItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 热门股票推荐板块
 */
public class HotStockRecommendElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initView and filled in fillElementGroup; each initView replaces it with a new,
     * empty adapter.
     */
    private HotStockRecommendAdapter mAdapter;
    /**
     * Holds the last parsed beans. Besides feeding the adapter, their count sets the list height
     * the next time initView runs.
     */
    private List<ElementHotStockRecommendItemBean> recommendItemBeen;

    public HotStockRecommendElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12807, new Class[0], Void.TYPE);
            return;
        }


        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_hot_stock_recommend, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SimpleListView slvRecommendList = (SimpleListView) findViewById(R.id.slv_hot_stock_recommend);
        // Sizes the list from beans parsed earlier, at 60dp per row converted to pixels: three
        // beans give 180dp. On a first initView, before any fill, the list keeps the height set by
        // its layout.
        if (recommendItemBeen != null) {
            slvRecommendList.getLayoutParams().height = recommendItemBeen.size() * DensityUtils.dip2px(context, 60.0f);
        }
        mAdapter = new HotStockRecommendAdapter(context);
        slvRecommendList.setAdapter(mAdapter);
        slvRecommendList.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object view, View parent, int position) {
                if (PatchProxy.isSupport(new Object[]{view, parent, new Integer(position)}, this, changeQuickRedirect, false, 12805, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, parent, new Integer(position)}, this, changeQuickRedirect, false, 12805, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                //跳转
                jumpByActionJson(position);

                // The same row position indexes both the action jump and dataJson, so the tap and
                // its tracking refer to the same element.
                JSONObject json = dataJson.getJSONObject(position);
                trackPoint(json, position);
            }
        });

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12806, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12806, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // 统计
                StatisticsUtils.trackEvent(context,
                        "jdStock_10_201609199|19",
                        "",
                        "0",
                        "",
                        -1,
                        "热股更多",
                        "type",
                        "热股更多");

                //动作更多跳转
                Intent intent = IntentRouter.createIntent(context, moreActionJson.toJSONString());
                // A null intent or context starts nothing; the tracking event above has already
                // been sent by then.
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public void fillElementGroup(JSONArray response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12808, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12808, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }

        //数据填充
        recommendItemBeen = JSONArray.parseArray(response.toJSONString(), ElementHotStockRecommendItemBean.class);
        // The response is turned into its JSON string so fastjson can bind each element to the
        // bean class; a null parse result leaves the adapter's previous data in place.
        if (recommendItemBeen != null) {
            mAdapter.setData(recommendItemBeen);
        }

    }
}
