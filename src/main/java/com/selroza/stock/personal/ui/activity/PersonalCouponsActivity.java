/*
 * Shows the user's coupons in three tabs, each a StockCouponsFragment built with index 0, 1 or 2,
 * inside a ViewPager tied to a sliding tab shown in the title bar. The tabs are built only after
 * LoginHelper.login succeeds, or when request 9001 returns RESULT_OK; any other result for 9001
 * exits the page. The starting tab comes from pageParam through parseSkipParam. A static
 * backSource chooses how back leaves the page, and a LogoutEvent received while resumed opens the
 * me tab through Navigator.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.TitledFragmentPagerAdapter;
import com.selroza.stock.personal.ui.fragment.StockCouponsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe： 优惠券界面
 */
@Route(path = "/jdRouterGroupStock/couponcard")
public class PersonalCouponsActivity extends BaseActivity {

    /**
     * Opens the user's coupons. backSource 0 leaves the page back to the caller; any other value
     * finishes it with RESULT_CANCELED (see onBackPressed). requestCode 0 wants no result.
     */
    public static void start(Context context, int requestCode, int backSource) {
        // Set here and again from the intent extra in onCreate.
        PersonalCouponsActivity.backSource = backSource;
        Intent intent = new Intent(context, PersonalCouponsActivity.class);
        intent.putExtra("backSource", backSource);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Static, so the value is shared by every instance and the most recent start or onCreate wins.
     */
    private static int backSource;

    // 我的优惠券入口List
    private List<Fragment> fragments = new ArrayList<>();
    // 显示优惠券视图
    private ViewPager viewPager;
    /**
     * Built in initTabs from the three titles and the shared fragments list.
     */
    private TitledFragmentPagerAdapter pagerAdapter;
    // 类型选择选项卡
    private CustomSlidingTab slidingTab;

    /**
     * Index of the tab shown first; stays 0, the unused tab, when pageParam is empty.
     */
    private int initialTab;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra, default 0, overwrites the static field, so a page opened without start leaves
        // by exitActivity.
        backSource = getIntent().getIntExtra("backSource", 0);
        setContentView(R.layout.activity_personal_coupon);
        skipArgs = "优惠券";
        initViews();
    }

    /**
     * 解析跳入参数
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            // For example, a pageParam of "2" opens the expired tab, because titles and fragments
            // both use order 0 unused, 1 used, 2 expired.
            int index = NumberUtils.parseInt(pageParam);
            initialTab = index;
        }
    }

    @Override
    protected void onResume() {
        // Registration lasts only while resumed; a LogoutEvent posted while paused is not handled
        // here.
        super.onResume();
        // 注册事件总线
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销事件总线
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        Navigator.getInstance().openMeTab(PersonalCouponsActivity.this, 0);
    }

    @Override
    public void onBackPressed() {
        if (backSource == 0) {
            exitActivity();
        } else {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * 适配界面
     */
    private void initViews() {
        //标题栏
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        // The tab strip lives inside this inflated head view, so it must be added to the title bar
        // before the tab is looked up in it.
        headView = getLayoutInflater().inflate(R.layout.person_coupon_head_layout, null);
        addTitleMiddle(headView);

        slidingTab = headView.findViewById(R.id.cst_person_coupon_tap);
        // Full width and the title-bar title height, so the tabs fill the middle slot of the title
        // bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_title_height));
        slidingTab.setLayoutParams(params);

        viewPager = findViewById(R.id.vp_person_coupon);
        // Tabs exist only after login succeeds; a failed login leaves the pager empty.
        LoginHelper.login(PersonalCouponsActivity.this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                initTabs();
            }

            @Override
            public void onLoginFail(String fail) {
            }
        });
    }

    /**
     * 初始化优惠券选项卡
     */
    private void initTabs() {
        final List<String> couponsType = new ArrayList<>();
        couponsType.add("未使用");
        couponsType.add("已使用");
        couponsType.add("已过期");

        // Each call appends to the fields' list, so the fragment order must stay in step with
        // couponsType.
        fragments.add(StockCouponsFragment.newInstance(0));
        fragments.add(StockCouponsFragment.newInstance(1));
        fragments.add(StockCouponsFragment.newInstance(2));
        slidingTab.setTextSize(DensityUtils.sp2px(this, getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), couponsType, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps all three pages alive when switching tabs.
        viewPager.setOffscreenPageLimit(couponsType.size());
        slidingTab.setViewPager(viewPager);
        // Tab strip and pager both move to initialTab so the highlighted title matches the visible
        // page.
        slidingTab.setCurrentTab(initialTab);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * Every callback is empty, so page changes trigger no extra work.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 上一个界面返回值
        switch (requestCode) {
            case 9001:
                // Only RESULT_OK builds the tabs; any other result closes the page.
                if (resultCode == Activity.RESULT_OK) {
                    initTabs();
                } else {
                    // 若登陆失败，退出界面
                    exitActivity();
                }
                break;
        }
    }
}
