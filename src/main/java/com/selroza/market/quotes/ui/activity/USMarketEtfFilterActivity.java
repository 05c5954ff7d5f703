/*
 * Screen where the user sets ETF filter options and then opens the ETF list with them. onCreate
 * builds the title bar and finds the RecyclerView, then initList wraps an empty
 * USMarketEtfFilterBean in a FilterAdapter and starts EtfFilterTask. A response with non-empty
 * chooseList and rangeList replaces the adapter's bean. The right title button reads the adapter's
 * current bean, copies non-zero display bounds into min and max, serializes bean.data to JSON and
 * passes that string to USMarketEtfFilterListActivity. Between loading and submitting, the adapter
 * holds the bean that the user edits.
 */
package com.selroza.market.quotes.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.jd.jr.stock.market.quotes.adapter.FilterAdapter;
import com.selroza.market.quotes.task.EtfFilterTask;
import com.selroza.stock.market.bean.USMarketEtfFilterBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registered with the router under this path, so it can be opened by path as well as through the
 * static start helper.
 */
@Route(path = "/jdRouterGroupMarket/etf_filter")
public class USMarketEtfFilterActivity extends BaseActivity implements
        HttpCallbacks.Callback {
    /**
     * Same PatchProxy redirect check as the other activities: when a redirect handles a method,
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 控件
     */
    private RecyclerView filterRecyclerView;
    private FilterAdapter filterAdapter;
    /**
     * Kept so that a new load can cancel one that is still running.
     */
    private EtfFilterTask loadTask;
    /**
     * Only the empty placeholder handed to the adapter; loaded data goes in through setFilterBean,
     * and submit reads back from the adapter, not from this field.
     */
    private USMarketEtfFilterBean filterBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 4962, new Class[]{Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 4962, new Class[]{Bundle.class},
                    void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_usmarket_etf_filter);
        pageName = "etf筛选条件列表";
        // This must run before initList, because it assigns filterRecyclerView, which
        // initList uses straight away.
        initViews();
        initList();
    }

    /**
     * A requestCode of 0 means a plain start; any other value requires the context to be an
     * Activity, because it is cast so it can call startActivityForResult.
     */
    public static void start(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, requestCode}, null,
                changeQuickRedirect, true, 4963, new Class[]{Context.class,
                        int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCode}, null,
                    changeQuickRedirect, true, 4963, new Class[]{Context.class,
                            int.class}, void.class);
            return;
        }
        Intent intent = new Intent(context, USMarketEtfFilterActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                4964, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 4964, new Class[0], void.class);
            return;
        }
        // The adapter gets a non-null, empty bean at once, so the list can bind before the network
        // result arrives.
        filterBean = new USMarketEtfFilterBean();
        filterRecyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        filterAdapter = new FilterAdapter(this, filterBean);
        filterRecyclerView.setAdapter(filterAdapter);
        // This is the only call to loadData; there is no refresh or retry path on this screen.
        loadData(true);

    }

    private void loadData(boolean isShowProgress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 4965, new Class[]{boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 4965, new Class[]{boolean.class},
                    void.class);
            return;
        }
        // An unfinished earlier task is cancelled before a new one starts.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new EtfFilterTask(this, isShowProgress) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USMarketEtfFilterBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this,
                        changeQuickRedirect, false, 4959,
                        new Class[]{USMarketEtfFilterBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this,
                            changeQuickRedirect, false, 4959,
                            new Class[]{USMarketEtfFilterBean.class},
                            void.class);
                    return;
                }
                // All of these checks must pass; if either list is null or empty, the adapter
                // keeps the bean it already has, so the screen keeps showing the earlier or empty
                // data.
                if (null != bean && null != bean.data
                        && null != bean.data.chooseList
                        && null != bean.data.rangeList
                        && bean.data.chooseList.size() > 0
                        && bean.data.rangeList.size() > 0) {
                    filterAdapter.setFilterBean(bean);
                    // notifyDataSetChanged makes the list rebind every row against the new bean.
                    filterAdapter.notifyDataSetChanged();
                }
            }
        };
        loadTask.exec();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                4966, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 4966, new Class[0], void.class);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this,
                MarketResources.Drawable.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick2(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                changeQuickRedirect, false, 4960,
                                new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                    changeQuickRedirect, false, 4960,
                                    new Class[]{View.class}, void.class);
                            return;
                        }
                        // Records the back tap before the screen exits.
                        StatisticsUtils.trackEvent(USMarketEtfFilterActivity.this,
                                "jdStock_7_201606202|12");
                        USMarketEtfFilterActivity.this.exit();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, "美股ETF", getResources()
                .getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "完成", getResources()
                .getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size),
                new TitleBarTemplateText.TextClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick3(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                changeQuickRedirect, false, 4961,
                                new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                    changeQuickRedirect, false, 4961,
                                    new Class[]{View.class}, void.class);
                            return;
                        }
                        // The title button is created in initViews, which runs before initList
                        // builds the adapter, so a tap in that window returns here.
                        if (null == filterAdapter) {
                            return;
                        }
                        StatisticsUtils.trackEvent(USMarketEtfFilterActivity.this,
                                "jdStock_7_201606202|11");
                        USMarketEtfFilterBean bean = filterAdapter
                                .getFilterBean();
                        // result stays empty when there is no bean, data or rangeList, and the
                        // list screen is still started with the empty string.
                        String result = "";
                        if (null != bean && null != bean.data
                                && null != bean.data.rangeList) {
                            for (int i = 0; i < bean.data.rangeList.size(); i++) {
                                USMarketEtfFilterBean.Data.RangeBean rangeBean = bean.data.rangeList
                                        .get(i);
                                // A non-zero display bound overwrites min or max as a string, and
                                // zero leaves the string as it was. For example, floorDisplay 5
                                // and ceilingDisplay 0 give min "5" and leave max unchanged. The
                                // edit is made in place on the adapter's bean, which keeps the new
                                // values afterwards.
                                if (rangeBean.floorDisplay != 0) {
                                    rangeBean.min = rangeBean.floorDisplay + "";
                                }
                                if (rangeBean.ceilingDisplay != 0) {
                                    rangeBean.max = rangeBean.ceilingDisplay + "";
                                }
                            }
                            // Only bean.data is serialized, using fastjson, and the string is
                            // logged at debug level before it is sent on.
                            result = JSON.toJSONString(bean.data);
                            LogUtils.debug("slx", "result--->" + result);
                        }
                        USMarketEtfFilterListActivity.start(
                                USMarketEtfFilterActivity.this, result);
                    }
                }));
        filterRecyclerView = (RecyclerView) findViewById(MarketResources.Id.etf_filter_rv);
    }

    /**
     * EtfFilterTask gets no setLoadingCallback call here, and this Callback method does nothing
     * with the state.
     */
    @Override
    public void onLoadingStateChanged(boolean b) {
    }

}
