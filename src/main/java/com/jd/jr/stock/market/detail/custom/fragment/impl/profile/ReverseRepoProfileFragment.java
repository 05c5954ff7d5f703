/*
 * Shows the profile of a treasury reverse repo as a list with at most one row, using the current
 * code from a StockDetailState passed in the arguments. onCreate stores the model, and
 * createContentView builds the list with an adapter whose empty-state reload calls loadProfile
 * again; both happen only when the model is present. fetchData also calls loadProfile, which
 * cancels an unfinished earlier request and starts a new one for the current code. A response with
 * data becomes the single row; otherwise the list is cleared, and a visible fragment inside an
 * adaptive-height parent asks it for a relayout.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.profile;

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
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.ReverseRepoAdapter;
import com.jd.jr.stock.market.detail.custom.task.ReverseRepoProfileRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 国债逆回购简介
 */
public class ReverseRepoProfileFragment extends BasePagerFragment {
    private CustomRecyclerView recyclerView;
    private ReverseRepoAdapter adapter;
    /**
     * Null when the arguments have no StockDetailState under "detail_model"; then initView builds
     * nothing and loadProfile does nothing.
     */
    StockDetailState detailModel;
    /**
     * The latest request, kept so that an unfinished one can be cancelled.
     */
    private ReverseRepoProfileRequest repoTask;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the model in onCreate makes it ready before createContentView runs initView.
        loadIfVisible();
    }

    private void loadIfVisible() {
        Bundle bundle = getArguments();
        if(bundle!=null) {
            if(bundle.containsKey("detail_model")) {
                Serializable serializable = bundle.getSerializable("detail_model");
                // A value of the wrong type is ignored, leaving detailModel null.
                if(serializable!=null && serializable instanceof StockDetailState) {
                    detailModel = (StockDetailState) serializable;
                }
            }

        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, null);
        initView(view);
        return view;
    }

    protected void initView(View view){
        if(detailModel!=null) {
            recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_stock_detail_list);
            recyclerView.setHasFixedSize(true);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ReverseRepoAdapter(activity);
            // The empty-state reload repeats the same request for the same code.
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

    private void loadProfile(){
        // Only detailModel is checked here. The adapter exists whenever it is set, because
        // initView creates both under the same condition.
        if(detailModel!=null) {
            if (repoTask != null && repoTask.getStatus() != AsyncTask.Status.FINISHED) {
                // An unfinished earlier request is cancelled with AsyncTask's cancel and
                // interruption allowed.
                repoTask.cancel(true);
            }
            repoTask = new ReverseRepoProfileRequest(activity, detailModel.getCurrentIndex()) {
                @Override
                protected void onExecSuccess(ReverseRepoProfileBean result) {
                    ReverseRepoProfileBean profileBean = result;
                    handleProfile(profileBean);
                }

                protected void handleProfile(ReverseRepoProfileBean profileBean) {
                    // The base success handling runs before the loaded flag is set and the list is
                    // filled.
                    super.onExecSuccess(profileBean);
                    dataLoaded = true;
                    List list = new ArrayList<>();
                    // The response object itself is the one row; a missing response or missing
                    // data leaves the list empty, which clears an earlier row.
                    if (profileBean != null && profileBean.data != null) {
                        list.add(profileBean);
                    }
                    adapter.refresh(list);
                    // The relayout is requested only while this page is visible and its parent is
                    // an AdaptiveHeightSlidingFragment.
                    if(getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                        ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                    }
                }

                @Override
                protected void onExecFault(String message) {
                    super.onExecFault(message);
                    // On failure the adapter switches to its empty state, and the reload listener
                    // can retry from there.
                    adapter.notifyEmpty();
                }
            };
            repoTask.exec();
        }
    }
}
