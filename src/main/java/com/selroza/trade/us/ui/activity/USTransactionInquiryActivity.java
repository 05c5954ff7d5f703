/*
 * Lists the US account's trades, either today's (transType 0) or past ones within a start/end date
 * range, on a screen built on TransactionBaseActivity. start opens the screen and puts the type in
 * the "trans_type" extra. initTitle and initAdapter pick the title and set up the adapter from
 * transType. loadData runs a TransInquiryTask whose success handler fills or extends
 * inquiryAdapter, and the latest task is kept in a field so the next load can cancel it. Each
 * method first asks PatchProxy whether a replacement is registered on changeQuickRedirect and, if
 * one is, routes the call through accessDispatch instead of running its own body.
 */
package com.selroza.trade.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.base.activity.TransactionBaseActivity;
import com.selroza.trade.us.adapter.TransInquiryAdapter;
import com.selroza.trade.us.task.TransInquiryTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTransInquiryBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class USTransactionInquiryActivity extends TransactionBaseActivity implements View.OnClickListener, HttpCallbacks.Callback {
    /**
     * Static hook that PatchProxy checks in every method; while it yields no replacement, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TransInquiryAdapter inquiryAdapter;
    /**
     * Latest query task, kept so the next loadData can cancel it if it has not finished.
     */
    private TransInquiryTask inquiryTask;

    @Override
    public void initTitle() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], Void.TYPE)) {
            // transType 0 selects the title for today's trades; any other value selects the
            // history title.
            int title = transType == 0 ? AppResources.TradeStrings.trans_account_inquiry_today : AppResources.TradeStrings.trans_account_inquiry_history;
            addTitleMiddle(new TitleBarTemplateText(this, getString(title),
                getResources().getDimension(AppResources.Dimens.stock_title_bar_middle_font_size)));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void initAdapter() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2777, new Class[0], Void.TYPE)) {
            inquiryAdapter = new TransInquiryAdapter(this);
            inquiryAdapter.setTransType(transType);//成交查询类型：0 为今日，否则为历史
            listView.setAdapter(inquiryAdapter);
            pageName = "账户成交查询";
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2777, new Class[0], Void.TYPE);
        }
    }

    /**
     * Opens the screen with transType in the "trans_type" extra. A requestCode of 0 starts it with
     * no result. Any other value casts context to Activity, so a caller holding a non-Activity
     * context must pass 0 or get a ClassCastException.
     */
    public static void start(Context context, int requestCode, int transType) {
        if (!PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), new Integer(transType)}, null, changeQuickRedirect, true, 2778, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            Intent intent = new Intent(context, USTransactionInquiryActivity.class);
            intent.putExtra("trans_type", transType);
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), new Integer(transType)}, null, changeQuickRedirect, true, 2778, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void loadData(boolean showLoading, final boolean append) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2779, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            // Both dates are reset to empty first so that, when the date views are absent, the
            // task gets empty strings rather than the dates from the previous load.
            endDate = "";
            startDate = "";
            if (startTimeText != null && endTimeText != null) {
                startDate = startTimeText.getText().toString();
                endDate = endTimeText.getText().toString();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    // The dates are compared as strings, which matches time order only when both
                    // use one fixed-width format with the largest unit first; a start later than
                    // the end stops the refresh spinner and sends no query.
                    if (startDate.compareTo(endDate) > 0) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                }
            }
            // A previous task that has not reached FINISHED is cancelled before a new one replaces
            // it in inquiryTask.
            if (inquiryTask != null && inquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
                inquiryTask.cancelTask(true);
            }
            USAccountInfo info = AccountHelper.getUSAccountInfo(this);
            // Without a stored US account there is nothing to query, so only the refresh indicator
            // is cleared.
            if (info == null) {
                refreshLayout.setRefreshing(false);
            } else {
                // The task gets the account's username and dealerId, plus transType and the two
                // date strings; an anonymous subclass supplies the result handlers below.
                inquiryTask = new TransInquiryTask(this, showLoading, info.username,
                    info.dealerId, transType, startDate, endDate) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onQuerySuccess(USTransInquiryBean inquiryBean) {
                        if (!PatchProxy.isSupport(new Object[]{inquiryBean}, this, changeQuickRedirect, false, 2774, new Class[]{USTransInquiryBean.class}, Void.TYPE)) {
                            if (inquiryBean != null && inquiryBean.data != null) {
                                List<USTransInquiryBean.Data> listData = inquiryBean.data;
                                // A fresh load (append false) clears the old rows first; an
                                // appended page keeps them and adds its rows after them.
                                if (!append) {
                                    inquiryAdapter.clear();
                                }
                                inquiryAdapter.appendToList(listData);
                                // The number of rows in this page is passed to
                                // listView.checkHasMore, and its result sets whether the adapter
                                // offers another page.
                                inquiryAdapter.setHasMore(listView.checkHasMore(listData.size()));
                                if (inquiryAdapter != null) {
                                    inquiryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null response or null data counts as an empty page: the rows
                                // are cleared on a fresh load, and zero rows are reported to
                                // checkHasMore.
                                if (!append) {
                                    inquiryAdapter.clear();
                                }
                                inquiryAdapter.setHasMore(listView.checkHasMore(0));
                                if (inquiryAdapter != null) {
                                    inquiryAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs after both branches, so the empty view is refreshed on every
                            // success, with the message for today (transType 0) or for the chosen
                            // period.
                            String noDataMsg = USTransactionInquiryActivity.this.transType == 0 ? "暂无今日成交记录" : "该时间段无历史成交记录。";
                            USTransactionInquiryActivity.this.showEmptyView(inquiryAdapter, AppResources.DrawableRes.ic_common_no_data, noDataMsg);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{inquiryBean}, this, changeQuickRedirect, false, 2774, new Class[]{USTransInquiryBean.class}, Void.TYPE);
                        }
                    }

                    @Override
                    public void onQueryError(String errorCode, String msg) {
                        if (!PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 2775, new Class[]{String.class, String.class}, Void.TYPE)) {
                            // The base handling runs first; error code "30001" also starts the
                            // activity's timeoutDelegate with a TimeoutCallback whose onConfirm
                            // and onCancel do nothing.
                            super.onQueryError(errorCode, msg);
                            if ("30001".equals(errorCode)) {
                                USTransactionInquiryActivity.this.timeoutDelegate.start(USTransactionInquiryActivity.this, new TimeoutCallback() {
                                    @Override
                                    public void onConfirm() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        } else {
                            PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 2775, new Class[]{String.class, String.class}, Void.TYPE);
                        }
                    }
                };
                // The activity itself, as an HttpCallbacks.Callback, is registered on the task
                // before the task starts.
                inquiryTask.setCallback(this);
                inquiryTask.startTask();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(append ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2779, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        }
    }
}
