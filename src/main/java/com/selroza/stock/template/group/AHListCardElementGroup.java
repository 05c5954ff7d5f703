/*
 * Shows a horizontal pager of AH list cards, one page per entry of the inherited dataSource.
 * initView builds the pager and an empty page list that the adapter is built on. fillElementGroup
 * fills or updates that same list, and onTemplateRefresh refreshes only the card on screen, and
 * only during trading time. Pages are rebuilt only when the entry count changes; otherwise the
 * existing card views take the new data in place.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.stock.template.element.AHListCardElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : AH股列表，用viewPager展示
 */
public class AHListCardElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager mViewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The adapter is constructed with this list, so clearing or adding to it changes what the
     * pager shows once notifyDataSetChanged runs.
     */
    private List<View> pageViews;

    public AHListCardElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12770, new Class[0], Void.TYPE);
        } else {
            // Inflated without a parent and added with width -1 (MATCH_PARENT) and height -2
            // (WRAP_CONTENT).
            addView(LayoutInflater.from(context).inflate(R.layout.element_group_ah_list_card, null), -1, -2);
            mViewPager = (ViewPager) findViewById(R.id.vp_element_group_ah_list );

            pageViews = new ArrayList<>();
            pagerAdapter = new ViewPagerAdapter(pageViews);
            // Keeps up to three pages on each side of the current one alive, so neighbouring cards
            // are not destroyed while swiping.
            mViewPager.setOffscreenPageLimit(3);
            // The first argument makes the pager draw pages in reverse order; the transformer is
            // applied to each page as it scrolls.
            mViewPager.setPageTransformer(true, new ScalePageTransformer(0.99f,false));
            mViewPager.setAdapter(pagerAdapter);

            // The bottom "more" click only records a statistics event.
            initBottomMore(new OnMoreClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12769, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12769, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtils.trackEvent(context, "jdStock_12_201612023_6");
                }
            });
        }
    }


    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 12771, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 12771, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // The jsonArray argument is not read; pages come from the inherited dataSource, and
        // nothing happens when it is null.
        if (dataSource != null) {
            // Example: with 3 pages and 4 entries the counts differ, so all pages are dropped and
            // 4 new cards are created. With 4 pages and 4 entries, each existing card gets setData
            // with its entry and no view is created.
            if (dataSource.size() != pagerAdapter.getCount()) {
                pageViews.clear();
                for (int i = 0; i < dataSource.size(); i++) {
                    AHListCardElement view = new AHListCardElement(context,null,dataSource.get(i));
                    pageViews.add(view);
                }
            } else {
                for (int i = 0; i < dataSource.size(); i++) {
                    AHListCardElement view = (AHListCardElement) pageViews.get(i);
                    view.setData(null,dataSource.get(i));
                }
            }
            // Needed in both branches so the pager picks up new or changed pages.
            pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onTemplateRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12772, new Class[0], Void.TYPE);
            return;
        }
        // No refresh while the group is off screen or outside trading time.
        if (!isShown() || !MarketUtils.isTradingTime(context)) {
            return;
        }

        if (mViewPager != null && pageViews != null) {
            // Only the current card is refreshed. The index check covers a current item left
            // beyond the list after pages were rebuilt with fewer entries.
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem < pageViews.size()) {
                ((AHListCardElement)pageViews.get(currentItem)).refresh();
            }
        }

    }


}
