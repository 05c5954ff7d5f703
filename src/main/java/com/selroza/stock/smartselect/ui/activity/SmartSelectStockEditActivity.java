/*
 * Edits a stock-screening schema, made of indicator conditions plus stock ranges, through
 * SmartStockResultAdapter, with a live result list below. After login the schema is fetched by
 * editId, or a blank one is used. A schema without ranges gets a default range, and a copy of it
 * is handed to the adapter as currentBean. Every adapter edit or returned picker result calls
 * refreshResult, which rebuilds the indicator and range JSON and reloads the first page of
 * results; sort changes and scrolling reload or append pages using that cached JSON. Save sends
 * adapter.buildParams as JSON and delete removes the schema by id; both post
 * MyStockPageRefreshEvent and finish with RESULT_OK.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.MyStockPageRefreshEvent;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartStockResultAdapter;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;
import com.selroza.stock.smartselect.bean.SmartStockViewBean;
import com.selroza.stock.smartselect.request.SchemaDeleteRequest;
import com.selroza.stock.smartselect.request.SchemaDetailRequest;
import com.selroza.stock.smartselect.request.SchemaSaveRequest;
import com.selroza.stock.smartselect.request.StockResultRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter so router navigation can open the editor.
 */
@Route(path = "/jdRouterGroupStock/choiceEdit")
public class SmartSelectStockEditActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    /**
     * At most one detail request is kept; loadViewBean cancels an unfinished one before starting
     * another.
     */
    private SchemaDetailRequest viewBeanTask;

    /**
     * Each new results request cancels the previous one if it has not finished, so late replies
     * from an old query are not applied.
     */
    private StockResultRequest resultTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_select_stock_edit);
        skipArgs = "智能选股编辑";
        //----view----
        initViews();
        //----open----
        initListeners();
        //----data----
        LoginHelper.login(this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Schema data loads only after login succeeds; on failure nothing is requested.
                reloadViewBean();
            }

            @Override
            public void onLoginFail(String errorMessage) {

            }
        });
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // A non-empty pageParam is the id of the schema to edit; without it, a new default schema
        // is built.
        if (!StringUtils.isEmpty(pageParam))
            editId = pageParam;
        if (!StringUtils.isEmpty(pageName)) {
            // isMyStockList is true only when pageName equals the fixed name checked here. It
            // chooses delete over restore in the title, turns on adapter editing and makes save
            // send the id.
            isMyStockList = "我的选股".equals(pageName);
        }
    }

    private void initViews() {
        // 标题设置
        setTitleLeft(new TitleBarTemplateImage(SmartSelectStockEditActivity.this, R.mipmap.ic_common_back_dark_black,
                new TitleBarTemplateImage.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 点击左侧返回，确认是否放弃编辑
                        confirmGiveUp();
                    }
                }));

        addTitleMiddle(new TitleBarTemplateText(SmartSelectStockEditActivity.this, getString(R.string
                .smart_select_title_edit), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        //是否有右上角按钮
        if (!StringUtils.isEmpty(editId)) {
            // Reads editId and isMyStockList, so both must be set before initViews runs. The
            // right-hand action exists only for a saved schema: delete when entered from the
            // user's list, restore otherwise.
            int titleRes = isMyStockList ? R.string.delete : R.string.smart_select_stock_restore;
            addTitleRight(new TitleBarTemplateText(SmartSelectStockEditActivity.this, getString(titleRes), getResources()
                    .getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.ClickListener() {

                @Override
                public void onClick(View view) {
                    confirmTitleRightAction();
                }
            }));
        }
        saveButton = (TextView) findViewById(R.id.tv_smart_select_stock_footer);
        saveButton.setText(R.string.smart_select_bottom_save);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_smart_select_stock_save_bottom, 0, 0, 0);
        //----data----
        resultList = (CustomRecyclerView) findViewById(R.id.crv_smart_select_stock_result_data);
        resultList.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        adapter = new SmartStockResultAdapter(this);
        adapter.setEditing(isMyStockList);
        resultList.setAdapter(adapter);

        //----item----
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter == null) return;
                // Each item is a row list. Its first cell is passed to
                // TradeDispatcher.dispatchTrade, and rows that are null or empty are ignored.
                List list = (List) adapter.getItemAtPosition(position);
                if (list != null && list.size() > 0) {
                    TradeDispatcher.getInstance().dispatchTrade(SmartSelectStockEditActivity.this, 0, "0",
                            (String) list.get(0));
                }
            }
        });
    }

    private CustomRecyclerView resultList;
    private SmartStockResultAdapter adapter;
    /**
     * Working copy handed to the adapter; its id is used by save and delete.
     */
    private SmartStockViewBean currentBean;

    /**
     * Cleared by refreshResult and set by the adapter's sort callback, then passed with every
     * results and load-more request.
     */
    private String sortField, sortOrder;        // 本页面保存和查询需要
    private TextView saveButton;

    private String editId;

    /**
     * The schema as loaded or defaulted; restore replaces currentBean with a clone of it.
     */
    private SmartStockViewBean originalBean;
    private SchemaSaveRequest saveTask;                 // 保存选股
    private SchemaDeleteRequest deleteTask;             // 删除选股
    private boolean isMyStockList;                      // 是否是从我的选股页面进入

    private void initListeners() {
        resultList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the adapter's keyboard. Returning false leaves
                // scrolling and clicks to the list.
                if (adapter != null)
                    adapter.dismissKeyboard();
                return false;
            }
        });
        //load more
        resultList.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more does not reset the page number to 1 and reuses the last cached schema
                // and ranges JSON.
                loadResults(schemaJson, false, true, sortOrder, sortField, rangesJson);
            }
        });
        //save
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSchema();
            }
        });
        //排序和数据加载
        adapter.setListener(new SmartStockResultAdapter.OnResultChangeListener() {
            @Override
            public void onSortChanged(String field, String order) {
                SmartSelectStockEditActivity.this.sortField = field;
                SmartSelectStockEditActivity.this.sortOrder = order;
                // A sort change reloads from the first page with the same schema, without
                // resetting the adapter.
                loadResults(schemaJson, true, false, sortOrder, sortField, rangesJson);
            }

            @Override
            public void onChanged() {
                // Any condition edit in the adapter rebuilds the whole query and reloads.
                refreshResult();
            }
        });
    }

    private void reloadViewBean() {
        // Without editId there is nothing to fetch, so applyViewBean(null) builds the default
        // schema.
        if (StringUtils.isEmpty(editId))
            applyViewBean(null);
        else
            loadViewBean();
    }

    private void refreshResult() {

        if (adapter != null) {
            // The adapter is reset and the sort is cleared, so every rebuild starts unsorted from
            // page 1.
            adapter.reset();
            sortField = null;
            sortOrder = null;

            List<Map<String, Object>> schemaList = adapter.buildIndicators();
            List<Map<String, Object>> rangesList = adapter.buildRanges();
            if (schemaList.isEmpty()) {
            }
            // Cached in schemaJson and rangesJson for later sort and load-more requests; this
            // overwrites the ranges JSON set by applyViewBean.
            schemaJson = JSON.toJSONString(schemaList);
            rangesJson = JSON.toJSONString(rangesList);
            LogUtils2.debug("tag", "xyz schema " + schemaJson);
            loadResults(schemaJson, true, false, sortOrder, sortField, rangesJson);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 9021, RESULT_OK reloads the schema, a cancel closes this screen, and any other
        // result code does nothing.
        if (requestCode == 9021) {
            if (resultCode == RESULT_OK) {
                reloadViewBean();
            } else if (resultCode == RESULT_CANCELED){
                finish();
            }
        } else if (resultCode == RESULT_OK && requestCode == 9002) {
            if (data != null) {
                if (data.hasExtra("INTENT_PUT_DATA_TAG")) {
                    // The keys Quotation, Technic, Event, Financial and Valuation each feed one
                    // adapter setter; a missing key passes null to its setter.
                    Map<String, List> map = (Map<String, List>) data.getSerializableExtra("INTENT_PUT_DATA_TAG");
                    if (adapter != null && map != null) {
                        adapter.setQuotationIndicators(map.get("Quotation"));
                        adapter.setTechnicIndicators(map.get("Technic"));
                        adapter.setEventIndicators(map.get("Event"));
                        adapter.setFinancialIndicators(map.get("Financial"));
                        adapter.setValuationIndicators(map.get("Valuation"));

                        refreshResult();
                    }
                } else if (data.hasExtra("intentParam")) {
                    List<SmartIndexBean> result = (List<SmartIndexBean>) data.getSerializableExtra("intentParam");
                    if (adapter != null && result != null) {
                        adapter.setRanges(result);
                        refreshResult();
                    }
                }
            }
        }
    }

    private void loadViewBean() {
        if (viewBeanTask != null && !(viewBeanTask.getStatus() == AsyncTask.Status.FINISHED)) {
            viewBeanTask.execCancel(true);
        }
        viewBeanTask = new SchemaDetailRequest(this, editId) {
            @Override
            protected void onExecSuccess(SmartStockViewBean result) {
                applyBean(result);
            }

            protected void applyBean(SmartStockViewBean bean) {
                // Only bean.data holds the schema. A failed fetch falls back to the default schema
                // through applyViewBean(null).
                applyViewBean(bean.data);
            }

            @Override
            protected void onExecFault(String errCode) {
                applyViewBean(null);
            }
        };
        viewBeanTask.exec();
    }
    // 加载结果

    private String schemaJson, rangesJson;

    private void loadResults(String schema, boolean isFirst, boolean isLoadMore, String sortField, String
            sortOrder, String rangesJson) {
        // An empty schema sends no request at all.
        if (TextUtils.isEmpty(schema)) return;
        if (!isLoadMore) {//如果是加载更多则不改变当前页数
            resultList.setPageNum(1);//默认第一页
        }
        if (resultTask != null && !(resultTask.getStatus() == AsyncTask.Status.FINISHED)) {
            resultTask.execCancel(true);
        }
        // Page number and size are read from the list, so load more fetches whichever page the
        // list currently holds.
        resultTask = new StockResultRequest(this, isFirst, schema, resultList.getPageNum(), resultList.getPageSize(),
                sortField, sortOrder, rangesJson) {
            @Override
            protected void onExecSuccess(SmartStockResultBean result) {
                applyResult(result);
            }

            protected void applyResult(SmartStockResultBean bean) {
                if (bean.data != null && bean.data.lBody != null) {
                    // Load more appends rows. A fresh load also sets the result count and header,
                    // then replaces all rows.
                    if (isLoadMore) {//加载更多
                        adapter.appendToList(bean.data.lBody);
                    } else {//首次加载
                        adapter.setResultCount(bean.data.size);
                        adapter.setResults(bean.data.header);

                        adapter.refresh(bean.data.lBody);
                    }
                    // The number of rows received goes to updateHasMore so the list can decide
                    // whether another page exists; a missing body passes 0.
                    adapter.setHasMore(resultList.updateHasMore(bean.data.lBody.size()));
                } else {
                    // A missing body clears the list on a fresh load but leaves existing rows in
                    // place during load more.
                    if (!isLoadMore) {
                        adapter.setResultCount(0);
                        adapter.refresh(new ArrayList<ArrayList<String>>());
                    }
                    adapter.setHasMore(resultList.updateHasMore(0));
                }
            }
        };
        // The request's running state drives the list's loading indicator through
        // onExecStateChanged.
        resultTask.setOnTaskExecStateListener(this);
        resultTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean running) {
        resultList.setLoading(running);
    }

    /**
     * 保存选股
     */
    private void saveSchema(String schema) {
        if (TextUtils.isEmpty(schema)) return;
        // A second save cancels an unfinished earlier one, so only the latest request is acted on.
        if (saveTask != null && !(saveTask.getStatus() == AsyncTask.Status.FINISHED)) {
            saveTask.execCancel(true);
        }
        saveTask = new SchemaSaveRequest(this, schema) {
            @Override
            protected void onExecSuccess(SmartStockResultBean result) {
                applySave(result);
            }

            protected void applySave(SmartStockResultBean bean) {
                // The event lets the pager screen switch to and reload the owner page before this
                // screen closes with RESULT_OK.
                EventBusUtils.post(new MyStockPageRefreshEvent());
                finishWithResult(RESULT_OK);
            }
        };
        saveTask.exec();
    }

    private void submitSchema() {
        if (adapter != null) {
            Map<String, Object> params = adapter.buildParams();
            // A null from buildParams stops the save without a request.
            if (params == null) return;
            String id = null;
            if (currentBean != null && isMyStockList) {//从我的选股进入需传ID
                id = currentBean.id;
            }
            // The id is added only for a schema opened from the user's list; saves from elsewhere
            // are sent without an id.
            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }
            String mapStr = JSON.toJSONString(params);
            LogUtils2.debug("tag", "xyz mapStr " + mapStr);
            saveSchema(mapStr);
        }
    }

    private void confirmGiveUp() {
        DialogUtils2.getInstance().showConfirmDialog(this, "温馨提示", getString(R.string.smart_select_stock_give_up_tip), getString(R.string
                .cancel), null, getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitActivity();
            }
        });
    }

    private void confirmTitleRightAction() {
        // The tip text and the confirmed action both follow isMyStockList: delete the schema, or
        // restore the loaded one.
        int tipRes = isMyStockList ? R.string.smart_select_stock_delete_tip : R.string.smart_select_stock_give_up_tip1;
        DialogUtils2.getInstance().showConfirmDialog(this, "温馨提示", getString(tipRes), getString(R.string.cancel), null, getString(R.string
                .confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isMyStockList) {//从我的选股进入则删除
                    deleteSchema();
                } else {//恢复原结构
                    // Restore makes currentBean a clone of originalBean, so the two are separate
                    // objects, then reloads results.
                    if (originalBean != null && adapter != null) {
                        currentBean = originalBean.clone();
                        adapter.setData(currentBean);
                        refreshResult();
                    }
                }
            }
        });
    }

    private void deleteSchema() {
        // Nothing is deleted without a loaded bean, and its id names the schema to remove.
        if (currentBean == null) return;
        if (deleteTask != null && !(deleteTask.getStatus() == AsyncTask.Status.FINISHED)) {
            deleteTask.execCancel(true);
        }
        deleteTask = new SchemaDeleteRequest(this, currentBean.id) {
            @Override
            protected void onExecSuccess(BaseBean result) {
                applyDelete(result);
            }

            protected void applyDelete(BaseBean bean) {
                ToastUtils2.showResToast(SmartSelectStockEditActivity.this, R.string.smart_select_stock_delete_success);
                finishWithResult(RESULT_OK);
                // The event is posted after finishWithResult so the pager screen also reloads its
                // owner page.
                EventBusUtils.post(new MyStockPageRefreshEvent());
            }
        };
        deleteTask.exec();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and asks for confirmation before leaving; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmGiveUp();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void applyViewBean(SmartStockViewBean bean) {
        originalBean = bean;
        // A null bean, whether from a new schema or a failed fetch, becomes an empty
        // SmartStockViewBean.
        if (originalBean == null) {
            originalBean = new SmartStockViewBean();
        }
        // A schema with no ranges gets one default range with code ALL and range type Index, so
        // requests always carry at least one range.
        if (originalBean.ranges == null || originalBean.ranges.isEmpty()) {//默认全A
            originalBean.ranges = new ArrayList<>();
            SmartIndexBean range = new SmartIndexBean();
            range.setName("全部A股");
            range.setCode("ALL");
            range.setRange("Index");
            originalBean.ranges.add(range);
        }
        // The adapter edits the clone, and originalBean is kept for restore.
        currentBean = originalBean.clone();
        // rangesJson is set here, then rebuilt from the adapter when refreshResult runs.
        rangesJson = JSON.toJSONString(currentBean.ranges);
        if (currentBean != null && adapter != null) {
            adapter.setData(currentBean);
            refreshResult();
        }
    }
}
