/*
 * Shows the US ETF list screen: a title bar with back and filter buttons over a swipe-to-refresh
 * list. One EtfListAdapter receives two feeds: top data from EtfTopTask and category rows from
 * EtfCategoryTask. onCreate builds the views, wires the swipe listener and starts both requests; a
 * swipe or reload repeats them, cancelling any unfinished task of the same kind first. While the
 * activity is resumed, a CountDownTimer ticks once a second and asks the adapter to refresh itself
 * on every third tick; onPause cancels it. Each method first asks PatchProxy whether to dispatch
 * the call elsewhere, and runs its own body only when that check is false.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.EtfListAdapter;
import com.selroza.market.quotes.task.EtfCategoryTask;
import com.selroza.market.quotes.task.EtfTopTask;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.bean.USMarketEtfTopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the HttpCallbacks.Callback of the category task and as the RefreshListener of
 * refreshHelper, so request and refresh state come back through the methods of this class.
 */
public class USMarketEtfListMainActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {
    /**
     * Passed to every PatchProxy check in this class; each anonymous class below carries its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    /**
     * One adapter is shared by both tasks: top data goes in through setTopData, and category rows
     * go in through setCategories and refresh.
     */
    private EtfListAdapter adapter;

    private EtfCategoryTask categoryTask;
    private EtfTopTask topTask;
    /**
     * Created in initViews around the swipe layout, with this activity as its listener, and handed
     * to each new category task.
     */
    private RefreshHelper refreshHelper;

