/*
 * Shows one national debt profile in a RecyclerView. The base adapter is told to use an empty view
 * with a fixed "no profile" message. Otherwise each row inflates the shared profile layout, and
 * bindView reads the first bean in the list. buildProfile turns that bean's data into a single
 * untitled group of eleven labeled rows, and bindView hands the result to ProfileView.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.detail.bean.NationalDebtProfileBean;
import com.jd.jr.stock.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 国债简况
 **/
public class NationalDebtProfileAdapter extends AbstractRecyclerAdapter<NationalDebtProfileBean> {
    private Context context;

    public NationalDebtProfileAdapter(Context context) {
        this.context = context;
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
        // View.inflate is given a null parent, so the layout's root layout params are not resolved
        // against the RecyclerView.
        View convertView = View.inflate(context, R.layout.fragment_profile_layout, null);
        return new NationalDebtViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NationalDebtViewHolder) {
            NationalDebtViewHolder viewHolder = (NationalDebtViewHolder) holder;
            // Every position reads element 0, not position, so each row shows the first bean. The
            // list must not be empty here, or get(0) throws. A null data field makes buildProfile
            // return null, and that null is passed straight to setData.
            NationalDebtProfileBean profileBean = getList().get(0);
            ProfileView.ProfileData data = buildProfile(profileBean.data);
            viewHolder.profileView.setData(data);
        }
    }

    /**
     * Returns null for a null bean. Otherwise it builds eleven rows in a fixed order, each labeled
     * from a string resource. Values are the raw bean fields, except the two dates.
     */
    private ProfileView.ProfileData buildProfile(NationalDebtProfileBean.DataBean dataBean) {
        if (null == dataBean) return null;
        List<ProfileView.ProfileItem> list = new ArrayList<>();
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_code), dataBean.uniqueCode));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_short_name), dataBean.name));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_cn_name), dataBean.chName));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_type), dataBean.chType));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_form), dataBean.form));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_pay_interest_form), dataBean.interestPaymode));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_pay_interest_frequency), dataBean.interestFreqStr));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_interest_rate_type), dataBean.interestRateType));
        // Both date fields go through NumberUtils.formatDateString with the "yyyy-MM-dd" pattern
        // and "- -" as the third argument, the same dash placeholder StockProfileAdapter writes
        // for blank values.
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_value_date), NumberUtils.formatDateString(dataBean.foundDate, "yyyy-MM-dd", "- -")));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_due_date), NumberUtils.formatDateString(dataBean.interestEndDate, "yyyy-MM-dd", "- -")));
        list.add(new ProfileView.ProfileItem(context.getResources().getString(R.string.national_debt_pay_interest_date), dataBean.interestPayDate));
        // The group title is the empty string, so this group gets no visible heading text.
        ProfileView.ProfileGroup baseInfoGroup = new ProfileView.ProfileGroup("", list);
        return new ProfileView.ProfileData(baseInfoGroup);
    }

    /**
     * Caches the ProfileView found under the id container in the inflated profile layout.
     */
    class NationalDebtViewHolder extends RecyclerView.ViewHolder {
        ProfileView profileView;

        public NationalDebtViewHolder(View convertView) {
            super(convertView);
            profileView = (ProfileView) convertView.findViewById(R.id.container);
        }
    }
}
