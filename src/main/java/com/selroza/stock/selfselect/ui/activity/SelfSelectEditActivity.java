/*
 * Lets the user reorder, select and delete the stocks of one watchlist group, then saves the
 * outcome either to the server or to the local store. onCreate needs a non-empty groupId extra,
 * builds a draggable list, loads the group's stocks through GroupApi and marks which ones have a
 * price remind through a LoadTask. Deleting removes rows from the adapter at once and, depending
 * on login, deletes them from the local store or through AttentionService; the title bar's left
 * button stays disabled while a server delete is pending. That left button commits the edit:
 * logged out it rewrites the local store from the adapter rows, logged in it sends the ordered
 * codes to the server.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.core.service.AttentionService;
import com.selroza.core.task.LoadTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallback;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.newselfselect.adapter.SelfStockEditAdapter;
import com.selroza.stock.selfselect.api.GroupApi;
import com.selroza.stock.selfselect.bean.SelfSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnStartDragListener so the adapter can hand a touched row to itemTouchHelper when a
 * drag begins.
 */
public class SelfSelectEditActivity extends BaseActivity implements OnStartDragListener {
    private String groupId;
    /**
     * Last server result whose seclist was non-empty; refreshRemindState marks reminds on its
     * beans and does nothing while it is null.
     */
    private SelfSelectNewBean groupData;
    private RecyclerView stockListView;
    private SelfStockEditAdapter stockAdapter;
    private ItemTouchHelper itemTouchHelper;
    private TitleBarTemplateText titleBarLeft;
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    /**
     * Recomputed on every select-all click from the rows' current check marks, so it never carries
     * state between clicks.
     */
    private boolean allChecked;
    /**
     * Assigned only in the logged-out paths, so it stays null while the user is logged in.
     */
    private StockAttLocalService stockDbHelper;
    /**
     * Kept so the next refresh can cancel a task that is still running.
     */
    private LoadTask loadTask;

    /**
     * The old watchlist's edit button (SelfSelectFragment): its whole list, group "-1" (the manage
     * pages' 全部); the page loads that list itself, so the list shown there is not passed on.
     */
    public static void start(Context context, int requestCode, SelfSelectBean data) {
        // The context is cast to Activity to start for a result, so a non-Activity context fails
        // with a ClassCastException.
        Intent intent = new Intent(context, SelfSelectEditActivity.class);
        intent.putExtra("groupId", "-1");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_select_edit);
        pageName = "自选编辑";

