/*
 * Builds a three-page ViewPager of fragments for bank-to-securities transfer, securities-to-bank
 * transfer and the transfer record list, creates a TransferPresenter, and passes each result the
 * presenter loads to the matching pages through transferListener. Choosing a page records a
 * statistics event and asks the presenter to refresh, and onResume refreshes as well. The public
 * methods let the pages reach the presenter's account selector, time filter and helper, and the
 * list fragment's presenter. onCreate must assign viewPager before the fragments are looked up,
 * because their tags use its id, and it creates the presenter last. Every method first offers the
 * call to PatchProxy, and when PatchProxy accepts it the body below is skipped.
 */
package com.selroza.trade.hs.banksecurity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.adapter.FragmentTabAdapter;
import com.selroza.frame.adapter.TabEntry;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.frame.presenter.TransferController;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTimeFilterBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;
import com.selroza.trade.hs.banksecurity.bean.TradeVCardBean;
import com.selroza.trade.hs.banksecurity.fragment.BankToSecuritiesFragment;
import com.selroza.trade.hs.banksecurity.fragment.SecuritiesToBankFragment;
import com.selroza.trade.hs.banksecurity.fragment.TradeTransferListFragment;
import com.selroza.trade.hs.banksecurity.presenter.TransferHelper;
import com.selroza.trade.hs.banksecurity.presenter.TransferPresenter;
import com.selroza.trade.hs.multiaccount.AccountSelector;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;
import com.selroza.trade.track.TradeTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银证转账
 */
public class BankSecuritiesTransferActivity extends TradeBaseActivity {
    /**
     * Read by each PatchProxy.isSupport check in this class; each anonymous class declares its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its id forms the fragment tags in findOrCreateFragment, so it has to be found before any
     * fragment is looked up.
     */
    private ViewPager viewPager;
    /**
     * Stays null until the last step of onCreate, so any call that reaches the presenter before
     * then would throw.
     */
    private TransferController presenter;
    //标题栏右边的图标
    private ImageView rightTitleIcon;

