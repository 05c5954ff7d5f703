/*
 * Loads the profile of a Shanghai or Shenzhen stock and renders it in the shared ProfileView.
 * tryLoadData starts a StockProfileTask for stockCode. On success, buildProfile turns the response
 * into up to six sections: industry, concepts, company info, shareholder footer, income
 * composition and dividend table. showProfile then displays them. After a successful load, and
 * whenever the page becomes visible again, a parent AdaptiveHeightSlidingFragment is asked to
 * relayout, so the pager height follows this page's content.
 */
package com.selroza.market.detail.custom.fragment.impl.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.market.R;
import com.selroza.market.detail.custom.activity.ShareholderCostActivity;
import com.selroza.stock.selfselect.bean.StockProfileBean;
import com.selroza.market.detail.custom.task.StockProfileTask;
import com.selroza.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 沪深股简况ProfileFragment
 */
public class ABStockProfileFragment extends ProfileFragment {
    /**
     * The request in flight; each load replaces it.
     */
    private StockProfileTask loadTask;

    @Override public void onUserVisible() {
        super.onUserVisible();
        // The relayout is skipped until a load has succeeded at least once, because before that
        // there is no profile content to size the pager to.
        if(getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutPager();
        }
    }

    @Override public void loadData() {
        tryLoadData();
    }

