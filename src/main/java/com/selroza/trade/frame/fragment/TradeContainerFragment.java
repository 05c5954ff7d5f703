/*
 * Hosts the trade home screen: a title bar over a three-page pager whose pages are child fragments
 * of this one. Page 0 is the HS account or HS login page, chosen by HS login state. Page 1 is the
 * US account page only when logged in with an opened US account, otherwise US login. Page 2 is the
 * simulated account. Page fragments are created lazily and kept in fields. Building page 1 can
 * also start a US securities load or the US login screen. The AccountInfoManager made in onCreate
 * must exist before the pager asks for pages.
 */
package com.selroza.trade.frame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.trade.AppResources;
import com.selroza.trade.AccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.frame.manager.AccountInfoManager;
import com.selroza.trade.frame.view.TradeTitleBar;
import com.selroza.trade.hs.account.fragment.TradeHSAccountFragment;
import com.selroza.trade.hs.account.fragment.TradeHSLoginFragment;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.us.ui.fragment.TradeUSAccountFragment;
import com.selroza.trade.us.ui.fragment.TradeUSLoginFragment;

/**
 * 交易模块的主页容器
 */

public class TradeContainerFragment extends BaseFragment implements View.OnClickListener {

    //交易Tab
    private TradeTitleBar titleBar;

    //沪深交易
    private TradeHSAccountFragment hsAccountFragment;
    private TradeHSLoginFragment hsLoginFragment;

    //美股交易
    private TradeUSAccountFragment usAccountFragment;
    private TradeUSLoginFragment usLoginFragment;


    //模拟账户
    CustomViewPager viewPager;
    private TradeSimuAccountFragment simuAccountFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private AccountInfoManager accountHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onCreateView, so getFragment can read login
        // state when the pager first builds pages.
        accountHelper = new AccountInfoManager(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_trade_container, null);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /*
     * 初始化布局
     */
    private void initViews(View view) {
        titleBar = (TradeTitleBar) view.findViewById(AppResources.id.title_bar);
        viewPager = (CustomViewPager) view.findViewById(AppResources.id.content_viewpager);
        titleBar.setTitleBarClickListener(new TradeTitleBarListener(this));

        // The child manager ties the page fragments to this fragment's lifecycle rather than the
        // activity's.
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached, so the login-or-account choice is made when a page is first created.
        PagerAdapter tabAdapter = new PagerAdapter(fragmentManager);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Account info is refreshed on every hide and show change, not only when the fragment
        // becomes visible.
        accountHelper.refreshAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is redrawn on each resume.
        titleBar.refresh();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取美股券商信息并处理
     */
    private void ensureUsSecuritiesLoaded() {
        USSecuritiesBean usSecuritiesBean = AccountHelper.getUSSecurities(activity);
        // A null bean, a null list or an empty list all count as not loaded. Only a non-empty list
        // goes straight to the login screen.
        if (usSecuritiesBean == null || usSecuritiesBean.data == null || usSecuritiesBean.data.size() <= 0) {
            UsSecuritiesLoader securitiesLoader = new UsSecuritiesLoader(this, activity, true, true);
            securitiesLoader.exec();
        } else {
            openUsSecuritiesLogin();
        }
    }

    /**
     * Does nothing when there is no default US company info or its id is empty. Otherwise it
     * passes that company id and account to the login activity.
     */
    final void openUsSecuritiesLogin() {
        TradeAccountInfoBean.DefaultCompanyInfo usDefaultAccount = accountHelper.getUsDefaultCompanyInfo();
        if (usDefaultAccount == null || TextUtils.isEmpty(usDefaultAccount.compayId)) {
            return;
        }
        USSecuritiesLoginActivity.start(activity, usDefaultAccount.compayId, usDefaultAccount.account, false, 9010);
    }


    //交易主页的容器
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getFragment; a position outside 0 to 2 would give the pager
            // a null fragment.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return TradeContainerFragment.this.getFragment(position);
        }
    }

    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                //沪深交易
                fragment = accountHelper.isHsLogin() ? getHsAccountFragment() : getHsLoginFragment();
                break;
            case 1:
                // For example, logged in but with the account not opened gives the login page, not
                // the account page.
                fragment = accountHelper.isUsLogin() && !accountHelper.isUsAccountNotOpened() ? getUsAccountFragment() : getUsLoginFragment();
                //美股交易
                if (accountHelper.isUsAccountNotOpened()) {
                    if (AppApplication.getInstance().usTradeEnabled) {
                        ensureUsSecuritiesLoaded();
                    }
                }

                break;
            case 2:
                fragment= getSimuAccountFragment();
                break;
        }


        return fragment;
    }


    /*
     * 沪深-获取我的账户
     */
    private Fragment getHsAccountFragment() {
        // The HS, US and simulated getters reuse the same field-cached instance after the first
        // call.
        if (hsAccountFragment == null) {
            hsAccountFragment = TradeHSAccountFragment.newInstance();
        }
        return hsAccountFragment;
    }

    /*
     * 沪深-获取登录
     */
    private Fragment getHsLoginFragment() {
        if (hsLoginFragment == null) {
            hsLoginFragment = TradeHSLoginFragment.newInstance();
        }
        return hsLoginFragment;
    }


    /*
     * 美股-获取登录
     */
    private Fragment getUsLoginFragment() {
        if (usLoginFragment == null) {
            usLoginFragment = TradeUSLoginFragment.newInstance(0);
        }
        return usLoginFragment;
    }

    /*
     * 美股-获取我的账户
     */
    private Fragment getUsAccountFragment() {
        if (usAccountFragment == null) {
            usAccountFragment = TradeUSAccountFragment.newInstance(0);
        }
        return usAccountFragment;
    }

    private Fragment getSimuAccountFragment() {
        if (simuAccountFragment == null) {
            simuAccountFragment = TradeSimuAccountFragment.newInstance();
        }
        return simuAccountFragment;
    }
}
