/*
 * Shows a stock's news, research or announcement list as one pager page, with a footer row that
 * asks for more items. onCreate reads the arguments, createContentView builds the list, footer and
 * adapter, and onViewCreated wires the row and footer click listeners. Selecting the page runs
 * loadData, which replaces any running task. setNewsData, the public entry for a loaded result,
 * stores the bean, caps the row count by market type and refreshes the adapter.
 */
package com.selroza.stock.detail.fragment.impl.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.detail.adapter.StockNewsAdapter;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.stock.selfselect.task.BaseDetailTask;
import com.selroza.stock.selfselect.bean.StockDetailFirstNewsBean;

import java.util.List;

/**
 * 资讯fragment、公告fragment
 */
public class NewsFragment extends BasePagerFragment {

    //整个新闻列表的布局
    private LinearLayout newsLayout;
    //新闻列表
    private SimpleListView newsListView;
    //列表填充器
    StockNewsAdapter newsAdapter;
    //加载数据的异步任务
    private BaseDetailTask loadTask;
    /**
     * Text of the footer row, set from titleName by updateFooter.
     */
    TextView footerText;
    //是否是公告页面
    boolean isNotice;
    //标题，如资讯、公告
    String titleName;
    //股票代码,用于加载数据
    String stockCode;
    //详情资讯的类型
    int detailNewsType;
    //市场类型，为0时最多显示5条，否则最多10条
    int marketType;
    //辅助加载、重试操作
    private LoadingHelper listHelper;
    //底部点击加载更多的布局
    private LinearLayout footerLayout;
    //底部点击加载更多的布局
    private View footerView;
    //资讯公告的详细数据bean，对外提供
    public StockDetailFirstNewsBean newsBean;

    public NewsFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化view
     */
    private void initView(View rootView) {
        newsLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_detail_news);
        newsListView = (SimpleListView) rootView.findViewById(R.id.rv_stock_detail_news_list);
        // Inflated with a null parent because it is attached as the list footer below, not to a
        // layout container.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_no_more, null);
        footerText = (TextView) footerView.findViewById(R.id.stock);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_view_no_more_ll);
        //底部布局
        updateFooter();
        newsListView.setFooterView(footerView);
        //填充器
        newsAdapter = new StockNewsAdapter(context, isNotice);
        newsListView.setAdapter(newsAdapter);
        listHelper = new LoadingHelper(context, newsListView);
    }

    //加载数据
    private void loadData() {
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The task gets the activity rather than the fragment context, and the retry helper is
        // attached only after exec.
        loadTask = new NewsLoadTask(this, getActivity(), false, stockCode, detailNewsType, 1, 10);
        loadTask.exec();
        loadTask.setLoadingHelper(getListHelper());
    }

    /**
     * 底部布局的UI
     */
    private void updateFooter() {
        footerLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        footerText.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
        // setTextSize(float) takes scaled pixels, so this is 15sp.
        footerText.setTextSize(Float.valueOf("15").floatValue());
        if (titleName != null) {
            // Checked in the order news, research, notice, so a title containing both 新闻 and 公告
            // shows 更多新闻; a title matching none keeps the footer's layout text.
            if (titleName.contains("新闻")) {
                footerText.setText("更多新闻");
            } else if (titleName.contains("研报")) {
                footerText.setText("更多研报");
            } else if (titleName.contains("公告")) {
                footerText.setText("更多公告");
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        //列表点击监听
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));
        //加载更多监听事件
        footerLayout.setOnClickListener(new MoreNewsClickListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_detail_news, container, false);
        initView(rootView);
        return rootView;
    }


    /**
     * 更新新闻数据
     */
    public void setNewsData(StockDetailFirstNewsBean bean) {
        // 隐藏重试操作
        if (null != listHelper) {
            // Hidden before the null checks, so the retry view goes away even when the bean is
            // empty.
            listHelper.hide();
        }
        // Stored even when null, so newsBean always holds the argument of the last call.
        newsBean = bean;
        if (newsAdapter != null && bean != null && bean.data != null) {
            newsAdapter.setSystemTime(bean.systime);
            List data = bean.data;
            // marketType 0 keeps at most 5 rows and any other value at most 10. With 7 items and
            // type 0, 7 > 4, so subList(0, 5) keeps the first five; with exactly 5 the cut still
            // runs and keeps all five.
            if (marketType == 0) {//最多5条
                if (data.size() > 4) {
                    // subList returns a view backed by bean.data, so the adapter and newsBean
                    // share the same underlying list.
                    data = data.subList(0, 5);
                }
            } else {//最多10条
                if (data.size() > 9) {
                    data = data.subList(0, 10);
                }
            }
            newsAdapter.refreshData(data);
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Only a parent of that type is asked to relayout, and only while the base class marks the
        // page visible, so the pager can fit this page's height.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (isPageVisible) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
            }
        }
    }

    @Override
    public void onPageSelected() {
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    /**
     * 资讯下方更多新闻列表
     */
    public SimpleListView getListView() {
        return newsListView;
    }

    public LoadingHelper getListHelper() {
        return listHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //资讯、公告tab名字
            titleName = getArguments().getString("title_name");
            // 是否是公告
            isNotice = getArguments().getBoolean("is_notice", false);
            //股票code,用于加载数据
            stockCode = getArguments().getString("stockCode");
            //新闻研报类型
            detailNewsType = getArguments().getInt("detail_news_type", 0);
            //市场类型
            marketType = getArguments().getInt("market_type", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here because initView has already created the list and footer row these
        // listeners bind to.
        setListeners();
    }

    /**
     * 根据文件名称后缀判断，是否是文档文件
     */
    private boolean isDocumentFile(String urlFilePath) {
        return urlFilePath.toUpperCase().lastIndexOf(".PDF") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".TXT") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".CHM") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".DOC") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".DOCX") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".XLS") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".XLSX") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".PPT") > 0
                || urlFilePath.toUpperCase().lastIndexOf(".PPTX") > 0;
    }
}
