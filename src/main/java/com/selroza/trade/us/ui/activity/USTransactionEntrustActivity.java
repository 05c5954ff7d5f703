/*
 * Lists the US account's orders, either today's or a history range, chosen by transType from
 * TransactionBaseActivity. launch passes that type as the "trans_type" extra. loadData checks the
 * date range in the base class's text views, cancels any unfinished request, resets to page 1 on
 * refresh, and sends a TransEntrustRequest. Replies clear or extend the TransEntrustAdapter, and
 * then a type-specific empty message is set. Code 30001 starts the timeout delegate, but neither
 * of its callbacks reloads the list.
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
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.base.activity.TransactionBaseActivity;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.us.adapter.TransEntrustAdapter;
import com.selroza.trade.us.request.TransEntrustRequest;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTransEntrustBean;

import java.util.List;

/**
 * 交易-委托
 */
public class USTransactionEntrustActivity extends TransactionBaseActivity implements View.OnClickListener, HttpCallbacks.Callback {

    /**
     * Kept so that a newer loadData call can cancel a request that has not finished.
     */
    private TransEntrustRequest entrustTask;

    private TransEntrustAdapter entrustAdapter;

    @Override
    public void initTitle() {
        // A transType of 0 uses the "today" title, and any other value uses the history title.
        int titleStringId = transType == 0 ? AppResources.TradeStrings.trans_account_entrust_today : AppResources.TradeStrings.trans_account_entrust_history;
        addTitleMiddle(new TitleBarTemplateText(this, getString(titleStringId), getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
    }

    /**
     * A requestCode of 0 uses startActivity. Any other code casts context to Activity for
     * startActivityForResult, so a non-Activity context then throws ClassCastException.
     */
    public static void launch(Context context, int requestCode, int type) {
        Intent intent = new Intent(context, USTransactionEntrustActivity.class);
        intent.putExtra("trans_type", type);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void initAdapter() {
        entrustAdapter = new TransEntrustAdapter(this);
        entrustAdapter.setTransType(transType);
        listView.setAdapter(entrustAdapter);

        pageName = "美股账户委托";
    }

    @Override
    public void loadData(boolean showLoadingDialog, final boolean loadMore) {
        // The dates are reset to empty strings, so without the date views the request is sent with
        // empty start and end dates.
        endDate = "";
        startDate = "";
        if (startTimeText != null && endTimeText != null) {
            startDate = startTimeText.getText().toString();
            endDate = endTimeText.getText().toString();
            //开始日期晚于结束日期时不请求
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // This is a plain string comparison. It orders dates correctly only when both
                // share one fixed-width, year-first format; a later start stops the spinner and
                // sends nothing.
                if (startDate.compareTo(endDate) > 0) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
            }
        }

        // Any task not yet FINISHED is cancelled, so its late reply cannot clear or append rows
        // after the new one.
        if (entrustTask != null && entrustTask.getStatus() != AsyncTask.Status.FINISHED) {
            entrustTask.cancelRequest(true);
        }

        if (!loadMore) {
            // A refresh restarts at page 1, while load-more keeps the list view's current page
            // number.
            listView.setPageNum(1);
        }

        USAccountInfo account = AccountHelper.getUSAccountInfo(this);
        if (account == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        entrustTask = new TransEntrustRequest(this, showLoadingDialog, account.username, account.dealerId,transType, startDate, endDate) {
            @Override
            public void onSuccess(USTransEntrustBean result) {
                // On refresh the old rows are cleared before appending. The row count is passed to
                // listView.checkHasMore to decide whether more pages exist.
                if (result != null && result.data != null) {
                    List<USTransEntrustBean.Data> values = result.data;
                    if (!loadMore) {
                        entrustAdapter.clear();
                    }
                    entrustAdapter.appendToList(values);
                    entrustAdapter.setHasMore(USTransactionEntrustActivity.this.listView.checkHasMore(values.size()));

                    if (entrustAdapter != null) {
                        entrustAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (!loadMore) {
                        entrustAdapter.clear();
                    }

                    // A null result or null data counts as zero rows, so no further page is
                    // offered.
                    entrustAdapter.setHasMore(USTransactionEntrustActivity.this.listView.checkHasMore(0));

                    if (entrustAdapter != null) {
                        entrustAdapter.notifyDataSetChanged();
                    }
                }
                // The empty message is chosen on every successful reply and depends on transType.
                // showEmptyView receives the adapter to decide what to display.
                String msg = USTransactionEntrustActivity.this.transType == 0 ? "暂无今日委托记录" : "该时间段无历史委托记录。";
                USTransactionEntrustActivity.this.showEmptyView(entrustAdapter, AppResources.DrawableRes.ic_common_no_data, msg);
            }
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                // 30001：交易登录超时
                if ("30001".equals(code)) {
                    // Only the re-login flow starts here. Both callbacks are empty, so the list is
                    // not reloaded after login.
                    USTransactionEntrustActivity.this.timeoutDelegate.start(USTransactionEntrustActivity.this, new TimeoutCallback() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFailed() {
                        }
                    });
                }
            }
        };
        // This activity implements HttpCallbacks.Callback and is registered on the request before
        // it runs.
        entrustTask.setHttpCallback(this);
        entrustTask.exec();
    }
}
