/*
 * Lets the user search funds by typing and hands the chosen fund back to the caller as an activity
 * result. onCreate sets the layout, then initTitleBar wires up the title bar, the result list, the
 * edit box and its clear button. Every text change resets the list to page 1 and calls loadData,
 * and scrolling for more calls loadData again with the same keyword. loadData sends the list's
 * page number and page size along with the fund search type. Its callback drops any reply whose
 * keyword no longer matches the keyword field, so only the latest search fills the list, and
 * returnResult ends the screen with the picked item.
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
import com.selroza.stock.topic.bean.FundSearchResult;
import com.selroza.stock.topic.bean.StockSearchResultBean;
import com.selroza.stock.topic.pager.FundSearchAdapter;

import java.util.HashMap;

/**
 * Registered under this route path so the screen can be opened by path rather than by class.
 */
@Route(path = "/jdRouterGroupStock/topic_fund_search")
public class SearchFundByPostDynamicActivity extends BaseActivity {
    /**
     * Paging list: its page number and page size become the pn and ps request params, and page 1
     * means replace the rows rather than append to them.
     */
    private CustomRecyclerView resultList;
    private EditText searchEdit;
    private ImageView clearButton;
    private FundSearchAdapter adapter;
    /**
     * Trimmed text of the latest search, or "" when the box is blank. It starts as "" so load-more
     * does nothing before any typing, and replies for any other keyword are ignored.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar, which looks up the list, edit box and clear
        // button by id.
        setContentView(R.layout.activity_search_fund_by_post_dynamic);
        initTitleBar();
        fitSystemWindows();
    }

    private void fitSystemWindows() {
    }


    /**
     * The keyword is a final parameter so the callback can compare the keyword it asked for with
     * the field when the reply arrives.
     */
    private void loadData(final String keyword) {
        HashMap<String, String> params = new HashMap<>();
        // pn is read at call time, so the page must already be set (1 for a new search) before
        // loadData runs.
        params.put("pn", Integer.toString(resultList.getPageNum()));
        params.put("ps", Integer.toString(resultList.getPageSize()));

        RequestBuilder<TopicApi> builder = new RequestBuilder<>();
        // The request, built in the last argument of this call, is the search endpoint with the
        // fund type, the keyword and the paging params, subscribed on the IO scheduler.
        builder.createService(this, TopicApi.class)
                .execute(new ResponseCallback<StockSearchResultBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(StockSearchResultBean response) {
                        // Example: typing "ab" then "abc" sends two requests. If the "ab" reply
                        // arrives last, the field already holds "abc", so that reply is dropped
                        // and cannot overwrite the newer results.
                        if (!keyword.equals(SearchFundByPostDynamicActivity.this.keyword)) {
                            return;
                        }
                        if (response != null && response.data != null && response.data.listOffFund != null) {
                            //设置搜索关键字
                            adapter.setKeyword(keyword);
                            // Page 1 replaces the list, and any later page is appended to it.
                            if (resultList.getPageNum() == 1) {
                                adapter.refresh(response.data.listOffFund);
                            } else {
                                adapter.appendToList(response.data.listOffFund);
                            }
                            // The list judges from the number of items returned whether more pages
                            // exist, and the adapter is given the same answer.
                            adapter.setHasMore(resultList.updateHasMore(response.data.listOffFund.size()));
                        } else {
                            //无数据
                            if(resultList.getPageNum()==1) {
                                // A missing list on page 1 shows the no-data view; on later pages
                                // the rows already shown stay as they are.
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // An error replaces the list with the exception view only on page 1; a
                        // failed later page keeps the rows already loaded.
                        if(resultList.getPageNum()==1) {
                            adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }
                }, builder.getService().searchStock(SearchType.FUND.getValue(),keyword, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initTitleBar() {

        // The left title item leaves through exitActivity without calling returnResult, so no fund
        // is handed back from here.
        setTitleLeft(new TitleBarTemplateText(this, getString(R.string.search_stock_clear_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.OnTemplateClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.search_topic_add_fund), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        resultList = (CustomRecyclerView) findViewById(R.id.list_stock_result);
        searchEdit = (EditText) findViewById(R.id.et_text);
        clearButton = (ImageView) findViewById(R.id.iv_search_clean);
        // Clears only when the box holds non-blank text. Setting "" then fires afterTextChanged,
        // which empties the list and the keyword.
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
                // Runs after every edit, so each change that leaves non-blank text starts a fresh
                // page-1 search. The page and keyword are set, and the adapter cleared, before
                // loadData reads them.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    resultList.setPageNum(1);
                    keyword = searchEdit.getText().toString().trim();
                    adapter.clear();
                    loadData(keyword);
                } else {
                    // Blank or whitespace-only text stops searching: the keyword is emptied so
                    // that load-more stops and late replies fail the match check.
                    keyword = "";
                    adapter.clear();
                }

            }
        });

        LinearLayoutManager resultLayoutManager = new CustomLinearLayoutManager(this);
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(resultLayoutManager);
        adapter = new FundSearchAdapter(this);
        resultList.setAdapter(adapter);
        // Fetches another page for the current keyword, and is skipped while the box is blank.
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
     * Public so a caller holding this activity can deliver the chosen fund. The fund is put under
     * the "fund" extra and the screen finishes with RESULT_OK.
     */
    public void returnResult(FundSearchResult fundItem) {
        Intent intent = new Intent();
        intent.putExtra("fund", fundItem);
        finishWithIntent(Activity.RESULT_OK, intent);
    }

}
