/*
 * Shows the stock holdings of a simulated-trading portfolio and, when enabled, its available and
 * frozen funds above the list. newInstance stores the funds flag and the portfolio id in the
 * arguments, and onCreate reads them back, registers for PortfolioTradeEvent and asks
 * ConfigManager for the "trade" config to get the cost-price hint text. fetchData requests the
 * hold list and fills both the fund texts and the adapter. It is called from onFirstVisible, which
 * the event handler and setPortfolioId also use. Tapping the cost-price header shows that hint in
 * an alert and reports a statistics click.
 */
package com.jd.jr.stock.trade.simu.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.api.TradeSimuAccountApi;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;
import com.jd.jr.stock.trade.simu.adapter.StockHoldAdapter;
import com.jd.jr.stock.trade.simu.bean.TradeSimuHoldListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟交易账户信息-持仓
 */
public class SimuTradeHoldListFragment extends BasePagerFragment {

    /**
     * 持仓股票列表
     */
    private StockHoldAdapter adapter;
    /**
     * Filled from each successful response, even when the funds area is hidden.
     */
    private TextView availableCapitalView;
    private TextView frozenCapitalView;
    private CustomRecyclerView recyclerView;

    private String portfolioId;
    /**
     * Text for the cost-price hint dialog: an empty string when the config has no such value, and
     * null until the config listener runs.
     */
    private String costPriceInfo;

    /**
     * Decides whether the funds area is shown, and is also handed to StockHoldAdapter.
     */
    private boolean capitalVisible;

    public static SimuTradeHoldListFragment newInstance(boolean capitalVisible, String portfolioId) {
        SimuTradeHoldListFragment myStockFragment = new SimuTradeHoldListFragment();
        Bundle bundle = new Bundle();
        // The flag is stored under the key "isBuySell", which onCreate reads back into
        // capitalVisible.
        bundle.putBoolean("isBuySell", capitalVisible);
        bundle.putString("portfolioId", portfolioId);
        myStockFragment.setArguments(bundle);
        return myStockFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            capitalVisible = getArguments().getBoolean("isBuySell");
            portfolioId = getArguments().getString("portfolioId");
        }
        EventBusUtils.register(this);

        // The listener returns true only when the config carries a cost-price text; what
        // ConfigManager does with that return value is up to it.
        ConfigManager.getInstance().requestConfig(getContext(), "trade", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean config) {
                if (config.data != null&&config.data.costPriceInfo!=null) {
                    costPriceInfo=config.data.costPriceInfo;
                    return true;
                }else{
                    costPriceInfo="";
                    return false;
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simu_trade_hold_list, null);
        initView(view);
        return view;
    }

    @Override
    protected void fetchData() {
        // Without a created list there is nothing to fill yet; the first show fetches.
        if (!StringUtils.isEmpty(portfolioId) && adapter != null) {
            // The account code is set on every fetch so the adapter always matches the portfolioId
            // being requested.
            adapter.setAccountCode(portfolioId);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.createService(activity, TradeSimuAccountApi.class)
                    .execute(new ResponseCallback<TradeSimuHoldListBean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(TradeSimuHoldListBean response) {
                            if (response != null && null != response.data && null != response.data.stockHoldLists) {
                                dataLoaded = true;
                                // Fund values arrive as strings, are parsed to doubles and are
                                // then formatted through NumberUtils.format with 2 as the digit
                                // count.
                                availableCapitalView.setText(NumberUtils.format(NumberUtils.parseDouble(response.data.available), 2, false));//可用资金
                                frozenCapitalView.setText(NumberUtils.format(NumberUtils.parseDouble(response.data.frozenAmount), 2, false));//冻结资金
                                adapter.refresh(response.data.stockHoldLists);
                            } else {
                                // If the holding list is missing, the adapter is cleared but the
                                // fund texts keep their previous values.
                                adapter.refresh(null);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // A failed request shows the adapter's empty state and leaves the fund
                            // texts unchanged.
                            adapter.notifyEmpty();
                        }
                    }, ((TradeSimuAccountApi) (requestBuilder.getService())).getHoldList(portfolioId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.item3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shown is whatever costPriceInfo holds at tap time, and every tap is
                // reported under HOLD_COST_PRICE_TIP.
                DialogUtils2.getInstance().showAlertDialog(getContext(), getResources().getString(R.string.trade_error_title),
                        costPriceInfo,getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                StatisticsBuilder.getInstance().reportClick(activity, StatisticsCodes.HOLD_COST_PRICE_TIP);
            }
        });
        //顶部资金
        FrameLayout dataLayout = (FrameLayout) view.findViewById(R.id.sv_capital);
        // With capitalVisible false the funds area is removed from layout with GONE, yet its text
        // views are still looked up and later updated.
        dataLayout.setVisibility(capitalVisible ? View.VISIBLE : View.GONE);
        availableCapitalView = (TextView) view.findViewById(R.id.tv_avaliable_capital);
        frozenCapitalView = (TextView) view.findViewById(R.id.tv_frozen_capital);

        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_listview);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        // The adapter is created only here, so fetchData does nothing until the view exists.
        adapter = new StockHoldAdapter(activity,capitalVisible);
        // Retrying from the empty view does nothing; reloads come only from visibility, events and
        // setPortfolioId.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstVisible() {
        // Each call goes through fetchData, and unlike the order list this request sets no cache
        // option.
        fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PortfolioTradeEvent event) {
        // Any PortfolioTradeEvent, such as the one posted after a cancel in the order list,
        // reloads holdings and funds on the main thread.
        onFirstVisible();
    }
    public void setPortfolioId(String portfolioId) {
        // The new id is stored first, so the reload that follows requests it and also passes it to
        // the adapter.
        this.portfolioId = portfolioId;
        onFirstVisible();
    }

    /**
     * Passes the flag to the adapter's setBuyMode; before the view is created the call has no
     * effect.
     */
    public void setHasMore(boolean isAdd) {
        if (adapter != null) {
            adapter.setBuyMode(isAdd);
        }
    }
}
