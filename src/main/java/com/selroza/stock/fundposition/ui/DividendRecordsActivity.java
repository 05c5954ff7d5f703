/*
 * Shows a paged, timeline-styled list of dividend records for the fund code given as the page
 * parameter. The base list activity drives paging. loadData sends its page counters to
 * fetchDividendList on an IO thread, then either passes the returned list to setListData or
 * switches the empty view to a no-data or exception state. bindItemView draws each row as a point
 * on a time axis. The empty and footer holders set what is shown when there are no records and at
 * the end of the list.
 */
package com.selroza.stock.fundposition.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.service.FundPositionApi;
import com.selroza.stock.fundposition.bean.FundPositionDetailFenhong;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/jdRouterGroupStock/dividend_records")
public class DividendRecordsActivity extends AbstractListActivity<FundPositionDetailFenhong.Data.ListBean> {

    /**
     * Taken from pageParam in parseSkipParam. If that parameter is empty the field keeps its
     * default and is sent to the request as it is.
     */
    private String fundCode;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.fund_position_dividend_records_text);
    }

    @Override
    protected String getEmptyText() {
        return "暂无分红记录信息";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_fund_postion_detail_fenhong_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            FundPositionDetailFenhong.Data.ListBean bean = getList().get(position);
            // Concatenating with "" turns each field into its string form before it reaches
            // setText.
            viewHolder.dateText.setText(bean.createdDate + "");
            viewHolder.timeText.setText(bean.createdTime + "");
            viewHolder.infoText.setText(bean.statusStr + "");
            // Only the first row gets the "now" axis icon and the white border. Every later row
            // gets the "past" icon, so the top entry stands for the current point on the timeline.
            if (position == 0) {
                viewHolder.borderView.setVisibility(View.VISIBLE);
                viewHolder.axisImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_time_axis_now));
            } else {
                viewHolder.borderView.setVisibility(View.GONE);
                viewHolder.axisImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_time_axis_past));
            }

            // The last row hides its divider. In a one-row list, row 0 therefore has both the
            // "now" icon and no divider.
            if (position == getList().size() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // fundCode
        if (StringUtils.isEmpty(pageParam)) {
            return;
        }
        fundCode = pageParam;
    }

    @Override
    protected void loadData(final boolean isDevLock, boolean isRefresh) {
        super.loadData(isDevLock, isRefresh);
        RequestBuilder<FundPositionApi> requestBuilder = new RequestBuilder<>();
        Map<String, String> params = new HashMap<>();
        // Page number and size come from the base list activity and are sent as strings alongside
        // the fund code.
        params.put("pageNo", getPageNum() + "");
        params.put("pageSize", getPageSize() + "");
        // The response cache is on only for refresh loads. The observable is subscribed on the
        // RxJava IO scheduler, so the request runs off the main thread.
        requestBuilder.createService(this, FundPositionApi.class)
                .setCacheEnabled(isRefresh)
                .execute(new ResponseCallback<FundPositionDetailFenhong>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundPositionDetailFenhong fundPositionDetailFenhong) {
                        // A null response or null data shows the no-data state, but only when
                        // isDevLock is false. With isDevLock true the list is left as it is.
                        if (fundPositionDetailFenhong != null && fundPositionDetailFenhong.data != null) {
                            setListData(fundPositionDetailFenhong.data.list, isDevLock);
                        } else {
                            if (!isDevLock) {
                                setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // Failures show the exception empty state under the same isDevLock rule as
                        // an empty response.
                        if (!isDevLock) {
                            setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }
                }, requestBuilder.getService().fetchDividendList(fundCode, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.empty_experts, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    protected boolean hasFooterLoading2() {
        return true;
    }

    @Override
    protected boolean hasCustomFooter2() {
        // The "no more records" footer appears only once at least one record is loaded, so it
        // never sits under the empty view.
        return getList().size() > 0;
    }

    @Override
    protected RecyclerView.ViewHolder createCustomFooterViewHolder(ViewGroup parent) {
        // The view is inflated with no parent, so it gets no layout params of its own. The next
        // statement sets full width and wrap-content height for it.
        View mFooterView = LayoutInflater.from(this)
                .inflate(R.layout.footer_view_no_more, null);
        mFooterView
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(mFooterView);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, timeText, infoText;
        private ImageView axisImage;
        private View dividerView;
        private View borderView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tv_fenhong_date);
            timeText = (TextView) itemView.findViewById(R.id.tv_fenhong_time);
            infoText = (TextView) itemView.findViewById(R.id.tv_fenhong_info);
            axisImage = (ImageView) itemView.findViewById(R.id.iv_time_axis);
            dividerView = itemView.findViewById(R.id.view_divider);
            borderView = itemView.findViewById(R.id.white_border);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {


        public FooterViewHolder(View itemView) {
            super(itemView);

            // The footer layout's TextView has the id stock. It is reused here as grey "no more
            // records" text.
            TextView noMoreText = (TextView) itemView.findViewById(R.id.stock);
            noMoreText.setTextColor(ContextCompat.getColor(DividendRecordsActivity.this, R.color.stock_text_gray));
            noMoreText.setText(" - 没有更多记录了 -");
        }
    }

    /**
     * Builds the empty-state view and picks its content from the adapter's current empty type. An
     * exception shows an error image and hides the market link. Any other type shows the
     * no-positions text and a link to the fund_market route.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);

            ImageView iv = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView empty_tv = (TextView) itemView.findViewById(R.id.empty_tv);
            TextView go_expert_tv = (TextView) itemView.findViewById(R.id.go_expert_tv);

            // Default image and text. The branch at the end of the constructor sets them again
            // according to the empty type.
            iv.setImageResource(R.mipmap.empty_expert_dynamic);

            Drawable drawable = ContextCompat.getDrawable(DividendRecordsActivity.this, R.mipmap.arrow_right_blue);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            go_expert_tv.setCompoundDrawables(null, null, drawable, null);

            empty_tv.setText(getResources().getString(R.string.fund_position_no_position_list_text));
            // Link text colour, given as a raw ARGB int.
            go_expert_tv.setTextColor(-10653790);
            go_expert_tv.setText(getResources().getString(R.string.fund_position_go_market_text));
            go_expert_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build(RouterPaths.createPath("fund_market")).navigation();
                }
            });

            // Tapping the image retries as a refresh with isDevLock false, so an empty result or
            // an error shows its empty state again.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(false, true);
                }
            });

            // The empty type is read once, when the holder is built. The view is updated only when
            // a new empty holder is created.
            if (EmptyNewView.Type.TAG_EXCEPTION == adapter.getEmptyType()) {
                iv.setImageResource(R.mipmap.view_exception);
                go_expert_tv.setVisibility(View.GONE);
                empty_tv.setText(getResources().getString(R.string.common_exception));
            } else {
                empty_tv.setText(getResources().getString(R.string.fund_position_no_position_list_text));
                iv.setImageResource(R.mipmap.empty_expert_dynamic);
                go_expert_tv.setVisibility(View.VISIBLE);
            }
        }
    }
}
