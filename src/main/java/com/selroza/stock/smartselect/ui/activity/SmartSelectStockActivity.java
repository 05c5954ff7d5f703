/*
 * Hosts two fragment pages in a pager, a recommended page at index 0 and the signed-in user's own
 * page at index 1, switched by a two-item tab in the title bar. onCreate builds the tab, wires its
 * clicks and then creates the pager. Pager swipes and tab clicks keep the tab and the page in step
 * through selectTab. The start page is held in pendingPageIndex, which is set from the skip
 * parameter and applied only after LoginHelper reports success. Returned activity results and
 * MyStockPageRefreshEvent posts from the event bus move the pager and make the owner fragment load
 * or reload its data.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.event.MyStockPageRefreshEvent;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.selroza.frame.widget.titleBar.tab.TitleBarTab;
import com.selroza.frame.widget.titleBar.tab.TitleBarTabItem;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.ui.fragment.SmartSelectOwnerStockFragment;
import com.selroza.stock.smartselect.ui.fragment.SmartSelectRecommendFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so router navigation can open the screen as well as
 * launch.
 */
@Route(path = "/jdRouterGroupStock/znxg")
public class SmartSelectStockActivity extends BaseActivity {

    /** Opens the screen on the page pageIndex (the skip param "p"); a requestCode of 0 waits for no result. */
    public static void launch(Context context, int requestCode, int pageIndex) {
        Intent intent = new Intent(context, SmartSelectStockActivity.class);
        // The page index is passed as the router skip parameter, and parseSkipParam turns
        // pageParam back into a number.
        intent.putExtra("key_skip_param", RouterBuilder.create().setParam(String.valueOf(pageIndex)).build());
        // A result can only be awaited from an Activity context; with a plain Context the screen
        // is started normally and no result comes back, even when requestCode is non-zero.
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_select);
        skipArgs = "智能选股首页";
        // Registration lets onEventMainThread receive MyStockPageRefreshEvent; onDestroy
        // unregisters to match.
        EventBusUtils.register(this);
        //----view----
        initViews();
        //----click----
        setupTabClick();
        //----open----
        initViewPager();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // An empty pageParam keeps pendingPageIndex at 0, the recommended page; a value such as
        // "1" selects the owner page once login succeeds.
        if (!StringUtils.isEmpty(pageParam)) {
            pendingPageIndex = NumberUtils.toInt(pageParam);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9001 with RESULT_OK switches to the owner page and loads it if needed. Any other
        // result, including a cancel or a different request code, returns to page 0 and marks tab
        // 0.
        if (resultCode == RESULT_OK && requestCode == 9001) {
            if (viewPager != null && viewPager.getChildCount() > 1) {
                viewPager.setCurrentItem(1);
                if (ownerFragment != null)
                    ownerFragment.loadIfNotLoaded();
            }
        } else {
            if (viewPager != null && viewPager.getChildCount() > 0) {
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
        }
    }

    private void initViews() {
        titleBarTab = new TitleBarTab(this);
        titleBarTab.setItemBgLeft(R.drawable.self_select_tab_left_selector);
        titleBarTab.setItemBgRight(R.drawable.self_select_tab_right_selector);
        titleBarTab.setItemTextColor(ContextCompat.getColorStateList(this, R.color
                .self_select_tab_title_color_selector));
        // When the tab has no layout params yet, a WRAP_CONTENT pair is created so that the fixed
        // height and width from resources can be set.
        ViewGroup.LayoutParams params = titleBarTab.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = getResources().getDimensionPixelSize(R.dimen.title_bar_tab_height);
        params.width = getResources().getDimensionPixelSize(R.dimen.title_bar_tab_width_longer);
        titleBarTab.setLayoutParams(params);

        addTitleMiddle(titleBarTab);
        // Must be found here, because initViewPager uses viewPager right after.
        viewPager = (CustomViewPager) findViewById(R.id.vp_smart_select_pager);
        // Tab order matches fragment order in initViewPager: index 0 is recommended, index 1 is
        // the owner page.
        titleBarTab.setList(Arrays.asList(getString(R.string.smart_select_title_recommend), getString(R.string
                .smart_select_title_owner)));
    }

    private CustomViewPager viewPager;
    private TitleBarTab titleBarTab;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept apart from the fragment list so that result, tab-click and event handlers can ask it to
     * load or reload.
     */
    private SmartSelectOwnerStockFragment ownerFragment;
    /**
     * Page to show once login succeeds; it stays 0 unless parseSkipParam read a value.
     */
    private int pendingPageIndex = 0;//待选择的分页

    private void initViewPager() {
        fragments.add(SmartSelectRecommendFragment.newInstance());
        ownerFragment = SmartSelectOwnerStockFragment.newInstance();
        fragments.add(ownerFragment);
        // With only two pages, this limit keeps both fragments alive while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 选中的实现逻辑
                selectTab(position);
                // After the tab is synced, the onPageChosen hook runs; it does nothing here.
                onPageChosen(position);
            }
        });

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));

        // 检测登录
        LoginHelper.login(this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // The start page is applied only on login success. On failure the pager stays on
                // its default first page.
                viewPager.setCurrentItem(pendingPageIndex);
                selectTab(pendingPageIndex);
            }

            @Override
            public void onLoginFail(String errorMessage) {

            }
        });
    }

    private void setupTabClick() {
        titleBarTab.setOnItemClickListener(new TitleBarTabItem.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Page 0 opens without a login check. Any other position asks for login first,
                // then opens the owner page and loads it.
                if (position == 0) {// 推荐
                    if (viewPager != null && viewPager.getChildCount() > 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else {// 我的
                    // 检测登录
                    LoginHelper.login(SmartSelectStockActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (viewPager != null && viewPager.getChildCount() > 1) {
                                viewPager.setCurrentItem(1);
                                if (ownerFragment != null)
                                    ownerFragment.loadIfNotLoaded();
                            }
                        }

                        @Override
                        public void onLoginFail(String errorMessage) {

                        }
                    });
                }

            }
        });
    }

    // onPageChosen页面的选择事件
    public void onPageChosen(int position) {
        // 默认不做处理
    }

    // 标签的选中状态
    private void selectTab(final int position) {
        titleBarTab.setItemSelected(position);
    }

    /**
     * Delivered on the main thread, so the pager can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyStockPageRefreshEvent event) {
        // 选股删除或修改标识 需要重新刷新
        if (LoginUtils.hasPin() && viewPager != null && viewPager.getChildCount() > 1) {
            // The switch to the owner page happens only when LoginUtils.hasPin() is true.
            viewPager.setCurrentItem(1);
        }
        // Runs whether or not the page switched, so the owner fragment reloads through
        // onFirstVisible on every event.
        if (ownerFragment != null) {
            ownerFragment.onFirstVisible();
        }
    }
}
