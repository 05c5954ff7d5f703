/*
 * Shows the US market page: a pull-to-refresh screen with a three-column grid of index quotes, a
 * pager holding a single ETF page with an explanation dialog, and a pager of three stock-card
 * child fragments. Each grid or page is filled by an async task. StockLoadTask fills indexAdapter,
 * IndexLoadTask fills etfAdapter, and IndustryLoadTask stores etfExplainInfo for the dialog. Every
 * loader cancels its own unfinished predecessor before starting, so only the newest task of each
 * kind delivers. The first onShow loads everything once through dataLoaded. After that, onShow,
 * pull-to-refresh and refresh events reload only the stock data, the quote data and the visible
 * card. The views from onCreateView must exist before any refresh, because refreshAll reads
 * companyPager.
 */
package com.selroza.stock.market.ui.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.DialogUtil;
import com.selroza.frame.utils.EventBusUtil;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.market.adapter.CompanyPagerAdapter;
import com.selroza.stock.market.adapter.EtfAdapter;
import com.selroza.stock.market.adapter.IndexAdapter;
import com.selroza.stock.market.adapter.IndustryPagerAdapter;
import com.selroza.stock.market.task.IndexLoadTask;
import com.selroza.stock.market.task.IndustryLoadTask;
import com.selroza.stock.market.task.StockLoadTask;
import com.selroza.stock.market.bean.USMarketEtfExplainInfoBean;
import com.selroza.stock.market.bean.USMarketFigureInfoBean;
import com.selroza.stock.market.ui.MarketContainerFragment;
import com.selroza.stock.usstocks.ui.activity.USStockDetailIndexActivity;

import java.util.ArrayList;
import java.util.List;

public class USMarketFragment extends BaseFragment implements TaskCallback {

    /**
     * Receives the nextDuration of a successful, non-null stock result, so a caller can schedule
     * its next load.
     */
    public interface ResultCallback {
        void onResult(long nextDuration);
    }

    /**
     * Pages for industryPager, rebuilt from scratch by initIndustryViews; it currently holds only
     * the ETF page.
     */
    private List<View> industryViews = new ArrayList<>();       // 行业板块数据集合

    private MySwipeRefreshLayout refreshLayout;

    private CustomRecyclerView indexRecyclerView;
    IndexAdapter indexAdapter;

    private CustomPointIndicator industryIndicator;
    private ViewPager industryPager;

    private ViewPager companyPager;
    private CompanyPagerAdapter companyPagerAdapter;

    EtfAdapter etfAdapter;

    private IndustryPagerAdapter industryPagerAdapter;

    private List<USMarketQuotationStockCardItemFragment> cardFragments;

    private IndexLoadTask quoteTask;
    private StockLoadTask stockTask;
    private IndustryLoadTask indexTask;

    USMarketEtfExplainInfoBean etfExplainInfo;

    /**
     * dataLoaded flips once in loadInitialData so that later refreshData calls take the lighter
     * refreshAll path; needsRefresh must be true for a QuotationRefreshEvent to trigger any
     * reload.
     */
    boolean needsRefresh, dataLoaded;

    /**
     * Each flag is passed as the last argument when its task is built, so tasks created before the
     * matching load*Once call receive true, and the task that call starts, like every later one,
     * receives false.
     */
    private boolean indexLoadPending = true;
    private boolean stockLoadPending = true;
    private boolean quoteLoadPending = true;

    /**
     * A null item, which comes from a tap beyond the data, is ignored; the analytics name falls
     * back to an empty string instead of null.
     */
    private void openIndexDetail(USMarketFigureInfoBean.Item itembean) {
        if (itembean!=null) {
            String uniqueCode=itembean.uniqueCode;
            String pageName =itembean.name;
            String indexName = TextUtils.isEmpty(itembean.name) ? "" : itembean.name;

            USStockDetailIndexActivity.start(mActivity, 0, uniqueCode);
            AnalyticsUtils.trackEventWithParam(mActivity, "mkt_USfigure_num",
                    "us_index_name", indexName);

        }
    }

