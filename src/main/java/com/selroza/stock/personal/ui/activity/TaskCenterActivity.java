/*
 * Runs the task center screen, which shows sign-in info and a task list in one RecyclerView backed
 * by TaskCenterAdapter. onCreate sets up the title bar and list, then fires two independent
 * requests, loadSignInfo and loadTaskList. Each request is held in its own field and cancelled if
 * it is still running when reissued. onCreate also asks ConfigManager for the urlInfo config to
 * learn taskInfoUrl, which the title bar's rules button needs before it will open a web page
 * through the router. Returning to the activity through onRestart repeats both requests without a
 * progress dialog.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.TaskCenterAdapter;
import com.selroza.stock.personal.bean.TaskCenterDataBean;
import com.selroza.stock.personal.bean.TaskCenterItemBean;
import com.selroza.stock.personal.request.TaskCenterDataRequest;
import com.selroza.stock.personal.request.TaskCenterItemRequest;

/**
 * 任务中心 activity
 */
@Route(path = "/jdRouterGroupStock/gorwzx")
public class TaskCenterActivity extends BaseActivity {

    private CustomRecyclerView recyclerView;
    private TaskCenterAdapter adapter;

    /**
     * Target page for the rules button; it stays null until the urlInfo config arrives, and while
     * it is null or empty the button does nothing.
     */
    private String taskInfoUrl;

    private TaskCenterDataRequest taskListTask;
    private TaskCenterItemRequest taskItemTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        skipArgs = "任务中心";
        initViews();
        loadData();

        // 加载配置
        ConfigManager.getInstance().requestConfig(this, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean response) {
                // Becomes true only when a non-empty taskInfoUrl was found; if the data or url
                // block is missing, taskInfoUrl keeps its previous value.
                boolean consume = false;
                if (response != null && response.data != null && response.data.url != null) {
                    taskInfoUrl = response.data.url.taskInfoUrl;
                    if (!StringUtils.isEmpty(taskInfoUrl)) {
                        consume = true;
                    }
                }
                return consume;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads sign-in state and tasks each time the user comes back to this screen; false
        // suppresses the progress dialog.
        loadSignInfo(false);
        loadTaskList(false);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.task_center_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "规则", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(taskInfoUrl)) {
                    new StatisticsBuilder().reportClick(TaskCenterActivity.this, "jdgp_mine_taskcenter_explanationclick");
                    // Packs the localized instruction title and taskInfoUrl into a JSON string,
                    // which is passed as key_skip_param to the /jdRouterGroupCore/w route.
                    String url = RouterBuilder.getInstance().newBuilder()
                            .setTitle(TaskCenterActivity.this.getResources().getString(R.string.personal_task_instruction))
                            .setUrl(taskInfoUrl)
                            .toJson();
                    Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", url).navigation();
                }
            }
        }));

        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_srl_task_center);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(customLinearLayoutManager);
        adapter = new TaskCenterAdapter(this);
        // Resets the static show-more flag on TaskCenterDataBean before the adapter is attached;
        // because the flag is static, a value left by an earlier instance would otherwise carry
        // over.
        TaskCenterDataBean.setShowMore(false);
        recyclerView.setAdapter(adapter);
        // The result is set to RESULT_OK during setup, so a caller that started this activity for
        // a result gets OK however the screen is left.
        setResult(Activity.RESULT_OK);
    }

    private void loadData() {
        loadSignInfo(true);
        loadTaskList(true);
    }

    public void loadTaskList(boolean isDialogShow) {
        // Uses the same cancel-then-replace rule as loadSignInfo: an unfinished previous request
        // is cancelled before the field is overwritten.
        if (taskListTask != null && taskListTask.getStatus() != AsyncTask.Status.FINISHED) {
            taskListTask.execCancel(true);
        }
        taskListTask = new TaskCenterDataRequest(this, isDialogShow, 0) {
            @Override
            protected void onExecSuccess(Object o) {
                showTaskList((TaskCenterDataBean) o);
            }

            protected void showTaskList(TaskCenterDataBean response) {
                if (response != null && response.data != null) {
                    // vertList converts the response's taskArray into the list the adapter
                    // renders; a null data block leaves the current list unchanged.
                    adapter.refresh(TaskCenterDataBean.vertList(response.data.taskArray));
                }
            }

            @Override
            protected void onExecFault(String faultCode, String faultMsg) {
            }
        };
        taskListTask.exec();
    }

    public void loadSignInfo(boolean isDialogShow) {
        if (taskItemTask != null && taskItemTask.getStatus() != AsyncTask.Status.FINISHED) {
            taskItemTask.execCancel(true);
        }
        taskItemTask = new TaskCenterItemRequest(this, isDialogShow) {
            @Override
            protected void onExecSuccess(Object o) {
                showSignInfo((TaskCenterItemBean) o);
            }

            protected void showSignInfo(TaskCenterItemBean response) {
                if (response != null && response.data != null) {
                    adapter.setSignInfo(response.data);
                    // Only position 0 is redrawn, because the adapter keeps the sign info apart
                    // from the task list and shows it in the first row.
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            protected void onExecFault(String faultCode, String faultMsg) {
            }
        };
        taskItemTask.exec();
    }
}
