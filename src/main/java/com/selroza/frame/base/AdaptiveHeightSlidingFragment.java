/*
 * Inflates a layout holding a sliding tab strip and an adaptive-height pager, binds both, then
 * calls the empty setupViews and setupData hooks in that order, so subclasses fill tabs and pages
 * only after the views exist. relayoutPager makes the pager measure again when page content
 * changes.
 */
package com.selroza.frame.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.R;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;

/**
 * 高度根据内容自适应的Fragment
 */
public class AdaptiveHeightSlidingFragment extends BaseFragment {
    protected CustomSlidingTab slidingTab;
    protected AdaptiveHeightViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params of the inflated root are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_extra, null);
        bindViews(view);
        return view;
    }

    public void relayoutPager() {
        viewPager.requestLayout();
    }

    private void bindViews(View view) {
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);

        setupViews();
        setupData();
    }

    public void setupViews() {
    }

    public void setupData() {
    }
}
