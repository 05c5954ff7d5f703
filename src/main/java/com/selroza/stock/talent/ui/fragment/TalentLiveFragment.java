/*
 * Shows a paged feed of CommunityInfo items in a CustomRecyclerView through a CommunityAdapter, in
 * one of two modes picked by the "type" argument. With "1" the fragment fetches the feed itself
 * from HomePageApi.getAttentionDynamic. Otherwise a host supplies the first page and the user id
 * through setData or replaceData, and further pages come from TalentApi.getDynamicInfo for that
 * user. onCreateView reads the type and builds the views, then onViewCreated calls showData, so
 * setData has to run before the view exists for its list and user id to reach the adapter.
 * communityList is shared by showData, the load callbacks and prependItem as the list currently
 * shown.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.EmptyReloadListener;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.LoadMoreListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.personal.api.HomePageApi;
import com.selroza.stock.talent.adapter.CommunityAdapter;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.talent.bean.CommunityLiveBean;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;

import java.util.ArrayList;
import java.util.List;

public class TalentLiveFragment extends BaseFragment {

    /**
     * Items currently shown. Null means nothing has been supplied or fetched yet, which showData
     * treats as an error state rather than as an empty list.
     */
    private List<CommunityInfo> communityList;
    private CustomRecyclerView recyclerView;
    private CommunityAdapter adapter;
    private String userId;
    private String liveType;
    /**
     * Set only from the host CustomTalentActivity's isOrg, and checked before every like-count
     * change on the head fragment.
     */
    private boolean editable;

    /**
     * The arguments may carry "type". A value of "1" selects the self-loading mode; any other
     * value, or none, selects the host-supplied mode.
     */
    public static TalentLiveFragment newInstance(Bundle bundle) {

        TalentLiveFragment fragment = new TalentLiveFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Without arguments liveType stays null, so the fragment runs in host-supplied mode and
     * depends on setData for both its list and its user id.
     */
    public static TalentLiveFragment newEmptyInstance() {

        TalentLiveFragment fragment = new TalentLiveFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_talent_live, null);

        // liveType has to be read before initViews, because initViews picks the adapter
        // constructor and whether to install the action listener by it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            liveType = (String) arguments.get("type");
        }

        initViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showData();

    }

    /**
     * Picks the first render: type "1" starts a network load, and otherwise the list supplied by
     * the host is shown as is. A null list shows the exception empty view and an empty list shows
     * the no-data view. In the last branch size() > 0 is always true, so onLoadComplete is always
     * told that the load returned items.
     */
    protected void showData() {

        if ("1".equals(liveType)) {

            loadLiveList(true);

        } else {
            if (communityList == null) {
                adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
            } else if (communityList.size() == 0) {
                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
            } else {
                adapter.refresh(communityList);
                adapter.setHasMore(recyclerView.onLoadComplete(communityList.size() > 0));
            }


        }


    }

    /**
     * Always requests page "1" with the recycler view's page size, optionally allowing a cached
     * response; later pages come from loadPage. A null response leaves the view untouched, while a
     * null or empty item list shows the no-data view.
     */
    private void loadLiveList(boolean cacheEnable) {

        RequestBuilder requestBuilder = new RequestBuilder<HomePageApi>();

        requestBuilder.createService(getActivity(), HomePageApi.class)
                .setCacheEnabled(cacheEnable)
                .execute(new ResponseCallback<CommunityLiveBean>() {
                    @Override
                    public void onSuccess(CommunityLiveBean data) {
                        if (data != null) {
                            TalentLiveFragment.this.communityList = data.data;
                            if (communityList == null || communityList.size() == 0) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            } else {
                                adapter.refresh(communityList);
                                adapter.setHasMore(recyclerView.onLoadComplete(communityList.size() > 0));
                            }


                        }
                    }


                    @Override
                    public void onFailure(String code, String msg) {
                        adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                    }

                    @Override
                    public void onStart() {

                    }

                }, ((HomePageApi) requestBuilder.getService()).getAttentionDynamic("1", recyclerView.getPageSize() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));


    }

    /**
     * Loads the page given by the recycler view's current page number from the source that matches
     * liveType. isAppend false replaces the list; reload and refresh use it after resetting the
     * page number to 1. isAppend true adds to the list and is used by load-more. An empty first
     * page shows the default empty view, and an empty later page passes 0 to updateHasMore and
     * redraws to end paging. A failure does the same, except that the first page shows the
     * exception view.
     */
    private void loadPage(boolean isAppend) {
        RequestBuilder requestBuilder = new RequestBuilder<HomePageApi>();
        if ("1".equals(liveType)) {
            requestBuilder.createService(getActivity(), HomePageApi.class)
                    .execute(new ResponseCallback<CommunityLiveBean>() {
                        @Override
                        public void onSuccess(CommunityLiveBean data) {
                            if (data != null && data.data != null && data.data.size() > 0) {
                                // communityList holds everything shown: a first page replaces it,
                                // a later page is added to a copy of it.
                                if (!isAppend || communityList == null) {
                                    communityList = data.data;
                                } else {
                                    communityList = new ArrayList<>(communityList);
                                    communityList.addAll(data.data);
                                }
                                if (!isAppend) {
                                    adapter.refresh(communityList);
                                } else {
                                    // Only the new page is passed to appendToList, since the
                                    // earlier items were handed to the adapter already.
                                    adapter.appendToList(data.data);
                                }

                                adapter.setHasMore(recyclerView.onLoadComplete(communityList.size() > 0));

                            } else {
                                if (!isAppend) {
                                    adapter.notifyEmpty();
                                } else {
                                    adapter.setHasMore(recyclerView.updateHasMore(0));
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }


                        @Override
                        public void onFailure(String code, String msg) {
                            if (!isAppend) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                            } else {
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                    }, ((HomePageApi) requestBuilder.getService()).getAttentionDynamic(recyclerView.getPageNum() + "", recyclerView.getPageSize() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            // Host-supplied mode pages through the dynamics of userId, with the same success and
            // failure handling as the branch above.
            requestBuilder.createService(getActivity(), TalentApi.class)
                    .execute(new ResponseCallback<CommunityLiveBean>() {
                        @Override
                        public void onSuccess(CommunityLiveBean data) {
                            if (data != null && data.data != null && data.data.size() > 0) {
                                if (!isAppend || communityList == null) {
                                    communityList = data.data;
                                } else {
                                    communityList = new ArrayList<>(communityList);
                                    communityList.addAll(data.data);
                                }
                                if (!isAppend) {
                                    adapter.refresh(communityList);
                                } else {
                                    adapter.appendToList(data.data);
                                }

                                adapter.setHasMore(recyclerView.onLoadComplete(communityList.size() > 0));

                            } else {
                                if (!isAppend) {
                                    adapter.notifyEmpty();
                                } else {
                                    adapter.setHasMore(recyclerView.updateHasMore(0));
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }


                        @Override
                        public void onFailure(String code, String msg) {
                            if (!isAppend) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                            } else {
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                    }, ((TalentApi) requestBuilder.getService()).getDynamicInfo(userId, recyclerView.getPageNum() + "", recyclerView.getPageSize() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));

        }

    }

    /**
     * Page numbering starts at 1 with 30 items per page. In type "1" mode the adapter is built
     * with 3, and otherwise with userId, so userId must already be set when the view is created
     * for the adapter to get it.
     */
    private void initViews(View v) {
        recyclerView = (CustomRecyclerView) v.findViewById(R.id.talent_recycle);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(activity);

        recyclerView.setLayoutManager(mLayoutManager);

        LoginUtils.isCurrentUser(userId);
        if ("1".equals(liveType)) {
            adapter = new CommunityAdapter(getActivity(), 3);
        } else {
            adapter = new CommunityAdapter(getActivity(), userId);
        }
        recyclerView.setPageNum(1);
        recyclerView.setPageSize(30);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadPage(true);
            }
        });

        // Reloading from the empty view resets to page 1 and loads without appending. In both
        // modes this goes through loadPage, not loadLiveList.
        adapter.setOnEmptyReloadListener(new EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                TalentLiveFragment.this.recyclerView.setPageNum(1);
                loadPage(false);
            }
        });

        // Like and refresh actions are wired only in host-supplied mode inside a
        // CustomTalentActivity. editable is read once here, so a later change in isOrg is not
        // seen.
        if (getActivity() instanceof CustomTalentActivity && !"1".equals(liveType)) {

            CustomTalentActivity ctActivity = (CustomTalentActivity) getActivity();
            if (ctActivity != null) {
                editable = ctActivity.isOrg();
                adapter.setOnItemActionListener(new CommunityAdapter.OnItemActionListener() {
                    @Override
                    public void onSayGoodClick() {
                        // Only when editable does a like on an item raise the like count in the
                        // activity's head fragment; onSecondaryClick lowers it under the same
                        // condition.
                        if (editable) {
                            ((CustomTalentActivity) getActivity()).getHeadFragment().increaseLikeCount();
                        }
                    }

                    @Override
                    public void onSecondaryClick() {
                        if (editable) {
                            ((CustomTalentActivity) getActivity()).getHeadFragment().decreaseLikeCount();
                        }
                    }

                    // A refresh request from an item restarts paging at page 1 and replaces the
                    // whole list.
                    @Override
                    public void onRefreshRequested() {
                        TalentLiveFragment.this.recyclerView.setPageNum(1);
                        loadPage(false);
                    }

                });
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the list and the user id, and nothing is redrawn. The values take effect when
     * onViewCreated calls showData, so once the view exists replaceData is the call that renders.
     */
    public void setData(List<CommunityInfo> communityList, String userId) {
        this.communityList = communityList;
        this.userId = userId;
    }

    /**
     * Inserts the item at the front and redraws the whole list. adapter is assigned only in
     * initViews, so this needs the view to have been created first.
     */
    public void prependItem(CommunityInfo communityInfo) {
        if (communityList == null) {
            communityList = new ArrayList<>();
        }
        communityList.add(0, communityInfo);
        adapter.refresh(communityList);
    }

    /**
     * Clears the old list object before swapping in the new one, and restarts paging at page 1
     * when the recycler view exists. If the adapter does not exist yet, the new data waits for
     * onViewCreated. Otherwise showData renders it now, or in type "1" mode starts a fresh load.
     */
    public void replaceData(List<CommunityInfo> communityList, String userId) {
        if (this.communityList != null) {
            this.communityList.clear();
        }
        if (recyclerView != null) {
            this.recyclerView.setPageNum(1);
        }
        this.communityList = communityList;
        this.userId = userId;
        if (adapter != null) {
            showData();
        }
    }

}
