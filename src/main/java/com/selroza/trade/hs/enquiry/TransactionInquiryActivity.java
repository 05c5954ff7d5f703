/*
 * Lists today's or historical trade fills for the stored brokerage account, with the inherited
 * transType (0 for today, anything else for history) choosing the title, the adapter's query type,
 * the page name and the empty-state prompt. loadData reads the optional start and end date fields,
 * cancels any unfinished TransInquiryTask, resets paging unless appending, encrypts the account
 * with DesUtils and starts a new task whose anonymous subclass fills or extends the adapter. A
 * fault with code "10001" hands control to the TradeTimeoutDelegate, whose login callback reruns
 * loadData with the same flags. The delegate and the running task are the shared state that
 * onDestroy cancels.
 */
package com.selroza.trade.hs.enquiry;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.activity.TransactionBaseActivity;
import com.selroza.trade.hs.adapter.TransInquiryAdapter;
import com.selroza.trade.hs.enquiry.bean.TransInquiryBean;
import com.selroza.trade.hs.enquiry.task.TransInquiryTask;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * description: 历史交易查询和当日交易查询
 */
public class TransactionInquiryActivity extends TransactionBaseActivity implements View.OnClickListener, HttpCallbacks.Callback {
    /**
     * Robust hot-patch hook checked at the top of every method here; when PatchProxy.isSupport
     * reports a patch, the call goes through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 成交查询适配器
     */
    private TransInquiryAdapter transAdapter;
    /**
     * The query in flight, kept so that a new loadData or onDestroy can cancel it while its status
     * is not FINISHED.
     */
    private TransInquiryTask inquiryTask;

    private TradeTimeoutDelegate timeoutDelegate;

    //在Activity初始化阶段最先执行
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1254, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1254, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            timeoutDelegate = new TradeTimeoutDelegate();
        }
    }

    /**
     * Tears down this screen's own work first: the delegate's pending items via cancelAll, then
     * the inquiry task if it has not FINISHED, and only then the base class.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE);
        } else {
            if (timeoutDelegate != null) {
                timeoutDelegate.cancelAll();
            }
            if (inquiryTask != null && inquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
                inquiryTask.cancelTask(true);
            }
            super.onDestroy();
        }
    }

    /**
     * 标题栏初始化
     */
    @Override
    public void initTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE);
        } else {
            // A transType of 0 means today's trades; any other value means history.
            int title = transType == 0 ? AppResources.TradeStrings.trans_account_inquiry_today : AppResources.TradeStrings.trans_account_inquiry_history;
            addTitleMiddle(new TitleBarTemplateText(this, getString(title), getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        }
    }

    /**
     * 各控件的初始化工作
     */
    @Override
    public void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Void.TYPE);
        } else {
            transAdapter = new TransInquiryAdapter(this);
            transAdapter.setQueryType(transType);
            listView.setAdapter(transAdapter);
            // pageName is set here rather than in initTitle, but both read the same transType, so
            // the title and the page name always agree.
            pageName = transType == 0 ? "沪深今日成交页" : "沪深历史成交页";
        }
    }

    /**
     * 进行成交查询
     */
    @Override
    public void loadData(final boolean showLoading, final boolean append) {

        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1258, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1258, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else {
            // The dates are cleared first so that, when the inherited date fields are absent, the
            // task gets empty start and end values rather than those left from an earlier call.
            endDate = "";
            startDate = "";
            if (startTimeText != null && endTimeText != null) {
                startDate = startTimeText.getText().toString();
                endDate = endTimeText.getText().toString();
                // The dates are compared as text, character by character; when both are set and
                // start sorts after end, the refresh indicator is stopped and no request is made,
                // so the current list stays as it is.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
            }
            // An earlier query that has not FINISHED is cancelled before the page number changes;
            // this happens even if the brokerage check below then returns.
            if (inquiryTask != null && inquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
                inquiryTask.cancelTask(true);
            }
            // 非加载更多时页码复位为1
            if (!append) {
                listView.setPageNum(1);
            }
            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this);
            // Unless the stored brokerage data holds both an account and a broker code, the method
            // returns before creating a task.
            if (data == null || TextUtils.isEmpty(data.account) || TextUtils.isEmpty(data.code)) {
                return;
            }

            String account = data.account;
            String brokerage = data.code;
            // Only the account goes through DesUtils.encrypt; the broker code is sent as stored.
            account = DesUtils.encrypt(account);
            // The page number is read after the possible reset to 1 and is passed both here and to
            // setQueryParams below. The anonymous subclass captures showLoading and append, so its
            // callbacks know whether to replace the list or extend it.
            inquiryTask = new TransInquiryTask(this, showLoading, brokerage, account, listView.getPageNum()) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(TransInquiryBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1252, new Class[]{TransInquiryBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1252, new Class[]{TransInquiryBean.class}, Void.TYPE);
                    } else {
                        if (result != null && result.data != null && result.data.page != null && result.data.page.datas != null) {
                            List<TransInquiryBean.Item> list = result.data.page.datas;
                            // A fresh load (append false) clears the old rows before adding;
                            // load-more keeps them. Example: page 2 with append true adds its rows
                            // after the page-1 rows already shown.
                            if (!append) {
                                transAdapter.clear();
                            }
                            // 加载后回来，判断list的长度是否到最大条目数，超过了就不允许加载更多
                            transAdapter.appendToList(list);
                            transAdapter.setHasMore(listView.checkHasMore(list.size()));
                            if (transAdapter != null) {
                                transAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A response with any missing level of result.data.page.datas counts
                            // as an empty page: the list is cleared on a fresh load and
                            // checkHasMore is given 0.
                            if (!append) {
                                transAdapter.clear();
                            }
                            transAdapter.setHasMore(listView.checkHasMore(0));
                            if (transAdapter != null) {
                                transAdapter.notifyDataSetChanged();
                            }
                        }
                        // Both branches end here, so the empty-state view is handed the adapter
                        // after it has been updated, with a prompt chosen by transType.
                        String prompt = transType == 0 ? "暂无今日成交记录" : "该时间段无历史成交记录。";
                        showEmptyView(transAdapter, AppResources.DrawableRes.ic_common_no_data, prompt);
                    }
                }

                @Override
                public void onExecFault(String errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 1253, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 1253, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // The base task's fault handling runs first; then code "10001" attaches
                        // the timeout delegate with a login listener, and any other code calls the
                        // delegate's dismissTimePicker.
                        super.onExecFault(errorCode, errorMessage);
                        if ("10001".equals(errorCode)) {
                            timeoutDelegate.attach(TransactionInquiryActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Void.TYPE);
                                    } else {
                                        // After login the same request is repeated with the
                                        // original flags, which re-reads the dates and the
                                        // brokerage data.
                                        loadData(showLoading, append);
                                    }
                                }
                            });
                        } else {
                            timeoutDelegate.dismissTimePicker();
                        }
                    }
                }
            };
            // The query parameters and the activity-level callback are set after construction and
            // before exec, so they are in place when the task starts.
            inquiryTask.setQueryParams(listView.getPageNum(), startDate, endDate, queryCondition);
            inquiryTask.setCallback(this);
            inquiryTask.exec();
        }
    }
}
