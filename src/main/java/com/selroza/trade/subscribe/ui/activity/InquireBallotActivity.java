/*
 * Shows a brokerage account's new-share subscription ballot results for a chosen date range, as a
 * paged, pull-to-refresh list. onCreate takes the brokerage code, name and account from the
 * launching intent, or fetches the default account first when the intent carries a null payload;
 * either way the query only starts once code and account are known. Every query runs through
 * loadBallots, which replaces any unfinished task and feeds the adapter. The first page of a fresh
 * query can also pop a dialog for winning entries whose result date is still at least a day away.
 * The two date pickers share one Calendar and the start/end fields, and each accepted change
 * restarts the query from page 1.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.task.AccountInfoTask;
import com.selroza.trade.subscribe.adapter.SubscribeSuccessAdapter;
import com.selroza.trade.subscribe.task.SubscribeInquireTask;
import com.selroza.trade.subscribe.bean.SubscribeSuccessInquireBean;
import com.selroza.trade.subscribe.bean.SubscribeSuccessItemBean;
import com.selroza.trade.subscribe.ui.view.CongratsDialog;
import com.selroza.trade.subscribe.ui.view.TradeSubscribeTab;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description: 申购中签列表
 */
public class InquireBallotActivity extends TradeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallbacks.Callback, CustomRecyclerView.OnLoadMoreListener {
    /**
     * Extras key under which the caller passes a serialized TradeBrokerageData; onCreate finishes
     * the activity if the key is absent.
     */
    private static final String KEY_DATA = "brokerageData";

    /**
     * Read by every PatchProxy.isSupport check in this class; when that check reports a
     * replacement for a method, the call is forwarded to PatchProxy.accessDispatch and the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initViews and used by the query's failure callback to handle an expired login;
     * onDestroy cancels whatever it still has pending.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    /**
     * 标题栏副标题
     */
    private TextView subtitleView;

    /**
     * 列表下拉刷新组件
     */
    private MySwipeRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private CustomRecyclerView recyclerView;
    /**
     * 列表适配器
     */
    private SubscribeSuccessAdapter adapter;
    /**
     * 网络请求
     */
    private SubscribeInquireTask inquireTask;
    /**
     * 请求刷新的帮助类
     */
    private RefreshHelper refreshHelper;

    /**
     * 起始日期
     */
    private TextView startDateView;
    /**
     * 结束日期
     */
    private TextView endDateView;
    /**
     * 日期选择器
     */
    private DatePickerDialog datePickerDialog;
    /**
     * 日期对象（全局唯一）
     */
    private Calendar calendar;
    /**
     * 起始时间
     */
    private long startTimeMillis;
    /**
     * 截止时间
     */
    private long endTimeMillis;

    /**
     * 查询起始日期
     * 格式:yyyy-MM-dd
     */
    private String startDate;
    /**
     * 查询截止日期
     * 格式:yyyy-MM-dd
     */
    private String endDate;

    /**
     * 券商代码
     */
    private String stockCode;
    /**
     * 券商名称
     */
    private String stockName = "";
    /**
     * 资金账号
     */
    private String accountNo = "";

    /**
     * 获取交易账户信息
     */
    private AccountInfoTask accountTask;

