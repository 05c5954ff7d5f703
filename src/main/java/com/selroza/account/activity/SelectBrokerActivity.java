/*
 * Lists brokers for opening an account, once the user is logged in. onCreate builds the title bar,
 * list and loading helper. It then either loads dictionaries and brokers straight away or opens
 * the login screen with request code 9021. onActivityResult repeats the loads on RESULT_OK and
 * closes the page on RESULT_CANCELED. cacheDictionaries parses the dictionary response into cached
 * area, agreement, education and industry data and saves it with a timestamp. The broker list,
 * broker detail and progress loaders each cancel an unfinished task of their kind before starting
 * a new one.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selroza.account.ResourceIds;
import com.selroza.account.adapter.BrokerListAdapter;
import com.selroza.account.bean.AddressBaseBean;
import com.selroza.account.bean.AgreementBaseBean;
import com.selroza.account.bean.DicsBean;
import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.cache.CacheTimestamp;
import com.selroza.account.cache.DicsCache;
import com.selroza.account.task.BrokerDetailTask;
import com.selroza.account.task.BrokerListTask;
import com.selroza.account.task.ProgressTask;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 选择开户券商Activity
 */
public class SelectBrokerActivity extends BaseActivity implements LoadingHelper.ReloadListener {

    private BrokerListTask brokerTask;
    private ProgressTask progressTask;
    boolean firstLoad = true;
    private LoadingHelper loadingView;
    BrokerListAdapter adapter;
    private BrokerDetailTask brokerDetailTask;

