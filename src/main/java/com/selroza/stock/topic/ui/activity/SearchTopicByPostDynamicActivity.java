/*
 * Lets the user pick a topic and returns it to the caller as an activity result. While the search
 * box is blank the list shows hot topics; with text, it shows paged search results. onCreate sets
 * the layout, initViews wires the title bar, edit box, clear button and list, and then loadData
 * fetches hot topics. Hot topics and search results share one list and one adapter, and the
 * keyword field decides which reply may fill it. Hot-topic replies are applied only while the
 * keyword is empty, and search replies only while their keyword still matches, so the slower of
 * two requests cannot overwrite the screen the user is on.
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.HotTopicResult;
import com.selroza.stock.topic.bean.StockSearchResultBean;
import com.selroza.stock.topic.bean.TopicSearchResult;
import com.selroza.stock.topic.pager.TopicSearchAdapter;

import java.util.HashMap;

/**
 * Registered under this route path so the screen can be opened by path rather than by class.
 */
@Route(path = "/jdRouterGroupStock/topic_topic_search")
public class SearchTopicByPostDynamicActivity extends BaseActivity {
    /**
     * Holds both hot topics and search results; its page number and page size feed searchTopics.
     */
    private CustomRecyclerView hotTopicList;
    private CustomRecyclerView recentTopicList;
    private EditText searchEdit;
    private ImageView clearButton;
    private TopicSearchAdapter adapter;
    /**
     * Starts as null, which TextUtils.isEmpty treats as empty. As a result the first hot-topic
     * reply is shown and load-more does nothing before any typing.
     */
    private String keyword;
    private TextView recentTopicsTitle;
    private TextView hotTopicsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic_by_post_dynamic);
        initViews();
        // Runs after initViews because the reply writes into the adapter that initViews creates.
        loadData();
    }


    private void loadData() {
        loadHotTopics();
    }

    /**
     * Sends no paging params, so hot topics arrive in one request and always replace the whole
     * list.
     */
    private void loadHotTopics() {
        RequestBuilder<TopicApi> builder = new RequestBuilder<>();
        builder.createService(this, TopicApi.class)
                .execute(new ResponseCallback<HotTopicResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(HotTopicResult response) {
                        // The keyword check stops a slow hot-topic reply from covering search
                        // results. If the user typed meanwhile, keyword is non-empty and the reply
                        // is dropped.
                        if (response != null && response.data != null && TextUtils.isEmpty(keyword)) {
                            //设置搜索关键字
                            adapter.setKeyword("");
                            adapter.refresh(response.data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }, builder.getService().getHotTopic().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initViews() {
        setTitleLeft(new TitleBarTemplateText(this, getString(R.string.search_stock_clear_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.OnTemplateClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel click under a fixed event id, then leaves without calling
                // returnResult, so no topic is handed back.
                new StatisticsBuilder().reportClick(SearchTopicByPostDynamicActivity.this,"jdgp_community_searchtopic_cancel");
                exitActivity();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.search_topic_add_topic), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(true);
        recentTopicsTitle = (TextView) findViewById(R.id.tv_recent_topic);
        hotTopicsTitle = (TextView) findViewById(R.id.tv_hot_topic);
        hotTopicList = (CustomRecyclerView) findViewById(R.id.list_hot_topic);
        recentTopicList = (CustomRecyclerView) findViewById(R.id.list_recent_topic);
        searchEdit = (EditText) findViewById(R.id.et_text);
        clearButton = (ImageView) findViewById(R.id.iv_search_clean);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on non-blank text. Setting "" fires afterTextChanged, which switches
                // the list back to hot topics.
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
                // Each edit that leaves non-blank text hides the hot title, resets paging to 1 and
                // searches the trimmed text. keyword is set before searchTopics so the reply
                // passes the match check.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    hotTopicsTitle.setVisibility(View.GONE);
                    hotTopicList.setPageNum(1);
                    keyword = searchEdit.getText().toString().trim();
                    searchTopics(searchEdit.getText().toString().trim());
                } else {
                    // A blank box returns to hot topics: the keyword, the adapter's highlight word
                    // and the rows are emptied, then hot topics are fetched again. Because keyword
                    // is now "", that reply will be accepted.
                    keyword = "";
                    adapter.setKeyword("");
                    adapter.clear();
                    hotTopicsTitle.setVisibility(View.VISIBLE);
                    loadHotTopics();
                }

            }
        });

        LinearLayoutManager resultLayoutManager = new CustomLinearLayoutManager(this);
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotTopicList.setLayoutManager(resultLayoutManager);
        adapter = new TopicSearchAdapter(this);
        hotTopicList.setAdapter(adapter);
        // More pages are fetched only during a search. With an empty or null keyword, load-more
        // does nothing, since hot topics come in a single request.
        hotTopicList.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!TextUtils.isEmpty(keyword)) {
                    searchTopics(keyword);
                }
            }
        });

    }

    /**
     * Search replies follow the same paging rule as hot topics do not: pn and ps come from
     * hotTopicList, page 1 replaces the rows and later pages append.
     */
    private void searchTopics(final String keyword) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pn", Integer.toString(hotTopicList.getPageNum()));
        params.put("ps", Integer.toString(hotTopicList.getPageSize()));
        RequestBuilder<TopicApi> builder = new RequestBuilder<>();
        // The request is the search endpoint with type code "8", the keyword and the paging
        // params, subscribed on the IO scheduler.
        builder.createService(this, TopicApi.class)
                .execute(new ResponseCallback<StockSearchResultBean>() {
                    @Override
                    public void onStart() {
                        // Hidden again as each search request starts, so the title also stays
                        // hidden for load-more pages.
                        hotTopicsTitle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(StockSearchResultBean response) {
                        // Drops replies for a keyword the user has since changed. This includes
                        // replies that land after the box was cleared and keyword became "", so
                        // search rows cannot cover the hot topics.
                        if (!keyword.equals(SearchTopicByPostDynamicActivity.this.keyword)) {
                            return;
                        }
                        if (response != null && response.data != null && response.data.listTopics != null) {
                            //设置搜索关键字
                            adapter.setKeyword(keyword);
                            // Page 1 replaces the rows, and a later page is appended.
                            if (hotTopicList.getPageNum() == 1) {
                                adapter.refresh(response.data.listTopics);
                            } else {
                                adapter.appendToList(response.data.listTopics);
                            }
                            // The list judges from the returned count whether more pages exist,
                            // and the adapter receives that answer.
                            adapter.setHasMore(hotTopicList.updateHasMore(response.data.listTopics.size()));
                        } else {
                            //无数据
                            if(hotTopicList.getPageNum()==1) {
                                // A missing list on page 1 shows the no-data view; later pages
                                // keep what is already shown.
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure shows the exception view only on page 1; a failed later page
                        // leaves the loaded rows in place.
                        if(hotTopicList.getPageNum()==1) {
                            adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                        }
                    }
                }, builder.getService().searchStock("8",keyword, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Public so a caller holding this activity can deliver the chosen topic. The topic is stored
     * under the "topic" extra and the screen finishes with RESULT_OK.
     */
    public void returnResult(TopicSearchResult topicItem) {
        Intent intent = new Intent();
        intent.putExtra("topic", topicItem);
        finishWithIntent(Activity.RESULT_OK, intent);
    }


}
