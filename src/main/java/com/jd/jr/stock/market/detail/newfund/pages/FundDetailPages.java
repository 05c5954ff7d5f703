/*
 * Builds the named pages of the fund detail screen. init stores a Bundle and a StockDetailState.
 * buildPages then puts the FundBean into that same Bundle and maps keys to pages for base info,
 * chart and target. It also adds an ExtraFragment page that carries five tabbed subpages with
 * their titles, the detail model and the tab positions. buildPages reads both stored fields, so
 * init must first be called with a non-null model.
 */
package com.jd.jr.stock.market.detail.newfund.pages;

import android.os.Bundle;
import android.os.Parcelable;

import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.newfund.FundChartFloorFragment;
import com.jd.jr.stock.market.detail.newfund.FundDividendFragment;
import com.jd.jr.stock.market.detail.newfund.FundInfoFragment;
import com.jd.jr.stock.market.detail.newfund.FundNoticeFragment;
import com.jd.jr.stock.market.detail.newfund.FundRecordFragment;
import com.jd.jr.stock.market.detail.newfund.FundTargetFragment;
import com.jd.jr.stock.market.detail.newfund.InvestmentDistributionFrament;
import com.jd.jr.stock.market.detail.newfund.TradeDescriptionFragment;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundDetailPages {

    /**
     * The key under which buildPages stores the FundBean in the shared bundle.
     */
    public static String fundDetailInfoKey = "fund_detail_info";

    private StockDetailState detailModel;

    private Bundle bundle;

    /**
     * A null detailModel leaves both fields unchanged, including the bundle, even when a new
     * bundle is passed.
     */
    public void init(Bundle bundle, StockDetailState detailModel) {
        if (detailModel != null) {
            this.detailModel = detailModel;
            this.bundle = bundle;
        }
    }

    public StockDetailState getDetailModel() {
        return detailModel;
    }

    public Map<String, Page> buildPages(FundBean fundBean) {
        Map<String, Page> pages = new HashMap<>(16);
        // This Bundle instance is given to every page below, so each of them carries the same
        // FundBean. Calling buildPages again overwrites that entry.
        bundle.putSerializable(fundDetailInfoKey,fundBean);


        pages.put("fund_base_info", new Page(FundInfoFragment.class.getCanonicalName(), bundle));

        pages.put("fund_chart", new Page(FundChartFloorFragment.class.getCanonicalName(), bundle));

        pages.put("fund_target", new Page(FundTargetFragment.class.getCanonicalName(), bundle));

        // The five subpages are listed in the same order as the titles in title_list.
        List<Page> pageList =new ArrayList<>();
        pageList.add(new Page(FundRecordFragment.class.getCanonicalName(), bundle));
        pageList.add(new Page(InvestmentDistributionFrament.class.getCanonicalName(), bundle));
        pageList.add(new Page(TradeDescriptionFragment.class.getCanonicalName(), bundle));
        pageList.add(new Page(FundNoticeFragment.class.getCanonicalName(), bundle));
        pageList.add(new Page(FundDividendFragment.class.getCanonicalName(), bundle));
        // 设置组合页面信息
        Bundle pageBundle = new Bundle();
        // The cast holds because pageList is created as an ArrayList.
        pageBundle.putParcelableArrayList("page_list", (ArrayList<? extends Parcelable>) pageList);
        pageBundle.putStringArray("title_list", new String[]{"基金档案", "投资分布",  "交易说明","公告", "分红"});
        pageBundle.putSerializable("detail_model", detailModel);
        // The extra page starts on its first tab, and tab_last_position is read from the tab state
        // stored in detailModel.
        pageBundle.putInt("tab_position", 0);
        pageBundle.putInt("tab_last_position", detailModel.getTabState().getLastPosition());

        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), pageBundle));
        return pages;
    }

}
