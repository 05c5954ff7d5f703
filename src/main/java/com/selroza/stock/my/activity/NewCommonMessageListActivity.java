/*
 * Shows one category of notification-centre messages as a paged list, marks that category as read,
 * and sends each tapped item to its target screen. The launcher passes category, busiType and
 * title as extras. initParams reads category and busiType, and onSaveInstanceState and
 * onRestoreInstanceState keep them across recreation; title is set when the base class asks for
 * the title text. loadData runs a NewsCenterListTask for the current page and hands the rows to
 * the base list. Each row is bound either from its remind part (price alerts) or its plainMessage
 * part, and handleClick picks a route from the category and the row's busiType.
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
import android.widget.TextView;

import com.selroza.core.router.IntentRouter;
import com.jd.jr.stock.core.jump.PlanJumpHelper;
import com.jd.jr.stock.frame.base.BlankViewHolder;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.statistics.StatisticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringCheckUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.personal.task.MessageStatusTask;
import com.selroza.stock.personal.task.NewsCenterListTask;

/**
 * List screen whose rows are NewsCenterListBean.DataBean. Most behaviour depends on the category
 * string, which selects both the row-binding branch and the click routing.
 */
public class NewCommonMessageListActivity extends AbstractListActivity<NewsCenterListBean.DataBean> {

    /**
     * Kept so that a repeated markMessagesRead call can cancel a request that is still running.
     */
    private MessageStatusTask statusTask;
    /**
     * Kept so that a new page request cancels the previous one if it has not finished.
     */
    private NewsCenterListTask listTask;
    /**
     * Message category from the intent, such as "StockWarn", "SubscribeMsg", "PayService",
     * "SystemNotice" or "GPReplyMe". It is sent to both tasks and drives binding and click
     * handling.
     */
    private String category = "";
    /**
     * Filled by getTitleText; getEmptyText and the click statistics read it later.
     */
    private String title = "";
    /**
     * Business type sent with the list request; it defaults to 0 when the extra is absent.
     */
    private int busiType;

    /**
     * Builds the intent from the given extras. The requestCode only has an effect when the context
     * is an Activity.
     */
    public static void start(Context context, String category, int busiType, String title, int requestCode) {
        Intent intent = new Intent(context, NewCommonMessageListActivity.class);
        intent.putExtra("category", category);//区分不同类型的key
        intent.putExtra("busiType", busiType);//区分不同类型的key
        intent.putExtra("title", title);
        // Only an Activity can start another activity for a result, so any other context falls
        // back to a plain start and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the category as read once the base onCreate has finished. The task is
        // fire-and-forget and its reply is not used.
        markMessagesRead();
    }

    @Override
    protected String getTitleText() {
        // Also caches the title in the field, because getEmptyText and handleClick use it later.
        title = getIntent().getStringExtra("title");
        return title;
    }

