/*
 * Shows one expert entry for the current stock: a head image, a name and buy/sell labels. The
 * stock code is captured from the model in onCreate. Views are bound in onViewCreated, and loading
 * runs through an AsyncLoadTask on every onResume and every onRefresh.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.selfselect.task.AsyncLoadTask;

/**
 * 详情页面的高手牛人视图
 */
public class ExpertFragment extends BaseFragment {

    /**
     * Captured once in onCreate. A later change to the model's stock does not reach this fragment.
     */
    private String stockCode;

    private AsyncLoadTask loadTask;

    RelativeLayout container;
    CircleImageView headView;
    TextView nameView, buyView, soldView;

    @Override
    public void onRefresh() {
        loadExpert();
    }

    /**
     * 加载信息
     */
    private void loadExpert() {
        // 有任务执行中，则终止
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Before a new load starts, an unfinished earlier task is cancelled, so this fragment
            // leaves at most one load running.
            loadTask.cancelTask(true);
        }

        // 股票代码
        loadTask = new ExpertLoadTask(this, getActivity(), false, stockCode);
        // ExpertLoadTask receives this fragment, which gives it access to the view fields below.
        loadTask.execTask();
    }

    private void initViews(View view) {
        container = (RelativeLayout) view.findViewById(R.id.detail_expert_layout);
        headView = (CircleImageView) view.findViewById(R.id.detail_nr_head);
        nameView = (TextView) view.findViewById(R.id.detail_nr_name_tv);
        buyView = (TextView) view.findViewById(R.id.detail_nr_buy_tv);
        soldView = (TextView) view.findViewById(R.id.detail_nr_sold_tv);
        // The whole row is clickable, not only the head image or the name.
        container.setOnClickListener(new ExpertClickListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockCode = StockDetailModel.getInstance().getStockCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here. The views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_expert, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning to the page refreshes the data.
        loadExpert();
    }
}
