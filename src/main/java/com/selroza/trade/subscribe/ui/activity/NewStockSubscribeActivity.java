/*
 * Runs the new-stock subscription screen. It works out which brokerage account to use, checks that
 * the brokerage supports subscription, loads the issues that can be subscribed with their limits,
 * and sends the user's selected quantities after password verification. onCreate fills companyId,
 * companyName and account from the intent extras and the saved brokerage; when no brokerage is
 * saved, loadAccountInfo fills them after login. Both paths then set isReady and start
 * loadBrokerageList and loadDescribe. The first brokerage list that arrives with data runs the
 * support check and then loadSubscribeList, whose items become SubscribeItemView rows that write
 * selection and amount back into limitItems. A buy tap goes through checkCanContinue,
 * submitSubscribe and loadIpoList, whose result opens a SubscribeDialog. Each loader that keeps
 * its task in a field cancels an unfinished earlier task before starting a new one.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.task.AccountInfoTask;
import com.selroza.trade.subscribe.request.CanContinueTask;
import com.selroza.trade.subscribe.request.DescribeTask;
import com.selroza.trade.subscribe.api.SubscribeApi;
import com.selroza.trade.subscribe.bean.BuyNewIsCanContinueBean;
import com.selroza.trade.subscribe.bean.BuyNewLimitItemBean;
import com.selroza.trade.subscribe.bean.SubscribeDescribeBean;
import com.selroza.trade.subscribe.ui.view.SubscribeDialog;
import com.selroza.trade.subscribe.ui.view.SubscribeItemView;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股-申购（买）
 */
public class NewStockSubscribeActivity extends TradeBaseActivity {
    /**
     * Static redirect handle read by the PatchProxy.isSupport guard at the top of every method in
     * this class. Each anonymous callback below declares its own instance field of the same name
     * and checks that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the numbered description lines built by loadDescribe. That method appends to this
     * container and does not clear it first.
     */
    private LinearLayout describeContainer;
    /**
     * Parent of the SubscribeItemView rows. renderItems empties it before adding rows, so each
     * render replaces the previous rows.
     */
    private LinearLayout itemContainer;
    /**
     * Its clickable state and red or gray background are set by updateBuyButton from the current
     * selection. The error path of loadSubscribeList also turns it gray and unclickable.
     */
    private TextView buyButton;
    /**
     * Result of the last successful loadLimits call. The row listeners in renderItems change
     * selection and subscribeAmount directly on these objects, and submitSubscribe reads them back
     * when building the order list.
     */
    private List<BuyNewLimitItemBean> limitItems;
    /**
     * Created in onCreate and released in onDestroy. Its verify call gates every submission made
     * by submitSubscribe.
     */
    private PasswordVerifier subscribeHelper;
    /**
     * Set only from the "stockCode" intent extra, so it stays null when the page is opened through
     * startForResult. It is passed as-is to SubscribeApi.loadLimits.
     */
    private String stockCode;
    /**
     * Key of the brokerage in use. applyBrokerage, loadAccountInfo and selectBrokerage write it in
     * that order of precedence over time. selectBrokerageCanApply compares it with each list
     * entry's code, so it must be non-null by the time the brokerage list arrives.
     */
    private String companyId;
    private String companyName;
    /**
     * Kept in plain form on screen only through AccountMaskUtils. It is passed through
     * DesUtils.encrypt before every request that carries it, and showBrokerageChooser compares it
     * with each entry's account.
     */
    private String account;
    /**
     * Re-read from TradeAccountHelper on each verified submit and replaced by "" when empty, so
     * the request map always carries the key.
     */
    private String servicePhone;

    /**
     * Created by initTitleBar and rewritten with companyName plus the masked account whenever the
     * brokerage changes. Writers must run after initViews.
     */
    private TextView subTitleView;
    private BrokerageListTask brokerageListTask;
    /**
     * Null until a brokerage list request succeeds, and replaced by every later success even when
     * that result or its data is null. checkCanContinue and onTitleArrowClick test it for null
     * data and reload it in that case.
     */
    private BrokerageManageListBean brokerageList;
    private DescribeTask describeTask;
    private CanContinueTask canContinueTask;
    /**
     * Created in initViews and used by both request error handlers to re-login and retry.
     * onDestroy cancels anything it still holds.
     */
    private TradeTimeoutDelegate timeoutDelegate;
    /**
     * Each task field keeps the running request so the next call of its loader can cancel it
     * before starting another.
     */
    private AccountInfoTask accountInfoTask;

