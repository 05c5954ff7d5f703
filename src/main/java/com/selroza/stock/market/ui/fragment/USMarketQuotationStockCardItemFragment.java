/*
 * Shows one stock card: a title and a list whose content depends on an integer type. newInstance
 * puts the title and type in the arguments, onCreate reads them back, and initViews applies them
 * to the title view and StockCardAdapter. Data loads through ChangeTopBaseTask on each onShow or
 * reload call, and any unfinished earlier task is cancelled first.
 */
package com.selroza.stock.market.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.market.adapter.StockCardAdapter;
import com.selroza.stock.market.task.ChangeTopBaseTask;

public class USMarketQuotationStockCardItemFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_stock_card_item, container, false);
    }

    /**
     * Storing title and type as fragment arguments lets the framework restore them when it
     * recreates the fragment.
     */
    public static USMarketQuotationStockCardItemFragment newInstance(String title, int type) {
        USMarketQuotationStockCardItemFragment fragment = new USMarketQuotationStockCardItemFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private ChangeTopBaseTask loadTask;
    StockCardAdapter stockAdapter;

    String title;
    /**
     * The default 1 is replaced in onCreate by the argument value.
     */
    int type=1;
    boolean autoRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments to be present, which is true when the fragment is built through
        // newInstance.
        Bundle args = getArguments();
        title = args.getString("title");
        type = args.getInt("type");

    }

    private void trackTab(int type){
        // Type 1 and type 2 have their own event ids; any other value falls through to the third.
        String anaId = type == 1 ? "mkt_ChnMr_num" : type == 2 ? "mkt_StatMr_num" : "mkt_JdMr_num";
        AnalyticsUtils.trackEvent(mActivity, anaId);
    }

    private void loadStocks(boolean append) {
        // Skips loading once the host activity is gone or finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }
            // Forwards the append flag, type and autoRefresh to the task; every shown caller
            // passes append as false.
            loadTask = new ChangeTopBaseTask(mActivity, append, type, 1, 10, 4, autoRefresh) {
            };
            loadTask.exec();
        }
    }

    private void initViews(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_market_quotation_stock_card_title);
        titleView.setText(title);
        rootView.findViewById(R.id.ll_market_quotation_stock_card_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackTab(type);
            }
        });

        SimpleListView stockListView = (SimpleListView) rootView.findViewById(R.id.slv_market_stock_card);
        stockAdapter = new StockCardAdapter(mActivity, type);
        stockListView.setAdapter(stockAdapter);
    }

    @Override
    public void onShow() {
        super.onShow();

        loadStocks(false);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void reload() {
        loadStocks(false);
    }

    public void notifyAdapterChanged() {
        // stockAdapter is created in initViews, so this needs the card's view to have been
        // created.
        stockAdapter.notifyDataSetChanged();
    }


}