    @Override
    protected String getEmptyText() {
       // For example, title "X" gives "暂无X" for GPReplyMe and "暂无X消息" for every other category. A
       // null or empty title gives an empty text.
       if ("GPReplyMe".equals(category)){
            return TextUtils.isEmpty(title)?"":"暂无"+title;
        }else {
            return TextUtils.isEmpty(title)?"":"暂无"+title+"消息";
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        //这里写解析代码
        if (getIntent() != null) {
            // A missing category extra leaves category null, and every equals check below then
            // fails.
            category = getIntent().getStringExtra("category");
            busiType = getIntent().getIntExtra("busiType", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the list parameters so that a recreated screen queries the same category.
        outState.putString("category", category);//区分不同类型的key
        outState.putInt("busiType", busiType);//区分不同类型的key
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Overwrites the values that initParams read from the intent with the saved ones.
            category = savedInstanceState.getString("category");
            busiType = savedInstanceState.getInt("busiType");
        }
    }

    @Override
    public int getCustomItemViewType(int position) {
        NewsCenterListBean.DataBean dataBean = getList().get(position);
        // Rows with neither a remind nor a plainMessage get type 100 and an empty placeholder
        // view. Every other row gets type 3 and the message layout.
        return (dataBean.remind == null && dataBean.plainMessage == null) ? 100 : 3;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 inflates a real row. Any other type, in practice 100, falls through to a
        // zero-content BlankViewHolder.
        if (viewType == 3) {
            return new MessageViewHolder(LayoutInflater.from(this).inflate(R.layout.layout_item_new_self_select_remind_msg, parent, false));
        }
        // An empty View keeps the adapter position valid without showing anything.
        return new BlankViewHolder(new View(parent.getContext()));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder vHolder = (MessageViewHolder) holder;
            final NewsCenterListBean.DataBean item = getItem(position);
            // Price-alert rows (busiType 3401 under StockWarn) are bound from remind. Every other
            // row is bound from plainMessage.
            if ("StockWarn".equals(category) && item.busiType == 3401) {
                if (item.remind != null) {
                    String stockName = "";
                    if (item.remind.stockName != null) {
                        // The stock name prefixes the content as "name(viewCode)". It stays empty
                        // when the name is null.
                        stockName = item.remind.stockName + "(" + item.remind.viewCode + ")";
                    }
                    vHolder.titleView.setText(item.busiTypeName);
                    // Shows the alert time relative to now.
                    vHolder.timeView.setText(FormatUtils.formatRelativeTime(System.currentTimeMillis(), item.remind.time));

                    int remindType = item.remind.remindType;
                    float current = item.remind.current;
                    float threshold = item.remind.threshold;
                    float changeRange = item.remind.changeRange;
                    //type : 0:价格上穿;  1:价格下穿; 2:涨跌幅度
                    int tipStrId = 0;
                    // Picks the message template. In each case tip1 means the value has passed the
                    // threshold and tip2 means it has not.
                    if (remindType == 0) {
                        if (current > threshold) {
                            tipStrId = R.string.stock_price_remind_person_high_tip1;
                        } else {
                            tipStrId = R.string.stock_price_remind_person_high_tip2;
                        }
                    } else if (remindType == 1) {
                        if (current < threshold) {
                            tipStrId = R.string.stock_price_remind_person_low_tip1;
                        } else {
                            tipStrId = R.string.stock_price_remind_person_low_tip2;
                        }
                    } else if (remindType == 2) {
                        // A positive change is compared with the threshold as a rise. Zero or a
                        // negative change is treated as a fall.
                        if (changeRange > 0) {
                            if (changeRange > threshold) {
                                tipStrId = R.string.stock_price_remind_person_range_up_tip1;
                            } else {
                                tipStrId = R.string.stock_price_remind_person_range_up_tip2;
                            }
                        } else {
                            // 跌幅提醒时阈值取负，后面的文案也使用负值
                            threshold = -threshold;
                            // After the sign flip the comparison works on negatives. For example,
                            // changeRange -5.2 with threshold 3 becomes -5.2 < -3, which selects
                            // down_tip1. The template then receives -3.
                            if (changeRange < threshold) {
                                tipStrId = R.string.stock_price_remind_person_range_down_tip1;
                            } else {
                                tipStrId = R.string.stock_price_remind_person_range_down_tip2;
                            }
                        }
                    }
                    String formatChar = "";
                    // tipStrId stays 0 for any remindType other than 0, 1 or 2. The content is
                    // then only the stock name followed by "。".
                    if (tipStrId > 0) {
                        String currentStr = "";
                        String thresholdStr = "";
                        String changeStr = "";
                        if (remindType == 2) {
                            changeStr = FormatUtils.formatPercent(changeRange, 2, true);
                        }
                        // Without appStockType, the precision comes from market and flags: CN rows
                        // with the etf or b flag set use 3 decimals, and all others use 2.
                        if (StringCheckUtils.isEmpty(item.remind.appStockType)) {
                            // These flags select 3-decimal prices for CN rows.
                            if ("CN".equals(item.remind.market) && (item.remind.etf == 1 || item.remind.b == 1)) {
                                //沪深-3位小数
                                currentStr = FormatUtils.formatDecimal(current, 3, "0.000");
                                if (remindType == 2) {
                                    thresholdStr = FormatUtils.formatPercent(changeRange, 2, true);
                                } else {
                                    thresholdStr = FormatUtils.formatByPattern(threshold, "0.000");
                                }

                            } else {
                                currentStr = FormatUtils.formatDecimal(current, 2, "0.00");
                                if (remindType == 2) {
                                    //涨跌幅
                                    thresholdStr = FormatUtils.formatPercent(changeRange, 2, true);
                                } else {
                                    thresholdStr = FormatUtils.formatByPattern(threshold, "0.00");
                                }

                            }

                        } else {
                            // With appStockType set, codes 0, 3, 4, 5 and 7 use 2 decimals and
                            // codes 1, 2 and 6 use 3. Any other code leaves currentStr empty.
                            if ("0".equals(item.remind.appStockType)
                                    || "3".equals(item.remind.appStockType)
                                    || "4".equals(item.remind.appStockType)
                                    || "5".equals(item.remind.appStockType)
                                    || "7".equals(item.remind.appStockType)
                                    ) {
                                //2位小数
                                currentStr = FormatUtils.formatDecimal(current, 2, "0.00");
                                // Change-range alerts skip the threshold text here, because their
                                // template takes the change and the signed threshold as
                                // percentages.
                                if (remindType != 2) {
                                    thresholdStr = FormatUtils.formatByPattern(threshold, "0.00");
                                }
                            } else if ("1".equals(item.remind.appStockType)
                                    || "2".equals(item.remind.appStockType)
                                    || "6".equals(item.remind.appStockType)
                                    ) {
                                // 3-decimal formatting for stock type codes 1, 2 and 6.
                                currentStr = FormatUtils.formatDecimal(current, 3, "0.000");
                                if (remindType != 2) {
                                    thresholdStr = FormatUtils.formatByPattern(threshold, "0.000");
                                }
                            }
                        }
                        // Threshold alerts fill two placeholders (current and threshold).
                        // Change-range alerts fill three (current, change percent, signed
                        // threshold percent).
                        if (remindType != 2) {
                            formatChar = getString(tipStrId, currentStr, thresholdStr);
                        } else {
                            // threshold is already negated here for falls, so the percentage shown
                            // carries the minus sign.
                            formatChar = getString(tipStrId, currentStr, changeStr, FormatUtils.formatPercent(threshold, 2, true));
                        }
                    }
                    // Always ends with "。", even when both parts are empty.
                    vHolder.contentView.setText(stockName + formatChar + "。");
                    // The listener captures the final item, so each tap routes the row it was
                    // bound with.
                    vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(item);
                        }
                    });
                }

            } else {
                // The row is left unbound when plainMessage is null.
                if (item.plainMessage != null) {
                    String promptText = "";
                    if (item.plainMessage.title != null) {
                        promptText = item.plainMessage.title;
                    }
                    vHolder.titleView.setText(item.busiTypeName);
                    vHolder.timeView.setText(FormatUtils.formatRelativeTime(System.currentTimeMillis(), item.plainMessage.time));
                    // A null summary is shown as empty text.
                    vHolder.contentView.setText(item.plainMessage.summary == null ? "" : item.plainMessage.summary);
                    vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(item);
                        }
                    });

                }
            }
        }
    }

    /**
     * Routes a tapped row by category and then by busiType. Most branches first report a click
     * statistic and then navigate through the Router. Only SystemNotice web messages (3502 and
     * 4302) leave a pageType for the IntentRouter step at the end.
     */
    private void handleClick(NewsCenterListBean.DataBean item) {
        Intent intent;
        if (item == null) {
            return;
        }
        String actionUrl = null;
        String pageTitle = null;
        String pageType = null;
        int msgType = item.busiType;

        String busiId;
        String busiCode;
        // Price alerts: 3501 opens an owned smart-selection change page after login, and 3401
        // opens the stock page.
        if ("StockWarn".equals(category)) {
            if (msgType == 3501) {
                if (item.plainMessage != null) {

                    new StatisticsUtils().setTitles(title,item.plainMessage.title).setBusinessId(item.plainMessage.busiId).
                     reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");

                    // Navigation runs only from the success callback, so a user who is not logged
                    // in is routed only after logging in.
                    LoginHelper.doAfterLogin(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            String params = RouterBuilder.getInstance().newBuilder().setType("znxgonechange").setId(item.plainMessage.busiId).
                                    setTitle(getString(R.string.smart_select_title_owner)).build();
                            Router.getInstance().route(RouterPaths.getPath("znxgonechange")).putExtra("key_skip_param", params).navigate();
                        }

                        // A failed login leaves the user on this list.
                        @Override
                        public void onLoginFail(String message) {

                        }
                    });

                }
            } else if (msgType == 3401) {
                // Price-alert rows with no remind data do nothing.
                if (item.remind == null) {
                    return;
                }

                new StatisticsUtils().setTitles(title,item.remind.stockName).putParam("skuid",item.remind.stockCode)
                        .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                busiId = item.remind.stockCode;
                busiCode = item.remind.appStockType;

                // Opens the stock detail route ("gos"), with the stock code as id and appStockType
                // as the stock type.
                String params = RouterBuilder.getInstance().newBuilder().setType("gos").setId(busiId).setStockType(busiCode).build();
                Router.getInstance().route(RouterPaths.getPath("gos")).putExtra("key_skip_param", params).navigate();

            }

        } else if ("SubscribeMsg".equals(category)) {
            // busiType 130101 is not tappable in this category.
            if (item.plainMessage == null || msgType == 130101) {
                return;
            }


            // 3601 opens plan detail by package and target id. 3701 goes through PlanJumpHelper.
            // Any other type does nothing.
            if (msgType == 3601) {
                new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                        .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                busiId = item.plainMessage.pkgId;
                busiCode = item.plainMessage.targetId;
                // Both ids are needed for the plan detail route. If either is empty, the tap does
                // nothing beyond the statistic.
                if (!TextUtils.isEmpty(busiId) && !TextUtils.isEmpty(busiCode)) {
                    String params = RouterBuilder.getInstance().newBuilder().setType("plan_detail").setId(busiCode).setPackageId(busiId).build();
                    Router.getInstance().route(RouterPaths.getPath("plan_detail")).putExtra("key_skip_param", params).navigate();
                }
            } else if (msgType == 3701) {
                new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                        .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                busiId = item.plainMessage.pkgId;
                busiCode = item.plainMessage.targetId;
                PlanJumpHelper.getInstance().jumpToPlan(this, busiId, busiCode);
            }

        } else if ("PayService".equals(category)) {
            if (item.plainMessage == null) {
                return;
            }
            // Types 3603, 3605, 3606 and 3609 go to plan detail in the else branch. The rest are
            // decided inside.
            if (msgType != 3603 && msgType != 3605 && msgType != 3606 && msgType != 3609) {
                // 3602 rows are deliberately not navigable.
                if (msgType == 3602) {
                    // 3602 不跳转
                } else if (msgType == 3704 || msgType == 3708) {
                    new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                            .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                    busiId = item.plainMessage.pkgId;
                    busiCode = item.plainMessage.targetId;
                    PlanJumpHelper.getInstance().jumpToPlan(this, busiId, busiCode);
                } else if (msgType == 3703) {
                    new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                            .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                    busiId = item.plainMessage.pkgId;
                    busiCode = item.plainMessage.targetId;
                    PlanJumpHelper.getInstance().jumpToPlan(this, busiId, busiCode);
                }
            } else {
                // Plan detail route, taken only when both package id and target id are present.
                new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                        .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
                busiId = item.plainMessage.pkgId;
                busiCode = item.plainMessage.targetId;
                if (!TextUtils.isEmpty(busiId) && !TextUtils.isEmpty(busiCode)) {
                    String params = RouterBuilder.getInstance().newBuilder().setType("plan_detail").setId(busiCode).setPackageId(busiId).build();
                    Router.getInstance().route(RouterPaths.getPath("plan_detail")).putExtra("key_skip_param", params).navigate();
                }
            }

        } else if ("SystemNotice".equals(category)) {
            if (item.plainMessage == null) {
                return;
            }
            // This category reports the click before branching, so a statistic is sent even for
            // types that do not navigate.
            new StatisticsUtils().setTitles(title,item.plainMessage.title).putParam("skuid",item.plainMessage.targetId)
                    .reportClick(this,"jdgp_mine_notificationcenter_topcategory_notificationclick");
            // 4301 opens plan detail, 3502 and 4302 open the message URL as a web page, 2501 opens
            // a coupon's detail, and 2503 opens the coupon plan page.
            if (msgType == 4301) {
                busiId = item.plainMessage.pkgId;
                busiCode = item.plainMessage.targetId;
                if (!TextUtils.isEmpty(busiId) && !TextUtils.isEmpty(busiCode)) {
                    String params = RouterBuilder.getInstance().newBuilder().setType("plan_detail").setId(busiCode).setPackageId(busiId).build();
                    Router.getInstance().route(RouterPaths.getPath("plan_detail")).putExtra("key_skip_param", params).navigate();
                }
            } else if (msgType == 3502) {
                // These three assignments are used by the IntentRouter step after the branches.
                actionUrl = item.plainMessage.url;
                pageTitle = item.plainMessage.title;
                pageType = "w";
            } else if (msgType == 4302) {
                actionUrl = item.plainMessage.url;
                pageTitle = item.plainMessage.title;
                pageType = "w";
            } else if (msgType == 2501) {
                // The coupon detail route takes the message url as its id.
                String params = RouterBuilder.getInstance().newBuilder().setType("coupon_detail").setId(item.plainMessage.url).setTitle("优惠券详情").build();
                Router.getInstance().route(RouterPaths.getPath("coupon_detail")).putExtra("key_skip_param", params).navigate();
            } else if (msgType == 2503) {
                // Uses the coupon_detail path with type "coupon_plan" and a fixed id "0".
                String params = RouterBuilder.getInstance().newBuilder().setType("coupon_plan").setId("0").build();
                Router.getInstance().route(RouterPaths.getPath("coupon_detail")).putExtra("key_skip_param", params).navigate();
            }
        }

        // Reached by every category. Only branches that set pageType start an activity, and a null
        // intent from IntentRouter is ignored.
        if (!StringCheckUtils.isEmpty(pageType)) {
            intent = IntentRouter.createIntent(this, pageType, actionUrl, pageTitle);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected boolean hasLoadMore() {
        // Always reports more pages, so the base list keeps requesting until a page comes back
        // empty.
        return true;
    }

    @Override
    protected void loadData(final boolean refresh, boolean loadingDialog) {
        super.loadData(refresh, loadingDialog);
        // Cancels any still-running request before the new one, so an older page cannot arrive
        // after the newer one.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // Page size and number come from the base list, and category and busiType select the
        // messages.
        listTask = new NewsCenterListTask(this, loadingDialog, category, busiType, getPageSize(), getPageNum()) {

            @Override
            protected void onExecSuccess(Object o) {
                onListLoaded((NewsCenterListBean) o);
            }

            protected void onListLoaded(NewsCenterListBean bean) {
                // The refresh flag tells the base list whether to replace the rows or append them.
                setListData(bean.data, refresh);
                // A null data array on a load-more call switches the empty view to its no-data
                // state.
                if (bean.data == null && !refresh) {
                    setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            protected void onExecFault(String errorType, String errorMessage) {
                // Sets the exception empty state before the task's default fault handling runs.
                setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                super.onExecFault(errorType, errorMessage);
            }
        };
        listTask.setOnTaskExecStateListener(this);
        listTask.exec();
    }

    private void markMessagesRead() {
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
            statusTask.execCancel(true);
        }
        // Sends the category to the status task. The reply is passed to an empty hook, so nothing
        // on screen changes.
        statusTask = new MessageStatusTask(this, category) {

            @Override
            protected void onExecSuccess(Object o) {
                onStatusUpdated((BaseBean) o);
            }

            // Empty hook for the status reply.
            protected void onStatusUpdated(BaseBean bean) {

            }
        };
        statusTask.exec();
    }

    /**
     * Holds the three text views of the message row layout, which are looked up once per inflated
     * row.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;

        MessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

}
