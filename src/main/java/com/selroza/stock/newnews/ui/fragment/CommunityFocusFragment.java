/*
 * Shows the community feed, which holds either the followed posts or recommended posts depending
 * on login state. When logged in, loadData requests recent users and the followed list together,
 * and tryRenderLive draws only after both have answered. If the first followed page is empty, it
 * falls back to the recommendation pair, which tryRenderRecommend also waits on. When logged out,
 * only the recommendation pair is requested. Paging uses the last item's time, which
 * saveLastItemTime stores in PrefsStore and the next request reads back as its cursor. When
 * scrolling stops, exposure is reported for visible items that have not been reported yet.
 */
package com.selroza.stock.newnews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newnews.bean.CommunityRecommendBean;
import com.selroza.stock.newnews.bean.RecentlyUserInfo;
import com.selroza.stock.newnews.bean.RecentlyUserInfoBean;
import com.selroza.stock.newnews.bean.RecommendUserInfo;
import com.selroza.stock.newnews.bean.RecommendUserInfoBean;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.talent.adapter.CommunityAdapter;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.talent.bean.CommunityLiveBean;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;
import com.selroza.stock.topic.widget.bean.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds feed state shared between the request callbacks and the adapter. Each reload clears the
 * completion flags, so a render happens only once both halves of the current request pair have
 * answered.
 */
public class CommunityFocusFragment extends BaseFragment {

    /**
     * Tracks the page number and the has-more state; its updateHasMore and onLoadComplete results
     * are passed on to adapter.setHasMore.
     */
    public CustomRecyclerView focusRecycler;
    public SwipeRefreshLayout refreshLayout;
    private CommunityAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView sendMsgView;

    //关注推荐列表
    private List<RecommendUserInfo> recommendUsers;
    private List<RecentlyUserInfo> recentlyUsers;
    private List<CommunityInfo> focusList;
    private List<CommunityInfo> liveList;
    private CommunityLiveBean liveBean;

    //列表是否加载完成
    private boolean recommendLoaded;
    private boolean recommendListLoaded;
    private boolean recentlyLoaded;
    private boolean liveLoaded;
    /**
     * Login state captured at the start of loadData; tryRenderRecommend and the load-more listener
     * read this copy instead of asking LoginUtils again.
     */
    private boolean loggedIn;
    /**
     * Stays true until tryRenderLive receives a non-empty followed list; while it is true,
     * load-more pages the recommendation list instead of the followed list.
     */
    private boolean liveEmpty = true;
    /**
     * Latest recommendation list response, set to null after a failed request.
     */
    private CommunityRecommendBean recommendBean;

    //列表类别（0：未登录推荐 1：登录推荐 2：关注动态）
    private int listType;

    //关于信息流曝光埋点
    private int firstVisiblePos;
    private int lastVisiblePos;
    private StringBuilder exposureBuilder;
    /**
     * Ids already sent by reportExposure; an id found here is skipped on later scroll reports, so
     * a visible item is not reported twice.
     */
    private ArrayList<String> exposedIds = new ArrayList<>();

    //近期动态曝光埋点
    private StringBuilder recentIdsBuilder;
    private StringBuilder recentTypesBuilder;

    public static CommunityFocusFragment newInstance() {
        return new CommunityFocusFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_focus, null);
        // Views are bound here because onViewCreated calls reload right after, and loadData needs
        // refreshLayout and focusRecycler.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
        // Registering here pairs with unregistering in onDestroyView, so login events only reach
        // the fragment while its views exist.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /**
     * Login changes which requests loadData sends, so the feed is rebuilt and the post button is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        reload();
        if (sendMsgView != null) {
            sendMsgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logout switches loadData to the recommendation requests and hides the post button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent logoutEvent) {
        reload();
        if (sendMsgView != null) {
            sendMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // needRefresh comes from BaseFragment; the tab refresh happens only when the host is a
        // NavigationActivity, and otherwise nothing is done.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    private void reload() {
        loadData(false);
    }

    private void initViews(View view) {
        focusRecycler = (CustomRecyclerView) view.findViewById(R.id.community_focus_recycle);
        sendMsgView = (ImageView) view.findViewById(R.id.iv_send_msg);

        layoutManager = new CustomLinearLayoutManager(activity);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        focusRecycler.setLayoutManager(layoutManager);

        adapter = new CommunityAdapter(getActivity(), 5);
        adapter.setHasStableIds(true);
        // The list starts on page 1; loadData sets it back to 1 on every reload.
        focusRecycler.setPageNum(1);
        focusRecycler.setAdapter(adapter);

        /** 上滑触发加载更多 */
        adapter.setOnLoadMoreListener(new AbstractRecyclerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The followed list is paged only when logged in and the last followed load had
                // data. Otherwise, including after the fallback to recommendations, the
                // recommendation list is paged. Both read the saved last-item time as their
                // cursor.
                if (loggedIn && !liveEmpty) {
                    loadLiveList(true);
                } else {
                    loadRecommendList(true);
                }
            }
        });

