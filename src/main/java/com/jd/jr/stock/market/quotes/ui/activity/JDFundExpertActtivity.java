/*
 * Lists expert entries in a pull-to-refresh list with load-more paging. On create the adapter is
 * filled from a locally built list of 50 entries. Network loads through loadExperts happen only
 * when the user refreshes, scrolls to the end or taps the empty view. loadExperts replaces or
 * appends rows depending on its flag and drives the no-data, error and has-more states.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.quotes.adapter.JdExpertAdapter;
import com.jd.jr.stock.market.quotes.bean.JdExpertDataBean;
import com.jd.jr.stock.market.quotes.bean.JdExpertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 京东行家
 */
public class JDFundExpertActtivity extends BaseActivity {
    private JdExpertAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private EmptyNewView emptyView;
    /**
     * Holds the latest non-empty list returned by loadExperts; each response replaces it rather
     * than adding to it.
     */
    private List<JdExpertInfo> expertList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdfund_expert);
        initViews();
        fillSampleData();
    }

    /**
     * 填充示例数据
     */
    private void fillSampleData() {
        // Builds 50 entries whose fields come from the index: for i = 3 the name is "name31", the
        // detail "detai.......3" and the status 1, since even indexes get 0 and odd ones 1.
        ArrayList<JdExpertInfo> aInfos=new  ArrayList<JdExpertInfo>();
        for (int i=0;i<50;i++){
            JdExpertInfo info=new JdExpertInfo();
            info.name= String.format("name%d%d",i,1);
            info.detail=String.format("detai.......%d",i);
            info.status=i%2==0?0:1;
            aInfos.add(info);
        }
        adapter.refresh(aInfos);
    }

    /**
     * 加载京东行家数据
     *@param loadMore 加载更多
     */
    private void loadExperts(final boolean loadMore) {
        RequestBuilder requestBuilder = new RequestBuilder<JdExpertDataBean>();
        // The service has to exist before getService runs in the last argument; Java evaluates the
        // createService receiver before the arguments of execute, so the order holds within this
        // one statement.
        requestBuilder.createService(this, StockMarketApi.class).execute(new ResponseCallback<JdExpertDataBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JdExpertDataBean expertDataBean) {
                // Only a non-null, non-empty list counts as data: a first load replaces the rows,
                // a load-more appends them, and updateHasMore gets the list size to decide whether
                // more can be requested.
                if(expertDataBean!=null&&expertDataBean.data!=null&&expertDataBean.data.size()>0){
                    expertList=expertDataBean.data;
                    emptyView.setVisibility(View.GONE);
                    if(!loadMore){
                        adapter.refresh(expertList);
                    } else {
                        adapter.appendToList(expertList);
                    }
                    //是否可以加载更多
                    adapter.setHasMore(recyclerView.updateHasMore(expertList.size()));
                }else {
                    // An empty first load shows the no-data view; an empty later load keeps the
                    // rows and only turns off load-more.
                    if(!loadMore){//第一页
                        emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        //是否可以加载更多
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String ex, String errorCode) {
                // Any failure, first load or later, shows the exception view; its click listener
                // set in initViews retries from page 1.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
            }
        },((StockMarketApi)requestBuilder.getService()).fetchJdExpertConfig().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        skipArgs = "京东行家";
        addTitleMiddle(new TitleBarTemplateText(this, skipArgs, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        emptyView = (EmptyNewView) findViewById(R.id.emptyview);
        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter=new JdExpertAdapter(this);
        recyclerView.setAdapter(adapter);
        // Paging starts at page 1 even though the first rows shown come from fillSampleData.
        recyclerView.setPageNum(1);
        //刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the request starts, so it never reflects
                // the network load.
                refreshLayout.setRefreshing(false);
                recyclerView.setPageNum(1);
                loadExperts(false);
            }
        });
        //列表加载更多监听
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadExperts(true);
            }
        });
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setPageNum(1);
                loadExperts(false);
            }
        });
    }

}
