/*
 * Shows a short list of news, research reports or announcements for one stock, with a footer that
 * links to more. newInstance packs the title, notice flag, code, news type and market type into
 * arguments, and onCreate reads them back. onViewCreated then builds the list, footer, adapter and
 * loading helper and binds the click handlers. Data arrives later through setData, which trims the
 * list by market type and hands it to the adapter. getLayoutHeight caches a measured height until
 * reset clears it along with the cached data.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.stock.detail.adapter.StockNewsAdapter;
import com.selroza.stock.selfselect.bean.StockDetailFirstNewsBean;

import java.util.List;

public class StockDetailNewsFragment extends BaseFragment
{
    private LinearLayout newsLayout;
    StockNewsAdapter newsAdapter;
    private SimpleListView newsList;
    String titleName;
    /**
     * Passed to the adapter only when initViews builds it, so changing it afterwards does not
     * affect an existing adapter.
     */
    boolean isNotice;
    String stockCode;
    TextView moreText;
    // 表格加载帮助类
    private LoadingHelper listHelper;
    // 数据缓存类
    public StockDetailFirstNewsBean firstNews;
    int newsType;
    int marketType;

    private View footerView;
    private LinearLayout footerLayout;
    // 缓存的布局高度
    private int cachedHeight;

    public StockDetailNewsFragment()
    {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only keeps a
        // reference to Hack.class.
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建Fragment实例
     */
    public static StockDetailNewsFragment newInstance(String titleName, String stockCode, int newsType, boolean isNotice, int marketType)
    {
        StockDetailNewsFragment f = new StockDetailNewsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads, or those fields fall back to null or the
        // defaults given there.
        args.putString("title_name", titleName);
        args.putBoolean("is_notice", isNotice);
        args.putString("stockCode", stockCode);
        args.putInt("detail_news_type", newsType);
        args.putInt("market_type", marketType);
        f.setArguments(args);
        return f;
    }

    /**
     * 判断文件
     * 
     * @return true:为文档 false:为普通待跳转url
     */
    private boolean isDocumentFile(String fileName)
    {
        // Matches when one of the extensions occurs anywhere after the first character of the
        // upper-cased name: "Report.pdf" gives index 6 and true, while ".pdf" alone gives 0 and
        // false. The .DOC test also matches .docx names, and "a.pdf.html" still counts.
        return fileName.toUpperCase().lastIndexOf(".PDF") > 0 || fileName.toUpperCase().lastIndexOf(".TXT") > 0 || fileName.toUpperCase().lastIndexOf(".CHM") > 0
                || fileName.toUpperCase().lastIndexOf(".DOC") > 0 || fileName.toUpperCase().lastIndexOf(".DOCX") > 0 || fileName.toUpperCase().lastIndexOf(".XLS") > 0
                || fileName.toUpperCase().lastIndexOf(".XLSX") > 0 || fileName.toUpperCase().lastIndexOf(".PPT") > 0 || fileName.toUpperCase().lastIndexOf(".PPTX") > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default (null, false, 0), so marketType 0
        // selects the five-item limit in setData.
        if (getArguments() != null)
        {
            titleName = getArguments().getString("title_name");
            isNotice = getArguments().getBoolean("is_notice", false);
            stockCode = getArguments().getString("stockCode");
            newsType = getArguments().getInt("detail_news_type", 0);
            marketType = getArguments().getInt("market_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_stock_detail_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
    }

    private void initViews(View view)
    {
        newsLayout = (LinearLayout) view.findViewById(R.id.ll_stock_detail_news);
        newsList = (SimpleListView) view.findViewById(R.id.rv_stock_detail_news_list);
        // Inflated with a null root; it is attached only through setFooterView below.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_no_more, null);
        moreText = (TextView) footerView.findViewById(R.id.stock);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_view_no_more_ll);
        // Must run after moreText and footerLayout are found, and it relies on titleName being set
        // in onCreate.
        updateFooterText();
        newsList.setFooterView(footerView);
        newsAdapter = new StockNewsAdapter(context, isNotice);
        newsList.setAdapter(newsAdapter);
        // listHelper exists only from here on, which is why setData checks it for null.
        listHelper = new LoadingHelper(context, newsList);
    }

    private void updateFooterText()
    {
        footerLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        moreText.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
        moreText.setTextSize(15);
        // Titles are checked in this order, so a title containing both 新闻 and 公告 gets 更多新闻; a
        // title with none of the three keeps the layout's own text.
        if (titleName.contains("新闻"))
        {
            moreText.setText("更多新闻");
        }
        else if (titleName.contains("研报"))
        {
            moreText.setText("更多研报");
        }
        else if (titleName.contains("公告"))
        {
            moreText.setText("更多公告");
        }
    }

    private void bindListeners()
    {
        newsList.setOnItemClickListener(new NewsItemClickListener(this));
        footerLayout.setOnClickListener(new NewsMoreClickListener(this));
    }

    public void setData(StockDetailFirstNewsBean news)
    {
        // The loading state is hidden even when news or its data is null.
        if (listHelper != null)
        {
            listHelper.hideLoading();
        }
        // Cached even when the adapter does not exist yet; the list itself is filled only once the
        // adapter exists.
        this.firstNews = news;
        if (newsAdapter != null && news != null && news.data != null)
        {
            newsAdapter.setSystemTime(news.systime);
            // marketType 为 0 时取前五条，否则取前十条
            List newsData = news.data;
            if (marketType == 0)
            {
                if (newsData.size() > 4)
                {
                    // subList returns a view backed by news.data, not a copy; for example, 8 items
                    // give indices 0 to 4 here, while 7 items with a nonzero marketType stay at 7.
                    newsData = news.data.subList(0, 5);
                }
            }
            else
            {
                if (newsData.size() > 9)
                {
                    newsData = news.data.subList(0, 10);
                }
            }
            newsAdapter.refreshData(newsData);
        }
    }

    public SimpleListView getNewsList()
    {
        return newsList;
    }

    public LoadingHelper getListHelper()
    {
        return listHelper;
    }

    public int getLayoutHeight()
    {
        if (cachedHeight == 0 && newsLayout != null)
        {
            // measure(0, 0) passes zero specs, which decode to UNSPECIFIED mode, so the result is
            // the layout's natural height. A result of 0 is not cached, so the next call measures
            // again.
            newsLayout.measure(0, 0);
            cachedHeight = newsLayout.getMeasuredHeight();
        }
        return cachedHeight;
    }

    public void reset()
    {
        // Zeroing the height forces the next getLayoutHeight call to measure again.
        cachedHeight = 0;
        firstNews = null;
    }
}
