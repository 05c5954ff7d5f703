/*
 * Lists the order-trade statement entries of the stored US account. onCreate builds the header
 * (title, date range and account number) and a placeholder, runs loadOrders, and then creates the
 * timeout delegate. loadOrders closes the page when no US account info is stored. Otherwise it
 * sends an OrderRequest: on success it shows the rows or an empty state. On failure it shows the
 * empty state and then either starts the timeout flow for result code 30001, with a retry on
 * confirm, or shows the error as a toast. showOrders puts the returned rows into a fresh
 * OrderAdapter.
 */
package com.selroza.trade.us.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.adapter.OrderAdapter;
import com.selroza.trade.us.request.OrderRequest;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USStatementOrderBean;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 美股委托单
 */
public class USStatementOrderActivity extends BaseActivity {
    /**
     * Wraps the layout's frameLayout and switches between the content and the empty image with its
     * text; it is also handed to the request as its empty view.
     */
    private RefreshHelper placeholderView;
    private TextView accountNumText;
    private TextView timeDuringText;
    private RecyclerView recyclerView;
    /**
     * Used only in the failure path for result code 30001; it is created after loadOrders has
     * already been started.
     */
    private USTradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_us_statement_order);
        pageName = "美股报表-交易";

        initViews();
        loadOrders();

        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(this);
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "订单交易", getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        accountNumText = (TextView) findViewById(AppResources.IdRes.accountNumText);
        timeDuringText = (TextView) findViewById(AppResources.IdRes.timeDuringText);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setHasFixedSize(true);

        //创建默认的垂直LinearLayoutManager
        LinearLayoutManager verticalLayoutManager = new SafeLinearLayoutManager(this);
        verticalLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);

        FrameLayout frameLayout = (FrameLayout) findViewById(AppResources.IdRes.frameLayout);
        placeholderView = new RefreshHelper(this, frameLayout);
        placeholderView.setEmptyImage(AppResources.DrawableRes.ic_common_no_data);
        placeholderView.setEmptyText("暂无表报数据");
        placeholderView.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
            }
        });

        // The default range runs from January 1 of the current year to today, both in yyyy-MM-dd
        // form; a non-empty timeStr from the server replaces it later.
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        builder.append(calendar.get(Calendar.YEAR)).append("-01-01");
        builder.append("至").append(NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
        timeDuringText.setText(builder.toString());

        USAccountInfo usAccountInfo = AccountHelper.getUSAccountInfo(this);
        // With no account info the number keeps the layout's text; loadOrders then closes
        // the screen.
        if(usAccountInfo != null) {
            accountNumText.setText(usAccountInfo.accountNo);
        }
    }

    private void loadOrders() {
        // The account info is read again here rather than kept from initViews, so a retry from the
        // timeout confirm callback sees the currently stored account.
        final USAccountInfo usAccountInfo = AccountHelper.getUSAccountInfo(this);
        if (usAccountInfo == null) {
            // Without an account there is no dealer id or username to send, so the page closes
            // without making a request.
            finish();
        } else {
            OrderRequest orderRequest = new OrderRequest(this, usAccountInfo.dealerId, usAccountInfo.username) {
                @Override
                public void onSuccess(USStatementOrderBean bean) {
                    // Content is shown only for a non-empty list; a null data, a null list or a
                    // size of 0 all lead to the empty placeholder.
                    if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                        placeholderView.showContent();
                        // The header range is replaced only by a non-empty timeStr; otherwise the
                        // local year-to-date text stays.
                        if(!TextUtils.isEmpty(bean.data.timeStr)) {
                            timeDuringText.setText(bean.data.timeStr);
                        }
                        showOrders(bean.data.list);
                    } else {
                        placeholderView.showEmpty();
                    }
                }

                @Override
                public void onFailure(String resultCode, String errorMsg) {
                    super.onFailure(resultCode, errorMsg);

                    // The empty state is shown for every failure, before the result code is
                    // checked.
                    placeholderView.showEmpty();

                    // Result code 30001 starts the timeout delegate instead of showing a toast.
                    // Confirming calls loadOrders again, which re-reads the account and sends a
                    // new request, while cancelling leaves the empty state in place.
                    if ("30001".equals(resultCode)) {
                        timeoutDelegate.start(USStatementOrderActivity.this, new TimeoutCallback() {
                            @Override
                            public void onConfirm() {
                                loadOrders();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ToastUtils.showToast(USStatementOrderActivity.this, errorMsg);
                    }
                }
            };
            orderRequest.setEmptyView(placeholderView);
            orderRequest.execute();
        }
    }

    private void showOrders(final ArrayList<USStatementOrderBean.Data> orders) {

        // A new adapter is made on each call, so every successful load replaces the previous rows
        // instead of adding to them.
        final OrderAdapter adapter = new OrderAdapter(this);
        adapter.appendToList(orders);

        recyclerView.setAdapter(adapter);
    }
}
