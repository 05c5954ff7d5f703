/*
 * Shows the account-opening progress list for a mobile number taken from the launching intent.
 * onCreate builds the swipe-refresh list and loading helper, then starts background loads for
 * dictionaries, the status list, details and brokerage data. The status, details, info and trade
 * loaders each cancel a still-running task of their kind before starting a new one.
 * cacheDictionaries turns a dictionary response into province, city, agreement, education and
 * industry data and saves it with a timestamp. refreshItems moves queued items into the shown list
 * or shows an empty state, and reload repeats the status and details requests.
 */
package com.selroza.account.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selroza.account.ResourceIds;
import com.selroza.account.adapter.InquireStatusAdapter;
import com.selroza.account.bean.AddressBaseBean;
import com.selroza.account.bean.AgreementBaseBean;
import com.selroza.account.bean.DicsBean;
import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.bean.OpenAccountStatusItemBean;
import com.selroza.account.cache.CacheTimestamp;
import com.selroza.account.cache.DicsCache;
import com.selroza.account.data.SessionCache;
import com.selroza.account.task.AccountStatusTask;
import com.selroza.account.task.ProgressTask;
import com.selroza.account.task.status.StatusQueryTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.trade.hs.brokerage.task.BrokerageTask;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 开户进度Activity
 */
public class InquireOpenAccountStatusActivity extends BaseActivity implements LoadingHelper.ReloadListener {

    MySwipeRefreshLayout swipeRefresh;
    CustomRecyclerView recyclerView;
    /**
     * Brokerage accounts checked by containsAccount; while null or empty, no account matches.
     */
    List<TradeBrokerageData> brokerageList;
    /**
     * reload clears listLoaded and listEnded before it queries again.
     */
    boolean listLoaded = false;
    boolean listEnded = false;
    boolean firstPage = true;
    /**
     * statusItems backs the adapter; refreshItems only appends pendingItems to it and never clears
     * either list.
     */
    List<OpenAccountStatusItemBean> statusItems = new ArrayList<>();
    List<OpenAccountStatusItemBean> pendingItems = new ArrayList<>();
    private LoadingHelper loadingView;
    /**
     * Stays null when the intent has no "mobile" extra; becomes "" when the extra is present but
     * empty by StringUtils.isEmpty.
     */
    private String mobile;
    private InquireStatusAdapter adapter;
    private StatusQueryTask statusTask;
    private BrokerageTask tradeTask;
    private ProgressTask infoTask;
    private AccountStatusTask queryTask;

    public InquireOpenAccountStatusActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_inquire_open_account_status);

        pageName = "查询开户状态";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("mobile")) {
                mobile = bundle.getString("mobile");
                if (StringUtils.isEmpty(mobile))
                    mobile = "";
            }
        }

        // Views must exist first, because queryStatus hands loadingView to its task and it would
        // still be null otherwise.
        initViews();
        loadDictionaries();

        queryStatus(true);

        loadDetails();
        loadTradeData();

        // Clears the shared SessionCache once the loads have been started; the loads themselves
        // run in the background.
        SessionCache.getInstance(this).clear();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs an analytics event and finishes the page, and the key is then still passed on
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsUtils.trackEvent(this, "usocct_prgRt_num");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载状态列表
     */
    private void queryStatus(boolean needLoading) {
        // Only one status query runs at a time: an unfinished earlier query is cancelled before
        // the new one starts.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED)
            queryTask.cancelTask(true);

        // needLoading is true from onCreate and reload; the task also gets loadingView for its
        // loading states.
        queryTask = new InquireStatusTask(this, this, needLoading, mobile);
        queryTask.setLoadingHelper(loadingView);
        queryTask.execTask();
    }

    /**
     * Returns true when any brokerage entry has exactly this account number. Entries with an empty
     * account are skipped, so a call with "" returns false, and so does a call with null, because
     * equals(null) is false.
     */
    boolean containsAccount(String account) {
        if (brokerageList != null && brokerageList.size() > 0) {
            for (TradeBrokerageData brokerage : brokerageList) {
                String accountNo = brokerage.account;
                if (StringUtils.isEmpty(accountNo))
                    continue;
                if (accountNo.equals(account))
                    return true;
            }
        }
        return false;
    }

    private void initViews() {
        initTitleBar();
        swipeRefresh = (MySwipeRefreshLayout) findViewById(ResourceIds.id.srl_open_account_status);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);
        // Pull-to-refresh goes through RefreshListener, which is given this activity.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (CustomRecyclerView) findViewById(ResourceIds.id.recVi_account_status);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        adapter = new InquireStatusAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new AdapterItemListener(this));

        // The loading helper wraps the refresh layout and sends its reload callback to this
        // activity's reload().
        loadingView = new LoadingHelper(this, swipeRefresh);
        loadingView.setReloadListener(this);
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new BackClickListener(this)));

        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.inquire_open_account_status), getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));

        showTitleBar();
    }

    private void loadDetails() {
        // Cancels an unfinished details task so only the newest response is handled.
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED)
            statusTask.cancelTask(true);

        statusTask = new InquireDicsTask(this, this);
        statusTask.execTask();
    }

    /**
     * @see DicsCache
     */
    void cacheDictionaries(DicsBean dicsBean) {
        // Sorts each area key into one of three places. A key ending in "0000", such as "120000",
        // goes into provinceMap. The key "province" becomes the province list. Any other key, such
        // as "120100", goes into cityMap. Each value is parsed as an AddressBaseBean array. If
        // area is null, neither map is set on the cache bean.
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
                // Each agreement type holds two arrays, under keys "10" and "30". They are merged
                // with the "10" items first. A type is left out of the map when either array
                // parses to null.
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
        // The timestamp is written after the save, so it records when the cached dictionaries were
        // last refreshed.
        DicsCache.save(dicsCache);
        CacheTimestamp.getInstance(this).setTime(System.currentTimeMillis());
    }

    final void refreshItems() {
        // With nothing in either list, the empty message is shown and the adapter keeps its old
        // data.
        statusItems.addAll(pendingItems);
        if (statusItems.size() == 0) {
            if (loadingView != null)
                loadingView.showEmpty("您暂时没有开户记录");
        } else {
            adapter.setData(statusItems);
        }
    }

    private void loadDictionaries() {
        // Unlike the other loaders, this one does not cancel an earlier dictionaries task; each
        // call starts a fresh one.
        new InquireDictionariesTask(this).execute();
    }

    final void loadAccountStatus() {
        // Cancels an unfinished info task before starting one that shows loading.
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED)
            infoTask.cancelTask(true);

        infoTask = new InquireInfoTask(this, this, true);
        infoTask.execTask();
    }

    private void loadTradeData() {
        // Cancels an unfinished brokerage task; its result feeds brokerageList.
        if (tradeTask != null && tradeTask.getStatus() != AsyncTask.Status.FINISHED)
            tradeTask.cancelTask(true);
        tradeTask = new InquireTradeTask(this, this, true);
        tradeTask.execTask();
    }

    @Override
    public void reload(View view) {
        // Retry from the loading helper: clears the paging flags, then repeats the status and
        // details loads but not the dictionaries or trade loads.
        listEnded = false;
        listLoaded = false;
        queryStatus(true);
        loadDetails();
    }
}
