/*
 * Shows a stock's company profile as a single list row. The adapter inflates
 * fragment_profile_layout and passes the data of the first bean in its list to the ProfileView
 * inside it. It opts into the base class's empty view with a fixed message.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.view.ProfileView;
import com.jd.jr.stock.market.detail.hk.bean.HKStockProfileBean;

public class ProfileAdapter extends AbstractRecyclerAdapter<HKStockProfileBean> {

    private Context context;

    public ProfileAdapter(Context context) {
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
        // A null parent means the item's root layout params from XML are not applied.
        View view = View.inflate(context, R.layout.fragment_profile_layout, null);

        return new ProfileViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProfileViewHolder) {
            ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
            // Always index 0, whatever the position; the list must be non-empty, and a null bean
            // throws on reading its data.
            HKStockProfileBean bean = getList().get(0);
            profileViewHolder.profileView.setData(bean.data);
        }
    }


    class ProfileViewHolder extends RecyclerView.ViewHolder {
        ProfileView profileView;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            // The ProfileView is the view with id container in the inflated layout.
            profileView = itemView.findViewById(R.id.container);


        }
    }
}
