/*
 * Shows a horizontally scrolling strip of strategy items for one stock and hides the section when
 * the response has nothing to show. onCreate takes the stock code from the "detail_model"
 * argument. An NrStrategyTask loads the list 500 ms after the view is created, or whenever
 * initData runs, and a successful response fills a new StrategyAdapter. A left pull on the strip
 * opens StockRelateActivity, passing the stock and the count kept in nrNum, which each successful
 * load may update.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.recycler.horizontal.CustomHorizontalRecylerView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.adapter.StrategyAdapter;
import com.selroza.market.detail.custom.bean.DetailNrStrategyBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.NrStrategyTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ExpertFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    StockDetailModel detailModel;
    private CustomHorizontalRecylerView recyclerView;
    private String stockCode;
    private NrStrategyTask loadTask;
    private LinearLayout expertLayout;
    /**
     * The count sent to the adapter and to StockRelateActivity. It stays empty until a load sets
     * it from the response's nn text or, when that is empty, from the list size.
     */
    private String nrNum = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3764, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3764, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        loadDetailModel();
        // loadDetailModel leaves detailModel null when there are no arguments, so this fragment
        // needs arguments carrying "detail_model".
        stockCode = detailModel.getStockCode();
    }

    private void loadDetailModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3765, new Class[0], Void.TYPE);
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            detailModel = (StockDetailModel) arguments.getSerializable("detail_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3766, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3766, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Passing container with attachToRoot false applies its layout params without adding the
        // view to it.
        View view = inflater.inflate(MarketResources.Layout2.fragment_expert, container, false);
        expertLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_expert_layout);
        recyclerView = (CustomHorizontalRecylerView) view.findViewById(MarketResources.Id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the adapter redraws the items without add, remove or
        // change animations.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setOnLeftPullToMoreExcuteListener(new CustomHorizontalRecylerView.OnLeftPullListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExcute() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3760, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3760, new Class[0], Void.TYPE);
                    return;
                }
                // stockCode and nrNum are read when the pull fires, so the count from the latest
                // load is sent. pos is always 0.
                Map<String, Object> map = new HashMap<>();
                map.put("stockCode", stockCode);
                map.put("stockName", detailModel.getStockName());
                map.put("pos", 0);
                map.put("nr_num", nrNum);

                // The target activity is named by a string, so renaming that class is not caught
                // at compile time.
                Intent intent = IntentUtils.createIntent(activity, "com.selroza.market.detail.custom.activity.StockRelateActivity");
                IntentUtils.putExtras(intent, map);
                activity.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3767, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3767, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The first load is posted to the decor view with a 500 ms delay. It is skipped unless
        // ActivityUtils.isActivityValid accepts the activity when the delay ends.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3761, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3761, new Class[0], Void.TYPE);
                    return;
                }
                if (ActivityUtils.isActivityValid(activity, true)) {
                    loadStrategy();
                }
            }
        }, 500);
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3768, new Class[0], Void.TYPE);
        } else {
            loadStrategy();
        }
    }

    private void loadStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3769, new Class[0], Void.TYPE);
        } else {
            // An unfinished earlier task is cancelled before a replacement is created, and a
            // finished one is simply replaced. Both onViewCreated and initData reach this point.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }
            loadTask = new NrStrategyTask(getActivity(), false, stockCode) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(DetailNrStrategyBean responseObj) {
                    if (PatchProxy.isSupport(new Object[]{responseObj}, this, changeQuickRedirect, false, 3762, new Class[]{DetailNrStrategyBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{responseObj}, this, changeQuickRedirect, false, 3762, new Class[]{DetailNrStrategyBean.class}, Void.TYPE);
                        return;
                    }
                    // The section is shown only when the response carries an nr block. Otherwise
                    // the whole expertLayout is hidden.
                    if (responseObj != null && responseObj.data != null && responseObj.data.nr != null) {
                        expertLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        DetailNrStrategyBean.MnrBean nrBean = responseObj.data.nr;
                        if (nrBean != null) {
                            try {
                                // For example, nn "12" gives nrNum "12", and an empty nn with a
                                // five-item list gives "5". An empty nn with no list keeps the
                                // previous nrNum.
                                if (!StringUtils2.isEmpty(nrBean.nn)) {
                                    nrNum = nrBean.nn;
                                } else {
                                    if (nrBean.list != null) {
                                        nrNum = String.valueOf(nrBean.list.size());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is built from the full response data on each successful
                        // load, and it takes the nrNum just computed.
                        StrategyAdapter adapter = new StrategyAdapter(ExpertFragment.this.activity, detailModel.getStockName(), ExpertFragment.this.stockCode, responseObj.data);
                        adapter.setNrNum(nrNum);
                        recyclerView.setAdapter(adapter);
                    } else {
                        expertLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3763, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3763, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // On failure only the list is hidden, and expertLayout keeps whatever
                        // visibility it had.
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            };
            loadTask.startTask();
        }
    }
}
