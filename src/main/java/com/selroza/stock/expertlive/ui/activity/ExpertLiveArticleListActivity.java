/*
 * Shows one expert's articles in a paged list with pull-to-refresh and load-more. onCreate reads
 * expertId from the intent, builds the views, and calls refreshData, which starts the expert-info
 * request and the first page. Pull-to-refresh and a RESULT_OK return from the editor both reload
 * from page 1. When LoginUtils.isSameUser(expertId) is true, a long press opens an edit/delete
 * dialog. A successful delete updates the shared articles list and sets articleDeleted, so either
 * back path then finishes with RESULT_OK.
 */
package com.selroza.stock.expertlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.request.DeleteArticleRequest;
import com.selroza.stock.expertlive.request.LiveArticleDocRequest;
import com.selroza.stock.expertlive.request.LiveArticleListRequest;
import com.selroza.stock.expertlive.bean.LiveArticleBean;
import com.selroza.stock.expertlive.bean.LiveDeleteArticleBean;
import com.selroza.stock.expertlive.ui.adapter.ArticleRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 牛人文章列表
 */
public class ExpertLiveArticleListActivity extends BaseActivity implements ArticleRecyclerAdapter.OnArticleLongClickListener {
    /**
     * Set to the activity itself in parseSkipParam and used by the requests, the adapter, the
     * layout manager and the dialog.
     */
    private Context context;
    /**
     * Read from the "expertId" extra and given to every request. isSameUser is checked against it
     * to skip the info request and to allow long-press actions.
     */
    private String expertId;

    /**
     * The loaded pages: set from a non-empty first page, extended by load-more; the delete handler
     * removes from this list and redisplays it.
     */
    private List<LiveArticleBean.Data.ArticleBean> articles;
    /**
     * Becomes true after a successful delete. Both the title back button and the back key then
     * call finishWithResult(RESULT_OK) instead of exitActivity, so a caller that used a request
     * code receives RESULT_OK.
     */
    private boolean articleDeleted = false;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ArticleRecyclerAdapter adapter;

    /**
     * Each field keeps the latest task of its kind so a new call can cancel one that has not
     * finished.
     */
    private LiveArticleListRequest listTask;
    private LiveArticleDocRequest expertTask;
    private DeleteArticleRequest deleteTask;


