package com.selroza.stock.stockremind.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.SelectNewsBean;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.stockremind.presenter.SelectNewsPresenter;
import com.selroza.stock.stockremind.view.NewsView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectNewsFragment extends BaseMvpListFragment<SelectNewsPresenter, SelectNewsBean> implements NewsView {

    private String lastPublishTime = ""; // 最后一条选股资讯时间
    private int lastPosition = 0; // 最后一个可见的条目位置
    private String emptyText = "暂无资讯"; // 空提示
    private boolean hasNoStock = false; // 是否无选股

    @Override
    public SelectNewsPresenter createPresenter() {
        return new SelectNewsPresenter();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    private View.OnClickListener newsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 新闻详情
            if (v.getTag() != null && v.getTag() instanceof SelectNewsBean) {
                SelectNewsBean data = (SelectNewsBean) v.getTag();
                int position = (int) v.getTag(R.id.position);
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!StringUtils.isEmpty(data.title)) {
                        jsonObject.put("isShare", Boolean.toString(true));
                    } else {
                        jsonObject.put("isShare", Boolean.toString(false));
                    }
                    String path = RouterBuilder.getInstance().newUrl().setParam(data.url)
                            .setModule("zixun").setExtra(jsonObject.toString()).build();
                    Router.getInstance().build("/jdRouterGroupCore/w")
                            .withParam("key_skip_param", path)
                            .navigate();
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
                // 埋点
                StatisticsBuilder.create().setOrder("", "", String.valueOf(position)).setMaterial("", data.title).setSku(data.id).reportClick(activity, "jdgp_news_selection_news");
            }
        }
    };

    private View.OnClickListener stockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 个股详情
            if (v.getTag() != null && v.getTag() instanceof SelectNewsBean.Stock) {
                SelectNewsBean.Stock data = (SelectNewsBean.Stock) v.getTag();
                String path = RouterBuilder.getInstance().newUrl().host("gos").setParam(data.code).setExtra(data.ast).build();
                Router.getInstance().build(RouterPaths.of("gos"))
                        .withParam("key_skip_param", path)
                        .navigate();
                // 埋点
                StatisticsBuilder.create().setSku(data.code).reportClick(activity, "jdgp_news_selection_stock");
            }
        }
    };

    public static SelectNewsFragment newInstance() {
        return new SelectNewsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageSize(20);
        hasStocks(); // 获取是否有选股
        initView(); // 初始化界面
        initScrollListener(); // 初始化滑动监听
        loadData(false, false);
    }

    /**
     * 是否有选股
     */
    private boolean hasStocks() {
        List<StockAttLocal> list = StockAttLocalService.getInstance(activity).queryAll();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 初始化滚动监听
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲状态时取最后一个可见条目
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        hideTitleLayout();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideRefresh();
    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }

    @Override
    public boolean hasData() {
        return getList2().size() > 0;
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean isPullRefresh) {
        loadData2(isLoadMore, isPullRefresh);
    }

    @Override
    public void loadData2(final boolean isLoadMore, final boolean isPullRefresh) {
        // 非加载更多时上报曝光数据
        if (!isLoadMore) {
            reportExposure();
        }
        // 1：先判断是否登录；2：有选股直接调资讯接口；无选股进入空提示空状态
        if (UserManager.hasPin()) {
            if (hasStocks()) {
                hasNoStock = false;
                // 刷新时清空最后一条资讯时间
                if (!isLoadMore) {
                    lastPublishTime = "";
                }
                setEmptyClickListener((View.OnClickListener) null);
                getPresenter().loadSelectNews(activity, isLoadMore, isPullRefresh, lastPublishTime, getPageSize());
            } else {
                hasNoStock = true;
                showEmptyState(EmptyNewView.Type.TAG_NO_DATA, activity.getString(R.string.text_no_stock_tip));
            }
        } else {
            showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "您尚未登录，请先登录");
            setEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳登录
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // 加载数据
                            getPresenter().loadSelectNews(activity, false, isPullRefresh, "", getPageSize());
                        }

                        @Override
                        public void onLoginFail(String message) {

                        }
                    });
                }
            });
        }
        hideRefresh(); // 隐藏刷新控件
    }

    public void showLoading() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // 上报曝光
        reportExposure();
    }

    /**
     * 上报曝光数据
     */
    private void reportExposure() {
        if (lastPosition >= 0 && getList2().size() > 0 && lastPosition < getList2().size()) {
            SelectNewsBean firstData = getList2().get(0); // 第一条数据
            SelectNewsBean data = getList2().get(lastPosition);
            StatisticsBuilder.create().setOrder("", "", String.valueOf(lastPosition)).setSku(data.id).putExtra("firstid", firstData.id).reportExposure(activity, "jdgp_news_selection_news_e");
            lastPosition = 0;
        }
    }

    @Override
    protected String getEmptyMessage() {
        return emptyText;
    }

    @Override
    public RecyclerView.ViewHolder createCustomEmptyViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = null;
        if (hasNoStock) {
            // 无选股空提示样式
            View newsView = LayoutInflater.from(activity).inflate(R.layout.empty_stock_remind, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(newsView);
            viewHolder = emptyViewHolder;
        } else {
            // 其它情况用默认的空提示样式
            viewHolder = super.createDefaultEmptyViewHolder(parent);
        }
        return viewHolder;
    }

    protected NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_news_select, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            SelectNewsBean data = getList2().get(position);
            if (data != null) {
                if (data.stock != null) {
                    newsHolder.stockLayout.setVisibility(View.VISIBLE);
                    SelectNewsBean.Stock stockBean = data.stock;
                    // 股票名称
                    if (!StringUtils.isEmpty(stockBean.na)) {
                        newsHolder.stockNameView.setText(stockBean.na);
                    } else {
                        newsHolder.stockNameView.setText("");
                    }
                    // 股票市场
                    if (!StringUtils.isEmpty(stockBean.m)) {
                        if ("US".equals(stockBean.m)) {
                            // 美股
                            newsHolder.stockSignView.setVisibility(View.VISIBLE);
                            newsHolder.stockSignView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.self_select_us_stock_sign_bg));
                        } else if ("HK".equals(stockBean.m)) {
                            // 港股
                            newsHolder.stockSignView.setVisibility(View.VISIBLE);
                            newsHolder.stockSignView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.self_select_hk_stock_sign_bg));
                        } else if ("CN".equals(stockBean.m)) {
                            // 沪深
                            if (!StringUtils.isEmpty(stockBean.code)) {
                                String code = stockBean.code.toUpperCase();
                                if (code.contains("SZ")) {
                                    newsHolder.stockSignView.setVisibility(View.VISIBLE);
                                    newsHolder.stockSignView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.self_select_sz_stock_sign_bg));
                                } else if (code.contains("SH")) {
                                    newsHolder.stockSignView.setVisibility(View.VISIBLE);
                                    newsHolder.stockSignView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.self_select_sh_stock_sign_bg));
                                } else {
                                    newsHolder.stockSignView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 其它市场
                            newsHolder.stockSignView.setVisibility(View.GONE);
                        }
                    } else {
                        newsHolder.stockSignView.setVisibility(View.GONE);
                    }
                    // 股票涨跌额、涨跌幅
                    if (!StringUtils.isEmpty(stockBean.tt)) {
                        ColorUtils2.setStockChange(activity, newsHolder.stockChangeView, stockBean.tt, stockBean.ch, stockBean.viewSigCr, stockBean.st);
                    } else {
                        newsHolder.stockChangeView.setText("");
                    }
                    // 将股票实体保存在布局视图内，点击时取出传递
                    newsHolder.stockLayout.setTag(data.stock);
                } else {
                    newsHolder.stockLayout.setVisibility(View.GONE);
                }
                // 资讯标题
                if (!StringUtils.isEmpty(data.title)) {
                    newsHolder.titleView.setText(data.title);
                } else {
                    newsHolder.titleView.setText("");
                }
                // 资讯发布时间
                if (!StringUtils.isEmpty(data.publishTime)) {
                    newsHolder.timeView.setVisibility(View.VISIBLE);
                    long millis = NumberUtils.toMillis(data.publishTime);
                    String formatTime = NumberUtils.formatDisplayTime(getPresenter().lastSysTime, millis);
                    newsHolder.timeView.setText(formatTime);
                } else {
                    newsHolder.timeView.setVisibility(View.GONE);
                }
                // 来源标签
                if (!StringUtils.isEmpty(data.coprName)) {
                    newsHolder.fromTagView.setVisibility(View.VISIBLE);
                    newsHolder.fromTagView.setText(data.coprName);
                } else {
                    newsHolder.fromTagView.setVisibility(View.GONE);
                }
                // 绑定新闻数据
                holder.itemView.setTag(R.id.position, position);
                holder.itemView.setTag(data);
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void showList(List<SelectNewsBean> list, boolean hasMore) {
        int size = list.size();
        if (size > 0) {
            // 获取该页最后一条消息的publishTime，发布时间戳
            lastPublishTime = list.get(size - 1).publishTime;
        }
        updateList(list, hasMore);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        if (!StringUtils.isEmpty(msg)) {
            emptyText = msg;
        }
        setEmptyViewType(type);
        notifyEmptyWithType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 自选列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockOfGroupFreshEvent stockOfGroupFreshEvent) {
        loadData2(false, false);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout stockLayout;
        private ImageView stockSignView;
        private TextView stockNameView;
        private TextView stockChangeView;
        private TextView titleView;
        private TextView fromTagView;
        private TextView timeView;

        NewsViewHolder(View view) {
            super(view);
            stockLayout = (LinearLayout) view.findViewById(R.id.ll_stock);
            stockSignView = (ImageView) view.findViewById(R.id.iv_stock_sign);
            stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
            stockChangeView = (TextView) view.findViewById(R.id.tv_stock_change);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            fromTagView = (TextView) view.findViewById(R.id.tv_from_tag);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            // 设置点击监听
            stockLayout.setOnClickListener(stockClickListener);
            itemView.setOnClickListener(newsClickListener);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView emptyText;
        TextView goView;

        public EmptyViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.empty_new_layout);
            emptyText = (TextView) view.findViewById(R.id.empty_tv);
            goView = (TextView) view.findViewById(R.id.tv_go);
            // 跳转到股票搜索
            this.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build(RouterPaths.of("stock_search")).navigate();
                }
            });
        }
    }
}
