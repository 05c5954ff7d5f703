/*
 * Shows a pull-to-refresh list of reverse-repo products for one market type, read from the
 * fragment arguments. Loading goes through BondListTask. loadData stops any unfinished task, then
 * starts a new one whose onSuccess feeds bean.data to updateList, and sets this fragment as the
 * callback so onLoadComplete can end the refresh spinner. Loads start when the page becomes
 * visible to the user, on a pull, and on any EventBus BusEvent while the page is visible and the
 * market is open. onStop unregisters from the bus and cancels the task. Each row's button opens
 * TradeDebtBuyActivity with that product's code.
 */
package com.selroza.trade.hs.debt.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.http.callback.Callback;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.R;
import com.selroza.trade.hs.debt.TradeDebtBuyActivity;
import com.selroza.trade.hs.debt.task.BondListTask;
import com.selroza.trade.hs.debt.bean.TradeBondListBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:深市国债逆回购
 */

public class SZDebtFragment extends BaseFragment implements Callback {

    /**
     * A single static redirect shared by all instances, checked by each method below before its
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;

    /**
     * Set in onCreate from the arguments and passed unchanged to every BondListTask. It stays null
     * if the fragment was given no arguments.
     */
    private String marketType;
    /**
     * The most recently started task, kept so that loadData and cancelLoad can call stopRequest on
     * it.
     */
    private BondListTask debtTask;

