/*
 * Lists muted users page by page and lets the user tick rows and lift the mute on them. onCreate
 * builds the list and hooks the select-all, relieve, load-more and row clicks, then requests page
 * one. Each row's status field is the shared selection state: row taps and select-all flip it, and
 * the relieve request receives the adapter's whole list. The bottom bar is shown when a page
 * brings rows and hidden when nothing is listed. The empty view appears when the first page, or a
 * relieve, leaves no rows.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.RelieveForbiddenBean;
import com.selroza.stock.expertlive.request.RelieveForbiddenRequest;
import com.selroza.stock.personal.adapter.ForbiddenUserAdapter;
import com.selroza.stock.personal.bean.ForbiddenUserBean;
import com.selroza.stock.personal.request.ForbiddenUserRequest;

/**
 * 禁言用户管理界面
 */
public class PersonalForbiddenManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * recyclerView
     */
    private CustomRecyclerView recyclerView;

    /**
     * adapter
     */
    private ForbiddenUserAdapter adapter;

    /**
     * bottomBar
     */
    private LinearLayout bottomBar;

    /**
     * selectAll
     */
    private TextView selectAllButton;

    /**
     * relieve
     */
    private TextView relieveButton;

    /**
     * Only one page request and one relieve request are kept, and starting a new one cancels an
     * unfinished predecessor.
     */
    private ForbiddenUserRequest loadTask;
    private RelieveForbiddenRequest relieveTask;
    /**
     * This flag flips on every select-all tap and is not synced with single-row taps. It alone
     * decides whether the next select-all tap ticks or clears all rows.
     */
    private boolean allSelected = false;
    private EmptyView2 emptyViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_forbidden_manage);
        //加载界面
        initViews();
        //设置监听
        initListeners();
        //请求禁言用户列表数据
        loadFirstPage();
    }

    /**
     * This method finds the views and builds the list. initListeners and loadFirstPage use these
     * fields, so onCreate runs this first.
     */
    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_setting_forbidden), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_id);
        selectAllButton = (TextView) findViewById(R.id.tv_select_all);
        relieveButton = (TextView) findViewById(R.id.tv_relieve_forbidden);
        recyclerView = (CustomRecyclerView) findViewById(R.id.cr_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Removing the default animator lets notifyItemChanged redraw a toggled row without the
        // change animation.
        recyclerView.setItemAnimator(null);

        adapter = new ForbiddenUserAdapter(this);
        recyclerView.setAdapter(adapter);

        emptyViewHelper = new EmptyView2(this, recyclerView);
    }

    private void initListeners() {
        selectAllButton.setOnClickListener(this);
        relieveButton.setOnClickListener(this);

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes reload false and loadMore true, while the first page passes the
                // opposite pair.
                loadData(false, true);
            }
        });


        adapter.setItemClickListener(new ForbiddenUserAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ForbiddenUserBean.DataBean item) {
                //设置item选择状态
                toggleItemStatus(position);
                adapter.notifyItemChanged(position);
            }
        });


    }


    private void loadFirstPage() {
        loadData(true, false);
    }


    /**
     * 加载数据
     *
     * @param reload
     */
    private void loadData(boolean reload, boolean loadMore) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        // The page number and size are read from recyclerView at the moment each request is
        // created.
        loadTask = new ForbiddenUserRequest(this, reload, recyclerView.getPageNum(), recyclerView.getPageSize()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleForbiddenUsers((ForbiddenUserBean) result);
            }

            protected void handleForbiddenUsers(ForbiddenUserBean forbiddenUserBean) {
                // A null or empty page with no rows listed shows the empty view and hides the select-all/relieve bar.
                if (forbiddenUserBean == null || forbiddenUserBean.data == null || forbiddenUserBean.data.isEmpty()) {
                    // Rows already listed mean this was a later page. updateHasMore(0) ends
                    // paging, and the rows and bar stay without the empty view.
                    if (adapter.getListSize() > 0) {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                        return;
                    }
                    emptyViewHelper.showEmptyView("暂无禁言用户");
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    // Rows are appended, never replaced. The returned page size goes through
                    // updateHasMore to decide whether more can load.
                    adapter.appendToList(forbiddenUserBean.data);
                    adapter.setHasMore(recyclerView.updateHasMore(forbiddenUserBean.data.size()));
                }
            }

            // A failed request hides the bar only when nothing is listed, so rows from earlier
            // pages keep their actions.
            @Override
            protected void onExecFault(String code, String msg) {
                //隐藏底部
                if (adapter.getListSize() == 0) {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        };
        loadTask.setEmptyView(emptyViewHelper, loadMore);
        loadTask.exec();
    }


    /**
     * 禁言用户解除禁言情况
     */
    private void relieveForbidden() {
        if (relieveTask != null && relieveTask.getStatus() != AsyncTask.Status.FINISHED) {
            relieveTask.execCancel(true);
        }
        // The adapter's whole list goes to the request, with each row carrying its status flag.
        relieveTask = new RelieveForbiddenRequest(this, adapter.getList()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleRelieveResult((RelieveForbiddenBean) result);
            }

            protected void handleRelieveResult(RelieveForbiddenBean relieveForbiddenBean) {
                // A null result leaves the list and selections untouched.
                if (relieveForbiddenBean == null) {
                    return;
                }
                //刷新数据set
                adapter.getList().removeAll(getSelectedUsers());
                // The rows from getSelectedUsers were just removed from the adapter's list, so the
                // whole set is redrawn.
                adapter.notifyDataSetChanged();

                // Lifting the last mute shows the same empty view and hides the bar, just as an
                // empty first page does.
                if (adapter.getListSize() == 0) {
                    emptyViewHelper.showEmptyView("暂无禁言用户");
                    bottomBar.setVisibility(View.GONE);
                }
            }
        };
        relieveTask.exec();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_relieve_forbidden:

                relieveForbidden();
                break;
        }
    }

    private void toggleItemStatus(int position) {
        if (adapter != null && adapter.getListSize() > 0) {
            // The loop only matches the index equal to position, so it flips the row at position
            // when 0 <= position < size and does nothing otherwise. For example, position 2 of 5
            // rows flips row 2, while position 7 flips none.
            for (int index = 0; index < adapter.getListSize(); index++) {
                if (position == index) {
                    ForbiddenUserBean.DataBean item = adapter.getItemAtPosition(index);
                    if (item != null) {
                        item.status = !item.status;
                    }
                    break;
                }
            }
        }
    }

    private void toggleSelectAll() {
        // The flag flips even when the list is empty. Starting from false, one tap sets it true
        // and ticks all rows, and a second tap sets it false and clears them, whatever single rows
        // were ticked in between.
        allSelected = !allSelected;
        if (adapter != null && adapter.getListSize() > 0) {
            for (int index = 0; index < adapter.getListSize(); index++) {
                ForbiddenUserBean.DataBean item = adapter.getItemAtPosition(index);
                if (item != null) {
                    if (allSelected) {
                        item.status = true;
                    } else {
                        item.status = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