    /**
     * These hold the same instances that go into the tab adapter, so the listener callbacks reach
     * the pages the user sees rather than copies.
     */
    private BankToSecuritiesFragment bankToSecuritiesFragment;
    private SecuritiesToBankFragment securitiesToBankFragment;
    private TradeTransferListFragment transferListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 574, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 574, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_account_transaction);
        pageName = "银证转账";
        viewPager = (ViewPager)findViewById(AppResources.IdRes.viewPager);
        initTitleBar();
        // The caller can open a given page with the "position" extra; without it the first page
        // (0) is shown.
        int position = getIntent().getIntExtra("position", 0);

        // The index passed here must match the page's place in mTabEntries, because the lookup tag
        // is built from it.
        bankToSecuritiesFragment = (BankToSecuritiesFragment)findOrCreateFragment(BankToSecuritiesFragment.class.getCanonicalName(), 0, null);
        TabEntry bankToSecuritiesTab = new TabEntry(getString(AppResources.TradeStrings.bank_to_securities), bankToSecuritiesFragment);
        securitiesToBankFragment = (SecuritiesToBankFragment)findOrCreateFragment(SecuritiesToBankFragment.class.getCanonicalName(), 1, null);
        TabEntry securitiesToBankTab = new TabEntry(getString(AppResources.TradeStrings.securities_to_bank), securitiesToBankFragment);
        transferListFragment = (TradeTransferListFragment)findOrCreateFragment(TradeTransferListFragment.class.getCanonicalName(), 2, null);
        TabEntry transferListTab = new TabEntry(getString(AppResources.TradeStrings.transfers_water), transferListFragment);

        List<TabEntry> mTabEntries = new ArrayList<TabEntry>();
        mTabEntries.add(bankToSecuritiesTab);
        mTabEntries.add(securitiesToBankTab);
        mTabEntries.add(transferListTab);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mTabEntries);
        // With only three pages, a limit of 3 keeps every page's fragment attached after the pager
        // has laid them out, so isFragmentActive can succeed for a page that is not on screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabAdapter);
        // Only indices below the page count are applied; for example an extra of 5 fails the check
        // and the pager stays on page 0.
        if (position < mTabEntries.size()) {
            // The page listener is not yet attached at this point, so opening on a given page
            // records no event and does not call refresh, which would reach the still-null
            // presenter.
            viewPager.setCurrentItem(position);
        }

        CustomSlidingTab tabs = (CustomSlidingTab)findViewById(AppResources.IdRes.tabs);
        tabs.setShouldExpand(true);
        tabs.setViewPager(viewPager);
        tabs.setCurrentTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Page 0 and page 1 each get their own event id, and any other index, in practice page
            // 2, gets the record list id.
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 564, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 564, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                String eventID;
                if (position == 0) {
                    eventID = "tra_ipbsTra_num";
                } else if (position == 1) {
                    eventID = "tra_ipraTbs_num";
                } else {
                    eventID = "tra_iptw_num";
                }
                StatisticsUtils.trackEvent(BankSecuritiesTransferActivity.this, eventID);
                // Each page switch reloads through the presenter, so data shown on the new page
                // follows the latest state.
                refresh(true);
            }

            public void onPageScrollStateChanged(int state) {}
        });

        // transferListener is a field initializer, so it is already built when the presenter
        // receives it here.
        presenter = new TransferPresenter(this, transferListener);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 575, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // onResume runs after onCreate, so the presenter exists, and each return to the foreground
        // triggers another refresh.
        presenter.refresh(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 576, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The presenter is released after the base class finishes its own teardown.
        presenter.destroy();
    }
    //切换选项卡
    public void selectPage(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 577, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 577, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The list is reloaded only when the target is page 2, the fragment exists and
        // TransferHelper reports the list as dirty or expired; the reload comes before the switch,
        // so the page shows fresh data once it appears.
        if ((TransferHelper.isTransferListDirty(this) || TransferHelper.isTransferListExpired(this)) && viewType == 2 && transferListFragment != null) {
            transferListFragment.reloadList();
        }
        viewPager.setCurrentItem(viewType);
    }
    //获取当前tab的id
    public int getCurrentTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 578, new Class[0], Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 578, new Class[0], Integer.TYPE);
        }
        // This is the pager's current index, 0 to 2, in the same order as the tabs.
        return viewPager.getCurrentItem();
    }
    //获取多账户选择器
    public AccountSelector getAccountSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], AccountSelector.class)) {
            return (AccountSelector)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], AccountSelector.class);
        }
        // The selector is owned by the presenter; the activity hands it out without keeping its
        // own reference.
        return presenter.getAccountSelector();
    }
    //显示多账户列表
    public void showMultiAccountPopupWindow(View anchor) {
        if (PatchProxy.isSupport(new Object[]{anchor}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // For a single account nothing happens, so the anchor is used only when there is more than
        // one account.
        if (presenter.getAccountSelector().isMultiAccount()) {
            presenter.getAccountSelector().showPopupWindow(anchor);
        }
    }

    public void refresh(boolean isImmersive) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isImmersive ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 581, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isImmersive ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 581, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This passes the flag on unchanged; the page listener always passes true.
        presenter.refresh(isImmersive);
    }
    //更新账户
    public void updateAccount(TransferController.Account account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, 582, new Class[]{TransferController.Account.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, 582, new Class[]{TransferController.Account.class}, Void.TYPE);
            return;
        }
        // Replacing the account is left to the presenter, whose listener then reports the change
        // through onAccountChanged.
        presenter.updateAccount(account);
    }
    //设置流水查询时间
    public void setTimeFilter(boolean did, boolean succeed, int status, TradeTimeFilterBean.Item filterTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(did ? (byte)1 : (byte)0), new Byte(succeed ? (byte)1 : (byte)0), new Integer(status), filterTime}, this, changeQuickRedirect, false, 583, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, TradeTimeFilterBean.Item.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(did ? (byte)1 : (byte)0), new Byte(succeed ? (byte)1 : (byte)0), new Integer(status), filterTime}, this, changeQuickRedirect, false, 583, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, TradeTimeFilterBean.Item.class}, Void.TYPE);
            return;
        }
        // All four values go to the presenter unchanged.
        presenter.setTimeFilter(did, succeed, status, filterTime);
    }
    //获取当前时间筛选项
    public TradeTimeFilterBean.Item getTimeFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 584, new Class[0], TradeTimeFilterBean.Item.class)) {
            return (TradeTimeFilterBean.Item)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 584, new Class[0], TradeTimeFilterBean.Item.class);
        }
        // The filter is read from the list fragment, not from the presenter, so this depends on
        // onCreate having set transferListFragment.
        return transferListFragment.getTimeFilterItem();
    }
    //获取转账辅助对象
    public TransferHelper getTransferPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], TransferHelper.class)) {
            return (TransferHelper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], TransferHelper.class);
        }
        // This returns the presenter's TransferHelper, the same type selectPage uses through its
        // static checks.
        return presenter.getTransferHelper();
    }
    //获取流水列表的控制器
    public MvpPresenter getTransferListController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], MvpPresenter.class)) {
            return (MvpPresenter)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], MvpPresenter.class);
        }
        // This gives the list fragment's own presenter, separate from the activity's
        // TransferController.
        return transferListFragment.getPresenter();
    }
    //初始化标题栏
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 587, new Class[0], Void.TYPE);
            return;
        }
        // The left back image calls exit() when tapped.
        TitleBarTemplateImage titleLeft = new TitleBarTemplateImage(BankSecuritiesTransferActivity.this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        });
        addTitleLeft(titleLeft);
        TitleBarTemplateText titleMiddle = new TitleBarTemplateText(BankSecuritiesTransferActivity.this, getString(AppResources.TradeStrings.bank_securities_transfer), getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size));
        addTitleMiddle(titleMiddle);

        // The right part is inflated without a parent and only the image with id iv gets a click
        // handler before the whole view goes to addTitleRight.
        View rightPart = LayoutInflater.from(BankSecuritiesTransferActivity.this).inflate(AppResources.LayoutRes.titlebar_right_bank_broker_transfer, null);
        rightTitleIcon = (ImageView)rightPart.findViewById(AppResources.IdRes.iv);
        rightTitleIcon.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 573, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 573, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // StockWapActivity.start receives the page title and address in this map.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("wapTitle", "常见问题");
                // The FAQ address comes from ConfigHelper and is opened in the in-app web page under
                // the fixed title.
                params.put("wapUrl", ConfigHelper.getFaqUrl(BankSecuritiesTransferActivity.this));
                StockWapActivity.start(BankSecuritiesTransferActivity.this, 0, params);
                //点击行为统计
                TradeTracker.trackClick(BankSecuritiesTransferActivity.this, 3);
            }
        });
        addTitleRight(rightPart);
    }
    //查找或创建fragment
    private Fragment findOrCreateFragment(String tag, int viewType, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(viewType), args}, this, changeQuickRedirect, false, 588, new Class[]{String.class, Integer.TYPE, Bundle.class}, Fragment.class)) {
            return (Fragment)PatchProxy.accessDispatch(new Object[]{tag, new Integer(viewType), args}, this, changeQuickRedirect, false, 588, new Class[]{String.class, Integer.TYPE, Bundle.class}, Fragment.class);
        }
        // The tag follows the support library's "android:switcher:<pager id>:<index>" form, so a
        // fragment the manager restored under that tag, for example after the activity is
        // recreated, is reused instead of creating a second one.
        Fragment result = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewType);
        if (result == null) {
            // A new fragment is built by class name; every caller here passes null args.
            result = Fragment.instantiate(BankSecuritiesTransferActivity.this, tag, args);
        }
        return result;
    }
    //判断Fragment是否存活
    private boolean isFragmentActive(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 589, new Class[]{Fragment.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 589, new Class[]{Fragment.class}, Boolean.TYPE);
        }
        // The result is false for a null fragment, for a fragment not yet added, and whenever the
        // activity check fails, so callbacks that use it drop their data in any of these cases.
        return ActivityUtils.isActivityAlive(BankSecuritiesTransferActivity.this, true) && fragment != null && fragment.isAdded();
    }
    /** 监听数据变化 */
    TransferController.Listener transferListener = new TransferController.Listener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBankSecuritiesLoaded(BankSecuritiesBean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 565, new Class[]{BankSecuritiesBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 565, new Class[]{BankSecuritiesBean.class}, Void.TYPE);
                return;
            }
            // Both transfer fragments receive the data, added or not yet: the answer can come before
            // the pager adds its pages, and a fragment keeps it until its views are made.
            if (!ActivityUtils.isActivityAlive(BankSecuritiesTransferActivity.this, true)) {
                return;
            }
            // Unlike the other callbacks, only the activity is checked here, not whether the
            // fragments are added; each non-null fragment gets the same result object.
            if (bankToSecuritiesFragment != null) {
                bankToSecuritiesFragment.setBankData(result);
            }
            if (securitiesToBankFragment != null) {
                securitiesToBankFragment.setBankData(result);
            }
        }

        @Override
        public void onMessageLoaded(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 566, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 566, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Both transfer pages must be added; if either is not, neither one is shown the
            // message.
            if (!isFragmentActive(bankToSecuritiesFragment) || !isFragmentActive(securitiesToBankFragment)) {
                return;
            }
            if (bankToSecuritiesFragment != null) {
                bankToSecuritiesFragment.showLoadError(message);
            }
            if (securitiesToBankFragment != null) {
                securitiesToBankFragment.showLoadError(message);
            }
        }

        @Override
        public void onVCardLoaded(TradeVCardBean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 567, new Class[]{TradeVCardBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 567, new Class[]{TradeVCardBean.class}, Void.TYPE);
                return;
            }
            // The same rule as for messages applies: the bank information reaches the two transfer
            // pages together or not at all.
            if (!isFragmentActive(bankToSecuritiesFragment) || !isFragmentActive(securitiesToBankFragment)) {
                return;
            }
            if (bankToSecuritiesFragment != null) {
                bankToSecuritiesFragment.showBankInfo(result);
            }
            if (securitiesToBankFragment != null) {
                securitiesToBankFragment.showBankInfo(result);
            }
        }

        @Override
        public void onTimeFilterLoaded(TradeTimeFilterBean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 568, new Class[]{TradeTimeFilterBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 568, new Class[]{TradeTimeFilterBean.class}, Void.TYPE);
                return;
            }
            // Time filter options go only to the record list page.
            if (!isFragmentActive(transferListFragment)) {
                return;
            }
            if (transferListFragment != null) {
                transferListFragment.updateTimeFilter(result);
            }
        }
        //转账流水回调
        @Override
        public void onTransferListLoaded(TradeTransferListBean result, boolean hasMoreData) {
            if (PatchProxy.isSupport(new Object[]{result, new Byte(hasMoreData ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 569, new Class[]{TradeTransferListBean.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result, new Byte(hasMoreData ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 569, new Class[]{TradeTransferListBean.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The list and its more-data flag go to the record list page together, so the fragment
            // can decide whether to offer further loading.
            if (!isFragmentActive(transferListFragment)) {
                return;
            }
            if (transferListFragment != null) {
                transferListFragment.updateTransferList(result, hasMoreData);
            }
        }
        //账户回调
        @Override
        public void onAccountChanged(boolean hasMuch, TradeMultiAccountListBean.Item selected) {
            if (PatchProxy.isSupport(new Object[]{new Byte(hasMuch ? (byte)1 : (byte)0), selected}, this, changeQuickRedirect, false, 570, new Class[]{Boolean.TYPE, TradeMultiAccountListBean.Item.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(hasMuch ? (byte)1 : (byte)0), selected}, this, changeQuickRedirect, false, 570, new Class[]{Boolean.TYPE, TradeMultiAccountListBean.Item.class}, Void.TYPE);
                return;
            }
            // All three pages must be added; if any one is missing, no page learns whether there
            // is more than one account.
            if (!isFragmentActive(bankToSecuritiesFragment) || !isFragmentActive(securitiesToBankFragment) || !isFragmentActive(transferListFragment)) {
                return;
            }
            if (bankToSecuritiesFragment != null) {
                bankToSecuritiesFragment.setChangeVisible(hasMuch);
            }
            if (securitiesToBankFragment != null) {
                securitiesToBankFragment.setChangeVisible(hasMuch);
            }
            if (transferListFragment != null) {
                transferListFragment.setMultiAccount(hasMuch);
            }

        }

        @Override
        public void onTradeTimeChanged(boolean tradeTime) {
            if (PatchProxy.isSupport(new Object[]{new Byte(tradeTime ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 571, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(tradeTime ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 571, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The trade-time flag goes only to the record list page and is dropped while that
            // fragment is not added.
            if (!isFragmentActive(transferListFragment)) {
                return;
            }
            if (transferListFragment != null) {
                transferListFragment.setTradeTime(tradeTime);
            }

        }
    };
}
