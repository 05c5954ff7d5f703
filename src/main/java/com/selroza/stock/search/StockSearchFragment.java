/*
 * Shows paged stock search results in a list fragment and lets each row be opened or added to or
 * removed from the user's watch list. A keyword enters through searchStock, which asks
 * StockSearchPresenter for page 1 and remembers the keyword; loadData reuses that stored keyword
 * for later loads. Results come back through showData and setResults into updateList, which fills
 * the adapter, decides whether more pages exist and toggles the row dividers. Row clicks go to the
 * presenter and a router, while showSearchPage and refreshAdapter update follow icons after a
 * watch-list change.
 */
package com.selroza.stock.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.StockSearchBean;
import com.selroza.stock.search.presenter.StockSearchPresenter;
import com.selroza.stock.search.view.PagedSearchView;
import com.selroza.stock.search.util.SearchSelection;

import java.util.List;

/**
 * 股票搜索结果页
 */
public class StockSearchFragment extends BaseMvpListFragment implements PagedSearchView {

    /**
     * Keyword of the last search sent to the presenter; loadData runs only while it is non-empty,
     * and resetSearch clears it so the same keyword can be searched again.
     */
    private String searchKeyword;

    /**
     * Starts as the default empty-list message and is replaced only by a non-empty message passed
     * to showEmptyState.
     */
    private String emptyText = "没有搜索到相关股票";

