/*
 * Hosts a two-tab pager for editing a stock list and a group list, and commits both edits when the
 * title-bar complete text is tapped. onCreate takes the group id and custom-group flag from the
 * inherited page parameters, then builds the title bar, the tab layout and the pager, whose first
 * fragment receives those two values. submitChanges asks each fragment for its changed data and
 * hands any non-empty result to the SortPresenter. The presenter reports back through
 * onRefreshComplete, which broadcasts a GroupFreshEvent and closes the page.
 */
package com.selroza.stock.newselfselect.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpActivity;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.GroupFreshEvent;
import com.selroza.stock.newselfselect.ui.contract.RefreshView;
import com.selroza.stock.newselfselect.ui.presenter.SortPresenter;

/**
 * 管理自选股页
 */
@Route(path = "/jdRouterGroupStock/self_stock_manage")
public class ManageSelfStockActivity extends BaseMvpActivity implements RefreshView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private ManageStockFragment stockFragment;
    private ManageGroupFragment groupFragment;
    /**
     * Default used when no page parameter arrives; it is passed unchanged to the stock fragment
     * and to sortStocks2.
     */
    private String groupId = "-1";
    // 是否是自定义分组
    private String isCustomGroup = "0";

    @Override
    public MvpPresenter createPresenter() {
        // The base class keeps this presenter, and submitChanges casts getPresenter() back to
        // SortPresenter, so both must stay in step.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_stock_manage;
    }

    public SortPresenter newPresenter() {
        return new SortPresenter();
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {

    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty page parameters keep the defaults "-1" and "0"; these values must be set before
        // initViews because setupFragments reads them.
        if (!StringUtils.isEmpty(pageParam)) {
            groupId = pageParam;
        }
        if (!StringUtils.isEmpty(pageChannel)) {
            isCustomGroup = pageChannel;
        }

        initViews();
    }

    private void initViews() {

        initTitleBar();

        tabLayout = (TabLayout) findViewById(R.id.tl_manage);
        viewPager = (ViewPager) findViewById(R.id.vp_manage);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                StatisticsBuilder.create().reportClick(ManageSelfStockActivity.this, "jdgp_selected_group_tab");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupFragments();
    }

    //绑定数据
    private void setupFragments() {
        // Clearing first keeps the adapter at exactly two pages if setupFragments runs again.
        pagerAdapter.clear();

        stockFragment = ManageStockFragment.newInstance(groupId, isCustomGroup);
        groupFragment = ManageGroupFragment.newInstance();

        pagerAdapter.addFragment(stockFragment, "编辑股票");
        pagerAdapter.addFragment(groupFragment, "编辑分组");

        pagerAdapter.notifyDataSetChanged();

        // Tabs are bound after the fragments are added so the tab titles come from the adapter's
        // two page titles.
        bindTabLayout();
    }

    public void submitChanges() {
        String changedCodes = stockFragment.getChangedCodes();
        String changedGroupIds = groupFragment.getChangedGroupIds();

        // With nothing changed the page closes at once; neither check below matches in that case,
        // so no request is sent.
        if (StringUtils.isEmpty(changedCodes) && StringUtils.isEmpty(changedGroupIds)) {
            finish();
        }

        // Stock order and group order are sent as separate requests, and each runs only when its
        // fragment reports a change.
        if (!StringUtils.isEmpty(changedCodes)) {
            ((SortPresenter) getPresenter()).sortStocks2(this, changedCodes, groupId);
        }

        if (!StringUtils.isEmpty(changedGroupIds)) {
            ((SortPresenter) getPresenter()).sortGroups2(this, changedGroupIds);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Listeners on the event bus are told to reload groups before this page closes.
        EventBusUtils.post(new GroupFreshEvent());
        finish();
    }

    private void bindTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitleBar() {
        setTitleBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
        setTitleHideLine(false);
        addTitleRight(new TitleBarTemplateText(this, getResources()
                .getString(R.string.complete), getResources().getDimension(R.dimen.font_size_level_14),
                ContextCompat.getColor(this, R.color.stock_text_black),
                new TitleBarTemplateText.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitChanges();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, "管理", getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
    }

    @Override
    public void onBackPressed() {
        // Back skips submitChanges, so edits not confirmed with the complete text are not sent.
        finishWithResult(RESULT_OK);
    }
}
