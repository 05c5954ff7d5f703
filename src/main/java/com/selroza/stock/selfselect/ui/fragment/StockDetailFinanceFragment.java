/*
 * Shows finance cards for the stock held by StockDetailModel and opens a detail container from
 * them. onViewCreated reads the stock code and wraps contentLayout in a LoadingHelper with an
 * empty-data message. onLoadData, reload and refresh all end in startLoadTask, which replaces any
 * unfinished FinanceLoadTask. showCards rebuilds contentLayout with one StockFinanceCardView per
 * item. openFinanceContainer starts StockFinancialContainerActivity with the keys that
 * StockDetailChildFinanceFragment.readArguments expects.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.LoadingHelper.ReloadListener;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.selfselect.bean.StockFinanceBean;
import com.selroza.stock.selfselect.task.StockFinanceLoadTask;
import com.selroza.stock.selfselect.ui.activity.StockFinancialContainerActivity;
import com.selroza.stock.selfselect.ui.view.StockFinanceCardView;

import java.util.List;

public class StockDetailFinanceFragment extends MeasuredBaseFragment implements ReloadListener {
    private String stockCode;
    LoadingHelper loadingHelper;
    private StockFinanceLoadTask financeLoadTask;

    public StockDetailFinanceFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Read after initViews, so stockCode stays null until the view exists. Loads that start
        // afterwards pick it up.
        stockCode = StockDetailModel.getInstance().getStockCode();
        loadingHelper = new LoadingHelper(activity, contentLayout);
        loadingHelper.setEmptyText("该股票暂无财务数据");
    }

    /**
     * @param fragmentCls  财务详情Fragment类名
     * @param title        标题
     * @param stockType    获取数据的标识
     */
    private void openFinanceContainer(String fragmentCls, String title, String stockType) {
        // fragment_class_name names the fragment to host. The other four keys match those read by
        // StockDetailChildFinanceFragment, where stockType becomes financeType after
        // normalization.
        String stockName = StockDetailModel.getInstance().getStockName();
        Intent intent = new Intent(activity, StockFinancialContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class_name", fragmentCls);
        bundle.putString("stock_code", stockCode);
        bundle.putString("stock_name", stockName);
        bundle.putString("stock_title", title);
        bundle.putString("stock_subtitle", stockType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * A null list leaves the existing cards in place, while an empty list clears them and adds
     * none. Each card gets its own TitleClickListener bound to its item.
     */
    private void showCards(List<StockFinanceBean.Item> list) {
        if (list == null) {
            return;
        }
        contentLayout.removeAllViews();

        for (StockFinanceBean.Item item : list) {
            StockFinanceCardView card = new StockFinanceCardView(activity);
            card.setData(item);
            card.setOnTitleClickListener(new TitleClickListener(this, item));
            contentLayout.addView(card);
        }
    }


    @Override
    protected void onLoadData() {
        startLoadTask();
    }

    private void startLoadTask() {
        // Cancels an unfinished earlier task. The new task receives loadingHelper, which wraps
        // contentLayout.
        if (financeLoadTask != null && financeLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeLoadTask.cancelTask(true);
        }
        financeLoadTask = new FinanceLoadTask(this, activity, stockCode);
        financeLoadTask.setLoadingHelper(loadingHelper);
        financeLoadTask.exec();
    }

    @Override
    public void reload(View v) {
        loadData();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData();
        // After the reload starts, asks an AdaptiveHeightSlidingFragment parent to lay out its
        // pager again, but only while isVisibleToUser is set.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment&&isVisibleToUser) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
        }
    }

    @Override
    public void loadData() {
        onLoadData();
    }
}