        Bundle bundle = getIntent().getExtras();
        // Without a non-empty groupId the page finishes before any view is built, so every later
        // step can rely on groupId being set.
        if (bundle == null || !bundle.containsKey("groupId")) {
            finish();
        } else {
            groupId = bundle.getString("groupId");
            if (StringUtils.isEmpty(groupId)) {
                finish();
            } else {
                // initViews must run first: it creates the adapter and layouts that initListeners
                // and loadData use.
                initViews();
                initListeners();
                loadData();
                refreshRemindState();
            }
        }
    }

    /**
     * 填充页面内容到窗口中
     *
     */
    private void initViews() {
        titleBarLeft = new TitleBarTemplateText(this,
                getResources().getString(R.string.self_edit_title_bar_left),
                getResources().getDimension(R.dimen.stock_title_bar_left_font_size));
        titleBarLeft.setmListener(new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View v) {
                // Logged out, the edit is committed to the local store only and the page always
                // closes with RESULT_OK.
                if (!LoginHelperProvider.isLogin()) {
                    //未登陆时退出逻辑
                    stockDbHelper = StockAttLocalService.getInstance(SelfSelectEditActivity.this);
                    // The store is cleared first so it ends up holding exactly the adapter's rows,
                    // with deleted stocks gone.
                    stockDbHelper.clear();

                    //未登陆时清空数据库后批量保存
                    List<SelfStockBean> list = stockAdapter.getList();
                    if (list != null && list.size() > 0) {
                        // Rows are saved from last to first, so rows A, B, C are saved as C, B, A;
                        // null rows are skipped.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            StockAttLocal stockAttLocal = null;
                            if (list.get(i) != null) {
                                stockAttLocal = new StockAttLocal();
                                stockAttLocal.setIsAdd(true);
                                stockAttLocal.setCode(list.get(i).uco);
                                stockAttLocal.setType(list.get(i).ae);
                                stockDbHelper.save(stockAttLocal);
                            }
                        }
                    }
                    finishWithResultCode(RESULT_OK);
                    finish();
                } else {
                    // Logged in, the string is empty only when the adapter has no non-null rows;
                    // in that case the page finishes without setting a result.
                    String stockCodes = getStockCodes();
                    if (stockCodes.length() > 0) {
                        // The page stays open until the server answers; success sets RESULT_OK,
                        // failure shows a toast and leaves the page open to try again.
                        saveStockOrder(stockCodes);
                    } else {
                        finish();
                    }
                }
            }
        });
        addTitleLeft(titleBarLeft);
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.self_edit_title_bar_middle),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        stockListView = (RecyclerView) findViewById(R.id.rv_edit_stock_list);
        stockListView.setHasFixedSize(true);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        stockListView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration= new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        stockListView.addItemDecoration(itemDecoration);
        // The activity is passed both as context and as the drag listener that onStartDrag serves.
        stockAdapter = new SelfStockEditAdapter(this, this);
        stockListView.setAdapter(stockAdapter);
        ItemTouchCallback callback = new ItemTouchCallback(stockAdapter, true, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(stockListView);
        selectAllLayout = (RelativeLayout) findViewById(R.id.ll_self_edit_select_all);
        deleteLayout = (RelativeLayout) findViewById(R.id.ll_self_edit_delete);
    }

    /**
     * 设置全选和删除的点击事件
     */
    private void initListeners() {
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles: a null row counts in allCount but in neither tally, so a
                // list holding a null always ends with every row checked.
                int allCount = stockAdapter.getList().size();
                int checkCount = 0;
                int unCheckCount = 0;
                for (int i = 0; i < stockAdapter.getList().size(); i++) {
                    SelfStockBean selfStockBean = stockAdapter.getList().get(i);
                    if (selfStockBean != null) {
                        if (!selfStockBean.isChecked) {
                            unCheckCount++;
                        } else {
                            checkCount++;
                        }
                    }
                }
                //当选中的个数== 总的条目数时，取消全选
                if (checkCount == allCount) {
                    allChecked = true;
                } else if (unCheckCount == allCount) {
                    allChecked = false;
                } else {
                    allChecked = false;
                }
                // Each non-null row is set to the opposite of allChecked: with 3 rows all checked
                // they are all cleared; with 2 of 3 or 0 of 3 checked they are all checked. An
                // empty list leaves nothing to change.
                for (int i = 0; i < stockAdapter.getList().size(); i++) {
                    SelfStockBean selfStockBean = stockAdapter.getList().get(i);
                    if (selfStockBean != null) {
                        selfStockBean.isChecked = !allChecked;
                    }
                }
                stockAdapter.notifyDataSetChanged();

            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked rows and joins their uco values with commas and no trailing
                // comma, for example "A,C".
                final List<SelfStockBean> selfStockList = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < stockAdapter.getList().size(); i++) {
                    SelfStockBean selfStockBean = stockAdapter.getList().get(i);
                    if (selfStockBean != null && selfStockBean.isChecked) {
                        selfStockList.add(selfStockBean);
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(selfStockBean.uco);
                    }
                }

                // Nothing checked: the left button is re-enabled in case it was left disabled, and
                // a toast asks for a selection.
                if (selfStockList.size() == 0) {
                    if (!titleBarLeft.isEnabled()) {
                        titleBarLeft.setEnabled(true);
                    }
                    ToastUtils.showToastById(SelfSelectEditActivity.this, R.string.self_edit_title_btn_delete_no_check_str);
                } else if (selfStockList.size() != stockAdapter.getList().size()) {
                    // Deleting only some rows needs no confirmation; the dialog below is shown
                    // only when every row is checked.
                    removeStocks(selfStockList, stringBuilder);
                } else {
                    //当删除全部时提示
                    DialogUtils.getInstance().showInfoDialog(SelfSelectEditActivity.this, "提示", "确认删除吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeStocks(selfStockList, stringBuilder);
                        }
                    });
                }
            }
        });
    }

    private void loadData() {
        GroupApi.loadGroupStocks(this, groupId, "ALL", new HttpCallback<SelfSelectNewBean>() {
            @Override
            public void requestSuccess(SelfSelectNewBean result) {
                // A missing or empty seclist leaves the shown rows and groupData unchanged; a
                // failed request is ignored the same way.
                if (null != result && null != result.data && result.data.seclist != null && result.data.seclist.size() > 0) {
                    groupData = result;
                    stockAdapter.refresh(groupData.data.seclist);
                    // Reminds are marked again now that groupData holds the new list.
                    refreshRemindState();
                }
            }

            @Override
            public void requestFailed(String errorCode, String errorMessage) {

            }
        });
    }

    private void saveStockOrder(String stockCodes) {
        GroupApi.saveStockOrder(this, groupId, stockCodes, new HttpCallback<OptionGroupReturnBean>() {
            @Override
            public void requestSuccess(OptionGroupReturnBean result) {
                // Success only sets the result code; the toast on failure is the only feedback
                // when the save does not go through.
                finishWithResultCode(RESULT_OK);
            }

            @Override
            public void requestFailed(String errorCode, String errorMessage) {
                ToastUtils.showTextToast(SelfSelectEditActivity.this, "排序请求失败，请重试");
            }
        });

    }

    /**
     * Joins each non-null row's uco with a trailing comma, in the order shown after any drags:
     * rows A, B give "A,B,".
     */
    private String getStockCodes() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < stockAdapter.getList().size(); i++) {
            SelfStockBean selfStock = stockAdapter.getList().get(i);
            if (selfStock != null) {
                stringBuffer.append(selfStock.uco + ",");
            }
        }
        return stringBuffer.toString();
    }

    private void saveStockCodes(final String stockCodes) {
        //服务端删除
        AttentionService.getInstance().deleteStocks(this, "", stockCodes, new HttpCallback<OptionGroupReturnBean>() {
            @Override
            public void requestSuccess(OptionGroupReturnBean result) {
                // The left button is re-enabled on either answer, because removeStocks disabled it
                // before this request was sent.
                if (!titleBarLeft.isEnabled()) {
                    titleBarLeft.setEnabled(true);
                }
            }

            @Override
            public void requestFailed(String errorCode, String errorMessage) {
                if (!titleBarLeft.isEnabled()) {
                    titleBarLeft.setEnabled(true);
                }
                ToastUtils.showTextToast(SelfSelectEditActivity.this, "删除失败，请重试");
                // The rows were already removed from the adapter, so after a failed delete the
                // list is reloaded from the server to show them again.
                loadData();
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    public void removeStocks(List<SelfStockBean> selfStockList, StringBuilder codes) {
        // Disabling the left button keeps the commit from running while a delete is in progress.
        titleBarLeft.setEnabled(false);

        // Logged out, each checked stock is removed from the local store by its uco and the button
        // is re-enabled at once.
        if (!LoginHelperProvider.isLogin()) {
            //未登陆时从数据库删除
            if (selfStockList != null && selfStockList.size() > 0) {
                stockDbHelper = StockAttLocalService.getInstance(SelfSelectEditActivity.this);
                for (int i = 0; i < selfStockList.size(); i++) {
                    stockDbHelper.removeByCode(selfStockList.get(i).uco);
                }
            }
            if (!titleBarLeft.isEnabled()) {
                titleBarLeft.setEnabled(true);
            }
        } else {
            //登陆后服务端删除
            saveStockCodes(codes.toString());
        }
        //刷新列表
        stockAdapter.getList().removeAll(selfStockList);
        stockAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result and is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResultCode(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are acted on: 9001 reloads the stock list, 9016 refreshes the
        // remind marks, and any other request code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    loadData();
                    break;
                case 9016:
                    refreshRemindState();
                    break;
            }
        }
    }

    /**
     * 刷新提醒打开状态
     */
    private void refreshRemindState() {
        // An earlier task that has not finished is asked to cancel before a new one is started.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelLoad(true);
        }
        loadTask = new LoadTask(this, true) {
            @Override
            public void onLoaded(StockPriceRemindAttendBean it) {
                // Nothing is marked until groupData has loaded. A remind result that arrives
                // before the stock list is dropped, and loadData asks again once the list is in.
                if (it == null || it.data == null || groupData == null || groupData.data == null) {
                    return;
                }
                List<StockPriceRemindAttendBean> serverRemindAllList = it.data;
                // Each stock is matched against every remind entry by code: with reminds for A
                // only and rows A, B, A gets isRemind true and B gets false, so stale marks are
                // cleared as well as set.
                for (SelfStockBean selfStockBean : groupData.data.seclist) {
                    if (selfStockBean != null) {
                        boolean remind = false;
                        for (StockPriceRemindAttendBean bean : serverRemindAllList) {
                            if (bean != null && bean.stockCode != null && bean.stockCode.equals(selfStockBean.uco)) {
                                remind = true;
                                break;
                            }
                        }
                        selfStockBean.isRemind = remind;
                    }
                }
                // Marks change on the row beans in place, so the adapter only needs notifying to
                // redraw them.
                if (stockAdapter != null) {
                    stockAdapter.notifyDataSetChanged();
                }
            }
        };
        loadTask.startLoad();
    }
}
