/*
 * Shows the strategies that have not started yet in a pull-to-refresh list. onCreate builds the
 * list and title bar, then registers the adapter's strategy-list callback and the pull listener.
 * Every onStart and every pull calls loadData, which cancels any unfinished StyNotStartTask before
 * it starts a new one. On success the task either gives the strategy list to the adapter or clears
 * it. Because this activity is also the task's HttpCallbacks.Callback, onExecuteStateChanged stops
 * the refresh spinner when loading ends, and openStrategyList opens the full strategy list when
 * the adapter asks for it.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.investadviser.ui.activity.StrategyListActivity;
import com.selroza.stock.selfselect.adapter.StyNotStartAdapter;
import com.selroza.stock.selfselect.bean.StyNotStartBean;
import com.selroza.stock.selfselect.task.StyNotStartTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 未开始策略列表页
 */
public class StyNotStartListActivity extends BaseActivity implements HttpCallbacks.Callback, StyNotStartAdapter.OnStrategyListListener {

    /**
     * Each method here that begins with a PatchProxy.isSupport check hands the call to
     * PatchProxy.accessDispatch when that check returns true, and then skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 列表适配器
     */
    private StyNotStartAdapter adapter;

    /**
     * Set in initViews. onExecuteStateChanged uses it to end the spinner, so it must exist before
     * any load finishes; the first load only starts in onStart, after onCreate.
     */
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    /**
     * Holds the last response that had a non-empty strategy list. A null or empty response clears
     * the adapter but leaves this field at its earlier value.
     */
    private StyNotStartBean strategyBean;

    /**
     * 上下文
     */
    private Context context;
    /**
     * The latest load, kept so that loadData can cancel it if it is still running when another
     * load starts.
     */
    private StyNotStartTask loadTask;

    /** 启动页面，requestCode 为 0 时不等待返回结果 */
    public static void launch(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, requestCode}, null, changeQuickRedirect, true, 12175, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCode}, null, changeQuickRedirect, true, 12175, new Class[]{Context.class, int.class}, void.class);
            return;
        }

        // With requestCode 0 any Context works. Any other value casts the context to Activity, so
        // a non-Activity context with a non-zero code throws ClassCastException.
        Intent intent = new Intent(context, StyNotStartListActivity.class);
        if(requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 12176, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 12176, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_not_start_sty_list);

        this.pageName = "未开始策略列表";
        // The adapter, layout manager and load task all receive this activity through this field,
        // so it must be set before initViews and before the first load.
        this.context = this;

        // initViews must run first: initListeners uses adapter and refreshLayout,
        // which are null until it has run.
        initViews();
        initListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12177, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12177, new Class[0], void.class);
            return;
        }
        super.onStart();
        // Because the load runs on every onStart, the list reloads whenever the screen comes back
        // into view, for example after returning from StrategyListActivity. This path passes true;
        // a pull passes false.
        loadData(true);
    }

    /**
     * 加载未开始策略列表，先停止未结束的任务
     */
    private void loadData(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12178, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12178, new Class[]{boolean.class}, void.class);
            return;
        }
        // Only a task that exists and has not FINISHED is cancelled. A finished task is simply
        // replaced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The anonymous subclass captures this activity, so its success callback writes straight
        // to adapter and strategyBean.
        loadTask = new StyNotStartTask(context, flag) {
            @Override
            public void onExecFault(String errorMsg) {

            }

            @Override
            public void onExecSuccess(StyNotStartBean resultBean) {
                if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 12172, new Class[]{StyNotStartBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 12172, new Class[]{StyNotStartBean.class}, void.class);
                    return;
                }
                // Rows are shown only when every level down to strategylist is present and the
                // list has at least one entry. A response whose data.strategylist is an empty list
                // takes the clear branch, exactly like a null response.
                if(resultBean != null && resultBean.data != null &&
                        resultBean.data.strategylist != null && resultBean.data.strategylist.size() > 0) {
                    strategyBean = resultBean;
                    adapter.refresh(resultBean.data.strategylist);
                } else {
                    adapter.clear();
                }
            }
        };
        // Registering this activity as the callback is what routes the task's loading state to
        // onExecuteStateChanged, which stops the pull spinner when this load ends.
        loadTask.setCallback(this);
        loadTask.exec();
    }

    /**
     * 初始化列表和标题栏
     */
    private void initViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12179, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12179, new Class[0], void.class);
            return;
        }
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.sty_refresh);;
        recyclerView = (CustomRecyclerView) findViewById(R.id.sty_list);

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty; rows appear only after the first successful load started from
        // onStart.
        adapter = new StyNotStartAdapter(context);
        recyclerView.setAdapter(adapter);

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12173, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12173, new Class[]{View.class}, void.class);
                            return;
                        }
                        // The back icon calls BaseActivity's exit() rather than finish().
                        exit();
                    }
                }));

        addTitleMiddle(new TitleBarTemplateText(this, "未开始策略", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
    }

    /**
     * The task calls this with true when loading begins and with false when it ends. Only false is
     * acted on, because the spinner is shown by the user's pull gesture, not by this code.
     */
    @Override
    public void onExecuteStateChanged(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12181, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12181, new Class[]{boolean.class}, void.class);
            return;
        }
        if(!show) {//加载结束，停止刷新动画
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The adapter calls this through OnStrategyListListener, which is registered in initListeners.
     * It records a statistics event and then opens StrategyListActivity.
     */
    @Override
    public void openStrategyList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12182, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12182, new Class[0], void.class);
            return;
        }
        // 埋点
        StatisticsUtils.trackEvent(context, "jdStock_8_201606203|95");
        StrategyListActivity.launch(this);
    }

    /**
     * 添加点击监听
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12180, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12180, new Class[0], void.class);
            return;
        }
        // Registering this activity lets the adapter's strategy-list entry reach openStrategyList.
        adapter.setOnStrategyListListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12174, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12174, new Class[0], void.class);
                    return;
                }
                // A pull reloads with false, unlike the true passed from onStart. loadData cancels
                // any load that is still running first.
                loadData(false);
            }
        });
    }

}
