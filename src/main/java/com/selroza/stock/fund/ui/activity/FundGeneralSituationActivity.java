/*
 * Shows a fund's general profile in a vertical RecyclerView backed by FundGeneralSituationAdapter.
 * onCreate reads code, market and name from the starting intent, builds the title bar and the
 * list, then starts a GeneralSituationLoadTask. Unlike the asset allocation screen, the task gets
 * no loading helper or callback here, and there is no pull-to-refresh.
 */
package com.selroza.stock.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.fund.task.FundGeneralSituationTask;
import com.selroza.stock.fund.ui.adapter.FundGeneralSituationAdapter;

/**
 * describe:基金概况
 */

public class FundGeneralSituationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private FundGeneralSituationTask profileTask;
    FundGeneralSituationAdapter adapter;
    private String stockCode, marketType, stockName;

    public FundGeneralSituationActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Extras go under stockCode, stockName and market_type, the keys readIntentExtras reads; any
     * missing one reads back as null.
     */
    public static void start(Context context, String stockCode, String stockName, String marketType) {
        Intent intent = new Intent(context, FundGeneralSituationActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            marketType = getIntent().getStringExtra("market_type");
            stockName = getIntent().getStringExtra("stockName");
        }
    }

    /**
     * The title bar needs only the extras. The list lookup relies on setContentView having already
     * inflated rv_general_situation_id.
     */
    private void initViews() {
        initTitleBar();

        recyclerView = (RecyclerView) findViewById(R.id.rv_general_situation_id);
        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FundGeneralSituationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadProfile() {
        // An unfinished earlier task is cancelled first and a finished one is just replaced, so
        // profileTask always names the latest load.
        if (profileTask != null && profileTask.getStatus() != AsyncTask.Status.FINISHED) {
            profileTask.cancelTask(true);
        }

        // Passes true for the third argument, along with the code and market read from the intent.
        profileTask = new GeneralSituationLoadTask(this, this, true, stockCode, marketType);
        profileTask.execTask();
    }

    /**
     * Public, unlike the other setup methods. The title uses font_size_level_16 rather than the
     * stock_title_bar_middle_font_size used by the two other fund screens here.
     */
    public void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new GeneralSituationBackClickListener(this)));

        StringBuilder title = new StringBuilder();
        // Built as name(code)-label, e.g. Fund A(000001)- followed by the profile label string.
        title.append(stockName).append("(").append(stockCode).append(")").append("-").append(getResources().getString(R.string.fund_profile_label));

        addTitleMiddle(new TitleBarTemplateText(this, title.toString(), getResources().getDimension(R.dimen.font_size_level_16)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_general_situation_activity_layout);

        pageName = "基金概况";

        // Extras are read first because both the title and the task depend on stockCode and
        // stockName.
        readIntentExtras();
        initViews();
        loadProfile();

    }
}
