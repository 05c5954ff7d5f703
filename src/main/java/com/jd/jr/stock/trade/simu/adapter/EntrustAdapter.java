/*
 * Binds a list of simulated-trade order records to RecyclerView rows, picking the icon, status
 * label, price, volume and time for each record from its direction and status. The page type given
 * at construction decides the footer. Pages other than "account" and "order" get the loading
 * footer. Those two get a "more" row instead, but only after setHasMore(true) and while the list
 * has at least one record; that row opens the account query page for the code from setAccountCode.
 * Pending orders offer a cancel tap that hands the record id to the EntrustListener. Finished
 * orders expand a detail section, with the one expanded record kept in selectedId and the whole
 * list rebound on each toggle. Taps are reported to statistics with the row position and stock
 * code.
 */
package com.jd.jr.stock.trade.simu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;
import com.jd.jr.stock.trade.simu.bean.TradeSimuDetailBean;
import com.jd.jr.stock.trade.simu.callback.EntrustListener;

import me.grantland.widget.AutofitTextView;

/**
 * 交易-委托Adapter
 */
public class EntrustAdapter extends AbstractRecyclerAdapter<TradeSimuDetailBean> {
    //页面来源，账户：account;查询：inquiry;委托：order
    private String pageType;

    /**
     * May be null; then a cancel tap does nothing, and nothing is reported.
     */
    private EntrustListener listener;//委托撤单监听器

    /**
     * Used to inflate rows, resolve colors and report clicks, and as the statistics context in the
     * holders.
     */
    private Context context;

    /**
     * Derived only in the constructors. For example, pageType "inquiry" gives true (loading
     * footer, no more row), while "account" or "order" give false.
     */
    private boolean showFooter;//是否展示“加载更多”

    /**
     * Read only while showFooter is false, together with a non-empty list, to decide whether the
     * more row is shown.
     */
    private boolean hasMore;//是否可以跳转到更多页

    /**
     * When empty, tapping the more row does nothing and nothing is reported.
     */
    private String accountCode;//模拟账户号码，用于跳转到“更多页”

    /**
     * Holds the id of the finished record whose collapse section is open. It starts at 0 and is
     * reset to 0 when the open record is tapped again.
     */
    private int selectedId = 0;//选中记录的id

    /**
     * When null, the empty view falls back to the default "no related records" text.
     */
    private String emptyText;


    /**
     * Leaves emptyText null, so the empty view shows the default text.
     */
    public EntrustAdapter(Context context, String pageType, EntrustListener listener) {
        this.context = context;
        this.pageType = pageType;
        this.showFooter = !"account".equals(pageType) && !"order".equals(pageType);
        this.listener = listener;
    }

    /**
     * Same as the first constructor, but noData replaces the default empty text. A null noData
     * behaves like the first constructor.
     */
    public EntrustAdapter(Context context, String pageType, EntrustListener listener, String noData) {
        this.context = context;
        this.pageType = pageType;
        this.showFooter = !"account".equals(pageType) && !"order".equals(pageType);
        this.listener = listener;
        this.emptyText = noData;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return showFooter;
    }


    /**
     * The more row replaces the loading footer. It needs all three conditions, so an empty list
     * never shows it even when hasMore is true.
     */
    @Override
    protected boolean hasCustomFooter() {
        return !showFooter && hasMore && getList().size() > 0;
    }


    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        // The second argument is true only when pageType is "inquiry".
        EmptyNewView emptyNewView = new EmptyNewView(parent.getContext(), "inquiry".equals(pageType));
        // emptyType is inherited; null falls back to the no-data type. Both branches apply the
        // same text rule.
        if (emptyType == null) {
            emptyNewView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
            emptyNewView.setText(emptyText != null ? emptyText : "暂无相关记录");
        } else {
            emptyNewView.setEmptyViewType(emptyType);
            emptyNewView.setText(emptyText != null ? emptyText : "暂无相关记录");
        }


