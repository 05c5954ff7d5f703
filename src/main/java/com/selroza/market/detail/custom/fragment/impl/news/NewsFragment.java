/*
 * Shows one stock's news, announcements or research reports as a short list, with the kind chosen
 * by newsType from the fragment arguments. onCreate copies the arguments into fields, and
 * createContentView builds the list, its footer, the adapter and the empty-view helper.
 * onViewCreated then attaches the click handlers, which rely on those views already existing.
 * initData and loadData both start a StockDetailNewsTask; its onSuccess either fills the adapter
 * through showNews or shows an empty message, and it sets loadOnceOnly so that later visibility
 * changes resize the parent pager. Item clicks open a document viewer or a web page depending on
 * the URL, and the footer opens the full list screen.
 */
package com.selroza.market.detail.custom.fragment.impl.news;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.R;
import com.selroza.market.detail.custom.adapter.StockDetailNewsAdapter;
import com.selroza.market.detail.custom.activity.StockDetailMoreNewsListActivity;
import com.selroza.stock.selfselect.bean.StockDetailFirstNewsBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.StockDetailNewsTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻、公告、研报
 *
 */
public class NewsFragment extends BasePagerFragment {
    private String title;
    private SimpleListView listView;
    /**
     * Passed unchanged to the adapter and to the more-news screen; nothing else in this fragment
     * reads it.
     */
    private boolean isNotice; //true显示公告界面
    private StockDetailNewsAdapter adapter;
    /**
     * 为空的显示辅助工具
     */
    private RefreshHelper emptyHelper;

    /**
     * 新闻、研报、公告
     */
    private int newsType;

    /**
     * 市场类型
     */
    private int marketType;

    /**
     * Holds only the most recent request; loadNews replaces it on every load.
     */
    private StockDetailNewsTask newsTask;

    /**
     * 股票代码
     */
    private String stockCode;
    /**
     * The footer views are built in initViews, and updateFooter sets their colours and label
     * before the footer is attached to the list.
     */
    TextView footerText;
    private LinearLayout footerLayout, container;
    private View footerView;

    /**
     * Returns the list view, which is null until initViews has run, so callers check for null.
     */
    public SimpleListView tryLoadData() {
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: title and stockCode null, newsType and
        // marketType 0, isNotice false.
        if (getArguments() != null) {
            title = getArguments().getString("title_name");
            isNotice = getArguments().getBoolean("is_notice", false);
            newsType = getArguments().getInt("detail_news_type", 0);
            marketType = getArguments().getInt("market_type", 0);
            // The "detail_model" argument must hold a StockDetailModel; only its stock code is
            // kept.
            stockCode = ((StockDetailModel) getArguments().getSerializable("detail_model")).getStockCode();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // initViews runs before the view is returned, so listView and footerLayout exist by the
        // time onViewCreated calls setListeners.
        View view = inflater.inflate(R.layout.fragment_stock_detail_news, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListeners();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        //让HeaderView重新匹配高度
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
        // Picks the tab-view statistics id for types 0 to 2; any other type leaves the id unset.
        String eventId = "";
        if (newsType == 0) {
            eventId = "opt_sokdtlNewsTab_num";
        } else if (newsType == 1) {
            eventId = "opt_sokdtlNotTab_num";
        } else if (newsType == 2) {
            eventId = "opt_sokdtlRsrTab_num";
        }
        StatisticsUtils.trackEvent(activity, eventId, stockCode, -1);
    }

    @Override
    public void initData() {
        // The first load and every later reload go through the same loadNews path.
        loadData();
    }

    @Override
    public void loadData() {
        loadNews();
    }

    private void loadNews() {
        // An unfinished task is cancelled before newsTask is replaced, so the field never loses
        // track of a request that is still running.
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.cancelTask(true);
        }
        newsTask = new StockDetailNewsTask(getActivity(), false, stockCode, newsType, 1, 10) {
            @Override
            public void onSuccess(StockDetailFirstNewsBean stockDetailFirstNewsBean) {
                // Set on every response, including an empty one, so onUserVisible starts resizing
                // the parent from then on.
                NewsFragment.this.loadOnceOnly = true;
                if (stockDetailFirstNewsBean != null && stockDetailFirstNewsBean.data != null && stockDetailFirstNewsBean.data.size() > 0) {
                    // The "more" footer shows only when at least five items came back; for
                    // example, 3 items hide it and 7 show it.
                    if (stockDetailFirstNewsBean.data.size() < 5) {
                        if (tryLoadData() != null) {
                            tryLoadData().setIsHasFooter(false);
                        }
                    } else {
                        if (tryLoadData() != null) {
                            tryLoadData().setIsHasFooter(true);
                        }
                    }
                    showNews(stockDetailFirstNewsBean);
                } else {
                    // The empty message depends on the type; types outside 0 to 2 pick no message.
                    String noDataStr = "";
                    if (newsType == 0) {
                        noDataStr = NewsFragment.this.activity.getResources().getString(R.string.self_select_detail_news_null_data);
                    } else if (newsType == 1) {
                        noDataStr = NewsFragment.this.activity.getResources().getString(R.string.self_select_detail_notice_null_data);
                    } else if (newsType == 2) {
                        noDataStr = NewsFragment.this.activity.getResources().getString(R.string.self_select_detail_report_null_data);
                    }
                    if (getEmptyHelper() != null) {
                        getEmptyHelper().showEmpty(noDataStr);
                    }
                }

                // Only the visible tab resizes the parent here; a hidden tab resizes later through
                // onUserVisible.
                if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                }
            }
        };
        // The empty helper goes to the task so that it can use it as the empty view for this
        // request.
        newsTask.setShowEmptyView(true);
        newsTask.exec(getEmptyHelper());
    }

