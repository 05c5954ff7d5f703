/*
 * Shows the US account's trade statement as a header plus a list of trade rows. The header holds
 * the account number, the account type and a date range. initViews fills the header from the
 * stored account and sets a default range from the first of January of the current year to today.
 * loadTrades then asks StatementTradeRequest for the rows with the account's dealerId and
 * username. A non-empty reply may replace the range with the server's timeStr and fills a
 * StatementTradeAdapter. Code 30001 starts the timeout delegate, and the load repeats after a
 * successful login.
 */
package com.selroza.trade.us.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.selroza.trade.AppResources;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.adapter.StatementTradeAdapter;
import com.selroza.trade.us.request.StatementTradeRequest;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USStatementTradeBean;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 报表——交易
 */
public class USStatementTradeActivity extends BaseActivity {

    /**
     * Header views filled in initViews; timeDuringText may later be overwritten by the response's
     * timeStr.
     */
    private TextView accountNumText;
    private TextView accountTypeText;
    private TextView timeDuringText;
    private RecyclerView recyclerView;
    private RefreshHelper stateLayout;

    /**
     * Handles trade-login timeout code 30001 for loadTrades; it is bound to this activity in
     * onCreate.
     */
    private USTradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_us_statement_trade);
        pageName = "报表-交易";

        initViews();
        loadTrades();

        //超时登录控制器初始化
        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(this);
    }

    /**
     * Sets up the title bar, the list and the empty-state helper, then fills the header from local
     * data before any response arrives.
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                USStatementTradeActivity.this.exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "交易", getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        accountNumText = (TextView) findViewById(AppResources.IdRes.accountNumText);
        accountTypeText = (TextView) findViewById(AppResources.IdRes.accountTypeText);
        timeDuringText = (TextView) findViewById(AppResources.IdRes.timeDuringText);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new SafeLinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        FrameLayout frameLayout = (FrameLayout) findViewById(AppResources.IdRes.frameLayout);
        stateLayout = new RefreshHelper(this, frameLayout);
        stateLayout.setEmptyIcon(AppResources.DrawableRes.ic_common_no_data);
        stateLayout.setEmptyText("暂无表报数据");
        // The reload callback is empty, so the empty state's reload action sends no request.
        stateLayout.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
            }
        });

        // The default range is the current year followed by "-01-01", then "至", then today as
        // yyyy-MM-dd. Calendar.getInstance uses the device's default time zone.
        StringBuilder buffer = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        buffer.append(calendar.get(Calendar.YEAR)).append("-01-01")
                .append("至").append(NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
        timeDuringText.setText(buffer.toString());

        // With no stored account the number and type keep whatever the layout shows by default.
        USAccountInfo account = AccountHelper.getUSAccountInfo(this);
        if (account != null) {
            accountNumText.setText(account.accountNo);

            // "C" is labelled a cash account and "M" a margin account. Any other tradingType
            // leaves the type text unset.
            if ("C".equals(account.tradingType)){
                accountTypeText.setText("现金账户");
            }
            else if ("M".equals(account.tradingType)){
                accountTypeText.setText("保证金账户");
            }
        }
    }

    private void loadTrades() {
        // No stored account means nothing to load, so the screen closes.
        USAccountInfo account = AccountHelper.getUSAccountInfo(this);
        if (account == null) {
            finish();
        } else {
            StatementTradeRequest task = new StatementTradeRequest(this, account.dealerId, account.username) {
                @Override
                public void onSuccess(USStatementTradeBean result) {
                    // Rows are shown only when data, its list and at least one row are all
                    // present. Anything else shows the empty state.
                    if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                        stateLayout.showContent();
                        // The server range is used only when it is non-empty, so the default range
                        // from initViews stays otherwise.
                        if (!TextUtils.isEmpty(result.data.timeStr))
                            USStatementTradeActivity.this.timeDuringText.setText(result.data.timeStr);
                        showTrades(result.data.list);
                    } else {
                        stateLayout.showEmpty();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);

                    // Every failure shows the empty state first. Code 30001 then re-logs in and
                    // calls loadTrades again, and other codes toast the message.
                    stateLayout.showEmpty();

                    // 30001：交易登录超时，重新登录后再次请求
                    if ("30001".equals(code)) {
                        timeoutDelegate.start(USStatementTradeActivity.this, new TimeoutCallback() {
                            @Override
                            public void onLoginSuccess() {
                                loadTrades();
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    } else {
                        ToastUtils.showToast(USStatementTradeActivity.this,msg);
                    }
                }

            };
            task.setEmptyView(this.stateLayout);
            task.exec();
        }
    }

    //如果结果有values则会调用次方法进行展示与数据填充
    private void showTrades(ArrayList<USStatementTradeBean.Data> values){
        // A new adapter replaces any earlier one on each successful load. Rows here have no click
        // handling.
        final StatementTradeAdapter adapter = new StatementTradeAdapter(this);
        adapter.appendToList(values);
        recyclerView.setAdapter(adapter);
    }

}