        return new EmptyViewHolder(emptyNewView);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.simu_trade_entrust_list_more, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simu_trade_entrust_list_item, parent, false);
        return new EntrustViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound here; empty and footer holders need no per-position data.
        if (holder instanceof EntrustViewHolder) {
            bindEntrustItem((EntrustViewHolder) holder, position);
        }
    }

    /**
     * Directions 1 and 2 are orders, whose layout depends on status. Directions 3 and 4 are
     * completed entries with fixed layouts. Any other direction keeps the buy icon and an empty
     * state label.
     */
    private void bindEntrustItem(EntrustViewHolder holder, final int position) {
        final TradeSimuDetailBean item = mList.get(position);

        holder.stockNameView.setText(item.name);
        holder.stockCodeView.setText(item.code);
        // Hidden first because holders are recycled; only the selected finished record turns it
        // back on further down.
        holder.collapseLayout.setVisibility(View.GONE);

        // The decimal count comes from the market of the code plus the stock type; "- -" is the
        // placeholder formatNumber falls back to.
        int floatDigit = ColorUtils2.getDecimalDigits(ColorUtils2.getMarketType(item.code), item.stockType);
        String price = NumberUtils.formatNumber(item.price + "", floatDigit, "- -");

        int resId = R.mipmap.ic_simu_buy;
        String stateStr = "";
        if (item.direction == 1 || item.direction == 2) {
            if (item.direction == 1) {
                resId = R.mipmap.ic_simu_buy;
            } else if (item.direction == 2) {
                resId = R.mipmap.ic_simu_sell;
            }

            // Status 0 is pending, and its label is the cancel action itself. Status 1 reads
            // cancelled, 2 filled and 3 cancelled. Any other status leaves the label blank.
            switch (item.status) {
                case 0:
                    stateStr = "撤单";
                    break;
                case 1:
                    stateStr = "已撤单";
                    break;
                case 2:
                    stateStr = "已成交";
                    break;
                case 3:
                    stateStr = "已取消";
                    break;
            }

            // Only the pending cancel label is blue, marking it as the tappable control.
            holder.stateView.setTextColor(item.status == 0 ? ContextCompat.getColor(context, R.color.stock_detail_blue_color) :
                    ContextCompat.getColor(context, R.color.stock_text_black));
            if (item.status == 0) {
                holder.priceView.setText(price);
                holder.volumeView.setText(item.volume + "");
                // Keeps what follows the first space, so "A B" shows "B". With no space, indexOf
                // gives -1 and the whole string is shown.
                holder.timeView.setText(item.buildTime.substring(item.buildTime.indexOf(" ") + 1));
                // Cancelling only notifies the listener; this adapter does not change the list or
                // the record's status itself.
                holder.stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelEntrust(item.id);

                            new StatisticsBuilder()
                                    .setOrder("", "", "" + position)
                                    .setSku(item.code)
                                    .reportClick(context, StatisticsCodes.ENTRUST_CANCEL);
                        }
                    }
                });

                // A pending row's tap opens the stock page through the "gos" route, passing the
                // code and stock type.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String param = RouterBuilder.getInstance().create().setType("gos").setCode(item.code).setStockType(item.stockType + "").build();
                        Router.getInstance().setPath(RouterPaths.getPath("gos")).putParam("key_skip_param", param).navigate();

                        new StatisticsBuilder()
                                .setOrder("", "", "" + position)
                                .setSku(item.code)
                                .reportClick(context, StatisticsCodes.ENTRUST_ITEM_CLICK);
                    }
                });
            } else {
                // Cancelled records (1 and 3) show the price and volume as ordered. Filled records
                // and unknown statuses show the knock price and knock volume.
                if ((item.status == 1 || item.status == 3)) {
                    holder.priceView.setText(price);
                    holder.volumeView.setText(item.volume + "");

                } else {
                    holder.priceView.setText(NumberUtils.formatNumber(item.knockPrice + "", floatDigit, "- -"));
                    holder.volumeView.setText(item.knockVolume);
                }

                // Finished records time-stamp from lastUpdateTime, trimmed to the part after the
                // first space as above.
                holder.timeView.setText(item.lastUpdateTime.substring(item.lastUpdateTime.indexOf(" ") + 1));
                // Removes any cancel listener a recycled holder kept from a pending row.
                holder.stateView.setOnClickListener(null);


                // No else branch is needed, since the section was hidden at the top of the method.
                if (selectedId == item.id) {
                    holder.collapseLayout.setVisibility(View.VISIBLE);
                }
                // substring(5) drops the first five characters of buildTime and throws if it is
                // shorter than five.
                holder.tipInfoView.setText(item.buildTime.substring(5) + " 以[" + price + "]委托");
                // Stored on the bean so the detail button, which only gets the bean from the tag,
                // can report the row position.
                item.position = position;
                // Read back by the detail button listener set up in EntrustViewHolder.
                holder.showDetailView.setTag(item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the open record closes it; tapping another makes it the only
                        // open one, because a single id is kept. notifyDataSetChanged rebinds
                        // every row so the previously open row collapses.
                        if (selectedId == item.id) {
                            selectedId = 0;
                        } else {
                            selectedId = item.id;
                        }

                        new StatisticsBuilder()
                                .setOrder("", "", "" + position)
                                .setSku(item.code)
                                .reportClick(context, StatisticsCodes.ENTRUST_ITEM_EXPAND);
                        EntrustAdapter.this.notifyDataSetChanged();

                    }
                });
            }
        } else if (item.direction == 3) {
            // No volume is shown for direction 3. Both listeners are cleared so recycled holders
            // keep no old taps.
            resId = R.mipmap.ic_simu_fenhong;
            stateStr = "已到账";

            holder.priceView.setText(price);
            holder.volumeView.setText("- -");
            holder.timeView.setText(item.lastUpdateTime.substring(item.lastUpdateTime.indexOf(" ") + 1));

            holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            holder.stateView.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        } else if (item.direction == 4) {
            // Same as direction 3 except the volume is shown.
            resId = R.mipmap.ic_simu_songgu;
            stateStr = "已到账";
            holder.priceView.setText(price);
            holder.volumeView.setText(item.volume + "");
            holder.timeView.setText(item.lastUpdateTime.substring(item.lastUpdateTime.indexOf(" ") + 1));
            holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            holder.stateView.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }

        // Applied after the branches so every direction sets the icon and label, including the
        // defaults.
        holder.buySellView.setBackgroundResource(resId);
        holder.stateView.setText(stateStr);
    }


    //更多
    class MoreViewHolder extends RecyclerView.ViewHolder {

        TextView moreText;

        /**
         * The statistic code depends on whether the adapter serves the account page; accountCode
         * is read at tap time, not at creation.
         */
        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tv_show_more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(accountCode)) {
                        String param = RouterBuilder.getInstance().create().setType("account_query").setCode(accountCode).build();
                        Router.getInstance().setPath(RouterPaths.getPath("account_query")).putParam("key_skip_param", param).navigate();

                        new StatisticsBuilder()
                                .reportClick(context, "account".equals(pageType) ? StatisticsCodes.ACCOUNT_ENTRUST_MORE : StatisticsCodes.ENTRUST_MORE);
                    }
                }
            });
        }
    }


    /**
     * The detail button listener is attached once per holder and reads the record from the view
     * tag, so it acts on whichever record was last bound with a tag.
     */
    class EntrustViewHolder extends RecyclerView.ViewHolder {
        private TextView buySellView;//买/卖
        private TextView stockNameView;//股票名称
        private TextView stockCodeView;//股票代码

        private TextView stateView;//委托状态
        private AutofitTextView priceView;//委托价格/成交价格
        private AutofitTextView volumeView;//委托份额/成交份额

        private TextView timeView;//委托/成交时间

        private RelativeLayout collapseLayout;//折叠部分
        private TextView tipInfoView;
        private TextView showDetailView;

        public EntrustViewHolder(View itemView) {
            super(itemView);

            buySellView = itemView.findViewById(R.id.tv_buy_sell);
            stockNameView = itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = itemView.findViewById(R.id.tv_stock_code);

            priceView = itemView.findViewById(R.id.tv_price);
            volumeView = itemView.findViewById(R.id.tv_volume);
            stateView = itemView.findViewById(R.id.tv_state);
            timeView = itemView.findViewById(R.id.tv_time);

            collapseLayout = itemView.findViewById(R.id.collapseLayout);
            tipInfoView = itemView.findViewById(R.id.tv_tip_info);
            showDetailView = itemView.findViewById(R.id.tv_show_detail);

            showDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeSimuDetailBean bean = (TradeSimuDetailBean) v.getTag();
                    // The tag is null until a finished record has been bound to this holder; in
                    // that case the tap is ignored.
                    if (bean != null) {
                        String param = RouterBuilder.getInstance().create().setType("gos").setCode(bean.code).setStockType(bean.stockType + "").build();
                        Router.getInstance().setPath(RouterPaths.getPath("gos")).putParam("key_skip_param", param).navigate();

                        new StatisticsBuilder()
                                .setOrder("", "", "" + bean.position)
                                .setSku(bean.code)
                                .reportClick(context, StatisticsCodes.ENTRUST_SHOW_DETAIL);
                    }
                }
            });

        }
    }


}
