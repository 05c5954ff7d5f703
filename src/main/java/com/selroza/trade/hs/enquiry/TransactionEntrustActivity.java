/*
 * Lists entrust orders, either today's or historical by transType, in a paged list and passes a
 * tapped order to an EntrustOrderController. loadData reads the date range from inherited time
 * views and skips a query when the range is inverted. It then marks any running EntrustQueryTask
 * cancelled and starts a new one for the current page with the encrypted account. The task's
 * success callback clears or appends rows and sets the has-more flag. Its failure callback either
 * attaches the timeout delegate, which reruns the same load after login, or dismisses the
 * delegate's time picker. The controller's refresh listener reloads from page 1.
 */
package com.selroza.trade.hs.enquiry;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.activity.TransactionBaseActivity;
import com.selroza.trade.hs.EntrustOrderController;
import com.selroza.trade.hs.adapter.EntrustAdapter;
import com.selroza.trade.hs.enquiry.task.EntrustQueryTask;
import com.selroza.trade.hs.enquiry.bean.TransEntrustBean;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TransactionEntrustActivity extends TransactionBaseActivity implements View.OnClickListener, HttpCallbacks.Callback {

    /**
     * Read by every PatchProxy.isSupport check in this class; when a check reports support,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the latest query so the next loadData can mark it cancelled if it has not finished.
     */
    private EntrustQueryTask queryTask;

    /**
     * Created in onCreate, used by every failed query, and told to cancelAll in onDestroy.
     */
    private TradeTimeoutDelegate timeoutDelegate;
    private EntrustOrderController entrustController;
    /**
     * Created in initAdapter; the query callbacks clear it, append to it and refresh it.
     */
    private EntrustAdapter entrustAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1245, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1245, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Any transType other than 0 is treated as history here, as in initTitle and the
        // empty-view message.
        pageName = transType == 0 ? "沪深今日委托页" : "沪深历史委托页";

        timeoutDelegate = new TradeTimeoutDelegate();

        // 委托页面相关逻辑
        entrustController = new EntrustOrderController(this, new EntrustOrderController.RefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE);
                } else {
                    TransactionEntrustActivity.this.loadData(true, false);
                }
            }
        });
        // The controller's onCreate runs only after its refresh listener is in place; onDestroy
        // below calls its matching onDestroy.
        entrustController.onCreate();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE);
            return;
        }
        // Teardown runs in the reverse of onCreate's order: delegate work is cancelled, then the
        // controller is destroyed, then the base class.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        entrustController.onDestroy();
        super.onDestroy();
    }

    public void openOrderDetail(TransEntrustBean.Item item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1247, new Class[]{TransEntrustBean.Item.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1247, new Class[]{TransEntrustBean.Item.class}, Void.TYPE);
            return;
        }
        // Copies nine fields of the tapped row into a new EntrustOrderInfo, and the controller
        // receives that object rather than the list item.
        EntrustOrderController.EntrustOrderInfo info = new EntrustOrderController.EntrustOrderInfo();
        info.secuCode = item.secuCode;
        info.secuName = item.secuName;
        info.secuType = item.secuType;
        info.market = item.market;
        info.trdId = item.trdId;
        info.orderId = item.orderId;
        info.price = item.price;
        info.qty = item.qty;
        info.matchedQty = item.matchedQty;
        entrustController.onOrderSelected(info);

        StatisticsUtils.trackEvent(this, "jdStock_9_201609198|94");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE);
            return;
        }
        // Title string follows the same rule as the page name: 0 for today, anything else for
        // history.
        int titleRes = transType == 0 ? AppResources.TradeStrings.trans_account_entrust_today : AppResources.TradeStrings.trans_account_entrust_history;
        TitleBarTemplateText titleMiddle = new TitleBarTemplateText(this, getString(titleRes),
                getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size));
        addTitleMiddle(titleMiddle);
    }

    @Override
    public void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE);
            return;
        }
        // The adapter gets the same transType that drives the title and empty message before
        // listView shows it.
        entrustAdapter = new EntrustAdapter(this);
        entrustAdapter.setTransType(transType);
        listView.setAdapter(entrustAdapter);
    }

    @Override
    public void loadData(final boolean showLoading, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1250, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1250, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        // Both dates are reset first, so when either time view is missing the query is sent with
        // empty dates.
        startDate = "";
        endDate = "";

        if (startTimeText != null && endTimeText != null) {
            startDate = startTimeText.getText().toString();
            endDate = endTimeText.getText().toString();
            // 开始日期晚于结束日期时不查询
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
                // No query task starts on an inverted range, so the refresh indicator is turned
                // off here before returning.
                refreshLayout.setRefreshing(false);
                return;
            }
        }

        // An unfinished task is only flagged through setCancelled(true); a FINISHED task is left
        // as it is.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.setCancelled(true);
        }

        // A refresh restarts from page 1. loadMore keeps the page number that listView already
        // holds.
        if (!loadMore) {
            listView.setPageNum(1);
        }

        TradeBrokerageData accountInfo = TradeAccountHelper.getBrokerageData(this);
        // When the brokerage data, its account or its code is missing or empty, no task starts and
        // the list keeps its current rows.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.account) && !TextUtils.isEmpty(accountInfo.code)) {
            final String brokerageCode = accountInfo.code;
            // Only the account is encrypted with DesUtils; the broker code is passed unchanged.
            final String account = DesUtils.encrypt(accountInfo.account);

            // The anonymous subclass captures showLoading and loadMore for its callbacks, which is
            // why both parameters are final.
            queryTask = new EntrustQueryTask(this, showLoading, brokerageCode, account, listView.getPageNum()) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(TransEntrustBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1243, new Class[]{TransEntrustBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1243, new Class[]{TransEntrustBean.class}, Void.TYPE);
                        return;
                    }
                    // A null anywhere along result.data.page.datas sends the reply to the else
                    // branch, which handles it as a page with zero rows.
                    if (result != null && result.data != null && result.data.page != null && result.data.page.datas != null) {
                        List<TransEntrustBean.Item> recordArray = result.data.page.datas;

                        // A refresh replaces the list, while a load-more keeps earlier rows; for
                        // example, page 2 on loadMore is appended after page 1's rows.
                        if (!loadMore) {
                            TransactionEntrustActivity.this.entrustAdapter.clear();
                        }
                        TransactionEntrustActivity.this.entrustAdapter.appendToList(recordArray);
                        // listView decides from this page's row count whether another page
                        // exists.
                        TransactionEntrustActivity.this.entrustAdapter.setHasMore(TransactionEntrustActivity.this.listView.checkHasMore(recordArray.size()));
                        if (TransactionEntrustActivity.this.entrustAdapter != null) {
                            TransactionEntrustActivity.this.entrustAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!loadMore) {
                            TransactionEntrustActivity.this.entrustAdapter.clear();
                        }
                        // A missing page is reported to checkHasMore as zero rows, and a load-more
                        // in this case leaves the existing rows in place.
                        TransactionEntrustActivity.this.entrustAdapter.setHasMore(TransactionEntrustActivity.this.listView.checkHasMore(0));
                        if (TransactionEntrustActivity.this.entrustAdapter != null) {
                            TransactionEntrustActivity.this.entrustAdapter.notifyDataSetChanged();
                        }
                    }
                    // The empty view is updated after every successful reply, with a message
                    // chosen only by transType.
                    String tipMsg =
                            TransactionEntrustActivity.this.transType == 0 ? "暂无今日委托记录"
                                    : "该时间段无历史委托记录。";
                    TransactionEntrustActivity.this.showEmptyView(TransactionEntrustActivity.this.entrustAdapter,
                            AppResources.DrawableRes.ic_common_no_data, tipMsg);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1244, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1244, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // The base class's failure handling runs first for every error code.
                    super.onFailure(errorCode, errorMsg);
                    // For code 10001, the timeout delegate gets a login listener that calls
                    // loadData again with the same showLoading and loadMore values. Every other
                    // code dismisses the delegate's time picker instead.
                    if ("10001".equals(errorCode)) {
                        TransactionEntrustActivity.this.timeoutDelegate.attach(TransactionEntrustActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLogin() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE);
                                    return;
                                }
                                TransactionEntrustActivity.this.loadData(showLoading, loadMore);
                            }
                        });
                    } else {
                        TransactionEntrustActivity.this.timeoutDelegate.dismissTimePicker();
                    }
                }

            };
            // The page number is passed again here together with the date range and queryCondition. An
            // empty date means that bound is absent.
            queryTask.setParams(listView.getPageNum(), startDate, endDate, queryCondition);
            // The activity is also registered as the HttpCallbacks callback, in addition to the
            // onSuccess and onFailure overrides above.
            queryTask.setCallback(TransactionEntrustActivity.this);
            // exec is called last, after the parameters and callback are set on the task.
            queryTask.exec();
        }
    }
}