    @Override
    public void showData(Object list, boolean append) {
        // Unchecked cast: the presenter must deliver a List of StockSearchBean, or bindItemView
        // fails when it casts each element.
        setResults((List<StockSearchBean>) list, append);
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static StockSearchFragment newInstance() {
        StockSearchFragment fragment = new StockSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page size is set before any load so that searchStock and loadData request 20 rows and
        // updateList compares result counts against 20.
        setPageSize(20);
        setupViews();
    }

    protected void resetSearch() {
        searchKeyword = "";

        // The adapter can be null before the list views exist, so page number and rows are reset
        // only once it has been created.
        if (adapter != null) {
            setPageNum(1);
            adapter.clear();
        }
    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }

    @Override
    protected void updateList(List list, boolean append) {
        if (append) {
            adapter.appendToList(list);
        } else {
            if (list != null) {
                adapter.refresh(list);
            } else {
                adapter.clear(); // 没有数据
            }
        }
        // A full page means more may follow: with a page size of 20, a result of 20 rows keeps
        // loading more on, while 13 rows or a null list (counted as 0) ends it.
        if (isLoadMoreEnabled()) {
            int size = list != null ? list.size() : 0;
            adapter.setHasMore(recyclerView.onLoadComplete(size >= getPageSize()));
        }
        recyclerView.setLoading(false);
        if (itemDecoration != null) {
            // The divider is removed before it is added again so it is never attached twice; with
            // no rows it stays removed so an empty list shows no lines.
            if (adapter.getListSize() > 0) {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    private void setupViews() {
        hideTitleLayout();
        setContainerBackgroundColor(Color.WHITE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll larger than the activity's threshold, up or down, hides the
                // soft keyboard, but only when the host is a SearchActivity.
                if (Math.abs(dy) > SearchActivity.scrollThreshold) {
                    if (getActivity() instanceof SearchActivity) {
                        SearchActivity searchActivity = (SearchActivity) getActivity();
                        searchActivity.hideKeyboard();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isOnlyFromLocal, boolean isManualRefresh) {
        // Nothing is requested until a keyword exists; a full load restarts at page 1, while a
        // local-only load keeps the current page number.
        if (!StringUtils.isEmpty(searchKeyword)) {
            if (!isOnlyFromLocal) {
                setPageNum(1);
            }
            ((StockSearchPresenter) getPresenter()).searchStocks(activity, isOnlyFromLocal, SearchType.STOCK,
                    searchKeyword, getPageNum(), getPageSize(), System.currentTimeMillis());
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new StockResultHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_stock_search, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof StockResultHolder)) {
            return;
        }

        StockResultHolder stockHolder = (StockResultHolder) holder;

        // Rows are read from getList2(), the same list showSearchPage scans, so positions match
        // adapter positions.
        final StockSearchBean bean = (StockSearchBean) getList2().get(position);

        // 处理股票名称
        if (!StringUtils.isEmpty(bean.na)) {
            int nameDst = ContextCompat.getColor(activity, R.color.stock_detail_red_color);
            // The matched part of the name is tinted with the red detail color; the code line
            // below is highlighted the same way.
            stockHolder.nameView.setText(SpanUtils.
                    highlightWithColor(bean.na, searchKeyword, nameDst));
        } else {
            stockHolder.nameView.setText("- -");
        }

        // 处理国别标识
        if (!StringUtils.isEmpty(bean.m)) {
            // Every branch either shows a badge or sets the view to GONE, since holders are
            // recycled and a skipped branch would leave the previous row's badge visible.
            if ("US".equals(bean.m)) {
                stockHolder.signView.
                        setVisibility(View.VISIBLE);
                stockHolder.signView.setImageDrawable(ContextCompat.
                        getDrawable(activity, R.mipmap.self_select_us_stock_sign_bg));
            } else if ("HK".equals(bean.m)) {
                stockHolder.signView.
                        setVisibility(View.VISIBLE);
                stockHolder.signView.setImageDrawable(ContextCompat.
                        getDrawable(activity, R.mipmap.self_select_hk_stock_sign_bg));
            } else if ("CN".equals(bean.m)) {
                if (!StringUtils.isEmpty(bean.code)) {
                    String code = bean.code.toUpperCase();
                    // Mainland rows pick the exchange from the upper-cased code, testing SZ before
                    // SH: "sz000001" becomes "SZ000001" and gets the SZ badge, and a code with
                    // neither marker hides the badge.
                    if (code.contains("SZ")) { // 根据股票代码判断市场
                        stockHolder.signView.
                                setVisibility(View.VISIBLE);
                        stockHolder.signView.setImageDrawable(ContextCompat.
                                getDrawable(activity, R.mipmap.self_select_sz_stock_sign_bg));
                    } else if (code.contains("SH")) {
                        stockHolder.signView.
                                setVisibility(View.VISIBLE);
                        stockHolder.signView.setImageDrawable(ContextCompat.
                                getDrawable(activity, R.mipmap.self_select_sh_stock_sign_bg));
                    } else {
                        stockHolder.signView.setVisibility(View.GONE);
                    }
                } else {
                    stockHolder.signView.setVisibility(View.GONE);
                }
            } else {
                stockHolder.signView.setVisibility(View.GONE);
            }
        } else {
            stockHolder.signView.setVisibility(View.GONE);
        }

        // 处理股票代码
        if (!StringUtils.isEmpty(bean.vcode)) {
            int codeDst = ContextCompat.getColor(activity, R.color.stock_detail_red_color);
            stockHolder.codeView.setText(SpanUtils.
                    highlightWithColor(bean.vcode, searchKeyword, codeDst));
        } else {
            stockHolder.codeView.setText("- -");
        }

        // 处理价格与涨跌幅
        if (!StringUtils.isEmpty(bean.viewPrice)) {
            stockHolder.valueView.setText(bean.viewPrice);
        } else {
            stockHolder.valueView.setText("- -");
        }
        if (!StringUtils.isEmpty(bean.viewSigCr)) {
            // The display value gets a percent sign appended, while the text color comes from
            // parsing the separate cr field, not viewSigCr.
            stockHolder.changeView.setText(String.format("%s%%", bean.viewSigCr));
            stockHolder.changeView.setTextColor(ColorUtils2.
                    getChangeColor(activity, NumberUtils.parseChangeRate(bean.cr)));
        } else {
            stockHolder.changeView.setText("- -");
        }

        // 处理自选按钮图标
        if (bean.isChecked) {
            stockHolder.operateIcon.setImageResource(R.mipmap.icon_minus);
        } else {
            stockHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
        }

        stockHolder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users with a pin go through syncStockAttention, others through
                // changeStockAttention; both receive the row's bean.
                if (LoginUtils.hasPin()) {
                    ((StockSearchPresenter) getPresenter()).syncStockAttention(activity, bean);
                } else {
                    ((StockSearchPresenter) getPresenter()).changeStockAttention(activity, bean);
                }
                // The follow extra is read from bean.isChecked after the presenter call returns:
                // "0" while the row is still checked, "1" otherwise; the row click below uses the
                // opposite mapping.
                StatisticsBuilder.create().setOrder("", "", String.valueOf(position))
                        .setSku(bean.code)
                        .putExtra("follow", bean.isChecked ? "0" : "1")
                        .reportClick(activity, "jdgp_basis_searchresult_stocktab_stockfollowclick");
            }
        });

        stockHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a JSON skip parameter of type "gos" carrying the stock code and its ast
                // type, then routes to the "gos" path with it and saves the bean to search
                // history.
                String skipParam = RouterBuilder.getInstance().newBuilder().setType("gos")
                        .setCode(bean.code).setStockType(bean.ast).toJson();
                Router.getInstance().build(RouterPaths.getPath("gos"))
                        .withString("key_skip_param", skipParam).navigation();
                ((StockSearchPresenter) getPresenter()).saveSearchHistory(bean);
                StatisticsBuilder.create().setOrder("", "", String.valueOf(position))
                        .setSku(bean.code)
                        .putExtra("follow", bean.isChecked ? "1" : "0")
                        .reportClick(activity, "jdgp_basis_searchresult_stocktab_stockclick");
            }
        });
    }

