/*
 * Shows the user's oxhorn list with load-more, opened with extras copied from a parameter map.
 * onCreate reads the "intentParam" flag, builds the title bar and list, attaches the load-more
 * listener, and then starts an OxhornRefreshLoadTask through loadData. Page requests go through
 * loadOxhorn, which cancels an unfinished page task before starting the next one and reports back
 * through onLoadComplete. Login-state events open the personal home screen and are received only
 * while the screen is resumed.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.find.task.OxhornListTask;
import com.selroza.stock.find.task.OxhornRefreshTask;
import com.selroza.stock.personal.adapter.OxhornAdapter;

import java.util.Map;

/**
 * 我的牛角
 */
public class PersonalOxhornActivity extends BaseActivity implements TaskCallback {
    CustomRecyclerView recyclerView;

    OxhornAdapter adapter;

    String defaultText = "";
    String placeholderText = "";

    private boolean intentFlag;

    private OxhornListTask listTask;
    private OxhornRefreshTask refreshTask;

    /**
     * Every entry of params is copied into the intent as an extra. A non-zero requestCode needs an
     * Activity context.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, PersonalOxhornActivity.class);
        IntentUtils.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 加载牛角列表
     */
    void loadOxhorn(boolean isClearData, boolean isLoadMore) {
        // Unlike the other lists, the page number is never reset here: the recycler view's current
        // value is sent as is, and isClearData is passed through to the task.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask(true);
        }
        listTask = new OxhornPageTask(this, this, isClearData, recyclerView.getPageSize(),
                recyclerView.getPageNum(), isLoadMore);
        listTask.setTaskCallback(this);
        listTask.exec();
    }

    /**
     * 得到传过来的参数
     */
    private void readIntent() {
        // Defaults to false when the extra is absent.
        intentFlag = getIntent().getBooleanExtra("intentParam", false);
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new OxhornBackListener(this)));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_oxhorn_title),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setupTitleBar(true);

        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_personal_oxhorn);
        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new OxhornAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        recyclerView.setOnLoadMoreListener(new OxhornLoadMoreListener(this));
    }

    private void loadData() {
        loadList();
    }

    /**
     * 加载列表数据
     */
    private void loadList() {
        // A refresh still running is asked to cancel before the new one starts; a FINISHED task is
        // left alone.
        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancelTask(true);
        }
        refreshTask = new OxhornRefreshLoadTask(this, PersonalOxhornActivity.this, false);
        refreshTask.exec();
    }

    @Override
    public void onLoadComplete(boolean isLoadMore) {
        // Only the load-more flag is cleared, since this screen has no swipe-refresh layout.
        recyclerView.setLoading(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_oxhorn);
        pageName = "我的牛角";
        // The intent is read before the views are built, and the list must exist before the
        // listener is attached and the first load starts.
        readIntent();
        initViews();
        setListeners();
        loadData();
    }

    public void onEventMainThread(LoginStateEvent event) {
        startActivity(IntentUtils.createIntent(this, "com.selroza.stock.personal.ui.activity.PersonalHomeActivity"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause and registered again on resume, so login events reach this screen
        // only while it is in the foreground.
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }
}
