/*
 * Shows recommended schemes as a swipeable card pager. One hot request supplies a slogan and a
 * list of schemes, and each scheme becomes a child item fragment. The pager starts without a
 * usable adapter; each successful load builds a fresh PageAdapter over the shared pages list and
 * links the point indicator to it. The hot request is sent once the host activity is created and
 * again from the placeholder's reload action, each time cancelling an unfinished one. The
 * placeholder is handed to the request, and a reply without schemes calls the request's emptyView.
 */
package com.selroza.stock.smartselect.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartHotBean;
import com.selroza.stock.smartselect.bean.SmartHotItemBean;
import com.selroza.stock.smartselect.request.SchemaHotRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 智能选股-推荐选股
 */
public class SmartSelectRecommendFragment extends BaseFragment {
    private ViewPager viewPager;
    private PageAdapter pagerAdapter;
    private CustomPointIndicator pointIndicator;
    private TextView labelText;
    private EmptyView2 placeholderView;
    private SchemaHotRequest hotTask;
    /**
     * Child pages, reused across loads; the list is cleared and refilled on each successful reply.
     */
    private List<Fragment> pages = new ArrayList<Fragment>();

    public static SmartSelectRecommendFragment newInstance() {
        SmartSelectRecommendFragment fragment = new SmartSelectRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_smart_select_stock_recommend, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request starts once the activity is created, after initViews has built the
        // views.
        loadData();
    }

    private void initViews(View view) {
        labelText = (TextView) view.findViewById(R.id.tv_smart_select_stock_label);
        viewPager = (ViewPager) view.findViewById(R.id.vp_smart_select_stock);
        pointIndicator = (CustomPointIndicator) view.findViewById(R.id.cpiVi_smart_select_stock);

        viewPager.setPageTransformer(true, new ScalePageTransformer(0.80f));
        // pagerAdapter is still null at this point; the adapter that holds pages is set in
        // showHotData.
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        placeholderView = new EmptyView2(activity, view.findViewById(R.id.rv_smart_select_stock_layout));
        placeholderView.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View view) {
                requestHotData();
            }
        });
    }

    public void loadData() {
        requestHotData();
    }

    private void showHotData(SmartHotItemBean hotItemBean) {
        // Replies that arrive after the fragment is detached are dropped.
        if (null != activity && isAdded()) {
            labelText.setText(hotItemBean.slogan);
            pages.clear();
            if (hotItemBean.schemas != null) {
                for (int i = 0; i < hotItemBean.schemas.size(); i++) {
                    pages.add(SmartSelectRecommendItemFragment.newInstance(hotItemBean.schemas.get(i)));
                }

                pagerAdapter = new PageAdapter(getChildFragmentManager(), pages);
                // The offscreen limit equals the page count, so every child page stays created;
                // for example, 4 schemes give a limit of 4.
                viewPager.setOffscreenPageLimit(pages.size());
                viewPager.setAdapter(pagerAdapter);
                pointIndicator.setViewPager(viewPager);
            }
        }
    }

    private void requestHotData() {
        // Only one hot request runs at a time; an unfinished one is cancelled first.
        if (null != hotTask && hotTask.getStatus() != AsyncTask.Status.FINISHED) {
            hotTask.execCancel(true);
        }

        hotTask = new SchemaHotRequest(activity) {
            @Override
            protected void onExecSuccess(SmartHotBean responseObject) {
                handleHotData(responseObject);
            }

            protected void handleHotData(SmartHotBean bean) {
                // A reply with data but no schemes is treated as empty.
                if (bean.data != null && bean.data.schemas != null) {
                    showHotData(bean.data);
                } else {
                    if (null != emptyView) {
                        emptyView.showEmpty();
                    }
                }
            }
        };

        // The placeholder is given to the request before exec, along with the reload action set in
        // initViews.
        hotTask.setEmptyView(placeholderView);
        hotTask.exec();
    }
}
