/*
 * Shows the account inquiry menu for one of three trade kinds and sends each menu tap to the
 * matching inquiry screen. The kind arrives as the stock_type extra written by start. initData
 * reads it, together with the broker code from the stored brokerage data. That value then decides
 * the page name in onCreate, which rows initViews shows, and which screen onClick opens. Type 2
 * keeps only the two fund-flow rows, while the other types also show today and history entrust
 * rows. Subscription taps open their screens only for two fixed broker codes and otherwise show a
 * toast.
 */
package com.selroza.trade.hs.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.simu.enquiry.SimuTransactionInquiryActivity;
import com.selroza.trade.subscribe.ui.activity.TransactionHistorySubscribeActivity;
import com.selroza.trade.subscribe.ui.activity.TransactionTodaySubscribeActivity;
import com.selroza.trade.us.ui.activity.USTransactionEntrustActivity;
import com.selroza.trade.us.ui.activity.USTransactionInquiryActivity;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountInquiryActivity extends TradeBaseActivity implements View.OnClickListener {

    /**
     * Every PatchProxy.isSupport check below reads this field; when a check reports support,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when no brokerage data is stored, and then both subscription branches in onClick
     * fall to the toast.
     */
    private String brokerCode;// 券商号

    /**
     * 0:沪深 1：美股 2:模拟交易
     */
    private int stockType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1229, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1229, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById lookups need these
        // views to exist.
        setContentView(AppResources.LayoutRes.activity_account_inquiry);
        // 先读取交易类型，页面名称依赖它
        initData();
        // Any stockType other than 0 or 1 gets the simulated-trading page name; for example, a
        // stock_type of 5 takes the last branch.
        if (stockType == 0) {
            pageName = "沪深交易账户查询页";
        } else if (stockType == 1) {
            pageName = "美股交易账户查询页";
        } else {
            pageName = "模拟交易账户查询页";
        }
        // Title bar and views are built after initData so initViews can branch on the stockType
        // just read.
        initTitleBar();
        initViews();
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1230, new Class[0], Void.TYPE);
            return;
        }
        // 判断是模拟交易还是沪深交易还是美股交易
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0 when stock_type is absent, so a launch without the extra
            // behaves like type 0.
            stockType = intent.getIntExtra("stock_type", 0);
        }

        // When no brokerage data exists, brokerCode stays null; onClick compares it with the
        // literal on the left, so equals just returns false.
        TradeBrokerageData tradeBrokerageData = TradeAccountHelper.getBrokerageData(this);
        if (tradeBrokerageData != null) {
            this.brokerCode = tradeBrokerageData.code;
        }
    }

    /**
     * 启动当前页面
     *
     * @param activity    启动页面
     * @param requestCode startActivityForResult的标志
     */
    public static void start(Context activity, int requestCode, int stockType) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(stockType)}, null, changeQuickRedirect, true, 1231, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(stockType)}, null, changeQuickRedirect, true, 1231, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, AccountInquiryActivity.class);
        intent.putExtra("stock_type", stockType);
        // A requestCode of 0 means a plain startActivity. Any other value requires the context to
        // be an Activity, otherwise the cast throws ClassCastException; the result then returns to
        // that activity under this code.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0], Void.TYPE);
            return;
        }
        // The back image's listener ends this page through exit().
        TitleBarTemplateImage leftImage = new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick2(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1228, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1228, new Class[]{View.class}, Void.TYPE);
                        } else {
                            exit();
                        }
                    }
                });

        addTitleLeft(leftImage);
        // The middle title uses one string for all three stock types, sized by the shared
        // title-bar dimension.
        TitleBarTemplateText titleMiddle = new TitleBarTemplateText(this, getString(AppResources.TradeStrings.trade_transaction_inquiry),
                getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size));
        addTitleMiddle(titleMiddle);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE);
            return;
        }
        // Subscription rows, entrust rows and their dividers (line0/line1 for subscription,
        // line2/line3 for entrust) are looked up together so the branch below can toggle them as
        // groups.
        TextView tv_today_subscribe = (TextView) findViewById(AppResources.IdRes.tv_account_subscribe_today);
        TextView tv_history_subscribe = (TextView) findViewById(AppResources.IdRes.tv_account_subscribe_history);

        TextView tv_today_entrust = (TextView) findViewById(AppResources.IdRes.tv_account_entrust_today);
        TextView tv_history_entrust = (TextView) findViewById(AppResources.IdRes.tv_account_entrust_history);

        View line_today_subscribe = findViewById(AppResources.IdRes.line0);
        View line_history_subscribe = findViewById(AppResources.IdRes.line1);

        View line_today_entrust = findViewById(AppResources.IdRes.line2);
        View line_history_entrust = findViewById(AppResources.IdRes.line3);

        // 资金流水
        View tvTodayTransactionInquiry = findViewById(AppResources.IdRes.tv_account_inquiry_today);
        View tvHistoryTransactionInquiry = findViewById(AppResources.IdRes.tv_account_inquiry_history);

        // Both fund-flow rows take taps for every stockType; onClick chooses the destination
        // screen by stockType.
        tvTodayTransactionInquiry.setOnClickListener(this);
        tvHistoryTransactionInquiry.setOnClickListener(this);

        // 模拟交易
        if (stockType == 2) {
            // Type 2 hides all four entrust and subscription rows and all four dividers, leaving
            // only the fund-flow rows, and gives none of the hidden rows a listener.
            tv_today_entrust.setVisibility(View.GONE);
            tv_history_entrust.setVisibility(View.GONE);
            tv_today_subscribe.setVisibility(View.GONE);
            tv_history_subscribe.setVisibility(View.GONE);
            line_today_subscribe.setVisibility(View.GONE);
            line_history_subscribe.setVisibility(View.GONE);
            line_today_entrust.setVisibility(View.GONE);
            line_history_entrust.setVisibility(View.GONE);
        } else {
            // Every type other than 2 shows both entrust rows and dividers line0 and line2, hides
            // line1 and line3, and registers the entrust rows with this listener.
            tv_today_entrust.setVisibility(View.VISIBLE);
            tv_history_entrust.setVisibility(View.VISIBLE);
            line_today_subscribe.setVisibility(View.VISIBLE);
            line_history_subscribe.setVisibility(View.GONE);
            line_today_entrust.setVisibility(View.VISIBLE);
            line_history_entrust.setVisibility(View.GONE);
            tv_today_entrust.setOnClickListener(this);
            tv_history_entrust.setOnClickListener(this);
            // Both subscription rows stay hidden in either case; only type 0 also registers them
            // with this listener.
            if (stockType == 0) {
                //沪深
                tv_today_subscribe.setVisibility(View.GONE);
                tv_history_subscribe.setVisibility(View.GONE);
                tv_history_subscribe.setOnClickListener(this);
                tv_today_subscribe.setOnClickListener(this);
            } else {
                // 美股
                tv_today_subscribe.setVisibility(View.GONE);
                tv_history_subscribe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1234, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1234, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tapped view's id picks the row, and within each row stockType picks the target. The
        // fund-flow branches treat any value other than 1 or 2 like type 0.
        int id = view.getId();

        // Today and history fund-flow branches differ only in event ids and the last argument, 0
        // for today and 1 for history. That argument goes to
        // SimuTransactionInquiryActivity.launch, USTransactionInquiryActivity.start or
        // openTransactionInquiry.
        if (id == AppResources.IdRes.tv_account_inquiry_today) {
            // 今日资金流水
            if (stockType == 2) {
                // 模拟交易
                SimuTransactionInquiryActivity.launch(this, 0, 0);
                StatisticsUtils.trackEvent(this, "jdStock_8_201606203|33");
            } else if (stockType == 1) {
                // 美股
                StatisticsUtils.trackEvent(this, "ustra_dltd_num");
                USTransactionInquiryActivity.start(this, 0, 0);
            } else {
                StatisticsUtils.trackEventWithParams(this, "tra_dltd_num", "", "0", "", -1, "股票");
                openTransactionInquiry(0);
            }
        } else if (id == AppResources.IdRes.tv_account_inquiry_history) {
            // 历史资金流水
            if (stockType == 2) {
                // 模拟
                SimuTransactionInquiryActivity.launch(this, 0, 1);
                StatisticsUtils.trackEvent(this, "jdStock_8_201606203|34");
            } else if (stockType == 1) {
                // 美股
                StatisticsUtils.trackEvent(this, "ustra_histd_num");
                USTransactionInquiryActivity.start(this, 0, 1);
            } else {
                StatisticsUtils.trackEventWithParams(this, "tra_histd_num", "", "0", "", -1, "股票");
                openTransactionInquiry(1);
            }
        } else if (id == AppResources.IdRes.tv_account_entrust_today) {
            // 今日委托
            if (stockType == 1) {
                // 美股
                StatisticsUtils.trackEvent(this, "ustra_dlcom_num");
                USTransactionEntrustActivity.launch(this, 0, 0);
            } else {
                // There is no type-2 branch here; any stockType other than 1 reaches
                // openEntrustActivity, with 0 for today.
                StatisticsUtils.trackEventWithParams(this, "tra_dlcom_num", "", "0", "", -1, "股票");
                openEntrustActivity(0);
            }

        } else if (id == AppResources.IdRes.tv_account_entrust_history) {
            // 历史委托
            if (stockType == 1) {
                // 美股
                StatisticsUtils.trackEvent(this, "ustra_hiscom_num");
                USTransactionEntrustActivity.launch(this, 0, 1);
            } else {
                // The history entrust branch records a plain event, while the today branch records
                // one with parameters.
                StatisticsUtils.trackEvent(this, "tra_hiscom_num");
                openEntrustActivity(1);
            }
        } else if (id == AppResources.IdRes.tv_account_subscribe_history) {

            // 历史申购
            if ("11600".equals(brokerCode) || "19000".equals(brokerCode)) {
                // Reached only for broker code 11600 or 19000. Any other value, null included,
                // takes the toast branch and no screen opens.
                Intent intent = new Intent(this, TransactionHistorySubscribeActivity.class);
                startActivity(intent);
                return;
            } else {
                ToastUtils.showToast(this, "您当前登录的券商暂不支持新股申购");
                return;
            }

        } else if (id == AppResources.IdRes.tv_account_subscribe_today) {

            // 今日申购
            if ("11600".equals(brokerCode) || "19000".equals(brokerCode)) {
                // Same broker-code rule as the history branch, opening the today subscription
                // screen instead.
                Intent intent = new Intent(this, TransactionTodaySubscribeActivity.class);
                startActivity(intent);
                return;
            } else {
                ToastUtils.showToast(this, "您当前登录的券商暂不支持新股申购");
                return;
            }

        }
    }

    /**
     * @param type&nbsp;0&nbsp;&ndash;&nbsp;当日&nbsp;;&nbsp;1&nbsp;&ndash;&nbsp;历史
     */
    private void openTransactionInquiry(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1235, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1235, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Callers pass only 0 or 1 as trans_type. startActivity is used without a request code, so
        // nothing is returned to this page.
        Intent intent = new Intent(this, TransactionInquiryActivity.class);
        intent.putExtra("trans_type", type);
        startActivity(intent);
    }

    /**
     * @param type&nbsp;0&nbsp;&ndash;&nbsp;当日&nbsp;;&nbsp;1&nbsp;&ndash;&nbsp;历史
     */
    private void openEntrustActivity(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1236, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1236, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // TransactionEntrustActivity treats transType 0 as today and any other value as history
        // for its page name, title and empty message.
        Intent intent = new Intent(this, TransactionEntrustActivity.class);
        intent.putExtra("trans_type", type);
        startActivity(intent);
    }
}
