/*
 * Builds the trade "more" screen. onCreate sets up the title bar and pull-to-refresh, then calls
 * loadData, which starts a TradeMoreTask using the stored ID card number. The task's onResult
 * passes the reply to showItems, which uses groupItems to bucket entries by groupCode in arrival
 * order and draws one SettingItemView per entry. Taps on entries whose on_Line flag is true go to
 * handleItemClick, which maps the numeric tableCode to a destination; code 2 may first run a
 * GemSignStatusTask. Both task fields are shared across calls, so a new request cancels an
 * unfinished one of the same kind. Every method first offers the call to PatchProxy and runs its
 * own body only when isSupport returns false.
 */
package com.selroza.trade.hs.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.widget.SettingItemView;
import com.selroza.trade.hs.account.activity.MarketFundActivity;
import com.selroza.trade.hs.account.task.TradeMoreTask;
import com.selroza.trade.hs.account.bean.TradeMoreBean;
import com.selroza.trade.hs.debt.TradeDebtActivity;
import com.selroza.trade.hs.enquiry.AccountInquiryActivity;
import com.selroza.trade.hs.gem.task.GemSignStatusTask;
import com.selroza.trade.hs.gem.bean.GemResultBean;
import com.selroza.trade.hs.gem.ui.GEMAgreementActivity;
import com.selroza.trade.hs.gem.ui.GEMChangeSignResultActivity;
import com.selroza.trade.hs.risk.ui.TradeRiskTodoListActivity;
import com.selroza.trade.subscribe.ui.activity.NewStockCenterActivity;
import com.selroza.trade.util.TradeUtil;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 更多
 */
