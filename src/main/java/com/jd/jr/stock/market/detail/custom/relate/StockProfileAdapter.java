/*
 * Shows a company profile for one stock. The base adapter is told to use an empty view with a
 * fixed "no profile" message. Otherwise one row inflates the profile layout. buildProfile then
 * turns the first bean's data into up to six groups: base info, shareholder capital, income
 * composition, dividends, industry and concepts. Helper methods return null for missing sections.
 * Two click handlers use the stored stock code: the shareholder group's click opens
 * ShareholderCostActivity, and it reports a click event.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.selroza.market.detail.custom.activity.ShareholderCostActivity;
import com.selroza.stock.selfselect.bean.StockProfileBean;
import com.jd.jr.stock.market.detail.custom.view.ProfileView;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * function:公司简况
 */
public class StockProfileAdapter extends AbstractRecyclerAdapter<StockProfileBean> {
    private Context context;
    private String stockCode;
    private String stockName;

    public StockProfileAdapter(Context context, String stockCode, String stockName) {
        this.context = context;
        this.stockName = stockName;
        this.stockCode = stockCode;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无简况信息";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.fragment_profile_layout, null);
        return new StockProfileViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockProfileViewHolder) {
            StockProfileViewHolder viewHolder = (StockProfileViewHolder) holder;
            // Reads element 0 whatever the position. The list must be non-empty.
            StockProfileBean profileBean = getList().get(0);
            ProfileView.ProfileData data = buildProfile(profileBean.data);
            viewHolder.profileView.setData(data);
        }
    }

    /**
     * Returns null for null data, and ProfileView receives that null.
     */
    private ProfileView.ProfileData buildProfile(StockProfileBean.DataBean dataBean) {
        if (null != dataBean) {
            StockProfileBean.IndustryConcepts concepts = dataBean.industryConcepts;
            ProfileView.IndustryGroup industryGroup = null;
            ProfileView.ConceptGroup conceptGroup = null;
            if (null != concepts) {
                if (null != concepts.industry) {
                    List<ProfileView.ProfileItem> list = new ArrayList<>();
                    StockProfileBean.Concept cpt = concepts.industry;
                    // The single industry is wrapped in a one-item list. Each item carries index
                    // name, change range, index code, unicode and a change value derived from
                    // cpt.change.
                    list.add(new ProfileView.ProfileItem(cpt.indexName, cpt.changeRange, cpt.indexCode, cpt.unicode, NumberUtils.toChangeValue(cpt.change)));
                    industryGroup = new ProfileView.IndustryGroup("所属行业", list);
                }
                // Only null is checked, so an empty concepts list still yields a concept group
                // with no items.
                if (null != concepts.concepts) {
                    List<ProfileView.ProfileItem> list = new ArrayList<>();
                    for (int i = 0; i < concepts.concepts.size(); i++) {
                        StockProfileBean.Concept cpt = concepts.concepts.get(i);
                        list.add(new ProfileView.ProfileItem(cpt.indexName, cpt.changeRange, cpt.indexCode, cpt.unicode, NumberUtils.toChangeValue(cpt.change)));
                    }
                    conceptGroup = new ProfileView.ConceptGroup("所属概念", list);
                }
            }

            String date;
            // The date field is parsed as milliseconds for java.util.Date. A result of 0 leaves
            // the date blank rather than formatting the epoch.
            long long_publishTime = NumberUtils.parseLong(dataBean.date);
            if (long_publishTime == 0) {
                date = "";
            } else {
                date = NumberUtils.formatDate(new Date(long_publishTime), "yyyy-MM-dd");
            }

            List<ProfileView.ProfileItem> list = new ArrayList<>();
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_company_name), dataBean.name));
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_date), date));
            // A blank registered capital or issue price shows as "- -".
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_regisFund), StringUtils.isEmpty(dataBean.money) ? "- -" : dataBean.money));
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_publishPrice), StringUtils.isEmpty(dataBean.price) ? "- -" : dataBean.price));
            // An empty count or exactly "0" shows "- -". Otherwise the number and unit are joined
            // with no space, so "5000" and "万" give "5000万".
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_publishNum), TextUtils.isEmpty(dataBean.num) || "0".equals(dataBean.num) ? "- -" : (dataBean.num + dataBean.numUnit)));
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_region), dataBean.region));
            list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.stock_profile_business), dataBean.business));
            ProfileView.ProfileGroup baseInfoGroup = new ProfileView.ProfileGroup(context.getResources().getString(R.string.stock_profile_netHold), list);
            ArrayList<StockProfileBean.Industry> industryList = dataBean.industries;
            ArrayList<StockProfileBean.Product> proList = dataBean.proList;
            ArrayList<StockProfileBean.Bonus> bonusList = dataBean.equityBonuses;
            // The shareholder and dividend groups may be null. The income group is always created,
            // but either of its two details may be null.
            ProfileView.ShareholderGroup shareholderGroup = buildShareholder(dataBean.gdgb);
            ProfileView.IncomeGroup incomeGroup = buildIndustryComposition(industryList, proList);
            ProfileView.DividendGroup dividendGroup = buildDividends(bonusList);
            return new ProfileView.ProfileData(baseInfoGroup, shareholderGroup, incomeGroup, dividendGroup, industryGroup, conceptGroup);
        }
        return null;
    }

    /**
     * Returns null when there is no shareholder data. Otherwise it builds three rows (total
     * capital, holder count, average holding) with an empty middle column.
     */
    private ProfileView.ShareholderGroup buildShareholder(StockProfileBean.Shareholder shareholder) {
        if (null == shareholder) {
            return null;
        }
        List<ProfileView.ShareholderItem> items = new ArrayList<>();
        items.add(new ProfileView.ShareholderItem("总股本", "", shareholder.zgb));
        items.add(new ProfileView.ShareholderItem("股东人数", "", shareholder.gdrs));
        items.add(new ProfileView.ShareholderItem("平均股数", "", shareholder.pjgs));
        // Java string concatenation turns a null time into the text "null" inside the brackets.
        String timeStr = "股东股本(" + shareholder.time + ")";
        // The anonymous subclass calls super.onClick first. It then opens ShareholderCostActivity
        // with this adapter's stock code and reports the click.
        ProfileView.ShareholderGroup shareholderGroup = new ProfileView.ShareholderGroup(timeStr, items) {
            @Override
            public void onClick() {
                super.onClick();
                Intent intent = new Intent();
                intent.putExtra("stockCode", stockCode);
                intent.setClass(context, ShareholderCostActivity.class);
                context.startActivity(intent);
                new StatisticsBuilder().setMaterial("", "股东股本").reportClick(context, StockDetailTrack.briefHolderTab);
            }
        };
        return shareholderGroup;
    }

    /**
     * Each non-empty list becomes a titled detail with one name, percent and price row per entry.
     * A null or empty list leaves that detail null.
     */
    private ProfileView.IncomeGroup buildIndustryComposition(List<StockProfileBean.Industry> industryList, List<StockProfileBean.Product> proList) {
        ProfileView.IncomeDetail industryComposition = null;
        if (null != industryList && !industryList.isEmpty()) {
            industryComposition = new ProfileView.IncomeDetail();
            List<ProfileView.ShareholderItem> items = new ArrayList<>();
            for (StockProfileBean.Industry industry : industryList) {
                items.add(new ProfileView.ShareholderItem(industry.name, industry.percent, industry.price));
            }
            industryComposition.title = context.getResources().getString(R.string.stock_profile_industryComp);
            industryComposition.items = items;
        }

        ProfileView.IncomeDetail proComposition = null;
        if (null != proList && !proList.isEmpty()) {
            proComposition = new ProfileView.IncomeDetail();
            List<ProfileView.ShareholderItem> items = new ArrayList<>();
            for (StockProfileBean.Product product : proList) {
                items.add(new ProfileView.ShareholderItem(product.name, product.percent, product.price));
            }
            proComposition.title = context.getResources().getString(R.string.stock_profile_productComp);
            proComposition.items = items;
        }

        // Always returns a group, even when both details are null.
        return new ProfileView.IncomeGroup(context.getResources().getString(R.string.stock_profile_incomeComp), industryComposition, proComposition);
    }

    /**
     * Returns null for a null or empty list. Otherwise the first entry is a header row built from
     * the year, plan and ex-rights date labels, followed by one row per bonus.
     */
    private ProfileView.DividendGroup buildDividends(List<StockProfileBean.Bonus> bonusList) {
        if (null != bonusList && !bonusList.isEmpty()) {
            ProfileView.DividendItem title = new ProfileView.DividendItem(context.getResources().getString(R.string.stock_profile_annual), context.getResources().getString(R.string.stock_profile_schema), context.getResources().getString(R.string.stock_profile_exrDate));
            List<ProfileView.DividendItem> items = new ArrayList<>();
            for (StockProfileBean.Bonus bonus : bonusList) {
                long long_bonusTime = NumberUtils.parseLong(bonus.bonusDate);
                // Only the year is shown for the bonus date. A value that parses to 0 gives an
                // empty cell.
                String bonusTime = long_bonusTime == 0 ? "" : NumberUtils.formatDate(new Date(long_bonusTime), "yyyy");

                long long_exrTime = NumberUtils.parseLong(bonus.exrdt);
                // The ex-rights date uses the full day pattern and the same rule of blank for 0.
                String exrTime = long_exrTime == 0 ? "" : NumberUtils.formatDate(new Date(long_exrTime), "yyyy-MM-dd");

                items.add(new ProfileView.DividendItem(bonusTime, bonus.programme, exrTime));
            }

            return new ProfileView.DividendGroup(context.getResources().getString(R.string.stock_profile_dividendDistri), title, items);
        }

        return null;
    }

    class StockProfileViewHolder extends RecyclerView.ViewHolder {

        ProfileView profileView;

        public StockProfileViewHolder(View convertView) {
            super(convertView);
            profileView = (ProfileView) convertView.findViewById(R.id.container);
        }
    }
}
