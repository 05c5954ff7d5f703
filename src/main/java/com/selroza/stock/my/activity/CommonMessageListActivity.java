/*
 * Shows one category of message-center entries as a paged list and opens a target screen when an
 * entry is tapped. The launch intent supplies category, busiType and title, and initData copies
 * the first two into fields. Those fields drive the list request in loadData, the read-mark
 * request sent from onCreate, the row text in bindItemView and the routing in openMessage. Each
 * row's view type depends on which part of the item is filled: topicAt first, then remind or
 * plainMessage. Each new load cancels any unfinished earlier request, so only the latest page
 * request delivers data.
 */
package com.selroza.stock.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.router.IntentRouter;
import com.selroza.frame.base.EmptyViewHolder;
import com.selroza.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.personal.task.CategoryConfigTask;
import com.selroza.stock.personal.task.NewsCenterListTask;
import com.selroza.stock.personal.ui.activity.PersonalFeedDetailActivity;
import com.selroza.stock.plan.ui.activity.PlanDetailActivity;

/**
 * 消息中心通用列表
 */
public class CommonMessageListActivity extends AbstractListActivity<NewsCenterListBean.DataBean> {

    /**
     * category holds "" until initData reads it from the intent; every request and every branch in
     * bindItemView and openMessage compares against it.
     */
    private String category = "";
    private String title = "";
    /**
     * Sub-category sent with list requests; 0 when the intent has no busiType extra.
     */
    private int busiType;
    /**
     * Kept so that a later load or read mark can cancel a request that has not finished yet.
     */
    private NewsCenterListTask listTask;
    private CategoryConfigTask readMarkTask;

    /**
     * 启动通用消息列表
     */
    public static void start(Context context,String category,int busiType,String title, int requestCode){
        Intent intent = new Intent(context, CommonMessageListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("busiType", busiType);
        intent.putExtra("title", title);
        // When context is an Activity the screen opens for a result with requestCode; from any
        // other context requestCode is not used.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerColor(getResources().getColor(R.color.white));
        // Sends the read mark for whatever category holds at this point; the response is ignored.
        markMessagesRead();// 标为已读
    }

    @Override
    public String getTitleText() {
        // Also stores title, which getEmptyText reads; if getEmptyText runs before this, title is
        // still "" and the empty text is "". Title is not saved in onSaveInstanceState because it
        // is read again from the intent here.
        title = getIntent().getStringExtra("title");
        return title;
    }

    @Override
    public String getEmptyText() {
        String emptyText = "";
        // GPReplyMe puts the title alone after the prefix, while other categories add a message
        // suffix; an empty title gives empty text in both cases.
        if("GPReplyMe".equals(category)){
            if (!TextUtils.isEmpty(title)){
                emptyText = "暂无"+title;
            }
        }else{
            if (!TextUtils.isEmpty(title)){
                emptyText = "暂无"+title+"消息";
            }
        }
        return emptyText;
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            category = getIntent().getStringExtra("category");//消息分类
            busiType = getIntent().getIntExtra("busiType", 0);//子分类
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only category and busiType are saved; onRestoreInstanceState puts them back into the
        // fields.
        outState.putString("category", category);
        outState.putInt("busiType", busiType);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("category");
            busiType = savedInstanceState.getInt("busiType");
        }
    }

