/*
 * Runs a buy or sell trading screen. The presenter is set up in onCreate from the arguments and
 * the stored broker data. The view holds a pull-to-refresh scroll view with an operate child
 * fragment above a tabbed child fragment, plus a numeric keyboard pinned to the bottom. The
 * presenter reports back through dataListener, which forwards every call except setRefreshing to
 * the operate child's callback. Integer event codes fan out to both children through the listeners
 * list. Touches passed in by the host activity decide whether the keyboard hides and tell the
 * operate child where input landed.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.app.Page;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.keyboard.StockKeyboard;
import com.selroza.trade.base.widget.BorderScrollView;
import com.selroza.trade.frame.presenter.TradeController;
import com.selroza.trade.hs.buysell.AccountTransactionActivity;
import com.selroza.trade.hs.buysell.FragmentEventListener;
import com.selroza.trade.hs.buysell.presenter.BuyPresenter;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Title: 买入/买出</p>
 * <p>Description: 买入/买出</p>
 */

public class TradeBuyFragment extends BaseFragment implements FragmentEventListener {
    // 是否买入(是->买入界面; 否->买出界面)
    protected boolean isBuy = true;

    /**
     * Null until onCreateView runs initViews, which is why isRefreshing checks for null.
     */
    private MySwipeRefreshLayout swipeRefreshLayout;
    // 监听滑动到顶部或底部
    private BorderScrollView scrollView;

    /**
     * Both children are assigned in initViews, either found by tag or newly instantiated, and both
     * are also added to listeners.
     */
    private TradeOperateFragment operateFragment;
    private TradeTabFragment tabFragment;

    // 搜索模块用到的列表
    private CustomRecyclerView searchRecyclerView;

    // 数字键盘
    private StockKeyboard keyboard;

    // 买入,买出Presenter
    protected BuyPresenter presenter;

    // 买入,买出界面事件监听器
    private List<FragmentEventListener> listeners = new ArrayList<FragmentEventListener>();

    // 刷新回调
    private TradeController.RefreshCallback operateCallback = new TradeController.RefreshCallback() {
        // The cast to AccountTransactionActivity happens inside getTradeActivity, so the host
        // activity must be of that type.
        @Override
        public void onRefresh() {
            // 刷新父Activity
            if (com.selroza.frame.utils.ActivityUtils.isAlive(getTradeActivity())){
                getTradeActivity().refresh();
            }
        }
    };

