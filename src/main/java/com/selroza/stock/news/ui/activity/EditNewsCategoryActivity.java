/*
 * Lets the user reorder news categories by dragging rows and saves the new order only when it
 * differs from what was loaded. onCreate builds the views and starts a load; a successful load
 * fills the adapter and keeps the clone() of the returned data as the baseline. The "完成" title
 * button compares that baseline with the adapter position by position: any difference starts a
 * save task, and no difference simply exits. A successful save finishes with RESULT_OK, a failed
 * one exits, and onStartDrag hands a row's view holder to the ItemTouchHelper to begin a drag.
 */
package com.selroza.stock.news.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnDragListener;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.news.adapter.EditNewsCategoryAdapter;
import com.selroza.stock.news.task.NewsCategoryTask;
import com.selroza.stock.news.task.SaveCategoriesTask;
import com.selroza.stock.news.bean.NewsCategoryBean;

import java.util.ArrayList;

public class EditNewsCategoryActivity extends BaseActivity implements OnDragListener {

    // 新闻列表分类
    private ArrayList<NewsCategoryBean.DataBean> originalCategories;
    /**
     * At most one save task is kept in flight; saveCategories cancels an unfinished one before
     * creating the next.
     */
    private SaveCategoriesTask saveTask;
    private NewsCategoryTask loadTask;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private EmptyView2 emptyView;
    private EditNewsCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_category);
        skipArgs = "资讯分类编辑页面";
        initViews();
        loadFirstPage();
    }

    /**
     * Starts the first load with a loading indicator. It must run after initViews, because the
     * result handler and the empty view rely on adapter and emptyView created there.
     */
    private void loadFirstPage() {
        loadCategories(true);
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(EditNewsCategoryActivity.this, getResources().getString(R.string.tag_name_sort_text), getResources().getDimensionPixelSize(R.dimen.stock_title_bar_middle_font_size)));
        TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(EditNewsCategoryActivity.this, "完成", getResources().getDimensionPixelSize(R.dimen.actionbar_title_text));
        titleBarTemplateText.setmListener(new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否有改变，如有改变则保存并退出；否则直接退出
                boolean changed = false;
                // Only the first originalCategories.size() positions are compared, using
                // DataBean.equals. For example, baseline [A,B,C] against adapter [B,A,C] differs
                // at index 0, so the loop stops at once with changed = true; an empty baseline
                // never counts as changed.
                if (originalCategories != null) {
                    for (int index = 0; index < originalCategories.size(); index++) {
                        NewsCategoryBean.DataBean bean = originalCategories.get(index);
                        if (!bean.equals(adapter.getItemAtPosition(index))) {
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {  // 只有在改变后才保存
                    // The adapter's current list is passed through a raw ArrayList cast, so the
                    // saved order is exactly what the user sees.
                    saveCategories(true, (ArrayList) adapter.getList());
                } else {
                    exitActivity();
                }
            }
        });
        addTitleRight(titleBarTemplateText);

        recyclerView = ((RecyclerView) findViewById(R.id.rv_edit_category));
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(customLinearLayoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not resize it, so it can
        // skip re-measuring itself on each data change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        adapter = new EditNewsCategoryAdapter(this, this);

        LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_content);
        emptyView = new EmptyView2(this, contentView);

        // The same callback is attached to the RecyclerView through ItemTouchHelper and also given
        // to the adapter, so both share one drag handler.
        ItemTouchCallback callback = new ItemTouchCallback(adapter, true, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchCallback(callback);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through OnDragListener; starting the drag here lets a drag begin from whatever
        // view the adapter binds it to, not only from a long press.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 保存资讯分类
     *
     * @param isShowLoading
     * @param list
     */
    public void saveCategories(boolean isShowLoading, ArrayList<NewsCategoryBean.DataBean> list) {
        // An earlier save that has not finished is cancelled, so a double tap on the done button
        // does not leave two saves running.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.execCancel(true);
        }
        saveTask = new SaveCategoriesTask(this, isShowLoading, true, list) {
            @Override
            protected void onExecSuccess(Object o) {
                BaseBean bean = (BaseBean) o;
                handleSaveResult(bean);
            }

            /**
             * 处理保存结果
             *
             * @param baseBean
             */
            protected void handleSaveResult(BaseBean baseBean) {
                // A null bean leaves the activity open; only a non-null response reports RESULT_OK
                // to the caller.
                if (baseBean != null) {
                    EditNewsCategoryActivity.this.finishWithResult(Activity.RESULT_OK);
                }
            }

            @Override
            protected void onExecFault(String errmsg) {
                // A failed save leaves through exitActivity instead of finishWithResult, so this
                // path does not report RESULT_OK.
                EditNewsCategoryActivity.this.exitActivity();
            }
        };
        saveTask.exec();
    }

    /**
     * 加载资讯分类
     *
     * @param isShowLoading
     */
    private void loadCategories(boolean isShowLoading) {
        // A pending load is cancelled first, so its late result cannot overwrite the adapter after
        // a newer load.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new NewsCategoryTask(this, isShowLoading) {
            @Override
            protected void onExecSuccess(Object o) {
                NewsCategoryBean bean = (NewsCategoryBean) o;
                handleLoadResult(bean);
            }

            protected void handleLoadResult(NewsCategoryBean NewsCategoryBean) {
                // A missing bean or null data leaves both the baseline and the adapter untouched.
                if (NewsCategoryBean != null && NewsCategoryBean.data != null) {
                    originalCategories = (ArrayList<NewsCategoryBean.DataBean>) NewsCategoryBean.data.clone();
                    adapter.refresh(NewsCategoryBean.data);
                }
            }
        };
        // The task is given the empty view so it can show loading, empty or error states in the
        // content area created in initViews.
        loadTask.setEmptyView(emptyView);
        loadTask.exec();
    }
}
