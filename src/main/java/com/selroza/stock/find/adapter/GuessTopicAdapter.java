/*
 * Shows a RecyclerView list of discussion posts (DiscussionBean), with an optional header that
 * shows either a guessing-activity banner or a horizontal strip of stock topics. The constructor
 * asks ConfigManager for the "guessInfo" config and stores four strings that the banner click uses
 * later. setStockCode requests topics from StockService. On success it replaces topicList and
 * calls notifyItemChanged(0) so the header rebinds with the new list. setFilter must run before
 * the header holder is created, because TopicHeaderHolder picks banner, topic strip or neither
 * once, in its constructor, from pageType, indexName and marketCode.
 */
package com.selroza.stock.find.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.api.StockService;
import com.selroza.stock.find.bean.StockTopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessTopicAdapter extends AbstractRecyclerAdapter<DiscussionBean> {

    private Context context;
    private String title;
    private String pin;
    private int totalCount;
    /**
     * Reference time passed to NumberUtils.formatTime for each post's creation time; it stays 0
     * until setCurrentTime is called.
     */
    private long currentTime;
    private DiscussionCallback replyListener;
    private boolean showHeader;
    private String category;
    /**
     * The filter fields default to "" and are only compared with literal.equals(field), so an
     * unset filter matches no branch.
     */
    private String pageType = "";
    private String marketCode = "";
    private String indexName = "";
    private String stockCode;
    /**
     * These four values are written by the config listener whenever the config loads, so they stay
     * null until then; the banner click reads them at click time.
     */
    private String niurenFlag;
    private String guessWebUrl;
    private String guessImageUrl;
    private String guessWapTitle;

    /**
     * Starts empty and is replaced only by a non-empty response list, so a later empty response
     * keeps the earlier topics; hasEmptyView and bindHeader both read it.
     */
    private List<StockTopicBean.DataBean> topicList = new ArrayList<>();

    /**
     * pin marks which posts get the vip tag and red name in bindExpertTopic; title is the header
     * text shown before the count.
     */
    public GuessTopicAdapter(Context context, String pin, String title) {
        this.context = context;
        this.title = title;
        this.pin = pin;
        // 竞猜配置参数
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "guessInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean c) {
                // The four fields are overwritten whenever text is present, but the listener
                // returns true only when all four are non-empty; otherwise it returns false.
                if (c != null && c.data != null && c.data.text != null) {
                    niurenFlag = c.data.text.canNiuren;
                    guessWebUrl = c.data.text.guessRFWebURL;
                    guessImageUrl = c.data.text.guessRFImageURL;
                    guessWapTitle = c.data.text.guessRFWebTitle;
                    if (!StringUtils.isEmpty(niurenFlag) && !StringUtils.isEmpty(guessWebUrl) && !StringUtils.isEmpty(guessImageUrl) && !StringUtils.isEmpty(guessWapTitle)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    protected boolean hasHeader() {
        // Read each time the base adapter asks, so setShowHeader takes effect only after the list
        // is refreshed.
        return showHeader;
    }

    @Override
    protected boolean hasFooterLoading() {
        // The loading footer appears only once at least one post is loaded.
        return getList().size() > 0;
    }

    @Override
    protected boolean hasEmptyView() {
        // The empty view needs both lists empty; for example, 3 loaded topics and 0 posts show no
        // empty view.
        return topicList.size() <= 0 && getList().size() <= 0;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied
        // from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.expert_topic_list_item, null);
        return new ExpertTopicHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.expert_topic_list_header, null);
        return new TopicHeaderHolder(headerView);
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comment_no_data_layout, null);
        return new EmptyHolder(layout);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on holder type; EmptyHolder matches neither branch and needs no binding.
        if (viewHolder instanceof ExpertTopicHolder) {
            bindExpertTopic((ExpertTopicHolder) viewHolder, position);
        } else if (viewHolder instanceof TopicHeaderHolder) {
            bindHeader((TopicHeaderHolder) viewHolder, position);
        }
    }


    @Override
    protected Animator[] getAnimators(View view) {
        // A zero-length array, so items get no entry animation.
        return new Animator[0];
    }

    /**
     * header
     *
     * @param holder
     * @param position
     */
    private void bindHeader(TopicHeaderHolder holder, int position) {
        // For example, title "Comments" and totalCount 12 give "Comments (12)".
        holder.titleTextView.setText(title + " (" + totalCount + ")");
        // The header only has extra content for pageType "2"; in every other case the holder
        // constructor already hid all three parts.
        if ("2".equals(pageType)) {
            if ("上证指数".equals(indexName) && "CN".equals(marketCode)) {
                // The banner image and its click listener are set again on every header bind,
                // which replaces the previous listener.
                ImageHelper.displayImageWithOptions(guessImageUrl, holder.guessImage, ImageHelper.adDisabledOptions);
                holder.guessImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A one-element array lets the anonymous login callback append to the URL.
                        // Each click builds a new array from guessWebUrl, so the pin is appended
                        // once per click and does not pile up.
                        String[] urls = new String[]{guessWebUrl};
                        if (!TextUtils.isEmpty(urls[0])) {
                            LoginHelper.login(context, new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    String encodePin = LoginUtils.getEncodedPin();
                                    // A separator is chosen from the URL: "page" becomes
                                    // "page?pin=P" and "page?a=1" becomes "page?a=1&pin=P", where
                                    // P is the encoded pin.
                                    urls[0] += (urls[0].contains("?") ? "&" : "?") + "pin=" + encodePin;
                                    // When the config flag is "true" and the user's auth is
                                    // pending, only a toast is shown and the page is not opened.
                                    if ("true".equals(niurenFlag) && UserInfoManager.getInstance().isAuthPending()) {
                                        ToastUtils2.showToast(context, "您是牛人不能参加此活动");
                                    } else {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("wapTitle", guessWapTitle);
                                        map.put("wapUrl", urls[0]);
                                        map.put("isShare", true);
                                        map.put("shareTitle", "寻找股市最准预言帝");
                                        map.put("shareContent", "我投注预测明日股市大盘，快一起猜涨跌吧，寻找最准预言帝，超多大奖等你来！");
                                        // The share link is the raw config URL without the pin;
                                        // only wapUrl carries the current user's pin.
                                        map.put("shareUrl", guessWebUrl);
                                        StockWapActivity.openWapPage(context, 0, map);
                                    }
                                }

                                // A failed login does nothing and shows no message.
                                @Override
                                public void onLoginFail(String errMsg) {

                                }
                            });
                        }
                    }
                });
            } else {
                // This reuses the topicAdapter that the holder constructor created in the same
                // pageType/index branch and hands it the latest topicList. With no topics, the
                // title row, the strip and the banner are all hidden.
                if (topicList != null && topicList.size() > 0) {
                    holder.topicAdapter.refresh(topicList);
                } else {
                    holder.topicTitleLayout.setVisibility(View.GONE);
                    holder.topicRecyclerView.setVisibility(View.GONE);
                    holder.guessImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 评论条目
     *
     * @param holder
     * @param position
     */
    private void bindExpertTopic(ExpertTopicHolder holder, int position) {
        final DiscussionBean discussionBean = getList().get(position);
        //头像
        ImageHelper.displayImageWithOptions(discussionBean.yunSmaImageUrl, holder.avatarView, ImageHelper.defaultHeadOptions);
        holder.nameView.setText(discussionBean.nicknameShow);
        // The time text depends on currentTime, so posts bound before setCurrentTime is called are
        // formatted against 0.
        holder.timeView.setText(NumberUtils.formatTime(currentTime, discussionBean.createTime));
        holder.contentView.setText(discussionBean.topicContent);
        // 点评
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    // Opens a reply to the post itself, passing the author's pin and nickname;
                    // nothing happens while no replyListener is set.
                    replyListener.onSubmit(discussionBean, discussionBean.pin,
                            discussionBean.nicknameShow, null, true);
                }
            }
        });
        //回复列表
        DiscussionReplyClickAdapter adapter = new DiscussionReplyClickAdapter(context, discussionBean);
        // A new reply adapter is built on every bind with the listener current at that moment, so
        // a later setReplyListener reaches only posts bound afterwards.
        adapter.setReplyClickListener(replyListener);
        holder.replyList.setAdapter(adapter);
        if (discussionBean.discussionVoList != null) {
            adapter.appendData(discussionBean.discussionVoList);
        }
        // The divider shows only when at least one inline reply exists.
        if (discussionBean.discussionVoList != null && discussionBean.discussionVoList.size() != 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        //查看全部评论
        int replysCount = NumberUtils.parseInt(discussionBean.replys);
        // The "view all" link shows only when there are more than 2 replies in total and more than
        // are shown inline. For example, replys "5" with 2 inline shows it; "4" with 4 inline
        // hides it; "2" always hides it.
        if (replysCount > 2 && (discussionBean.discussionVoList == null || replysCount > discussionBean.discussionVoList.size())) {
            holder.replyAllView.setVisibility(View.VISIBLE);
            holder.replyAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs a topicId. The whole post is serialized to JSON and passed
                    // as the router params, with extra "true".
                    if (!TextUtils.isEmpty(discussionBean.topicId)) {
                        String str = JSONObject.toJSONString(discussionBean);
                        String params = RouterBuilder.getInstance().newBuilder().setType("goplxq").setParams(str).setExtra("true").build();
                        Router.getInstance().build(RouterPaths.getPath("goplxq"))
                                .withParam("key_skip_param", params).navigate();
                    }
                }
            });
        } else {
            holder.replyAllView.setVisibility(View.GONE);
        }

        // Holders are reused, so both branches set the tag visibility and name color explicitly;
        // otherwise a highlighted row could pass its red name to an unrelated post.
        if (pin.equals(discussionBean.pin)) {
            holder.vipTagView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.expert_name_red_color));
        } else {
            holder.vipTagView.setVisibility(View.GONE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.common_color_black));
        }

    }

    public void setReplyListener(DiscussionCallback listener) {
        this.replyListener = listener;
    }

    /**
     * Changes only what hasHeader returns; it does not notify the adapter.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the views of one post row so bindExpertTopic does no lookups.
     */
    class ExpertTopicHolder extends RecyclerView.ViewHolder {

        private View rootView;
        //头像
        private CircleImageView avatarView;
        //名字
        private TextView nameView;
        //vip
        private ImageView vipTagView;
        //评论时间
        private TextView timeView;
        //内容
        private TextView contentView;
        //点评
        private ImageView commentIcon;
        /**
         * Holds the inline replies, filled by DiscussionReplyClickAdapter.
         */
        private SimpleListView replyList;
        //查看全部回复
        private TextView replyAllView;
        //分割线
        private View dividerView;

        public ExpertTopicHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_expert_topic_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_expert_topic_user_name);
            vipTagView = (ImageView) itemView.findViewById(R.id.tv_expert_topic_user_tag);
            timeView = (TextView) itemView.findViewById(R.id.tv_expert_topic_created_at);
            contentView = (TextView) itemView.findViewById(R.id.tv_expert_topic_content);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_expert_topic_comment);
            replyList = (SimpleListView) itemView.findViewById(R.id.lv_expert_topic_item_list);
            replyAllView = (TextView) itemView.findViewById(R.id.tv_expert_disccussion_reply_all);
            dividerView = itemView.findViewById(R.id.v_expert_topic_line);
        }
    }

    class TopicHeaderHolder extends RecyclerView.ViewHolder {

        private LinearLayout titleLayout;
        private TextView titleTextView;
        private View headerDividerView;
        private CustomRecyclerView topicRecyclerView;
        private LinearLayout topicTitleLayout;
        private TopicListAdapter topicAdapter;
        private ImageView guessImage;

        public TopicHeaderHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_expert_topic_header_title_layout);
            titleTextView = (TextView) itemView.findViewById(R.id.ll_expert_topic_header_title);
            headerDividerView = itemView.findViewById(R.id.v_expert_topic_header_title_line);
            topicRecyclerView = (CustomRecyclerView) itemView.findViewById(R.id.rv_topic_list);
            topicTitleLayout = (LinearLayout) itemView.findViewById(R.id.ll_topic_title);
            guessImage = (ImageView) itemView.findViewById(R.id.guess_image);

            // This layout choice is made once per holder, so filters set after the header holder
            // exists do not change which parts are shown.
            if ("2".equals(pageType)) {
                if ("上证指数".equals(indexName) && "CN".equals(marketCode)) {
                    topicTitleLayout.setVisibility(View.GONE);
                    topicRecyclerView.setVisibility(View.GONE);
                    guessImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = guessImage.getLayoutParams();
                    int scrrrenWidth = DeviceInfo2.getInstance(context).getScreenWidth();
                    // Keeps a 750:280 aspect ratio at full screen width; for example, width 1080
                    // gives 1080*280/750 = 403 px after integer division.
                    layoutParams.height = (scrrrenWidth * 280 / 750);
                    guessImage.requestLayout();
                } else {
                    guessImage.setVisibility(View.GONE);
                    topicTitleLayout.setVisibility(View.VISIBLE);
                    topicRecyclerView.setVisibility(View.VISIBLE);
                    // Only this branch creates topicAdapter, as a horizontal LinearLayoutManager
                    // strip; bindHeader calls refresh on it only under the same conditions.
                    topicRecyclerView.setHasFixedSize(true);
                    topicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    topicAdapter = new TopicListAdapter();
                    topicRecyclerView.setAdapter(topicAdapter);
                }
            } else {
                topicTitleLayout.setVisibility(View.GONE);
                topicRecyclerView.setVisibility(View.GONE);
                guessImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only stores the values; the holder reads them when it is created and bindHeader reads them
     * on each bind, and nothing is notified here.
     */
    public void setFilter(String marketCode, String pageType, String indexName) {
        this.marketCode = marketCode;
        this.pageType = pageType;
        this.indexName = indexName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Storing the code also starts a topic request, and the code is reused later as the "stock"
     * statistics parameter.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
        //主题
        requestTopics(stockCode);
    }

    /**
     * 股票话题
     *
     * @param stockCode
     */
    private void requestTopics(String stockCode) {
        // The topic call is subscribed on the RxJava io scheduler and its result is delivered
        // through the ResponseCallback.
        RequestBuilder<StockService> builder = new RequestBuilder<>();
        builder.createService(context, StockService.class)
                .execute(new ResponseCallback<StockTopicBean>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(StockTopicBean bean) {
                        if (bean != null) {
                            // A null bean or empty data keeps the previous topicList.
                            if (bean.data != null && bean.data.size() > 0) {
                                topicList = bean.data;
                            }
                        }
                        // Rebinds position 0, where the header sits, even when nothing changed, so
                        // an empty response still runs bindHeader's hide branch.
                        notifyItemChanged(0);
                    }

                    @Override
                    public void onFailure(String resultCode, String resultMsg) {
                    }
                }, builder.getService()
                        .getStockTopics(stockCode, "1").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 股票话题列表
     */
    class TopicListAdapter extends AbstractRecyclerAdapter<StockTopicBean.DataBean> {

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and attachToRoot false keeps the item's layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.stock_topic_list_item, parent, false);
            return new TopicItemHolder(view);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof TopicItemHolder) {
                TopicItemHolder holder = (TopicItemHolder) viewHolder;
                StockTopicBean.DataBean itemBean = getList().get(position);
                if (itemBean != null) {
                    holder.titleView.setText(itemBean.title);
                    holder.tagView.setText(itemBean.topicTag);
                    // Both counts go through NumberUtils.formatNumber with the arguments 1 and
                    // "0", followed by a Chinese label.
                    holder.discussCountView.setText(NumberUtils.formatNumber(itemBean.partakeNum, 1, "0") + "讨论");
                    holder.readCountView.setText(NumberUtils.formatNumber(itemBean.pv, 1, "0") + "阅读");
                    // The row index and the bean are stored on the view so the holder's single
                    // click listener reads the bean that is bound now, not one captured earlier.
                    itemBean.position = position;
                    holder.itemView.setTag(itemBean);
                }
            }
        }
    }

    /**
     * Holds one topic row; its click listener is registered once and works for every bean later
     * bound to it.
     */
    class TopicItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView tagView;
        TextView discussCountView;
        TextView readCountView;

        TopicItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_topic_title);
            tagView = (TextView) view.findViewById(R.id.tv_topic_tag);
            discussCountView = (TextView) view.findViewById(R.id.tv_discuss_count);
            readCountView = (TextView) view.findViewById(R.id.tv_read_count);

            // 点击详情
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object = view.getTag();
                    // The tag is null until a non-null bean has been bound, so taps on such rows
                    // do nothing.
                    if (object != null) {
                        StockTopicBean.DataBean itemBean = (StockTopicBean.DataBean) object;
                        // Routes to the topic detail page using only the topic id as params.
                        String params = RouterBuilder.getInstance().newBuilder().setType("topic_detail").setParams(itemBean.id).build();
                        Router.getInstance().build(RouterPaths.getPath("topic_detail"))
                                .withParam("key_skip_param", params)
                                .navigate();
                        // Reports the tap with the row position stored at bind time, the topic id
                        // and the stockCode from setStockCode.
                        new StatisticsBuilder().setPosition("0", "0", "" + itemBean.position)
                                .setMatchId(itemBean.id)
                                .putParam("stock", stockCode)
                                .report(context, "jdgp_community_stockcomment_topic");
                    }
                }
            });
        }
    }
}
