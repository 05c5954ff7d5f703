/*
 * Fills a fixed list of ten rows in the fans list's row layout, each row a title and a value, from
 * data the page sets through the setters. The setters only store values, so new data shows only
 * after the adapter is notified; refreshLoginState is the exception and redraws row 0. Binding row
 * 0 also calls back into the page. It asks once for the live room's status when the expert's
 * package is known, and it reports once where the row ends after layout. Follow taps go through
 * sign-in and are then announced as an AttentionEvent on the event bus.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.frame.event.AttentionEvent;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.EarningsAscribeBean;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.bean.TotalTrendBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertFansAdapter.UserHolder;
import com.selroza.stock.expertlive.ui.listener.OnSummaryLoadListener;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.find.bean.ExpertDetailBean;
import com.selroza.stock.find.bean.ExpertPackageScoreBean;
import com.selroza.stock.find.bean.OxhornsNewBean;
import com.selroza.stock.find.bean.PackageBean;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.utils.ExpertAttentionHelper;

/**
 * An expert's summary page: ten fixed rows, each a title and a value (the rows the page redraws:
 * 0 the expert with follow and live state, 1 oxhorns, 3 and 9 the earnings' attribution, 7 the total
 * trend, 8 the package score; 2 the last position change, 4 the viewpoint, 5 the articles, 6 the returns).
 */
public class ExpertSummaryAdapter extends RecyclerView.Adapter<UserHolder> {

    private final Context context;
    private final OnConvertStockClickListener convertListener;
    private final String expertId;
    private OnSummaryLoadListener summaryLoadListener;
    private ExpertDetailBean.DataBean detail;
    private String expertType;
    private long sysTime;
    private OxhornsNewBean.DataBean oxhorns;
    private EarningsAscribeBean.DataBean earnings;
    private TotalTrendBean.DataBean totalTrend;
    private ExpertPackageScoreBean.DataBean packageScore;
    private LiveRoomStatusBean liveRoomStatus;
    /**
     * layoutReported and roomStatusAsked make each of the two page callbacks in row 0 fire at most
     * once for this adapter, however often the row is bound.
     */
    private boolean expertSelf, hasLive, hasRoom, layoutReported, roomStatusAsked;
    private String liveId, roomId, liveTitle, roomTitle;

    public ExpertSummaryAdapter(Context context, OnConvertStockClickListener convertListener, String expertId) {
        this.context = context;
        this.convertListener = convertListener;
        this.expertId = expertId;
    }

    public void setOnSummaryLoadListener(OnSummaryLoadListener listener) { summaryLoadListener = listener; }
    public void setExpertDetail(ExpertDetailBean bean) { detail = bean == null ? null : bean.data; }
    public void setExpertType(String type) { expertType = type; }
    public void setSysTime(long time) { sysTime = time; }
    public void setOxhorns(OxhornsNewBean.DataBean data) { oxhorns = data; }
    public void setEarningsAscribe(EarningsAscribeBean.DataBean data) { earnings = data; }
    public void setTotalTrend(TotalTrendBean.DataBean data) { totalTrend = data; }
    public void setPackageScore(ExpertPackageScoreBean.DataBean data) { packageScore = data; }
    public void setLiveRoomStatus(LiveRoomStatusBean bean) { liveRoomStatus = bean; }
    public void setExpertSelf(boolean self) { expertSelf = self; }
    public void setLiveStatus(boolean live, boolean room) { hasLive = live; hasRoom = room; }
    public void setLiveIds(String live, String room) { liveId = live; roomId = room; }
    public void setLiveTitles(String live, String room) { liveTitle = live; roomTitle = room; }

    /** The head's follow state depends on who is signed in: it is drawn again. */
    public void refreshLoginState() {
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own view type, so RecyclerView only reuses a row's holder for that same
        // row.
        return position;
    }

