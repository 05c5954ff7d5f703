/*
 * Shows a paged list of flash news items under an optional horizontal bar of columns that filter
 * the list, with FlashNewsPresenter fetching the data. A first load or a refresh clears the paging
 * cursor and asks the presenter for columns. Load-more asks for news after lastNewTime, which
 * showFlashNews sets from the last item it receives before it updates the list. Choosing a column
 * stores its id and name, clears the cursor and reloads that column's first page. The column
 * adapter reads the presenter's columns list directly, and the scroll listeners record each list's
 * last visible position for the exposure reports sent on refresh and in onStop.
 */
package com.selroza.stock.newnews.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.AlignTextView;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newnews.bean.ColumnBean;
import com.selroza.stock.newnews.bean.FlashNewsBean;
import com.selroza.stock.newnews.share.ShareImage;
import com.selroza.stock.newnews.ui.presenter.FlashNewsPresenter;
import com.selroza.stock.newnews.ui.view.FlashNewsView;

import java.util.HashMap;
import java.util.List;

/**
 * 快讯
 */
public class FlashNewsFragment extends BaseMvpListFragment implements FlashNewsView {
    /**
     * 最后刷新的新闻的时间
     */
    private String lastNewTime = "";
    /**
     * 所选的栏目id
     */
    private String columnId = "";
    /**
     * 所选的栏目名称
     */
    private String columnName = "";
    /**
     * 主列表最后显示的item
     */
    private int mainLastVisible = 0;
    /**
     * 栏目列表最后显示的item
     */
    private int columnLastVisible = 0;

