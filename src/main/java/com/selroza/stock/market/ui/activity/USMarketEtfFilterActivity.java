/*
 * Lets the user pick ETF filter options from a list backed by a USMarketEtfFilterBean. onCreate
 * sets up the title bar, whose back and confirm actions are handled by listener objects. initData
 * then binds the adapter and fills it from a JSON string cached on disk. Only when that cache is
 * missing or empty does it start a network task through loadFilter. USMarketEtfListMainActivity
 * blanks the same cache entry on back press, so the next visit fetches the options again.
 */
package com.selroza.stock.market.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSON;
import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.EtfFilterAdapter;
import com.selroza.stock.market.task.EtfFilterBaseTask;
import com.selroza.stock.market.bean.USMarketEtfFilterBean;

/** 美股ETF 筛选页面
 */
public class USMarketEtfFilterActivity extends BaseActivity implements TaskCallback {
    private RecyclerView recyclerView;
    private USMarketEtfFilterBean filterBean;
    EtfFilterAdapter adapter;

    public USMarketEtfFilterActivity() {
        // Hotfix (Nuwa) class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usmarket_etf_filter);
        pageName = "etf筛选条件列表";

        initViews();
        initData();
    }

    /**
     * A requestCode of 0 starts the screen without expecting a result; any other code casts
     * context to Activity and starts it for a result, so callers passing a non-zero code must pass
     * an Activity.
     */
    public static void start(Context context, int requestCode) {
        Intent it = new Intent(context, USMarketEtfFilterActivity.class);
        if (requestCode == 0) {
            context.startActivity(it);
        } else {
            ((Activity) context).startActivityForResult(it, requestCode);
        }
    }

    private void initViews() {
        // 标题初始化
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new EtfFilterBackListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, "美股ETF", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "完成", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new EtfFilterConfirmListener(this)));

        recyclerView = (RecyclerView) findViewById(R.id.etf_filter_rv);

    }

    /**
     * Holds the running filter download so a later call can cancel it before starting another.
     */
    private EtfFilterBaseTask loadTask;
    private void loadFilter(boolean showLoading) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new USEtfFilterLoadTask(this, this, showLoading);
        loadTask.start();
    }

    private void initData() {

        // The adapter is first given this empty bean; a cached copy, if one exists, replaces it
        // below.
        filterBean = new USMarketEtfFilterBean();

        recyclerView.setHasFixedSize(true);

        LinearRecyclerLayoutManager linearRecyclerLayoutManager = new LinearRecyclerLayoutManager(this);

        recyclerView.setLayoutManager(linearRecyclerLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new EtfFilterAdapter(this, filterBean);
        recyclerView.setAdapter(adapter);

        //本地的 Json 数据为空
        String jsonStr = FileCacheUtils.readFile(this, "/netHistorys/market", "market_etf_filter_jsonstring");
        if (jsonStr == null || jsonStr.equals("")) {
            loadFilter(true);
        } else {
            try {
                // A cache that fails to parse leaves filterBean null, and that null is still
                // passed to the adapter; no network request is made in this case.
                filterBean = JSON.parseObject(jsonStr, USMarketEtfFilterBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                filterBean = null;
            }
            adapter.setData(filterBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskFinished(boolean isLoadMore) {
    }
}
