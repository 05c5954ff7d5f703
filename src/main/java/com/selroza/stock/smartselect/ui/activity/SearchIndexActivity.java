/*
 * Search screen where the user types to find indicators and adds them to a list passed in by the
 * caller. Each non-empty text change cancels any unfinished IndicatorSearchRequest and starts a
 * new one. Its result either fills the SmartIndexAdapter or shows the empty view. Adding an index
 * through the adapter appends it to selectedIndexes and sets hasSelection. Closing through the
 * clear layout or the back key then returns the list in the launching intent with RESULT_OK, or
 * just exits when nothing was added.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.DisplayTagEditText;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity;
import com.selroza.stock.smartselect.adapter.SmartIndexAdapter;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.request.IndicatorSearchRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索指标列表
 */
public class SearchIndexActivity extends BaseActivity implements View.OnClickListener {
    // 搜索输入框
    private DisplayTagEditText searchInput;
    // 关闭搜索布局
    private LinearLayout clearLayout;
    // 清除按钮
    private TextView clearButton;
    // 取消按钮
    private TextView cancelButton;
    // 指标搜索结果列表
    private RecyclerView resultList;
    // 结果列表适配器
    private SmartIndexAdapter adapter;
    // 空白视图
    private View emptyView;
    // 空白信息
    private TextView emptyText;

    /**
     * Indicators the caller passed in plus those added here. This is null when the intent carried
     * none, and the list is then created on the first add.
     */
    private List<SmartIndexBean> selectedIndexes;
    /**
     * Set on the first add and never cleared; decides whether closeSearch returns a result.
     */
    private boolean hasSelection;