    private void initViews(View view) {
        container = (LinearLayout) view.findViewById(R.id.ll_stock_detail_news);
        listView = (SimpleListView) view.findViewById(R.id.rv_stock_detail_news_list);

        // Inflated with no parent, then handed to the list as its footer.
        footerView = LayoutInflater.from(activity).inflate(R.layout.footer_view_no_more, null);

        footerText = (TextView) footerView.findViewById(R.id.stock);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_view_no_more_ll);

        // Must come after footerText and footerLayout have been found, because it styles both.
        updateFooter();

        listView.setFooterView(footerView);

        adapter = new StockDetailNewsAdapter(activity, isNotice);
        listView.setAdapter(adapter);

        // Created last, around the already configured list view; getEmptyHelper returns null until
        // this line has run.
        emptyHelper = new RefreshHelper(activity, listView);
    }

    private void updateFooter() {
        footerLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        footerText.setTextColor(activity.getResources().getColor(R.color.common_color_pool_blue));
        footerText.setTextSize(15f);

        // The label comes from the first keyword the title contains; if none matches, the footer
        // keeps the text from its layout.
        if (title != null) {
            if (title.contains("新闻")) {
                footerText.setText("更多新闻");
            } else if (title.contains("研报")) {
                footerText.setText("更多研报");
            } else if (title.contains("公告")) {
                footerText.setText("更多公告");
            }
        }
    }

    public RefreshHelper getEmptyHelper() {
        return emptyHelper;
    }

    private void setListeners() {
        listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int position) {
                // The position indexes the adapter's data, which is the list as trimmed by
                // showNews.
                StockDetailFirstNewsBean.DetailNewsBean newsBean = (StockDetailFirstNewsBean.DetailNewsBean) adapter.getData().get(position);

                Map<String, Object> maps = new HashMap<String, Object>();
                // The local title shadows the field and adds a suffix; for example, a tab titled
                // "新闻" becomes "新闻详情".
                String title = NewsFragment.this.title + "详情";
                // Items with no URL do nothing when clicked.
                if (!TextUtils.isEmpty(newsBean.url)) {
                    // Document links open the PDF screen with notice keys; all other links open
                    // the web page with sharing turned on.
                    if (isDocumentUrl(newsBean.url)) {
                        maps.put("noticeTitle", title);
                        maps.put("noticeDate", newsBean.publishTime);
                        maps.put("noticeContent", newsBean.title);
                        maps.put("noticeUrl", newsBean.url);
                        PdfActivity.start(activity, 0, maps);
                    } else {
                        maps.put("wapTitle", title);
                        maps.put("wapUrl", newsBean.url);
                        maps.put("shareTitle", newsBean.title);
                        maps.put("shareContent", newsBean.abstracts);
                        //有分享图标
                        maps.put("isShare", true);
                        //把对应统计事件id传进去
                        if (newsType == 0) {
                            maps.put("statPageEventId", "opt_sokdtlNews_num");
                            maps.put("statPageEventValue", "美股个股新闻摘要");
                            maps.put("statShareEventId", "opt_sokdtlNewsSea_num");
                            maps.put("statShareEventValue", "美股个股新闻分享");
                            maps.put("fromPage", "xinwen");
                        } else if (1 == newsType) {
                            maps.put("statPageEventId", "opt_sokdtlNot_num");
                            maps.put("statShareEventId", "opt_sokdtlNotSea_num");
                        } else if (2 == newsType) {
                            maps.put("statPageEventId", "opt_sokdtlRsr_num");
                            maps.put("statShareEventId", "opt_sokdtlRsrSea_num");
                            maps.put("fromPage", "yanbao");
                        } else if (3 == newsType) {
                            maps.put("statPageEventId", "opt_sokdtlNews_num");
                            maps.put("statPageEventValue", "沪深个股新闻摘要");
                            maps.put("statShareEventId", "opt_sokdtlNewsSea_num");
                            maps.put("statShareEventValue", "沪深个股新闻分享");
                        } else if (4 == newsType) {
                            maps.put("statPageEventId", "mkt_usmktNews_num");
                            maps.put("statShareEventId", "mkt_usmktNewsSea_num");
                        } else if (5 == newsType) {
                            maps.put("statPageEventId", "mkt_usETFNews_num");
                            maps.put("statShareEventId", "mkt_usETFNewsSea_num");
                        }
                        StockWapActivity.start(activity, 0, maps);
                    }
                }
            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the plain field title, without the suffix added for the detail pages.
                StockDetailMoreNewsListActivity.start(activity, 0, title, stockCode, newsType, isNotice, marketType);
            }
        });
    }

    /**
     * 股票详情最新新闻
     */
    public StockDetailFirstNewsBean newsBean;

    /**
     * 展示新闻
     */
    public void showNews(StockDetailFirstNewsBean newsBean) {
        // The empty view is hidden before the data check, so a null response still clears it.
        if (emptyHelper != null) {
            emptyHelper.hide();
        }
        this.newsBean = newsBean;
        if (null != adapter && null != newsBean && null != newsBean.data) {
            adapter.setSystemTime(newsBean.systime);
            List<StockDetailFirstNewsBean.DetailNewsBean> detailNewsBeans = newsBean.data;
            // Market type 0 shows at most five items and any other type at most ten; for example,
            // 8 items become 5 for type 0 and stay 8 for type 1. subList returns a view of the
            // response list, not a copy.
            if (marketType == 0) {
                if (detailNewsBeans.size() > 4) {
                    detailNewsBeans = detailNewsBeans.subList(0, 5);
                }
            } else {
                if (detailNewsBeans.size() > 9) {
                    detailNewsBeans = detailNewsBeans.subList(0, 10);
                }
            }
            adapter.setData(detailNewsBeans);
        }
    }

    /**
     * 是否是文件格式的Url
     */
    private boolean isDocumentUrl(String url) {
        boolean result = false;
        // Matches an extension at the end of the URL path, ignoring case, so "a.pdf?x=1"
        // counts as a document while a path that is only ".pdf" does not. Any hit opens the PDF
        // viewer instead of the web page.
        String path = Uri.parse(url).getPath();
        // A URL with no path, such as an opaque one, becomes an empty string and so matches no
        // extension.
        path = path == null ? "" : path.toUpperCase();
        // The order of the checks does not change the result, because any match returns true; for
        // example, "/A.DOCX" does not end with ".DOC", so it falls through to the ".DOCX" check.
        if (hasExtension(path, ".PDF")) {
            result = true;
        } else if (hasExtension(path, ".TXT")) {
            result = true;
        } else if (hasExtension(path, ".CHM")) {
            result = true;
        } else if (hasExtension(path, ".DOC")) {
            result = true;
        } else if (hasExtension(path, ".DOCX")) {
            result = true;
        } else if (hasExtension(path, ".XLS")) {
            result = true;
        } else if (hasExtension(path, ".XLSX")) {
            result = true;
        } else if (hasExtension(path, ".PPT")) {
            result = true;
        } else if (hasExtension(path, ".PPTX")) {
            result = true;
        }
        return result;
    }

    private static boolean hasExtension(String path, String ext) {
        // The path must be strictly longer than the extension; for example, "/A.PDF" has 6
        // characters against 4 and ends with ".PDF", so it matches.
        return path.length() > ext.length() && path.endsWith(ext);
    }
}
