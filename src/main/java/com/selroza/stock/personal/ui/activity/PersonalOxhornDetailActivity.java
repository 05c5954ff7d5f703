/*
 * Hosts two tabs of gift-flow details whose contents follow the "activityType" extra: "SEND" shows
 * sent-gift and cash-detail fragments, and any other value, including none, shows received-gift
 * and horn-detail fragments. parseSkipParam has to run before initViews, because it fills topBean
 * with the title and tab labels that the title bar and pager adapter read, and it sets
 * selectedItem, the tab to start on. The screen listens for LogoutEvent only while resumed and
 * then opens the Me tab.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.HttpTask2.ExecStateListener;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.TabbedFragmentPagerAdapter;
import com.selroza.stock.personal.bean.OxhornDetailTopBean;
import com.selroza.stock.personal.ui.fragment.RewardGiftFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物流水详情
 */
public class PersonalOxhornDetailActivity extends BaseActivity implements ExecStateListener {

    private String activityType;
    /**
     * Starting tab index from the "currentItem" extra; stays 0 when the extra is absent.
     */
    private int selectedItem;
    /**
     * Built in parseSkipParam: title holds the title-bar text and data holds the two tab labels,
     * in the same order as fragments.
     */
    private OxhornDetailTopBean topBean;
    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private RewardGiftFragment firstFragment, secondFragment;
    private List<Fragment> fragments;

    /**
     * With requestCode 0 any Context works; any other value casts context to Activity to get a
     * result back.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params){
        Intent intent = new Intent(context, PersonalOxhornDetailActivity.class);
        IntentUtils2.putExtras(intent, params);
        if(requestCode == 0){
            context.startActivity(intent);
        } else {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_oxhorn_detail);

        parseSkipParam();
        initViews();
        setupListeners();
        initData();
        // Only an exact "RECEIVE" selects the first statistics label; any other value, null
        // included, selects the second.
        if("RECEIVE".equals(activityType)){
            skipArgs = "牛人收到礼物流水详情页";
        }else{
            skipArgs = "我送出的礼物流水详情页";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so logout events reach this screen only
        // while it is in the foreground.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event){
        Navigator.getInstance().openMeTab(PersonalOxhornDetailActivity.this, 0);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        topBean = new OxhornDetailTopBean();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            activityType = extras.getString("activityType");

            // The containsKey check leaves selectedItem at 0 when no start tab was passed.
            if (extras.containsKey("currentItem")) {
                selectedItem = extras.getInt("currentItem");
            }
        }

        List<String> subTitles = new ArrayList<>();
        // The label list must keep the same length and order as the two fragments added in
        // initViews, since both lists go to TabbedFragmentPagerAdapter together.
        if ("SEND".equals(activityType)) {
            topBean.title = "我送出的";
            subTitles.add("礼物");
            subTitles.add("现金");
        } else {
            topBean.title = "牛气";
            subTitles.add("牛气");
            subTitles.add("现金");
        }
        topBean.data =  subTitles;
    }

    private void initViews() {
        // title
        TitleBarTemplateText tbt = new TitleBarTemplateText(this, topBean.title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(tbt);

        // tabs
        slidingTab = (CustomSlidingTab) findViewById(R.id.sliding_tab_oxhorn_detail);
        viewPager = (ViewPager) findViewById(R.id.view_pager_oxhorn_detail);

        if ("SEND".equals(activityType)){
            firstFragment = RewardGiftFragment.newInstance(RewardGiftFragment.TYPE_GIFT_SENT);
            secondFragment = RewardGiftFragment.newInstance(RewardGiftFragment.TYPE_CASH_DETAIL);
        } else {
            firstFragment = RewardGiftFragment.newInstance(RewardGiftFragment.TYPE_GIFT_RECEIVED);
            secondFragment = RewardGiftFragment.newInstance(RewardGiftFragment.TYPE_HORN_DETAIL);
        }

        // Created only when null; each call appends one fragment per tab to the list.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        fragments.add(firstFragment);
        fragments.add(secondFragment);

        fragmentManager = getSupportFragmentManager();
        TabbedFragmentPagerAdapter adapter = new TabbedFragmentPagerAdapter(
                fragmentManager, topBean.data, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 with only two pages keeps both fragments alive, so switching tabs does not
        // rebuild either.
        viewPager.setOffscreenPageLimit(2);
        slidingTab.setUnderlineHeight(3);
        slidingTab.setUnderlineColorResource(R.color.holo_gray_light);
        slidingTab.setViewPager(viewPager);

        // selectedItem is expected to be 0 or 1; ViewPager clamps setCurrentItem to the pages that
        // exist.
        slidingTab.selectTab(selectedItem);
        viewPager.setCurrentItem(selectedItem);
        // 初始化第一页 （可能不会触发内部的 setOnPageChangeListener）
        onPageChanged(selectedItem);
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same hook the first page gets directly from initViews.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int position) {

    }

    private void initData() {
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {

    }
}