    public SelectBrokerActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_select_broker);
        pageName = "选择开户券商";

        initViews();

        // Data is loaded only for a logged-in user; otherwise loading waits for the login result
        // in onActivityResult.
        if (UserManager.isLogin()) {
            loadDictionaries();
            loadBrokers();
        } else {
            checkLogin();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 9021 matches the request code used in checkLogin. Other request codes, and result
            // codes other than OK or cancelled, are ignored.
            case 9021:
                if (resultCode == Activity.RESULT_OK) {
                    loadDictionaries();
                    loadBrokers();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void reload(View view) {
        // Retry from the loading helper repeats both the dictionaries load and the broker list
        // load.
        loadDictionaries();
        loadBrokers();
    }

    /**
     * @see DicsCache
     */
    void cacheDictionaries(DicsBean dicsBean) {
        // Area keys ending in "0000", such as "120000", go into provinceMap. The key "province"
        // becomes the province list. Every other key, such as "120100", goes into cityMap. If area
        // is null, neither map is set.
        JSONObject area = dicsBean.data.getArea();

        DicsCacheBean dicsCache = new DicsCacheBean();
        if (area != null) {
            List<String> areaTypes = new ArrayList<>(area.keySet());
            Map<String, List<AddressBaseBean>> provinceMap = new HashMap<>();
            Map<String, List<AddressBaseBean>> cityMap = new HashMap<>();
            for (String key : areaTypes) {
                String provinceJson = area.getString(key);
                if (key.endsWith("0000")) {
                    List<AddressBaseBean> addressBaseBeans = JSON.parseArray(provinceJson, AddressBaseBean.class);
                    provinceMap.put(key, addressBaseBeans);
                } else {
                    if (key.equals("province")) {
                        List<AddressBaseBean> addressBaseBeans = JSON.parseArray(provinceJson, AddressBaseBean.class);
                        dicsCache.setProvinceBeans(addressBaseBeans);
                    } else {
                        List<AddressBaseBean> addressBaseBeans = JSON.parseArray(provinceJson, AddressBaseBean.class);
                        cityMap.put(key, addressBaseBeans);
                    }
                }
            }
            dicsCache.setProvinceMap(provinceMap);
            dicsCache.setCityMap(cityMap);
        }

        JSONObject agreement = dicsBean.data.getAgreements();
        if (agreement != null) {
            List<String> agreementTypes = new ArrayList<>(agreement.keySet());
            Map<String, List<AgreementBaseBean>> agreementMap = new HashMap<>();
            for (String type : agreementTypes) {
                JSONObject agreementObj = agreement.getJSONObject(type);
                // The "10" and "30" arrays are merged with the "10" items first. A type is left
                // out when either array parses to null.
                String cData = agreementObj.getString("10");
                String pData = agreementObj.getString("30");

                List<AgreementBaseBean> cAgreements = JSON.parseArray(cData, AgreementBaseBean.class);
                List<AgreementBaseBean> pAgreements = JSON.parseArray(pData, AgreementBaseBean.class);
                if (cAgreements != null && pAgreements != null) {
                    cAgreements.addAll(pAgreements);
                    agreementMap.put(type, cAgreements);
                }
            }
            dicsCache.setAgreementMap(agreementMap);
        }
        dicsCache.setEducationList(dicsBean.data.getEducationList());
        dicsCache.setIndustryList(dicsBean.data.getIndustryList());
        // The save comes first and the timestamp after it, so the timestamp marks when the cached
        // dictionaries were refreshed.
        DicsCache.save(dicsCache);
        CacheTimestamp.getInstance(this).setTime(System.currentTimeMillis());
    }

    /**
     * @desc 加载券商详情
     */
    void loadBrokerDetail(String brokerCode) {
        // Cancels an unfinished detail request so that a quick second selection replaces the
        // first.
        if (brokerDetailTask != null && brokerDetailTask.getStatus() != AsyncTask.Status.FINISHED)
            brokerDetailTask.cancelTask(true);

        brokerDetailTask = new BrokerDetailLoadTask(this, this, true, brokerCode);
        brokerDetailTask.execTask();
    }

    /**
     * @desc 加载券商列表
     */
    private void loadBrokers() {
        if (brokerTask != null && brokerTask.getStatus() != AsyncTask.Status.FINISHED)
            brokerTask.cancelTask(true);

        brokerTask = new BrokerListLoadTask(this, this, true);
        // Among the tasks started here, only the broker list task is given the LoadingHelper,
        // which is tied to the page content.
        brokerTask.setLoadingHelper(loadingView);
        brokerTask.execTask();
    }

    /**
     * @see DicsCache
     */
    private void loadDictionaries() {
        // Starts a new dictionaries task on every call, without cancelling an earlier one.
        new BrokerDicsLoadTask(this).execute();
    }

    private void checkLogin() {
        // Login is checked again here, so the login screen is not opened for a user who is already
        // logged in.
        if (!UserManager.isLogin()) {
            // The login screen is resolved by class name, and the request code is also put in an
            // extra so that screen can read it.
            Intent intent = IntentUtils.createIntent(this, "com.selroza.stock.login.ui.LoginActivity");//登录页面
            intent.putExtra("request_code", 9021);
            startActivityForResult(intent, 9021);
        }
    }

    /**
     * @desc 加载开户进度
     */
    final void loadProgress() {
        // Cancels an unfinished progress request before starting one that shows loading.
        if (progressTask != null && progressTask.getStatus() != AsyncTask.Status.FINISHED)
            progressTask.cancelTask(true);

        progressTask = new BrokerProgressLoadTask(this, this, true);
        progressTask.execTask();
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new BrokerBackClickListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.select_broker), getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.view_progress), getResources().getDimension(ResourceIds.dimen.common_title_sub_font_size), new BrokerProgressClickListener(this)));

        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.id.recVi_select_broker);
        recyclerView.setHasFixedSize(true);
        LinearLayout contentView = (LinearLayout) findViewById(ResourceIds.id.select_broker_ll);
        // The loading helper wraps the content layout and sends retries to reload().
        loadingView = new LoadingHelper(this, contentView);
        loadingView.setReloadListener(this);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        adapter = new BrokerListAdapter(this);
        // Broker selection goes through BrokerItemListener, which gets this activity and can reach
        // loadBrokerDetail.
        adapter.setItemListener(new BrokerItemListener(this));
        recyclerView.setAdapter(adapter);

    }
}
