/*
 * Shows a paged list of an expert's live-room articles, loaded by the packageId taken from the
 * fragment arguments. A logged-in user can publish from here, and when LoginUtils.isCurrentUser
 * accepts packageId, that user can also edit or delete an article. onViewCreated reads the
 * arguments, finds the views, builds the adapter and fires the first load, then wires the refresh,
 * load-more and long-press listeners. That order matters because bindListeners uses the adapter
 * that setupRecyclerView creates. Every load goes through loadArticles, which keeps the articles
 * field in step with the adapter, and deletion edits that same list locally.
 */
package com.selroza.stock.personal.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.LiveArticleBean;
import com.selroza.stock.expertlive.bean.LiveDeleteArticleBean;
import com.selroza.stock.expertlive.request.DeleteArticleRequest;
import com.selroza.stock.expertlive.request.LiveArticleListRequest;
import com.selroza.stock.expertlive.ui.activity.ExpertPublishArticleActivity;
import com.selroza.stock.expertlive.ui.adapter.ArticleRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家直播间文章
 */

public class ExpertLiveArticleListFragment extends BaseFragment implements EmptyView2.ReloadListener, ArticleRecyclerAdapter.OnArticleLongClickListener {

    private LiveArticleListRequest listTask;
    private LinearLayout publishLayout;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ArticleRecyclerAdapter adapter;

    private DeleteArticleRequest deleteTask;

    private EmptyView2 emptyView;

    private String packageId;
    private List<LiveArticleBean.Data.ArticleBean> articles;