    /*列表数据自动刷新*/
    private CountDownTimer countDownTimer;
    /**
     * Counts one-second ticks since the timer was last started; startAutoRefresh resets it to 0,
     * so the every-third-tick cadence starts over on each resume.
     */
    private int tickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5005, new Class[]{Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5005, new Class[]{Bundle.class},
                    Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(MarketResources.Layout2.activity_usmarket_etf_list_main);
            pageName = "etf列表";
            initViews();
            initListeners();
            // The first category load passes isRefresh true, while a swipe passes false; the flag
            // only goes to the EtfCategoryTask constructor.
            loadData();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // 1000 * 60 * 60 ms is one hour; onFinish starts a new timer of the same length, so
            // ticking goes on for as long as the activity stays resumed.
            startAutoRefresh(1000 * 60 * 60l);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5007, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Stops the ticks while the activity is not in the foreground; the null check covers a
            // pause before any timer exists, and onResume builds a fresh one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Builds the title bar (back, title, filter) and the list with its refresh helper. The fields
     * set here must exist before initListeners and loadData run.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5008, new Class[0], Void.TYPE);
        } else {
            TitleBarTemplateImage lefTitle = new TitleBarTemplateImage(this, (MarketResources.Drawable.ic_common_back), new TitleBarTemplateImage
                    .ImageClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4998, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4998, new Class[]{View.class},
                                Void.TYPE);
                    } else {
                        // The back arrow takes the same exit() path as the hardware back key in
                        // onKeyDown.
                        exit();
                    }
                }
            });
            addTitleLeft(lefTitle);

            //中间标题
            TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(this, "美股ETF", getResources().getDimension(MarketResources
                    .Dimen.stock_title_bar_middle_font_size));
            addTitleMiddle(titleBarTemplateText);
            TitleBarTemplateImage title = new TitleBarTemplateImage(this, MarketResources.Drawable.filter_icon, new TitleBarTemplateImage
                    .ImageClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4999, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4999, new Class[]{View.class},
                                Void.TYPE);
                    } else {
                        StatisticsUtils.trackClick(USMarketEtfListMainActivity.this, "jdStock_7_201606202|10");
                        USMarketEtfFilterActivity.start(USMarketEtfListMainActivity.this, 0);
                    }
                }
            });
            addTitleRight(title);
            setTitleHideLine(true);

            swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_etf_list_main);
            recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.rv_etf_list_main);
            // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
            // contents, so item changes need not trigger a new layout of the whole view.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
            adapter = new EtfListAdapter(this);
            recyclerView.setAdapter(adapter);
            refreshHelper = new RefreshHelper(this, swipeRefreshLayout);
            refreshHelper.setListener(this);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5009, new Class[0], Void.TYPE);
        } else {
            // A swipe reloads both feeds, just as loadData does, except that the category flag is
            // false.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0], Void.TYPE);
                    } else {
                        loadTopData();
                        loadCategories(false);
                    }
                }
            });
        }
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5010, new Class[0], Void.TYPE);
        } else {
            loadTopData();
            loadCategories(true);

        }
    }

    private void loadCategories(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isRefresh ? 1 : 0))}, this, changeQuickRedirect, false, 5011, new Class[]{boolean
                .class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isRefresh ? 1 : 0))}, this, changeQuickRedirect, false, 5011, new
                    Class[]{boolean.class}, Void.TYPE);
        } else {
            // An unfinished earlier request is cancelled before the field is replaced, so a new
            // load does not run alongside the one this field held.
            if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
                categoryTask.cancelRequest(true);
            }
            categoryTask = new EtfCategoryTask(this, isRefresh) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(USEtfCategoryBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 5001, new Class[]{USEtfCategoryBean.class}, Void
                            .TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 5001, new Class[]{USEtfCategoryBean
                                .class}, Void.TYPE);
                    } else {
                        // A null response or null list leaves the adapter's current rows as they
                        // are.
                        if (bean == null || bean.data == null) {
                            return;
                        }
                        // group the categories into rows of two
                        List dataList = new ArrayList<>();
                        List list = new ArrayList<>();
                        // Each pair closes a row and starts a new one, and a trailing odd item
                        // becomes a row of one. Five categories a..e give [[a,b],[c,d],[e]]; an
                        // empty list gives no rows.
                        for (int i = 0; i < bean.data.size(); i++) {
                            list.add(bean.data.get(i));
                            if (list.size() % 2 == 0) {
                                dataList.add(list);
                                list = new ArrayList<>();
                            }
                        }
                        if (list.size() > 0) {
                            dataList.add(list);
                        }
                        // The adapter gets both the flat category list and the paired rows built
                        // above.
                        adapter.setCategories(bean.data);
                        adapter.refresh(dataList);
                    }
                }
            };
            // Unlike the top task, this task is given refreshHelper and this activity as its
            // callback, so the category request is the one that reports back here.
            categoryTask.setRefreshHelper(refreshHelper, false);
            categoryTask.setCallback(this);
            categoryTask.startTask();
        }
    }

    private void loadTopData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5012, new Class[0], Void.TYPE);
        } else {
            // Same cancel-then-replace step as in loadCategories, keeping one top task in the
            // field.
            if (topTask != null && topTask.getStatus() != AsyncTask.Status.FINISHED) {
                topTask.cancelRequest(true);
            }
            topTask = new EtfTopTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(USMarketEtfTopBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 5002, new Class[]{USMarketEtfTopBean.class}, Void
                            .TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 5002, new Class[]{USMarketEtfTopBean
                                .class}, Void.TYPE);
                    } else if (bean == null || bean.data == null) {
                        return;
                    } else {
                        adapter.setTopData(bean.data);
                    }
                }
            };
            topTask.startTask();
        }
    }

    @Override
    public void onRefreshStateChanged(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isRefresh ? 1 : 0))}, this, changeQuickRedirect, false, 5013, new Class[]{boolean
                .class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isRefresh ? 1 : 0))}, this, changeQuickRedirect, false, 5013, new
                    Class[]{boolean.class}, Void.TYPE);
        } else if (!isRefresh) {
            // Only the end of a refresh is acted on: the swipe spinner is hidden. A true value
            // changes nothing here.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reload(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5014, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5014, new Class[]{View.class}, Void.TYPE);
        } else {
            // Reloads both feeds just as on first launch, so categories load with isRefresh true.
            loadData();
        }
    }

    //设置自动刷新，每隔3秒更新下
    private void startAutoRefresh(long millisTimes) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisTimes)}, this, changeQuickRedirect, false, 5015, new Class[]{long.class}, Void
                .TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisTimes)}, this, changeQuickRedirect, false, 5015, new Class[]{long.class},
                    Void.TYPE);
        } else {
            // A zero or negative length starts nothing and leaves any running timer in place,
            // because it returns before the cancel below.
            if (millisTimes <= 0) {
                return;
            }
            tickCount = 0;
            // Cancels the previous timer so that two timers never tick into the same tickCount.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms for millisTimes; with one hour that is about 3600 ticks before
            // onFinish.
            countDownTimer = new CountDownTimer(millisTimes, 1000) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long l) {
                    if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 5003, new Class[]{long.class}, Void
                            .TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 5003, new Class[]{long.class},
                                Void.TYPE);
                    } else {
                        tickCount++;
                        // Example: ticks 1 and 2 do nothing, tick 3 refreshes, and so do ticks 6,
                        // 9 and so on, about every three seconds; nothing happens while the
                        // adapter's list is empty.
                        if (adapter != null && adapter.getList().size() > 0 && tickCount % 3 == 0) {
                            adapter.autoRefresh();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], Void.TYPE);
                    } else {
                        // Restarts with one hour, the same length onResume uses, which also resets
                        // tickCount.
                        startAutoRefresh(3600000l);
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5016, new Class[]{int.class,
                KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect,
                    false, 5016, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        } else {
            // The back key runs exit() and the event is still passed to super.onKeyDown; other
            // keys go straight to super.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    exit();
                    break;
            }

            return super.onKeyDown(keyCode, event);
        }
    }
}
