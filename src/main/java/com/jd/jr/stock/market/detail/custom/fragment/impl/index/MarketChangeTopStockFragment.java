/*
 * Shows a ranked list of stocks for a market code, with detailType picking the heading: 1 for
 * increase range, 2 for decrease range, 3 for turnover rate. Arguments are read in initViews
 * during createContentView, so stockCode, detailType, marketTag and titleName are set before the
 * adapter is built from them. First visibility calls fetchData, which runs loadIfVisible. That
 * method cancels an unfinished MarketStockListRequest and starts a new one for stockCode and
 * detailType. A success refreshes the adapter with bean.data or an empty list, and a failure shows
 * the empty state.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.relate.SingleStockAdapter;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.task.MarketStockListRequest;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;

public class MarketChangeTopStockFragment extends BasePagerFragment {

    private String stockCode;
    private int detailType;
    private String marketTag;
    private String titleName;

    private MarketStockListRequest task;
    private CustomRecyclerView recyclerView;
    private SingleStockAdapter adapter;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_change_top_exchange, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void fetchData() {
        loadIfVisible();
    }

    private void initViews(View view) {
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            // Defaults to 1 when absent, giving the increase-range heading and the non-turnover
            // adapter mode.
            detailType = getArguments().getInt("detailType", 1);
            StockDetailState model = (StockDetailState) getArguments().getSerializable("detail_model");
            if (null != model) {
                // Without a serialized model, marketTag stays null and is passed to the adapter as
                // null.
                marketTag = StockDetailTrack.getMarketCode(model.getMarket(), model.dismissPopup());
            }
            titleName = getArguments().getString("title_name");
        }
        TextView tvMarketFlag = (TextView) view.findViewById(R.id.tv_market_change_behind_up_down);
        // Values other than 1, 2 and 3 leave the heading text as the layout defines it.
        if (detailType == 1) {
            tvMarketFlag.setText(activity.getResources().getString(R.string.market_increase_range));
        } else if (detailType == 2) {
            tvMarketFlag.setText(activity.getResources().getString(R.string.market_decrease_range));
        } else if (detailType == 3) {
            tvMarketFlag.setText(activity.getResources().getString(R.string.market_change_hand_rate));
        }

        LinearLayout changeSellLayout = (LinearLayout) view.findViewById(R.id.ll_market_change_behind_arrows);
        LinearLayout changeTradeLayout = (LinearLayout) view.findViewById(R.id.ll_market_change_middle_arrows);
        // Both arrow groups are hidden, so this list offers no sort controls.
        changeSellLayout.setVisibility(View.GONE);
        changeTradeLayout.setVisibility(View.GONE);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.slv_market_change_top_stock);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The boolean is true only for detailType 3, switching the adapter to turnover-rate mode.
        adapter = new SingleStockAdapter(activity, detailType == 3, marketTag, titleName);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadIfVisible();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadIfVisible() {
        // Only a task that has not reached FINISHED is cancelled; the field is replaced either
        // way.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new MarketStockListRequest(activity, false, stockCode, detailType) {

            @Override
            protected void onExecSuccess(MarketStockListByMBean obj) {
                handleList(obj);
            }

            protected void handleList(MarketStockListByMBean bean) {
                // dataLoaded is set before the bean is checked, so even a null response counts as
                // loaded.
                dataLoaded = true;
                if (bean != null && bean.data != null) {
                    adapter.refresh(bean.data);
                } else {
                    // A null bean or null data clears the list instead of leaving earlier rows in
                    // place.
                    adapter.refresh(new ArrayList<>());
                }
            }

            @Override
            protected void onExecFault(String rlt) {
                super.onExecFault(rlt);
                // Failure runs the base handling, then shows the empty state whose reload listener
                // calls loadIfVisible again.
                adapter.notifyEmpty();
            }
        };
        task.exec();
    }

    @Override
    public void onFirstVisible() {
        fetchData();
    }
}