    /**
     * Stores the given name under the "packageId" argument key. readArguments later copies it into
     * packageId, which drives both the list request and the owner check on long press.
     */
    public static ExpertLiveArticleListFragment newInstance(String hornerName) {
        ExpertLiveArticleListFragment fragment = new ExpertLiveArticleListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("packageId", hornerName);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_expert_live_article_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
        setupRecyclerView();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 9048 reloads the list; that is the code the edit
        // entry of the long-press dialog starts with. The reload goes back to page 1 and replaces
        // the current rows without the blocking indicator.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9048:    // 编辑
                    recyclerView.setPageNum(1);
                    loadArticles(false, false);
                    break;
            }
        }
    }

    /**
     * Reacts to a logout on the main thread by switching to the Me tab at index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        Navigator.getInstance().openMeTab(activity, 0);
    }

    private void bindListeners() {
        // Load-more keeps the recycler's current page number and asks for append mode, so new rows
        // go after the existing ones.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadArticles(false, true);
            }
        });
        // Pull-to-refresh rewinds to page 1 and loads in replace mode. The task's state listener
        // stops the spinner when the request ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setPageNum(1);
                loadArticles(false, false);
            }
        });
        adapter.setListener(this);
    }

    private void readArguments() {

        // Without arguments, packageId stays null and is still passed to the list request and to
        // the owner check.
        if (getArguments() != null) {
            packageId = getArguments().getString("packageId");
        }
    }

    private void initViews(View view) {
        // titleLayout comes from BaseFragment and is hidden in this screen.
        titleLayout.setVisibility(View.GONE);
        publishLayout = (LinearLayout) view.findViewById(R.id.ll_expert_article_publish);
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a login first. On success the publish screen opens with the
                // current user's horner name as expertId and request code 0, which
                // onActivityResult does not act on.
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Map<String,Object> args = new HashMap<String, Object>();
                        args.put("expertId", UserInfoManager.getInstance().getHornerName());
                        ExpertPublishArticleActivity.start(activity, 0,args);

                    }

                    @Override
                    public void onLoginFail(String msg) {
                    }
                });
            }
        });
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
        // The empty view is attached to the refresh layout, so its no-data and reload states
        // replace the list. A reload tap comes back through reload(View).
        emptyView = new EmptyView2(activity, refreshLayout);
        emptyView.setReloadListener(this);

    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new ArticleRecyclerAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The first load shows the loading indicator, unlike later refreshes and pages.
        loadArticles(true, false);
    }

    private void loadArticles(boolean showLoadding, final boolean isAppend) {

        // An unfinished earlier list request is cancelled, so only the newest page result reaches
        // the adapter and the articles list.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // Page number and size are read from the recycler view when the call is made. A caller
        // must set the page first, as refresh does with page 1.
        listTask = new LiveArticleListRequest(activity, showLoadding, recyclerView.getPageNum(), recyclerView.getPageSize(), packageId) {
            @Override
            protected void onExecSuccess(LiveArticleBean o) {
                handleArticles(o);
            }

            protected void handleArticles(LiveArticleBean articleBean) {
                if (articleBean != null && articleBean.data != null && articleBean.data.datas != null && articleBean.data.datas.size() > 0) {
                    // articles holds all rows shown so far: replaced on refresh, extended on
                    // append. Deletion removes rows from this list.
                    if (isAppend && articles != null) {
                        articles.addAll(articleBean.data.datas);
                    } else {
                        articles = articleBean.data.datas;
                    }
                    // The server time from the response goes to the adapter before the rows are
                    // shown.
                    adapter.setServerTime(articleBean.systime);
                    emptyView.hide();
                    if (!isAppend) {
                        adapter.refresh(articleBean.data.datas);
                    } else {
                        adapter.appendToList(articleBean.data.datas);
                    }
                    // updateHasMore receives the number of rows in this page, and its result sets
                    // the adapter's has-more footer.
                    adapter.setHasMore(recyclerView.updateHasMore(articleBean.data.datas.size()));
                } else {
                    // An empty page in replace mode shows the no-data message. An empty appended
                    // page leaves the shown rows in place and only ends paging.
                    if (!isAppend) {
                        emptyView.showNoData(getResources().getString(R.string.expert_live_article_no_data));
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        listTask.setEmptyView(emptyView, isAppend);
        // When the request stops executing, the refresh spinner and the recycler's loading flag
        // are both cleared, so further refreshes and pages can start.
        listTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean executing) {
                if (!executing) {
                    refreshLayout.setRefreshing(false);
                    recyclerView.setLoading(false);
                }
            }
        });
        listTask.exec();
    }

    @Override
    public void reload(View v) {
        // A retry from the empty view reloads in replace mode without resetting the page number.
        loadArticles(false, false);
    }

    @Override
    public void onArticleLongClick(final LiveArticleBean.Data.ArticleBean article) {
        // The dialog appears only when LoginUtils.isCurrentUser accepts packageId; otherwise a
        // long press does nothing. Item 0 edits with request code 9048, so a successful edit
        // reloads through onActivityResult, and item 1 deletes.
        if (LoginUtils.isCurrentUser(packageId)) {
            DialogUtils2.getInstance()
                    .showItemsDialog(activity, new String[]{"编辑", "删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    Map<String,Object> args = new HashMap<String, Object>();
                                    args.put("expertId", packageId);
                                    args.put("articleId", article.id);
                                    ExpertPublishArticleActivity.start(activity, 9048,args);
                                    break;
                                case 1:
                                    deleteArticle(article);
                                    break;
                            }
                        }
                    });
        }

    }

    public void deleteArticle(LiveArticleBean.Data.ArticleBean article) {
        requestDelete(article);
    }

    private void requestDelete(final LiveArticleBean.Data.ArticleBean article) {

        // An unfinished delete is cancelled before a new one starts, so only the latest delete
        // result updates the list.
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.execCancel(true);
        }
        deleteTask = new DeleteArticleRequest(activity, false, article.id) {

            @Override
            protected void onExecSuccess(LiveDeleteArticleBean o) {
                handleDeleteResult(o);
            }

            // The response body is not read: a successful response removes the same article object
            // from articles, rebuilds the adapter from the whole list, then switches between list
            // and empty view. With no loaded rows nothing changes.
            protected void handleDeleteResult(LiveDeleteArticleBean deleteBean) {
                if (articles == null || articles.size() == 0) {
                    return;
                }
                articleDeleted = true;
                articles.remove(article);
                adapter.refresh(articles);
                updateEmptyState(articles);
            }
        };
        deleteTask.exec();
    }


    private boolean articleDeleted = false;

    /**
     * A non-empty list shows the recycler and hides the empty view. An empty list hides the
     * recycler itself and shows the no-data message.
     */
    public void updateEmptyState(List<LiveArticleBean.Data.ArticleBean> list) {
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.hide();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.showNoData(getResources().getString(R.string.expert_live_article_no_data));
        }

    }

}