    //账户信息就绪后才允许申购
    private boolean isReady = false;
    /**
     * Cleared after the first brokerage list response that succeeds with data. It
     * decides whether a load runs the support check or the submit/chooser path.
     */
    private boolean isFirstLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy.isSupport returns true, accessDispatch runs in place of the else branch.
        // Every method and callback in this class opens with the same guard, each with its own
        // number.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2221, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2221, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // pageName is set right after the layout; it is a field of TradeBaseActivity.
            setContentView(AppResources.LayoutRes.activity_new_stock_subscribe);
            pageName = "申购（买）";
            subscribeHelper = new PasswordVerifier(this);
            // Kept final so the login callback can choose its branch from it. applyBrokerage runs
            // before the login check so that initTitleBar, reached from onLoginSuccess, already
            // sees companyName and account.
            final TradeBrokerageData brokerage = TradeAccountHelper.getSelectedBrokerage(this);
            applyBrokerage(brokerage);
            LoginHelper.checkLogin(NewStockSubscribeActivity.this, new LoginCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE);
                    } else {
                        // With a saved brokerage the account fields are already filled, so loading
                        // starts at once. loadBrokerageList(true, false) shows the loading window,
                        // and its first success runs the support check and the limit request.
                        if (brokerage != null) {
                            isReady = true;
                            initViews();
                            loadBrokerageList(true, false);
                            loadDescribe();
                        } else {
                            // loadAccountInfo is started before initViews, but its
                            // success handler writes to subTitleView. That handler relies on the
                            // task result arriving after this callback has returned, once
                            // initTitleBar has created the view.
                            loadAccountInfo();
                            initViews();
                        }
                    }
                }

                @Override
                public void onLoginFail(String errorMsg) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2222, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // The saved brokerage is read again on every resume, but nothing in this method
            // changes the page state with it.
            TradeBrokerageData backBrokerage = TradeAccountHelper.getSelectedBrokerage(this);
            if (backBrokerage != null) {
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2223, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2224, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2224, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 9033 is handled here. RESULT_OK restarts the account lookup, which
            // on success reloads the brokerage list and the description; any other result code
            // closes the page.
            if (requestCode == 9033) {
                if (resultCode == RESULT_OK) {
                    loadAccountInfo();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2225, new Class[0], Void.TYPE);
        } else {
            // timeoutDelegate is null when login never succeeded, because only initViews creates
            // it, so it is checked before cancelAll.
            if (null != timeoutDelegate) {
                timeoutDelegate.cancelAll();
            }

            if (subscribeHelper != null) {
                // The verifier is released before super.onDestroy so it does not outlive the
                // activity it was built with.
                subscribeHelper.release();
            }

            super.onDestroy();
        }
    }

    private void applyBrokerage(TradeBrokerageData brokerage) {
        if (PatchProxy.isSupport(new Object[]{brokerage}, this, changeQuickRedirect, false, 2226, new Class[]{TradeBrokerageData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brokerage}, this, changeQuickRedirect, false, 2226, new Class[]{TradeBrokerageData.class}, Void.TYPE);
        } else {
            // The extras are read only when the "stockCode" key is present; companyId is taken
            // from the same bundle at the same time.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("stockCode")) {
                    stockCode = bundle.getString("stockCode");
                    companyId = bundle.getString("companyId");
                }
            }

            // A saved brokerage overrides the intent's companyId. Example: extras stockCode "X"
            // and companyId "A" with a saved brokerage whose code is "B" leave companyId as "B".
            if (brokerage != null) {
                // The brokerage's server URL is stored only when HelpLauncher has none yet, so an
                // existing value is never replaced here.
                if (StringUtils.isEmpty(HelpLauncher.getServerUrl(this)) && !StringUtils.isEmpty(brokerage.serverUrl)) {
                    HelpLauncher.setServerUrl(this, brokerage.serverUrl);
                }
                this.companyId = brokerage.code;
                this.companyName = brokerage.name;
                this.account = brokerage.account;
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2227, new Class[0], Void.TYPE);
        } else {
            // The title bar is built first because it creates subTitleView, which later callbacks
            // such as loadAccountInfo's success handler write to.
            initTitleBar();

            timeoutDelegate = new TradeTimeoutDelegate();
            // The delegate is bound to this activity before any request can hit the error paths
            // that call attach.
            timeoutDelegate.setActivity(this);

            buyButton = findViewById(AppResources.IdRes.tv_new_stock_subscribe_buy);
            itemContainer = findViewById(AppResources.IdRes.ll_new_stock_subscribe);
            describeContainer = findViewById(AppResources.IdRes.ll_new_stock_subscribe_describe);

            buyButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2208, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2208, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Taps are ignored while the account is still being resolved. Once isReady
                        // is true, each tap starts a fresh status check instead of submitting
                        // directly.
                        if (isReady) {
                            checkCanContinue();
                        }
                    }
                }
            });
        }
    }

    /**
     * 在券商列表中查找当前券商并保存，返回该券商是否支持新股申购
     */
    private boolean selectBrokerageCanApply() {
        // Needs brokerageList.data and companyId to be set; its callers check brokerageList first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Boolean.TYPE);
        } else {
            boolean isReturnToNavigation = false;
            // The loop does not stop at the first match. Each entry whose code equals companyId is
            // saved in turn, so the last one stays saved, and the result is true if any of them
            // has apply "1".
            for (TradeBrokerageData item : brokerageList.data) {
                if (companyId.equals(item.code)) {
                    TradeAccountHelper.saveSelectedBrokerage(this, item);
                    if (!StringUtils.isEmpty(item.apply)) {
                        // Only the exact string "1" counts as supported; "0", an empty value or
                        // any other text leaves the result false. Example: a single match with
                        // apply "0" returns false.
                        if (item.apply.equals("1")) {
                            isReturnToNavigation = true;
                        }
                    }
                }
            }
            return isReturnToNavigation;
        }
    }

    private void submitSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE);
        } else {
            //验证
            if (selectBrokerageCanApply()) {
                // The request is built only inside onVerified, so nothing is sent until
                // verification succeeds.
                subscribeHelper.verify(new PasswordVerifier.VerifyCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onVerified() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2212, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2212, new Class[0], Void.TYPE);
                        } else {
                            HashMap<String, Object> params = new HashMap<>();
                            // The account is sent encrypted, while companyId and servicePhone are
                            // sent as plain strings.
                            params.put("account", DesUtils.encrypt(account));
                            servicePhone = TradeAccountHelper.getServicePhone(NewStockSubscribeActivity.this);
                            if (StringUtils.isEmpty(servicePhone)) {
                                servicePhone = "";
                            }
                            params.put("servicePhone", servicePhone);
                            params.put("companyId", companyId);

                            // Collects one JSON object per selected item. Unselected items are
                            // skipped even when they have an amount, and selected items are
                            // included even when their amount is zero.
                            JSONArray jsonArray = new JSONArray();
                            if (limitItems != null) {
                                List<BuyNewLimitItemBean> selectedItems = new ArrayList<>();
                                for (BuyNewLimitItemBean item : limitItems) {
                                    if (item.isSelected()) {
                                        selectedItems.add(item);
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("orderPrice", item.getIpoPrice());
                                            // The quantity is sent as a decimal string. Example:
                                            // an amount of 1000 becomes "1000".
                                            jsonObject.put("orderQty", Long.toString(item.getSubscribeAmount()));
                                            jsonObject.put("market", item.getMarket());
                                            jsonObject.put("stockName", item.getName());
                                            jsonObject.put("secuCode", item.getIpoPurchaseCode());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        jsonArray.add(jsonObject);
                                    }

                                }

                                // The list is sent as one JSON string. With two items and only the
                                // second selected it holds a single object, and with nothing
                                // selected it is "[]".
                                params.put("ipoList", jsonArray.toJSONString());   // 申购的标的列表

                                // The request goes out only when the first item of limitItems is
                                // non-null, whether or not that item is selected. When limitItems
                                // is null, verification succeeds but nothing is sent.
                                BuyNewLimitItemBean limitItem = limitItems.get(0);
                                if (limitItem != null) {
                                    TradeAccountHelper.prepareSession(NewStockSubscribeActivity.this);
                                    DesUtils.encrypt(TradeAccountHelper.getSessionToken(NewStockSubscribeActivity.this));
                                    limitItem.getMarket();
                                    limitItem.getIpoPurchaseCode();
                                    loadIpoList(params);
                                }
                            }

                        }
                    }
                });
            } else {
                // Reached when no list entry matching companyId has apply "1". The dialog only
                // closes itself and leaves the page open.
                DialogUtils.getInstance().showDialog(this, "", "对不起，该券商暂不支持新股申购", "知道了", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2213, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2213, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            dialogInterface.cancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * 初始化标题栏
     */
    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE);
        } else {
            // The back icon calls exit() from the base activity.
            addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2214, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2214, new Class[]{View.class}, Void.TYPE);
                    } else {
                        exit();
                    }
                }
            }));


            View centerTitle = View.inflate(this, AppResources.LayoutRes.stock_detail_title, null);
            TextView mainTitleView = centerTitle.findViewById(AppResources.IdRes.tv_stock_detail_title_main);
            mainTitleView.setText("新股申购");

            subTitleView = centerTitle.findViewById(AppResources.IdRes.tv_stock_detail_title_sub);
            // Uses the values from applyBrokerage. When no brokerage was saved, loadAccountInfo
            // rewrites this text once its result arrives.
            subTitleView.setText(companyName + AccountMaskUtils.maskAccount(account));

            ImageView arrowView = centerTitle.findViewById(AppResources.IdRes.iv_stock_detail_title_arrow);
            // The arrow is made visible here because it is the only way to open the brokerage
            // chooser.
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2215, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2215, new Class[]{View.class}, Void.TYPE);
                    } else {
                        onTitleArrowClick();
                    }
                }
            });
            addTitleMiddle(centerTitle);

            // "How to subscribe" opens the help page in StockWapActivity with request code 0,
            // which passes no request code for a result.
            addTitleRight(new TitleBarTemplateText(this, "如何申购", getResources().getDimension(AppResources.DimenRes.common_title_sub_font_size), new TitleBarTemplateText.TextClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick3(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2216, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2216, new Class[]{View.class}, Void.TYPE);
                    } else {
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("wapTitle", "如何申购");
                        bundle.put("wapUrl", "http://help.example/h5/subscribe-info.html");
                        StockWapActivity.start(NewStockSubscribeActivity.this, 0, bundle);
                    }
                }
            }));
            // The title bar's bottom line is hidden on this page.
            setTitleLineHidden(true);
        }
    }

    /**
     * 加载申购列表
     */
    private void loadSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE);
        } else {
            // Requests the issues for the current companyId and stockCode with the encrypted
            // account. It reads those fields at call time, so it must run after a brokerage change
            // has updated them.
            SubscribeApi.loadLimits(this, companyId, stockCode, DesUtils.encrypt(account), new SubscribeApi.SuccessCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2218, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2218, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // The untyped result is cast to the item list without checking its element
                        // type.
                        limitItems = (List) result;
                        if (limitItems != null && limitItems.size() > 0) {
                            // 判断所有标的市值配售额度是否都为0
                            if (hasNoStockLimit()) {
                                // 弹出市值配售的提示
                                showNoMarketValueDialog();
                            }

                            renderItems();
                            updateBuyButton();
                        } else {
                            // An empty or null list means there is nothing to subscribe today.
                            // Dismissing this dialog closes the page.
                            DialogUtils.getInstance().showDialog(NewStockSubscribeActivity.this,
                                    getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                                    "今日无可申购的新股",
                                    "知道了",
                                    new DialogInterface.OnClickListener() {
                                        public ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            } else {
                                                dialogInterface.cancel();
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                }
            }, new SubscribeApi.ErrorCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(String msg, String code) {
                    if (PatchProxy.isSupport(new Object[]{msg, code}, this, changeQuickRedirect, false, 2220, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg, code}, this, changeQuickRedirect, false, 2220, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // code is compared with equals, so this handler expects a non-null code.
                        // "62222" shows the market-value dialog and records a statistics event.
                        if (code.equals("62222")) {
                            // 弹框
                            showNoMarketValueDialog();
                            StatisticsUtils.onEvent(NewStockSubscribeActivity.this, "jdStock_8_201606203|78");

                        } else if ("10001".equals(code)) {
                            // For "10001" the delegate is given a listener that reruns
                            // loadSubscribeList. The buy button below is still grayed, and a later
                            // successful reload turns it back on through updateBuyButton.
                            timeoutDelegate.attach(NewStockSubscribeActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2219, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2219, new Class[0], Void.TYPE);
                                    } else {
                                        loadSubscribeList();
                                    }
                                }
                            });
                        }
                        // Runs for every error code, including the retry case, so no stale
                        // selection can be submitted after a failed load.
                        buyButton.setClickable(false);
                        buyButton.setBackgroundResource(AppResources.BackgroundRes.bt_gray_bg);
                    }
                }
            });
        }
    }

    /**
     * 判断所有标的市值配售额度是否都为0
     */
    private boolean hasNoStockLimit() {
        // Returns false at the first item whose parsed limit is above zero, and true otherwise.
        // For an empty list it would return true, but its only caller checks that the list is
        // non-empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Boolean.TYPE);
        } else {
            for (int i = 0; i < limitItems.size(); i++) {
                if (NumberUtils.parseInt(limitItems.get(i).getStockLimit()) > 0) {
                    return false;
                }
            }
            return true;
        }
    }

    private void loadDescribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE);
        } else {
            // A running description request is cancelled so that only the newest task adds lines.
            if (describeTask != null && describeTask.getStatus() != AsyncTask.Status.FINISHED) {
                describeTask.cancelTask(true);
            }
            describeTask = new DescribeTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(SubscribeDescribeBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2195, new Class[]{SubscribeDescribeBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2195, new Class[]{SubscribeDescribeBean.class}, Void.TYPE);
                    } else {
                        // A null result, null data or an empty description list leaves the
                        // container untouched.
                        if (result != null && result.data != null) {
                            List<String> ipoDesc = result.data.getIpoDesc();
                            if (ipoDesc != null && ipoDesc.size() > 0) {
                                for (int i = 0; i < ipoDesc.size(); i++) {
                                    TextView descItemView = new TextView(NewStockSubscribeActivity.this);
                                    // The text size is 14sp converted to pixels, so it is applied
                                    // in COMPLEX_UNIT_PX to avoid scaling twice.
                                    descItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(NewStockSubscribeActivity.this, 14));
                                    descItemView.setTextColor(NewStockSubscribeActivity.this.getResources().getColor(AppResources.TradeColors.textColorSubLight));
                                    descItemView.setLineSpacing(0, 1.5f);
                                    // Every line after the first gets a 15dp top margin; the first
                                    // keeps the container's default layout parameters.
                                    if (i > 0) {
                                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        linearLayoutParams.setMargins(0, DensityUtils.dpToPx(NewStockSubscribeActivity.this, 15), 0, 0);
                                        descItemView.setLayoutParams(linearLayoutParams);
                                    }
                                    // Lines are numbered from 1. Example: descriptions "a" and "b"
                                    // become "1.a" and "2.b".
                                    descItemView.setText((i + 1) + "." + ipoDesc.get(i));
                                    describeContainer.addView(descItemView);
                                }
                            }
                        }
                    }
                }
            };
            describeTask.execTask();
        }
    }

    /**
     * 检查新股申购状态
     */
    private void checkCanContinue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE);
        } else {
            // A running status check is cancelled so that repeated taps lead to at most one submit
            // path.
            if (canContinueTask != null && canContinueTask.getStatus() != AsyncTask.Status.FINISHED) {
                canContinueTask.cancelTask(true);
            }
            canContinueTask = new CanContinueTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BuyNewIsCanContinueBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2196, new Class[]{BuyNewIsCanContinueBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2196, new Class[]{BuyNewIsCanContinueBean.class}, Void.TYPE);
                    } else {
                        if (result != null && result.data != null) {
                            // Outside the subscription period the server's message is shown as a
                            // toast and nothing else happens.
                            if (result.data.isApplyTime()) {
                                // If the list has loaded before, submission starts at once.
                                // Otherwise the reload below is asked to submit afterwards, but
                                // that only happens when isFirstLoad is already false; on a very
                                // first load the reload runs the support check and loads limits
                                // instead, and the user has to tap again.
                                if (brokerageList != null && brokerageList.data != null) {
                                    submitSubscribe();
                                } else {
                                    loadBrokerageList(true, true);
                                }
                            } else {
                                ToastUtils.showToast(NewStockSubscribeActivity.this, result.data.getMsg());
                            }
                        } else {
                            ToastUtils.showErrorToast(NewStockSubscribeActivity.this, "获取新股申购状态失败，请稍后再试");
                        }
                    }
                }
            };
            canContinueTask.execTask();
        }
    }

    private void loadIpoList(final HashMap<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 2235, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 2235, new Class[]{HashMap.class}, Void.TYPE);
        } else {
            // Sends the prepared params through SubscribeApi.submit. The list returned on success
            // is shown in a SubscribeDialog.
            SubscribeApi.submit(this, params, new SubscribeApi.SuccessCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2197, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2197, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        List items = (List) result;
                        new SubscribeDialog(NewStockSubscribeActivity.this, items).showDialog();
                    }

                }
            }, new SubscribeApi.ErrorCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(String msg, String code) {
                    if (PatchProxy.isSupport(new Object[]{msg, code}, this, changeQuickRedirect, false, 2199, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg, code}, this, changeQuickRedirect, false, 2199, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // For "10001" the delegate reruns this method with the same captured
                        // params map, so the retry resends the same encrypted account, companyId
                        // and order list.
                        if ("10001".equals(code)) {
                            timeoutDelegate.attach(NewStockSubscribeActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE);
                                    } else {
                                        loadIpoList(params);
                                    }
                                }
                            });
                        } else {
                            // Any other error shows the server's message in a dialog with no click
                            // handler.
                            DialogUtils.getInstance().showDialog(NewStockSubscribeActivity.this,
                                    getString(AppResources.TradeStrings.common_dialog_warm_prompt), msg, "知道了", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载资金账号信息
     */
    private void loadAccountInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE);
        } else {
            // A running account request is cancelled so that only one result can update the
            // fields.
            if (accountInfoTask != null && accountInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                accountInfoTask.cancelTask(true);
            }
            accountInfoTask = new AccountInfoTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(TradeAccountInfoBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2200, new Class[]{TradeAccountInfoBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2200, new Class[]{TradeAccountInfoBean.class}, Void.TYPE);
                    } else {
                        // A missing result or data shows a toast and returns. isReady stays false,
                        // so buy taps keep doing nothing.
                        if (result == null || result.data == null) {
                            ToastUtils.showErrorToast(NewStockSubscribeActivity.this, "获取资金账号信息异常");
                            return;
                        }

                        TradeAccountHelper.saveAccountInfo(NewStockSubscribeActivity.this, result);
                        TradeAccountInfoBean.DataBean data = result.data;
                        // When defaultCompayInfo is null, companyId keeps whatever applyBrokerage
                        // took from the intent extras, so the emptiness check below passes if the
                        // extra had a value.
                        if (data.defaultCompayInfo != null) {
                            // As in applyBrokerage, the server URL is stored only when none is
                            // stored yet.
                            if (StringUtils.isEmpty(HelpLauncher.getServerUrl(NewStockSubscribeActivity.this)) && !StringUtils.isEmpty(data.defaultCompayInfo.serverUrl)) {
                                HelpLauncher.setServerUrl(NewStockSubscribeActivity.this, data.defaultCompayInfo.serverUrl);
                            }
                            companyId = data.defaultCompayInfo.compayId;
                            companyName = data.defaultCompayInfo.compayName;
                            account = data.defaultCompayInfo.account;
                        }
                        // Without a companyId the brokerage can't be matched in the list, so the
                        // page closes.
                        if (StringUtils.isEmpty(companyId)) {
                            ToastUtils.showErrorToast(NewStockSubscribeActivity.this, "获取资金账号信息异常");
                            finish();
                            return;
                        }

                        // From here on this matches the saved-brokerage branch of onLoginSuccess:
                        // the page becomes ready, the subtitle is refreshed, and the brokerage
                        // list and description are loaded.
                        isReady = true;
                        subTitleView.setText(companyName + AccountMaskUtils.maskAccount(account));
                        loadBrokerageList(true, false);
                        loadDescribe();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2201, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2201, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // The base class handles the error first; the toast then tells the user
                        // the lookup failed. isReady stays false.
                        super.onError(msg);
                        ToastUtils.showErrorToast(NewStockSubscribeActivity.this, "获取资金账号信息失败");
                    }
                }
            };
            accountInfoTask.execTask();
        }
    }

    private void showNoMarketValueDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2237, new Class[0], Void.TYPE);
        } else {
            // Shown both when every item has a zero limit and when loadLimits fails with "62222".
            // The first button opens the help centre URL from ConfigHelper; neither button closes
            // this page.
            DialogUtils.getInstance().showDialog(this, "温馨提示", "抱歉，您没有足够的新股申购市值配售额度", "了解市值配售", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2202, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2202, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        String helpCenterUrl = ConfigHelper.getHelpCenterUrl(NewStockSubscribeActivity.this);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("wapTitle", "帮助中心");
                        map.put("wapUrl", helpCenterUrl);
                        StockWapActivity.start(NewStockSubscribeActivity.this, 0, map);
                        dialogInterface.cancel();
                    }
                }
            }, "知道了", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialogInterface.cancel();
                    }
                }
            });
        }
    }

    /**
     * 渲染申购项
     */
    private void renderItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2238, new Class[0], Void.TYPE);
        } else {
            // Old rows are removed first, so calling this again after a reload doesn't duplicate
            // items.
            itemContainer.removeAllViews();

            if (limitItems != null) {
                SubscribeItemView itemView;
                for (final BuyNewLimitItemBean item : limitItems) {
                    // 有市值配售额度的标的默认选中
                    if (!StringUtils.isEmpty(item.getStockLimit())) {
                        item.setSelected(NumberUtils.parseLong(item.getStockLimit()) > 0 ? true : false);
                    }

                    // item is final so the listeners below write to the same bean that
                    // submitSubscribe later reads.
                    itemView = new SubscribeItemView(this, item);
                    itemView.setOnNumberChangeListener(new SubscribeItemView.NumberChangeListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNumberChanged(long number) {
                            if (PatchProxy.isSupport(new Object[]{new Long(number)}, this, changeQuickRedirect, false, 2204, new Class[]{Long.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Long(number)}, this, changeQuickRedirect, false, 2204, new Class[]{Long.TYPE}, Void.TYPE);
                            } else {
                                // Each change is stored on the bean and the button is recomputed,
                                // so the button always reflects the latest edits.
                                item.setSubscribeAmount(number);
                                updateBuyButton();
                            }
                        }
                    });
                    itemView.setOnSelectChangeListener(new SubscribeItemView.SelectChangeListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSelectChanged(boolean isSelected) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2205, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2205, new Class[]{Boolean.TYPE}, Void.TYPE);
                            } else {
                                item.setSelected(isSelected);
                                updateBuyButton();
                            }
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Rows are full width with a 15dp gap below each.
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 15));
                    itemView.setLayoutParams(layoutParams);
                    itemContainer.addView(itemView);
                }
            }
        }
    }


    private void updateBuyButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2239, new Class[0], Void.TYPE);
        } else {
            // With no items loaded the button keeps its current state.
            if (limitItems != null) {
                boolean isSelected = false;
                for (BuyNewLimitItemBean item : limitItems) {
                    // An item counts only when it is selected and its amount is above zero.
                    // Example: one selected item with amount 0 and one unselected item with amount
                    // 500 leave the button gray.
                    if (item.isSelected() && item.getSubscribeAmount() > 0) {
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected) {
                    buyButton.setClickable(true);

                    buyButton.setBackgroundResource(AppResources.BackgroundRes.bt_red_bg);
                } else {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(AppResources.BackgroundRes.bt_gray_bg);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void selectBrokerage(final TradeBrokerageData brokerage, boolean submitAfterLoad) {
        if (PatchProxy.isSupport(new Object[]{brokerage, new Byte(submitAfterLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2240, new Class[]{TradeBrokerageData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brokerage, new Byte(submitAfterLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2240, new Class[]{TradeBrokerageData.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The network check uses the application context and stops before any field changes,
            // so the previous brokerage stays in place.
            if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
                ToastUtils.showErrorToast(this, "网络异常，请检查数据网络！");
                return;
            }

            // A brokerage with an empty code is ignored. When submitAfterLoad is false, the limit
            // list from the previous brokerage stays on screen. A later submit is then still
            // stopped by selectBrokerageCanApply when the new brokerage does not support subscription.
            if (!TextUtils.isEmpty(brokerage.code)) {
                companyName = brokerage.name;
                companyId = brokerage.code;
                account = brokerage.account;
                // The subtitle and the saved brokerage are updated together so the title bar
                // matches what later requests use.
                subTitleView.setText(companyName + AccountMaskUtils.maskAccount(account));

                TradeAccountHelper.saveSelectedBrokerage(this, brokerage);

                // Here submitAfterLoad only decides whether the limits are reloaded for the new
                // brokerage; this method never submits.
                if (submitAfterLoad) {
                    loadSubscribeList();
                }
            }
        }
    }

    private void onTitleArrowClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2241, new Class[0], Void.TYPE);
        } else {
            // With a loaded list the chooser opens at once. Otherwise the list is loaded first,
            // and that load opens the chooser only when isFirstLoad is already false; on a first
            // load it runs the support check instead.
            if (brokerageList != null && brokerageList.data != null) {
                showBrokerageChooser();
            } else {
                loadBrokerageList(true, false);
            }
        }
    }

    private void showBrokerageChooser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2242, new Class[0], Void.TYPE);
        } else {
            final ActionDialog dialog = new ActionDialog(this);
            // Needs a loaded list and a non-null account, because each entry's account is compared
            // against the current one.
            final List<TradeBrokerageData> data = brokerageList.data;
            boolean hasOtherBrokerage = false;
            for (int i = 0; i < data.size(); i++) {
                final TradeBrokerageData brokerage = data.get(i);
                // Entries with the current account are left out. Example: accounts A, B and C with
                // A in use offer only B and C.
                if (!account.equals(brokerage.account)) {
                    dialog.addItem(brokerage.name, new View.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2207, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2207, new Class[]{View.class}, Void.TYPE);
                            } else {
                                String apply = brokerage.apply;
                                dialog.dismiss();
                                // Only the exact value "0" takes the unsupported branch. An empty
                                // apply or any other value switches and reloads limits here,
                                // though selectBrokerageCanApply will still block a submit unless
                                // apply is "1".
                                if (!StringUtils.isEmpty(apply) && apply.equals("0")) {
                                    // apply为0时不支持申购：仍切换到所选券商，并弹框提示
                                    selectBrokerage(brokerage, false);
                                    DialogUtils.getInstance().showDialog(NewStockSubscribeActivity.this,
                                            "",
                                            "对不起，该券商暂不支持新股申购", "知道了", new DialogInterface.OnClickListener() {
                                                public ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2206, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2206, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                                    } else {
                                                        dialogInterface.cancel();
                                                    }
                                                }
                                            });
                                } else {
                                    selectBrokerage(brokerage, true);
                                }
                            }
                        }
                    });
                    hasOtherBrokerage = true;
                }
            }

            // The dialog opens only when at least one other account was added; otherwise a toast
            // says there is only one brokerage.
            if (hasOtherBrokerage) {
                dialog.show();
            } else {
                ToastUtils.showErrorToast(this, getString(AppResources.TradeStrings.only_has_one_brokerage_tip));
            }
        }
    }

    private void loadBrokerageList(final boolean showLoadingWindow, final boolean submitAfterLoad) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoadingWindow ? (byte) 1 : (byte) 0), new Byte(submitAfterLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2243, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoadingWindow ? (byte) 1 : (byte) 0), new Byte(submitAfterLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2243, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // A running list request is cancelled so that its callback can't act on stale
            // submitAfterLoad or isFirstLoad decisions.
            if (brokerageListTask != null && brokerageListTask.getStatus() != AsyncTask.Status.FINISHED) {
                brokerageListTask.cancelTask(true);
            }
            // showLoadingWindow is passed to the task; every call in this class passes true.
            brokerageListTask = new BrokerageListTask(this, showLoadingWindow) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BrokerageManageListBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2210, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2210, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
                    } else {
                        // The field is overwritten before any checks, so a null result or null
                        // data clears the previously loaded list.
                        brokerageList = result;
                        if (brokerageList != null && brokerageList.data != null) {
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                // On the first list with data, an unsupported brokerage shows only
                                // a dialog and the limit request is skipped, so no rows are
                                // rendered.
                                if (!selectBrokerageCanApply()) {
                                    DialogUtils.getInstance().showDialog(NewStockSubscribeActivity.this, "", "您当前的券商暂不支持新股申购", "知道了", new DialogInterface.OnClickListener() {
                                        public ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2209, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2209, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                            } else {
                                                dialogInterface.cancel();
                                            }
                                        }
                                    });
                                } else {
                                    loadSubscribeList();
                                }
                            } else {
                                // Later loads follow the caller's intent: checkCanContinue asks
                                // for a submit, while onTitleArrowClick asks for the chooser.
                                if (submitAfterLoad) {
                                    submitSubscribe();
                                } else {
                                    showBrokerageChooser();
                                }
                            }

                        }
                        if (TradeAccountHelper.getSelectedBrokerage(NewStockSubscribeActivity.this) != null) {
                        }
                    }
                }

                @Override
                public void onError(String msg, String code) {
                    if (PatchProxy.isSupport(new Object[]{msg, code}, this, changeQuickRedirect, false, 2211, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg, code}, this, changeQuickRedirect, false, 2211, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // The base task handles the message and code.
                        super.onError(msg, code);
                        // A failed load leaves isFirstLoad set, so the next successful load still
                        // runs the support check and the limit request.
                    }
                }
            };
            brokerageListTask.execTask();
        }
    }

    /**
     * 启动新股申购页面
     *
     * @param context     上下文对象
     * @param stockCode   股票代码
     * @param requestCode 请求码
     */
    public static void startWithStockCode(Context context, String stockCode, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, stockCode, new Integer(requestCode)}, null, changeQuickRedirect, true, 2244, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockCode, new Integer(requestCode)}, null, changeQuickRedirect, true, 2244, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Only stockCode is put in the intent, so applyBrokerage reads a null companyId from
            // it; a saved brokerage or loadAccountInfo fills it instead.
            Intent intent = new Intent(context, NewStockSubscribeActivity.class);
            intent.putExtra("stockCode", stockCode);
            // requestCode 0 starts the page without a result. Any other value requires context to
            // be an Activity because of the cast below.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }



    /**
     * 启动新股申购页面（不带股票代码）
     *
     * @param context     上下文对象
     * @param requestCode 请求码
     */
    public static void startForResult(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 2245, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 2245, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            // No extras are added, so stockCode stays null and is sent as null to loadLimits.
            Intent intent = new Intent(context, NewStockSubscribeActivity.class);
            // Same rule as startWithStockCode: 0 uses startActivity, and any other value casts
            // context to Activity and asks for a result.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
