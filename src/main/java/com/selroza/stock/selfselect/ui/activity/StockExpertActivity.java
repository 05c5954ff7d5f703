/*
 * Shows a list of experts related to one stock. start copies a caller's parameter map into intent
 * extras, and readIntent takes only "stockCode" from them. onCreate builds the title bar and list,
 * then starts a load task for that code. The load task field keeps at most one task unfinished,
 * and onDestroy cancels it if it is still running.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.adapter.ExpertAdapter;
import com.selroza.stock.selfselect.task.ExpertLoadTask;

import java.util.Map;

/**
 * @ClassName: StockExpertActivity
 * @Description: 相关牛人页面
 */
public class StockExpertActivity extends BaseActivity {
    private RecyclerView expertList;
    ExpertAdapter adapter;
    private String stockCode;
    private ExpertLoadTask loadTask;

    public StockExpertActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * params must include "stockCode" for readIntent to find it; with requestCode other than 0,
     * context must be an Activity.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, StockExpertActivity.class);
        IntentUtils.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stock_expert);
        pageName = "相关牛人";
        readIntent();
        initViews();
        setupListeners();
        loadData();
    }

    private void readIntent() {
        // Null when the caller passed no "stockCode"; it is passed to the task unchanged.
        stockCode = getIntent().getStringExtra("stockCode");
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new ExpertBackClickListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.stock_expert_title), getResources().getDimension(
                R.dimen.stock_title_bar_middle_font_size)));
        setTitleLineHidden(false);
        expertList = (RecyclerView) findViewById(R.id.rv_stock_expert_list);
        expertList.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        expertList.setLayoutManager(layoutManager);
        adapter = new ExpertAdapter(this);
        expertList.setAdapter(adapter);
    }

    // 加载数据
    private void loadData() {
        fetchExperts();
    }

    /**
     * Nothing to register yet; onCreate still calls it, after initViews.
     */
    private void setupListeners() {
    }

    // 获取数据
    private void fetchExperts() {
        // A still-running earlier load is cancelled so only the newest request fills the list.
        if ((loadTask != null)
                && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancelTask(true);
        }
        loadTask = new LoadExpertsTask(this, this, true, stockCode);
        loadTask.exec();
    }

    @Override
    protected void onDestroy() {
        // Stops an unfinished load so it does not keep working after the screen is gone.
        if ((loadTask != null)
                && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancelTask(true);
        }
        super.onDestroy();
    }
}