    @Override
    public int getCustomItemViewType(int position) {
        // topicAt is checked first, so an item with both topicAt and remind shows as a topic. The
        // values 4, 3 and 100 must match the cases in createItemViewHolder.
        NewsCenterListBean.DataBean bean = getList().get(position);

        if (bean.topicAt != null) {
            return 4;// 帖子
        } else if (bean.remind != null || bean.plainMessage != null) {
            return 3;// 消息
        } else {
            return 100;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            View messageView = LayoutInflater.from(this).inflate(R.layout.layout_at_and_reply_msg_item, parent, false);
            return new TopicViewHolder(messageView);
        } else if (viewType == 3) {
            View messageView = LayoutInflater.from(this).inflate(R.layout.layout_item_self_select_remind_msg, parent, false);
            return new MessageViewHolder(messageView);
        } else {
            // Items with none of the three parts get a bare View, and bindItemView binds nothing
            // to it because it is neither holder type.
            View messageView = new View(parent.getContext());
            return new EmptyViewHolder(messageView);
        }
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;

            final NewsCenterListBean.DataBean bean = (NewsCenterListBean.DataBean) getItemAtPosition2(position);

            // The same MessageViewHolder layout is filled three ways, chosen by category: stock
            // reminders, OptionalRemind messages, and plain messages for every other category.
            if ("GuPiaoTiXing".equals(category)) {
                if (bean.remind != null) {
                    // stockInfo takes the form name(viewCode), or stays empty when stockName is
                    // null; it is both the row title and the start of the content text.
                    String stockInfo = "";
                    if (bean.remind.stockName != null) {
                        stockInfo = bean.remind.stockName + "(" + bean.remind.viewCode + ")";
                    }
                    messageHolder.titleView.setText(stockInfo);
                    // Passes the current clock together with the message time to
                    // NumberUtils.formatTime.
                    messageHolder.timeView.setText(NumberUtils.formatTime(System.currentTimeMillis(), bean.remind.time));

                    String remindContent = "";

                    // The template depends on remindType and on whether the value has passed the
                    // threshold. For example, remindType 0 with current 10.5 and threshold 10
                    // picks high_tip1, and current 9.8 picks high_tip2. Any other remindType
                    // leaves strId at 0, and the content is then just stockInfo.
                    int remindType = bean.remind.remindType;
                    float current = bean.remind.current;
                    float thres = bean.remind.threshold;
                    float changeRange = bean.remind.changeRange;

                    int strId = 0;
                    if (remindType == 0) {// 高提醒
                        if (current > thres) {
                            strId = R.string.stock_price_remind_person_high_tip1;
                        } else {
                            strId = R.string.stock_price_remind_person_high_tip2;
                        }
                    } else if (remindType == 1) {// 低提醒
                        if (current < thres) {
                            strId = R.string.stock_price_remind_person_low_tip1;
                        } else {
                            strId = R.string.stock_price_remind_person_low_tip2;
                        }
                    } else if (remindType == 2) {// 波动率提醒
                        // For remindType 2 the sign of changeRange picks rise or fall: changeRange
                        // 4.1 with threshold 3 picks range_up_tip1, and 2.5 picks range_up_tip2.
                        if (changeRange > 0) {// 涨幅提醒
                            if (changeRange > thres) {
                                strId = R.string.stock_price_remind_person_range_up_tip1;
                            } else {
                                strId = R.string.stock_price_remind_person_range_up_tip2;
                            }
                        } else {
                            // 跌幅按负阈值比较，后续展示也使用负值
                            thres = -thres;
                            // Example: changeRange -3.2 with threshold 3 makes thres -3, and -3.2
                            // < -3 picks range_down_tip1. A changeRange of exactly 0 also takes
                            // this branch.
                            if (changeRange < thres) {
                                strId = R.string.stock_price_remind_person_range_down_tip1;
                            } else {
                                strId = R.string.stock_price_remind_person_range_down_tip2;
                            }
                        }
                    }

                    // 提醒内容拼接，当前价格、提醒价、波动率
                    if (strId > 0) {
                        //1.当前价格
                        String currentPrice = "";
                        // 2.提醒价
                        String remindPrice = "";

                        // For remindType 2 the second template argument is always the formatted
                        // changeRange; the branches below change remindPrice only for the other
                        // types.
                        if (remindType == 2) {
                            remindPrice = NumberUtils.formatRange(changeRange);
                        }

                        // Decimal places depend on appStockType. When it is empty, CN items with
                        // etf or b equal to 1 use three places and all others use two. Codes 0, 3,
                        // 4, 5 and 7 use two places and codes 1, 2 and 6 use three. Any other code
                        // leaves currentPrice empty, and remindPrice empty too for types 0 and 1.
                        if (StringUtils2.isEmpty(bean.remind.appStockType)) {
                            if ("CN".equals(bean.remind.market) && (bean.remind.etf == 1 || bean.remind.b == 1)) {
                                currentPrice = NumberUtils.formatDecimal(current, 3, "0.000");
                                if (remindType == 2) {
                                    remindPrice = NumberUtils.formatRange(changeRange);
                                } else {
                                    remindPrice = NumberUtils.formatNumber(thres, "0.000");
                                }
                            } else {
                                currentPrice = NumberUtils.formatDecimal(current, 2, "0.00");
                                if (remindType == 2) {
                                    remindPrice = NumberUtils.formatRange(changeRange);
                                } else {
                                    remindPrice = NumberUtils.formatNumber(thres, "0.00");
                                }
                            }
                        } else if ("0".equals(bean.remind.appStockType) || "3".equals(bean.remind.appStockType)
                                || "4".equals(bean.remind.appStockType) || "5".equals(bean.remind.appStockType) ||
                                "7".equals(bean.remind.appStockType)) {
                            currentPrice = NumberUtils.formatDecimal(current, 2, "0.00");
                            if (remindType != 2) {
                                remindPrice = NumberUtils.formatNumber(thres, "0.00");
                            }
                        } else if ("1".equals(bean.remind.appStockType) || "2".equals(bean.remind.appStockType)
                                || "6".equals(bean.remind.appStockType)) {
                            currentPrice = NumberUtils.formatDecimal(current, 3, "0.000");
                            if (remindType != 2) {
                                remindPrice = NumberUtils.formatNumber(thres, "0.000");
                            }
                        }

                        // Range templates take three arguments (current price, changeRange, and
                        // thres formatted as a range, negative for falls); high and low templates
                        // take two.
                        if (remindType == 2) {
                            remindContent = getString(strId, currentPrice, remindPrice, NumberUtils.formatRange(thres));
                        } else {
                            remindContent = getString(strId, currentPrice, remindPrice);
                        }
                    }
                    // The content text repeats stockInfo in front of the filled template.
                    messageHolder.contentView.setText(stockInfo + remindContent);

                    // Tapping the row sends this item to openMessage, which routes it by category.
                    messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMessage(bean);
                        }
                    });
                }
            } else if ("OptionalRemind".equals(category)) {
                if (bean.plainMessage != null) {
                    // busiId is appended in parentheses: title "Note" and busiId "42" give
                    // "Note(42)". A null title becomes "" first, so a lone busiId gives "(42)".
                    String title = bean.plainMessage.title;
                    if (title == null) {
                        title = "";
                    }
                    if (bean.plainMessage.busiId != null) {
                        title += "(" + bean.plainMessage.busiId + ")";
                    }
                    messageHolder.titleView.setText(title);
                    messageHolder.timeView.setText(NumberUtils.formatTime(System.currentTimeMillis(), bean.plainMessage.time));
                    messageHolder.contentView.setText(bean.plainMessage.summary);
                    messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMessage(bean);
                        }
                    });
                }
            } else {
                if (bean.plainMessage != null) {
                    // Other categories replace a null title or summary with an empty string before
                    // display.
                    String title = bean.plainMessage.title;
                    if (title == null) {
                        title = "";
                    }
                    messageHolder.titleView.setText(title);
                    messageHolder.timeView.setText(NumberUtils.formatTime(System.currentTimeMillis(), bean.plainMessage.time));
                    String content = bean.plainMessage.summary;
                    if (content == null) {
                        content = "";
                    }
                    messageHolder.contentView.setText(content);
                    messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMessage(bean);
                        }
                    });
                }
            }
        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicHolder = (TopicViewHolder) holder;

            // Topic rows read topicAt straight from the list; getCustomItemViewType returns 4 only
            // when it is non-null.
            final NewsCenterListBean.TopicAt topic = getList().get(position).topicAt;

            ImageLoader.displayImage(topic.fromImg, topicHolder.headImage, ImageLoader.AVATAR_OPTIONS);
            // The expert badge shows only when formIsExpert is true; otherwise it is removed from
            // layout with GONE.
            topicHolder.expertImage.setVisibility(topic.formIsExpert ? View.VISIBLE : View.GONE);
            topicHolder.titleView.setText(topic.title);
            // topic.time is parsed with NumberUtils.parseTime before formatting, while remind and
            // plain message times are passed in as they are.
            topicHolder.timeView.setText(NumberUtils.formatTime(System.currentTimeMillis(), NumberUtils.parseTime(topic.time)));
            topicHolder.contentView.setText(topic.summary);
            topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the VIP room named by the topic's packageId and vipRoomId.
                    AttentionService.getInstance().openVipRoom(CommonMessageListActivity.this, topic.packageId, topic.vipRoomId);
                }
            });
        }
    }

    /**
     * 打开消息
     */
    private void openMessage(NewsCenterListBean.DataBean info) {
        // A null item opens nothing.
        if (info == null) {
            return;
        }
        // In this category only US and CN markets launch a detail page.
        if ("GuPiaoTiXing".equals(category)) {
            if (info.remind != null) {
                // 跳转个股详情页
                if ("US".equals(info.remind.market)) {// 美股
                    // The launcher's type code comes from the flags in order: etf 1 gives "2",
                    // otherwise figure 0 gives "0" and figure 1 gives "4"; any other figure opens
                    // nothing.
                    if (info.remind.etf == 1) {// ETF
                        StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "2", info.remind.stockCode);
                    } else if (info.remind.figure == 0) {
                        StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "0", info.remind.stockCode);
                    } else if (info.remind.figure == 1) {
                        StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "4", info.remind.stockCode);
                    }
                } else if ("HK".equals(info.remind.market)) {// 港股

                } else if ("CN".equals(info.remind.market)) {// A股
                    // With no appStockType the CN order is etf, then b giving "1", then figure as
                    // for US.
                    if (StringUtils.isEmpty(info.remind.appStockType)) {
                        if (info.remind.etf == 1) {// ETF
                            StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "2", info.remind.stockCode);
                        } else if (info.remind.b == 1) {// B股
                            StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "1", info.remind.stockCode);
                        } else if (info.remind.figure == 0) {
                            StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "0", info.remind.stockCode);
                        } else if (info.remind.figure == 1) {
                            StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, "4", info.remind.stockCode);
                        }
                    } else if ("7".equals(info.remind.appStockType)) {// 基金
                        // The series flag is 1 when serie is empty or "sam", else 2, and the
                        // market is passed explicitly as CN.
                        int isDefaultSerie = 0;
                        if (StringUtils.isEmpty(info.remind.serie) || "sam".equals(info.remind.serie)) {
                            isDefaultSerie = 1;
                        } else {
                            isDefaultSerie = 2;
                        }
                        StockDetailLauncher.getInstance().launchWithMarket(this, 0, "CN", "7", info.remind.stockCode, isDefaultSerie);
                    } else {
                        // Any other appStockType is passed to the launcher unchanged as the type
                        // code.
                        StockDetailLauncher.getInstance().launch(CommonMessageListActivity.this, 0, info.remind.appStockType, info.remind.stockCode);
                    }
                }
            }
        } else if ("OptionalRemind".equals(category)) {
            if (info.plainMessage == null) {
                return;
            }
            String action = null;
            String title = null;
            String params = null;
            // Here the sub-type comes from the item's own busiType, not from plainMessage. Values
            // other than 2901 and 2902 leave action null, so nothing opens.
            if (2901 == info.busiType) {
                action = "godzjydetail";
            } else if (2902 == info.busiType) {
                action = "gorzrqdetail";
            }
            title = info.plainMessage.title;
            params = info.plainMessage.busiId;
            if (!StringUtils2.isEmpty(action)) {
                // createIntent may return null; that case is skipped and nothing starts.
                Intent intent = IntentRouter.createIntent(this, action, params, title);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        } else {
            String action = null;
            String params = null;
            String title = null;

            if ("GPDYNAMIC".equals(category)) {
                // In GPDYNAMIC, 3505 opens the feed detail directly, 3503 and 3506 do nothing, and
                // 3502 and 3504 route action w with the message url and title. 3501 passes busiId,
                // and 3507 sends no params or title.
                int busiType = info.plainMessage.busiType;
                if (busiType == 3505) {// 动态详情
                    PersonalFeedDetailActivity.start(this, 0, info.plainMessage.busiId);
                    return;
                } else if (busiType == 3501) {
                    action = "znxgonechange";
                    params = info.plainMessage.busiId;
                } else if (busiType == 3502) {
                    action = "w";
                    params = info.plainMessage.url;
                    title = info.plainMessage.title;
                } else if (busiType == 3503) {
                    return;
                } else if (busiType == 3504) {
                    action = "w";
                    params = info.plainMessage.url;
                    title = info.plainMessage.title;
                } else if (busiType == 3506) {
                    return;
                } else if (busiType == 3507) {
                    action = "agdl";
                }
            } else if ("GPNiuRenPlan".equals(category)) {
                String profitPlanId = info.plainMessage.pkgId;
                String targetId = info.plainMessage.targetId;
                // Plan detail opens only when both pkgId and targetId are non-empty. The method
                // returns either way, so the router below is never reached for this category.
                if (!TextUtils.isEmpty(profitPlanId) && !TextUtils.isEmpty(targetId)) {
                    PlanDetailActivity.start(this, profitPlanId, targetId);
                }
                return;
            } else if ("GPPolicyTools".equals(category)) {

            } else if ("GPVipRoom".equals(category)) {
                // pkgId and targetId serve as the package id and room id.
                String packageId = info.plainMessage.pkgId;
                String circleId = info.plainMessage.targetId;
                AttentionService.getInstance().openVipRoom(this, packageId, circleId);
                return;
            }
            // Categories that set no action, such as GPPolicyTools, reach this point with action
            // null and open nothing.
            if (!StringUtils2.isEmpty(action)) {
                Intent intent = IntentRouter.createIntent(this, action, params, title);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean hasLoadMore() {
        // Load more is offered for every category; each page is chosen by the getPageSize and
        // getPageNum values passed in loadData.
        return true;
    }

    @Override
    public void loadData(final boolean refresh, boolean loadMore) {
        super.loadData(refresh, loadMore);
        // Cancels an unfinished earlier request so its result cannot arrive after this one.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask(true);
        }
        // The request carries category, busiType and the page size and number from the base class.
        listTask = new NewsCenterListTask(this, loadMore, category, busiType, getPageSize(), getPageNum()) {

            @Override
            public void onExecSuccess(NewsCenterListBean bean) {
                // refresh is passed through to setListData together with the page's items.
                setListData(bean.data, refresh);
            }

            @Override
            public void onExecFault(String code, String msg) {
                super.onExecFault(code, msg);
            }
        };
        // Registers the activity as the task's listener.
        listTask.setTaskListener(this);
        listTask.exec();
    }

    private void markMessagesRead() {
        // Same cancel-then-replace pattern as loadData, so at most one read-mark request is
        // pending.
        if (readMarkTask != null && readMarkTask.getStatus() != AsyncTask.Status.FINISHED) {
            readMarkTask.cancelTask(true);
        }
        // The request is built from category only; busiType is not sent.
        readMarkTask = new CategoryConfigTask(this, category) {
            @Override
            public void onExecSuccess(BaseBean bean) {
            }
        };
        readMarkTask.exec();
    }


    /**
     * Holder for both remind and plain message rows; its three text views come from
     * layout_item_self_select_remind_msg.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;

        MessageViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            contentView = (TextView) view.findViewById(R.id.content_tv);
        }
    }

    /**
     * Holder for topic rows built from layout_at_and_reply_msg_item; bindItemView shows or hides
     * expertImage for each item.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public ImageView expertImage;
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;

        TopicViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_iv);
            expertImage = (ImageView) view.findViewById(R.id.expert_iv);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            contentView = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
