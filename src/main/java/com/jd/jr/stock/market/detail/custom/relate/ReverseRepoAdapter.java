/*
 * Shows a reverse repo's profile as one ProfileView item. bindView reads the first
 * ReverseRepoProfileBean and builds five label and value items, with labels from string resources.
 * It hands them to the view as a single group with an empty name.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.view.ProfileView;
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆回购简况: name, full name, market, variety and term of a reverse repo, from the first bean.
 */
public class ReverseRepoAdapter extends AbstractRecyclerAdapter<ReverseRepoProfileBean> {
    private Context context;

    public ReverseRepoAdapter(Context context) {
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
        return new ReverseRepoViewHolder(View.inflate(context, R.layout.fragment_profile_layout, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Other holder types, such as the empty view, are left untouched.
        if (holder instanceof ReverseRepoViewHolder) {
            ReverseRepoProfileBean.DataBean data = getList().get(0).data;
            // Returning before setData leaves whatever a previous bind put in the view.
            if (data == null) {
                return;
            }
            List<ProfileView.ProfileItem> list = new ArrayList<>();
            list.add(new ProfileView.ProfileItem(context.getString(R.string.national_debt_short_name), data.name));
            list.add(new ProfileView.ProfileItem(context.getString(R.string.national_debt_full_name), data.fullName));
            list.add(new ProfileView.ProfileItem(context.getString(R.string.national_debt_trade_market), data.marketName));
            list.add(new ProfileView.ProfileItem(context.getString(R.string.national_debt_category), data.variety));
            // The labels reuse the national_debt_* strings. deadlineStr is shown as given. The
            // next line wraps all five items in one group with an empty name.
            list.add(new ProfileView.ProfileItem(context.getString(R.string.national_debt_deadline), data.deadlineStr));
            ((ReverseRepoViewHolder) holder).profileView.setData(new ProfileView.ProfileData(new ProfileView.ProfileGroup("", list)));
        }
    }

    class ReverseRepoViewHolder extends RecyclerView.ViewHolder {
        ProfileView profileView;

        public ReverseRepoViewHolder(View convertView) {
            super(convertView);
            // The layout's container id must be a ProfileView, or this cast fails.
            profileView = (ProfileView) convertView.findViewById(R.id.container);
        }
    }
}
