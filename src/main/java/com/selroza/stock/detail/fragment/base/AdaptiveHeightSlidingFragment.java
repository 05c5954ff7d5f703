/*
 * Base fragment that inflates fragment_extra, looks up the sliding tab and the adaptive-height
 * view pager, and then calls two empty hooks, onViewsInit followed by onPostInit. Subclasses that
 * keep this onCreateView can override those hooks, knowing that both view fields are already
 * bound.
 */
package com.selroza.stock.detail.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;

public class AdaptiveHeightSlidingFragment extends BaseFragment {
    protected CustomSlidingTab slidingTab;
    protected AdaptiveHeightViewPager viewPager;

    private void initViews(View view) {
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);
        onViewsInit();
        onPostInit();
    }

    /**
     * 视图初始化
     */
    protected void onViewsInit() {

    }

    /**
     * Asks the pager to measure again, for example after a page's content changes height. It only
     * works after onCreateView has assigned viewPager.
     */
    public void relayoutViewPager() {
        viewPager.requestLayout();
    }

    /**
     * 初始化后置处理
     */
    protected void onPostInit() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, the root's layout attributes are not applied against a container.
        // The container argument is ignored.
        View view = inflater.inflate(R.layout.fragment_extra, null);
        initViews(view);
        return view;
    }
}