    /**
     * Called from onCreateView; besides the swipe layout it builds all three sections, so every
     * adapter except the card lists exists once this returns.
     */
    private void initRefreshLayout(View rootView) {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.srl_market_quotation);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll(true);
            }
        });

        initIndexRecycler(rootView);

        initIndustryPager(rootView);

        initCompanyPager(rootView);
    }

    private void initIndexRecycler(View rootView) {
        indexRecyclerView = (CustomRecyclerView) rootView.findViewById(R.id.index_recycler_view);

        // Three index tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        indexRecyclerView.setHasFixedSize(true);
        indexRecyclerView.setLayoutManager(layoutManager);
        indexRecyclerView.addOnItemTouchListener(new CustomRecyclerView.RecyclerItemClickListener(mActivity, indexRecyclerView,
                new CustomRecyclerView.RecyclerItemClickListener.SimpleOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions at or past getDataSize() map to null, which openIndexDetail
                        // ignores.
                        final USMarketFigureInfoBean.Item info = position < indexAdapter.getDataSize() ? indexAdapter.getItem(position) : null;
                        openIndexDetail(info);
                    }
                }));
        indexAdapter = new IndexAdapter(mActivity);
        indexRecyclerView.setAdapter(indexAdapter);
    }

    private void initIndustryPager(View rootView) {
        industryPager = (ViewPager) rootView.findViewById(R.id.vp_market_quotation_industry);
        industryIndicator = (CustomPointIndicator) rootView.findViewById(R.id.cpiVi_market_quotation_industry);

        industryIndicator.setVisibility(View.GONE);
        industryPagerAdapter = new IndustryPagerAdapter(industryViews);

        industryPager.setOffscreenPageLimit(3);
        industryPager.setPageTransformer(true, new ScalePageTransformer(0.9f));
        industryPager.setAdapter(industryPagerAdapter);

        // Must run after the adapter is attached, because it notifies industryPagerAdapter and
        // binds the indicator to this pager.
        initIndustryViews();
    }

    private void initCompanyPager(View rootView) {
        companyPager = (ViewPager) rootView.findViewById(R.id.vp_market_quotation_company);
        CustomPointIndicator indicator =
                (CustomPointIndicator) rootView.findViewById(R.id.cpiVi_market_quotation_company);

        // Card types 1, 2 and 3 pick each card's analytics id and are passed to its adapter and
        // load task.
        cardFragments=new ArrayList<>();
        cardFragments.add(USMarketQuotationStockCardItemFragment.newInstance(
                mActivity.getResources().getString(R.string.us_market_zgg),
                1));

        cardFragments.add(USMarketQuotationStockCardItemFragment.newInstance(
                mActivity.getResources().getString(R.string.us_market_mxg),
                2));

        cardFragments.add(USMarketQuotationStockCardItemFragment.newInstance(
                mActivity.getResources().getString(R.string.us_market_jdgng),
                3));

        // The child fragment manager nests the cards inside this fragment's lifecycle.
        companyPagerAdapter = new CompanyPagerAdapter(getChildFragmentManager(), cardFragments);
        companyPager.setOffscreenPageLimit(5);
        companyPager.setPageTransformer(true, new ScalePageTransformer(0.955f));
        companyPager.setAdapter(companyPagerAdapter);
        indicator.setViewPager(companyPager);
    }

    /**
     * First-load path: dataLoaded is set before loading, so repeat calls do nothing. Unlike
     * refreshAll, it reloads all three cards and also fetches the ETF explanation.
     */
    private void loadInitialData(boolean hasAd) {
        if (!dataLoaded) {
            dataLoaded = true;
            loadStockData(hasAd);
            loadQuoteData(false);
            reloadCards();
            startIndexTask();
        }
    }

    /**
     * Refresh path for later shows, the pull gesture (hasAd true) and refresh events (hasAd
     * false). It reloads the stock and quote data, but only the card currently shown in
     * companyPager; the ETF explanation is not fetched again.
     */
    private void refreshAll(boolean hasAd) { //onRefresh下拉刷新
        loadStockData(hasAd);
        loadQuoteData(false);
        int currentPos = companyPager.getCurrentItem();
        ((USMarketQuotationStockCardItemFragment)companyPagerAdapter.getItem(currentPos)).reload();

    }

    private void startIndexTask() {
        // Cancel a still-running task so a late, stale result cannot overwrite the new one; the
        // stock and quote loaders follow the same pattern.
        if (indexTask != null && indexTask.getStatus() != AsyncTask.Status.FINISHED) {
            indexTask.cancelTask(true);
        }
        indexTask = new IndustryLoadTask(mActivity, false, indexLoadPending) {
            @Override
            public void onTaskSuccess(USMarketEtfExplainInfoBean resultData) {
                super.onTaskSuccess(resultData);
                // Kept only for showEtfExplainDialog; until this succeeds the dialog shows empty
                // text.
                etfExplainInfo = resultData;
            }
        };
        indexTask.exec();
    }

    final void loadIndexOnce() {
        if (indexLoadPending) {
            indexLoadPending = false;
            startIndexTask();
        }
    }

    final void loadStockOnce() {
        if (stockLoadPending) {
            stockLoadPending = false;
            loadStockData(false);
        }
    }

    public void loadStockData(boolean hasAd){ loadStockDataWithCallback(hasAd,null); }
    /**
     * hasMore goes to the task as its second argument; callback may be null, which is the case
     * from loadStockData.
     */
    public void loadStockDataWithCallback(boolean hasMore, final ResultCallback callback) {
        if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockTask.cancelTask(true);
        }

        stockTask = new StockLoadTask(mActivity, hasMore, stockLoadPending) {
            @Override
            public void onTaskSuccess(USMarketFigureInfoBean result) {
                super.onTaskSuccess(result);
                if (indexAdapter != null) {
                    // A null result still reaches the adapter as null data.
                    indexAdapter.setData(result != null ? result.data : null);
                }
                // The callback fires only for a non-null result.
                if (result != null && callback != null) {
                    callback.onResult(result.nextDuration);
                }
            }
        };
        stockTask.exec();
    }

    final void loadQuoteOnce() {
        if (quoteLoadPending) {
            quoteLoadPending = false;
            loadQuoteData(false);
        }
    }

    public void loadQuoteData(boolean hasAd) {
        if (quoteTask != null && quoteTask.getStatus() != AsyncTask.Status.FINISHED) {
            quoteTask.cancelTask(true);
        }

        quoteTask = new IndexLoadTask(mActivity, hasAd, quoteLoadPending) {
            @Override
            public void onTaskSuccess(USMarketFigureInfoBean resultData) {
                super.onTaskSuccess(resultData);

                if (etfAdapter != null) {
                    etfAdapter.setData(resultData != null ? resultData.data : null);
                }
            }
        };
        // Only the quote task reports back through TaskCallback, so onTaskRunning is driven by
        // this loader alone.
        quoteTask.setTaskCallback(this);
        quoteTask.exec();


    }


    private void reloadCards() {
        if (cardFragments != null) {
            for (USMarketQuotationStockCardItemFragment fragment : cardFragments) {
                fragment.reload();
            }
        }
    }

    /**
     * Entry point from onShow: the first call loads everything, later calls refresh.
     */
    public void refreshData() {
        if (dataLoaded) {
            refreshAll(true);
        } else {
            loadInitialData(true);
        }
    }

    /**
     * Redraws every list from its current data without starting any load.
     */
    public void notifyAdaptersChanged() {
        if (indexAdapter != null) {
            indexAdapter.notifyDataSetChanged();
        }
        if (etfAdapter != null) {
            etfAdapter.notifyDataSetChanged();
        }
        if (cardFragments != null) {
            for (USMarketQuotationStockCardItemFragment fragment : cardFragments) {
                fragment.notifyAdapterChanged();
            }
        }
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicate pages. etfAdapter is created
     * here, so quote results that arrive earlier are dropped by the null check in loadQuoteData.
     */
    private void initIndustryViews() {
        industryViews.clear();

        View view = LayoutInflater.from(mActivity).inflate(R.layout.market_quotation_industry_gv_item, null);

        final TextView titleView = (TextView) view.findViewById(R.id.tv_market_quotation_industry_item_title);
        ImageView etfExplainIv = (ImageView) view.findViewById(R.id.etf_explain_iv);
        etfExplainIv.setVisibility(View.VISIBLE);
        etfExplainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEtfExplainDialog();
            }
        });
        view.findViewById(R.id.ll_market_quotation_industry_item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recVi_market_top_industry);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        etfAdapter = new EtfAdapter(mActivity);
        recyclerView.setAdapter(etfAdapter);

        // Resources can be read only while the fragment is attached.
        if (isAdded()) {
            titleView.setText(R.string.us_market_etf);
        }

        industryViews.add(view);
        // Tell the pager its page list changed, so the new ETF page is shown.
        industryPagerAdapter.notifyDataSetChanged();

        industryIndicator.setViewPager(industryPager);

    }

    final void showEtfExplainDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.etf_explain_dialog, null);
        ImageView header = (ImageView) view.findViewById(R.id.img_stock_detail_score_item);
        TextView title = (TextView) view.findViewById(R.id.tv_stock_detail_score_name_item);
        TextView content = (TextView) view.findViewById(R.id.tv_stock_detail_score_desc_item);
        // The square icon side is 250/1280 of the screen height; for example, a 1920-pixel-high
        // screen gives 1920 × 250 / 1280 = 375 pixels for both width and height.
        int dialogWidth = (int) (ScreenUtils.getInstance(mActivity).getScreenHeight()
                * 250
                / 1280.0F);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = dialogWidth;
        lp.width = dialogWidth;
        header.setLayoutParams(lp);//动态设置图片的正方形样式
        header.setImageResource(R.mipmap.icon_etf_dialog);
        title.setTextColor(mActivity.getResources().getColor(R.color.stock_detail_score_dialog_title2));
        String titleStr = "";
        String contentStr = "";
        // When a bean is present its data is read directly; with no bean yet, both texts stay
        // empty.
        if (etfExplainInfo!=null) {
            titleStr = etfExplainInfo.data.etfName;
            contentStr = etfExplainInfo.data.introduction;
        }
        title.setText(titleStr);
        content.setText(contentStr);
        // Kept in a final local so the close button's listener can dismiss this dialog.
        final Dialog dialog = DialogUtil.showCustomDialog(mActivity, true, 0.65f, null, false, view, null, null, null, null);
        view.findViewById(R.id.img_stock_detail_score_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //下拉刷新
    @Override
    public void onTaskRunning(boolean hasAd) {
        // The swipe spinner is cleared only when the flag is false.
        if (!hasAd) {
            refreshLayout.setRefreshing(false);
        }
    }

    //显示
    @Override
    public void onShow() {
        super.onShow();
        // Every show loads or refreshes, so returning to the page always fetches fresh data.
        refreshData();
    }
    //隐藏
    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        printLog("onCreateView");
        View rootView = inflater.inflate(R.layout.custom_market_layout, null);
        initRefreshLayout(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this limits event delivery to the time the fragment is resumed.
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }

    //刷新美股行情的回调
    public void onEventMainThread(com.selroza.frame.event.QuotationRefreshEvent event) {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Assumes the parent fragment is a MarketContainerFragment.
            boolean isCurrent = ((MarketContainerFragment) getParentFragment()).isCurrentFragment(USMarketFragment.this);
            AppLogger.debug("dev", "USMarketFragment -> onEventMainThread: " + isCurrent);
            // Refreshes only when attached, visible, the parent's current page and flagged by
            // needsRefresh; passing false refreshes without the pull-gesture flag.
            if (isAdded() && !isHidden() && isCurrent && needsRefresh) {
                refreshAll(false);
            }
        }
    }


}
