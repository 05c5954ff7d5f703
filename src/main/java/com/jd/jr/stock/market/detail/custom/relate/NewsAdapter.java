/*
 * Lists a stock's news, notices or reports, one item per bean, with a click callback to the base
 * adapter's item listener. The isNotice flag picks between two layouts and decides whether a
 * source-and-time line is bound, while type only chooses the empty-list message. Relative times
 * are measured from serverTime, so setServerTime should be called before rows are bound; until
 * then it is zero. Footer loading and the empty view are both enabled.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.StockDetailNewsBean;

import java.util.Date;

public class NewsAdapter extends AbstractRecyclerAdapter<StockDetailNewsBean.DataBean.DetailNewsBean> {

    private Context context;
    /**
     * Notice layouts have no source view, so for notices the holder never looks it up and bindView
     * never touches it, leaving sourceView null.
     */
    private boolean isNotice = false;
    /**
     * Reference "now" for the relative time text; zero until setServerTime is called.
     */
    private long serverTime;
    /**
     * Only read by getEmptyInfo; any value other than 0, 1 or 2 gets the generic message.
     */
    private int type;

    public NewsAdapter(Context context, boolean isNotice, int type) {
        this.context = context;
        this.isNotice = isNotice;
        this.type = type;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }


    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;
        private TextView sourceView;

        public NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_stock_detail_news_title);
            dateView = view.findViewById(R.id.tv_stock_detail_news_date);
            // Skipped for notices, matching the layout chosen in getItemViewHolder.
            if (!isNotice) {
                sourceView = view.findViewById(R.id.tv_stock_detail_news_source);
            }
        }
    }


    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (!isNotice) {
            view = View.inflate(context, R.layout.stock_detail_news_list_item, null);
        } else {
            view = View.inflate(context, R.layout.stock_detail_notice_list_item, null);
        }
        // Set explicitly because the view was inflated without a parent; it makes each row fill
        // the list's width and wrap its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NewsViewHolder(view);
    }

    @Override
    protected String getEmptyInfo() {
        // 0：新闻，1：公告，2：研报
        if (type == 0) {
            return context.getResources().getString(R.string.self_select_detail_news_null_data);
        } else if (type == 1) {
            return context.getResources().getString(R.string.self_select_detail_notice_null_data);
        } else if (type == 2) {
            return context.getResources().getString(R.string.self_select_detail_report_null_data);
        } else {
            return "暂无数据";
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
            // A fresh listener is set on each bind and reports the position passed to this bind;
            // mOnItemClickListener is read at click time, so a listener set later still receives
            // clicks.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                }
            });
            StockDetailNewsBean.DataBean.DetailNewsBean bean = getList().get(position);
            newsViewHolder.titleView.setText(bean.title);
            // Only non-notice rows show the source and time line.
            if (!isNotice) {
                String dateSource = "";
                // A null publishTime, an unparsable date or a non-numeric string all end in the
                // catch, leaving dateSource empty.
                try {
                    // A colon marks a "yyyy-MM-dd HH:mm:ss" string; otherwise the value is treated
                    // as epoch milliseconds.
                    if (bean.publishTime.contains(":")) {
                        Date date = NumberUtils.parseDate(bean.publishTime, "yyyy-MM-dd HH:mm:ss");
                        // The source, followed by a space, is prefixed only when it is non-empty,
                        // so a missing source gives just the relative time.
                        dateSource = (TextUtils.isEmpty(bean.source) ? "" : bean.source + " ") + NumberUtils.formatRelativeTime(serverTime, date.getTime());
                    } else {
                        Date date = new Date(Long.parseLong(bean.publishTime));
                        dateSource = (TextUtils.isEmpty(bean.source) ? "" : bean.source + " ") + NumberUtils.formatRelativeTime(serverTime, date.getTime());
                    }
                } catch (Exception e) {
                    // 时间无法解析时显示为空
                }

                // Runs even after a parse failure, so a recycled row's old text is replaced with
                // the empty string.
                newsViewHolder.sourceView.setText(dateSource);
            }
        }
    }
}
