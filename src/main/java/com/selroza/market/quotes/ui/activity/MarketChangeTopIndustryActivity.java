/*
 * Shows a list of industry or concept sectors ordered by change, with a header that flips the
 * order between descending and ascending. onCreate expects an industrySortType extra, which picks
 * the page name, the request key and the adapter's mode. Every request goes through loadData,
 * which cancels an unfinished IndustryLoadTask and starts one with the current direction and key,
 * and a successful result replaces the whole list with no paging. Pull-to-refresh and
 * toggleSortOrder both reload, setLoading receives the task's loading state to stop the spinner,
 * and onDestroy cancels a pending task.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.stock.market.bean.MarketMainBean.DataEntity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.IndustryListAdapter;
import com.selroza.market.quotes.task.IndustryLoadTask;
import com.selroza.stock.market.bean.MarketOrderedListBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 涨跌幅行业列表页面
 *
 */
public class MarketChangeTopIndustryActivity extends BaseActivity implements HttpCallbacks.Callback {

    /**
     * Hook consulted by every PatchProxy.isSupport check in this class: when it reports a patch
     * for a method, the call is dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int startIndex = 0;

    private RefreshHelper refreshHelper;

    private ImageView upArrow;

    private ImageView downArrow;

    private IndustryLoadTask loadTask;

    private MySwipeRefreshLayout swipeRefresh;

    private CustomRecyclerView recyclerView;

    private IndustryListAdapter adapter;

    private String title;

    private int initialSortType = 2;

    /**
     * A value of 1 requests the key "HOT"; 2, the default, and any other value request "SAM".
     */
    private int industrySortType = initialSortType;

    /**
     * 0 means descending and 1 ascending; toggleSortOrder flips it and loadData turns it into the
     * request's order string.
     */
    private int sortDirection = 0;

    /**
     * Holds the most recent successful response's list; it stays null until the first one arrives.
     */
    private List<DataEntity> industryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4926, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4926, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(MarketResources.Layout2.activity_market_change_top_industry_include);
            Bundle data = getIntent().getExtras();

            if (data != null && data.containsKey("industrySortType")) {
                this.title = data.getString("title_name");
                industrySortType = data.getInt("industrySortType");
                // Any sort type other than 2 gets the concept-sector page name.
                pageName = industrySortType == 2 ?
                        "沪深领涨行业列表": "沪深概念板块列表";
            } else {
                // finish() does not end this method, so the views below are still built and a load
                // starts using the default sort type and a null title.
                finish();
            }
            initViews();
            loadData(true);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4927, new Class[0], Void.TYPE);
        } else {
            addTitleMiddle(new TitleBarTemplateText(this, title, getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
            addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4922, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4922, new Class[]{View.class}, Void.TYPE);
                    } else {
                        finish();
                    }
                }
            }));

            findViewById(MarketResources.Id.ll_market_change_industry_header_up_down).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4923, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4923, new Class[]{View.class}, Void.TYPE);
                    } else {
                        toggleSortOrder();
                    }
                }
            });

            ((TextView) findViewById(MarketResources.Id.tv_market_change_industry_header_middle)).setTextColor(getResources().getColor(MarketResources.Color.textColorBlue));
            // The initial arrow images match sortDirection 0: the down arrow is shown pressed for
            // descending.
            downArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_industry_header_down);
            upArrow = (ImageView) findViewById(MarketResources.Id.iv_market_change_industry_header_up);
            downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
            upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);

            swipeRefresh = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_market_change_top_industry_detail);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], Void.TYPE);
                    } else {
                        // Pull-to-refresh reloads with the same direction and key, passing false
                        // for isShow.
                        loadData(false);
                    }
                }
            });

            recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recVi_market_top_industry_detail);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));

            // The adapter receives the sort type once here and keeps it for the life of the
            // screen.
            adapter = new IndustryListAdapter(this, industrySortType);
            recyclerView.setAdapter(adapter);

            // This helper wraps the recycler view, not the swipe layout, and the task uses it to
            // show the empty state.
            refreshHelper = new RefreshHelper(this, recyclerView);
        }
    }

    /**
     * Cancels any unfinished load and starts a new one with the current sort. This is the only
     * place data is requested.
     */
    private void loadData(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4928, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4928, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // 如果Task已创建，并且状态不是结束，则将异步线程安全终止
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }

            // Example: sortDirection 0 with sort type 2 sends "desc" with "SAM"; after one toggle
            // with sort type 1 it sends "asc" with "HOT".
            String sortOrder = (sortDirection == 0 ? "desc" : "asc");
            String industrySortKey = (industrySortType == 1 ? "HOT" : "SAM");
            loadTask = new IndustryLoadTask(this, isShow, sortOrder, industrySortKey, 0, 0) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(MarketOrderedListBean data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4925, new Class[]{MarketOrderedListBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4925, new Class[]{MarketOrderedListBean.class}, Void.TYPE);
                    } else {
                        if (data != null && data.data != null) {
                            List<DataEntity> entity = data.data;
                            // The whole list is replaced by the response's list on every success,
                            // so results never accumulate across loads.
                            if (industryList == null) {
                                industryList = new ArrayList<DataEntity>();
                            }
                            industryList.clear();
                            industryList = entity;
                            adapter.refresh(industryList);

                        } else {
                            // A null response, or one without a list, marks that there is nothing
                            // more and shows the empty state; the rows already shown stay in the
                            // adapter.
                            recyclerView.checkHasMore(0);
                            refreshHelper.showEmpty();
                        }
                    }
                }
            };
            loadTask.setLoadingCallback(this);
            loadTask.setRefreshHelper(refreshHelper);
            loadTask.exec();
        }
    }

    /**
     * 点击排序
     */
    private void toggleSortOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4929, new Class[0], Void.TYPE);
        } else {
            String sortDirectionString = "";
            String sortDirectionText = null;
            // Example: from 0 the direction becomes 1, the up arrow is shown pressed, the page
            // resets to 1 and a load starts, and the event value is "ASC". Any value other than 0
            // or 1 changes nothing, starts no load and leaves the event value null.
            switch (sortDirection) {
                case 0:
                    sortDirection = 1;
                    downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                    upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);
                    recyclerView.setPageNum(1);
                    loadData(true);
                    sortDirectionText = "ASC";
                    break;
                case 1:
                    sortDirection = 0;
                    downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                    upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
                    recyclerView.setPageNum(1);
                    loadData(true);
                    sortDirectionText = "DESC";
                    break;
            }
            // loadData only starts an asynchronous task, so this redraws with the list already
            // held; the newly ordered list replaces it when the task succeeds.
            adapter.refresh(industryList);
            // The event id depends on the sort type; types other than 1 or 2 send an empty id.
            if (industrySortType == 2) {
                sortDirectionString = "mkt_lind_pnum";
            } else if (industrySortType == 1) {
                sortDirectionString = "mkt_ccop_pnum";
            }
            StatisticsUtils.trackEvent(this, sortDirectionString, "SortNo", sortDirectionText);
            LogUtils.debug("MarketChangeTopIndustryActivity", "jkl onClick() 板块涨跌幅 eventId ： " + sortDirectionString + " --- 参数值 --- " + sortDirectionText);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels an unfinished task before the activity is torn down so that its callback does
        // not go on to update this screen's views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4930, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4930, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Only the false case stops the swipe spinner, which the user's pull started; the
            // recycler view is told about both states.
            if (!loading) {
                swipeRefresh.setRefreshing(false);
            }

            recyclerView.setLoading(loading);
        }
    }
}
