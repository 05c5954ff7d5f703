/*
 * Shows a fund's profile screen. start packs the code, name and market type into Intent extras,
 * and onCreate reads them back. It then builds the title bar and a vertical list, and runs a
 * FundGeneralSituationTask. That task's bindData callback pushes the returned profile data and
 * manager list into the adapter, which the list displays.
 */
package com.selroza.market.detail.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.stock.fund.bean.FundGeneralSituationBean;
import com.selroza.market.detail.fund.task.FundGeneralSituationTask;
import com.selroza.market.detail.fund.ui.adapter.FundGeneralSituationAdapter;

/**
 * @Description: 基金详情-概况页面
 */
public class FundGeneralSituationActivity extends BaseActivity {

    /** 股票代码 */
    private String stockCode;
    /** 股票类型 */
    private String marketType;
    /** 股票名称 */
    private String stockName;

    private RecyclerView recyclerView;
    private FundGeneralSituationAdapter adapter;
    private FundGeneralSituationTask task;

    /**
     * The extra keys must match the ones read back in readExtras, including "market_type"
     * with its underscore.
     */
    public static void start(Context context, String stockCode, String stockName, String marketType) {
        Intent intent = new Intent(context, FundGeneralSituationActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.fund_general_situation_activity_layout);
        pageName = "基金概况";
        // Extras must be read before initViews, because initTitleBar builds the middle title from
        // stockName and stockCode. If an extra is absent, StringBuilder appends the text "null" in
        // its place.
        readExtras();
        // 初始化并绑定数据
        initViews();
        loadData();
    }

    /** 读取启动参数 */
    private void readExtras() {
        // With no Intent, all three fields stay null, and the task is still created with a null
        // code and market type.
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            marketType = getIntent().getStringExtra("market_type");
            stockName = getIntent().getStringExtra("stockName");
        }
    }

    public void initTitleBar() {
        // 左侧TitleBar
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                finish();
            }
        }));

        // 中部TitleBar
        StringBuilder sb = new StringBuilder();
        // For a name "Alpha" and code "000001", this gives "Alpha(000001)-" followed by the
        // profile label string resource.
        sb.append(stockName).append("(").append(stockCode).append(")").append("-").append(getResources().getString(MarketResources.Strings.fund_profile_label));
        addTitleMiddle(new TitleBarTemplateText(this, sb.toString(), getResources().getDimension(MarketResources.Dimen.font_size_level_16)));

    }

    private void initViews() {
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(MarketResources.Id.rv_general_situation_id);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FundGeneralSituationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // A previous task is cancelled only if it has not reached FINISHED. On the first call task
        // is null, so this is skipped and a fresh task always replaces the field.
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask(true);
        }

        task = new FundGeneralSituationTask(this, true, stockCode, marketType) {
            @Override
            public void bindData(FundGeneralSituationBean bean) {
                // A null bean or null data leaves the adapter untouched. managerList is set only
                // when present, so any list set earlier is kept. The adapter is notified once,
                // after both setters.
                if (bean != null && bean.data != null) {
                    adapter.setSituationData(bean.data);
                    if(bean.data.managerList != null) {
                        adapter.setManagerList(bean.data.managerList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.exec();

    }
}
