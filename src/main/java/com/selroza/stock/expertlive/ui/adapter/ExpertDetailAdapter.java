/*
 * Lays out a strategist's summary as one RecyclerView list: four fixed header rows, then the
 * strategy list held by the base adapter. Every row uses the UserHolder from ExpertFansAdapter.
 * getItemCount adds the header rows to the list size, and bindView maps positions 0 to 3 to the
 * headers and later positions to list entries shifted by four. The screen fills the headers
 * through setters, which only store values, so it must notify the adapter afterwards. The first
 * bind of row 1 with a callback set reports the header as ready, and after layout reports where
 * its bottom lies.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.bean.StrategistInfoBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertFansAdapter.UserHolder;
import com.selroza.stock.expertlive.ui.callback.ExpertLiveCallback;
import com.selroza.stock.my.bean.HtStrategyItemBean;
import com.selroza.stock.find.bean.OxhornsNewBean;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.utils.ExpertAttentionHelper;

/**
 * A strategist's summary page: fixed rows (0 the live room, 1 the strategist, 2 oxhorns, 3 the first
 * discussion), then the strategist's strategies, paged.
 */
public class ExpertDetailAdapter extends AbstractRecyclerAdapter<HtStrategyItemBean> {

    /**
     * Strategy i sits at position i + 4, and every list index is derived by subtracting this.
     */
    private static final int HEAD_ROWS = 4;
    private final Context context;
    private final String expertId;
    private ExpertLiveCallback headerCallback;
    private LiveRoomStatusBean liveRoomStatus;
    /**
     * headerReported makes the header callbacks fire at most once per adapter instance.
     */
    private boolean expertSelf, hasLive, headerReported;
    private String liveId, liveTitle;
    private StrategistInfoBean.DataBean strategistInfo;
    private OxhornsNewBean.DataBean oxhornsData;
    private DiscussionBean discussion;

    public ExpertDetailAdapter(Context context, String expertId) {
        this.context = context;
        this.expertId = expertId;
    }

    /**
     * None of these setters redraws anything; the caller must notify the affected rows after
     * setting.
     */
    public void setHeaderCallback(ExpertLiveCallback callback) { headerCallback = callback; }
    public void setLiveRoomStatus(LiveRoomStatusBean bean) { liveRoomStatus = bean; }
    public void setExpertSelf(boolean self) { expertSelf = self; }
    public void setHasLive(boolean live) { hasLive = live; }
    public void setLiveId(String id) { liveId = id; }
    public void setLiveTitle(String title) { liveTitle = title; }
    public void setStrategistInfo(StrategistInfoBean.DataBean data) { strategistInfo = data; }
    public void setOxhornsData(OxhornsNewBean.DataBean data) { oxhornsData = data; }
    public void setDiscussion(DiscussionBean bean) { discussion = bean; }

    /** The strategist's follow state depends on who is signed in: it is drawn again. */
    public void onAccountChanged() {
        notifyItemChanged(1);
    }

    @Override
    public int getItemCount() {
        // With 6 strategies there are 10 rows; with none there are still the 4 header rows.
        return HEAD_ROWS + getListSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position, header or strategy, reports TYPE_ITEM, so getItemViewHolder's UserHolder
        // is built for every row and the cast in bindView holds.
        return TYPE_ITEM;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.expert_user_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends every position, header rows included, straight to bindView.
        bindView(holder, position);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        final UserHolder holder = (UserHolder) viewHolder;
        String title = "", value = "";
        // Only row 1 and the strategy rows show a picture. Holders are recycled, so visibility and
        // the click listener are reset on each bind; otherwise a header row could keep a strategy
        // row's image or tap.
        holder.headView.setVisibility(position == 1 || position >= HEAD_ROWS ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(null);
        switch (position) {
            case 0:
                title = hasLive ? "直播中" : "直播";
                // The live title shows only while hasLive is true and a title has been set;
                // otherwise the value is blank.
                value = hasLive && liveTitle != null ? liveTitle : "";
                break;
            case 1:
                if (strategistInfo != null) {
                    title = strategistInfo.lcsName;
                    // When the viewer is the expert, the follow prefix is dropped. Otherwise the
                    // prefix follows att, and the success rate is appended in both cases, so
                    // successRate "60%" ends the text with "60%".
                    value = (expertSelf ? "" : strategistInfo.att ? "已关注 " : "关注 ") + "成功率" + strategistInfo.successRate;
                    ImageHelper.displayImage(strategistInfo.lcsPhoto, holder.headView);
                    if (!expertSelf) {
                        // Captures the bean as bound, so a tap flips att on that object even if
                        // setStrategistInfo later replaces the field.
                        final StrategistInfoBean.DataBean head = strategistInfo;
                        // A tap follows or stops following the strategist (after signing in).
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ExpertSummaryAdapter.followAfterLogin(context, head.att, expertId, "6", new ExpertAttentionHelper.AttentionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Flips att locally and rebinds row 1, which rebuilds the
                                        // text and the tap action from the new state.
                                        head.att = !head.att;
                                        notifyItemChanged(1);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        });
                    }
                }
                // If headerCallback is null at the first bind, the flag stays false, and the
                // report waits for a later bind of row 1.
                if (!headerReported && headerCallback != null) {
                    headerReported = true;
                    headerCallback.onHeaderReady();
                    // getBottom is only meaningful after layout, so the offset is read in a
                    // runnable posted to the row, after onHeaderReady has already run.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            headerCallback.onHeaderOffset(holder.itemView, holder.itemView.getBottom());
                        }
                    });
                }
                break;
            case 2:
                title = "牛角";
                // Shows the number of thList entries before the suffix, so 3 entries give "3"
                // followed by the suffix; a null bean or list leaves the value blank.
                value = oxhornsData == null || oxhornsData.thList == null ? "" : oxhornsData.thList.size() + "人打赏";
                break;
            case 3:
                title = "讨论";
                // Joins nicknameShow and topicContent with a colon; without a discussion the value
                // is blank.
                value = discussion == null ? "" : discussion.nicknameShow + ":" + discussion.topicContent;
                break;
            default:
                // Header rows take positions 0 to 3, so position 5 reads list index 1.
                HtStrategyItemBean item = getList().get(position - HEAD_ROWS);
                title = item.strategyName;
                // With statusDesc null only the rate shows; otherwise the text is statusDesc, a
                // space, then the rate.
                value = item.statusDesc == null ? item.rate : item.statusDesc + " " + item.rate;
                ImageHelper.displayImage(item.lcsPhoto, holder.headView);
                // The id is copied into a final local so that the listener opens the strategy of
                // the row as it was bound.
                final String strategyId = item.id;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StrategyDetailActivity.start(context, strategyId);
                    }
                });
                break;
        }
        // Both texts are set after the switch, so every row overwrites what a recycled holder
        // showed, even when its case left them empty.
        holder.nameView.setText(title);
        holder.valueView.setText(value);
    }
}
