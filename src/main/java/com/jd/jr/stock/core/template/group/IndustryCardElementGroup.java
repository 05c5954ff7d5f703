/*
 * Pages industry cards in a ViewPager, with one IndustryCardElement for each entry of dataSource.
 * fillElementGroup rebuilds all pages when the entry count differs from the adapter's count;
 * otherwise it updates the existing pages in place. In both cases it then notifies the adapter.
 * onTemplateRefresh refreshes only the page currently showing.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.element.IndustryCardElement;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class IndustryCardElementGroup extends BaseElementGroup {
    private CustomViewPager mViewPager;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;

    public IndustryCardElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.element_group_industry_card, null);
        addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_element_group_industry);
        // Lets the pager size its height to its pages, since it is added with wrap-content height.
        mViewPager.setAutoCalculateHeight(true);
        // The adapter holds this same list, so fillElementGroup edits pageViews and calls
        // notifyDataSetChanged instead of building a new adapter.
        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        // Keeps up to three pages on each side of the current one alive, so swiping back does not
        // recreate those cards.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setPageTransformer(true, new ScalePageTransformer(0.99f, false));
        mViewPager.setAdapter(pagerAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        if (dataSource != null && dataSource.size() != 0) {
            // A change in count means the cards are created afresh. With an equal count, each card
            // keeps its view and only gets new data; for example, 4 entries arriving after 4 pages
            // reuse all 4 cards.
            if (dataSource.size() != pagerAdapter.getCount()) {
                pageViews.clear();
                for (int i = 0; i < dataSource.size(); i++) {
                    IndustryCardElement industryCardElement = new IndustryCardElement(context, null, dataSource.get(i));
                    // Each card gets the group bean so it shares the group's template context.
                    industryCardElement.setGroupBean(groupBean);
                    pageViews.add(industryCardElement);
                }
            } else {
                for (int i = 0; i < dataSource.size(); i++) {
                    ((IndustryCardElement) pageViews.get(i)).setData(null, dataSource.get(i));
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTemplateRefresh() {
        // The refresh is skipped while the group is hidden or when
        // TemplateGroupFactory.isEnabled() is true. The page bound check stops the pager index
        // from running past the page list.
        if (isShown() && !TemplateGroupFactory.isEnabled()) {
            if (mViewPager != null && pageViews != null) {
                int page = mViewPager.getCurrentItem();
                if (page < pageViews.size()) {
                    ((IndustryCardElement) pageViews.get(page)).refresh();
                }
            }
        }
    }

}