    /**
     * Resolves the account before any query. A missing extras key ends the activity at once; data
     * with an empty code or account shows a toast and ends it; a null payload under the key builds
     * the views and then asks the server for the default account, whose callback starts the query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2146, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2146, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views by id.
        setContentView(AppResources.LayoutRes.activity_inquire_ballot);
        pageName = "中签查询";
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.containsKey(KEY_DATA)) {
            finish();
        } else {
            TradeBrokerageData data = (TradeBrokerageData) bundle.getSerializable(KEY_DATA);
            if (data != null) {
                // These three fields feed the title subtitle, every query and the detail page
                // opened from a row.
                stockCode = data.code;
                stockName = data.name;
                accountNo = data.account;
                if (!StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(accountNo)) {
                    initViews();
                    // The first query uses the default seven-day range set in initViews and shows
                    // the loading indicator.
                    loadBallots(true, false);
                } else {
                    ToastUtils.showToast(this, "获取账户信息失败");
                    finish();
                }
            } else {
                // 未传入账户数据时，请求默认账户信息
                initViews();
                // initViews must run before the account request because that request's success
                // path writes to subtitleView; until then the subtitle is built from the empty
                // default name and account.
                loadAccountInfo();
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], Void.TYPE);
            return;
        }
        // 标题栏
        initTitleBar();
        // 登录超时代理
        timeoutDelegate = new TradeTimeoutDelegate();
        // The delegate gets the activity here, before any query can fail and hand it a login
        // listener.
        timeoutDelegate.setActivity(this);
        // TAB
        TradeSubscribeTab tab = (TradeSubscribeTab) findViewById(AppResources.IdRes.tab_inquire_ballot);
        tab.setTabText("证券代码", "申购股数", null, "中签股数", null, "中签公布日");
        tab.setArrowVisible(false, false);
        // 列表下拉刷新组件
        refreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.srl_inquire_ballot_refresh);
        refreshLayout.setOnRefreshListener(this);
        // 列表
        recyclerView = (CustomRecyclerView) findViewById(AppResources.IdRes.rlv_inquire_ballot_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        // Reaching the end of the list calls onLoadMore, which queries the next page and appends
        // it.
        recyclerView.setOnLoadMoreListener(this);
        adapter = new SubscribeSuccessAdapter(this);
        adapter.setItemClickListener(new SubscribeSuccessAdapter.ItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(SubscribeSuccessItemBean item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2137, new Class[]{SubscribeSuccessItemBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2137, new Class[]{SubscribeSuccessItemBean.class}, Void.TYPE);
                    return;
                }
                // A row opens its detail page together with the current account and the query
                // range in force.
                BallotDetailActivity.start(InquireBallotActivity.this, item, stockName, accountNo, stockCode, startDate, endDate, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        // 加载动画
        refreshHelper = new RefreshHelper(this, refreshLayout);
        // 日期选择
        View datePickerLayout = getLayoutInflater().inflate(AppResources.LayoutRes.trans_inquiry_date_picker, null);
        LinearLayout titleLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_inquire_ballot);
        LinearLayout startDatePicker = (LinearLayout) datePickerLayout.findViewById(AppResources.IdRes.ll_trans_inquiry_picker_start);
        LinearLayout endDatePicker = (LinearLayout) datePickerLayout.findViewById(AppResources.IdRes.ll_trans_inquiry_picker_end);
        startDateView = (TextView) datePickerLayout.findViewById(AppResources.IdRes.tv_trans_inquiry_picker_start_time);
        endDateView = (TextView) datePickerLayout.findViewById(AppResources.IdRes.tv_trans_inquiry_picker_end_time);
        // Index 1 inserts the date-picker row as the second child of the header layout.
        titleLayout.addView(datePickerLayout, 1);
        // 默认当天
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        // endTimeMillis and startTimeMillis mirror the two date strings so isDateInRange can check
        // a new pick against the other end of the range.
        endTimeMillis = calendar.getTimeInMillis();
        endDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        endDateView.setText(endDate);
        // 申购中签记录需要查询当前，前推7天
        calendar.add(Calendar.DATE, -6);
        startTimeMillis = calendar.getTimeInMillis();
        startDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        startDateView.setText(startDate);
        // 日期点击事件
        startDatePicker.setOnClickListener(this);
        endDatePicker.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2148, new Class[0], Void.TYPE);
            return;
        }
        // The back icon calls exit() on the activity.
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2138, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2138, new Class[]{View.class}, Void.TYPE);
                } else {
                    InquireBallotActivity.this.exit();
                }
            }
        }));
        View view = View.inflate(this, AppResources.LayoutRes.stock_detail_title, null);
        TextView titleMainView = (TextView) view.findViewById(AppResources.IdRes.tv_stock_detail_title_main);
        titleMainView.setText("中签查询");
        subtitleView = (TextView) view.findViewById(AppResources.IdRes.tv_stock_detail_title_sub);
        // Here stockName and accountNo hold either the intent values or the empty defaults;
        // loadAccountInfo rewrites this subtitle once the default account is known.
        subtitleView.setText(stockName + AccountMaskUtils.maskAccount(accountNo));
        addTitleMiddle(view);
        // 隐藏标题栏分割线
        setTitleLineHidden(true);
    }

    /**
     * 加载新股申购中签列表
     *
     * @param showLoading 是否展示加载中
     * @param isLoadMore  是否是加载更多
     */
    private void loadBallots(boolean showLoading, final boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2149, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2149, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A query that has not finished is cancelled before it is replaced by the new one.
        if (inquireTask != null && inquireTask.getStatus() != AsyncTask.Status.FINISHED) {
            inquireTask.cancelTask(true);
        }
        // The page number comes from the recycler view: callers that start a new query reset it to
        // 1 first, while onLoadMore leaves it as the view holds it.
        inquireTask = new SubscribeInquireTask(this, showLoading, stockCode, startDate, endDate, accountNo, recyclerView.getPageNum()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SubscribeSuccessInquireBean output) {
                if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 2139, new Class[]{SubscribeSuccessInquireBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 2139, new Class[]{SubscribeSuccessInquireBean.class}, Void.TYPE);
                    return;
                }
                // A response without data or page counts as an empty result; the winning check
                // gets an empty list, so no dialog appears, and a fresh query shows the empty tip
                // while load-more only updates the has-more flag with a count of 0.
                if (output == null || output.data == null || output.data.page == null) {
                    InquireBallotActivity.this.showWinningDialog(new ArrayList<SubscribeSuccessItemBean>());
                    if (isLoadMore) {
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    } else {
                        refreshHelper.showEmptyTip("该时段内无申购中签记录");
                    }
                    return;
                }
                List<SubscribeSuccessItemBean> list = output.data.page.getDatas();
                if (list != null) {
                    // Load-more appends without a winning check; only a non-empty first page
                    // replaces the adapter contents and looks for wins.
                    if (isLoadMore) {
                        adapter.appendToList(list);
                    } else {
                        // An empty first page does not call adapter.refresh and shows the empty
                        // tip instead.
                        if (list.size() > 0) {
                            adapter.refresh(list);
                            InquireBallotActivity.this.showWinningDialog(list);
                        } else {
                            refreshHelper.showEmptyTip("该时段内无申购中签记录");
                        }
                    }
                    // The has-more flag is derived from how many items this page returned.
                    adapter.setHasMore(recyclerView.checkHasMore(list.size()));
                } else {
                    if (isLoadMore) {
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    } else {
                        refreshHelper.showEmptyTip("该时段内无申购中签记录");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 2140, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 2140, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // On an expired login the delegate is given loginListener, whose onLogin restarts
                // the query from page 1; any other code just shows the server message.
                if ("10001".equals(errorCode)) {
                    // 登录失效
                    timeoutDelegate.attach(InquireBallotActivity.this, loginListener);
                } else {
                    ToastUtils.showToast(InquireBallotActivity.this, errorMessage);
                }
            }
        };
        // Registering the activity as callback is what lets onLoadingChanged stop the pull-down
        // spinner; the refresh helper is handed over as the task's empty view.
        inquireTask.setCallback(this);
        inquireTask.setEmptyView(refreshHelper);
        inquireTask.execute();
    }

