/*
 * Shows a portfolio's stock holdings in a list inside PortfolioDetailActivity. HoldsPresenter
 * fetches the holdings and reports back through showStockHolds or showEmptyState. Its hasMore and
 * isShowingAll flags decide whether the expand row is shown and which arrow it uses. After an
 * update the fragment works out how tall its content is and passes that height to the detail
 * activity's setTrendHeight. Tapping a holding opens the stock page through the router.
 */
package com.selroza.stock.portfolio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.adapter.HoldsAdapter;
import com.selroza.stock.portfolio.mvp.presenter.HoldsPresenter;
import com.selroza.stock.portfolio.mvp.view.StockHoldView;

import java.util.List;

public class PortfolioHoldsFragment extends BaseMvpFragment implements StockHoldView {
    private LinearLayout topLayout;
    private LinearLayout showAllLayout;
    private ImageView showAllIcon;
    private RecyclerView holdsList;
    private HoldsAdapter holdsAdapter;
    private String portfolioId;
    /**
     * These pixel heights are read in initDimensions and used by updateListHeight; they stay 0
     * until initDimensions runs.
     */
    private int itemHeight;
    private int topBarHeight;
    private int bottomBarHeight;
    private int chartHeight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_portfolio_holds;
    }

    public HoldsPresenter createHoldsPresenter() {
        return new HoldsPresenter(activity);
    }

    @Override
    public MvpPresenter createPresenter() {
        return createHoldsPresenter();
    }

    /**
     * 创建实例
     */
    public static PortfolioHoldsFragment newInstance(String portfolioId) {
        PortfolioHoldsFragment holdsFragment = new PortfolioHoldsFragment();
        Bundle args = new Bundle();
        // The id is stored under portfolio_id, the same key onViewCreated looks for.
        args.putString("portfolio_id", portfolioId);
        holdsFragment.setArguments(args);
        return holdsFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a portfolio_id argument no views are bound and nothing loads. initViews must
            // run first because the click setup uses showAllLayout, and initDimensions starts the
            // first load.
            if (bundle.containsKey("portfolio_id")) {
                portfolioId = bundle.getString("portfolio_id");
                initViews(view);
                initShowAllClick();
                initDimensions();
            }
        }
    }

    private void initShowAllClick() {
        showAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the presenter between its paged and full mode, chosen by its
                // current isShowingAll flag.
                if (((HoldsPresenter) getPresenter()).isShowingAll) {
                    ((HoldsPresenter) getPresenter()).showPaged();
                } else {
                    ((HoldsPresenter) getPresenter()).showAll();
                }
                // The click event is reported only while the fragment is still attached to its
                // activity.
                if(PortfolioHoldsFragment.this.isAdded()){
                    StatisticsBuilder.create().reportClick(activity, "jdgp_basis_groupdetail_positionmoreclick");
                }
            }
        });
    }

    private void initDimensions() {
        // Heights are read before the load starts, so updateListHeight has them when the result
        // arrives.
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_item_height);
        chartHeight = getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_chart_height);
        bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_bottom_bar_height);
        topBarHeight = getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_top_bar_height);

        ((HoldsPresenter) getPresenter()).loadHolds(portfolioId);
    }

    private void initViews(View parentView) {
        topLayout = parentView.findViewById(R.id.ll_holds_top);
        showAllLayout = parentView.findViewById(R.id.ll_show_all);
        showAllIcon = parentView.findViewById(R.id.iv_show_all);
        holdsList = parentView.findViewById(R.id.rlv_warehouse_stock);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        holdsList.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the list does not scroll on its own; its space is instead
        // sized through setTrendHeight.
        holdsList.setNestedScrollingEnabled(false);
        holdsAdapter = new HoldsAdapter(activity);
        holdsAdapter.setOnItemClickListener3(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Position, code and type are read from the clicked view's tags. A missing or
                    // mistyped tag throws, and the catch swallows it, printing the trace only in
                    // debug builds.
                    int position = (int)view.getTag(R.id.position);
                    String code = (String)view.getTag(R.id.code);
                    String type = (String)view.getTag(R.id.type);
                    // The stock page is opened through the gos path, with a JSON parameter built
                    // from the holding's code and type.
                    String paramsJson = RouterBuilder.create().setPath("gos").setCode(code).setType(type).build();
                    Router.getInstance().build(RouterPaths.getPath("gos")).withParam("key_skip_param", paramsJson).go();
                    StatisticsBuilder.create().setSku(code).setOrder("", "", Integer.toString(position)).reportClick(activity, "jdgp_basis_groupdetail_positionstockclick");
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holdsList.setAdapter(holdsAdapter);

        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, 1);
        holdsList.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void showStockHolds(List<TradeStockHoldBean> holdBeans) {
        holdsAdapter.refresh(holdBeans);

        // With an empty or null list the expand row keeps its previous visibility; only
        // showEmptyState hides it.
        if (holdBeans != null && holdBeans.size()>0) {
            if (((HoldsPresenter) getPresenter()).hasMore) {
                showAllLayout.setVisibility(View.VISIBLE);
                // The up arrow shows while every holding is listed, and the down arrow while the
                // list is paged.
                if (((HoldsPresenter) getPresenter()).isShowingAll) {
                    showAllIcon.setImageResource(R.mipmap.ic_arrow_index_up);
                } else {
                    showAllIcon.setImageResource(R.mipmap.ic_arrow_index_down);
                }
            } else {
                showAllLayout.setVisibility(View.GONE);
            }
        }

        // The height is pushed only while the fragment is visible to the user; onUserVisible
        // recomputes it later otherwise.
        if (userVisible) {
            updateListHeight();
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // The adapter is refreshed with null, then the height is recomputed from whatever list the
        // adapter reports.
        showAllLayout.setVisibility(View.GONE);
        holdsAdapter.refresh(null);

        updateListHeight();
    }

    @Override
    public void onFirstVisible() {
        // Loads again when the fragment is first shown, in addition to the load started from
        // initDimensions.
        if (getPresenter() != null) {
            ((HoldsPresenter) getPresenter()).loadHolds(portfolioId);
        }
    }

    private void updateListHeight() {
        // Acts only when hosted by PortfolioDetailActivity; in any other host nothing happens.
        if (activity != null && activity instanceof PortfolioDetailActivity) {
            PortfolioDetailActivity detailActivity = (PortfolioDetailActivity) activity;
            int holdCount = holdsAdapter.getList().size();

            // Height is itemHeight times the count plus the top bar, and the bottom bar is added
            // when hasMore is set. Example: 60 px items, 5 holdings, a 40 px top bar, a 30 px
            // bottom bar and hasMore give 300 + 30 + 40 = 370. With no holdings the header is
            // hidden and chartHeight is used instead.
            if (holdCount > 0) {
                topLayout.setVisibility(View.VISIBLE);
                if (((HoldsPresenter) getPresenter()).hasMore) {
                    final int listHeight = itemHeight * holdCount;
                    final int trendHeight = listHeight + bottomBarHeight + topBarHeight;
                    detailActivity.setTrendHeight(trendHeight);
                } else {
                    final int listHeight = itemHeight * holdCount;
                    final int trendHeight = listHeight + topBarHeight;
                    detailActivity.setTrendHeight(trendHeight);
                }
            } else {
                topLayout.setVisibility(View.GONE);
                detailActivity.setTrendHeight(chartHeight);
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // 延时更新高度
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPresenter() != null) {
                    updateListHeight();
                }
            }
        }, 5);
    }
}
