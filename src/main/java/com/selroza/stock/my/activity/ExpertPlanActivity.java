/*
 * Shows expert plan lists in one of two modes read from the skip parameters: pageParam gives the
 * tab to open first, and pageName gives finishedOnly. The normal mode has three tabs (unpaid,
 * ongoing, finished). The finishedOnly mode has a single finished list with no tab titles and a
 * title-bar button that routes to "my_income". While resumed, the activity is registered on
 * EventBus and the RefreshManager timer runs. Each OneSecondRefreshEvent on the main thread makes
 * the unpaid fragment tick its remaining times.
 */
package com.selroza.stock.my.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.jd.jr.stock.frame.event.OneSecondRefreshEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.FinishedExpertPlanListFragment;
import com.selroza.stock.my.fragment.OnGoingExpertPlanListFragment;
import com.selroza.stock.my.fragment.UnPaidExpertPlanListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/jdRouterGroupStock/my_nrjh")
public class ExpertPlanActivity extends AbstractMultiPageActivity {

    // 0 待付款 1 进行中 2 已完成
    private int initialTab;
    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; any other text leaves it
     * false.
     */
    private boolean finishedOnly;
    private UnPaidExpertPlanListFragment unPaidFragment;//待付款fragment

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            initialTab = NumberUtils.parseInt(pageParam);
        }
        if (!StringUtils.isEmpty(pageName)) {
            finishedOnly = Boolean.parseBoolean(pageName);
        }
    }

    @Override
    protected void initData() {
        // Opens the tab from pageParam. For example, "1" selects the ongoing tab in normal mode,
        // while finishedOnly mode has only index 0.
        selectPage(initialTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the event subscription and the timer
        // active only while the page is in the foreground.
        EventBusUtils.register(this);//注册EventBus
        RefreshManager.getInstance().startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);//取消注册EventBus
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * EventBus对应的订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneSecondRefreshEvent event) {
        // Runs on the main thread for each event, so the countdown updates the fragment's views
        // directly.
        initViews();
    }

    @Override
    protected String getTitleText() {
        return finishedOnly ? getString(R.string.my_expert_plan2) : getString(R.string.my_expert_plan);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (finishedOnly) {
            // The income-detail button appears only in finishedOnly mode. It builds a "my_income"
            // request with the parameter "GJH" and passes it under key_skip_param.
            addTitleRight(new TitleBarTemplateText(this, getString(R.string.expert_income_detail),
                    getResources().getDimension(R.dimen.stock_title_bar_right_font_size),
                    new TitleBarTemplateText.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            String param = RouterBuilder.getInstance().newRequest()
                                    .setType("my_income")
                                    .setParam("GJH")
                                    .build();

                    Router.getInstance()
                            .build(RouterPaths.getPath("my_income"))
                            .withParam("key_skip_param", param)
                            .navigate();
                        }
                    }));
        }
    }

    @Override
    protected List<String> getTabTitles() {
        List<String> titles = new ArrayList<String>();
        if (!finishedOnly) {
            titles.add("待付款");
            titles.add("进行中");
            titles.add("已完成");
        }
        // In finishedOnly mode the list stays empty and is paired with a single fragment.
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        if (!finishedOnly) {
            // The unpaid fragment is kept in a field so that initViews can tick it. Here
            // finishedOnly is false, so all three fragments are given false.
            unPaidFragment = UnPaidExpertPlanListFragment.newInstance(false, "0");
            fragments.add(unPaidFragment);
            fragments.add(OnGoingExpertPlanListFragment.newInstance(finishedOnly, "1"));
            fragments.add(FinishedExpertPlanListFragment.newInstance(finishedOnly, "2"));
        } else {
            fragments.add(FinishedExpertPlanListFragment.newInstance(true, ""));
        }
        return fragments;
    }

    private void initViews() {
        // In finishedOnly mode there is no unpaid fragment, and the field stays null until
        // getFragments has run.
        if (!finishedOnly && unPaidFragment != null) {
            unPaidFragment.tickRemainingTimes();
        }
    }

}