public class TradeMoreActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.Callback {
    /**
     * Static hook handed to every PatchProxy call in this class, including those in the anonymous
     * listeners and tasks, which declare their own instance field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by ButterKnife.bind in onCreate through TradeMoreActivity_ViewBinding, so it must not
     * be used before that call.
     */
    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.container)
    LinearLayout mContainerLayout;

    /**
     * Last feature-list request, kept so loadData can cancel one still pending or running before
     * it starts another.
     */
    private TradeMoreTask moreTask;
    /**
     * Last GEM sign-status query, kept so openUrlOrGemSign can cancel an unfinished one before it
     * starts the next.
     */
    private GemSignStatusTask gemTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When isSupport reports a replacement for this method, the call goes to accessDispatch
        // and returns, so the body below does not also run. The same guard opens every method in
        // this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 484, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 484, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_more);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        pageName = "更多页";
        //标题栏
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 479, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 479, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.trade_more), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        //初始化刷新控件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], Void.TYPE);
                    return;
                }
                // A pull-to-refresh passes false for isAsync, while the first load below passes
                // true. How the flag changes the request is up to TradeMoreTask.
                loadData(false);
            }
        });

        loadData(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onExecStateChanged(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 485, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 485, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!loading) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 请求功能列表
     *
     * @param isAsync
     */
    private void loadData(boolean isAsync) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAsync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 486, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAsync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 486, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With no ID card number, no request is made. The spinner is cleared here directly,
        // because no task exists to report that loading has ended.
        String sfz = TradeAccountHelper.getIdCardNum(TradeMoreActivity.this);
        if (TextUtils.isEmpty(sfz)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // An earlier request that is still pending or running is cancelled before the field is
        // overwritten. A finished one is simply replaced.
        if (moreTask != null && moreTask.getStatus() != AsyncTask.Status.FINISHED) {
            moreTask.cancelTask(true);
        }
        moreTask = new TradeMoreTask(this, isAsync, sfz) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(TradeMoreBean resultBean) {
                if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 481, new Class[]{TradeMoreBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 481, new Class[]{TradeMoreBean.class}, Void.TYPE);
                    return;
                }
                // The base task's own result handling runs before the list is rebuilt from the
                // same bean.
                super.onResult(resultBean);

                showItems(resultBean);
            }
        };
        // Registers this activity for onExecStateChanged, which is what stops the refresh spinner
        // after a pull.
        moreTask.setCallback(this);
        moreTask.execTask();
    }

    /**
     * 显示功能列表
     *
     * @param resultBean
     */
    private void showItems(TradeMoreBean resultBean) {
        if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 487, new Class[]{TradeMoreBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 487, new Class[]{TradeMoreBean.class}, Void.TYPE);
            return;
        }
        //分组
        Map<String, List<TradeMoreBean.DataBean>> itemMap = groupItems(resultBean);

        //逐组逐项进行遍历显示
        mContainerLayout.removeAllViews();
        // Iteration follows LinkedHashMap insertion order, so each section appears where its first
        // item appeared in the reply.
        Iterator iter = itemMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List<TradeMoreBean.DataBean> groupItems = (List<TradeMoreBean.DataBean>) entry.getValue();

            //逐项逐项显示
            for (int i = 0; i < groupItems.size(); i++) {
                // Captured as final so the click listener below opens this row's item, not the
                // loop's last one.
                final TradeMoreBean.DataBean item = groupItems.get(i);

                // Each entry gets a new row. The icon, title, tip text and tip color are taken
                // from the bean unchanged.
                SettingItemView view = new SettingItemView(this);
                view.setIcon(item.tableImage);
                view.setTitle(item.tableName);
                view.setTip(item.tableMessage);
                view.setTipColor(item.color);

                //组内首项添加上间距，其余项前添加分割线
                LayoutParams listLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // For a group of three items the container receives row, divider, row, divider,
                // row. Only the first row carries the top margin that separates groups, and each
                // divider is indented on the left by that same margin dimension.
                if (i == 0) {
                    listLP.topMargin = getResources().getDimensionPixelSize(R.dimen.trade_list_item_margin);
                } else {
                    //添加分割线
                    View vLine = new View(this);
                    vLine.setBackgroundColor(getResources().getColor(R.color.common_list_view_divider_color));
                    LayoutParams vlineLP = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.trade_divider_line_height));
                    vlineLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.trade_list_item_margin);
                    mContainerLayout.addView(vLine, vlineLP);
                }
                mContainerLayout.addView(view, listLP);

                // Rows whose on_Line flag is false are still shown but get no listener, so tapping
                // them does nothing.
                if (item.on_Line) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 482, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 482, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            handleItemClick(item);
                        }
                    });
                }
            }
        }
    }

    /**
     * 将功能分组
     *
     * @param bean
     * @return
     */
    private Map<String, List<TradeMoreBean.DataBean>> groupItems(TradeMoreBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 488, new Class[]{TradeMoreBean.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 488, new Class[]{TradeMoreBean.class}, Map.class);
        }
        // A LinkedHashMap keeps the groups in first-seen order; showItems relies on that for the
        // order of sections on screen.
        Map<String, List<TradeMoreBean.DataBean>> groupItems = new LinkedHashMap<>();
        if (bean != null && bean.data != null) {
            for (TradeMoreBean.DataBean item : bean.data) {
                // Null entries are skipped, so they never reach showItems.
                if (item == null) {
                    continue;
                }
                // Items with a null or empty groupCode share the "NIL" bucket. For example, codes
                // a, "", b, a, null give a=[1st, 4th], NIL=[2nd, 5th], b=[3rd], in that order.
                String key = TextUtils.isEmpty(item.groupCode) ? "NIL" : item.groupCode;
                List<TradeMoreBean.DataBean> groupList = groupItems.get(key);
                // A list is created the first time a key is seen. Putting back an existing list
                // changes neither the map's order nor its contents.
                groupList = (groupList == null) ? (new ArrayList<TradeMoreBean.DataBean>()) : groupList;
                groupList.add(item);
                groupItems.put(key, groupList);
            }
        }
        return groupItems;
    }

    /**
     * 条目点击
     *
     * @param itemBean
     */
    private void handleItemClick(TradeMoreBean.DataBean itemBean) {
        if (PatchProxy.isSupport(new Object[]{itemBean}, this, changeQuickRedirect, false, 489, new Class[]{TradeMoreBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemBean}, this, changeQuickRedirect, false, 489, new Class[]{TradeMoreBean.DataBean.class}, Void.TYPE);
            return;
        }
        // tableCode is a string and is converted with NumberUtils.toInt. Codes 1 to 6 each pick a
        // destination, and any other value falls to default, so the click is ignored. Only code 2
        // uses the item's url.
        switch (NumberUtils.toInt(itemBean.tableCode)) {
            case 1:
                //账户查询
                openAccountInquiry();
                break;
            case 2:
                openGemSign(itemBean.url);
                break;
            case 3:
                openNewStockCenter();
                break;
            case 4:
                openMarketFund();
                break;
            case 5:
                openDebtPage();
                break;
            case 6:
                openRiskTodoList();
                break;
            default:
                break;
        }
    }

    /**
     * 打开账户查询
     */
    private void openAccountInquiry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE);
            return;
        }
        // The tracking event is sent only when brokerage data with a non-empty name exists. The
        // inquiry screen opens either way.
        TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this);
        if (data != null && !TextUtils.isEmpty(data.name)) {
            StatisticsUtils.trackEventWithParam(this, "tra_tra_num", data.code, "0", "", -1, "股票", "name", data.name);
        }
        AccountInquiryActivity.start(this, 0, 0);
    }

    /**
     * 统计点击后打开创业板转签
     *
     * @param url
     */
    private void openGemSign(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 491, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 491, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The click is recorded before the choice between the native flow and the web page, so it
        // is counted on both paths.
        StatisticsUtils.trackClick(this, "jdStock_8_201606203|48");

        openUrlOrGemSign(url);
    }

    /**
     * 打开新股中心
     */
    private void openNewStockCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], Void.TYPE);
            return;
        }
        // The click event is recorded after the new screen is started.
        startActivity(new Intent(this, NewStockCenterActivity.class));
        //统计点击
        StatisticsUtils.trackEvent(this, "jdStock_8_201606203|49", "", "0", "", -1, "股票");
    }

    /**
     * 打开货币基金页
     */
    private void openMarketFund() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE);
            return;
        }
        Intent fundIntent = new Intent(this, MarketFundActivity.class);
        startActivity(fundIntent);
        //统计点击
        StatisticsUtils.trackClick(this, "jdStock_8_201606203|50");
    }

    /**
     * 打开负债页
     */
    private void openDebtPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE);
            return;
        }
        startActivity(new Intent(this, TradeDebtActivity.class));
        //统计点击
        StatisticsUtils.trackClick(this, "jdStock_8_201606203|51");
    }

    /**
     * 打开风险待办列表
     */
    private void openRiskTodoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], Void.TYPE);
            return;
        }
        // No click event is recorded for this destination.
        startActivity(new Intent(this, TradeRiskTodoListActivity.class));
    }

    /**
     * 打开url或者跳转创业板转签
     *
     * @param url
     */
    private void openUrlOrGemSign(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 496, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 496, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // For accounts where isGemAccount is true, the sign status is queried and the url is not
        // used. All other accounts load the url in a web page.
        if (isGemAccount()) {
            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this);
            // Without brokerage data, a toast is shown and nothing opens.
            if (data == null) {
                ToastUtils.showToast(this, "获取当前资金账号信息失败");

                return;
            }

            // Held in final locals so the task's onResult can pass the same values to the screen
            // it opens.
            final String b_num = data.code;
            final String account = data.account;

            // Same rule as in loadData: an unfinished earlier query is cancelled before it is
            // replaced.
            if (gemTask != null && gemTask.getStatus() != AsyncTask.Status.FINISHED) {
                gemTask.cancelTask(true);
            }
            gemTask = new GemSignStatusTask(this, b_num, account) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(GemResultBean resultBean) {
                    if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 483, new Class[]{GemResultBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 483, new Class[]{GemResultBean.class}, Void.TYPE);
                        return;
                    }
                    // A null result or null data does nothing at all. An empty status shows a
                    // toast. Status "1", "0" or "-1" opens the result screen with that status and
                    // the message. "-100" opens the agreement screen instead. Any other status
                    // does nothing.
                    if (resultBean != null && resultBean.data != null) {
                        String status = resultBean.data.getCode();
                        String desc = resultBean.data.getMsg();
                        if (StringUtils.isEmpty(status)) {
                            ToastUtils.showToast(TradeMoreActivity.this, "获取创业板转签状态失败");

                        } else {
                            if (status.equals("1")) {
                                GEMChangeSignResultActivity.start(TradeMoreActivity.this, "1", desc, b_num, account, 0);
                            } else if (status.equals("0")) {
                                GEMChangeSignResultActivity.start(TradeMoreActivity.this, "0", desc, b_num, account, 0);
                            } else if (status.equals("-1")) {
                                GEMChangeSignResultActivity.start(TradeMoreActivity.this, "-1", desc, b_num, account, 0);
                            } else if (status.equals("-100")) {
                                GEMAgreementActivity.start(TradeMoreActivity.this, b_num, account, 0);
                            }
                        }
                    }
                }
            };
            gemTask.execTask();
        } else {
            // The web page gets a fixed title and the item's url, under the keys wapTitle and
            // wapUrl.
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("wapTitle", "创业板转签");
            extras.put("wapUrl", url);

            StockWapActivity.start(this, 0, extras);
        }
    }

    /**
     * 是否创业板账户
     *
     * @return
     */
    private boolean isGemAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Boolean.TYPE)).booleanValue();
        }
        TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this);
        // True only when brokerage data exists and TradeUtil.getCodeType returns 0 for its code.
        // Missing data counts as false.
        return data != null && TradeUtil.getCodeType(data.code) == 0;
    }
}