    /**
     * 请求交易性账户信息
     */
    private void loadAccountInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2150, new Class[0], Void.TYPE);
            return;
        }
        // Same rule as loadBallots: an unfinished account request is cancelled before a new one
        // starts.
        if (accountTask != null && accountTask.getStatus() != AsyncTask.Status.FINISHED) {
            accountTask.cancelTask(true);
        }
        accountTask = new AccountInfoTask(this) {
            public ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(TradeAccountInfoBean output) {
                if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 2141, new Class[]{TradeAccountInfoBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 2141, new Class[]{TradeAccountInfoBean.class}, Void.TYPE);
                    return;
                }
                if (output != null && output.data != null) {
                    // The whole response is stored through TradeAccountHelper before the default
                    // broker fields are read.
                    TradeAccountHelper.saveAccountInfo(InquireBallotActivity.this, output);
                    TradeAccountInfoBean.DataBean data = output.data;
                    // 取默认券商账户信息
                    if (data.defaultCompayInfo != null) {
                        stockCode = data.defaultCompayInfo.compayId;
                        stockName = data.defaultCompayInfo.compayName;
                        accountNo = data.defaultCompayInfo.account;
                    }
                    // Only the code is checked here, not the account; a non-empty code updates the
                    // subtitle and starts the first query.
                    if (StringUtils.isEmpty(stockCode)) {
                        ToastUtils.showToast(InquireBallotActivity.this, "获取资金账号信息失败");
                        finish();
                    } else {
                        subtitleView.setText(stockName + AccountMaskUtils.maskAccount(accountNo));
                        loadBallots(true, false);
                    }
                } else {
                    // A missing data block shows a toast but, unlike the empty-code case, leaves
                    // the page open.
                    ToastUtils.showToast(InquireBallotActivity.this, "获取资金账号信息失败");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, 2142, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, 2142, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The base failure handling runs first, then a fixed message is shown rather than
                // errorMessage.
                super.onFailure(errorMessage);
                ToastUtils.showToast(InquireBallotActivity.this, "获取资金账号信息失败");
            }
        };
        accountTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2151, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2151, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Both ids belong to the inflated date-picker row; any other clicked view is ignored.
        if (id == AppResources.IdRes.ll_trans_inquiry_picker_start) {
            // 选择开始日期
            showDatePicker(true, startDateView);
        } else if (id == AppResources.IdRes.ll_trans_inquiry_picker_end) {
            // 选择截止日期
            showDatePicker(false, endDateView);
        }
    }

    /**
     * 打开日期选择器
     *
     * @param isStart   日期的起止位置
     * @param dateView  日期显示文本
     */
    private void showDatePicker(final boolean isStart, final TextView dateView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0), dateView}, this, changeQuickRedirect, false, 2152, new Class[]{Boolean.TYPE, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0), dateView}, this, changeQuickRedirect, false, 2152, new Class[]{Boolean.TYPE, TextView.class}, Void.TYPE);
            return;
        }
        // Only one picker dialog exists at a time; an open one is dismissed before the next is
        // built.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The shared calendar is reset from the text of the tapped date view, so the dialog opens
        // on the date shown and any date rejected by an earlier pick is discarded.
        calendar.setTime(NumberUtils.parseDate(dateView.getText().toString(), "yyyy-MM-dd"));
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(month), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, 2143, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(month), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, 2143, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The pick is written into the shared calendar before it is checked, so the range
                // test reads the new date.
                calendar.set(year, month, dayOfMonth);
                // A rejected date is dropped silently: no field, text or query changes.
                if (!isDateInRange(isStart, calendar)) {
                    return;
                }
                if (isStart) {
                    startTimeMillis = calendar.getTimeInMillis();
                    startDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                } else {
                    endTimeMillis = calendar.getTimeInMillis();
                    endDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                }
                dateView.setText(NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
                // An accepted date restarts the query from page 1 with the loading indicator.
                recyclerView.setPageNum(1);
                loadBallots(true, false);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }

    /**
     * 检查选择的时间是否满足筛选条件
     *
     * @param isStartDate 是否为选择的查询起始日
     * @param day         要筛选的日期（精度到天）
     */
    private boolean isDateInRange(boolean isStartDate, Calendar day) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStartDate ? (byte) 1 : (byte) 0), day}, this, changeQuickRedirect, false, 2153, new Class[]{Boolean.TYPE, Calendar.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isStartDate ? (byte) 1 : (byte) 0), day}, this, changeQuickRedirect, false, 2153, new Class[]{Boolean.TYPE, Calendar.class}, Boolean.TYPE);
        }
        // 只能选择今天以前的日期
        Calendar today = Calendar.getInstance();
        // Yesterday is the upper limit, compared by day only: with today the 10th, a pick of the
        // 9th passes and the 10th fails, for either end of the range.
        today.add(Calendar.DATE, -1);
        // 分别取出起止日期和目标日期
        Calendar start = Calendar.getInstance();
        // The other end of the range is rebuilt from the stored millis rather than parsed from the
        // text.
        start.setTimeInMillis(startTimeMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTimeMillis);
        if (isStartDate) {
            // A start equal to the end date passes, so a one-day range is allowed.
            if (compareDate(day, today) <= 0 && compareDate(day, end) <= 0) {
                // 早于今天，且不晚于截止日
                return true;
            }
        } else {
            // The end date follows the mirror rule: it may equal the start but not precede it.
            if (compareDate(day, today) <= 0 && compareDate(day, start) >= 0) {
                // 早于今天，且不早于起始日
                return true;
            }
        }
        return false;
    }

    /**
     * 按天比较两个日期的大小，大于返回1，等于返回0，小于返回-1
     */
    private int compareDate(Calendar cal1, Calendar cal2) {
        if (PatchProxy.isSupport(new Object[]{cal1, cal2}, this, changeQuickRedirect, false, 2154, new Class[]{Calendar.class, Calendar.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cal1, cal2}, this, changeQuickRedirect, false, 2154, new Class[]{Calendar.class, Calendar.class}, Integer.TYPE)).intValue();
        }
        // Only year, month and day are read, so times of day are ignored: 23:59 and 00:01 on the
        // same date compare as 0.
        int y1 = cal1.get(Calendar.YEAR);
        int m1 = cal1.get(Calendar.MONTH);
        int d1 = cal1.get(Calendar.DAY_OF_MONTH);
        int y2 = cal2.get(Calendar.YEAR);
        int m2 = cal2.get(Calendar.MONTH);
        int d2 = cal2.get(Calendar.DAY_OF_MONTH);
        // Fields are compared from year down; Calendar months are zero-based, but both sides use
        // the same scale, so the order is unaffected.
        if (y1 > y2 || (y1 == y2 && m1 > m2) || (y1 == y2 && m1 == m2 && d1 > d2)) {
            // cal1 > cal2
            return 1;
        } else if (y1 == y2 && m1 == m2 && d1 == d2) {
            // cal1 == cal2
            return 0;
        } else {
            // cal1 < cal2
            return -1;
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2155, new Class[0], Void.TYPE);
            return;
        }
        // Pull-down restarts from page 1 and passes showLoading as false; the swipe spinner is on
        // screen instead.
        recyclerView.setPageNum(1);
        loadBallots(false, false);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2156, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2156, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the end of loading is acted on by switching the spinner off; the start of loading
        // changes nothing here.
        if (!loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2157, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The delegate is still null when onCreate finished the activity before initViews ran, so
        // the check is needed.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
    }

    /**
     * Handed to timeoutDelegate when a query fails with the expired-login code; after the user
     * logs in again, the list reloads from page 1 with the loading indicator.
     */
    private TradeTimeoutDelegate.OnLoginListener loginListener = new TradeTimeoutDelegate.OnLoginListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLogin() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2144, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2144, new Class[0], Void.TYPE);
            } else {
                // 更新列表数据
                recyclerView.setPageNum(1);
                loadBallots(true, false);
            }
        }
    };
    /*=====新股中签提醒=====*/
    private void showWinningDialog(List<SubscribeSuccessItemBean> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2158, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2158, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Collects entries with status "1" whose result time lies at least one full day ahead, so
        // the dialog can reappear on every fresh first page while that holds.
        List<SubscribeSuccessItemBean> list = new ArrayList<>();
        for (SubscribeSuccessItemBean itemBean : data) {
            String status = itemBean.getApplyStockStatus();
            //1-中签
            if (!StringUtils.isEmpty(status) && status.equals("1")) {
                // Assign dates are parsed with both date and time; a new formatter is made for
                // each matching entry.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String assignDate = itemBean.getAssignDate();
                Date nowDate = new Date(System.currentTimeMillis());
                // If parsing fails, endDate keeps this fresh current time, which is less than a
                // day after nowDate, so the entry is left out.
                Date endDate = new Date();
                try {
                    //中签公布日期
                    endDate = sdf.parse(assignDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //中签公布日期晚于当前时间且相差至少一天
                if (nowDate.before(endDate) && (endDate.getTime() - nowDate.getTime() >= 24 * 60 * 60 * 1000)) {
                    list.add(itemBean);
                }
            }
        }

        // No dialog appears when no entry qualifies, including when an empty list was passed in.
        if (list.size() > 0) {
            final CongratsDialog dialog = new CongratsDialog(this, list, "恭喜您，中签啦！", "立即查看");
            dialog.setOnItemClickListener(new CongratsDialog.DialogItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(SubscribeSuccessItemBean item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2145, new Class[]{SubscribeSuccessItemBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2145, new Class[]{SubscribeSuccessItemBean.class}, Void.TYPE);
                        return;
                    }
                    if (item != null) {
                        // Opened from the dialog, the detail page gets empty strings instead of
                        // the query range.
                        BallotDetailActivity.start(InquireBallotActivity.this, item, stockName, accountNo, stockCode, "", "", 0);
                    } else {
                        ToastUtils.showMessage(InquireBallotActivity.this, "获取新股信息失败");
                    }
                    // The dialog closes after either outcome, whether or not a detail page was
                    // opened.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2160, new Class[0], Void.TYPE);
        } else {
            // The next page is requested without the loading indicator; the page number is taken
            // from the recycler view as it stands, not reset.
            loadBallots(false, true);
        }
    }
}