    /**
     * 股票代码点击事件
     */
    private View.OnClickListener stockClickListener = new View.OnClickListener() {
        // The tag is the Stock that bindItemView stored on this stock layout. Its code and asset
        // type are packed into the skip parameter for the routed page, and the click is reported
        // with the code as the sku.
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof FlashNewsBean.Stock) {
                FlashNewsBean.Stock stock = (FlashNewsBean.Stock) v.getTag();
                String skipParam = RouterBuilder.getInstance().createParams().setType("gos").setParam(stock.code).setAssetType(stock.ast).build();
                Router.getInstance().open(RouterPaths.getPath("gos")).withString("key_skip_param", skipParam).navigate();
                //新闻快讯股票代码点击埋点：jdgp_news_724_stock
                StatisticsBuilder.create().setSku(stock.code).reportClick(activity, "jdgp_news_724_stock");
            }
        }
    };
    /**
     * 分享点击事件
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // bindItemView stores the whole FlashNewsBean as the share view's default tag, so a
            // view without that tag does nothing.
            if (v.getTag() != null && v.getTag() instanceof FlashNewsBean) {
                FlashNewsBean newsBean = (FlashNewsBean) v.getTag();
                int screenWidth = DeviceInfo2.getInstance(activity).getScreenWidth();
                long newsTime = NumberUtils.parseLong(newsBean.fastNewTime);
                // The time label for the share image is built from the item's time and the
                // presenter's lastSysTime, the same reference time the list rows use.
                String timeStr = NumberUtils.getShareTimeText(((FlashNewsPresenter) getPresenter()).lastSysTime, newsTime);
                // The generated image is written under the app's external files directory, and the
                // returned path is passed to the share call as the image uri.
                String path = ShareImage.saveShareImage(activity.getExternalFilesDir(null), getResources(), screenWidth, newsBean.fastNewContent, timeStr);
                HashMap<String, String> params = new HashMap<>();
                params.put("share_data_type", "1");
                params.put("share_title", newsBean.fastNewContent);
                params.put("share_content", newsBean.fastNewContent);
                params.put("share_image_uri", path);
                params.put("share_url", newsBean.url);
                ShareManager.share(activity, params, 9070);
                //新闻快讯分享点击埋点：jdgp_news_724_share
                StatisticsBuilder.create().setOrder("", "", String.valueOf(columnAdapter.getSelectedIndex()))
                        .setMaterial("", columnName)
                        .reportClick(activity, "jdgp_news_724_share");
            }
        }
    };

    /**
     * Every getPresenter() cast in this class relies on this returning a FlashNewsPresenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createPresenter3();
    }

    public static FlashNewsFragment newInstance() {
        return new FlashNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_flash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inflater is stored before any rows are created because createItemViewHolder uses it.
        // The page size is set before the first request so that request asks for 20 items.
        super.onViewCreated(view, savedInstanceState);
        //存储布局填充器
        inflater = LayoutInflater.from(activity);
        //设置默认分页大小
        setPageSize(20);
        // initViews assigns columnRecycler, so it must run before initScrollListeners adds a
        // listener to it.
        initViews(view);
        //设置对应的列表滚动管理
        initScrollListeners();
        // The first load runs as a refresh without a progress indicator: it clears the cursor and
        // requests the columns.
        loadData(false, false);
    }

    /**
     * 为两个列表注册滚动监听事件
     */
    private void initScrollListeners() {
        // The position is read only when scrolling stops, so each fling records one value.
        // findLastVisibleItemPosition returns -1 when nothing is visible, and reportStatistics
        // rejects negative values.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止时
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        //获取最后一个可视化的条目
                        mainLastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    }
                }
            }
        });
        // This listener does the same for the horizontal column bar and feeds the column exposure
        // report.
        columnRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        //获取最后一个可视化的条目
                        columnLastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    }
                }
            }
        });
    }

    /**
     * The inflater is set in onViewCreated and used for every news row.
     */
    private LayoutInflater inflater;
    private RecyclerView columnRecycler;
    private ColumnAdapter columnAdapter;

    private void initViews(View view) {
        //隐藏Toolbar
        hideTitleLayout();
        //设置栏目列表
        columnRecycler = view.findViewById(R.id.rlv_column);
        // The column bar is a horizontal linear list. Auto-measure lets it size itself to its
        // items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        columnRecycler.setLayoutManager(layoutManager);
        columnAdapter = new ColumnAdapter();
        columnRecycler.setAdapter(columnAdapter);
    }

    @Override
    public void hideProgress() {
        // hideProgress also stops the pull-to-refresh indicator, so both spinners clear together.
        super.hideProgress();
        hideRefresh();
    }

    @Override
    public boolean hasMoreData() {
        // Load-more stays possible whenever the list holds at least one item.
        return getList2().size() > 0;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean showProgress) {
        // Every load request goes through loadData2.
        loadData2(isLoadMore, showProgress);
    }

    @Override
    public void loadData2(boolean isLoadMore, boolean showProgress) {
        // Before a refresh replaces the list, the positions recorded for the old list are reported
        // and reset.
        if (!isLoadMore) {
            //埋点上报
            reportStatistics();
        }
        // Load-more passes the current cursor and column so the presenter returns the next page of
        // the same column.
        if (isLoadMore) {
            if (getPresenter() != null)
                ((FlashNewsPresenter) getPresenter()).loadFlashNews(activity, lastNewTime, columnId, true, showProgress, getPageSize());
        } else {
            // The cursor is cleared first, so the columns request below receives an empty time and
            // starts from the newest items.
            resetFilter();
            if (getPresenter() != null)
                ((FlashNewsPresenter) getPresenter()).loadFlashColumns(activity, lastNewTime, columnId, false, showProgress, getPageSize());
        }
        // The refresh indicator is hidden as soon as the request is issued, not when the data
        // arrives.
        hideRefresh();
    }

    @Override
    public void onUserVisible() {
        // dataLoaded is set before super.onUserVisible runs. If needRefresh is set and the host is
        // NavigationActivity, the host is asked to refresh its current tab.
        dataLoaded = true;
        super.onUserVisible();
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen reports whatever positions have been recorded since the last report.
        super.onStop();
        //埋点上报
        reportStatistics();
    }

    /**
     * 新闻快讯列表、栏目列表埋点上报
     */
    private void reportStatistics() {
        //主列表
        if (mainLastVisible >= 0 && getList2() != null && getList2().size() > 0
                && mainLastVisible < getList2().size()) {
            // The guard keeps mainLastVisible inside the list. For example, with 20 items and
            // position 5 recorded, the order is "5", the sku is the id of item 5 and firstid is
            // the id of item 0. After the reset to 0, a later call with no scroll in between
            // reports position 0.
            FlashNewsBean firstItem = (FlashNewsBean) getList2().get(0);
            FlashNewsBean lastVisibleItem = (FlashNewsBean) getList2().get(mainLastVisible);
            //开始上报
            //快讯列表item曝光埋点：jdgp_news_724_e
            StatisticsBuilder.create().setOrder("", "", String.valueOf(mainLastVisible))
                    .setMaterial("", columnName).setSku(lastVisibleItem.id)
                    .putExtra("firstid", firstItem.id)
                    .reportExposure(activity, "jdgp_news_724_e");
            //上报后重置
            mainLastVisible = 0;
        }
        //栏目列表
        if (getPresenter() != null && ((FlashNewsPresenter) getPresenter()).columns != null
                && columnLastVisible >= 0 && ((FlashNewsPresenter) getPresenter()).columns.size() > 0
                && columnLastVisible < ((FlashNewsPresenter) getPresenter()).columns.size()) {
            //开始上报
            StringBuilder builder = new StringBuilder();
            // The loop joins the names of columns 0 through columnLastVisible inclusive. For
            // example, columns A, B and C with position 1 give "A_B".
            for (int i = 0; i <= columnLastVisible; i++) {
                // The separator goes in only when text has already been written, so the result
                // never starts with "_".
                if (!StringUtils.isEmpty(builder.toString())) {
                    builder.append("_");
                }
                builder.append(((FlashNewsPresenter) getPresenter()).columns.get(i).dictName);
            }
            //快讯栏目筛选区域item曝光埋点：jdgp_news_725_filterclick_e
            StatisticsBuilder.create().setOrder("", "", String.valueOf(columnLastVisible))
                    .setMaterial("", builder.toString())
                    .reportExposure(activity, "jdgp_news_725_filterclick_e");
            //上报后重置
            columnLastVisible = 0;
        }
    }

    @Override
    public boolean isFooterLoadingEnabled() {
        // A loading footer is shown at the end of the list while more pages load.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // This uses the inflater stored in onViewCreated, so rows can only be created after the
        // view exists.
        View view = inflater.inflate(R.layout.item_news_flash, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // Stale positions from a list that has shrunk are skipped rather than indexed.
        if (getList2().size() <= 0 || getList2().size() <= position) return;
        FlashNewsBean newsBean = (FlashNewsBean) getList2().get(position);
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder itemHolder = (NewsViewHolder) holder;
            //时间显示
            if (!StringUtils.isEmpty(newsBean.fastNewTime)) {
                itemHolder.timeText.setVisibility(View.VISIBLE);
                // fastNewTime is parsed as a long timestamp. The label joins a day text, taken
                // relative to the presenter's lastSysTime, with the HH:mm clock time.
                long time = NumberUtils.parseLong(newsBean.fastNewTime);
                String pubTime = NumberUtils.formatTime(time, "HH:mm");
                String timeStr = NumberUtils.getDayText(((FlashNewsPresenter) getPresenter()).lastSysTime, time);
                itemHolder.timeText.setText(String.format("%s %s", timeStr, pubTime));
            } else {
                itemHolder.timeText.setVisibility(View.GONE);
            }
            //内容显示
            if (!StringUtils.isEmpty(newsBean.fastNewContent)) {
                itemHolder.contentText.setText(String.format("%s", newsBean.fastNewContent));
            } else {
                itemHolder.contentText.setText("");
            }
            //相关股票显示，最多显示两个
            if (newsBean.stocks != null && newsBean.stocks.size() > 0) {
                itemHolder.stockContainer.setVisibility(View.VISIBLE);
                itemHolder.stockLayout1.setVisibility(View.VISIBLE);
                FlashNewsBean.Stock stock1 = newsBean.stocks.get(0);
                //股票名称
                if (!StringUtils.isEmpty(stock1.na)) {
                    itemHolder.stockName1.setText(stock1.na);
                }
                //股票标识
                if (!StringUtils.isEmpty(stock1.m)) {
                    // US and HK each get a market icon. For CN the code is upper-cased and checked
                    // for SZ first, then SH; for example "sz000001" becomes "SZ000001" and gets
                    // the SZ icon. A CN code with neither gets no icon, and so does any other
                    // market.
                    if ("US".equals(stock1.m)) {
                        itemHolder.stockSign1.setVisibility(View.VISIBLE);
                        itemHolder.stockSign1.setImageResource(R.mipmap.self_select_us_stock_sign_bg);
                    } else if ("HK".equals(stock1.m)) {
                        itemHolder.stockSign1.setVisibility(View.VISIBLE);
                        itemHolder.stockSign1.setImageResource(R.mipmap.self_select_hk_stock_sign_bg);
                    } else if ("CN".equals(stock1.m)) {
                        if (!StringUtils.isEmpty(stock1.code)) {
                            String code = stock1.code.toUpperCase();
                            if (code.contains("SZ")) {
                                itemHolder.stockSign1.setVisibility(View.VISIBLE);
                                itemHolder.stockSign1.setImageResource(R.mipmap.self_select_sz_stock_sign_bg);
                            } else if (code.contains("SH")) {
                                itemHolder.stockSign1.setVisibility(View.VISIBLE);
                                itemHolder.stockSign1.setImageResource(R.mipmap.self_select_sh_stock_sign_bg);
                            } else {
                                itemHolder.stockSign1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        itemHolder.stockSign1.setVisibility(View.GONE);
                    }
                }
                //股票涨跌幅
                if (!StringUtils.isEmpty(stock1.tt)) {
                    // The change text and its colour come from ColorUtils2, using the stock's tt,
                    // ch, viewSigCr and st values.
                    ColorUtils2.setChangeText(activity, itemHolder.stockChange1,
                            stock1.tt, stock1.ch, stock1.viewSigCr, stock1.st);
                }
                // stockClickListener reads this tag to know which stock was tapped.
                itemHolder.stockLayout1.setTag(stock1);
                //只有当股票列表中有两只及两只以上股票时才显示第二只股票信息
                if (newsBean.stocks.size() > 1) {
                    itemHolder.stockLayout2.setVisibility(View.VISIBLE);
                    FlashNewsBean.Stock stock2 = newsBean.stocks.get(1);
                    //第二只股票名称
                    if (!StringUtils.isEmpty(stock2.na)) {
                        itemHolder.stockName2.setText(stock2.na);
                    }
                    //股票标识
                    if (!StringUtils.isEmpty(stock2.m)) {
                        if ("US".equals(stock2.m)) {
                            itemHolder.stockSign2.setVisibility(View.VISIBLE);
                            itemHolder.stockSign2.setImageResource(R.mipmap.self_select_us_stock_sign_bg);
                        } else if ("HK".equals(stock2.m)) {
                            itemHolder.stockSign2.setVisibility(View.VISIBLE);
                            itemHolder.stockSign2.setImageResource(R.mipmap.self_select_hk_stock_sign_bg);
                        } else if ("CN".equals(stock2.m)) {
                            if (!StringUtils.isEmpty(stock2.code)) {
                                String code = stock2.code.toUpperCase();
                                if (code.contains("SZ")) {
                                    itemHolder.stockSign2.setVisibility(View.VISIBLE);
                                    itemHolder.stockSign2.setImageResource(R.mipmap.self_select_sz_stock_sign_bg);
                                } else if (code.contains("SH")) {
                                    itemHolder.stockSign2.setVisibility(View.VISIBLE);
                                    itemHolder.stockSign2.setImageResource(R.mipmap.self_select_sh_stock_sign_bg);
                                } else {
                                    itemHolder.stockSign2.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            itemHolder.stockSign2.setVisibility(View.GONE);
                        }
                    }
                    //第二只股票涨跌幅
                    if (!StringUtils.isEmpty(stock2.tt)) {
                        ColorUtils2.setChangeText(activity, itemHolder.stockChange2,
                                stock2.tt, stock2.ch, stock2.viewSigCr, stock2.st);
                    }
                    itemHolder.stockLayout2.setTag(stock2);
                } else {
                    itemHolder.stockLayout2.setVisibility(View.GONE);
                }
            } else {
                itemHolder.stockContainer.setVisibility(View.GONE);
            }
            // The position goes under the R.id.position key and the bean is the default tag, which
            // shareClickListener reads.
            itemHolder.shareText.setTag(R.id.position, position);
            itemHolder.shareText.setTag(newsBean);
            //首个item顶部没有线
            if (position == 0) {
                // INVISIBLE hides the first row's top line but keeps its space, so row heights
                // stay the same.
                itemHolder.topLine.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.topLine.setVisibility(View.VISIBLE);
            }
            // The item click listener in NewsViewHolder reads this tag to find the item's url.
            itemHolder.itemView.setTag(newsBean);
        }
    }

    @Override
    public void showFlashNews(List<FlashNewsBean> items, List<ColumnBean> columns, boolean isLoadMore) {
        // The column bar appears only with two or more columns; a single column hides it. A full
        // notify is used because the adapter reads the presenter's list, which may have been
        // replaced entirely.
        if (columns != null && columns.size() > 1) {
            //显示栏目列表
            columnRecycler.setVisibility(View.VISIBLE);
            columnAdapter.notifyDataSetChanged();
        } else {
            //隐藏栏目列表
            columnRecycler.setVisibility(View.GONE);
        }
        // items must not be null here. An empty page leaves the cursor unchanged.
        int itemSize = items.size();
        //先记录最后一条数据的时间，用于下一次loadMore
        if (itemSize > 0) {
            // The cursor becomes the time of the last item received, and the next load-more sends
            // it as the starting point.
            lastNewTime = items.get(itemSize - 1).fastNewTime;
        }
        // A load-more page is appended, and any other load replaces the list.
        updateList(items, isLoadMore);
        if (!isLoadMore) {//初始化/refresh，滚动到顶部
            // After a refresh or a column change the list returns to its newest item.
            recyclerView.scrollToPosition(0);
        }
    }

    public FlashNewsPresenter createPresenter3() {
        // A new presenter is created on each call.
        return new FlashNewsPresenter();
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        super.showEmptyState(type, msg);
        // Tapping the empty view reloads the current column with the current cursor as a fresh
        // load, with a progress indicator.
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FlashNewsPresenter) getPresenter()).loadFlashNews(activity, lastNewTime, columnId, false, true, getPageSize());
            }
        });
    }

    /**
     * Column chips. The data is the presenter's columns list, and the chip at selectedIndex is
     * drawn bold in the dark text colour.
     */
    class ColumnAdapter extends RecyclerView.Adapter {

        private int selectedIndex = 0;

        void setSelectedIndex(int selectedIndex) {
            // This does not notify the adapter; the highlight moves on the next bind or notify.
            this.selectedIndex = selectedIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @NonNull
        @Override
        public ColumnHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_column, viewGroup, false);
            return new ColumnHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ColumnHolder itemHolder = (ColumnHolder) viewHolder;
            // The bean comes straight from the presenter's list, which must cover every position
            // counted by getItemCount. A null entry leaves the chip unbound.
            ColumnBean bean = ((FlashNewsPresenter) getPresenter()).columns.get(position);
            if (bean == null) return;
            itemHolder.nameText.setText(bean.dictName);
            if (selectedIndex == position) {
                if (getActivity() != null)
                    itemHolder.nameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_black));
                itemHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                if (getActivity() != null)
                    itemHolder.nameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_gray));
                itemHolder.nameText.setTypeface(Typeface.DEFAULT);
            }
            // The listener is replaced on each bind so it captures this chip's bean and position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name are stored for later requests and reports. The cursor is
                    // cleared so the reload below starts at the newest item, and every chip is
                    // redrawn to move the highlight.
                    columnId = bean.dictId;
                    columnName = bean.dictName;
                    selectedIndex = position;
                    resetFilter();
                    //更新选择状态
                    notifyDataSetChanged();
                    ((FlashNewsPresenter) getPresenter()).loadFlashNews(activity, "", columnId, false, false, getPageSize());
                    //新闻快讯栏目筛选区域item点击埋点：jdgp_news_724_filterclick
                    StatisticsBuilder.create().setOrder("", "", String.valueOf(position))
                            .setMaterial("", bean.dictName)
                            .reportClick(activity, "jdgp_news_724_filterclick");
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no column list from the presenter the bar has no items.
            return ((FlashNewsPresenter) getPresenter()).columns == null ? 0 : ((FlashNewsPresenter) getPresenter()).columns.size();
        }
    }

    class ColumnHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        ColumnHolder(View itemView) {
            super(itemView);
            // The chip's only view is its name text.
            nameText = itemView.findViewById(R.id.tv_column);
        }
    }

    /**
     * 重置筛选参数
     */
    private void resetFilter() {
        // Only the paging cursor is cleared; the selected column id and name are kept.
        lastNewTime = "";
    }

    /**
     * The click listeners are attached once, when the holder is created. Because the shared
     * listeners read the tags that bindItemView sets, a recycled holder acts on whatever item it
     * currently shows.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private AlignTextView contentText;
        private LinearLayout stockContainer;
        private LinearLayout stockLayout1;
        private ImageView stockSign1;
        private TextView stockName1;
        private TextView stockChange1;
        private LinearLayout stockLayout2;
        private ImageView stockSign2;
        private TextView stockName2;
        private TextView stockChange2;
        private TextView shareText;
        private View topLine;

        NewsViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_text);
            stockContainer = itemView.findViewById(R.id.ll_stock);
            stockLayout1 = itemView.findViewById(R.id.ll_stock_1);
            stockSign1 = itemView.findViewById(R.id.iv_stock_sign_1);
            stockName1 = itemView.findViewById(R.id.tv_stock_name_1);
            stockChange1 = itemView.findViewById(R.id.tv_stock_change_1);
            stockLayout2 = itemView.findViewById(R.id.ll_stock_2);
            stockSign2 = itemView.findViewById(R.id.iv_stock_sign_2);
            stockName2 = itemView.findViewById(R.id.tv_stock_name_2);
            stockChange2 = itemView.findViewById(R.id.tv_stock_change_2);
            shareText = itemView.findViewById(R.id.tv_share);
            topLine = itemView.findViewById(R.id.v_line_top);
            //股票代码点击事件
            stockLayout1.setOnClickListener(stockClickListener);
            stockLayout2.setOnClickListener(stockClickListener);
            //分享点击事件
            shareText.setOnClickListener(shareClickListener);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row opens a web page route only when the item has a non-empty
                    // url; otherwise nothing happens.
                    if (v.getTag() != null && v.getTag() instanceof FlashNewsBean) {
                        FlashNewsBean clickBean = (FlashNewsBean) v.getTag();
                        if (!StringUtils.isEmpty(clickBean.url)) {
                            //打开WAP页面
                            String param = RouterBuilder.getInstance().createParams().setParam(clickBean.url).build();
                            Router.getInstance().open("/jdRouterGroupCore/w").withString("key_skip_param", param).navigate();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefreshComplete() {
        // Nothing happens until initViews has created the column bar and its adapter.
        if (columnAdapter != null && columnRecycler != null) {
            // setSelectedIndex does not redraw the chips; showFlashNews notifies the adapter when
            // it shows two or more columns.
            columnAdapter.setSelectedIndex(0);
            columnRecycler.scrollToPosition(0);
            // Assumes the presenter already holds at least one column; get(0) throws on an empty
            // list and fails on a null one. The selection, scroll, column id and name all return to
            // the first column after a refresh.
            columnId = ((FlashNewsPresenter) getPresenter()).columns.get(0).dictId;
            columnName = ((FlashNewsPresenter) getPresenter()).columns.get(0).dictName;
        }
    }
}