    // 买入,买出界面数据接口
    TradeController.DataListener dataListener = new TradeController.DataListener() {
        // Each method looks up getDataListener() at call time, so results go to whichever operate
        // child currently exists rather than one captured earlier.
        @Override
        public View getContentView() {
            return getDataListener().getContentView();
        }

        @Override
        public void updateList(List list) {
            getDataListener().updateList(list);
        }

        @Override
        public void updateStocks(List<StockBean> list) {
            getDataListener().updateStocks(list);
        }

        @Override
        public void updateHoldItem(TradeHoldListBean.Item item) {
            getDataListener().updateHoldItem(item);
        }

        @Override
        public void updateQueryStock(TradeQueryStockBean bean) {
            getDataListener().updateQueryStock(bean);
        }

        @Override
        public void updateSummary(USStockDetailSummaryBean usStockDetailSummaryBean) {
            getDataListener().updateSummary(usStockDetailSummaryBean);
        }

        @Override
        public void updateCommission(TradeCommissionBean tradeCommissionBean) {
            getDataListener().updateCommission(tradeCommissionBean);
        }

        @Override
        public void setRefreshing(boolean isRefreshing) {
            // This call stays in this fragment because the swipe layout belongs to this fragment,
            // not to the operate child.
            TradeBuyFragment.this.setRefreshing(isRefreshing);
        }

        @Override
        public void onRequestFinished() {
            getDataListener().onRequestFinished();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists, so it is ready when arguments and broker
        // data are copied into its trade data below.
        presenter = new BuyPresenter();
        presenter.init(activity, dataListener, operateCallback);
        // isBuy is read only here, so a subclass must set it before onCreate; changing it later
        // leaves operateType as it was.
        presenter.getTradeData().operateType = isBuy ? "0B" : "0S";

        // 从参数中获得传递的信息
        if (getArguments() != null) {
            // 外界传递过来的代码，名称
            String code = getArguments().getString("stockCode");
            // Bundle.getString returns null for a missing key, so a bundle without these keys sets
            // null code and name.
            String name = getArguments().getString("stockName");
            presenter.getTradeData().stockCode = code;
            presenter.getTradeData().stockName = name;
        }

        // 获取券商信息
        TradeBrokerageData brokerage = TradeAccountHelper.getBrokerageData(activity);
        // With no stored brokerage, brokerCode and account keep their defaults. The account is
        // stored encrypted and is decrypted before it goes into the trade data.
        if (brokerage != null){
            presenter.getTradeData().brokerCode = brokerage.code;
            presenter.getTradeData().account = DesUtils.decrypt(brokerage.account);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.fragment_buy, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Registering in onResume and unregistering in onPause means bus events arrive only while
        // the fragment is resumed.
        super.onResume();
        // 注册事件总线
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 注销事件总线
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        // 清空事件监听器
        clearListeners();
        // Listeners are cleared before super.onDestroy so the list no longer refers to the
        // children; the find methods add them back on the next view creation.
        super.onDestroy();
    }

    @Override
    public void onUserVisible() {
        // Every switch to visible reloads the quote and the tab lists through refreshData.
        super.onUserVisible();
        // 可见时刷新数据
        refreshData();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onFragmentEvent(int eventCode, Object eventData) {
        // Only code 4 is handled, and it goes only to the operate child; every other code is
        // ignored.
        switch (eventCode) {
            case 4:
                // 交给操作界面处理
                operateFragment.onFragmentEvent(4, eventData);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent busEvent) {
        // 如果界面可见 && 不在选择列表中 && 可交易，就会刷新
        if (!com.selroza.frame.utils.ActivityUtils.isAlive(activity) || !isUserVisibleNow() || operateFragment.isStockBarVisible() || presenter.isLoading(activity)
                || !getTradeActivity().tradeEnabled) {
            return;
        }
        // 状态改为刷新状态
        presenter.requestData(false);
    }

    /** Another broker was chosen: the quote, holdings and tabs load again. */
    public void onBrokerageChanged() {
        // refreshData touches tabFragment, so it runs only while this fragment is added to an
        // activity.
        if (isAdded()) {
            refreshData();
        }
    }

    /**
     * 获取行情，持仓数据等
     */
    public void refreshData() {
        // 刷新行情
        presenter.requestData(false);
        // 刷新Tab中各项
        tabFragment.onFragmentEvent(0, null);
    }

    /**
     * 外界控制股票变更
     */
    public void updateStock(String stockCode, String stockName) {
        // 清空原有数据
        getPresenter().getTradeData().clear();
        // The trade data is cleared first so values from the previous stock are gone; setting code
        // and name before the clear would wipe them too.
        getPresenter().getTradeData().stockCode = stockCode;
        getPresenter().getTradeData().stockName = stockName;
        // 通知操作界面
        if(operateFragment != null) {
            // The operate child may not exist yet if this runs before onCreateView, so the stock
            // is only stored and the child reads it later.
            operateFragment.refreshStockInfo();
        }
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        // Scrolls the outer BorderScrollView, which holds both children.
        scrollView.scrollTo(0, 0);
    }

    public TradeController getPresenter() {
        return presenter;
    }

    /**
     * 返回显示在屏幕上的键盘
     */
    public StockKeyboard getKeyboard() {
        // Creates a keyboard on demand. initViews always builds a fresh one, replacing any
        // keyboard made here earlier.
        if (keyboard == null) {
            keyboard = new StockKeyboard(activity);
        }
        return keyboard;
    }

    /**
     * 返回键盘的View
     */
    public View getKeyboardView() {
        // Unlike getKeyboard, this never creates a keyboard; it returns null when none exists yet.
        return keyboard != null ? keyboard.getView() : null;
    }

    public void onTouchOutside(MotionEvent event) {
        // The keyboard stays open when the touch lands on the stock, price or amount area or on
        // the keyboard itself.
        if (!isTouchInPanel(event)) {
            hideKeyboard();
        }
    }

    public void onTouchInside(MotionEvent event) {
        // The operate child is told on every touch whether it landed in the amount area, or on the
        // keyboard while the keyboard type is 3.
        if (isTouchInOperate(event)) {
            operateFragment.onTouchInOperate();
        } else {
            operateFragment.onTouchOutOperate();
        }
    }

    /**
     *  启动买入页面
     */
    public void showBuyPage() {
        // Code 6 goes to every listener, in the order they were registered.
        dispatchEvent(6, null);
    }

    public CustomRecyclerView getSearchRecyclerView() {
        return searchRecyclerView;
    }

    /**
     * 搜索列表在Layout中先占位，需要时再展示
     */
    public void showSearchList(float x, float y) {
        if (searchRecyclerView == null) {
            // A ViewStub can inflate only once and replaces itself in the layout, so the inflated
            // list is cached and the stub lookup runs only on the first call.
            searchRecyclerView = (CustomRecyclerView) ((ViewStub) getView().findViewById(AppResources.IdRes.search_rv_stub)).inflate();
            LinearLayoutManager lm2 = new SafeLinearLayoutManager(activity);
            lm2.setOrientation(LinearLayoutManager.VERTICAL);
            searchRecyclerView.setLayoutManager(lm2);
            searchRecyclerView.setFocusable(true);
            searchRecyclerView.setFocusableInTouchMode(true);
        }
        searchRecyclerView.setVisibility(View.VISIBLE);
        // The list is moved on every call, so each caller sets its own position.
        searchRecyclerView.setX(x);
        searchRecyclerView.setY(y);
    }

    /**
     * 隐藏搜索列表
     */
    public void hideSearchList() {
        if (searchRecyclerView != null) {
            // GONE also frees the list's space in the layout; the list is only hidden, never
            // removed, so showSearchList can reuse it.
            searchRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断触摸事件是否点击在操作界面里
     */
    private boolean isTouchInOperate(MotionEvent event) {
        View operateArea = operateFragment.getAmountAreaView();
        View keyboardView = getKeyboardView();
        boolean inOperate = isTouchInView(operateArea, event);
        boolean inKeyboard = isTouchInView(keyboardView, event);
        int keyboardType = keyboard.getKeyboardType();
        // Example: a touch on the keyboard counts when getKeyboardType() returns 3 and not for any
        // other type, while a touch on the amount area always counts.
        if (inOperate || (inKeyboard && 3 == keyboardType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断触摸事件是否点击在输入区域或键盘里面
     */
    private boolean isTouchInPanel(MotionEvent event) {
        // getKeyboard() never returns null because it creates a keyboard if needed, so only the
        // operateFragment check can fail here.
        if (getKeyboard() != null && operateFragment != null) {
            View stockArea = operateFragment.getStockAreaView();
            View priceArea = operateFragment.getPriceAreaView();
            View amountArea = operateFragment.getAmountAreaView();
            if (isTouchInView(stockArea, event) || isTouchInView(priceArea, event) || isTouchInView(amountArea, event)) {
                return true;
            }
            return isTouchInView(getKeyboardView(), event);
        }
        return false;
    }

    /**
     * 判断触摸点是否在某个View内
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        // Null and GONE views never match, but INVISIBLE views still match their bounds.
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }
        int[] location = new int[]{0, 0};
        // The bounds are read in window coordinates and compared with the event's getX/getY.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // The comparisons are strict, so edges are excluded. Example: left 100, top 200, width 50,
        // height 40 matches only 100<x<150 and 200<y<240, so x=100 misses.
        if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏数字键盘
     */
    private void hideKeyboard() {
        // A keyboard that is missing or already hidden is left as it is.
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.hide();
        }
    }

    public boolean isRefreshing() {
        // Returns false before the view exists instead of failing.
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public void notifyCloseEvent() {
        // Code 5 goes to every registered child.
        dispatchEvent(5, null);
    }

    /**
     * 分发事件给子Fragment
     */
    private void dispatchEvent(int eventCode, Object eventData) {
        // The operate child is added before the tab child in initViews, so it receives each event
        // first.
        for (FragmentEventListener listener : listeners) {
            listener.onFragmentEvent(eventCode, eventData);
        }
    }

    /**
     * 清空事件监听器
     */
    private void clearListeners() {
        // Only the list is emptied; the child fragments themselves stay with the child fragment
        // manager.
        listeners.clear();
    }

    private AccountTransactionActivity getTradeActivity() {
        // A host that is not an AccountTransactionActivity throws ClassCastException here.
        return (AccountTransactionActivity) activity;
    }

    private void initViews(View rootView) {
        // 下拉刷新
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(AppResources.IdRes.swipe_refresh_layout);
        // Pull-to-refresh sends code 0 to every child, the same code refreshData sends to the tab
        // child alone.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchEvent(0, null);
            }
        });

        // 整个Scroll
        scrollView = (BorderScrollView) rootView.findViewById(AppResources.IdRes.scroll_view);
        // onTop does nothing; only reaching the bottom sends code 7 to every child.
        scrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                // 滑到顶部
            }

            @Override
            public void onBottom() {
                // 滑到底部，加载更多
                dispatchEvent(7, null);
            }
        });

        // Each child is replaced under a tag equal to its canonical class name, which is the tag
        // the find methods look up. After a recreation the existing instances are reused rather
        // than duplicated. commitAllowingStateLoss avoids the exception a normal commit throws
        // after state is saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // 买入卖出Fragment
        operateFragment = (TradeOperateFragment) findOrCreateOperateFragment();
        // 持仓，委托，成交Tab
        tabFragment = (TradeTabFragment) findOrCreateTabFragment();

        ft.replace(AppResources.IdRes.frame_layout0, operateFragment, TradeOperateFragment.class.getCanonicalName());
        ft.replace(AppResources.IdRes.frame_layout1, tabFragment, TradeTabFragment.class.getCanonicalName());
        ft.commitAllowingStateLoss();

        // 数字键盘
        keyboard = new StockKeyboard(activity);
        // The keyboard's view is added full width and aligned to the parent's bottom, so it
        // overlays the bottom of the container.
        RelativeLayout containerLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes.container_rl);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        containerLayout.addView(keyboard.getView(), lp);
    }

    /**
     * 添加买入操作fragment
     */
    private Fragment findOrCreateOperateFragment() {
        Fragment fragment;
        String fragmentName = TradeOperateFragment.class.getCanonicalName();
        // A child the manager already holds, for example after a configuration change, is reused
        // instead of creating a second one.
        fragment = getChildFragmentManager().findFragmentByTag(fragmentName);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentName, null);
        }
        if (fragment instanceof FragmentEventListener) {
            FragmentEventListener listener = (FragmentEventListener) fragment;
            // The contains check keeps a child from being added twice when onCreateView runs again
            // on the same listener list.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        return fragment;
    }

    private Fragment findOrCreateTabFragment() {
        Fragment fragment;
        // 持仓，委托，成交Tab
        Bundle tabFragmentArgs = new Bundle();
        // Titles and pages are matched by index, so both arrays must stay the same length and in
        // the same order.
        String[] titles0 = {"\u6301\u4ed3", "\u4eca\u65e5\u59d4\u6258", "\u4eca\u65e5\u6210\u4ea4"};

        ArrayList<Page> pages0 = new ArrayList<Page>();
        pages0.add(new Page(UnPaginationListFragment.class.getCanonicalName(), null));
        // 委托
        pages0.add(new Page(TradeEntrustListFragment.class.getCanonicalName(), null));
        // 成交
        pages0.add(new Page(TradeDealListFragment.class.getCanonicalName(), null));

        // These arguments reach only a newly created tab fragment; a reused one keeps its original
        // arguments, and this bundle is discarded.
        tabFragmentArgs.putParcelableArrayList("page_list", pages0);
        tabFragmentArgs.putStringArray("title_list", titles0);

        String fragmentName = TradeTabFragment.class.getCanonicalName();
        // The lookup happens after the bundle is built, so the bundle is built even when it ends
        // up unused.
        fragment = getChildFragmentManager().findFragmentByTag(fragmentName);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentName, tabFragmentArgs);
        }
        if (fragment instanceof FragmentEventListener) {
            FragmentEventListener listener = (FragmentEventListener) fragment;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        return fragment;
    }

    public TradeController.DataListener getDataListener() {
        // Depends on operateFragment, which is set only in initViews, so presenter callbacks must
        // arrive after the view exists.
        return operateFragment.getDataCallback();
    }
}
