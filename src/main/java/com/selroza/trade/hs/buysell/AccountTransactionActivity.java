/*
 * Hosts the three-page buy, sell and cancel-order trading screen for the current brokerage
 * account. onCreate closes the screen at once when there is no current brokerage account;
 * otherwise it builds the title bar and, after a short delay, creates the pager pages, with the
 * stock extras going to the page that opens first. Trade status is reloaded on every resume and
 * page change; a disabled result shows an alert, and an enabled one stores a flush time. The
 * brokerage switch loads and caches the brokerage list, then saves the chosen brokerage and tells
 * the pages when its code changes. The pagesReady flag gates any work that needs the pages and
 * adapter.
 */
package com.selroza.trade.hs.buysell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.adapter.FragmentTabAdapter;
import com.selroza.frame.adapter.TabEntry;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.store.FlushTimeStore;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.account.bean.TradeStatusBean;
import com.selroza.trade.hs.account.task.TradeStatusTask;
import com.selroza.trade.hs.buysell.fragment.TradeBuyFragment;
import com.selroza.trade.hs.buysell.fragment.TradeSellFragment;
import com.selroza.trade.hs.buysell.fragment.TransRemoveFragment;
import com.selroza.trade.quickorder.QuickOrderManager;
import com.selroza.trade.util.TradeJumpDelegate1;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AccountTransactionActivity extends TradeBaseActivity {
    /**
     * Each method first asks PatchProxy whether a redirect is registered for its id; if so, the
     * call is forwarded there and the body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager viewPager;
    private TextView companyText;
    private TradeStatusTask statusTask;
    private BrokerageListTask brokerageListTask;
    /**
     * Cached result of the brokerage list request, so a later switch click can open the chooser
     * without another request.
     */
    private BrokerageManageListBean brokerageList;
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<TabEntry> tabItems;
    private TradeBuyFragment buyFragment;
    private TradeSellFragment sellFragment;
    private TransRemoveFragment removeFragment;
    /**
     * Starts true and is overwritten by each successful status result whose data is present; it
     * keeps its last value when a request fails or no brokerage is set.
     */
    public boolean tradeEnabled = true;
    /**
     * Set only at the end of the delayed page setup in onCreate; until then tabItems, pagerAdapter
     * and the three fragment fields are still null.
     */
    private boolean pagesReady = false;
    
    /**
     * Puts the same three extras that onCreate and onNewIntent read; position 0 is the buy page, 1
     * the sell page and 2 the cancel page, following the tab order built in onCreate.
     */
    public static void start(Context context, int position, String stockName, String stockCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position), stockName, stockCode}, null, changeQuickRedirect, true, 781, new Class[]{Context.class, int.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position), stockName, stockCode}, null, changeQuickRedirect, true, 781, new Class[]{Context.class, int.class, String.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, AccountTransactionActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("stockCode", stockCode);
            intent.putExtra("stockName", stockName);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 782, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 782, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Reads the stock and position from getIntent(), not from the intent argument passed in.
        Intent currentIntent = getIntent();
        String stockName = currentIntent.getStringExtra("stockName");
        String stockCode = currentIntent.getStringExtra("stockCode");
        int position = currentIntent.getIntExtra("position", 0);
        // Clamps an out-of-range position to the last page, e.g. 5 with three tabs becomes 2;
        // before the pages exist tabItems is null and no clamp happens.
        if (tabItems != null && position >= tabItems.size())
            position = tabItems.size() - 1;
        viewPager.setCurrentItem(position);
        // Only the buy and sell pages take a stock; position 2 just switches the page.
        if (position == 0) {
            if (buyFragment != null) {
                buyFragment.updateStock(stockCode, stockName);
            }
        } else if (1 == position) {
            if (sellFragment != null)
                sellFragment.updateStock(stockCode, stockName);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 783, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 783, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_account_transaction);
        this.pageName="沪深交易：买入、卖出、撤单";
        TradeJumpDelegate1.releaseInstance();
        QuickOrderManager.reset();
        // check brokerage
        TradeBrokerageData brokerage = TradeAccountHelper.getCurrentBrokerage(this);
        // Without a current brokerage or with an empty account the activity finishes, and the
        // return keeps any views from being set up.
        if (brokerage == null || TextUtils.isEmpty(brokerage.account)) {
            finish();
            return;
        }

        initTitleBar();
        viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPager);
        // Page creation runs 10 ms after onCreate, so touch handling, brokerage changes and
        // refresh must check pagesReady or null before using the pages.
        viewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 771, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 771, new Class[0], Void.TYPE);
                    return;
                }
                Intent intent = getIntent();
                String stockName = intent.getStringExtra("stockName");
                String stockCode = intent.getStringExtra("stockCode");
                int position = intent.getIntExtra("position", 0);
                Bundle args = new Bundle();
                args.putString("stockName", stockName);
                args.putString("stockCode", stockCode);

                // The stock arguments go only to the page named by position, so opening at
                // position 2 gives neither trade page a stock; a fragment found again by tag keeps
                // the arguments it already had.
                buyFragment = (TradeBuyFragment) getOrCreateFragment(TradeBuyFragment.class.getCanonicalName(), 0, position == 0 ? args : null);
                sellFragment = (TradeSellFragment) getOrCreateFragment(TradeSellFragment.class.getCanonicalName(), 1, position == 1 ? args : null);
                removeFragment = (TransRemoveFragment) getOrCreateFragment(TransRemoveFragment.class.getCanonicalName(), 2, null);

                TabEntry boughtTab = new TabEntry(getString(AppResources.TradeStrings.trade_bought), buyFragment);
                TabEntry soldTab = new TabEntry(getString(AppResources.TradeStrings.trade_sold), sellFragment);
                TabEntry removeTab = new TabEntry(getString(AppResources.TradeStrings.trade_remove_order), removeFragment);
                tabItems = new ArrayList<>();
                tabItems.add(boughtTab);
                tabItems.add(soldTab);
                tabItems.add(removeTab);

                pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabItems);
                // Keeping every page offscreen means all three fragments stay alive while the user
                // switches tabs.
                viewPager.setOffscreenPageLimit(tabItems.size());
                viewPager.setAdapter(pagerAdapter);
                // A position of 3 or more leaves the pager on its first page.
                if (position < tabItems.size()) {
                    viewPager.setCurrentItem(position);
                }

                CustomSlidingTab slidingTab = (CustomSlidingTab) findViewById(AppResources.IdRes.tabs);
                slidingTab.setShouldExpand(true);
                slidingTab.setViewPager(viewPager);
                slidingTab.setSelectedTab(position);
                // The listener is added after the first setCurrentItem, so selecting the opening
                // page does not trigger onPageSelected, a status reload or a tracking event.
                bindPageListener();
                pagesReady=true;
            }
        }, 10);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ActivityLifecycleTracker.getInstance().onResume();
        // A status request is started on every resume; loadTradeStatus cancels one still running
        // from before.
        loadTradeStatus();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 785, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        ActivityLifecycleTracker.getInstance().onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 786, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 786, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // The buy page sees every touch event first, the outside handler and then the inside
            // handler, only while it is the shown page; the event is then dispatched as usual and
            // its result returned.
            if (pagesReady) {
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment instanceof TradeBuyFragment) {
                    TradeBuyFragment tradeBuyFragment = (TradeBuyFragment) currentFragment;
                    tradeBuyFragment.onTouchOutside(event);
                    tradeBuyFragment.onTouchInside(event);
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Public entry for other code to reload the trade status for the current brokerage.
     */
    public void refreshTradeStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], Void.TYPE);
        } else {
            loadTradeStatus();
        }
    }

    /** The shown page's quote, holdings and tabs load again. */
    public void refresh() {
        // Before the pages are ready nothing is shown, so the call does nothing; only the buy page
        // is reloaded here.
        Fragment shown = pagesReady ? pagerAdapter.getCurrentFragment() : null;
        if (shown instanceof TradeBuyFragment) ((TradeBuyFragment) shown).refreshData();
    }

    public void showBuyPages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.TYPE);
        } else {
            // Either page may still be null while setup is pending, so each is called only if it
            // exists.
            if (buyFragment != null) {
                buyFragment.showBuyPage();
            }
            if (sellFragment != null) {
                sellFragment.showBuyPage();
            }
        }
    }

    /**
     * Matches by class name, not by instance, so any fragment of the shown page's class counts as
     * current. It reads tabItems, so it needs the pages to have been built.
     */
    public boolean isCurrentFragment(BaseFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 789, new Class[]{BaseFragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 789, new Class[]{BaseFragment.class}, Boolean.TYPE);
        } else {
            int position = viewPager.getCurrentItem();
            Fragment currentFragment = tabItems.get(position).fragment;
            return currentFragment.getClass().getCanonicalName().equals(
                    fragment.getClass().getCanonicalName());
        }
    }

    @SuppressWarnings("static-access")
    private Fragment getOrCreateFragment(String canonicalName, int position, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{canonicalName, new Integer(position), args}, this, changeQuickRedirect, false, 790, new Class[]{String.class, int.class, Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{canonicalName, new Integer(position), args}, this, changeQuickRedirect, false, 790, new Class[]{String.class, int.class, Bundle.class}, Fragment.class);
        }
        // format, prefix + viewPager.getId() + position
        final String tag = "android:switcher:" + viewPager.getId() + ":" + position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // Fragment.instantiate is static, so calling it through the null variable is legal
            // Java; this is what the static-access suppression covers.
            fragment = fragment.instantiate(AccountTransactionActivity.this,
                    canonicalName, args);
        }
        return fragment;
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 772, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 772, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The back image calls exit() instead of finishing directly.
                exit();
            }
        }));
        addTitleRight(new TitleBarTemplateText(this, "切换券商", getResources().getDimension(
                AppResources.DimenRes.font_size_level_16), new TitleBarTemplateText.TextClickListener() {

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 773, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 773, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onSwitchClick();
            }
        }));
        View titleView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.title_buy_sell_layout, null);
        TextView titleText = (TextView) titleView.findViewById(AppResources.IdRes.title_tv);
        titleText.setText(AppResources.TradeStrings.trade_hs_title);
        // companyText has to be assigned here before updateCompanyTitle writes to it.
        companyText = (TextView) titleView.findViewById(AppResources.IdRes.company_tv);
        addTitleMiddle(titleView);
        // Fills the company line right away from the saved brokerage; changeBrokerage calls it
        // again after a switch.
        updateCompanyTitle();
    }

    private void updateCompanyTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE);
            return;
        }
        TradeBrokerageData brokerage = TradeAccountHelper.getCurrentBrokerage(this);
        if (brokerage != null) {
            // Shows the brokerage name, two spaces, then the account as masked by
            // AccountMaskUtils; a null brokerage leaves the text unchanged.
            companyText.setText(brokerage.name + "  " + AccountMaskUtils.maskAccount(brokerage.account));
        }
    }

    private void onSwitchClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE);
            return;
        }
        // Records which tab the switch was tapped from; an index outside 0 to 2 records nothing.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex == 0){
            StatisticsUtils.trackEvent(this,"tra_byBfst_num","trade_trasaction","买入");
        }else if (currentIndex == 1){
            StatisticsUtils.trackEvent(this,"tra_byBfst_num","trade_trasaction","卖出");
        }else if (currentIndex == 2){
            StatisticsUtils.trackEvent(this,"tra_byBfst_num","trade_trasaction","撤单");
        }
        // Uses the cached list when one has data; otherwise the request's success callback opens
        // the chooser once the list arrives.
        if (brokerageList != null && brokerageList.data != null) {
            showBrokerageChooser();
        } else {
            loadBrokerageList(true);
        }
    }

    private void showBrokerageChooser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 794, new Class[0], Void.TYPE);
            return;
        }
        final ActionDialog dialog = new ActionDialog(this);
        final TradeBrokerageData oriBg = TradeAccountHelper.getCurrentBrokerage(this);
        boolean chooseable = false;
        // Entries are compared by account, so every brokerage in the list except the current
        // account gets a dialog item.
        String oriAccount = oriBg.account;
        // The code is captured when the dialog is built, so changeBrokerage compares the choice
        // against the brokerage current at that moment.
        final String oriCode = oriBg.code;
        final List<TradeBrokerageData> brokerages = brokerageList.data;
        for (int i = 0; i < brokerages.size(); i++) {
            final TradeBrokerageData brokerage = brokerages.get(i);
            if (!oriAccount.equals(brokerage.account)) {
                dialog.addItem(brokerage.name, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 774, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 774, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        changeBrokerage(oriCode, brokerage);
                    }
                });
                chooseable = true;
            }
        }
        // With a list of two where one is the current account, the dialog shows one item; if every
        // entry matches the current account, a toast appears instead of a dialog.
        if (chooseable) {
            dialog.show();
        } else {
            ToastUtils.showToast(this, getString(AppResources.TradeStrings.only_has_one_brokerage_tip));
        }
    }

    private void changeBrokerage(String oriCode, TradeBrokerageData currentBg) {
        if (PatchProxy.isSupport(new Object[]{oriCode, currentBg}, this, changeQuickRedirect, false, 795, new Class[]{String.class, TradeBrokerageData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oriCode, currentBg}, this, changeQuickRedirect, false, 795, new Class[]{String.class, TradeBrokerageData.class}, Void.TYPE);
            return;
        }
        // The pages are touched below, so a switch chosen before the delayed setup finishes is
        // ignored.
        if (!pagesReady) return;
        
        // With no network the choice is dropped and nothing is saved.
        if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            ToastUtils.showToast(this, "网络异常，请检查数据网络！");
            return;
        }

        // save to locale;
        if (!TextUtils.isEmpty(currentBg.code)) {
            TradeAccountHelper.saveCurrentBrokerage(this, currentBg);

            // Saving always happens, but the title and the three pages are updated only when the
            // code differs from the previous one, e.g. a different account with the same code
            // changes nothing on screen.
            if (!currentBg.code.equals(oriCode)) {
                updateCompanyTitle();
                sellFragment.onBrokerageChanged();
                buyFragment.notifyCloseEvent();
                removeFragment.onBrokerageChanged();
            }
        }
    }

    private void loadTradeStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 796, new Class[0], Void.TYPE);
            return;
        }
        // Cancels an unfinished earlier request, so only the latest status result writes
        // tradeEnabled. This runs on every resume, page change and refreshTradeStatus call.
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
            statusTask.cancel(true);
        }
        // get status at first
        TradeBrokerageData brokerage = TradeAccountHelper.getCurrentBrokerage(this);
        if (brokerage != null) {
            String code = brokerage.code;
            statusTask = new TradeStatusTask(this, false, code) {
                @Override
                public void onSuccess(TradeStatusBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 775, new Class[]{TradeStatusBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 775, new Class[]{TradeStatusBean.class}, Void.TYPE);
                        return;
                    }
                    super.onSuccess(bean);
                    if (bean != null && bean.data != null) {
                        // The disabled case shows the server message in an alert; the enabled case
                        // parses flushTime to a long and stores it for this context.
                        tradeEnabled = bean.data.status;
                        // set ui
                        if (!tradeEnabled) {
                            showTipAlert(bean.data.msg);
                        } else {
                            long diff = NumberUtils.toLong(bean.data.flushTime);
                            FlushTimeStore.saveFlushTime(AccountTransactionActivity.this, diff);
                        }

                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // A failure leaves tradeEnabled and the stored flush time as they were.
                    super.onFailure(code, msg);
                }
            };
            statusTask.startTask();
        }

    }

    private void showTipAlert(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 797, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 797, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The application-wide foreground flag acts as a guard: the alert is shown only while it
        // is false, it is set true when shown and cleared on dismiss, so repeated disabled results
        // do not stack alerts.
        if (AppApplication.getInstance().foreground == false){
            AppApplication.getInstance().foreground = true;
            DialogUtils.getInstance().showAlert(this, "温馨提示", msg, "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 777, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 777, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                        return;
                    }
                    dialog.dismiss();
                    AppApplication.getInstance().foreground = false;
                }
            });
        }
    }

    private void loadBrokerageList(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 798, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 798, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // An unfinished earlier list request is cancelled, so only the newest response fills the
        // cache and opens the chooser.
        if (brokerageListTask != null && brokerageListTask.getStatus() != AsyncTask.Status.FINISHED) {
            brokerageListTask.cancelRequest(true);
        }
        brokerageListTask = new BrokerageListTask(this, refresh) {
            @Override
            public void onSuccess(BrokerageManageListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 778, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 778, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
                    return;
                }
                // The bean is cached even when its data is null; onSwitchClick then asks again,
                // because it checks data before using the cache.
                brokerageList = bean;
                if (brokerageList != null && brokerageList.data != null) {
                    showBrokerageChooser();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 779, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 779, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // On failure the cache is left unchanged and no chooser is shown.
                super.onFailure(code, msg);
            }
        };
        brokerageListTask.startTask();
    }

    private void bindPageListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 799, new Class[0], Void.TYPE);
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 780, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 780, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The adapter's current fragment is read here; when it is the buy page, that page
                // is scrolled back to the top each time it is selected.
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment instanceof TradeBuyFragment) {
                    TradeBuyFragment TradeBuyFragment = (TradeBuyFragment) currentFragment;
                    TradeBuyFragment.scrollToTop();
                }
                // refresh status
                loadTradeStatus();

                // Each tab is tracked with its index and its label; other positions are not
                // tracked.
                if (position == 0){
                    StatisticsUtils.trackPageEvent(AccountTransactionActivity.this, "tra_slSt_num","","0","",
                            0,"股票","trade_trasaction","买入");
                }
                else if (position == 1){
                    StatisticsUtils.trackPageEvent(AccountTransactionActivity.this, "tra_slSt_num","","0","",
                            1,"股票","trade_trasaction","卖出");
                }
                else if (position == 2){
                    StatisticsUtils.trackPageEvent(AccountTransactionActivity.this, "tra_slSt_num","","0","",
                            2,"股票","trade_trasaction","撤单");
                }
            }
        });
    }
}
