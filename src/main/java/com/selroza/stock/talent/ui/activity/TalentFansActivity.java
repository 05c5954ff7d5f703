/*
 * Shows a paged list of fans for the user id passed as pageParam. onCreate registers for
 * FocusEvent, lets initViews wire up the list, pull-to-refresh, load-more, empty-view retry and
 * item clicks, and then loads page one. Every fetch goes through requestFans, which reads the page
 * number kept by the recycler view. Refresh and retry reset that number to 1 first; load-more does
 * not. A FocusEvent updates the adapter's follow state at once and sets needRefresh, so the next
 * onResume redraws the whole list.
 */
package com.selroza.stock.talent.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.adapter.FansAdapter2;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.FansInfo;
import com.selroza.stock.talent.bean.PersonFocusBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/jdRouterGroupStock/fans")
public class TalentFansActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private FansAdapter2 fansAdapter;
    private EmptyNewView emptyView;
    /**
     * Holds only the last page received, not every row shown.
     */
    private List<FansInfo> fansList;
    /**
     * Set by each FocusEvent and cleared in onResume after one full redraw.
     */
    private boolean needRefresh;
    private boolean isSelf;
    /**
     * Sent unchanged as the second argument of every fans request.
     */
    private String fansType = "14";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_fans);
        EventBusUtils.register(this);
        isSelf = LoginUtils.isCurrentUser(pageParam);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        needRefresh = true;
        if (fansAdapter != null) {
            fansAdapter.updateFocusState(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // fansAdapter is created in initViews during onCreate, so it is set by the time
            // onResume runs.
            fansAdapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    private void loadData() {
        requestFans(false);
    }

    /**
     * 获取粉丝列表
     */
    private void requestFans(final boolean isLoadMore) {
        // isLoadMore decides whether a non-empty page replaces the adapter's list or extends it.
        // The request sends pageParam, fansType, the recycler view's current page number as a
        // string, and a fixed "20".
        RequestBuilder<TalentApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TalentApi.class)
                .execute(new ResponseCallback<PersonFocusBean>() {
                             @Override
                             public void onStart() {
                             }

                             @Override
                             public void onSuccess(PersonFocusBean bean) {
                                 // A non-empty page hides the empty view. Its size goes to
                                 // updateHasMore, and the result tells the adapter whether more
                                 // can load.
                                 if (bean != null && bean.data != null && bean.data.result != null && bean.data.result.size() > 0) {
                                     fansList = bean.data.result;
                                     emptyView.setVisibility(View.GONE);
                                     if (!isLoadMore) {
                                         fansAdapter.refresh(fansList);
                                     } else {
                                         fansAdapter.appendToList(fansList);
                                     }
                                     fansAdapter.setHasMore(recyclerView.updateHasMore(fansList.size()));
                                 } else {
                                     // An empty first page shows the no-data empty view. An empty
                                     // later page instead reports zero rows through updateHasMore
                                     // and redraws, keeping the rows already shown.
                                     if (!isLoadMore) {
                                         emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
                                         emptyView.setText(getString(R.string.common_no_content));
                                         emptyView.setVisibility(View.VISIBLE);
                                     } else {
                                         fansAdapter.setHasMore(recyclerView.updateHasMore(0));
                                         fansAdapter.notifyDataSetChanged();
                                     }
                                 }
                             }

                             @Override
                             public void onFailure(String errorType, String errorMsg) {
                                 // Any failure, on the first page or on load-more, shows the
                                 // exception empty view; tapping it reloads page one through the
                                 // listener in initViews.
                                 emptyView.setVisibility(View.VISIBLE);
                                 emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
                             }
                         },
                        requestBuilder.getService().getFansList(pageParam, fansType, recyclerView.getPageNum() + "", "20")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initViews() {
        skipArgs = "粉丝";
        TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(this, skipArgs, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarTemplateText);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        emptyView = (EmptyNewView) findViewById(R.id.emptyview);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        fansAdapter = new FansAdapter2(this);
        recyclerView.setAdapter(fansAdapter);
        // Paging starts at 1; refresh and retry reset it to this value before asking again.
        recyclerView.setPageNum(1);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once rather than when the response arrives, so none
                // shows while the request runs.
                refreshLayout.setRefreshing(false);
                recyclerView.setPageNum(1);
                requestFans(false);
            }
        });
        // Load-more passes true and leaves the page number alone, using whatever page recyclerView
        // currently holds.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestFans(true);
            }
        });
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setPageNum(1);
                requestFans(false);
            }
        });
        fansAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                FansInfo bean = fansAdapter.getItemAtPosition(pos);
                // A null item makes the click do nothing.
                if (null != bean) {
                    // Builds a skip param from path "nr" plus the fan's userId and opens the route
                    // registered as "nr". It then reports the click with the row position and that
                    // user id.
                    String skipParam2 = RouterBuilder.getInstance()
                            .builder().path("nr").append(bean.userId).build();
                    Router.getInstance().open(RouterPaths.get("nr")).withParam("key_skip_param", skipParam2).navigate();
                    StatisticsBuilder.create().setOrder("", "", pos + "").setSku(bean.userId).reportClick(TalentFansActivity.this, "jdgp_community_user_usermainpage_fans_person");
                }
            }
        });
    }
}
