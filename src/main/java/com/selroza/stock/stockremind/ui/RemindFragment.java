package com.selroza.stock.stockremind.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.stockremind.adapter.RemindItemDecoration;
import com.selroza.stock.stockremind.adapter.RemindMsgAdapter;
import com.selroza.stock.stockremind.bean.RemindMsgBean;
import com.selroza.stock.stockremind.presenter.RemindMsgPresenter;
import com.selroza.stock.stockremind.view.RemindView;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindFragment extends BaseMvpListFragment<RemindMsgPresenter, RemindMsgBean> implements RemindView {
    private TextView tipView;

    private String lastMsgId = ""; // 最后一条选股动态消息id
    private int lastVisiblePosition = 0; // 最后一个可见的条目位置

    public static RemindFragment newInstance() {
        Bundle args = new Bundle();
        RemindFragment fragment = new RemindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_stock_remind, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageSize(20);
        initViews(view);
        initScrollListener();
        requestData();
    }

    private void requestData() {
        loadData(false, true);
    }

    @Override
    protected AbstractRecyclerAdapter<RemindMsgBean> createAdapter() {
        RemindMsgAdapter remindAdapter = new RemindMsgAdapter(activity);
        // 去添加
        remindAdapter.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加
                Router.getInstance().build(RouterPaths.of("stock_search")).navigate();
                StatisticsBuilder.create().reportClick(activity, "jdgp_selectedwatching_addstock");
            }
        });
        remindAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 个股详情
                    if (v.getTag(R.id.code) != null && v.getTag(R.id.type) != null) {
                        Object code = v.getTag(R.id.code);
                        Object type = v.getTag(R.id.type);
                        if (code instanceof String && type instanceof String) {
                            String stockCode = (String) code;
                            String location = (String) type;
                            String path = RouterBuilder.getInstance().newUrl().host("gos")
                                    .setParam(stockCode).setExtra(location).build();
                            Router.getInstance().build(RouterPaths.of("gos"))
                                    .withParam("key_skip_param", path)
                                    .navigate();

                            if (v.getTag(R.id.title) != null) {
                                Object title = v.getTag(R.id.title);
                                if (title instanceof String) {
                                    String ruleName = (String) title;
                                    StatisticsBuilder.create().setMaterial("", ruleName).reportClick(activity, "jdgp_selectedwatching_watchingdetail");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
        remindAdapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadData(false, true);
            }
        });
        return remindAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RemindItemDecoration(activity);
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
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {
        hideTitleLayout();
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击刷新选股动态
                clearLastMsgId();
                getPresenter().loadRemindList(activity, lastMsgId, false, true, getPageSize());
                StatisticsBuilder.create().reportClick(activity, "jdgp_selectedwatching_unread");
            }
        });
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideRefresh();
    }

    @Override
    public boolean hasData() {
        return getList2().size() > 0;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean isPullRefresh) {
        if (!getPresenter().hasCachedMessages(activity) && adapter instanceof RemindMsgAdapter) {
            ((RemindMsgAdapter) adapter).showNoStockData();
        } else {
            if (!isLoadMore) {
                resetState();
            }
            if (isLoadMore) {
                // 加载更多
                getPresenter().loadRemindList(activity, lastMsgId, true, isPullRefresh, getPageSize());
            } else {
                // 初始化加载清空最后一条选股动态消息id
                clearLastMsgId();
                getPresenter().loadRemindList(activity, lastMsgId, false, isPullRefresh, getPageSize());
            }
            hideRefresh();
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        if (adapter instanceof RemindMsgAdapter) {
            ((RemindMsgAdapter) adapter).setHasNoStockTip(false);
        }
        notifyEmptyWithType(type);
    }

    public void showLoading() {

    }

    private void resetState() {
    }

    @Override
    public int getExternalItemViewType(int position) {
        return getList2().size() == 0 ? -1 : 3;
    }

    @Override
    public void showList(List<RemindMsgBean> list, boolean handler) {
        int size = list.size();
        // 获取最后条目的消息id
        if (size > 0) {
            lastMsgId = list.get(size - 1).msgId;
        }
        updateList(list, handler);
    }

    @Override
    public void showUnreadCount(int unread) {
        // 显示未读选股动态数量
        if (unread > 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(MessageFormat.format("{0}条新动态", unread));
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public RemindMsgPresenter createPresenter() {
        return new RemindMsgPresenter();
    }

    /**
     * 清空最后一条消息id
     */
    private void clearLastMsgId() {
        lastMsgId = "";
    }

    @Override
    public void onStop() {
        super.onStop();
        resetState();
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

    @Override
    public void onResume() {
        super.onResume();
        // 注册定时任务
        RefreshManager.getInstance().startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 注销定时器
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * 定时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Refresh3sEvent event) {
        if (getPresenter() != null && ColorUtils2.isMarket(activity, "CN")) {
            getPresenter().loadUnreadCount(activity);
        }
    }

    /**
     * 自选列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockOfGroupFreshEvent stockOfGroupFreshEvent) {
        loadData2(false, false);
    }
}
