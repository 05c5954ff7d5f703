/*
 * Drives an article screen in a RecyclerView: a header embedding a nested ArticleListAdapter, then
 * one row per article, plus a loading footer and an empty view that reads "no articles".
 * setArticles feeds the header list and refreshes position 0, while the rows are read through
 * getItemAtPosition. Tapping a row reports a click event and opens the article through
 * ExpertLiveRewardWapActivity, and a long press hands the article to an optional listener. Call
 * setServerTime before binding so publish times are formatted against the right reference time.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.LiveArticleBean;
import com.selroza.stock.wap.ExpertLiveRewardWapActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function :精品文章混排类
 */
public class ArticleRecyclerAdapter extends AbstractRecyclerAdapter<LiveArticleBean.Data.ArticleBean> {

    private Context context;
    private LayoutInflater inflater;
    private OnArticleLongClickListener listener;
    /**
     * Reference time for formatPublishTime. It stays 0 until setServerTime is called.
     */
    private long serverTime;
    /**
     * Articles for the header list only; the rows are bound from getItemAtPosition instead.
     */
    private List<LiveArticleBean.Data.ArticleBean> articles;

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setListener(OnArticleLongClickListener listener) {
        this.listener = listener;
    }

    public void setArticles(List<LiveArticleBean.Data.ArticleBean> articles) {
        this.articles = articles;
        // Refreshes just position 0, the slot the header is expected to occupy, so bindHeader runs
        // again with the new list.
        notifyItemChanged(0);
    }


    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    public ArticleRecyclerAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "暂无文章";
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.expert_article_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.expert_live_article_list_item, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder type. Any other holder type is not bound here.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof ArticleViewHolder) {
            bindArticleItem(holder, position);
        }
    }

    private void bindArticleItem(RecyclerView.ViewHolder holder, final int position) {
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
        // A null article leaves a reused row showing its previous content.
        final LiveArticleBean.Data.ArticleBean article = getItemAtPosition(position);
        if (article != null) {
            viewHolder.container.setTag(article);
            viewHolder.commentCount.setText(article.comment + "评论");
            viewHolder.title.setText(article.title);
            viewHolder.time.setText(NumberUtils.formatPublishTime(serverTime, article.publishTime));
            // A new listener is set on every bind so it captures this position and article. The
            // position goes into the order argument of the click report, and article.id is sent as
            // skuid.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StatisticsBuilder().setOrder("","",position+"").putExtra("skuid", article.id)
                            .reportClick(context, "jdgp_kol_homepage_article_detail");
                    openArticle(article);
                }
            });
        }
    }

    private void bindHeader(HeaderViewHolder header) {
        // With no header articles, the header collapses to height 0 instead of being removed, so
        // row positions stay the same. WRAP_CONTENT is restored here because a holder collapsed
        // earlier may be bound again with data.
        if (articles != null && articles.size() > 0) {
            header.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            header.adapter.setData(articles);
        } else {
            header.itemView.getLayoutParams().height = 0;
        }
    }
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView commentCount;
        private TextView title;
        private TextView time;
        private LinearLayout container;


        public ArticleViewHolder(View itemView) {
            super(itemView);

            commentCount = (TextView) itemView.findViewById(R.id.commont_count);
            title = (TextView) itemView.findViewById(R.id.newsTitle);
            time = (TextView) itemView.findViewById(R.id.create_at_time);
            container = (LinearLayout) itemView.findViewById(R.id.article_list_item);
            // Set once per holder, so it reads the article from the container tag that
            // bindArticleItem refreshes on each bind. The press is consumed even when no listener
            // is set.
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LiveArticleBean.Data.ArticleBean tag = (LiveArticleBean.Data.ArticleBean) container.getTag();
                    if (listener != null && tag != null) {
                        listener.onArticleLongClick(tag);
                    }
                    // Returning true consumes the long press, so on release the click listener
                    // does not run.
                    return true;
                }
            });
        }
    }
    /**
     * Builds the nested list and its ArticleListAdapter once per header holder. bindHeader only
     * swaps the data.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private SimpleListView list;
        public ArticleListAdapter adapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            list = (SimpleListView) itemView.findViewById(R.id.lv_opera_article_list);
            adapter = new ArticleListAdapter(itemView.getContext());
            list.setAdapter(adapter);
        }
    }
    /**
     * Builds the same map as ArticleListAdapter's click, plus fromPage and packageId as expertId,
     * but opens it through ExpertLiveRewardWapActivity. Any exception while building or starting
     * is swallowed, and its stack trace is printed only when AppConfig.isDebug is set.
     */
    private void openArticle(LiveArticleBean.Data.ArticleBean bean) {
        if (bean != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("wapTitle", "");
                map.put("shareTitle", bean.title);
                if (bean.url != null) {
                    map.put("wapUrl", bean.url);
                }

                if (!StringUtils.isEmpty(bean.title)) {
                    map.put("isShare", true);
                } else {
                    map.put("isShare", false);
                }
                map.put("fromPage", "wenzhang");
                map.put("disCode", bean.id);
                map.put("expertId", bean.packageId);
                ExpertLiveRewardWapActivity.start(context, 0, map);
            } catch (Exception e) {
                if (AppConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the long-pressed row's article. It is called only when set through setListener and
     * the row has a bound article.
     */
    public interface OnArticleLongClickListener {
        public void onArticleLongClick(LiveArticleBean.Data.ArticleBean article);
    }

}
