/*
 * A lazily created, process-wide singleton that builds H5 URLs for trading and account screens and
 * opens them in the web activities. It also keeps one reusable trade web fragment and wraps
 * preference and crypto setup calls. Most jump methods append each query value as given and open
 * the result through JDWebActivity with request code -1. Quick orders go instead to the
 * bottom-anchored activity with request code 0. setTradeWebFragment, reloadWebView, onStateCall,
 * setPageFinished and handleDestroy all share the cached fragment. checkTradeInfo chains login, an
 * optional broker-list refresh and a count of the stored brokerage accounts.
 */
package com.jd.jr.stock.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jd.jr.stock.common.app.AppConfig;
import com.jd.jr.stock.common.listener.OnGetBrokerListListener;
import com.jd.jr.stock.common.listener.OnLoginLintener;
import com.jd.jr.stock.common.manager.StockWebManger;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.web.activity.JDWebAccountActivity;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.jd.jr.stock.web.activity.JDWebQuickOrderActivity;
import com.jd.jr.stock.web.activity.TakePhotoActivity;
import com.jd.jr.stock.web.activity.TradeHSAccountActivity;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.fragment.JDWebFragment;
import com.jd.jr.stock.web.pref.JDWebPreference;
import com.jd.jr.stock.web.utils.SecUtils;
import com.jd.jrapp.security.JDJRSecurity;

import java.util.List;

public class StockWebDelegate extends StockWebManger {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static StockWebDelegate instance;

    public static StockWebDelegate getInstance() {
        if (instance == null) {
            instance = new StockWebDelegate();
        }
        return instance;
    }

    public interface OnWebPageListener {
        void onPageFinished(boolean isFinish);
    }

    public interface OnAccountCheckListener {
        /**
         * 账户查询回调
         * @param hasAccount 是否已开户
         * @param hasMoreAccount 是否有两个及以上账户
         */
        void onAccountChecked(boolean hasAccount, boolean hasMoreAccount);
    }

    /**
     * Set by setOnWebPageListener, or by setTradeWebFragment only at the moment it creates the
     * fragment.
     */
    private OnWebPageListener pageListener;

    public void setOnWebPageListener(OnWebPageListener listener) {
        pageListener = listener;
    }

    /**
     * Relays the page-finished state to the listener. It does nothing when no listener is set.
     */
    public void onPageFinished(boolean isFinish) {
        if (pageListener != null) {
            pageListener.onPageFinished(isFinish);
        }
    }

    /**
     * 跳转快速下单
     *
     * @param activity
     * @param stockCode
     * @param stockName
     * @param stockType
     * @param tradeType
     */
    public void jumpQuickOrder(Context activity, String stockCode, String stockName, String stockType, String tradeType) {
        // Example: for stockCode A, stockName B, stockType C and tradeType D, the URL is the
        // broker host followed by
        // /JDStockWeb/trade/html/trade-buy/fast-buy.html?stockCode=A&stockName=B&stockType=C&tradeType=D.
        StringBuilder url = new StringBuilder();
        url.append(JDWebPreference.getBrokerHost(activity));
        url.append("/JDStockWeb/trade/html/trade-buy/fast-buy.html");
        url.append("?stockCode=");
        url.append(stockCode);
        url.append("&stockName=");
        url.append(stockName);
        url.append("&stockType=");
        url.append(stockType);
        url.append("&tradeType=");
        url.append(tradeType);
        // Request code 0 starts the quick-order activity with plain startActivity, not
        // startActivityForResult.
        JDWebQuickOrderActivity.jump(activity, 0, url.toString());
    }

    /**
     * 跳转交易首页
     *
     * @param activity
     */
    public void jumpTradeIndex(Context activity) {
        TradeHSAccountActivity.jump(activity);
    }

