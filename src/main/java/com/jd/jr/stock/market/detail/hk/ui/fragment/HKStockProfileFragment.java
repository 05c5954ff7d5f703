/*
 * Shows a stock's company profile inside a pager fragment. onCreate copies the detail state from
 * the arguments. createContentView inflates the layout and, only when that state exists, sets up
 * the recycler view with a ProfileAdapter. fetchData and the adapter's empty reload both call
 * loadProfile. On success the whole response becomes a one-element list, or an empty list when it
 * has no data, the adapter is refreshed, and a visible page inside an adaptive-height sliding
 * parent asks that parent to relayout. On failure the adapter shows its empty state.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.ProfileAdapter;
import com.jd.jr.stock.market.detail.hk.bean.HKStockProfileBean;
import com.jd.jr.stock.market.detail.hk.request.ProfileRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HKStockProfileFragment extends BasePagerFragment {
    /**
     * Set only when the arguments hold a StockDetailState under "detail_model". While it is null,
     * both the recycler setup and loadProfile do nothing.
     */
    StockDetailState detailModel;
    private CustomRecyclerView recyclerView;
    private ProfileAdapter adapter;
    private ProfileRequest profileTask;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIfVisible();
    }

    /**
     * Only copies the detail state out of the arguments, and starts no request.
     */
    private void loadIfVisible() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("detail_model")) {
            Serializable mS = bundle.getSerializable("detail_model");
            // instanceof is false for null, so a missing value or a Serializable of another type
            // leaves detailModel unset.
            if (mS != null && mS instanceof StockDetailState) {
                detailModel = (StockDetailState) mS;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent view.
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initRecyclerView(view);
        return view;
    }

    protected void initRecyclerView(View view) {
        if (detailModel != null) {
            recyclerView = view.findViewById(R.id.rv_stock_detail_list);
            recyclerView.setHasFixedSize(true);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ProfileAdapter(activity);
            adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
                @Override
                public void onEmptyReload() {
                    loadProfile();
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void fetchData() {
        loadProfile();
    }


    private void loadProfile() {
        if (detailModel != null) {
            // A profile request that has not reached FINISHED is cancelled first.
            if (profileTask != null && profileTask.getStatus() != AsyncTask.Status.FINISHED) {
                profileTask.execCancel(true);
            }

            // The request needs only the stock code held in the detail state.
            profileTask = new ProfileRequest(activity, detailModel.getCurrentIndex()) {

                @Override
                protected void onExecSuccess(HKStockProfileBean data) {
                    super.onExecSuccess(data);
                    // Set only in the success path, so a failed request does not change it.
                    dataLoaded = true;
                    // The adapter receives the whole bean as a single element. A bean with
                    // non-null data gives a one-item list, and a null bean or null data gives an
                    // empty list.
                    List<HKStockProfileBean> list = new ArrayList<>();
                    if (data != null && data.data != null) {
                        list.add(data);
                    }
                    adapter.refresh(list);
                    // let the sliding parent re-measure its height for the new content
                    if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                        ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                    }
                }

                @Override
                protected void onExecFault(String msg) {
                    super.onExecFault(msg);
                    // A failed request switches the adapter to its empty view, whose reload calls
                    // loadProfile again.
                    adapter.notifyEmpty();
                }
            };
            profileTask.exec(true);
        }
    }
}
