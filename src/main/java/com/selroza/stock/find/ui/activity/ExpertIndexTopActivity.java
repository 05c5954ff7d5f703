/*
 * Lets the user choose one period from a list fetched by the time request, and shows the expert
 * ranking for that period. The first three entries are handed to the adapter separately and the
 * rest go to a paged list. Start-up loads the times first; their success fills the option labels
 * and timeBean, sets the title to the first label, and only then loads the list. Tapping the title
 * opens a picker activity that returns a new index through onActivityResult. Load-more, reload
 * from the empty view and pull-to-refresh all go through loadList, which does nothing until a
 * valid selection and its time entry exist.
 */
package com.selroza.stock.find.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ExpertTopAdapter;
import com.selroza.stock.find.api.ExpertIndexHistoryRequest;
import com.selroza.stock.find.api.ExpertIndexTimeRequest;
import com.selroza.stock.find.bean.ExpertIndexTimeBean;
import com.selroza.stock.find.bean.ExpertIndexTopBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/nrzs_list")
public class ExpertIndexTopActivity extends BaseActivity {
    private TextView titleText;
    protected CustomRecyclerView recyclerView;

    private ExpertIndexTimeRequest timeTask;
    private ExpertIndexHistoryRequest listTask;
    private ExpertIndexTimeBean timeBean;
    private EmptyView2 stateView;
    private MySwipeRefreshLayout refreshLayout;
    private ExpertTopAdapter adapter;

    /**
     * Option labels are in the same order as timeBean.data, so selectedIndex points into both.
     */
    private List<String> options = new ArrayList<>();
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_index_top);
        initViews();
        initListeners();
        start();
    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        StatusBarUtils.setLightStatusBar(this);
    }

    private void initViews() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.textview_drawable_right, null);
        titleText = (TextView) titleView.findViewById(R.id.tv_drawable_right);
        addTitleMiddle(titleView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        // Ten items per page for load-more paging.
        recyclerView.setPageSize(10);
        stateView = new EmptyView2(this, refreshLayout);

        CustomLinearLayoutManager llmSearchResult = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(llmSearchResult);
        adapter = new ExpertTopAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionPicker(options, selectedIndex);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(false, true);
            }
        });
        stateView.setOnReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View v) {
                loadList(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty option list means the times never arrived, so refresh retries them
                // instead of the list. The spinner is stopped here because only the list request
                // turns it off.
                if (options.isEmpty()) {
                    refreshLayout.setRefreshing(false);
                    loadTimes(false);
                    return;
                }
                loadList(false, false);
            }
        });
    }

    //初始化
    private void start() {
        loadTimes(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used in openOptionPicker. With no extras the index falls
        // back to 0, and it is used only if it fits options: with three options, 2 is accepted and
        // 3 is ignored. The title is set even when the choice is unchanged, but the list is
        // reloaded only when the index actually changed.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            int selected = 0;
            if (data != null && data.getExtras() != null) {
                selected = data.getExtras().getInt("selected_option_index");
            }
            if (selected > -1 && options != null && options.size() > selected) {
                titleText.setText(options.get(selected));
                if (selectedIndex != selected) {
                    selectedIndex = selected;
                    loadList(true, false);
                }
            }
        }
    }

    private void openOptionPicker(List<String> options, int selectedIndex) {
        Intent intent = new Intent(this, BottomSinglePickerActivity.class);
        Bundle bundle = new Bundle();
        // The cast works because the field is an ArrayList, which is Serializable.
        bundle.putSerializable("options_list", (Serializable) options);
        bundle.putInt("selected_option_index", selectedIndex);
        bundle.putInt("picker_layout_id", R.layout.activity_bottom_single_picker_button_above);
        intent.putExtras(bundle);
        intent.putExtra("request_code", -1);
        startActivityForResult(intent, 1001);
    }

    private void loadTimes(boolean isLoading) {
        if (timeTask != null && timeTask.getStatus() != AsyncTask.Status.FINISHED) {
            timeTask.execCancel(true);
        }
        timeTask = new ExpertIndexTimeRequest(this, isLoading) {
            @Override
            protected void onExecSuccess(ExpertIndexTimeBean result) {
                setTimes(result);
            }

            protected void setTimes(ExpertIndexTimeBean bean) {
                if (bean != null && bean.data != null) {
                    timeBean = bean;
                    // Labels are appended without clearing; loadTimes runs from start-up or from
                    // refresh, and in both cases only while options is empty.
                    for (int i = 0; i < bean.data.size(); i++) {
                        options.add(bean.data.get(i).label);
                        if (i == 0) {
                            titleText.setText(bean.data.get(i).label);
                        }
                    }
                    // The list can only be requested once timeBean is set, because loadList reads
                    // the time of the selected entry from it.
                    loadList(true, false);
                }
            }
        };
        timeTask.exec();
    }

    private void loadList(boolean isLoading, boolean isLoadMore) {
        // Blocks calls made before the times arrive and any index outside either list; in those
        // cases nothing is requested.
        if (options != null && selectedIndex >= 0 && selectedIndex < options.size() && timeBean != null && selectedIndex < timeBean.data.size()) {
            if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
                listTask.execCancel(true);
            }
            if (!isLoadMore) {
                // A fresh load or reload restarts paging from page 1, while load-more keeps the
                // page number the recycler view is on.
                recyclerView.setPageNum(1);
            }
            listTask = new ExpertIndexHistoryRequest(this, isLoading, timeBean.data.get(selectedIndex).time) {
                @Override
                protected void onExecSuccess(Object result) {
                    showList((ExpertIndexTopBean) result);
                }

                protected void showList(ExpertIndexTopBean bean) {
                    if (bean != null && bean.data != null && bean.data.experts != null) {
                        List<ExpertIndexTopBean.DataBean.Expert> data = bean.data.experts;
                        // The first three experts go to setExperts and the remainder to refresh.
                        // With 10 results that is 3 and 7; with 2 results both go to setExperts
                        // and refresh gets an empty list. subList returns views backed by the
                        // response list.
                        if (data.size() > 3) {
                            adapter.setExperts(data.subList(0, 3));
                            adapter.refresh(data.subList(3, data.size()));
                        } else {
                            adapter.setExperts(data.subList(0, data.size()));
                            adapter.refresh(new ArrayList<ExpertIndexTopBean.DataBean.Expert>());
                        }
                    }
                }
            };
            listTask.setEmptyView(stateView, isLoadMore);
            listTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
                @Override
                public void onExecStateChanged(boolean isExecuting) {
                    // Stops the pull-to-refresh spinner whenever the request reports it is no
                    // longer executing.
                    if(!isExecuting){
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
            listTask.exec();
        }
    }
}
