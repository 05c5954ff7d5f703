/*
 * Adds analytics to the score screen: onClick first lets StockDetailScoreFragmentCore open the
 * dialog or the intro page, then records one event whose name depends on which of the nine bound
 * views was tapped.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;

public class StockDetailScoreFragment extends StockDetailScoreFragmentCore {
    public StockDetailScoreFragment() {
        // The same guarded reference to Hack.class as in the parent; the branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View view) {
        // super runs first, so the event is logged after the dialog or page is opened; ids outside
        // the switch log nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_stock_detail_score_title1:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlSca_num");
                break;
            case R.id.tv_stock_detail_score_title2:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlTech_num");
                break;
            case R.id.tv_stock_detail_score_title3:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlVln_num");
                break;
            case R.id.tv_stock_detail_score_title4:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlGwh_num");
                break;
            case R.id.tv_stock_detail_score_market:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlWisq_num");
                break;
            case R.id.tv_stock_detail_score_inner_industry:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlIis_num");
                break;
            case R.id.tv_stock_detail_score_com:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlComs_num");
                break;
            case R.id.tv_stock_detail_score_industry:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlTmsr_num");
                break;
            case R.id.img_stock_detail_score_instruction:
                AnalyticsUtils.trackEvent(context,"opt_sokdtlComsst_num");
                break;
            default:break;
        }
    }
}