    /**
     * Looks up every row view once when the holder is created so bindItemView only sets values.
     */
    class StockResultHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView signView;
        private TextView codeView;
        private TextView valueView;
        private TextView changeView;
        private FrameLayout operateButton;
        private ImageView operateIcon;

        StockResultHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            signView = (ImageView) itemView.findViewById(R.id.tv_stock_sign);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            valueView = (TextView) itemView.findViewById(R.id.tv_stock_value);
            changeView = (TextView) itemView.findViewById(R.id.tv_stock_change);
            operateButton = (FrameLayout) itemView.findViewById(R.id.btn_stock_operate);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_operate);
        }
    }

    @Override
    protected String getEmptyMessage() {
        return emptyText;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 搜索股票
     */
    public void searchStock(String keyword, long time, boolean forceRefresh) {
        // A search runs only for a non-empty keyword that differs from the stored one, unless
        // forceRefresh is set; repeating the current keyword without force does nothing.
        boolean shouldSearch = !StringUtils.isEmpty(keyword) &&
                (!keyword.equals(searchKeyword) || forceRefresh);
        if (shouldSearch && getPresenter() != null) {
            setPageNum(1);
            ((StockSearchPresenter) getPresenter()).searchStocks(activity, false, SearchType.STOCK, keyword, getPageNum(), getPageSize(), time);
            // The keyword is stored only after the request has been sent, so later loadData calls
            // page through the same query.
            searchKeyword = keyword;
        }
    }

    @Override
    public void showSearchPage(String code, boolean isChecked, int pageNum) {
        // Updates only the first row whose code equals the given code and redraws just that row;
        // code must be non-null because equals is called on it.
        for (int i = 0; i < getList2().size(); i++) {
            StockSearchBean bean = (StockSearchBean) getList2().get(i);
            if (code.equals(bean.code)) {
                bean.isChecked = isChecked;
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    public void setResults(List<StockSearchBean> list, boolean forAppend) {
        updateList(list, forAppend);
    }

    public StockSearchPresenter newPresenter() {
        return new StockSearchPresenter(activity);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        // An empty message keeps the previous text while the empty-view type still changes.
        if (!StringUtils.isEmpty(message)) {
            this.emptyText = message;
        }
        setEmptyViewType(type);
    }

    /**
     * Each time the fragment becomes visible again the follow icons are recomputed, covering
     * watch-list changes made on other screens.
     */
    @Override
    public void onUserVisible() {
        refreshAdapter();
    }

    /**
     * 刷新自选按钮状态
     */
    public void refreshAdapter() {
        // Hands the adapter's own list to SearchSelection.markCheckedStocks, then redraws every
        // row so the plus and minus icons follow the isChecked flags.
        List<StockSearchBean> stockList = getAdapter().getList();
        SearchSelection.markCheckedStocks(stockList);

        recyclerView.setFocusableInTouchMode(false);
        getAdapter().notifyDataSetChanged();
    }
}
