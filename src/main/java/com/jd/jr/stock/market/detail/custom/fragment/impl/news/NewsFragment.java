/*
 * Shows a paged list of news, announcements or research reports for one stock, with the kind
 * picked by newsType from the fragment arguments. onCreate reads the arguments, createContentView
 * builds the list and adapter, and onViewCreated then attaches the row click handler. The first
 * time the fragment becomes visible, page 1 is requested; scrolling to the end asks for the next
 * page, and the empty-state reload starts again from page 1. At most one request is tracked,
 * because an unfinished one is cancelled before another starts. A click opens document links in a
 * file browser route and other links in a web page, then reports the click.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.news;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.StockDetailNewsBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.relate.NewsAdapter;
import com.jd.jr.stock.market.detail.custom.task.StockDetailNewsRequest;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * 个股新闻,公告,以及研报聚合
 */
public class NewsFragment extends BasePagerFragment {
    //新闻类型
    private int newsType;
    //是否为公告列表
    private boolean isNotice;
    /**
     * Holds the page number that loadData3 sends, and turns each page's row count into the
     * adapter's has-more flag.
     */
    private CustomRecyclerView recyclerView;
    private NewsAdapter adapter;
    /**
     * Overwritten with each successful response, including load-more pages.
     */
    public StockDetailNewsBean newsBean;
    /**
     * The latest request, kept so that an unfinished one can be cancelled when a new load starts.
     */
    private StockDetailNewsRequest loadTask;
    /**
     * Taken from detailModel.getCurrentIndex(). It stays null when the arguments or the model are
     * missing, and it is still sent with each request.
     */
    private String stockCode;
    private String title;
    StockDetailState detailModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults remain: newsType 0, isNotice false and a null title.
        if(getArguments()!=null){
            title = getArguments().getString("title_name");
            isNotice = getArguments().getBoolean("is_notice", false);
            newsType = getArguments().getInt("detail_news_type", 0);
            detailModel = (StockDetailState)getArguments().getSerializable("detail_model");
            if(detailModel !=null){
                stockCode = detailModel.getCurrentIndex();
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail_extra, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after createContentView, because loadIfVisible uses the adapter that initView
        // creates.
        loadIfVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onFirstVisible() {
        // The first visibility loads page 1 from scratch.
        fetchData();
    }

    @Override
    protected void fetchData() {
        loadData3(false);
    }

    /**
     * 加载新闻列表
     *
     * @param loadMore 是否是加载更多
     */
    private void loadData3(final boolean loadMore) {
        // The previous request is cancelled only while it has not finished, so an earlier page
        // cannot be applied after a newer load has begun.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        // A fresh load resets to page 1. A load-more keeps whatever page number the recycler view
        // currently holds.
        if (!loadMore) {
            recyclerView.setPageNum(1);
        }
        // Asks for page getPageNum() of this stock's newsType list, 10 rows per page.
        loadTask = new StockDetailNewsRequest(activity, false, stockCode, newsType, recyclerView.getPageNum(), 10) {

            @Override
            protected void onExecSuccess(StockDetailNewsBean result) {
                StockDetailNewsBean newsBean = result;
                handleNews(newsBean);
            }

            protected void handleNews(StockDetailNewsBean newsBean) {
                // Marks the fragment as loaded, through the flag it inherits.
                dataLoaded = true;
                NewsFragment.this.newsBean = newsBean;
                // The server time is handed to the adapter before the rows are refreshed or
                // appended.
                adapter.setServerTime(newsBean.systime);
                if (newsBean.data != null) {
                    // 类型3、5的列表数据在result中，其余在datas中
                    if (3 == newsType || 5 == newsType) {
                        // A fresh load replaces the rows and a load-more appends them. This
                        // pattern is repeated for the datas branch.
                        if (!loadMore) {
                            adapter.refresh(newsBean.data.result);
                        } else {
                            adapter.appendToList(newsBean.data.result);
                        }
                        // When the list is null, the has-more flag keeps its previous value.
                        if (newsBean.data.result != null) {
                            adapter.setHasMore(recyclerView.updateHasMore(newsBean.data.result.size()));
                        }
                    } else {
                        if (!loadMore) {
                            adapter.refresh(newsBean.data.datas);
                        } else {
                            adapter.appendToList(newsBean.data.datas);
                        }
                        if (newsBean.data.datas != null) {
                            adapter.setHasMore(recyclerView.updateHasMore(newsBean.data.datas.size()));
                        }
                    }
                } else {
                    // With no data at all, a fresh load clears the list while a load-more keeps
                    // the existing rows. In both cases a count of 0 is fed to updateHasMore.
                    if (!loadMore) {
                        adapter.refresh(null);
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }
            }

            @Override
            protected void onExecFault(String message) {
                super.onExecFault(message);
                // Only a failed first-page load shows the empty state; a failed load-more leaves
                // the rows already shown.
                if (!loadMore) {
                    adapter.notifyEmpty();
                }
            }
        };
        loadTask.exec(true);
    }

    private void initView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The adapter gets isNotice and newsType so that it can lay out rows for each kind.
        adapter = new NewsAdapter(activity,isNotice,newsType);
        // Retrying from the empty state reloads from page 1, not from the next page.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadData3(false);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passing true keeps the current page number and appends the results.
                loadData3(true);
            }
        });
    }

    private void loadIfVisible() {
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Skips clicks when the list or the clicked row is null.
                if(adapter!=null && adapter.getList()!=null && adapter.getList().get(position)!=null) {
                    StockDetailNewsBean.DataBean.DetailNewsBean bean = adapter.getList().get(position);
                    Map<String,Object> extra = new HashMap<>();
                    String detailTitle = title+"详情";
                    // Rows without a url do nothing and are not reported.
                    if(!TextUtils.isEmpty(bean.url)) {
                        // Document links go to the file browser route with a fixed title, while
                        // any other link opens a shareable web page carrying the row's title and
                        // abstract.
                        if(isDocumentUrl(bean.url)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("file_browse").setUrl(bean.url).setTitle("公告详情").build();
                            Router.getInstance().build(RouterPaths.getPath("file_browse")).putString("key_skip_param",url).navigation();
                        } else {
                            extra.put("wapUrl", bean.url);
                            extra.put("shareTitle", bean.title);
                            extra.put("shareContent", bean.abstracts);
                            extra.put("isShare", true);
                            extra.put("fromPage", "zixun");
                            StockWapActivity.openWapPage(activity, 0, extra);
                        }
                        // Types 0, 3, 4 and 5 are reported as 新闻, 1 as 公告 and 2 as 研报. Any other
                        // type is opened but not reported.
                        if(newsType == 0) {
                            reportNewsClick(bean.id, "新闻");
                        } else if(3 == newsType) {
                            reportNewsClick(bean.id, "新闻");
                        } else if(4 == newsType) {
                            reportNewsClick(bean.id, "新闻");
                        } else if(5 == newsType) {
                            reportNewsClick(bean.id, "新闻");
                        } else if(1 == newsType) {
                            reportNewsClick(bean.id, "公告");
                        } else if(2 == newsType) {
                            reportNewsClick(bean.id, "研报");
                        }
                    }
                }
            }
        });
    }

    private void reportNewsClick(String id, String title) {
        // Nothing is reported without a detail model, because the market code comes from it.
        if(detailModel!=null) {
            new StatisticsBuilder().setMaterial("",title).setSku(id)
                    .putExtra("stocktype", StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup()))
                    .reportClick(activity, StockDetailTrack.articleList);
        }
    }

    /**
     * Case-insensitive, on the end of the link's path. For example, "files/a.Pdf?v=2" matches,
     * while a host such as "docs.example" does not.
     */
    private boolean isDocumentUrl(String url){
        String path = Uri.parse(url).getPath();
        // A link with no path becomes "", which matches no suffix. Upper-casing lets one list of
        // suffixes cover every letter case.
        path = path == null ? "" : path.toUpperCase();
        return path.endsWith(".PDF")
                || path.endsWith(".TXT")
                || path.endsWith(".CHM")
                || path.endsWith(".DOC")
                || path.endsWith(".DOCX")
                || path.endsWith(".XLS")
                || path.endsWith(".XLSX")
                || path.endsWith(".PPT")
                || path.endsWith(".PPTX");
    }
}
