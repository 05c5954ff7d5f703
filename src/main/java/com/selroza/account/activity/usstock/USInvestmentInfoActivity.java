/*
 * Collects a US account applicant's investment profile through six option selectors. onCreate
 * creates the selectors in initViews, reads broker_id in initData (finishing if it is missing or
 * empty) and starts an options task, then attaches the confirm listener and starts the load task.
 * bindOptions fills each selector from optionsMap, so it must run after initViews and after
 * optionsMap is set. submitInfo and loadInvestmentInfo both cancel an unfinished earlier task
 * first, and back returns to the identity confirmation screen.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.data.SessionCache;
import com.selroza.account.net.task.USInvestmentInfoTask;
import com.selroza.account.net.task.USSubmitInvestmentInfoTask;
import com.selroza.account.view.SelectOptionView;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;
import java.util.Map;

/**
 * 美股开户：投资信息
 */
public class USInvestmentInfoActivity extends BaseActivity {

    // views
    SelectOptionView goalSelector,
            experienceSelector,
            incomeSelector,
            liquidAssetSelector,
            netAssetSelector,
            riskSelector;
    private TextView confirmButton;

    // datas
    String brokerId;
    boolean flag;
    /**
     * bindOptions reads six keys from this map, so it must be assigned before that call or
     * bindOptions will fail on a null map.
     */
    Map<String, List<NameCodeBean>> optionsMap;
    String goalText;
    String experienceText;
    String incomeText;
    String liquidText;
    String netAssetText;
    String riskText;
    SessionCache dataManager;


    // tasks
    private USInvestmentInfoTask loadTask;
    private USSubmitInvestmentInfoTask submitTask;

    /**
     * Request code 0 means a plain start. Any other code needs an Activity context because of the
     * cast.
     */
    public static void start(Context context, String brokerId, int requestCode) {
        Intent intent = new Intent(context, USInvestmentInfoActivity.class);
        intent.putExtra("broker_id", brokerId);

        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    void submitInfo(Map<String, Object> params) {
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Only one submit request is kept in flight at a time.
            submitTask.cancelTask(true);
        }
        submitTask = new InvestmentInfoSubmitTask(USInvestmentInfoActivity.this,this, params);
        submitTask.startTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_us_investment_info);
        pageName = "美股开户投资信息";

        // initViews must run first, because it creates the selectors that bindOptions later fills.
        initViews();
        initData();
        bindListeners();
        loadInvestmentInfo();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("broker_id")) {
            brokerId = bundle.getString("broker_id");
            // finish() only requests that the screen close, so the cache lookup and the options
            // task below still run.
            if (StringUtils.isEmpty(brokerId)) {
                finish();
            }
        } else {
            finish();
        }

        dataManager = SessionCache.getInstance(this);
        new LoadInvestmentOptionsTask(USInvestmentInfoActivity.this).execute();
    }

    private void initViews() {
        initTitleBar();

        LinearLayout contentLayout = (LinearLayout) findViewById(ResourceIds.id.ll_investment_info_content);
        confirmButton = (TextView) findViewById(ResourceIds.id.tv_investment_info_confirm);
        // The selectors are built in code rather than from the layout, and addView order fixes
        // their top-to-bottom order on screen.
        goalSelector = new SelectOptionView(USInvestmentInfoActivity.this);
        experienceSelector = new SelectOptionView(USInvestmentInfoActivity.this);
        incomeSelector = new SelectOptionView(USInvestmentInfoActivity.this);
        liquidAssetSelector = new SelectOptionView(USInvestmentInfoActivity.this);
        netAssetSelector = new SelectOptionView(USInvestmentInfoActivity.this);
        riskSelector = new SelectOptionView(USInvestmentInfoActivity.this);

        contentLayout.addView(goalSelector);
        contentLayout.addView(experienceSelector);
        contentLayout.addView(incomeSelector);
        contentLayout.addView(liquidAssetSelector);
        contentLayout.addView(netAssetSelector);
        contentLayout.addView(riskSelector);
    }

    private void initTitleBar() {
        showTitleBar();
        addTitleMiddle(new TitleBarTemplateText(
                USInvestmentInfoActivity.this, getResources()
                .getString(ResourceIds.string.investment_info),
                getResources().getDimension(
                        ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(USInvestmentInfoActivity.this,
                ResourceIds.mipmap.ic_common_back, new InvestmentInfoBackClickListener(this)));
    }

    /**
     * Each selector gets a title, the list under its key and a default option code. Income, liquid
     * assets and net assets start on "2", while goal, experience and risk start on "1".
     */
    final void bindOptions() {
        goalSelector.setData("投资目标", optionsMap.get("touzimubiao"));
        goalSelector.setSelectedOption("1");
        experienceSelector.setData("投资经验", optionsMap.get("touzijingyan"));
        experienceSelector.setSelectedOption("1");
        incomeSelector.setData("年收入（美元）", optionsMap.get("shouru"));
        incomeSelector.setSelectedOption("2");
        liquidAssetSelector.setData("流动资产（美元）",
                optionsMap.get("liudongzichan"));
        liquidAssetSelector.setSelectedOption("2");
        netAssetSelector.setData("总净资产（美元）", optionsMap.get("jingshouru"));
        netAssetSelector.setSelectedOption("2");
        riskSelector.setData("风险度量", optionsMap.get("fengxianchengshou"));
        riskSelector.setSelectedOption("1");
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new InvestmentInfoConfirmClickListener(this));
    }

    private void loadInvestmentInfo() {
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancelling an unfinished earlier load keeps only the latest load running.
            loadTask.cancelTask(true);
        }

        loadTask = new InvestmentInfoLoadTask(USInvestmentInfoActivity.this,this,
                brokerId);
        loadTask.startTask();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reopens USIdentityInfoConfirmActivity with request code 0, which is a plain
            // start. The key event is logged and this screen finishes, and the key still reaches
            // super.
            USIdentityInfoConfirmActivity.start(this, brokerId, 0);
            AnalyticsUtils.trackEvent(this, "usocct_peinfJInvRt_dur");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
