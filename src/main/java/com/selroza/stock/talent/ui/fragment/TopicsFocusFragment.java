/*
 * Lists the topics a given user follows, 15 per page, loading them from
 * TalentApi.getAttentionTopics into a FocusTopicAdapter. onCreateView builds the views and reads
 * "target_userid" from the arguments, and onViewCreated then loads page 1, so the id is in place
 * before the first request. Load-more appends the next page, while pull-to-refresh and reload from
 * the empty view reset the recycler view to page 1 and replace the list. Tapping a topic routes to
 * its detail screen and reports a click event.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.EmptyReloadListener;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.OnItemClickListener;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.talent.adapter.FocusTopicAdapter;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.FocusContentInfo;
import com.selroza.stock.talent.bean.TopicFocusBean;

import java.util.List;

public class TopicsFocusFragment extends BaseFragment {
    /**
     * Holds only the page loaded most recently, not every item shown.
     */
    private List<FocusContentInfo> focusList;
    private CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FocusTopicAdapter adapter;
    private String targetUserId;
    private String categoryId = "16";




    /**
     * The bundle should carry "target_userid". Without it targetUserId stays null and is sent that
     * way in every request.
     */
    public static TopicsFocusFragment newInstance(Bundle bundle) {

        TopicsFocusFragment fragment = new TopicsFocusFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_focus, null);

        initViews(v);


        Bundle arguments = getArguments();
        if (arguments != null) {
            targetUserId = arguments.getString("target_userid");
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super .onViewCreated(view, savedInstanceState);

        loadData(false);

    }
    /**
     * Requests the page at the recycler view's current page number, and isAppend chooses between
     * replacing the adapter's contents and adding to them. A missing or empty result shows the
     * no-data view on the first page, or passes 0 to updateHasMore on a later page.
     */
    private void loadData(final boolean isAppend) {
        RequestBuilder requestBuilder = new RequestBuilder<TalentApi>();

        requestBuilder.createService(activity, TalentApi.class)
                .execute(new ResponseCallback<TopicFocusBean>() {
                    @Override
                    public void onSuccess(TopicFocusBean data) {
                        if (data != null &&data.data!= null
                                && data.data.result!= null
                                && data.data.result.size() > 0) {
                            focusList = data.data.result;

                            if (!isAppend) {
                                adapter.refresh(focusList);
                            } else {
                                adapter.appendToList(focusList);
                            }

                            // The number of items received on this page goes to updateHasMore, and
                            // its result sets whether the adapter keeps offering more.
                            adapter.setHasMore(recyclerView.updateHasMore(focusList.size()));

                        } else {
                            if (!isAppend) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            } else {
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }


                    @Override
                    public void onFailure(String code, String msg) {
                        // Failure on the first page shows the default empty view. A failed append stops load-more.
                        if (!isAppend) {
                            adapter.notifyEmpty();
                        } else {
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                }, ((TalentApi) requestBuilder.getService()).getAttentionTopics(targetUserId,recyclerView.getPageNum()+"", "15").subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }



    /**
     * Page numbering starts at 1 here. The page size of 15 is fixed in loadData and is not taken
     * from the recycler view.
     */
    private void initViews(View v) {
        recyclerView = (CustomRecyclerView) v.findViewById(R.id.talent_recycle);
        refreshLayout = (MySwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        CustomLinearLayoutManager mLayoutManager= new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));



        adapter = new FocusTopicAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setPageNum(1);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
        // The refresh spinner is hidden at once rather than when the reload finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                TopicsFocusFragment.this.recyclerView.setPageNum(1);
                loadData(false);
            }
        });

        adapter.setOnEmptyReloadListener(new EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                TopicsFocusFragment.this.recyclerView.setPageNum(1);
                loadData(false);
            }
        });

        // A null item is ignored. The topic id goes into a router parameter string passed under
        // "key_skip_param", and the click is reported with the position as order and the id as
        // sku.
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                FocusContentInfo info= adapter.getItemAtPosition(position);
                if(info !=null){
                    String param= RouterBuilder.getInstance().newParam().setType("topic_detail").setId(info.id).toParamString();
                    Router.getInstance().build(RouterPaths.getPath("topic_detail")).withString("key_skip_param",param).navigation();
                    StatisticsBuilder.create().setOrder("", "", position+"").setSku(info.id)
                            .reportClick(TopicsFocusFragment.this.getActivity(), "jdgp_community_user_usermainpage_fans_topic");
                }

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
