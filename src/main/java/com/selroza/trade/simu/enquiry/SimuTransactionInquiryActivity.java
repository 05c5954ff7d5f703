/*
 * Shows simulated-trade fills in a paged list, either for today or for a picked date range. launch
 * passes the mode as the "trans_type" extra, and transType, a base-activity field, then decides
 * the title, page name, adapter mode, time window and empty-view text. Each loadData call cancels
 * the prior enquiry task and starts a SimuEnquiryTask for one page. That task's onEnquiryResult
 * callback replaces or extends the adapter rows according to loadMore. The callback calls the
 * adapter directly, so initAdapter must run first.
 */
package com.selroza.trade.simu.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DateTimeUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.base.activity.TransactionBaseActivity;
import com.selroza.trade.simu.enquiry.a.SimuEnquiryAdapter;
import com.selroza.trade.simu.enquiry.bean.SimuEnquiryBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Description : 模拟交易当日、历史成交页
 */
public class SimuTransactionInquiryActivity extends TransactionBaseActivity implements View.OnClickListener,
        HttpCallbacks.Callback {

    /**
     * Robust patch hook shared by this activity's guarded methods. While isSupport returns false,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in initAdapter, then cleared, filled and refreshed by the task callback.
     */
    private SimuEnquiryAdapter adapter;
    /**
     * The latest enquiry request, kept so the next loadData can cancel it while it is still
     * running.
     */
    private SimuEnquiryTask enquiryTask;

    /**
     * 开启页面
     *
     * @param context
     * @param requestCode      为0时用 startActivity，否则用 startActivityForResult
     * @param mTransactionType 交易类型: 0-当日成交；1-历史成交
     */
    public static void launch(Context context, int requestCode, int mTransactionType) {
        if (PatchProxy.isSupport(new Object[]{context, requestCode, mTransactionType}, null, changeQuickRedirect, true, 1998,
                new Class[]{Context.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCode, mTransactionType}, null, changeQuickRedirect, true, 1998,
                    new Class[]{Context.class, int.class, int.class}, void.class);
        } else {
            Intent intent = new Intent(context, SimuTransactionInquiryActivity.class);
            intent.putExtra("trans_type", mTransactionType);
            // A non-zero requestCode casts context to Activity, so that path needs an Activity
            // context.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1999,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1999,
                    new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitle() {
        // title
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], void.class);
        } else {
            // Only transType 0 gets the today title and page name. Any other value is shown
            // as history.
            int simuEnquiryTitle = transType == 0 ?
                    AppResources.string.trans_account_inquiry_today : AppResources.string.trans_account_inquiry_history;
            addTitleMiddle(new TitleBarTemplateText(this, getString(simuEnquiryTitle),
                    getResources().getDimension(AppResources.dimen.stock_title_bar_middle_font_size)));

            pageName = transType == 0 ? "模拟交易今日成交页" : "模拟交易历史成交页";
        }
    }

    @Override
    public void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], void.class);
        } else {
            adapter = new SimuEnquiryAdapter(this);
            adapter.setTransactionType(transType);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void loadData(boolean progress, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (progress ? 1 : 0)), Byte.valueOf((byte) (loadMore ? 1 : 0))},
                this, changeQuickRedirect, false, 2002, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (progress ? 1 : 0)), Byte.valueOf((byte) (loadMore ? 1 : 0))},
                    this, changeQuickRedirect, false, 2002, new Class[]{boolean.class, boolean.class}, void.class);
        } else {
            // 默认，获取当天交易数据
            this.endDate = "";
            // Both dates start empty so that a range left from an earlier call cannot carry over
            // when the picker views are absent.
            startDate = "";

            if (startTimeText != null && endTimeText != null) {
                startDate = startTimeText.getText().toString();
                this.endDate = endTimeText.getText().toString();
                // compareTo compares strings character by character, so it follows date order only
                // when both texts share one zero-padded pattern. A start after the end returns
                // early, leaving the list and any running task untouched.
                if (!TextUtils.isEmpty(startDate) && !(TextUtils.isEmpty(this.endDate))) {
                    if (startDate.compareTo(this.endDate) > 0) {
                        return;
                    }
                }
            }

            // Asks an unfinished earlier task to cancel before the reference is replaced, so only
            // the newest request is tracked.
            if (enquiryTask != null && enquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
                enquiryTask.cancelTask(true);
            }


            // A fresh load restarts paging at page 1. A load-more keeps the list view's current
            // page number, which is sent with the request.
            if (!loadMore) {
                listView.setPageNum(1);
            }
            String accountId = TradeConfig.getAccountId(this, "4");
            long beginTime;
            long endTime;

            // Only mode 1 uses the picked range, from the start of startDate's day to the end of
            // endDate's day. Every other mode uses today's bounds.
            if (transType == 1) {
                beginTime = DateTimeUtils.getDayStart(startDate);
                endTime = DateTimeUtils.getDayEnd(endDate);
            } else {
                beginTime = DateTimeUtils.getTodayStart();
                endTime = DateTimeUtils.getTodayEnd();
            }

            LogUtils.log("dev", beginTime + ", " + endTime);

            // Anonymous task subclass. Its callback captures the final loadMore to decide whether
            // to replace or extend the rows.
            enquiryTask = new SimuEnquiryTask(this, progress, "4", accountId, listView.getPageNum(), beginTime,
                    endTime) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnquiryResult(SimuEnquiryBean data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1997,
                            new Class[]{SimuEnquiryBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1997,
                                new Class[]{SimuEnquiryBean.class}, void.class);
                    } else {
                        // For a usable page, rows are appended after a clear on fresh loads.
                        // hasMore comes from listView.checkHasMore with the number of rows
                        // received.
                        if (data != null && data.data != null && data.data != null && data.data.datas != null) {
                            List<SimuEnquiryBean.Item> tempList = data.data.datas;

                            if (!loadMore) {
                                adapter.clear();
                            }
                            adapter.appendToList(tempList);
                            adapter.setHasMore(listView.checkHasMore(tempList.size()));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A missing body still clears on a fresh load, so rows from another
                            // range do not linger. checkHasMore is then given zero rows.
                            if (!loadMore) {
                                adapter.clear();
                            }
                            adapter.setHasMore(listView.checkHasMore(0));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after both branches, with a message chosen by transType as the
                        // title is.
                        String dec = transType == 0 ? "暂无今日成交记录" : "该时间段无历史成交记录。";
                        showEmptyView(adapter, AppResources.drawable.ic_common_no_data, dec);
                    }
                }


            };
            // The callback is set before executeTask so this request's HTTP callback events reach
            // the activity.
            enquiryTask.setCallback(SimuTransactionInquiryActivity.this);
            enquiryTask.executeTask();
        }
    }
}
