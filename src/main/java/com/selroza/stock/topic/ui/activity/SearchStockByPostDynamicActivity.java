/*
 * Lets the user search stocks by typing and returns the picked stock to the caller as an activity
 * result. onCreate sets the layout, then initTitleBar connects the title bar, result list, edit
 * box and clear button. Each text change resets the list to page 1 and starts loadData, and
 * load-more calls loadData again for the same keyword. loadData sends the stock search type with
 * the list's page number and page size. Its callback ignores any reply whose keyword differs from
 * the keyword field, so a slower earlier search cannot replace newer rows, and returnResult
 * finishes the screen with the chosen item.
 */
package com.selroza.stock.topic.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.search.SearchType;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.StockSearchResult;
import com.selroza.stock.topic.bean.StockSearchResultBean;
import com.selroza.stock.topic.pager.StockSearchAdapter;

import java.util.HashMap;

/**
 * Registered under this route path so the screen can be opened by path rather than by class.
 */
@Route(path = "/jdRouterGroupStock/topic_stock_search")
public class SearchStockByPostDynamicActivity extends BaseActivity {
    /**
     * Paging list whose page number and page size become the pn and ps params; page 1 means the
     * rows are replaced.
     */
    private CustomRecyclerView resultList;
    private EditText searchEdit;
    private ImageView clearButton;
    private StockSearchAdapter adapter;
    /**
     * Trimmed text of the current search, or "" while the box is blank. Its initial "" makes
     * load-more a no-op until the user types, and replies are matched against it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout before initTitleBar, which finds the list, edit box and clear button by
        // id.
        setContentView(R.layout.activity_search_stock_by_post_dynamic);
        initTitleBar();
        fitSystemWindows();
    }

    private void fitSystemWindows() {
    }


    /**
     * Receives the keyword as a final parameter so the callback can check it against the field
     * once the reply comes back.
     */
    private void loadData(final String keyword) {
        HashMap<String, String> params = new HashMap<>();
        // The page number is read here, so callers must set it first; a new search sets it to 1.
        params.put("pn", Integer.toString(resultList.getPageNum()));
        params.put("ps", Integer.toString(resultList.getPageSize()));

        RequestBuilder<TopicApi> builder = new RequestBuilder<>();
        // The request, passed as the last argument, is the search endpoint with the stock type,
        // the keyword and paging params, subscribed on the IO scheduler.
        builder.createService(this, TopicApi.class)
                .execute(new ResponseCallback<StockSearchResultBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(StockSearchResultBean response) {
                        // Example: typing "60" then "600" starts two searches. If the "60" reply
                        // lands second, the field is "600", so that reply is discarded.
                        if (!keyword.equals(SearchStockByPostDynamicActivity.this.keyword)) return;
                        if (response != null && response.data != null && response.data.secs != null) {
                            //设置搜索关键字
                            adapter.setKeyword(keyword);
                            // Page 1 replaces the rows, and a later page is appended.
                            if (resultList.getPageNum() == 1) {
                                adapter.refresh(response.data.secs);
                            } else {
                                adapter.appendToList(response.data.secs);
                            }
                            // The list decides from the returned item count whether another page
                            // exists, and the adapter is told the result.
                            adapter.setHasMore(resultList.updateHasMore(response.data.secs.size()));
                        } else {
                            //无数据
                            if(resultList.getPageNum()==1) {
                                // With no list on page 1 the no-data view is shown; on later pages
                                // the loaded rows are kept.
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure shows the exception view only on page 1; on later pages the
                        // loaded rows stay.
                        if(resultList.getPageNum()==1) {
                            adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }
                }, builder.getService().searchStock(SearchType.STOCK.getValue(),keyword, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initTitleBar() {

        // The left title item exits through exitActivity without calling returnResult, so no stock
        // is handed back from here.
        setTitleLeft(new TitleBarTemplateText(this, getString(R.string.search_stock_clear_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.OnTemplateClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.search_topic_add_stock), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(true);
        resultList = (CustomRecyclerView) findViewById(R.id.list_stock_result);
        searchEdit = (EditText) findViewById(R.id.et_text);
        clearButton = (ImageView) findViewById(R.id.iv_search_clean);
        // Acts only when the box holds non-blank text. Setting "" triggers afterTextChanged, which
        // clears the keyword and the rows.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchEdit.setText("");
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each edit, so every change that leaves non-blank text starts a
                // page-1 search. The page and keyword are set and the adapter cleared before
                // loadData reads them.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    resultList.setPageNum(1);
                    keyword = searchEdit.getText().toString().trim();
                    adapter.clear();
                    loadData(keyword);
                } else {
                    // Blank or whitespace-only text ends the search: the empty keyword disables
                    // load-more and makes any reply still on its way fail the match check.
                    keyword = "";
                    adapter.clear();
                }

            }
        });

        LinearLayoutManager resultLayoutManager = new CustomLinearLayoutManager(this);
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(resultLayoutManager);
        adapter = new StockSearchAdapter(this);
        resultList.setAdapter(adapter);
        // Fetches the next page of the current keyword, and does nothing while the box is blank.
        resultList.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!TextUtils.isEmpty(keyword)) {
                    loadData(keyword);
                }
            }
        });

    }


    /**
     * Public so a caller holding this activity can deliver the chosen stock. The stock is stored
     * under the "stock" extra and the screen finishes with RESULT_OK.
     */
    public void returnResult(StockSearchResult stockItem) {
        Intent intent = new Intent();
        intent.putExtra("stock", stockItem);
        finishWithIntent(Activity.RESULT_OK, intent);
    }

}
