/*
 * Shows a vertical list of feedback categories in a RecyclerView. When the skip parameter
 * pageParam is non-empty, parseSkipParam seeds the list with that single value. onCreate builds
 * the title, list and adapter, then starts SuggestionKindTask, whose result replaces the adapter's
 * data. Starting a new load cancels any unfinished earlier one.
 */
package com.selroza.stock.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.news.adapter.SuggestionKindAdapter;
import com.selroza.stock.news.task.SuggestionKindTask;
import com.selroza.stock.news.bean.SuggestionKindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 吐槽反馈的分类选择页
 */
@Route(path = "/jdRouterGroupStock/goyjfk")
public class SuggestionKindPickerActivity extends BaseActivity {
    private CustomRecyclerView recyclerView;//意见反馈的列表
    private SuggestionKindAdapter adapter;//布局数据适配器

    private SuggestionKindTask loadTask;

    private List<String> kinds;//反馈数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_kind_picker);
        skipArgs = "吐槽反馈分类";

        this.initViews();

        // Passes true so this first load runs with its progress display enabled.
        loadKinds(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        //如果当前页面关联的详情标识不为空，将之拼装成反馈的列表
        if (!StringUtils.isEmpty(pageParam)) {
            kinds = new ArrayList<>();
            kinds.add(pageParam);
        }
    }

    /**
     * 进行页面子项的填充
     */
    public void initViews() {
        //头部内容
        TitleBarTemplateText titleText = new TitleBarTemplateText(this, "意见反馈",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleText);

        //data
        adapter = new SuggestionKindAdapter(this, kinds);

        //列表
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_suggestion_list);

        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载反馈列表
     */
    public void loadKinds(final boolean displayProgress) {
        // Cancels an unfinished earlier load so that only the newest result refreshes the list.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new SuggestionKindTask(this, displayProgress) {

            @Override
            protected void onExecSuccess(Object response) {
                handleKindsResult((SuggestionKindBean) response);
            }

            @Override
            protected void onExecFault(String errCode, String errMsg) {

            }

            protected void handleKindsResult(SuggestionKindBean bean) {
                // Only non-null data replaces the list. A null bean, null data or a fault leaves
                // the current items, including any seeded one, unchanged.
                if (bean != null && bean.data != null) {
                    adapter.refresh(bean.data);
                }
            }
        };
        loadTask.exec();
    }

}