    /**
     * 启动SearchIndexActivity，requestCode为0时不等待结果
     */
    public static void launch(Context context, int requestCode, List<SmartIndexBean> indexes) {
        // The list is cast to Serializable, so its concrete type must be serializable, such as
        // ArrayList. With a non-zero requestCode and a context that is not an Activity, nothing is
        // started.
        Intent intent = new Intent(context, SearchIndexActivity.class);
        intent.putExtra("intentParam", (Serializable) indexes);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_index);
        skipArgs = "指标搜索列表";
        // Loads selectedIndexes from the intent before the views and listeners are built.
        parseSkipParam();
        // 初始化视图
        initViews();
        // 设置监听
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 默认获取输入框焦点，并弹出输入法键盘
        searchInput.requestFocus();
        InputMethodUtils.showSoftInput(searchInput);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Unchecked cast. The add listener creates the list on first use, and closeSearch returns
        // it only after an add, so a missing extra does no harm.
        selectedIndexes = (List<SmartIndexBean>) getIntent().getSerializableExtra("intentParam");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View itemView = View.inflate(this, R.layout.self_search_titlebar, null);
        addTitleContent(itemView);
        searchInput = (DisplayTagEditText) findViewById(R.id.et_search_stock_input);
        clearButton = (TextView) findViewById(R.id.tv_search_stock_clear_btn);
        clearLayout = (LinearLayout) findViewById(R.id.ll_search_stock_clear_layout);
        cancelButton = (TextView) findViewById(R.id.tv_search_stock_cancel_btn);
        searchInput.setHint("搜索市盈率/净利润/KDJ等指标");
        // 初始化指标搜索结果列表
        resultList = (RecyclerView) findViewById(R.id.rv_search_index);
        resultList.setHasFixedSize(true);
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new DividerItemDecoration(this, 1));

        adapter = new SmartIndexAdapter(this);
        // contains relies on SmartIndexBean.equals, so an indicator already present under code or
        // indicatorCode is not added twice. The first add changes the cancel button label to the
        // complete string; later adds leave it alone.
        adapter.setListener(new SmartIndexAdapter.OnIndexAddListener() {
            @Override
            public void onIndexAdd(SmartIndexBean indexBean) {
                if (selectedIndexes == null) {
                    selectedIndexes = new ArrayList<>();
                }
                if (!selectedIndexes.contains(indexBean)) {
                    selectedIndexes.add(indexBean);
                }
                if (!hasSelection) {
                    hasSelection = true;
                    if (cancelButton != null) {
                        cancelButton.setText(R.string.complete);
                    }
                }
            }
        });
        resultList.setAdapter(adapter);
        // Hides the keyboard when the list is touched. Returning false lets the RecyclerView still
        // handle the scroll or tap.
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (null != searchInput) {
                    // 隐藏键盘
                    InputMethodUtils.hideSoftInput(searchInput);
                }
                return false;
            }
        });
        emptyView = findViewById(R.id.ll_smart_search_empty);
        emptyText = (TextView) findViewById(R.id.tv_smart_search_empty);

        // Highlights the given phrase inside the message using common_color_pool_blue. Tapping
        // emptyText opens SuggestionKindPickerActivity through onClick.
        emptyText.setText(NumberUtils.highlightText(this, "抱歉，还没有相关指标，请反馈给我们", "请反馈给我们", R.color.common_color_pool_blue));

    }

    /**
     * 设置监听
     */
    private void initListeners() {
        clearButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides results as soon as the field becomes empty, before afterTextChanged runs.
                if (searchInput.getText().length() == 0) {
                    hideResults();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Any non-empty text, including spaces, hides the current list and starts a
                    // new search. The list reappears only when a non-empty result arrives.
                    if (editable.toString().length() > 0) {
                        if (resultList != null) {
                            resultList.setVisibility(View.GONE);
                        }
                        searchIndex(editable.toString());
                    } else if (editable.toString().length() == 0) {
                        hideResults();
                    }
                } catch (Exception e) {
                    // Exceptions are caught so an error while typing does not crash the screen;
                    // stack traces print only in debug builds.
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
        emptyText.setOnClickListener(this);
    }

    /**
     * 隐藏结果列表
     */
    private void hideResults() {
        // emptyView is hidden only when resultList exists. Both are set together in
        // initViews.
        if (resultList != null) {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the TextWatcher, which hides the results. The clear layout
        // closes the screen the same way the back key does.
        switch (v.getId()) {
            case R.id.tv_search_stock_clear_btn:
                searchInput.setText("");
                break;
            case R.id.ll_search_stock_clear_layout:
                closeSearch(v);
                break;
            case R.id.tv_smart_search_empty:
                Intent intent = new Intent(SearchIndexActivity.this, SuggestionKindPickerActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private IndicatorSearchRequest searchTask;

    /**
     * 搜索指标
     *
     * @param words 关键字
     */
    private void searchIndex(String words) {
        // Cancels an earlier unfinished search so its late response cannot overwrite the results
        // for the newer text.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.execCancel(true);
        }
        // The current selectedIndexes list is handed to the request together with the keyword.
        searchTask = new IndicatorSearchRequest(this, words, selectedIndexes) {
            @Override
            protected void onExecSuccess(Object o) {
                showResult((SmartIndexBean) o);
            }

            protected void showResult(SmartIndexBean bean) {
                // A null or empty data list shows the empty view instead of the list.
                if (bean.data == null || bean.data.isEmpty()) {
                    resultList.setVisibility(View.GONE);
                    SearchIndexActivity.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (adapter != null) {
                        SearchIndexActivity.this.emptyView.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        adapter.refresh(bean.data);
                    }
                }

            }

            @Override
            protected void onExecFault(String faultCode) {
                // On failure the list is hidden and the empty view shown, the same state as an
                // empty result.
                super.onExecFault(faultCode);
                resultList.setVisibility(View.GONE);
                SearchIndexActivity.this.emptyView.setVisibility(View.VISIBLE);
            }
        };
        searchTask.exec();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeSearch so the selection can be returned. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSearch(clearLayout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭搜索，有新增指标时带回结果
     *
     * @param view
     */
    private void closeSearch(View view) {
        hideKeyboard(SearchIndexActivity.this, view);
        if (hasSelection) {
            // Puts the list back into the launching intent under the same key, so the caller reads
            // the updated selection from intentParam.
            getIntent().putExtra("intentParam", (Serializable) selectedIndexes);
            finishWithIntent(Activity.RESULT_OK, getIntent());
        } else {
            exitActivity();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager inputManagaer = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and this check skips the call in that case.
        if (inputManagaer != null) {
            inputManagaer.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
