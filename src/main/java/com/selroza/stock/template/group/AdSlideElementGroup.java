/*
 * Shows ads in a horizontally scrolling list whose height comes from a screen-size helper.
 * initView builds the list and its click handling. fillElementGroup parses each incoming JSON
 * array into AdItemBean objects and hands them to the adapter. A tap opens the tapped ad's target
 * and records a tracking point from the entry of dataJson at the same position.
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
import com.selroza.core.jump.AdJumpUtils;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.AdItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.template.adapter.AdSlideAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Description: 一个广告插件
 */
public class AdSlideElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdSlideAdapter mAdapter;
    private CustomRecyclerView recyclerView;
    /**
     * Kept from the last fillElementGroup so clicks can find the tapped ad by position. While it
     * is null, clicks do nothing.
     */
    private List<AdItemBean> adItemBeen;
    public AdSlideElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12767, new Class[0], Void.TYPE);
            return;
        }
        // Clears earlier children so a repeated initView does not stack a second layout.
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_ad_slide, null), -1, -2);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_element_group_ad_slide);
        // The list height comes from ScreenUtils.getRatioHeight with the arguments 3.3 and 1, not
        // from the layout file.
        recyclerView.getLayoutParams().height = ScreenUtils.getInstance(this.context).getRatioHeight(3.3F,1);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        // Horizontal orientation makes the ads scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new AdSlideAdapter(context);
        mAdapter.setOnItemClickListener(new AdSlideAdapter.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void click(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12766, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12766, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Clicks that arrive before any data has been filled are ignored.
                if (adItemBeen != null) {
                    AdJumpUtils.jump(context, adItemBeen.get(position));
                    // Tracking reads dataJson at the same position as the ad list, so the two must
                    // line up entry for entry.
                    JSONObject jsonObject = dataJson.getJSONObject(position);
                    if(jsonObject!=null){
                        trackPoint(jsonObject,position);
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The bottom "more" click does nothing for this group.
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void fillElementGroup(com.alibaba.fastjson.JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 12768, new Class[]{com.alibaba.fastjson.JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 12768, new Class[]{com.alibaba.fastjson.JSONArray.class}, Void.TYPE);
            return;
        }
        // A null array leaves the current ads untouched, and a null parse result also skips the
        // adapter refresh.
        if(jsonArray!=null){
            adItemBeen = JSONArray.parseArray(jsonArray.toJSONString(),AdItemBean.class);
            if(adItemBeen!=null){
                mAdapter.refresh(adItemBeen);
            }
        }
    }

}
