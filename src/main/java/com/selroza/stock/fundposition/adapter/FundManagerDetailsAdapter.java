/*
 * Shows a fund manager's profile as one header row, followed by one row for each tenure record.
 * setData stores the profile and rebinds everything. The header binder reads that stored profile,
 * while rows read the base adapter's list, so the two are supplied separately. The header's
 * experience text can collapse to four lines behind an arrow. Whether it is expanded or collapsed
 * is kept in the profile's span field, so the choice lives on the data object rather than on the
 * view.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundManagerDetailsBean;

public class FundManagerDetailsAdapter extends AbstractRecyclerAdapter<FundManagerDetailsBean.Data.TenureListBean> {
    private final Context context;
    /**
     * Profile shown in the header; it stays null until setData is called, and while it is null the
     * header row is created but left unfilled.
     */
    private FundManagerDetailsBean.Data data;

    @Override
    protected boolean hasHeader() {
        // The header is always requested, so a header row exists even before any profile arrives.
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FundManagerDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_manager_details_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_manager_details_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Only the header profile is replaced here; the tenure rows come from the base adapter's list,
     * which is set through the base class.
     */
    public void setData(FundManagerDetailsBean.Data data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemView(holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeaderView(holder);
        }
    }


    private void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final FundManagerDetailsBean.Data.TenureListBean bean = getList().get(position);
            itemViewHolder.fundNameView.setText(bean.fundName);
            // Builds the tenure period from the start date. An empty end date appends "至今"
            // directly, and otherwise "-" plus the end date. For example, start "2015-01" with end
            // "" gives "2015-01至今", and with end "2018-06" it gives "2015-01-2018-06".
            itemViewHolder.timeView.setText(bean.startDate + "" + (StringUtils.isEmpty(bean.endDate) ? "至今" : "-" + bean.endDate));
        }
    }

    private void bindHeaderView(final RecyclerView.ViewHolder holder) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (data != null) {
                ImageHelper.displayImageWithOptions(data.photoUrl, headerViewHolder.avatarView, ImageHelper.defaultHeadOptionsWithError);
                headerViewHolder.nameView.setText(data.name);
                headerViewHolder.experienceView.setText(data.experience);
                headerViewHolder.timeView.setText(data.practitionersDate);
                // The list title is the manager's name with "的历任基金" appended.
                headerViewHolder.nameTitleView.setText(data.name + "的历任基金");
                // Measuring happens only while collapsed (span 0). The line count is not known
                // until the text has been laid out, so the check runs after a 20 ms delay. Text
                // longer than four lines is cut to four and the arrow is shown; shorter text hides
                // the arrow.
                if (data.span == 0) {
                    headerViewHolder.experienceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (headerViewHolder.experienceView.getLineCount() > 4) {
                                headerViewHolder.experienceView.setMaxLines(4);
                                headerViewHolder.arrowView.setVisibility(View.VISIBLE);
                            } else {
                                headerViewHolder.arrowView.setVisibility(View.GONE);
                            }
                        }
                    }, 20);
                }

                // Toggles between the two states stored in span. From 0 it sets 1, shows the up
                // arrow and lifts the line limit. From 1 it sets 0, shows the down arrow and cuts
                // back to four lines.
                headerViewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.span == 0) {
                            data.span = 1;
                            headerViewHolder.arrowView.setImageResource(R.mipmap.ic_arrow_index_up);
                            // 10000 lines serves as an effectively unlimited height for the
                            // expanded text.
                            headerViewHolder.experienceView.setMaxLines(10000);
                        } else {
                            data.span = 0;
                            headerViewHolder.arrowView.setImageResource(R.mipmap.ic_arrow_index_down);
                            headerViewHolder.experienceView.setMaxLines(4);
                        }

                    }
                });
            }

        }
    }

    /**
     * Row holder showing the fund name and the tenure period.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView fundNameView;
        private TextView timeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            fundNameView = (TextView) itemView.findViewById(R.id.tv_fund_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Header holder holding the avatar, name, practice date, experience text, expand arrow and
     * list title.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView experienceView;
        private ImageView arrowView;
        private TextView nameTitleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            experienceView = (TextView) itemView.findViewById(R.id.tv_experience);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_span);
            nameTitleView = (TextView) itemView.findViewById(R.id.tv_name_title);
        }
    }

}