    /** Follows the expert, or stops following when followed, once the user has signed in. */
    static void followAfterLogin(final Context context, final boolean followed, final String id, final String type,
                                 final ExpertAttentionHelper.AttentionCallback callback) {
        // Runs the follow only after sign-in succeeds; a failed sign-in does nothing. followed is
        // the state shown at the time of the tap.
        LoginHelper.executeAfterLogin(context, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                ExpertAttentionHelper.executeExpertAttention(context, followed, id, type, callback);
            }

            @Override
            public void onLoginFail(String msg) {
            }
        });
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.expert_user_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, int position) {
        // pkg stays null until a detail with a package is set; until then every row that reads it
        // shows an empty value.
        PackageBean pkg = detail == null ? null : detail.pkg;
        String title = "", value = "";
        // Cleared first because rows 0 and 2 attach a listener only when their data is present;
        // without this, a row would keep the listener from an earlier bind.
        holder.itemView.setOnClickListener(null);
        holder.headView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        switch (position) {
            case 0:
                if (pkg != null && pkg.expert != null) {
                    title = pkg.expert.name;
                    ImageHelper.displayImage(pkg.expert.imageS, holder.headView);
                }
                // An expert viewing their own page gets no follow label. Anyone else sees "已关注"
                // when following and "关注" when not, including when the package is missing.
                value = expertSelf ? "" : pkg != null && pkg.att ? "已关注" : "关注";
                if (pkg != null && !expertSelf) {
                    final PackageBean head = pkg;
                    // A tap follows or stops following (after signing in); the page's AttentionEvent handler redraws this row.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followAfterLogin(context, head.att, expertId, expertType, new ExpertAttentionHelper.AttentionCallback() {
                                @Override
                                public void onSuccess() {
                                    AttentionEvent event = new AttentionEvent();
                                    // head is the bean from this bind, so the event carries the
                                    // opposite of the state that was shown when the row was
                                    // tapped.
                                    event.setAttention(!head.att);
                                    event.setExpertId(expertId);
                                    EventBusUtils.post(event);
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }
                    });
                }
                // A live in progress wins over the room, and a null title adds nothing. For
                // example, not following with hasLive set and liveTitle "A" gives "关注 直播中:A".
                if (hasLive && liveTitle != null) value += " 直播中:" + liveTitle;
                else if (hasRoom && roomTitle != null) value += " 直播间:" + roomTitle;
                // Waits for the first bind that has the package; later binds never ask again.
                if (pkg != null && !roomStatusAsked && summaryLoadListener != null) {
                    roomStatusAsked = true;
                    summaryLoadListener.onLoadRoomStatus();
                }
                if (!layoutReported && summaryLoadListener != null) {
                    layoutReported = true;
                    // Posted so the row has been laid out and getBottom gives its real bottom; a
                    // view not yet laid out reports zero.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            summaryLoadListener.onLayoutFinished(holder.itemView, holder.itemView.getBottom());
                        }
                    });
                }
                break;
            case 1:
                title = "牛角";
                // Counts the entries of thList, so three entries give "3人打赏"; with no data the
                // value stays empty.
                value = oxhorns == null || oxhorns.thList == null ? "" : oxhorns.thList.size() + "人打赏";
                break;
            case 2:
                title = "最新调仓";
                if (detail != null && detail.cvt != null && detail.cvt.convertStocks != null && !detail.cvt.convertStocks.isEmpty()) {
                    // Only the first change in the list is shown, as the name followed by from→to,
                    // and tapping the row passes that change to the convert listener.
                    final ConvertStockBean stock = detail.cvt.convertStocks.get(0);
                    value = stock.stockName + " " + stock.proportionFrom + "→" + stock.proportionTo;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            convertListener.onConvertStockClick(stock);
                        }
                    });
                }
                break;
            case 3:
                title = "收益归因";
                value = earnings == null || earnings.barra == null ? "" : earnings.barra.month;
                break;
            case 4:
                title = "观点";
                value = detail == null || detail.view == null ? "" : detail.view.content;
                break;
            case 5:
                title = "文章";
                // articleCnt is only tested for null, so a zero count still shows "0篇".
                value = detail == null || detail.articleCnt == null ? "" : detail.articleCnt + "篇";
                break;
            case 6:
                title = "累计收益";
                // returnRateSum is multiplied by 100 and shown with two decimals, so 0.1234
                // becomes 12.34%.
                value = pkg == null || pkg.value == null ? "" : NumberUtils.formatNumber(NumberUtils.toFloat(pkg.value.returnRateSum) * 100, "0.00") + "%";
                break;
            case 7:
                title = "收益走势";
                // Shows the number of trend values as days, so 30 values give "30天".
                value = totalTrend == null || totalTrend.vals == null ? "" : totalTrend.vals.size() + "天";
                break;
            case 8:
                title = "组合评分";
                value = packageScore == null || packageScore.income == null ? "" : packageScore.income;
                break;
            // Only row 9, the last of the ten, reaches this case.
            default:
                title = "明星股";
                value = earnings == null || earnings.star == null ? "" : earnings.star.descstr;
                break;
        }
        holder.nameView.setText(title);
        holder.valueView.setText(value);
    }
}
