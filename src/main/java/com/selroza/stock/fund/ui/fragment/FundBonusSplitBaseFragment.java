/*
 * Shared loading logic for a fund's dividend and split lists. onCreate reads code, name and market
 * type from the arguments, and restores only the code from saved state. loadPage cancels any
 * unfinished task and starts a new one for the requested type, using the subclass's listLoader.
 * The subclass receives the result through onDataLoaded.
 */
package com.selroza.stock.fund.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.fund.task.FundDataTask;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;

/**
 * 基金分红和拆分的父类
 */
public abstract class FundBonusSplitBaseFragment extends BaseFragment {
    public String stockCode;
    protected String stockName;
    protected String marketType;
    public boolean loading;
    public boolean autoLoad;
    protected LoadingHelper listLoader;
    /**
     * Each subclass pushes the loaded list into its own adapter here.
     */
    protected abstract void onDataLoaded(FundBonusAndSplitBean data);
    // 数据加载任务
    private FundDataTask loadTask;

    /**
     * 加载基金分红或者拆分的列表数据
     * @param pageIndex 数据类型，1 为分红，2 为拆分
     */
    protected void loadPage(int pageIndex){
        loading=false;
        // Cancelling a running task keeps an older request from filling the list after a newer
        // one; a finished task is just replaced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new FundBonusSplitTask(this, context,true,stockCode,pageIndex,marketType);
        // listLoader is set by the subclass's initView, so loadPage must not run before the view
        // is created.
        loadTask.setLoadingHelper(listLoader);
        loadTask.exec();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            stockCode=getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
            marketType = getArguments().getString("market_type");
        }
        // Only the stock code has a saved-state fallback, so after recreation without arguments
        // name and market type stay null.
        if (TextUtils.isEmpty(stockCode) && savedInstanceState != null) {
            stockCode = savedInstanceState.getString("stockCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(stockCode!=null){
            outState.putString("stockCode",stockCode);
        }
    }
}
