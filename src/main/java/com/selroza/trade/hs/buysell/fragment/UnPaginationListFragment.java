/*
 * Shows the trading account's holdings as a list with one header row, loaded by a HoldListTask
 * built from the parent TradeTabFragment's account. A load starts from initData when this page and
 * all its ancestors are resumed and visible, and again on each onUserVisible. Each new load
 * cancels an unfinished earlier one. On success the shared holdItems list is refilled, the adapter
 * redrawn, the empty view toggled and the parent told the new count; a 10001 failure attaches
 * TradeTimeoutDelegate, which reruns the same load after login. Most methods first offer the call
 * to PatchProxy and skip their own body when it is redirected.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.core.service.AttentionService;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.EmptyView;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.buysell.task.HoldListTask;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.util.TradeTextUtil;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UnPaginationListFragment extends BaseFragment implements HttpCallbacks.Callback {
    /**
     * Passed to PatchProxy with each method's numeric id to decide whether that call is redirected
     * instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected SimpleListView listView;
    protected EmptyView emptyView;

    /**
     * Most recent load, kept so that a new load or onDestroy can cancel it while its status is not
     * FINISHED.
     */
    private HoldListTask holdListTask;
    /**
     * Shared by the adapter, the row click handler and the load callbacks. List position p shows
     * holdItems[p - 1] because position 0 is the header. It is cleared and refilled in place
     * rather than reassigned, so the adapter keeps reading the same instance.
     */
    private List<TradeHoldListBean.Item> holdItems = new ArrayList<TradeHoldListBean.Item>();
    private BaseAdapter adapter;
    /**
     * Created in onCreate. It is attached on session-timeout failures, has dismissTimePicker
     * called on every success, and is cancelled in onDestroy.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for id 1018, the call is handed to it and the rest of
        // the method, including super.onCreate, is skipped. The same pattern opens the other
        // methods with their own ids.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1018, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1018, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Made before any view or load exists, because the load callbacks dereference it without a
        // null check.
        timeoutDelegate = new TradeTimeoutDelegate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1019, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1019, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false; the framework adds the returned view to container
        // itself.
        View view = inflater.inflate(AppResources.LayoutRes.fragment_trade_position_list, container, false);
        // Must run before any load, because onSuccess uses the adapter, emptyView and listView
        // that initViews assigns.
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // The load is asynchronous, so the count sent on the next line is the size from the
        // previous load. onSuccess sends the new size once the task returns.
        loadHoldList(false);
        ((TradeTabFragment) getParentFragment()).updateHoldCount(holdItems.size());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1022, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Only a task that is still pending or running is cancelled; a FINISHED task is left
        // alone.
        if (holdListTask != null && holdListTask.getStatus() != AsyncTask.Status.FINISHED) {
            holdListTask.cancelTask(true);
        }
        // Null only when onCreate was redirected by PatchProxy before this field was assigned.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1023, new Class[0], Void.TYPE);
            return;
        }
        super.initData();
        // The first load happens here only if this page is already resumed and visible through its
        // whole parent chain; otherwise it waits for onUserVisible.
        if (isUserVisibleNow() && isResumed()) {
            loadHoldList(false);
        }
    }

    @Override
    public boolean isUserVisibleNow() {
        // Visibility is decided by walking up the parent chain, so a page inside a hidden tab
        // reports not visible even when its own hint is true.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1024, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1024, new Class[0], Boolean.TYPE)).booleanValue() : isFragmentVisible(this);
    }

    /**
     * Recursive check: true only when this fragment and every ancestor are resumed and have a true
     * user-visible hint. Example: a resumed, hinted child under a parent whose hint is false
     * returns false. A fragment with no parent checks only itself.
     */
    private boolean isFragmentVisible(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 1025, new Class[]{Fragment.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 1025, new Class[]{Fragment.class}, Boolean.TYPE)).booleanValue();
        }
        // Java assertions are disabled unless the runtime enables them, so this line normally does
        // nothing; the first call passes this, which cannot be null.
        assert fragment != null;
        if (fragment.getParentFragment() != null) {
            return isFragmentVisible(fragment.getParentFragment()) && fragment.isResumed() && fragment.getUserVisibleHint();
        } else {
            return fragment.isResumed() && fragment.getUserVisibleHint();
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1026, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1026, new Class[]{View.class}, Void.TYPE);
            return;
        }
        listView = (SimpleListView) view.findViewById(AppResources.IdRes.list_view);
        emptyView = (EmptyView) view.findViewById(AppResources.IdRes.empty_view);

        // The empty view shows text and a button but no image. refreshEmptyState decides when it
        // replaces the list.
        String emptyText = getResources().getString(AppResources.TradeStrings.trade_no_stock);
        String buttonText = getResources().getString(AppResources.TradeStrings.expert_position);
        emptyView.setImageVisibility(View.GONE);
        emptyView.setText(emptyText);
        emptyView.setButtonVisibility(View.VISIBLE);
        emptyView.setButtonText(buttonText, new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1008, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1008, new Class[]{View.class}, Void.TYPE);
                } else {
                    // activity is a field inherited from BaseFragment; the two zero arguments are
                    // passed to open as they stand.
                    AttentionService.getInstance().open(activity, 0, AppConstants.attentionType, 0);
                }
            }
        });

        // The adapter reads holdItems directly, so new data shows only after notifyDataSetChanged
        // in onSuccess.
        adapter = new HoldAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(Object obj, View v, int position) {
                if (PatchProxy.isSupport(new Object[]{obj, v, new Integer(position)}, this, changeQuickRedirect, false, 1009, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj, v, new Integer(position)}, this, changeQuickRedirect, false, 1009, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // position 0 is the header row
                if (position == 0) {
                    return;
                }
                // Shifts by one to skip the header, so tapping position 3 opens holdItems[2]; the
                // parent then gets page 4 with that item.
                TradeHoldListBean.Item item = holdItems.get(position - 1);
                ((TradeTabFragment) getParentFragment()).showPage(4, item);
            }
        });
    }

    @Override
    public void onExecStateChanged(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1027, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1027, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the change to not visible acts, telling the parent to show page 8 with no item.
        // Becoming visible does nothing here.
        if (!isVisible) {
            ((TradeTabFragment) getParentFragment()).showPage(8, null);
        }
    }

    public View createHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], View.class);
        }
        // Inflated with a null parent, so the layout attributes on the header's root element are
        // not applied.
        View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.layout_position_list_header, null);

        float scale = getResources().getDisplayMetrics().density;
        TextView item3Text = (TextView) view.findViewById(AppResources.IdRes.item3);
        item3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.icon_etf_intro, 0);
        // Negative padding pulls the icon toward the text. With density 2.0 it is -(int)(17 * 2.0)
        // = -34 px; with density 3.0 it is -51 px.
        item3Text.setCompoundDrawablePadding(-(int) (17 * scale));
        item3Text.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1011, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1011, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A statistics event is logged on each tap before the dialog opens.
                StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|3");
                String title = getResources().getString(AppResources.TradeStrings.trade_error_title);
                Resources resources = getResources();
                // The dialog body comes from ConfigHelper.getEtfIntro, and its single OK button
                // only dismisses it.
                DialogUtils.getInstance().showDialog(activity, title, ConfigHelper.getEtfIntro(activity), resources.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1010, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1010, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return view;
    }

    private void loadHoldList(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1029, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1029, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Keeps at most one load in flight: the unfinished task is cancelled before the field is
        // replaced by the new one.
        if (holdListTask != null && holdListTask.getStatus() != AsyncTask.Status.FINISHED) {
            holdListTask.cancelTask(true);
        }

        // The account is read from the parent on every call, so a later load picks up a changed
        // account. A null account would throw a NullPointerException here.
        TradeAccount tradeAccount = ((TradeTabFragment) getParentFragment()).getTradeAccount();
        final String secret = tradeAccount.secret;
        final String companyCode = tradeAccount.companyCode;
        // refresh is passed to the task and reused unchanged if the session-timeout path reloads.
        holdListTask = new HoldListTask(activity, refresh, companyCode, secret) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(TradeHoldListBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1013, new Class[]{TradeHoldListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1013, new Class[]{TradeHoldListBean.class}, Void.TYPE);
                    return;
                }
                // If data.data is null the list stays empty, the adapter count drops to 1, and
                // refreshEmptyState shows the empty view.
                holdItems.clear();
                if (data.data != null) {
                    holdItems.addAll(data.data);
                }
                adapter.notifyDataSetChanged();
                refreshEmptyState();
                // The parent hears the count only while this page's own hint is visible; the
                // ancestor chain is not checked here.
                if (getUserVisibleHint()) {
                    ((TradeTabFragment) getParentFragment()).updateHoldCount(holdItems.size());
                }
                // Called on every success, whether or not the delegate was ever attached.
                timeoutDelegate.dismissTimePicker();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 1014, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 1014, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // Base failure handling runs for every code; only 10001 adds the login retry
                // below.
                super.onFailure(code, msg);
                if ("10001".equals(code)) {
                    // session timed out: reload the list after logging in again
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLogin() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE);
                            } else {
                                // A full new load: it runs the cancel check again and reads the
                                // account afresh from the parent.
                                loadHoldList(refresh);
                            }
                        }
                    });
                }
            }
        };
        // The fragment itself is registered as the HttpCallbacks.Callback, so onExecStateChanged
        // receives the task's state changes.
        holdListTask.setCallback(this);
        // Started last, after the callback and the overridden success and failure handlers are in
        // place.
        holdListTask.startTask();
    }

    /**
     * Two row types over holdItems: position 0 is the header from createHeaderView, and positions
     * 1 to n show holdItems[position - 1]. With no holdings getCount still returns 1, which
     * refreshEmptyState relies on.
     */
    private class HoldAdapter extends BaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            // one extra row for the header
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], Integer.TYPE)).intValue() : holdItems.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the header and has no item, so it yields null.
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1016, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1016, new Class[]{Integer.TYPE}, Object.class);
            }
            if (position > 0) {
                return holdItems.get(position - 1);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {

            // Position doubles as the id, so an id does not follow a holding when the list is
            // reloaded in a different order.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled header and item views apart, so convertView always
            // matches the layout its row needs.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1017, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1017, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // The header carries no per-row data, so a recycled header view is returned unchanged.
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = createHeaderView();
                }
            } else {
                if (convertView == null) {
                    // A holder is created only with a new view; recycled item views already carry
                    // one in their tag.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.trans_bs_item, null);
                    ViewHolder viewHolder = new ViewHolder();

                    viewHolder.stockName = (TextView) convertView.findViewById(AppResources.IdRes.stockNameText);
                    viewHolder.market = (TextView) convertView.findViewById(AppResources.IdRes.marketText);
                    viewHolder.hold = (TextView) convertView.findViewById(AppResources.IdRes.stockHoldText);
                    viewHolder.sell = (TextView) convertView.findViewById(AppResources.IdRes.stockSellText);
                    viewHolder.money = (TextView) convertView.findViewById(AppResources.IdRes.stockMoneyText);
                    viewHolder.cost = (TextView) convertView.findViewById(AppResources.IdRes.stockCostText);
                    viewHolder.profit = (TextView) convertView.findViewById(AppResources.IdRes.stockProfitText);
                    viewHolder.percent = (TextView) convertView.findViewById(AppResources.IdRes.stockPercentText);

                    viewHolder.collapseLayout = convertView.findViewById(AppResources.IdRes.collapseLayout);
                    viewHolder.buyButton = (TextView) convertView.findViewById(AppResources.IdRes.buyText);
                    viewHolder.sellButton = (TextView) convertView.findViewById(AppResources.IdRes.sellText);
                    viewHolder.detailButton = (TextView) convertView.findViewById(AppResources.IdRes.detailText);
                    viewHolder.divider = convertView.findViewById(AppResources.IdRes.divider);

                    // Divider and background colours do not vary by row, so they are set once when
                    // the view is created.
                    viewHolder.divider.setBackgroundColor(getResources().getColor(AppResources.TradeColors.trade_divider));
                    convertView.setBackgroundColor(getResources().getColor(AppResources.TradeColors.transparent));
                    convertView.setTag(viewHolder);
                }

                double income;
                double percent;
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // position is at least 1 here because position 0 took the header branch, so the
                // index is 0 or more.
                TradeHoldListBean.Item item = holdItems.get(position - 1);


                viewHolder.stockName.setText(item.secuName);
                viewHolder.market.setText(NumberUtils.formatAmountText(item.mktVal));
                // Quantities are parsed and then turned into text by concatenating with an empty
                // string.
                viewHolder.hold.setText(NumberUtils.parseQuantity(item.shareQty) + "");
                viewHolder.sell.setText(NumberUtils.parseQuantity(item.shareAvl) + "");
                double stockPrice = NumberUtils.parseDouble(item.mktPrice);
                viewHolder.money.setText(NumberUtils.formatDecimal(item.mktPrice, 3, "0.000"));
                double costPrice = NumberUtils.parseDouble(item.currentCost);
                viewHolder.cost.setText(NumberUtils.formatDecimal(item.currentCost, 3, "0.000"));
                income = NumberUtils.parseDouble(item.incomeAmt);
                // Percent is computed from price and cost, not read from the item. Example:
                // mktPrice 12.50 and currentCost 10.00 give (12.5 - 10) / 10 * 100 = 25. A cost of
                // zero or less gives 0, which avoids dividing by zero.
                percent = costPrice > 0 ? (stockPrice - costPrice) / costPrice * 100 : 0;

                viewHolder.profit.setText(NumberUtils.formatAmount(income));
                viewHolder.percent.setText(NumberUtils.formatPercent(percent));

                // One colour is chosen from income by TradeTextUtil.getRiseColor, with the black
                // trade colour also passed in, and every text in the row uses it.
                int color = TradeTextUtil.getRiseColor(activity, income, getResources().getColor(AppResources.TradeColors.trade_text_black_color));
                viewHolder.stockName.setTextColor(color);
                viewHolder.market.setTextColor(color);
                viewHolder.hold.setTextColor(color);
                viewHolder.sell.setTextColor(color);
                viewHolder.money.setTextColor(color);
                viewHolder.cost.setTextColor(color);
                viewHolder.profit.setTextColor(color);
                viewHolder.percent.setTextColor(color);
            }
            return convertView;
        }
    }

    /**
     * Cached view lookups for one item row, stored in that row view's tag and reused when the view
     * is recycled.
     */
    private class ViewHolder {
        TextView stockName;
        TextView market;
        TextView hold;
        TextView sell;
        TextView money;
        TextView cost;
        TextView profit;
        TextView percent;

        View collapseLayout;
        TextView buyButton;
        TextView sellButton;
        TextView detailButton;
        View divider;
    }

    /**
     * Shows either the empty view or the list, never both.
     */
    public void refreshEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE);
            return;
        }
        // A count of 1 or less means only the header row exists. Example: no holdings gives
        // getCount 1, so the empty view replaces the list; one holding gives 2 and the list shows.
        boolean isEmpty = adapter.getCount() <= 1;
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
