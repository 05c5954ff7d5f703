/*
 * A fragment that shows a channel's child pages as tabs over a ViewPager. newInstance packs a
 * ChannelNavBean and an optional cached PageBean into the arguments, and onCreate reads them back.
 * onViewCreated first builds the pager around an adapter that shares the fragments list, then
 * setupTabs fills that list with one TemplatePageFragment per child. When there are no children,
 * the tab strip is hidden and the pager stays empty. Tab clicks go through selectTab, which moves
 * the pager and reports a click statistic.
 */
package com.jd.jr.stock.core.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.bean.ChannelNavBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 模板容器 tabLayout
 */

public class TemplateContainerFragment extends BaseFragment{

    protected CustomViewPager viewPager;
    protected CustomSlidingTab tabLayout;

    private List<ChannelNavBean> channelNavBeans;
    private ChannelNavBean channelNavBean;
    private PageBean pageBean;
    private List<Fragment> fragments;
    private PageAdapter pageAdapter;
    private List<String> titles;

    protected int currentPosition = 0;

    public static TemplateContainerFragment newInstance(ChannelNavBean channelNavBean, PageBean bean) {
        TemplateContainerFragment fragment = new TemplateContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelNavBean", channelNavBean);
        // When the bean is null the key is omitted, so the containsKey check in onCreate leaves
        // pageBean null.
        if (bean != null) {
            bundle.putSerializable("channelPageBean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            this.channelNavBean = (ChannelNavBean) getArguments().getSerializable("channelNavBean");
            if (getArguments().containsKey("channelPageBean")) {
                this.pageBean = (PageBean) getArguments().getSerializable("channelPageBean");
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_vessel_v2, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupTabs();
    }


    private void initViews(View view) {
        tabLayout = (CustomSlidingTab) view.findViewById(R.id.st_template_vessel);
        tabLayout.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View v) {
                selectTab(position);
            }
        });
        viewPager = (CustomViewPager) view.findViewById(R.id.cp_template_vessel);
        if (channelNavBean != null && channelNavBean.getChildrens()!=null && channelNavBean.getChildrens().size() > 0) {
            // Setting the limit to the child count keeps every child page alive instead of
            // destroying pages as the user swipes away.
            viewPager.setOffscreenPageLimit(channelNavBean.getChildrens().size());
        }
        viewPager.setCanScroll(true);
        fragments = new ArrayList<Fragment>();
        // Pages are nested in this fragment, so they use the child fragment manager. The adapter
        // holds this same list instance, and setupTabs fills it in place.
        pageAdapter = new PageAdapter(TemplateContainerFragment.this.getChildFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setViewPager(viewPager);
    }


    private void setupTabs() {
        if (channelNavBean == null || channelNavBean.getChildrens() == null || channelNavBean.getChildrens().size()==0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        titles = new ArrayList<>();
        // The list is cleared rather than replaced so that the adapter keeps seeing the instance
        // it was built with.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        channelNavBeans = channelNavBean.getChildrens();
        if (channelNavBeans.size() > 1) {
            viewPager.setOffscreenPageLimit(channelNavBeans.size());
        }
        // With a single child there is nothing to switch between, so the tab strip is hidden.
        tabLayout.setVisibility(channelNavBeans.size()==1 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < channelNavBeans.size(); i++) {
            ChannelNavBean bean = channelNavBeans.get(i);
            titles.add(bean.getChannelName());
            // Only the first child receives the cached PageBean, and only when
            // AppConfig.ignorePageCache is off. E.g. for children [A, B, C], A gets pageBean while
            // B and C get null and load their own pages.
            TemplatePageFragment templatePageFragment = TemplatePageFragment.newInstance(bean.getPageId(), (i == 0 && !AppConfig.ignorePageCache) ? pageBean : null);
            templatePageFragment.setPageId(bean.getPageId());
            fragments.add(templatePageFragment);
        }
        if (titles.size() > 0){
            pageAdapter.setTitles(titles);
            tabLayout.notifyDataSetChanged();
            // currentPosition starts at 0 and keeps the last tab chosen through selectTab when the
            // tabs are rebuilt on the same instance.
            tabLayout.setCurrentTab(currentPosition);
            tabLayout.setVisibility(titles.size() == 1 ? View.GONE : View.VISIBLE);
        }else {
            tabLayout.setVisibility(View.GONE);
        }
        pageAdapter.notifyDataSetChanged();
    }



    public void selectTab(int position) {
        currentPosition = position;
        viewPager.setCurrentItem(position);
        // The statistic is reported only for a position inside the children list. The position is
        // sent as a string, e.g. 2 becomes "2", with that tab's title.
        if (channelNavBeans != null && titles != null && position < channelNavBeans.size()) {
            new StatisticsBuilder()
                    .setOrder("", "", "" + position)
                    .setMaterial("", titles.get(position))
                    .reportClick(activity, "jdgp_market_tabclick");

        }
    }

}
