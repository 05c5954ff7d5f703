/*
 * Shows a fund profile as a single item in a recycler view inside a pager. The detail model comes
 * from the arguments. The adapter and list are built only when that model exists. requestProfile
 * cancels any unfinished FundProfileRequest and starts one for the model's current index and
 * market. On success it sets the quarter and refreshes the adapter with one item. A null result
 * hides three sections, and a fault shows the adapter's empty state. hasLoaded lets fetchData and
 * the empty-reload path skip a request once data has arrived. onFirstVisible clears the flag and
 * always requests.
 */
package com.jd.jr.stock.market.detail.fund.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.DetailProfileAdapter;
import com.jd.jr.stock.market.detail.fund.request.FundProfileRequest;
import com.selroza.stock.fund.bean.FundProfileBean;

import java.util.ArrayList;
import java.util.List;

public class StockDetailProfileFragment
        extends BasePagerFragment {

    private CustomRecyclerView recyclerView;

    private DetailProfileAdapter adapter;

    /**
     * Read from the "detail_model" argument; when null, initRecyclerView builds neither list nor
     * adapter.
     */
    StockDetailState detailModel;

    private final String tag = "StockDetailProfileFragment";

    private String market;

    /**
     * Defaults to "1"; a response sets it to its own quarter, or back to "1" when that value is
     * empty.
     */
    private String quarter ="1";

    /**
     * Set true only after a response with non-null data; while true, loadIfVisible returns without
     * a request.
     */
    private boolean hasLoaded;

    private FundProfileBean profile;

    private FundProfileRequest task;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            // Set to the fixed "00" only when arguments exist; it stays null otherwise and is
            // passed as is to the adapter and request.
            market = "00";
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void fetchData() {
        loadIfVisible();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against any
        // container.
        View layout = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(layout);
        return layout;
    }

    protected void initRecyclerView(View layout) {
        if (detailModel != null) {
            recyclerView = (CustomRecyclerView) layout.findViewById(R.id.rv_stock_detail_list);
            recyclerView.setHasFixedSize(true);
            CustomLinearLayoutManager layoutManager =
                    new CustomLinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the detail model's current and selected index plus the market.
            adapter = new DetailProfileAdapter(activity, detailModel.getCurrentIndex(), detailModel.getSelectedIndex(), market);
            // Reloading from the empty state goes through loadIfVisible, so it does nothing once
            // data has loaded.
            adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
                @Override
                public void onEmptyReload() {
                    loadIfVisible();
                }
            });
            recyclerView.setAdapter(adapter);

        }
    }

    public void loadIfVisible() {
        if (hasLoaded) {
            return;
        }
        requestProfile();

    }

    @Override
    public void onFirstVisible() {
        // Clearing the flag first makes first visibility always fetch, even if an earlier
        // fetchData already loaded.
        hasLoaded = false;
        requestProfile();
    }

    private void requestProfile() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new FundProfileRequest(activity, false, detailModel.getCurrentIndex(), market) {
            @Override
            protected void onExecSuccess(FundProfileBean result) {
                handleProfile(result);
            }

            protected void handleProfile(FundProfileBean result) {
                // A null result or null data hides all three sections and leaves hasLoaded false,
                // so a later loadIfVisible will try again.
                if (result == null || result.data == null) {
                    adapter.setFirstSectionShown(false);
                    adapter.setSecondSectionShown(false);
                    adapter.setThirdSectionShown(false);
                } else {
                    hasLoaded = true;
                    // Example: an empty or null quarter gives "1"; a server value of "3" gives
                    // "3".
                    if(TextUtils.isEmpty(result.data.quarter)){
                        quarter = "1";
                    }else{
                        quarter = result.data.quarter;
                    }
                    // The list always holds exactly one element, the whole response bean, which is
                    // also kept in profile.
                    List<FundProfileBean> list = new ArrayList<>();
                    if (result != null && result.data != null) {
                        profile = result;
                        list.add(result);
                    }
                    // The quarter is set before refresh so the adapter renders the new item with
                    // it.
                    adapter.setQuarter(quarter);
                    adapter.refresh(list);
                }
            }

            @Override
            protected void onExecFault(String code) {
                super.onExecFault(code);
                // After the base fault handling, the adapter shows its empty state, from which its
                // reload listener calls loadIfVisible.
                adapter.notifyEmpty();
            }
        };
        task.exec();
    }


}
