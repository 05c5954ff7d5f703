/*
 * Shows another user's watchlist groups, one tab per group, each page built by
 * TaStockOfGroupFragment for the target user. The target id comes from the arguments and is passed
 * to the GroupListPresenter. The presenter answers loadGroups through showGroupList, which filters
 * the groups and rebuilds every tab. A follow change on any single stock triggers the same reload.
 * Groups load only when the viewer is logged in.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.event.SingleStockFollowEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.ui.TaStockOfGroupFragment;
import com.selroza.stock.newselfselect.ui.contract.GroupListView;
import com.selroza.stock.newselfselect.ui.presenter.GroupListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明：查看他人的自选股界面，他的自选组列表
 */
public class StockHisSelectFragment extends BaseMvpFragment implements GroupListView {

    /**
     * Read from the targetUserId argument in onCreate. It decides the title wording, and it is
     * passed to the presenter and to every group page.
     */
    private String targetUserId;//对方user id

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The groups currently shown as tabs. Their index matches the pager position used in
     * onPageSelected.
     */
    private List<GroupBean> groups;
    private TabFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            targetUserId = getArguments().getString("targetUserId");
        }
        groups = new ArrayList<>();
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is being torn down or rebuilt.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 单个自选 点击关注/取消关注 触发事件
     *
     * @param followEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleStockFollowEvent followEvent) {
        //关注成功/取消关注成功，刷新列表
        loadGroups(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initViews(view);
        initListeners();
        loadGroups(false);
    }

    private void initListeners() {

    }

    private void loadGroups(boolean refresh) {
        // The old groups are cleared before the request. A logged-out viewer therefore keeps an
        // empty group list and no reload happens.
        groups.clear();
        if (LoginUtils.hasPin()) {
            //登录状态下才加载分组
            ((GroupListPresenter) getPresenter()).loadGroups(activity, refresh);
        }
    }

    private void initViews(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tl_group);
        viewPager = (ViewPager) v.findViewById(R.id.vp_stock_group);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby groups does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //检测Tab被选中时，调用ga统计
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check covers a page change after groups was cleared by loadGroups but
                // before the tabs were rebuilt.
                if (groups != null && position < groups.size()) {
                    GroupBean item = groups.get(position);
                    StatisticsBuilder.create()
                            .setOrder("", "", String.valueOf(position))
                            .setMaterial("", item.groupName)
                            .reportClick(getActivity(), "jdgp_community_user_usermainpage_selected_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void populateTabs(boolean refresh) {
        // Every tab is rebuilt from scratch. sortIndex is rewritten to the group's position among
        // the groups left after filtering, so a dropped group shifts later indexes down by one.
        pagerAdapter.clear();
        TaStockOfGroupFragment fragment;
        GroupBean groupItem;
        for (int i = 0; i < groups.size(); i++) {
            groupItem = groups.get(i);
            groupItem.sortIndex = i;
            fragment = TaStockOfGroupFragment.newInstance(groupItem, refresh, true, targetUserId);
            pagerAdapter.addFragment(fragment, groupItem.getGroupName());
        }
        // The adapter is notified before the tab layout is bound, so the tabs are made from the
        // new page titles.
        pagerAdapter.notifyDataSetChanged();
        setupTabLayout();
    }

    private void setupTabLayout() {
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void refreshTabs(boolean refresh) {
        // pagerAdapter is null until initViews runs, so results that arrive earlier are kept in
        // groups without building tabs.
        if (groups != null && pagerAdapter != null) {
            populateTabs(refresh);
        }
    }


    @Override
    public MvpPresenter createPresenter() {
        return newGroupListPresenter();
    }

    public GroupListPresenter newGroupListPresenter() {
        // The presenter receives targetUserId when it is created, so it uses whatever value the
        // field holds at that moment.
        return new GroupListPresenter(targetUserId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_his_select;
    }

    @Override
    public void showGroupList(List<GroupBean> groupBeen, boolean refresh) {
        groups.clear();
        GroupBean item;
        for (int index = 0; index < groupBeen.size(); index++) {
            item = groupBeen.get(index);
            // A group is dropped only when it is both virtual and hidden. A visible virtual group
            // stays, and so does a hidden ordinary one.
            if (!item.getIsVirtualGroup() || !item.getIsHide()) {
                //隐藏的虚拟组不加入列表
                groups.add(item);
            }
        }
        refreshTabs(refresh);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    private void initTitleBar() {
        // The title reads "我的自选" when the viewer's id equals the target's, and "TA的自选" otherwise.
        String title = (LoginUtils.getUserId().equals(targetUserId) ? "我" : "TA") + "的自选";
        setTitleMiddleView(new TitleBarTemplateText(activity, title
                , getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleLeftView(new TitleBarTemplateImage(getActivity(), R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        }));
    }

    /**
     * The target id travels in the arguments bundle under targetUserId, which onCreate reads back.
     */
    public static StockHisSelectFragment newInstance(String targetUserId) {
        StockHisSelectFragment fragment = new StockHisSelectFragment();
        Bundle args = new Bundle();
        args.putString("targetUserId", targetUserId);
        fragment.setArguments(args);
        return fragment;
    }
}