    private void tryLoadData() {
        // A previous task that has not finished is cancelled before the new one is created, so
        // only the latest request is meant to reach the view.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new StockProfileTask(activity, stockCode) {
            @Override public void onExecSuccess(StockProfileBean result) {
                super.onExecSuccess(result);
                // The flag is set even when result or data is null, so later visibility changes
                // will still trigger a relayout.
                loadOnceOnly = true;     // 已经成功加载过一次
                if(result != null && result.data != null) {
                    showProfile(buildProfile(result.data));
                }
                // The pager is resized only if this page is currently shown; otherwise
                // onUserVisible does it when the page appears.
                if(getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutPager();
                }
            }
        };
        loadTask.execTask(true);
    }

    /**
     * Sections whose source data is missing stay null, and all six are passed to ProfileData in a
     * fixed order.
     */
    private ProfileView.ProfileData buildProfile(StockProfileBean.DataBean data) {
        if(data == null) return null;
        ProfileView.LabelSection section1 = null;
        ProfileView.ValueSection section2 = null;
        if(data.industryConcepts != null) {
            if (data.industryConcepts.industry != null) {     // 所属行业
                List<ProfileView.Entry2> values = new ArrayList<>();
                StockProfileBean.Concept industry = data.industryConcepts.industry;
                // The industry section holds one entry, whose change string is parsed to a number
                // by NumberUtils.parseNumber.
                values.add(new ProfileView.Entry2(industry.indexName, industry.changeRange,
                        industry.indexCode, industry.unicode, NumberUtils.parseNumber(industry.change)));
                section1 = new ProfileView.LabelSection("所属行业", values);
            }
            if (data.industryConcepts.concepts != null) {
                List<ProfileView.Entry2> conceptsValues = new ArrayList<>();
                // Each concept becomes one entry, kept in the order the response lists them.
                for (int i = 0; i < data.industryConcepts.concepts.size(); i++) {
                    StockProfileBean.Concept concept = data.industryConcepts.concepts.get(i);
                    conceptsValues.add(new ProfileView.Entry2(concept.indexName, concept.changeRange,
                            concept.indexCode, concept.unicode, NumberUtils.parseNumber(concept.change)));
                }
                section2 = new ProfileView.ValueSection("所属概念", conceptsValues);
            }
        }

        List<ProfileView.Entry2> infoValues = new ArrayList<>();
        // The date is read as epoch milliseconds, and a value that parses to 0 is shown as an
        // empty string instead of a 1970 date.
        long lDate = NumberUtils.parseLong(data.date);
        String sDate = (lDate == 0) ? "" : NumberUtils.formatDate(new Date(lDate), "yyyy-MM-dd");
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_company_name), data.name));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_date), sDate));
        // Registered capital and issue price fall back to "--" when StringUtils2.isEmptyValue
        // reports no value.
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_regisFund), StringUtils2.isEmptyValue(data.money) ? "--" : data.money));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_publishPrice), StringUtils2.isEmptyValue(data.price) ? "--" : data.price));
        // A share count that is empty or exactly "0" shows "--". Any other value is shown as num
        // immediately followed by numUnit, with no separator.
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_publishNum),
                (TextUtils.isEmpty(data.num) || "0".equals(data.num)) ? "--" : data.num + data.numUnit));
        // Region and business are passed through unchanged, with no placeholder for missing
        // values.
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_region), data.region));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.stock_profile_business), data.business));
        ProfileView.TextSection textSection = new ProfileView.TextSection(getResString(R.string.stock_profile_netHold), infoValues);


        ArrayList<StockProfileBean.Industry> industries = data.industries;
        ArrayList<StockProfileBean.Product> products = data.proList;
        ArrayList<StockProfileBean.Bonus> bonuses = data.equityBonuses;

        // Each builder returns either a section or null.
        ProfileView.Footer shareholder = buildShareholder(data.gdgb);
        ProfileView.DualGroup indpro = buildIndustryProducts(industries, products);
        ProfileView.Block bonus = buildBonuses(bonuses);
        return new ProfileView.ProfileData(textSection, shareholder, indpro, bonus, section1, section2);
    }

    /**
     * The footer is null without shareholder data. Its three values come from zgb, gdrs and pjgs
     * with empty subtitles, and the title appends time in parentheses.
     */
    private ProfileView.Footer buildShareholder(StockProfileBean.Shareholder shareholder) {
        if(shareholder == null) return null;
        List<ProfileView.SubtitledValue> values = new ArrayList<>();
        values.add(new ProfileView.SubtitledValue("总股本", "", shareholder.zgb));
        values.add(new ProfileView.SubtitledValue("股东人数", "", shareholder.gdrs));
        values.add(new ProfileView.SubtitledValue("平均股数", "", shareholder.pjgs));
        String title = "股东股本(" + shareholder.time +")";
        return new ProfileView.Footer(title, values) {
            // Tapping the footer title records a statistics event, then opens
            // ShareholderCostActivity with this stock's code under the "stockCode" extra.
            @Override public void onTitleClick() {
                super.onTitleClick();
                StatisticsUtils.onEvent(activity, "jdStock_9_201609198|85");
                Intent intent = new Intent();
                intent.putExtra("stockCode", stockCode);
                intent.setClass(activity, ShareholderCostActivity.class);
                startActivity(intent);
            }
        };
    }

    /**
     * A group is built only from a non-empty list. The DualGroup itself is always returned, even
     * when both groups are null.
     */
    private ProfileView.DualGroup buildIndustryProducts(List<StockProfileBean.Industry> industries,
                                                        List<StockProfileBean.Product> products) {
        ProfileView.Group industryComp = null;
        ProfileView.Group productComp = null;
        if(industries != null && !industries.isEmpty()) {
            industryComp = new ProfileView.Group();
            List<ProfileView.SubtitledValue> values = new ArrayList<>();
            // Each industry row carries name, percent and price, in the order the list gives them.
            for(StockProfileBean.Industry industry: industries) {
                ProfileView.SubtitledValue item = new ProfileView.SubtitledValue(
                        industry.name, industry.percent, industry.price);
                values.add(item);
            }
            String name = getResString(R.string.stock_profile_industryComp);
            industryComp.name = name;
            industryComp.items = values;
        }
        if(products != null && !products.isEmpty()) {
            productComp = new ProfileView.Group();
            List<ProfileView.SubtitledValue> values = new ArrayList<>();
            // Product rows are built the same way as industry rows.
            for(StockProfileBean.Product product: products) {
                ProfileView.SubtitledValue item = new ProfileView.SubtitledValue(
                        product.name, product.percent, product.price);
                values.add(item);
            }
            String name = getResString(R.string.stock_profile_productComp);
            productComp.name = name;
            productComp.items = values;
        }
        String title = getResString(R.string.stock_profile_incomeComp);
        return new ProfileView.DualGroup(title, industryComp, productComp);
    }

    private ProfileView.Block buildBonuses(List<StockProfileBean.Bonus> bonuses) {
        // A missing or empty list yields no dividend block at all, rather than a header with no
        // rows.
        if(bonuses == null || bonuses.isEmpty()) return null;
        // The header row labels the three columns that every item below fills in the same order.
        ProfileView.ValueItem header = new ProfileView.ValueItem(
                getResString(R.string.stock_profile_annual), getResString(R.string.stock_profile_schema),
                getResString(R.string.stock_profile_exrDate));
        List<ProfileView.ValueItem> items = new ArrayList<>();
        for(StockProfileBean.Bonus bonus: bonuses) {
            // The bonus date shows only its year, while the ex-rights date shows the full day.
            // Either value parsing to 0 leaves its cell blank.
            long bonusMillis = NumberUtils.parseLong(bonus.bonusDate);
            String bd = (bonusMillis == 0) ? "" : NumberUtils.formatDate(new Date(bonusMillis), "yyyy");
            long exRightsMillis = NumberUtils.parseLong(bonus.exrdt);
            String ed = (exRightsMillis == 0) ? "" : NumberUtils.formatDate(new Date(exRightsMillis), "yyyy-MM-dd");
            items.add(new ProfileView.ValueItem(bd, bonus.programme, ed));
        }
        String title = getResString(R.string.stock_profile_dividendDistri);
        return new ProfileView.Block(title, header, items);
    }
}