    /**
     * 跳转新股申购
     *
     * @param activity
     */
    public void jumpNewStockBuy(Context activity) {
        // Paths on COMPANY_JD_H5_HOST are appended without a leading slash, whereas paths on the
        // broker host start with one.
        JDWebActivity.jump(activity, -1, AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/newstock-buy/newstock-calendar.html", "", "");
    }

    /**
     * 跳转交易买卖
     *
     * @param activity
     */
    public void jumpTradeBS(Context activity, String stockCode, String stockName, String stockType, String tradeType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(JDWebPreference.getBrokerHost(activity));
        stringBuilder.append("/JDStockWeb/trade/html/trade-buy/trade.html");
        stringBuilder.append("?stockCode=");
        stringBuilder.append(stockCode);
        stringBuilder.append("&stockName=");
        stringBuilder.append(stockName);
        stringBuilder.append("&stockType=");
        stringBuilder.append(stockType);
        stringBuilder.append("&tradeType=");
        stringBuilder.append(tradeType);
        jumpTrade(activity, stringBuilder.toString());
    }

    /**
     * 跳转交易手机号验证页面
     *
     * @param activity
     */
    public void jumpTradeVerifyPhone(Context activity, String phoneUrl, String companyId, String logo, String statementUrl, String customerPhone, String fwNumber, String dyNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppConfig.COMPANY_JD_H5_HOST);
        stringBuilder.append("JDStockWeb/jd/html/login/verify-phone.html");
        stringBuilder.append("?url=");
        stringBuilder.append(phoneUrl);
        stringBuilder.append("&companyId=");
        stringBuilder.append(companyId);
        stringBuilder.append("&logo=");
        stringBuilder.append(logo);
        stringBuilder.append("&statementUrl=");
        stringBuilder.append(statementUrl);
        stringBuilder.append("&customerPhone=");
        stringBuilder.append(customerPhone);
        stringBuilder.append("&fwNumber=");
        stringBuilder.append(fwNumber);
        stringBuilder.append("&dyNumber=");
        stringBuilder.append(dyNumber);
        jumpTrade(activity, stringBuilder.toString());
    }


