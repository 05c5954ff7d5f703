/*
 * Lets the user choose live-feed filter labels and returns them to the caller. start opens the
 * screen either plainly or for a result. onCreate builds the title bar, then the list with an
 * adapter over an empty bean, then starts a load task that replaces the adapter data when it gets
 * a non-empty response. defaultText clears every isSelect flag in place, while completeText puts
 * the adapter's bean into a Bundle, sets RESULT_OK and finishes, so the caller reads the choices
 * in onActivityResult.
 */
package com.selroza.stock.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.TaskStateObserver;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.news.adapter.NewsLiveFilterAdapter;
import com.selroza.stock.news.task.NewsLiveFilterTypeTask;
import com.selroza.stock.news.bean.NewsLiveFilterTypeBean;

public class NewsLiveFilterActivity extends BaseActivity implements TaskStateObserver.Listener {

    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private NewsLiveFilterAdapter adapter;
    /**
     * Kept so that an unfinished earlier load can be cancelled before a new one starts.
     */
    private NewsLiveFilterTypeTask loadTask = null;
    /**
     * Starts as an empty bean so the adapter has a non-null object before the first load
     * completes, and is replaced when a load succeeds.
     */
    private NewsLiveFilterTypeBean filterBean = new NewsLiveFilterTypeBean();
    private TextView completeText;
    private TextView defaultText;

    /**
     * 用于启动当前Activity
     *
     * @param context              当前Activity上下文
     * @param startActivityForResult 请求码，为0时不需要返回结果
     */
    public static void start(Context context, int startActivityForResult) {
        Intent intent = new Intent(context, NewsLiveFilterActivity.class);
        // Zero starts the screen with no result. Any other value casts context to Activity, so
        // such callers must pass an Activity.
        if (0 == startActivityForResult) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent,
                    startActivityForResult);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslivefilter);
        pageName = "全球直播筛选";
        inflater = LayoutInflater.from(this);
        // initTitleBar needs the inflater set above. initList must create the
        // adapter before initData's task can call adapter.setData.
        initTitleBar();
        initList();
        initData();
    }


    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter begins with the empty placeholder bean; onExecSuccess later swaps in the
        // loaded data.
        adapter = new NewsLiveFilterAdapter(this, filterBean);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        View view = inflater.inflate(R.layout.news_live_filter_title_layout, null);
        addTitleContent(view);
        completeText = (TextView)view.findViewById(R.id.complete_tv);
        defaultText = (TextView)view.findViewById(R.id.global_filter_default_tv);
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.trackClick(NewsLiveFilterActivity.this,"jdStock_6_2016050410|61");
                // The bean comes from the adapter, so its isSelect flags carry the current
                // choices, including any cleared by defaultText.
                NewsLiveFilterTypeBean filterTypeBean = adapter.getData();
                // With no data the click does nothing and the screen stays open.
                if (filterTypeBean != null) {
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The keys "newsLiveFilterTypeBean" and "bundle" must match those read in
                    // NewLiveContainerActivity.update and onActivityResult.
                    bundle.putSerializable("newsLiveFilterTypeBean", filterTypeBean);
                    intent.putExtra("bundle",bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.trackClick(NewsLiveFilterActivity.this,"jdStock_6_2016050410|59");
                if (adapter.getData() != null) {
                    NewsLiveFilterTypeBean filterTypeBean = adapter.getData();
                    if (filterTypeBean != null && filterTypeBean.data != null && filterTypeBean.data.size() > 0) {
                        for (int i = 0; i < filterTypeBean.data.size(); i++) {
                            NewsLiveFilterTypeBean.DataBean dataBean = filterTypeBean.data.get(i);
                            if (dataBean != null && dataBean.content != null && dataBean.content.size() > 0) {
                                for (int j = 0; j < dataBean.content.size(); j++) {
                                    // Flags are cleared only on the in-memory bean. Nothing
                                    // reaches the caller until completeText is pressed, so a reset
                                    // alone does not change the feed.
                                    dataBean.content.get(j).isSelect = false;
                                }
                            }
                        }
                        // The list is refreshed only when there was non-empty data to clear.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initData() {
        loadFilterTypes(true);
    }

    /**
     * 请求数据
     */
    private void loadFilterTypes(boolean s) {
        // Cancels an earlier load that has not finished, so only the newest task updates the
        // adapter.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelLoad(true);
        }
        loadTask = new NewsLiveFilterTypeTask(this, s, true) {
            @Override
            public void onExecSuccess(NewsLiveFilterTypeBean newsLiveFilterTypeBean) {
                // A null or empty response leaves the placeholder or previously loaded categories
                // on screen.
                if (newsLiveFilterTypeBean != null && newsLiveFilterTypeBean.data != null && newsLiveFilterTypeBean.data.size() > 0) {
                    filterBean = newsLiveFilterTypeBean;
                    adapter.setData(filterBean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onExecFault(String errorCode, String msg) {
                // Failures get only the base task's handling, and the list keeps what it already
                // shows.
                super.onExecFault(errorCode, msg);
            }
        };
        loadTask.setCallback(this);
        loadTask.load();
    }

    @Override
    public void onStateChanged(boolean isLogin) {

    }
}