    /**
     * Static factory that stores the market type under the key "market_type". Using arguments
     * rather than a field lets the value survive re-creation, because Android restores a
     * fragment's arguments when it rebuilds the fragment.
     */
    public static SZDebtFragment newInstance(String marketType) {
        // As a static method, it passes null as the target and true as the static flag to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{marketType}, null, changeQuickRedirect, true, 1089, new Class[]{String.class}, SZDebtFragment.class)) {
            return (SZDebtFragment) PatchProxy.accessDispatch(new Object[]{marketType}, null, changeQuickRedirect, true, 1089, new Class[]{String.class}, SZDebtFragment.class);
        } else {
            Bundle args = new Bundle();
            args.putString("market_type", marketType);
            SZDebtFragment fragment = new SZDebtFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /***************************************************************************
     * 生命周期
     **************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1090, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1090, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance, and marketType
        // then stays null. When arguments exist but lack the key, marketType falls back to "0".
        Bundle args = getArguments();
        if (args != null) {
            marketType = args.getString("market_type", "0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1091, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1091, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.fragment_debt, container, false);
            // bindViews must run before the view is returned, because later callbacks such as
            // updateList and onLoadComplete reach the views through the fields it sets.
            bindViews(view);
            return view;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1092, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        // 注册事件
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1093, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1094, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();

        // Unregistering here undoes the registration in onStart, so onEventMainThread gets events
        // only between onStart and onStop. cancelLoad then asks the last task to stop.
        EventBusUtils.unregister(this);

        cancelLoad();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();

        // Each time the page becomes visible to the user, a load starts with isShowLoading true,
        // and loadData first stops any load still running.
        loadData(true);
    }

    /**
     * Called on the main thread for every BusEvent posted while registered. The event itself is
     * never read, so any post triggers the check below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1096, new Class[]{BusEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1096, new Class[]{BusEvent.class}, Void.TYPE);
            return;
        }

        // Reloads only when this page is the one the user sees and MarketUtils reports the market
        // open. It passes isShowLoading false, unlike the true used when the page becomes visible.
        if (isUserVisibleNow() && MarketUtils.isMarketOpen(activity)) {
            loadData(false);
        }
    }

    /***************************************************************************
     * 初始化视图
     **************************************************************************/

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1097, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1097, new Class[]{View.class}, Void.TYPE);
            return;
        }
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);

        // 初始化 RecyclerView
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(activity, 1,
                false));
        // A pull reloads with isShowLoading false. The spinner the pull starts is turned off in
        // onLoadComplete once a non-cache result completes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE);
                    return;
                }
                loadData(false);
            }
        });
        // The adapter is created once here, and updateList later fetches it back from recyclerView
        // and casts it to DebtListAdapter, so replacing it with another adapter type would break
        // that cast.
        recyclerView.setAdapter(new DebtListAdapter());
    }

    // 加载完成
    @Override
    public void onLoadComplete(boolean isCacheData) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in
        // PatchProxy's Object array.
        if (PatchProxy.isSupport(new Object[]{new Byte(isCacheData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1098, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCacheData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1098, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // A cached completion leaves the spinner running, and only a non-cache completion stops
        // it. For example, a cached result followed by a network result stops the spinner on the
        // second call.
        if (!isCacheData) {
            refreshLayout.setRefreshing(false);
        }
    }

    /***************************************************************************
     * 数据处理
     **************************************************************************/
// 加载数据

    private void loadData(boolean isShowLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1099, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1099, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // 停止之前未完成的任务
        if (debtTask != null && debtTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Only a task that is not yet FINISHED is stopped; a finished one is simply replaced
            // below.
            debtTask.stopRequest(true);
        }
        // The new task is stored in debtTask before it starts, so the next loadData or cancelLoad
        // reaches this one.
        debtTask = new BondListTask(activity, isShowLoading, marketType) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(TradeBondListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1082, new Class[]{TradeBondListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1082, new Class[]{TradeBondListBean.class}, Void.TYPE);
                    return;
                }
                // The base onSuccess runs before updateList. A null bean.data is passed on as is,
                // and updateList then clears the adapter.
                super.onSuccess(bean);
                updateList(bean.data);
            }
        };
        // Registering this fragment as the Callback is what routes load completion to
        // onLoadComplete.
        debtTask.setCallback(this);
        debtTask.start();
    }

    // 取消加载
    private void cancelLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1100, new Class[0], Void.TYPE);
            return;
        }
        // If no load was ever started, there is nothing to stop. Otherwise stopRequest(true) is
        // called whatever the task's status, unlike loadData, which first checks for FINISHED.
        if (debtTask != null) {
            debtTask.stopRequest(true);
        }
    }

    /***************************************************************************
     * 刷新界面
     **************************************************************************/
    private void updateList(List<TradeBondListBean.Item> beanList) {
        if (PatchProxy.isSupport(new Object[]{beanList}, this, changeQuickRedirect, false, 1101, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanList}, this, changeQuickRedirect, false, 1101, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A result that arrives after the host activity is no longer active is dropped, so
        // detached views are not touched.
        if (!ActivityUtils.isActive(activity)) {
            return;
        }

        DebtListAdapter adapter = (DebtListAdapter) recyclerView.getAdapter();
        // A null list clears the adapter, while any non-null list, even an empty one, goes to
        // refresh and replaces the current rows.
        if (beanList == null) {
            adapter.clear();
        } else {
            adapter.refresh(beanList);
        }


    }

    /**
     * Adds a header row from trade_debt_header and an empty-page row from empty_page alongside the
     * product rows. BaseRecyclerAdapter picks which of the three holder factories each position
     * uses, and bindView fills only the product rows.
     */
    private class DebtListAdapter extends BaseRecyclerAdapter<TradeBondListBean.Item> {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasEmptyView() {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1084, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1084, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
            }
            LayoutInflater inflater = LayoutInflater.from(SZDebtFragment.this.activity);
            return new HeaderViewHolder(
                    inflater.inflate(R.layout.trade_debt_header, parent, false));

        }

        @Override
        public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1085, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1085, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
            }
            LayoutInflater inflater = LayoutInflater.from(SZDebtFragment.this.activity);
            return new EmptyViewHolder(
                    inflater.inflate(R.layout.empty_page, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1086, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1086, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            LayoutInflater inflater = LayoutInflater.from(SZDebtFragment.this.activity);

            return new ItemViewHolder(
                    inflater.inflate(R.layout.trade_debt_item, parent, false));
        }

        @Override
        public void bindView(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1087, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1087, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Header and empty holders carry no product data, so only ItemViewHolder rows are
            // bound. The other rows keep whatever their constructors set.
            if (holder instanceof ItemViewHolder) {
                bindItem((ItemViewHolder) holder, position);
            }
        }

        private void bindItem(ItemViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1088, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1088, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // getItemAtPosition maps the adapter position to a product. The annualized rate gets a
            // percent sign appended, so a current of "2.35" shows as "2.35%", while profit is
            // shown as received.
            TradeBondListBean.Item item = getItemAtPosition(position);
            holder.nameText.setText(item.fullName);
            holder.codeText.setText(item.uniqueCode);
            holder.annualizedText.setText(item.current + "%");
            holder.profitText.setText(item.profit);
            // A new listener is set on every bind, replacing the one left by the row's previous
            // product, so a recycled row opens the product it now shows.
            holder.operateButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1083, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1083, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The product code is passed under the extra key "stockUnicode", so any reader
                    // of this intent must use that exact key.
                    Intent intent = new Intent(activity, TradeDebtBuyActivity.class);
                    intent.putExtra("stockUnicode", item.uniqueCode);
                    startActivity(intent);
                }
            });
        }

        /**
         * Holds the five views of one trade_debt_item row, found once when the holder is built, so
         * binding needs no further lookups.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView codeText;
            private TextView annualizedText;
            private TextView profitText;
            private TextView operateButton;


            ItemViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.debt_name_tv);
                codeText = (TextView) itemView.findViewById(R.id.debt_code_tv);
                annualizedText = (TextView) itemView.findViewById(R.id.debt_annualized_returns_tv);
                profitText = (TextView) itemView.findViewById(R.id.debt_returns_tv);
                operateButton = (TextView) itemView.findViewById(R.id.debt_operate_btn);
            }
        }

        /**
         * The header layout is shown exactly as inflated, with nothing bound to it.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Sets the empty page text to trade_no_debt once, when the holder is built.
         */
        private class EmptyViewHolder extends RecyclerView.ViewHolder {
            EmptyViewHolder(View itemView) {
                super(itemView);

                ImageView emptyIcon = (ImageView) itemView.findViewById(R.id.empty_iv);
                TextView emptyText = (TextView) itemView.findViewById(R.id.empty_tv);

                emptyText.setText(R.string.trade_no_debt);
            }
        }
    }
}
