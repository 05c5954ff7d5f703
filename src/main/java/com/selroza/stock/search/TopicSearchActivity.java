/*
 * Activity reachable by its route path that lists topics matching a search keyword and opens a
 * topic when its row is tapped. onCreate takes the keyword from the inherited pageName and asks
 * TopicSearchPresenter for the current page; results return through showTopics into setListData.
 * bindItemView fills each row and stores the row position and bean as view tags, and the click
 * listener, installed once per holder, reads those tags to navigate to the topic and report the
 * click.
 */
package com.selroza.stock.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListActivity;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.TopicSearchBean;
import com.selroza.stock.search.presenter.TopicSearchPresenter;
import com.selroza.stock.search.view.TopicSearchView;

import java.util.List;

/**
 * 话题搜索结果列表页
 */
@Route(path = "/jdRouterGroupStock/common_search_topic_list")
public class TopicSearchActivity extends BaseMvpListActivity
        implements TopicSearchView {

    /**
     * Created in onCreate from this activity and reused for every row inflation.
     */
    private LayoutInflater inflater = null;

    /**
     * Stays empty when no pageName is given, and the search is then still sent with an empty
     * keyword.
     */
    private String searchKeyword = "";

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflater must exist before the list creates its first holder, since
        // createItemViewHolder uses it directly.
        inflater = LayoutInflater.from(this);

        if (!StringUtils.isEmpty(pageName)) {
            searchKeyword = pageName;
        }

        ((TopicSearchPresenter) getPresenter()).
                searchTopics(false, SearchType.TOPIC,
                        searchKeyword, getPageNum(), getPageSize());
    }

    public TopicSearchPresenter newPresenter() {
        return new TopicSearchPresenter(this);
    }

    @Override
    protected String getTitleText() {
        return "话题";
    }

    @Override
    protected String getEmptyText() {
        return "暂无相关话题";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TopicResultHolder(inflater.inflate(R.layout.item_topic_search, parent, false));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TopicResultHolder)) {
            return;
        }

        TopicResultHolder topicHolder = (TopicResultHolder) holder;

        // A null bean leaves the row's text and tags as they are.
        TopicSearchBean bean = (TopicSearchBean) getList().get(position);
        if (bean != null) {
            // Missing title or summary is written as an empty string so a recycled row does not
            // keep a previous topic's text.
            if (!StringUtils.isEmpty(bean.topicTag)) {
                topicHolder.titleView.setText(bean.topicTag);
            } else {
                topicHolder.titleView.setText("");
            }

            if (!StringUtils.isEmpty(bean.summary)) {
                topicHolder.summaryView.setText(bean.summary);
            } else {
                topicHolder.summaryView.setText("");
            }

            // Position goes under the R.id.position key and the bean under the default tag; the
            // click listener needs both, and binding again updates what a later click uses.
            topicHolder.itemView.setTag(R.id.position, position);
            topicHolder.itemView.setTag(bean);
        }
    }

    @Override
    public void showTopics(List<TopicSearchBean> list, boolean forAppend) {
        // The forAppend flag is passed unchanged, deciding whether the list grows or is replaced.
        setListData(list, forAppend);
    }

    class TopicResultHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        TopicResultHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_topic_des);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the default tag is tested for null; a row that has it also has the
                    // position tag, since bindItemView sets both together.
                    if (v.getTag() != null) {
                        int position = (int) v.getTag(R.id.position);
                        TopicSearchBean topicSearchBean = (TopicSearchBean) v.getTag();
                        // The topic id serves both as the route code for the "topic_detail" path
                        // and as the sku in the click report, along with the tagged row position.
                        String skipParam = RouterBuilder.getInstance().newBuilder().setType("topic_detail").setCode(topicSearchBean.id).toJson();
                        Router.getInstance().build(RouterPaths.getPath("topic_detail")).withString("key_skip_param", skipParam).navigation();
                        StatisticsBuilder.create().setOrder("", "", String.valueOf(position)).setSku(topicSearchBean.id)
                                .reportClick(TopicSearchActivity.this, "jdgp_basis_searchresult_moretopic_topicclick");
                    }
                }
            });
        }
    }

}
