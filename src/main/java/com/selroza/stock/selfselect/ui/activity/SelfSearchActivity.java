/*
 * Stock search screen. Each edit of the input starts a server search, cancelling any unfinished
 * one, and the results appear in a RecyclerView. Clearing the input switches the list back to the
 * search history adapter. skipType from the intent sets the mode: "5" is a picker that collects up
 * to 10 CombinationStockBean entries and can return them to the caller, while other modes keep a
 * search history with follow state. That state comes from the local StockAttLocal store when the
 * user has no pin and from SelfStockManager otherwise, and it is reloaded on each onResume. Back
 * and the cancel layout close the screen, with a result that depends on the mode.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.selroza.core.db.dao.SearchHistory;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.discussion.UploadCallback;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.util.SelfStockManager;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.SingleStockFollowEvent;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.OnItemClickListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.CombinationStockBean;
import com.selroza.stock.selfselect.adapter.SearchHistoryListAdapter;
import com.selroza.stock.selfselect.adapter.StockSearchAdapter;
import com.selroza.stock.selfselect.bean.StockNewSearchBean;
import com.selroza.stock.selfselect.listener.OperationListener;
import com.selroza.stock.selfselect.request.StockSearchRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票搜索界面
 */
public class SelfSearchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener,
        OperationListener {
    private EditText searchInput; // 搜索输入框
    private TextView clearButton; // 清除输入框
    private TextView cancelButton;
    private LinearLayout clearLayout;
    private List<StockBean> searchResults;
    /**
     * The latest search. It is replaced on every non-empty edit, and an unfinished one is
     * cancelled first.
     */
    private StockSearchRequest searchTask = null; // 股票搜索异步任务
    private StockSearchAdapter resultAdapter;
    private RecyclerView recyclerView;
    private View noResultLayout;//无搜索结果布局
    /**
     * The history adapter. It stays null in mode "5", so loadAttentionState, saveSearchHistory and
     * onStop check for null.
     */
    private SearchHistoryListAdapter adapter;
    /**
     * Picked stocks in mode "5". The list is seeded from the intent, added to by addStockAt and
     * sent back by finishWithResult.
     */
    private List<CombinationStockBean> combinationStocks; //已选中的组合股票

    /**
     * Read from the intent only in mode "5". finishWithResult passes it to setResult as the result
     * code.
     */
    private int requestCode;
    /**
     * Becomes true after the first pick in mode "5". It decides whether closing returns the list
     * or asks before dropping the picks.
     */
    private boolean hasChanged = false;
    private String skipType = "0";
    /**
     * Codes the user already follows, rebuilt by loadAttentionState and handed to the history
     * adapter.
     */
    private List<String> searchCodes = new ArrayList<>();//已关注的股票

    public static void start(Context context, int requestCode, String skipType) {
        Intent intent = new Intent(context, SelfSearchActivity.class);
        intent.putExtra("skip_type", skipType);
        // A requestCode of 0 starts the screen plainly. Any other value casts context to Activity,
        // so such callers must pass an Activity.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the picker (skipType "5") on the stocks already picked; parseSkipParam reads them back, and
     * the picked list comes back to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode, String skipType, List<CombinationStockBean> stocks) {
        Intent intent = new Intent(activity, SelfSearchActivity.class);
        intent.putExtra("skip_type", skipType);
        // The cast needs the list to be Serializable at runtime, such as an ArrayList.
        intent.putExtra("intentParam", (Serializable) stocks);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseSkipParam must run before initViews, because skipType decides whether the
        // history adapter is created. initListeners needs the views found in initViews.
        setContentView(R.layout.activity_self_search);
        skipArgs = "股票搜索列表";
        parseSkipParam();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back and the history follow marks are
        // reloaded each time the screen returns.
        searchInput.requestFocus();
        InputMethodUtils.showSoftInput(searchInput);
        loadAttentionState();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read only when the intent has extras; without extras skipType stays "0".
            skipType = getIntent().getStringExtra("skip_type");
            if ("5".equals(skipType)) {
                // Unchecked cast of the picks passed by startForResult. It is null if none were
                // passed, and addStockAt then creates the list.
                combinationStocks = (List<CombinationStockBean>) bundle.getSerializable("intentParam");
                requestCode = bundle.getInt("request_code");
            }
        }

    }

    private void initViews() {
        View titleView = View.inflate(this, R.layout.self_search_titlebar, null);
        addTitleContent(titleView);
        noResultLayout = findViewById(R.id.noResultLayout);
        searchInput = (EditText) findViewById(R.id.et_search_stock_input);
        searchInput.setHint("请输入股票代码/名称/首字母");
        clearButton = (TextView) findViewById(R.id.tv_search_stock_clear_btn);
        clearLayout = (LinearLayout) findViewById(R.id.ll_search_stock_clear_layout);
        cancelButton = (TextView) findViewById(R.id.tv_search_stock_cancel_btn);

        recyclerView = (RecyclerView) findViewById(R.id.rv_search_stock_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Mode "5" gets no history adapter, so the list stays empty until results arrive.
        if (!"5".equals(skipType)) {
            adapter = new SearchHistoryListAdapter(this, skipType);
            recyclerView.setAdapter(adapter);
        }

        // Touching the list hides the keyboard. Returning false leaves the touch for the
        // RecyclerView to scroll or click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchInput != null) {
                    InputMethodUtils.hideSoftInput(searchInput);
                }
                return false;
            }
        });
    }

    private void initListeners() {
        clearButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                try {
                    String keyword = text.toString();
                    // 当输入框内容为空时，不显示清除键
                    if (TextUtils.isEmpty(keyword)) {
                        noResultLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        clearButton.setVisibility(View.INVISIBLE);
                        // Cancels an unfinished search so its reply cannot replace the history
                        // list; handleSearchResult also checks isCancelled.
                        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                            searchTask.execCancel(true);
                        }
                        // Puts the history adapter back. In mode "5" this is null, so the list
                        // becomes empty.
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (clearButton.getVisibility() != View.VISIBLE) {
                            clearButton.setVisibility(View.VISIBLE);
                        }
                        // Every non-empty edit searches at once, with no delay between keystrokes.
                        searchStocks(keyword);
                    }
                } catch (Exception e) {
                    // Any exception from the handling above is swallowed, and its trace is printed
                    // only in debug builds.
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param v 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_stock_clear_layout: //点击取消
                // The id says clear, but this layout acts as cancel or done. Mode "5" returns the
                // picks only if something was added and otherwise just finishes. Other modes pass
                // RESULT_OK to finishWithResult(int).
                hideKeyboard(this, v);
                if ("5".equals(skipType)) {
                    if (hasChanged) {
                        finishWithResult();
                    } else {
                        finish();
                    }
                } else {
                    finishWithResult(Activity.RESULT_OK);
                }
                break;
            case R.id.tv_search_stock_clear_btn:
                // Setting empty text fires afterTextChanged with an empty string, which cancels
                // any search and restores the history view.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 拉取服务器股票列表
     *
     * @param keyword 搜索关键字
     */
    private void searchStocks(String keyword) {
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.execCancel(true);
        }

        // Search type "2" is fixed here. The anonymous subclass sends the reply back into this
        // activity.
        searchTask = new StockSearchRequest(this, false, keyword, "2") {
            @Override
            protected void onExecSuccess(Object obj) {
                handleSearchResult((StockNewSearchBean) obj);
            }

            protected void handleSearchResult(StockNewSearchBean bean) {
                // A reply with no data, or to a cancelled search, leaves the current list on screen.
                if (!isCancelled() && bean != null && bean.data != null && bean.data.data != null) {
                    searchResults = bean.data.data;
                    // In picker mode, results already among combinationStocks are flagged before
                    // display.
                    if ("5".equals(skipType)) {
                        markAttentioned(searchResults);
                    }
                    showSearchResults(searchResults);
                }
            }

            @Override
            protected void onExecFault(String error) {
                super.onExecFault(error);
                // Passing null makes showSearchResults do nothing, so a failed search leaves the
                // previous list on screen.
                showSearchResults((List<StockBean>) null);
            }
        };
        searchTask.exec();
    }

    /**
     * 标记已经添加的股票
     */
    private void markAttentioned(List<StockBean> stocks) {
        // For each pick, the first result with the same code is flagged, at a cost of picks times
        // results. Flags are only ever set here, never cleared.
        if (combinationStocks != null && combinationStocks.size() > 0) {
            for (CombinationStockBean item : combinationStocks) {
                for (StockBean stock : stocks) {
                    if (item.getCode().equals(stock.code)) {
                        stock.isAttentioned = true;
                        break;
                    }
                }
            }
        }
    }

    private void showSearchResults(List<StockBean> searchResults) {
        if (searchResults != null) {
            // A non-null empty list shows a toast and the no-result layout, while a null list
            // changes nothing.
            if (searchResults.size() == 0) {
                ToastUtils2.showToast(this, "搜索结果为空");
                noResultLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                if (noResultLayout.getVisibility() != View.GONE) {
                    noResultLayout.setVisibility(View.GONE);
                }
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // The result adapter is created once and reused by later searches.
                if (resultAdapter == null) {
                    resultAdapter = new StockSearchAdapter(this, skipType);
                    resultAdapter.setOperationListener(this);
                    resultAdapter.setClickListener(this);
                }

                // Swaps out the history adapter only when needed, so repeated searches refresh the
                // same adapter in place.
                if (!(recyclerView.getAdapter() instanceof StockSearchAdapter)) {
                    recyclerView.setAdapter(resultAdapter);
                }
                // The keyword is read from the input at display time, not taken from the request
                // that produced these results.
                resultAdapter.setKeyword(searchInput.getText().toString());
                resultAdapter.refresh(searchResults);
            }
        }
    }

    /**
     * @param keyCode KeyEvent.KEYCODE_BACK
     * @param event   返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode "5" with picks, back asks before discarding them, and confirming closes without
        // returning the list. Otherwise a SingleStockFollowEvent is posted before closing. Back is
        // consumed here; every other key is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("5".equals(skipType)) {
                if (hasChanged) {
                    DialogUtils2.getInstance().showConfirmDialog(SelfSearchActivity.this, "", "确认放弃已选中的股票吗？", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            } else {
                EventBusUtils.post(new SingleStockFollowEvent());
                finishWithResult(Activity.RESULT_OK);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // Called only when hasChanged is true. That flag is set only after addStockAt adds a pick,
        // so combinationStocks is not null here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("combination_stocks", (Serializable) combinationStocks);
        intent.putExtras(bundle);
        // The caller receives its own request code as resultCode, not RESULT_OK.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // When a screen started with request code 9003 returns RESULT_OK, this screen also
                // closes with RESULT_OK.
                case 9003:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void hideKeyboard(final Context context, View view) {
        // Hides the keyboard using the clicked view's window token, and does nothing if the
        // manager is null.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onOperationClick(int position, Object object) {
        // Chooses by the type of item the adapters pass. Null objects and other types are ignored.
        if (object != null) {
            if (object instanceof StockBean) {
                //添加
                addStockAt(position);
            } else if (object instanceof SearchHistory) {
                //切换关注状态
                toggleHistoryAttention((SearchHistory) object);
            }
        }
    }

    private void toggleHistoryAttention(final SearchHistory history) {
        String tag = "股票：" + history.getName() + "代码：" + history.getCode();
        if ("CN".equals(history.getMarket()) || !"US".equals(history.getMarket())) {
        }
        // Without a pin, follows are stored locally with a limit of 200 per group: US counts US
        // entries and every other market counts CN. For example, with 200 CN entries, adding a
        // non-US stock shows an error toast, but removing one still goes through.
        if (!LoginUtils.hasPin()) {
            int count = 0;
            if ("US".equals(history.getMarket())) {
                count = StockAttLocalService.getInstance(this).countByType("US");
            } else {
                count = StockAttLocalService.getInstance(this).countByType("CN");
            }
            if (count >= 200 && !history.getIsAtt()) {
                ToastUtils2.showErrorToast(this, getString(R.string.self_select_detail_att_fail));
            } else {
                StockAttLocal stockAtt = new StockAttLocal();
                stockAtt.setType(history.getMarket());
                stockAtt.setCode(history.getCode());
                stockAtt.setIsAdd(!history.getIsAtt());
                StockAttLocalService.getInstance(this).save(stockAtt);

                // The history item flips only after the local save, and then the adapter redraws.
                history.setIsAtt(!history.getIsAtt());
                adapter.refresh();
            }
        } else {
            // With a pin, the server is asked instead.
            toggleAttention(history);
        }
    }

    private void toggleAttention(final SearchHistory history) {
        if (history != null) {
            // The change is shown first: the flag flips and the list redraws before the request,
            // and a failed request flips it back.
            history.setIsAtt(!history.getIsAtt());
            adapter.refresh();
            if (history.getIsAtt()) {
                // The new state picks the call: forwardPostRequest when the stock is now followed,
                // forwardRequest when it is not.
                Navigator.getInstance().forwardPostRequest(this, "", history.getCode(), new HttpCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        // Reverts the early flip. Success needs no action because the screen
                        // already shows the new state.
                        history.setIsAtt(!history.getIsAtt());
                        adapter.refresh();
                    }
                });
            } else {
                Navigator.getInstance().forwardRequest(this, "", history.getCode(), new HttpCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        // Same revert for a failed removal.
                        history.setIsAtt(!history.getIsAtt());
                        adapter.refresh();
                    }
                });
            }
        }
    }

    //添加一条数据
    private void addStockAt(int position) {
        // Only picker mode adds anything; in other modes this method does nothing.
        if ("5".equals(skipType)) {
            // With exactly 10 picks already held, the next add shows an info dialog instead.
            if (combinationStocks != null && combinationStocks.size() == 10) {
                DialogUtils2.getInstance().showInfoDialog(SelfSearchActivity.this, "", "您添加的股票已超过上限10支哦~", "知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            } else {
                if (combinationStocks == null) {
                    combinationStocks = new ArrayList<>();
                }
                // position indexes searchResults, the list last given to resultAdapter.
                StockBean bean = searchResults.get(position);
                searchResults.get(position).isAttentioned = true;
                CombinationStockBean stock = new CombinationStockBean();
                // A new pick starts with percent "0.00" and isInServer false. The other fields are
                // copied from the search result.
                stock.setPercent("0.00");
                stock.setChangeRange(bean.changeRange);
                stock.setLimit(bean.limit);
                stock.setIsInServer(false);
                stock.setName(bean.name);
                stock.setTradeType(bean.tradeType);
                stock.setCode(bean.code);
                combinationStocks.add(stock);
                // Marks again so every result matching a pick stays flagged, then redraws the
                // results.
                markAttentioned(searchResults);
                resultAdapter.notifyDataSetChanged();
                hasChanged = true;
                // After the first pick the cancel button reads 完成, because leaving now returns the
                // list.
                cancelButton.setText("完成");
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicking a result records it in history. In mode "5" saveSearchHistory does nothing,
        // because the history adapter is null.
        if (resultAdapter != null && resultAdapter.getList() != null) {
            StockBean bean = resultAdapter.getList().get(position);
            if (bean != null) {
                saveSearchHistory(bean);
            }
        }
    }

    private void saveSearchHistory(StockBean bean) {
        if (adapter != null) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setMarket(bean.market);
            searchHistory.setCode(bean.code);
            searchHistory.setName(bean.name);
            // Each entry is stamped with the current time and copies the result's follow flag.
            searchHistory.setTime(System.currentTimeMillis());
            searchHistory.setIsETF(bean.isETF);
            searchHistory.setLimit(bean.limit);
            searchHistory.setTradeType(bean.tradeType);
            searchHistory.setEnName(bean.enName);
            searchHistory.setIsAtt(bean.isAttentioned);
            adapter.addHistory(searchHistory);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // Hands history to saveHistory on every stop. In mode "5" there is no adapter, so
            // nothing is saved.
            adapter.saveHistory();
        }
    }

    private void loadAttentionState() {
        if (adapter != null) {
            // With a pin, the followed codes arrive later through SelfStockManager. Without one,
            // they are read at once from the local store.
            if (LoginUtils.hasPin()) {
                loadRemoteAttention();
            } else {
                List<StockAttLocal> stockList = StockAttLocalService.getInstance(this).queryAll();
                searchCodes.clear();
                if (stockList != null) {
                    int size = stockList.size();
                    for (int i = 0; i < size; i++) {
                        searchCodes.add(stockList.get(i).getCode());
                    }
                }
                refreshAdapter();
            }
        }
    }

    private void loadRemoteAttention() {
        SelfStockManager.getInstance().loadSelfStocks(this, new UploadCallback() {
            @Override
            public void onReset() {

            }

            @Override
            public void onImagesSelected(ArrayList<String> idList) {
                // The callback's idList replaces the followed codes rather than being merged with
                // them, and then the history adapter is updated.
                searchCodes.clear();
                searchCodes.addAll(idList);
                refreshAdapter();
            }
        });
    }

    private void refreshAdapter() {
        adapter.updateAttention(searchCodes);
    }
}
