/*
 * Shows one saved stock-selection scheme in two parts. A detail request fills the adapter's view
 * bean, and a paged stocks request fills the result table. The scheme id and title come from the
 * skip parameters. The title decides owner mode, which picks the footer text and icon, is passed
 * to the adapter, and sets the title sent to the edit screen that the footer opens after login.
 * Sorting from the adapter and load-more from the list both go back through loadResults, which
 * cancels any unfinished stocks request before starting a new one. That request's loading state
 * drives the list's loading indicator through onExecStateChanged.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartStockResultAdapter2;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;
import com.selroza.stock.smartselect.bean.SmartStockViewBean;
import com.selroza.stock.smartselect.request.SchemaDetailRequest;
import com.selroza.stock.smartselect.request.SchemaStocksRequest;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/znxgonechange")
public class SmartSelectStockViewActivity extends BaseActivity implements HttpTask2.ExecStateListener {
    private SmartStockResultAdapter2 adapter;
    private CustomRecyclerView recyclerView;
    private TextView footerText;
    /**
     * Last sort chosen in the adapter header. It is null until the first onSort and is reused by
     * load-more, so later pages keep the same order.
     */
    private String sortOrder;
    private String sortField;
    /**
     * Scheme id taken from pageParam. It is sent to both requests and to the edit screen, and
     * stays null when no page param is given.
     */
    private String groupId;
    private SchemaDetailRequest viewTask;
    private SchemaStocksRequest resultTask;
    private SmartStockViewBean viewBean;
    /**
     * True only when the title equals the owner title string. It is set in initViews before the
     * adapter is created with it.
     */
    private boolean ownerMode;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_select_stock_view);
        initViews();
        initListeners();
        loadViewData();
        // Order matters: initViews creates recyclerView, footerText and adapter, and
        // initListeners and loadResults use them. The first load runs with sortOrder and sortField
        // still null.
        loadResults(true, false, sortOrder, sortField);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Empty page params leave groupId and titleText as they were, so a missing page name later
        // falls back to the owner title in initViews.
        if (!StringUtils.isEmpty(pageParam)) {
            groupId = pageParam;
        }
        if (!StringUtils.isEmpty(pageName)) {
            titleText = pageName;
        }
        skipArgs = "智能选股查看页面";
    }

    private void initViews() {
        // A blank title becomes the owner title, which in turn switches owner mode on below.
        titleText = StringUtils.isEmpty(titleText) ? getString(R.string.smart_select_title_owner) : titleText;
        addTitleMiddle(new TitleBarTemplateText(this, titleText, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        int bottomTextRes;
        int idRes;
        // Example: with no page name, titleText is the owner string, so the footer shows the edit
        // text and edit icon and ownerMode is true. Any other title gives the create text and add
        // icon and leaves ownerMode false.
        if (getString(R.string.smart_select_title_owner).equals(titleText)) {
            bottomTextRes = R.string.smart_select_bottom_edit;
            ownerMode = true;
            idRes = R.mipmap.ic_smart_select_edit_bottom;
        } else {
            bottomTextRes = R.string.smart_select_bottom_create;
            idRes = R.mipmap.ic_smart_select_add;
        }

        footerText = (TextView) findViewById(R.id.tv_smart_select_stock_footer);
        footerText.setText(bottomTextRes);
        footerText.setCompoundDrawablesWithIntrinsicBounds(idRes, 0, 0, 0);

        adapter = new SmartStockResultAdapter2(this, ownerMode);
        recyclerView = (CustomRecyclerView) findViewById(R.id.crv_smart_select_stock_result_data);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != adapter) {
                    List<String> stockInfo = adapter.getItemAtPosition(position);
                    // Only the first cell of a row is used as the stock code for the trade
                    // dispatch. Null or empty rows are ignored.
                    if (null != stockInfo && stockInfo.size() > 0) {
                        TradeDispatcher.getInstance().dispatchTrade(
                                SmartSelectStockViewActivity.this, 0, "0", stockInfo.get(0));
                    }
                }
            }
        });
    }

    private void initListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes isRefresh false and keeps the current sort, so the next page
                // follows the same order.
                loadResults(false, true, sortOrder, sortField);
            }
        });
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login(SmartSelectStockViewActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // In owner mode the owner title is sent to the edit screen, otherwise an
                        // empty title. The scheme id is passed in both cases.
                        String param = RouterBuilder.getInstance().create().setType("choiceEdit").setId(groupId).setTitle(ownerMode ? "我的选股" : "").build();

                        Router.getInstance().build(RouterPaths.getPath("choiceEdit")).withString("key_skip_param", param).navigation();
                    }

                    @Override
                    public void onLoginFail(String errorMsg) {

                    }
                });
            }
        });
        adapter.setSortListener(new SmartStockResultAdapter2.OnSortListener() {
            @Override
            public void onSort(String sortField, String sortOrder) {
                // The adapter passes field first and order second. Both are stored before
                // reloading so later load-more pages use them.
                SmartSelectStockViewActivity.this.sortField = sortField;
                SmartSelectStockViewActivity.this.sortOrder = sortOrder;
                loadResults(true, false, SmartSelectStockViewActivity.this.sortOrder, SmartSelectStockViewActivity.this.sortField);
            }
        });
    }

    private void loadViewData() {
        // Only one detail request runs at a time; an unfinished one is cancelled first.
        if (null != viewTask && viewTask.getStatus() != AsyncTask.Status.FINISHED) {
            viewTask.execCancel(true);
        }

        viewTask = new SchemaDetailRequest(this, groupId) {
            @Override
            protected void onExecSuccess(SmartStockViewBean responseObject) {
                SmartStockViewBean bean = responseObject;
                handleViewData(bean);
            }

            protected void handleViewData(SmartStockViewBean bean) {
                // A response without data leaves viewBean and the adapter unchanged.
                if (bean.data != null) {
                    viewBean = bean.data;
                    if (adapter != null) {
                        adapter.setViewBean(bean.data);
                    }
                }
            }
        };

        viewTask.exec();
    }

    private void loadResults(boolean isRefresh, boolean isLoadMore, String sortType, String sortField) {
        if (!isLoadMore) {
            // Refresh and sort requests restart at page 1; load-more keeps the list's current page
            // number.
            recyclerView.setPageNum(1);
        }

        // Only one stocks request runs at a time, so an unfinished request is cancelled before a
        // new one is built with the current page and sort.
        if (null != resultTask && resultTask.getStatus() != AsyncTask.Status.FINISHED) {
            resultTask.cancel(true);
        }

        resultTask = new SchemaStocksRequest(this, isRefresh, groupId, recyclerView.getPageNum(), recyclerView.getPageSize(), sortType, sortField) {
            @Override
            protected void onExecSuccess(SmartStockResultBean responseObject) {
                SmartStockResultBean bean = responseObject;
                handleResult(bean);
            }

            protected void handleResult(SmartStockResultBean resultBean) {
                if (resultBean.data != null && resultBean.data.lBody != null) {
                    // Load-more only appends rows. A first page or refresh also replaces the
                    // header, the total count and all rows.
                    if (isLoadMore) {
                        adapter.appendToList(resultBean.data.lBody);
                    } else {
                        adapter.setResultCount(resultBean.data.size);
                        adapter.setDataList(resultBean.data.header);
                        adapter.refresh(resultBean.data.lBody);
                    }
                    // The list decides from the returned row count whether more pages exist, and
                    // the adapter is told that state.
                    adapter.setHasMore(recyclerView.updateHasMore(resultBean.data.lBody.size()));
                } else {
                    // A missing body stops paging. On a refresh it also sets the count to 0 and
                    // clears the rows. On load-more the rows and count already shown are kept.
                    if (!isLoadMore) {
                        adapter.setResultCount(0);
                        adapter.refresh(new ArrayList<ArrayList<String>>());
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }
            }
        };

        // Only the stocks request reports loading state here; the detail request has no state
        // listener.
        resultTask.setOnTaskExecStateListener(this);
        resultTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean loading) {
        recyclerView.setLoading(loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored; RESULT_OK from a started screen closes this one with
        // the same code.
        if (RESULT_OK == resultCode) {
            finishWithResult(resultCode);
        }
    }
}