        /** 下拉刷新 */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        /** 重新加载 */
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                reload();
            }
        });

        /** 空页面点击跳转登录 */
        adapter.setOnEmptyJumpInfoListener(new AbstractRecyclerAdapter.EmptyJumpInfoListener() {
            @Override
            public void onEmptyJumpInfoClick() {
                // Both callbacks are empty; any reload after login happens in the
                // LoginSuccessEvent handler when that event arrives.
                LoginHelper.login(getActivity(), new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                    }

                    @Override
                    public void onLoginFail(String message) {
                    }
                });
            }
        });

        sendMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a login, so openPostNote runs only from onLoginSuccess.
                LoginHelper.login(getActivity(), new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        openPostNote();
                    }

                    @Override
                    public void onLoginFail(String message) {
                    }
                });
            }
        });

        // Sets the starting button visibility from the current login state; the login and logout
        // handlers change it later.
        updateSendButton();

        initScrollListener();
    }

    private void initScrollListener() {
        focusRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling comes to rest, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //停止滑动 曝光上报
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();

                    if (mLayoutManager instanceof LinearLayoutManager) {
                        firstVisiblePos = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                        lastVisiblePos = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                        // listType 2 means the followed list is on screen; types 0 and 1 both show
                        // focusList.
                        if (listType == 2) {
                            reportExposure(liveList, "关注");
                        } else {
                            reportExposure(focusList, "关注推荐");
                        }
                    }
                }
            }
        });
    }

    private void reportExposure(List<CommunityInfo> list, String state) {
        // Skips reporting when the visible range cannot index the list. That covers an empty list,
        // a single visible row (last equal to first), a first position of -1 (nothing visible) or
        // at or past the last index, and a last position past the end. Example: with size 5, first
        // 1 and last 3 report items 1 to 3, while first 4 or last 5 returns.
        if (list == null || list.size() == 0 || lastVisiblePos <= firstVisiblePos
                || firstVisiblePos < 0 || firstVisiblePos >= list.size() - 1 || lastVisiblePos > list.size() - 1) {
            return;
        }

        buildExposureIds(list);

        String exposureIds = exposureBuilder.toString();

        if(!StringUtils.isEmpty(exposureIds)){
            // Drops the trailing comma left by buildExposureIds, so "a,b," becomes "a,b". If every
            // visible id was already reported, the string stays empty and is still sent.
            exposureIds = exposureIds.substring(0,exposureIds.lastIndexOf(","));
        }

        StatisticsBuilder.create()
                .setSku(exposureIds)
                .putExtra("state", state)
                .reportClick(activity, "jdgp_community_follow_exposure");
    }

    /**
     * Rebuilds the id string for positions firstVisiblePos through lastVisiblePos inclusive. Each
     * id not yet in exposedIds is appended with a trailing comma and then recorded. Example:
     * visible ids A, B, C with B already reported give "A,C,".
     */
    private void buildExposureIds(List<CommunityInfo> list) {
        if (exposureBuilder == null) {
            exposureBuilder = new StringBuilder();
        }

        // Reuses the builder, so text from the previous report must be cleared first.
        exposureBuilder.setLength(0);

        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {

            String id = getCommunityId(list.get(i));

            //已经曝光过的组合不再曝光
            if (!exposedIds.contains(id)) {
                exposureBuilder.append(id).append(",");
                exposedIds.add(id);
            }
        }
    }

    /**
     * Picks the exposure id by category. Categories 0 and 1 use portfolio ids, 2 uses the plan id,
     * 3 to 7 the article id, 8 the cream id, and 9 the ids of the folded articles. Any other
     * category, or a missing sub-object, gives an empty string.
     */
    private String getCommunityId(CommunityInfo info) {

        String id = "";

        switch (info.category) {
            case 0:
                if (info.zuheCreate != null) {
                    id = info.zuheCreate.portfolioId;
                }
                break;
            case 1:
                if (info.convert != null) {
                    id = info.convert.portfolioId;
                }
                break;
            case 2:
                if (info.plan != null) {
                    id = info.plan.planId;
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if (info.article != null) {
                    id = info.article.id;
                }
                break;
            case 8:
                if (info.cream != null) {
                    id = info.cream.id;
                }
                break;
            case 9:
                if (info.articleFold != null && info.articleFold.list != null && info.articleFold.list.size() > 0) {
                    if (info.articleFold.list.get(0) != null) {
                        id = info.articleFold.list.get(0).id;
                        // A fold with exactly two entries reports both ids joined by a comma, for
                        // example "x,y". One entry, or three or more entries, reports only the
                        // first id, and a null second entry also leaves just the first.
                        if (info.articleFold.list.size() > 1 && info.articleFold.list.size() <= 2) {
                            if (info.articleFold.list.get(1) != null) {
                                id += "," + info.articleFold.list.get(1).id;
                            }
                        }
                    }

                }
                break;
        }

        return id;
    }

    /**
     * Clears all four completion flags and marks the followed list empty, so the render methods
     * wait for a fresh pair of responses. loggedIn and listType are left unchanged.
     */
    private void resetLoadState() {
        liveEmpty = true;
        liveLoaded = false;
        recentlyLoaded = false;
        recommendListLoaded = false;
        recommendLoaded = false;
    }

    private void updateSendButton() {
        if (LoginUtils.hasPin()) {
            if (sendMsgView != null) {
                sendMsgView.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendMsgView != null) {
                sendMsgView.setVisibility(View.GONE);
            }
        }
    }

    private void openPostNote() {
        PostDynamicParams postDynamicParams = new PostDynamicParams();
        postDynamicParams.source = LoginUtils.getUserId();
        postDynamicParams.type = 2;

        // go() returns a string here, which the post screen receives under key_skip_param.
        String params = RouterBuilder.create()
                .withContext()
                .setPath("post_new_topic")
                .setParams(JSON.toJSONString(postDynamicParams))
                .go();

        Intent intent = new Intent(getActivity(), PostNoteActivity.class);
        intent.putExtra("key_skip_param", params);
        // Request code 101 is matched in onActivityResult to insert the new post.
        startActivityForResult(intent, 101);

        // Records the publish click, including whether the user was logged in when it happened.
        StatisticsBuilder.create()
                .setOrder("", "", "0")
                .putExtra("state", "关注")
                .putExtra("login", LoginUtils.hasPin() ? "yes" : "no")
                .reportClick(getActivity(), "jdgp_community_topic_publish");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from the post screen started with 101; a missing intent
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data == null){
                return;
            }

            String id = data.getStringExtra("id");
            String headUrl = data.getStringExtra("url");
            String content = data.getStringExtra("text");
            String labelJson = data.getStringExtra("labelJson");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps ArrayList<Target> available at runtime, so
            // Gson builds Target elements. A null labelJson gives null targets.
            Type type = new TypeToken<ArrayList<Target>>() {
            }.getType();
            List<Target> targets = gson.fromJson(labelJson, type);
            DynamicBean dynamicBean = DynamicBean.getPostDynamic(id, content, headUrl, targets);
            dynamicBean.type = "3";

            CommunityInfo item = new CommunityInfo();
            item.article = dynamicBean;
            item.nickName = dynamicBean.nickName;
            item.userHeadImage = dynamicBean.userImg;
            // Category 3 falls in the article range of getCommunityId, so the new post's exposure
            // id is its article id.
            item.category = 3;
            item.hostUserId = LoginUtils.getUserId();
            // Puts the new post at the top of the list without reloading from the server.
            adapter.appendToTopList(item);
        }
    }

    /**
     * 加载数据
     * @param isAppend t：向下加载，f：刷新
     */
    public void loadData(boolean isAppend) {
        // Returns when initViews has not run yet, since refreshLayout is only assigned there.
        if (null == refreshLayout) {
            return;
        }
        loggedIn = LoginUtils.hasPin();

        if (focusRecycler != null) {
            // Every load, including one called with isAppend true, resets the flags and the page
            // number.
            resetLoadState();
            focusRecycler.setPageNum(1);
        }

        //关闭刷新进度
        refreshLayout.setRefreshing(false);
        // When logged in, the two followed requests run together and tryRenderLive draws when the
        // later one finishes. When logged out, the recommendation pair runs and listType is set to
        // 0 straight away.
        if (loggedIn) {
            loadRecentUsers(isAppend);
            loadLiveList(isAppend);
        } else {
            loadRecommend(isAppend);
            listType = 0;
        }
    }

    /**
     * Starts both recommendation requests; tryRenderRecommend draws only after both have finished,
     * in either order.
     */
    private void loadRecommend(boolean isAppend) {
        loadRecommendUsers(isAppend);
        loadRecommendList(isAppend);
    }

    private void loadRecommendUsers(boolean isAppend) {
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        // The cache flag is true only while recommendUsers is null, which is before any users were
        // stored or after a failure cleared them.
        builder.createService(activity, NewsServiceApi.class).
                setCache(true).setCacheEnabled(recommendUsers == null).setCacheOnly(true).
                execute(new ResponseCallback<RecommendUserInfoBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RecommendUserInfoBean response) {
                // A null response keeps the earlier users but still marks the request as done, so
                // rendering is not blocked.
                if (response != null) {
                    recommendUsers = response.data;
                }
                recommendLoaded = true;
                tryRenderRecommend(isAppend,false);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the users are cleared and the request is marked done, so the header
                // renders without them.
                recommendLoaded = true;
                recommendUsers = null;
                tryRenderRecommend(isAppend,false);
            }
        }, builder.getService().getRecommendEditorUsers(3, AppConfig3.RECOMMEND_KEY).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void loadRecommendList(boolean isAppend) {
        // A time of 0 asks for the first page. On load-more, the stored last-item time is the
        // cursor, and it falls back to 0 if none was saved.
        long dateTime = 0L;
        if (isAppend) {
            //加载更多时，使用当前页面最后一条数据的时间戳
            dateTime = PrefsStore.getInstance(getActivity()).getLong(AppConfig3.LAST_ITEM_TIME, 0L);
        }
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(activity, NewsServiceApi.class).
                setCache(true).setCacheOnly(true).
                execute(new ResponseCallback<CommunityRecommendBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CommunityRecommendBean response) {
                // Stores even a null response; tryRenderRecommend treats null or empty data as no
                // items.
                recommendBean = response;
                recommendListLoaded = true;
                tryRenderRecommend(isAppend,false);
            }

            @Override
            public void onFailure(String code, String msg) {
                recommendListLoaded = true;
                recommendBean = null;
                tryRenderRecommend(isAppend,false);
            }
        }, builder.getService().getDynamicRecommmendList(dateTime).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     *
     * @param isAppend false:刷新，true：加载更多
     */
    private void tryRenderRecommend(boolean isAppend, boolean isLive) {
        // Waits until both recommendation requests have answered; the first callback returns here
        // and the second one renders.
        if (!recommendLoaded || !recommendListLoaded) {
            return;
        }
        // Headers are rebuilt only on refresh; load-more keeps the header and appends rows.
        if (!isAppend) {
            if (loggedIn) {
                listType = 1;
                adapter.setFocusData(listType, recentlyUsers, recommendUsers);//登录推荐头部
            } else {
                listType = 0;
                adapter.setFocusData(listType, null, recommendUsers);//未登录推荐头部
            }
        }
        if (recommendBean != null && recommendBean.data != null && recommendBean.data.size() > 0) {
            focusList = recommendBean.data;
            if (!isAppend) {
                adapter.refresh(focusList);
            } else {
                adapter.appendToList(focusList);
            }

            if (focusList != null && focusList.size() != 0) {
                //存储最后一条的时间戳，用于加载更多
                saveLastItemTime(focusList, 1);
            }
            saveFirstItemTime(focusList);

            // The count just received goes to focusRecycler.updateHasMore, whose result tells the
            // adapter whether to keep offering load-more.
            adapter.setHasMore(focusRecycler.updateHasMore(focusList.size()));
        } else {
            // With no items on refresh, showEmptyHeaderFirst is used when the header has any users
            // to show; otherwise showEmptyHeaderLast is used. Logged in, that means recent or
            // recommended users; logged out, recommended users only. The boolean passes the login
            // state.
            if (!isAppend) {
                if (loggedIn) {
                    if ((recentlyUsers != null && recentlyUsers.size() != 0) || (recommendUsers != null && recommendUsers.size() != 0)) {
                        adapter.showEmptyHeaderFirst(EmptyNewView.Type.TAG_NO_DATA, true);
                    } else {
                        adapter.showEmptyHeaderLast(EmptyNewView.Type.TAG_NO_DATA, true);
                    }
                } else {
                    if (recommendUsers != null && recommendUsers.size() != 0) {
                        adapter.showEmptyHeaderFirst(EmptyNewView.Type.TAG_NO_DATA, false);
                    } else {
                        adapter.showEmptyHeaderLast(EmptyNewView.Type.TAG_NO_DATA, false);
                    }
                }
            } else {
                // An empty load-more page reports zero items so paging can stop, unless isLive is
                // set.
                if (!isLive){
                    adapter.setHasMore(focusRecycler.updateHasMore(0));
                }
            }

        }
    }

    /**
     * Loads the recent users shown in the followed header; it is paired with loadLiveList through
     * the recentlyLoaded and liveLoaded flags.
     */
    private void loadRecentUsers(boolean isAppend) {
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(activity, NewsServiceApi.class).
                setCache(true).setCacheOnly(true).
                execute(new ResponseCallback<RecentlyUserInfoBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RecentlyUserInfoBean response) {
                // A null response keeps the earlier recent users but still releases the render.
                if (response != null) {
                    recentlyUsers = response.data;
                }
                recentlyLoaded = true;
                // Whichever of this request and loadLiveList finishes second does the actual
                // render.
                tryRenderLive(isAppend,false);
            }

            @Override
            public void onFailure(String code, String msg) {
                recentlyLoaded = true;
                recentlyUsers = null;
                tryRenderLive(isAppend,false);
            }
        }, builder.getService().getRecentlyList().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void loadLiveList(boolean isAppend) {
        long dateTime = 0L;
        if (isAppend) {
            //加载更多时，使用当前页面最后一条数据的时间戳
            dateTime = PrefsStore.getInstance(getActivity()).getLong(AppConfig3.LAST_ITEM_TIME, 0L);
        }
        // The followed list takes its cursor as a string: empty for the first page, otherwise the
        // decimal time, so 1500 becomes "1500".
        String pubTime = dateTime == 0L ? "" : "" + dateTime;
        RequestBuilder<NewsServiceApi> builder = new RequestBuilder<>();
        builder.createService(getActivity(), NewsServiceApi.class).
                setCache(true).setCacheOnly(true).
                execute(new ResponseCallback<CommunityLiveBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CommunityLiveBean response) {
                liveBean = response;
                liveLoaded = true;
                tryRenderLive(isAppend,false);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure also clears liveList, so exposure reports made while listType is 2
                // find no followed items.
                liveLoaded = true;
                liveBean = null;
                liveList = null;
                tryRenderLive(isAppend,false);
            }
        }, builder.getService().getDynamicList(pubTime).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void tryRenderLive(boolean isAppend, boolean isLive) {
        // Waits until both the recent-users request and the followed request have answered.
        if (!recentlyLoaded || !liveLoaded) {
            return;
        }
        if (liveBean != null && liveBean.data != null && liveBean.data.size() > 0) {
            liveList = liveBean.data;
            // Non-empty followed data switches to listType 2 and turns followed paging back on.
            liveEmpty = false;
            listType = 2;

            //数据不为空时，设置头部近期动态
            if (!isAppend) {
                // On refresh, recent users fill the header and their exposure is reported; with
                // none, the header is hidden.
                if (recentlyUsers!=null&&recentlyUsers.size()!=0){
                    adapter.setFocusData(listType, recentlyUsers, null);
                    reportRecentExposure();
                }else{
                    adapter.setHeaderVisible(false);
                }

            }
            if (!isAppend) {
                adapter.refresh(liveList);
            } else {
                adapter.appendToList(liveList);
            }
            if (liveList != null && liveList.size() != 0) {
                //存储最后一条的时间，用于加载更多
                saveLastItemTime(liveList, 1);
            }
            saveFirstItemTime(liveList);

            // This branch requires data, so onLoadComplete always receives true here; its result
            // decides whether more pages are offered.
            adapter.setHasMore(focusRecycler.onLoadComplete(liveList.size()>0));
        } else {
            // Empty followed data on refresh falls back to a recommendation refresh. recentlyUsers
            // stays loaded and appears in the listType 1 header there.
            liveEmpty = true;
            if (!isAppend) {
                loadRecommend(false);
            } else {
                if(!isLive){
                    adapter.setHasMore(focusRecycler.updateHasMore(0));
                }
            }

        }
        // autoRefresh comes from BaseFragment and is cleared once both followed requests have
        // finished, with or without data.
        autoRefresh = false;

    }

    /**
     * Joins the target ids of recentlyUsers with commas, and in parallel their kinds, written as
     * 用户 for type 1 and 话题 otherwise. The last entry gets no trailing comma, and null entries are
     * skipped. Example: entries u (type 1) and t (type 2) give "u,t" and "用户,话题". It is called
     * only after tryRenderLive has checked that recentlyUsers is non-empty.
     */
    private void reportRecentExposure() {
        if (recentIdsBuilder == null) {
            recentIdsBuilder = new StringBuilder();
        }
        if (recentTypesBuilder == null) {
            recentTypesBuilder = new StringBuilder();
        }
        recentIdsBuilder.setLength(0);
        recentTypesBuilder.setLength(0);

        for (int i = 0; i < recentlyUsers.size(); i++) {
            if (i != recentlyUsers.size() - 1) {
                RecentlyUserInfo info = recentlyUsers.get(i);
                if (info != null) {
                    recentIdsBuilder.append(info.targetId).append(",");
                    if(info.type == 1){
                        recentTypesBuilder.append("用户").append(",");
                    }else{
                        recentTypesBuilder.append("话题").append(",");
                    }

                }

            } else {
                RecentlyUserInfo info = recentlyUsers.get(i);
                if (info != null) {
                    recentIdsBuilder.append(info.targetId);
                    if(info.type == 1){
                        recentTypesBuilder.append("用户");
                    }else{
                        recentTypesBuilder.append("话题");
                    }
                }
            }
        }
        StatisticsBuilder.create()
                .setSku(recentIdsBuilder.toString())
                .putExtra("state", recentTypesBuilder.toString())
                .reportClick(activity, "jdgp_community_follow-see_exposure");

    }

    /**
     * Stores the first item's time under FIRST_ITEM_TIME, using the first field present in this
     * order: article, convert, zuheCreate, plan, cream, then the first folded article. An item
     * with none of these stores nothing.
     */
    private void saveFirstItemTime(List<CommunityInfo> list) {
        if (list != null && list.size() != 0) {
            CommunityInfo info = list.get(0);
            if (info != null) {
                if (info.article != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, info.article.pubTime);
                } else if (info.convert != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, info.convert.createdTime);
                } else if (info.zuheCreate != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, info.zuheCreate.createdTime);
                } else if (info.plan != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, info.plan.createdTime);
                } else if (info.cream != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, info.cream.addTime);
                } else if (info.articleFold != null && info.articleFold.list != null && info.articleFold.list.size() != 0) {
                    DynamicBean dynamicBean = info.articleFold.list.get(0);
                    if (dynamicBean != null) {
                        PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.FIRST_ITEM_TIME, dynamicBean.pubTime);
                    }
                }
            }
        }
    }

    /**
     * 递归法保存请求时最后一条信息的时间
     * @param position：每次递归，从尾部往前移动一步
     */
    private void saveLastItemTime(List<CommunityInfo> list, int position) {
        // Stops once position passes the front of the list. For size 3, positions 1 to 3 read
        // indexes 2 to 0, and position 4 returns.
        if (list.size() - position < 0) {
            return;
        }
        CommunityInfo info = list.get(list.size() - position);
        // A null item ends the search without trying earlier items.
        if (info != null) {
            if (info.article != null) {
                PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, info.article.pubTime);
            } else if (info.convert != null) {
                PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, info.convert.createdTime);
            } else if (info.zuheCreate != null) {
                PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, info.zuheCreate.createdTime);
            } else if (info.plan != null) {
                PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, info.plan.createdTime);
            } else if (info.cream != null) {
                PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, info.cream.addTime);
            } else if (info.articleFold != null && info.articleFold.list != null && info.articleFold.list.size() != 0) {
                DynamicBean dynamicBean = info.articleFold.list.get(0);
                if (dynamicBean != null) {
                    PrefsStore.getInstance(getActivity()).putLong2(AppConfig3.LAST_ITEM_TIME, dynamicBean.pubTime);
                } else {
                    // A fold whose first entry is null has no time, so the item before it is tried
                    // next.
                    saveLastItemTime(list, ++position);
                }
            } else {
                // An item with no usable time moves the search one step toward the front; for
                // example, if the last of 3 items has none, index 1 is tried.
                saveLastItemTime(list, ++position);
            }
        }
    }


}