    /**
     * The same url argument serves both as the host prefix and as the value of the url query
     * parameter. For example, url H gives
     * H/JDStockWeb/trade/html/login/login.html?url=H&companyId=...
     */
    public void jumpTradeHsLogin(Context activity, String url, String companyId, String logo, String statementUrl, String customerPhone, String fwNumber, String dyNumber, String servicePhone) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append("/JDStockWeb/trade/html/login/login.html");
        stringBuilder.append("?url=");
        stringBuilder.append(url);
        stringBuilder.append("&companyId=");
        stringBuilder.append(companyId);
        stringBuilder.append("&logo=");
        stringBuilder.append(logo);
        stringBuilder.append("&statementUrl=");
        stringBuilder.append(statementUrl);
        stringBuilder.append("&customerPhone=");
        stringBuilder.append(customerPhone);
        stringBuilder.append("&fwNumber=");
        stringBuilder.append(fwNumber);
        stringBuilder.append("&dyNumber=");
        stringBuilder.append(dyNumber);
        stringBuilder.append("&servicePhone=");
        stringBuilder.append(servicePhone);
        jumpTrade(activity, stringBuilder.toString());
    }

    /**
     * 跳转开户状态页面
     *
     * @param activity
     */
    public void jumpOpenAccountStatus(Context activity) {
        JDWebActivity.jump(activity, -1, AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/account-progress.html", "", "");
    }

    /**
     * 跳转债券借贷
     *
     * @param activity
     */
    public void jumpTradeDebtLend(Context activity, String uniqueCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(JDWebPreference.getBrokerHost(activity));
        stringBuilder.append("/JDStockWeb/trade/html/guozhai/guozhai-quan.html");
        stringBuilder.append("?uniqueCode=");
        stringBuilder.append(uniqueCode);
        getInstance().jumpTrade(activity, stringBuilder.toString());
    }

    /**
     * Passes -1, so JDWebActivity.jump adds FLAG_ACTIVITY_NEW_TASK and takes the
     * startActivityForResult branch. A negative request code returns no result, and the Context
     * must be an Activity for that branch's cast.
     */
    public void jumpTrade(Context activity, String url) {
        JDWebActivity.jump(activity, -1, url, "", "");
    }

    public void jumpOpenAccount(Context activity, String url) {
        // Uses the same -1 convention as jumpTrade, so the Context passed here must also be an
        // Activity.
        JDWebAccountActivity.jump(activity, -1, url);
    }

    /**
     * 选择银行卡弹窗
     */
    public void jumpOpenAccountSelectBank(Context activity) {
        jumpOpenAccount(activity, AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/select-bank.html");
    }

    /**----------------------------------------------M VIEW------------------------------------------------------------*/
    private JDWebFragment mTradeMainWebFragment;

    /**
     * 创建并返回WebFragment
     *
     * @param url
     * @return
     */
    public Fragment setTradeWebFragment(String url, OnWebPageListener listener) {
        // Creates the fragment on first use and registers the listener only then; listeners passed
        // on later calls are ignored.
        if (mTradeMainWebFragment == null) {
            mTradeMainWebFragment = JDWebFragment.newInstance(url, false, false);
            setOnWebPageListener(listener);
        } else if ((mTradeMainWebFragment.getWebView() != null && !url.equals(mTradeMainWebFragment.getWebView().getUrl())) || !mTradeMainWebFragment.isPageFinished()) {
            mTradeMainWebFragment.setTransparentBg();
            mTradeMainWebFragment.loadUrl(url, false);
        } else {
            // The same URL is already fully loaded, so the page is not reloaded; its colour flag
            // is refreshed and it receives an "invoke" state.
            mTradeMainWebFragment.setRedGreenFlag();
            mTradeMainWebFragment.onStateCall("invoke");
        }
        return mTradeMainWebFragment;
    }

    /**
     * 重新加载webView
     */
    public void reloadWebView() {
        if (mTradeMainWebFragment != null) {
            mTradeMainWebFragment.reloadWebView();
        }
    }

    /**
     * 页面清理
     */
    public void handleDestroy() {
        if (mTradeMainWebFragment != null) {
            mTradeMainWebFragment.handleDestroy();
            // Cleared so that the next setTradeWebFragment call builds a fresh fragment.
            mTradeMainWebFragment = null;
        }
    }

    /**
     * 通知页面状态
     */
    public void onStateCall(String status) {
        if (mTradeMainWebFragment != null) {
            mTradeMainWebFragment.onStateCall(status);
        }
    }

    /**
     * 设置页面是否加载完成
     */
    public void setPageFinished(boolean pageFinished) {
        if (mTradeMainWebFragment != null) {
            mTradeMainWebFragment.setPageFinished(pageFinished);
        }
    }

    public int getAccountTradeVersion(Context context) {
        return JDWebPreference.getAccountTradeVersion(context);
    }

    public void saveAccountTradeVersion(Context context, int version) {
        JDWebPreference.saveAccountTradeVersion(context, version);
    }

    public void setClearCache(Context context, boolean isClear) {
        JDWebPreference.setClearCache(context, isClear);
    }

    public void setClearBroker(Context context) {
        // Saving null drops the stored current account, so checkTradeInfo will then refresh the
        // broker list.
        JDWebPreference.saveCurrentAccount(context, null);
    }

    public void initCrypto(Context context) {
        SecUtils.getInstance().initCrypto(context);
        JDJRSecurity.getInstance(context).getSecurityInfo();
    }

    /**
     * 账户信息校验
     */
    public void checkTradeInfo(Context activity, boolean isUpdate, OnAccountCheckListener listener) {
        // The listener is called only after a successful login. The broker list is fetched again
        // when isUpdate is true or when no stored account has a non-empty code; otherwise the
        // stored list is counted. Example: a list of size 1 reports (true, false), size 2 or more
        // reports (true, true), and null or empty reports (false, false), as does a failed fetch.
        getInstance().jumpLogin(activity, new OnLoginLintener() {
            @Override
            public void onSuccess() {
                TradeBroker tradeBroker = JDWebPreference.readCurrentAccount(activity);
                boolean hasCurrentAccount = tradeBroker != null && !StringUtil.isEmpty(tradeBroker.code);
                if (isUpdate || !hasCurrentAccount) {
                    getInstance().getBrokerList(activity, new OnGetBrokerListListener() {
                        @Override
                        public void onSuccess() {
                            List<?> tradeBrokerList = readBrokerageManageList(activity);
                            listener.onAccountChecked(tradeBrokerList != null && tradeBrokerList.size() > 0, tradeBrokerList != null && tradeBrokerList.size() > 1);
                        }

                        @Override
                        public void onFailed() {
                            listener.onAccountChecked(false, false);
                        }
                    });
                } else {
                    List<?> tradeBrokerList = readBrokerageManageList(activity);
                    listener.onAccountChecked(tradeBrokerList != null && tradeBrokerList.size() > 0, tradeBrokerList != null && tradeBrokerList.size() > 1);
                }
            }
        });
    }

    /**
     * The request code is also put into the intent, so TakePhotoActivity can read it along with
     * which side to capture.
     */
    public void jumpTakePhoto(Activity activity, int requestCode, int side) {
        Intent intent = new Intent();
        intent.setClass(activity, TakePhotoActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("open_account_take_picture_side", side);
        activity.startActivityForResult(intent, requestCode);
    }

    public void jumpFFmpegRecorder(Activity activity, int requestCode, String userId) {
    }

	/**
	 * 设置H5域名
	 * @param url
	 */
    public void setCOMPANY_JD_H5_HOST(String url) {
        // Writes the static host, so every URL built from COMPANY_JD_H5_HOST afterwards, by any
        // caller, uses the new value.
        AppConfig.COMPANY_JD_H5_HOST = url;
    }
}
