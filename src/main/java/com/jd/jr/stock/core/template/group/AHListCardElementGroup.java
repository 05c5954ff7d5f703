/*
 * Shows a pager of AHListCardElement cards, one page per entry in the group's data source.
 * initView builds the pager and an adapter over the shared pageViews list. fillElementGroup fills
 * that list, either rebuilding every card or pushing new data into the existing cards, and then
 * notifies the adapter. onTemplateRefresh refreshes only the card on the current page.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.element.AHListCardElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面元素集元素 AH双列表卡片
 */
public class AHListCardElementGroup extends BaseElementGroup {
    /**
     * Its height follows its content; onTemplateRefresh checks it for null, since it is only set
     * in initView.
     */
    private CustomViewPager mViewPager;
    /**
     * Backing list handed to pagerAdapter; fillElementGroup changes it in place rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;

    public AHListCardElementGroup(@NonNull Context context, ElementGroupBean egBean) {
        super(context, egBean);
    }

    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_ah_list_card, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_element_group_ah_list);
        mViewPager.setAutoCalculateHeight(true);

        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        // Keeps up to three pages on each side of the current one alive, so nearby cards are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new ScalePageTransformer(0.99f,false));
        mViewPager.setAdapter(pagerAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray dataSource) {
        if (this.dataSource != null) {
            // A count that differs from the adapter's is treated as new or reshaped data: 3
            // entries against 2 pages rebuilds all three cards, while 3 against 3 updates the
            // existing cards in place.
            if (this.dataSource.size() != pagerAdapter.getCount()) {
                /**
                 * 首次填充数据，或数据变更
                 */
                pageViews.clear();
                for (int i = 0; i < this.dataSource.size(); i++) {
                    AHListCardElement mAHListCardElement = new AHListCardElement(context, null, this.dataSource.get(i));
                    mAHListCardElement.setGroupBean(groupBean);
                    pageViews.add(mAHListCardElement);
                }
            } else {
                /**
                 * 局部刷新
                 */
                for (int i = 0; i < this.dataSource.size(); i++) {
                    // The cast holds because the rebuild branch only ever adds AHListCardElement
                    // pages.
                    AHListCardElement mAHListCardElement = (AHListCardElement) pageViews.get(i);
                    mAHListCardElement.setGroupBean(groupBean);
                    mAHListCardElement.setData(null, this.dataSource.get(i));
                }
            }
            // Runs after either branch, so the pager re-reads its pages.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTemplateRefresh() {
        if (isShown() && !TemplateGroupFactory.isEnabled()
                && (ColorUtils2.isAvailable(context))
                && mViewPager != null
                && pageViews != null) {
            // Only the visible page is refreshed, and only when the current index is inside the
            // list.
            int item = mViewPager.getCurrentItem();
            if (item < pageViews.size()) {
                ((AHListCardElement)pageViews.get(item)).refresh();
            }
        }
    }
}
