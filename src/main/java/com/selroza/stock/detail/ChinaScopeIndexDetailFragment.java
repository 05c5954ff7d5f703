/*
 * Detail screen for stock type "7" in the container activity. It fills five containers of
 * csi_fragment_layout with child fragments: a summary, a chart, an industry analysis, an industry
 * related view and a footer. Each child comes from findOrCreateFragment, and all are placed in one
 * transaction. The base class checks for the refresh and scroll widgets before it calls initViews,
 * so this layout must contain them.
 */
package com.selroza.stock.detail;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.detail.fragment.frame.ChartFragment;
import com.selroza.stock.detail.fragment.frame.FooterFragment;
import com.selroza.stock.detail.fragment.impl.summary.CSIndexSummaryFragment;
import com.selroza.stock.detail.model.Page;
import com.selroza.stock.industry.ui.fragment.IndustryAnalyzeFragment;
import com.selroza.stock.industry.ui.fragment.IndustryRelatedFragment;

@Deprecated
public class ChinaScopeIndexDetailFragment extends AbstractStockDetailFragment  {

    private CSIndexSummaryFragment summaryFragment;
    private ChartFragment chartFragment;
    private IndustryAnalyzeFragment industryAnalyzeFragment;
    private IndustryRelatedFragment industryRelatedFragment;
    private FooterFragment footerFragment;

    public ChinaScopeIndexDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean isAttentioned() {
        // This screen keeps no attention state, so finishWithResult reports isAtt as false.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.csi_fragment_layout;
    }

    @Override
    protected void initViews(View view) {
        // The pages carry no arguments, so newly created children start with null arguments.
        summaryFragment = (CSIndexSummaryFragment) findOrCreateFragment(new Page(CSIndexSummaryFragment.class.getCanonicalName(), null));
        chartFragment = (ChartFragment) findOrCreateFragment(new Page(ChartFragment.class.getCanonicalName(), null));
        industryAnalyzeFragment = (IndustryAnalyzeFragment) findOrCreateFragment(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), null));
        industryRelatedFragment = (IndustryRelatedFragment) findOrCreateFragment(new Page(IndustryRelatedFragment.class.getCanonicalName(), null));
        footerFragment = (FooterFragment) findOrCreateFragment(new Page(FooterFragment.class.getCanonicalName(), null));
        // A single transaction swaps in all the children together. Each null check skips only its
        // own slot if findOrCreateFragment returns null.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (summaryFragment != null) {
            transaction.replace(R.id.summary_layout, summaryFragment);
        }
        if (chartFragment != null) {
            transaction.replace(R.id.chart_layout, chartFragment);
        }
        if (industryAnalyzeFragment != null) {
            transaction.replace(R.id.main_layout, industryAnalyzeFragment);
        }
        if (industryRelatedFragment != null) {
            transaction.replace(R.id.extra_layout, industryRelatedFragment);
        }
        if (footerFragment != null) {
            transaction.replace(R.id.footer_layout, footerFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the host's state has been
        // saved, at the cost of the change being lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }
}
