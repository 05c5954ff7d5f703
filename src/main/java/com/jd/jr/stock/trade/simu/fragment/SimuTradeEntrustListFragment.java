/*
 * Shows a simulated-trading portfolio's orders followed by its trade details in one list and lets
 * the user cancel an order from it. newInstance stores the portfolio id and a type string in the
 * arguments, and onCreate reads them back. The view is built in createContentView, and every load
 * goes through loadData5, which always asks for page 1 with 20 rows. The fragment is registered
 * for PortfolioTradeEvent and reloads when one arrives; after its own successful cancel it reloads
 * and then posts that event itself. Loads from fetchData allow a cached response, while every
 * other path bypasses the cache.
 */
package com.jd.jr.stock.trade.simu.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.view.decoration.ListDividerDecoration;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.api.TradeSimuAccountApi;
import com.jd.jr.stock.trade.simu.adapter.EntrustAdapter;
import com.jd.jr.stock.trade.simu.bean.TradeSimuDetailListBean;
import com.jd.jr.stock.trade.simu.callback.EntrustListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟交易委托列表
 */
public class SimuTradeEntrustListFragment extends BasePagerFragment {
    /**
     * 委托列表
     */
    private EntrustAdapter adapter;
    /**
     * Read from the arguments and passed unchanged to EntrustAdapter.
     */
    private String type;
    private CustomRecyclerView recyclerView;
    private ListDividerDecoration dividerDecoration;

    /**
     * Can be replaced later through setPortfolioId; loadData5 sends nothing while it is empty.
     */
    private String portfolioId;

    /**
     * The values go into the argument bundle under "portfolioId" and "type", so onCreate can read
     * them back, also when Android recreates the fragment.
     */
    public static SimuTradeEntrustListFragment newInstance(String portfolioId, String type) {
        SimuTradeEntrustListFragment myStockFragment = new SimuTradeEntrustListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portfolioId", portfolioId);
        bundle.putString("type", type);
        myStockFragment.setArguments(bundle);
        return myStockFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            portfolioId = getArguments().getString("portfolioId");
            type = getArguments().getString("type");
        }
        // Paired with the unregister in onDestroy, so events reach this fragment for its whole
        // created lifetime, including times when its view does not exist.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simu_trade_entrust_list, null);
        initView(view);
        return view;
    }

    @Override
    protected void fetchData() {
        loadData5(true);
    }

    private void loadData5(final boolean cacheEnabled) {
        // Without a portfolio id or a created list view nothing is requested and the list keeps its state.
        if (!StringUtils.isEmpty(portfolioId) && recyclerView != null) {
            // Every load restarts at page 1 and replaces the whole list; this fragment never
            // appends further pages.
            recyclerView.setPageNum(1);
            // Unlike the inquiry screen, start and end are sent as the literal "0" instead of
            // parsed dates.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.createService(activity, TradeSimuAccountApi.class)
                    // 设置是否使用缓存请求
                    .setCacheEnabled(cacheEnabled)
                    .execute(new ResponseCallback<TradeSimuDetailListBean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(TradeSimuDetailListBean response) {
                            if (response != null && response.data != null) {
                                // dataLoaded is set only when the response carries data; an empty
                                // or failed response leaves it as it was.
                                dataLoaded = true;
                                ArrayList dataList = new ArrayList();
                                if (null != response.data.orderDetail && response.data.orderDetail.size() > 0) {
                                    dataList.addAll(response.data.orderDetail);
                                }
                                if (null != response.data.tradeDetail && null != response.data.tradeDetail.datas && response.data.tradeDetail.datas.size() > 0) {
                                    dataList.addAll(response.data.tradeDetail.datas);
                                    // A page of exactly 20 trade details marks more as available;
                                    // when trade details are absent or empty, the adapter's
                                    // previous more-flag is left unchanged.
                                    adapter.setHasMore(response.data.tradeDetail.datas.size() == 20);
                                }
                                // The decoration and the adapter receive the same list, so they
                                // stay aligned.
                                dividerDecoration.setData(dataList);
                                adapter.refresh(dataList);
                            } else {
                                // A response without data and a failed request both end in the
                                // adapter's empty state.
                                adapter.notifyEmpty();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            adapter.notifyEmpty();
                        }
                    }, ((TradeSimuAccountApi) (requestBuilder.getService())).getTradeDetail(portfolioId, recyclerView.getPageNum(), 20, "0", "0").subscribeOn(io.reactivex.schedulers.Schedulers.io()));

        }
    }

    private void initView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_listview);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        dividerDecoration = new ListDividerDecoration(activity);
        // Colors are resolved only while the fragment is attached to an activity; otherwise none
        // of the style setters run.
        if (getActivity() != null) {
            dividerDecoration.setTextSize(14).setPaddingLeft(15).setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_gray)).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_text_gray_F6F7F9));
        }
        recyclerView.addItemDecoration(dividerDecoration);
        // The cancel callback opens a confirm dialog whose second button dismisses it and calls
        // cancelOrder with the reported position.
        adapter = new EntrustAdapter(activity, type, new EntrustListener() {
            @Override
            public void onCancelClick(final int position) {
                DialogUtils2.getInstance().showConfirmDialog(activity, "", "是否确定撤单？", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        cancelOrder(position);
                    }
                });
            }
        });
        // The adapter's account code is set here and updated again in setPortfolioId, so it
        // follows the fragment's portfolioId.
        adapter.setAccountCode(portfolioId);
        // Retrying from the empty view does nothing here; the list refreshes only through the
        // other load paths.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 模拟交易委托撤单
     */
    private void cancelOrder(final int position) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.createService(activity, TradeSimuAccountApi.class)
                .execute(new ResponseCallback<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A successful cancel reloads this list without cache and then posts
                        // PortfolioTradeEvent; because this fragment is subscribed to that event,
                        // its handler can run loadData5 a second time.
                        ToastUtils2.showToast(activity, "撤单成功");
                        //刷新
                        loadData5(false);
                        //发通知
                        EventBusUtils.post(new PortfolioTradeEvent());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure only the returned message is shown.
                        ToastUtils2.showToast(activity, errorMsg);
                    }
                }, ((TradeSimuAccountApi) (requestBuilder.getService())).cancelOrder(position).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public void onFirstVisible() {
        // Loads triggered by becoming visible skip the cache.
        loadData5(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PortfolioTradeEvent event) {
        // Delivered on the main thread, so the reload can touch views directly; it performs the
        // same uncached reload as a first show.
        onFirstVisible();
    }

    public void setPortfolioId(String portfolioId) {
        // Changing the account reloads at once; before the view exists loadData5 sends nothing,
        // and the new id is used by the next load after the view is created.
        this.portfolioId = portfolioId;
        if (adapter != null) {
            adapter.setAccountCode(portfolioId);
        }
        loadData5(false);
    }
}