    /**
     * A requestCode of 0 means a plain startActivity. Any other value casts context to Activity,
     * so a non-Activity context with a nonzero code throws ClassCastException. The params must
     * carry "expertId" for parseSkipParam to find it.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, ExpertLiveArticleListActivity.class);
        IntentUtils2.fillExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Order matters: parseSkipParam sets context and expertId, initViews creates
     * refreshLayout, recyclerView and adapter, and only then can initListeners attach listeners
     * to them and refreshData start requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_live_article_list);
        skipArgs = "牛人文章列表";
        parseSkipParam();
        initViews();
        initListeners();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The logout subscriber is registered in onResume and unregistered in onPause, so the
        // event is only handled while this screen is in the foreground.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 9048 is the request code used when opening the editor from the long-press
                // dialog. Unlike pull-to-refresh, this path reloads only the articles, not the
                // expert info.
                case 9048:
                    recyclerView.setPageNum(1);
                    loadArticles(false, false);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        Navigator.getInstance().openMeTab(this, 0);
    }

    private void initListeners() {
        // Requests whatever page the recycler view currently reports, with append true so results
        // go after the existing items.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadArticles(false, true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page must be reset before loadArticles, because the request reads getPageNum
                // when it is constructed.
                recyclerView.setPageNum(1);
                loadArticles(false, false);
                loadExpertInfo();
            }
        });

        adapter.setListener(this);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Must be set before initViews, which passes context to the layout manager and the
        // adapter.
        context = this;
        expertId = getIntent().getStringExtra("expertId");
    }

    /**
     * 设置头部导航的显示文字和返回按钮的事件响应，初始化文章列表，并隐藏发布按钮
     */
    private void initViews() {
        findViewById(R.id.ll_expert_article_publish).setVisibility(View.GONE);

        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black,
                new TitleBarTemplateImage.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same branch as the back-key handling in onKeyDown.
                        if (articleDeleted) {
                            finishWithResult(Activity.RESULT_OK);
                        } else {
                            exitActivity();
                        }
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, "文章",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ArticleRecyclerAdapter(context);
        // The empty view's reload calls refreshData, which does not reset the page number the way
        // pull-to-refresh does.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                refreshData();
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ll_expert_article_publish).setVisibility(View.GONE);
    }

    private void refreshData() {
        loadExpertInfo();
        loadArticles(true, false);
    }

    /**
     * 加载文章列表
     */
    private void loadArticles(boolean showProgress, final boolean append) {
        // Cancels an unfinished earlier list request so its result cannot land after the newer
        // one.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }

        // The page number and page size are captured here. Changing the page after construction
        // does not affect this request.
        listTask = new LiveArticleListRequest(context, showProgress, recyclerView.getPageNum(), recyclerView.getPageSize(), expertId) {
            @Override
            protected void onExecSuccess(LiveArticleBean result) {
                LiveArticleBean bean = result;
                onArticlesLoaded(bean);
            }

            protected void onArticlesLoaded(LiveArticleBean bean) {
                recyclerView.setVisibility(View.VISIBLE);
                if (bean != null && bean.data != null && bean.data.datas != null && bean.data.datas.size() > 0) {
                    // A refresh, or a null list, replaces articles with a copy of this page;
                    // load-more appends. Example: a first page of 20 items followed by a load-more
                    // of 5 leaves 25 in articles. The adapter gets refresh and then appendToList.
                    if (!append || articles == null) {
                        articles = new ArrayList<>(bean.data.datas);
                    } else {
                        articles.addAll(bean.data.datas);
                    }
                    adapter.setServerTime(bean.systime);
                    if (!append) {
                        adapter.refresh(bean.data.datas);
                    } else {
                        adapter.appendToList(bean.data.datas);
                    }
                    // The recycler view derives the has-more flag from this page's item count, and
                    // the adapter is told the result.
                    adapter.setHasMore(recyclerView.updateHasMore(bean.data.datas.size()));
                } else {
                    // On a refresh with no items, the no-data empty view is shown. On load-more,
                    // items already shown are kept and only has-more is turned off.
                    if (!append) {
                        adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                    }
                    // Passing 0 as the page size stops further load-more after an empty or
                    // incomplete response.
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // When the task reports it is no longer executing, the refresh spinner and the loading
        // flag are cleared so pull and load-more can fire again.
        listTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean inExecuting) {
                if (!inExecuting) {
                    refreshLayout.setRefreshing(false);
                    recyclerView.setLoading(false);
                }
            }
        });
        listTask.exec(true);
    }

    /**
     * 非本人查看时，加载文章附加数据
     */
    private void loadExpertInfo() {
        // When the expert is viewing their own list, no extra data is requested.
        if (LoginUtils.isSameUser(expertId)) {
            return;
        }
        // Same cancel-before-restart rule as the list request.
        if (expertTask != null && expertTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertTask.execCancel(true);
        }
        expertTask = new LiveArticleDocRequest(context, true, expertId) {
            @Override
            protected void onExecSuccess(LiveArticleBean result) {
                LiveArticleBean bean = result;
                onExpertLoaded(bean);
            }

            protected void onExpertLoaded(LiveArticleBean bean) {
                // Only a non-empty response reaches setArticles, so an empty one leaves the
                // adapter's previous value in place.
                if (bean != null && bean.data != null && bean.data.datas != null && bean.data.datas.size() > 0) {
                    adapter.setArticles(bean.data.datas);
                }
            }
        };
        expertTask.exec(true);
    }

    @Override
    public void onArticleLongClick(final LiveArticleBean.Data.ArticleBean article) {
        // Long presses do nothing unless the viewer is the expert.
        if (!LoginUtils.isSameUser(expertId)) {
            return;
        }

        DialogUtils2.getInstance().showListDialog(context,
                new String[]{"编辑", "删除"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the index into the item array: 0 opens the editor and 1
                        // deletes.
                        switch (which) {
                            case 0:// 编辑
                                Map<String, Object> params = new HashMap<>();
                                params.put("expertId", expertId);
                                params.put("articleId", article.id);
                                // Uses the same request code that onActivityResult checks before
                                // reloading page 1.
                                ExpertPublishArticleActivity.start(context, 9048, params);
                                break;
                            case 1:// 删除
                                deleteArticle(article);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 删除文章
     *
     * @param article 文章
     */
    public void deleteArticle(LiveArticleBean.Data.ArticleBean article) {
        requestDelete(article);
    }

    /**
     * 请求删除文章
     *
     * @param article 文章
     */
    private void requestDelete(final LiveArticleBean.Data.ArticleBean article) {
        // A delete still running for another article is cancelled before this one starts.
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.execCancel(true);
        }

        // No progress indicator is shown, and exec is called without the argument the other
        // requests pass.
        deleteTask = new DeleteArticleRequest(context, false, article.id) {
            @Override
            protected void onExecSuccess(LiveDeleteArticleBean result) {
                LiveDeleteArticleBean bean = result;

                onDeleted(bean);
            }

            protected void onDeleted(LiveDeleteArticleBean bean) {
                // With nothing loaded, the response is ignored and articleDeleted stays false.
                if (articles == null || articles.size() == 0) {
                    return;
                }
                articleDeleted = true;
                // remove matches by equals. If the item is not found, the list is redisplayed
                // unchanged but articleDeleted is still set.
                articles.remove(article);
                adapter.refresh(articles);

                // Hides the recycler view once the last article is removed.
                updateListVisibility(articles);

            }
        };
        deleteTask.exec();
    }

    /**
     * 更新列表的可见性
     *
     * @param list 列表
     */
    public void updateListVisibility(List<LiveArticleBean.Data.ArticleBean> list) {
        // list must not be null; here it is always the non-empty-checked articles field after a
        // removal.
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key exactly like the title back button and returns true, so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (articleDeleted) {
                finishWithResult(Activity.RESULT_OK);
            } else {
                exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
