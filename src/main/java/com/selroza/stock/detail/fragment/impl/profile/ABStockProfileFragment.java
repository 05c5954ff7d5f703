/*
 * Builds the A-share profile tab. loadData starts a StockProfileTask for the stock code held by
 * ProfileFragment. buildProfileView turns a StockProfileBean.DataBean into a
 * ProfileView.ProfileData with a basic-facts section, an income composition section and a dividend
 * section, and fills the basic section itself while buildIncomeComposition and buildDividends
 * supply the other two. Labels come from getResourceString, so they read as empty strings whenever
 * context is null.
 */
package com.selroza.stock.detail.fragment.impl.profile;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.view.ProfileView;
import com.selroza.stock.selfselect.task.StockProfileTask;
import com.selroza.stock.selfselect.bean.StockProfileBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述 个股详情 概况：A股
 */
public class ABStockProfileFragment extends ProfileFragment {

    /**
     * Latest profile request, kept so that a later loadData can stop it if it has not finished.
     */
    private StockProfileTask profileTask;

    public ABStockProfileFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载概况信息
     */
    @Override
    protected void loadData() {
        // A task in PENDING or RUNNING status is cancelled before its replacement is created, so
        // this field only ever points at the newest request; a finished task is simply replaced.
        if (profileTask != null && profileTask.getStatus() != AsyncTask.Status.FINISHED) {
            profileTask.cancelTask(true);
        }

        profileTask = new StockProfileTask(this, context, stockCode);
        profileTask.exec();
    }

    /**
     * Each group is built only when its list is non-null and non-empty, otherwise it stays null,
     * but the section is always returned, even with both groups null. Items keep the input order,
     * and name, percent and price pass through unchanged.
     */
    private ProfileView.CompositionSection buildIncomeComposition(List<StockProfileBean.Industry> industries, List<StockProfileBean.Product> proList) {
        ProfileView.CompositionGroup group1 = null;
        ProfileView.CompositionGroup group2 = null;

        if (industries != null && !industries.isEmpty()) {
            group1 = new ProfileView.CompositionGroup();
            List<ProfileView.CompositionItem> data1 = new ArrayList<>();
            for (StockProfileBean.Industry industry : industries) {
                data1.add(new ProfileView.CompositionItem(industry.name, industry.percent, industry.price));
            }
            group1.title = getResourceString(R.string.stock_profile_industryComp);
            group1.items = data1;
        }

        if (proList != null && !proList.isEmpty()) {
            group2 = new ProfileView.CompositionGroup();
            List<ProfileView.CompositionItem> data2 = new ArrayList<>();
            for (StockProfileBean.Product product : proList) {
                data2.add(new ProfileView.CompositionItem(product.name, product.percent, product.price));
            }
            group2.title = getResourceString(R.string.stock_profile_productComp);
            group2.items = data2;
        }
        return new ProfileView.CompositionSection(getResourceString(R.string.stock_profile_incomeComp), group1, group2);
    }

    /**
     * Returns null for a null or empty list, so there is no dividend section rather than one
     * holding only the header row.
     */
    private ProfileView.BonusSection buildDividends(List<StockProfileBean.Bonus> equityBonuses) {
        ProfileView.BonusSection bonusSection = null;
        if (equityBonuses != null && !equityBonuses.isEmpty()) {
            ProfileView.BonusRow header = new ProfileView.BonusRow(getResourceString(R.string.stock_profile_annual), getResourceString(R.string.stock_profile_schema),
                    getResourceString(R.string.stock_profile_exrDate));
            List<ProfileView.BonusRow> contents = new ArrayList<>();
            for (StockProfileBean.Bonus bonus : equityBonuses) {
                // bonusDate and exrdt are read as epoch milliseconds for java.util.Date, and a
                // toLong result of 0 counts as missing and shows as an empty string. The first
                // column keeps only the "yyyy" year, while the exrdt column keeps the full
                // "yyyy-MM-dd" day.
                long date = FormatUtils.toLong(bonus.bonusDate);
                String year = (date == 0) ? "" : FormatUtils.formatDate(new Date(date), "yyyy");
                long l = FormatUtils.toLong(bonus.exrdt);
                String date1 = (l == 0) ? "" : FormatUtils.formatDate(new Date(l), "yyyy-MM-dd");
                contents.add(new ProfileView.BonusRow(year, bonus.programme, date1));
            }
            bonusSection = new ProfileView.BonusSection(getResourceString(R.string.stock_profile_dividendDistri), header, contents);
        }
        return bonusSection;
    }

    /**
     * 将数据包装在ProfileView内
     *
     * @param data 原始数据
     * @return ProfileView的数据
     */
    private ProfileView.ProfileData buildProfileView(StockProfileBean.DataBean data) {
        // A null bean yields null instead of a set of empty sections.
        if (data == null) {
            return null;
        }
        List<ProfileView.Item> netHoldItems = new ArrayList<>();
        // As with the dividend dates, a 0 leaves dateStr empty instead of formatting the epoch
        // start.
        long date = FormatUtils.toLong(data.date);
        String dateStr = "";
        if (date != 0) {
            dateStr = FormatUtils.formatDate(new Date(date), "yyyy-MM-dd");
        }
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_company_name), data.name));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_date), dateStr));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_industry), data.industry));
        // Empty money and price show as "--"; name, industry, region and business are passed as
        // received.
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_regisFund), TextUtils.isEmpty(data.money) ? "--" : data.money));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_publishPrice), TextUtils.isEmpty(data.price) ? "--" : data.price));
        // Because || binds tighter than ?:, the value is "--" when num is empty or exactly "0".
        // Otherwise the unit is appended with no separator, so num "500" with numUnit "万" shows
        // "500万".
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_publishNum),
                TextUtils.isEmpty(data.num) || "0".equals(data.num) ? "--" : data.num + data.numUnit));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_region), data.region));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.stock_profile_business), data.business));
        ProfileView.Section netHold = new ProfileView.Section(getResourceString(R.string.stock_profile_netHold), netHoldItems);

        ArrayList<StockProfileBean.Industry> industries = data.industries;
        ArrayList<StockProfileBean.Product> proList = data.proList;
        ArrayList<StockProfileBean.Bonus> equityBonuses = data.equityBonuses;

        ProfileView.CompositionSection income = buildIncomeComposition(industries, proList);
        ProfileView.BonusSection dividend = buildDividends(equityBonuses);
        return new ProfileView.ProfileData(netHold, income, dividend);
    }


    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // instanceof is false for a null parent, so the relayout runs only inside an
        // AdaptiveHeightSlidingFragment and only while visibleToUser is set.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (visibleToUser) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
            }
        }
    }

}
