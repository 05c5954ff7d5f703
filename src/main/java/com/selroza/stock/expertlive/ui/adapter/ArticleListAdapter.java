/*
 * Backs a plain article list where each row shows a comment count, a title and a time, and tapping
 * a row opens the article as a web page. newItemView reuses row views through a holder kept as the
 * view's tag. It stores each row's ArticleBean as the container's tag, so the single click
 * listener made in the holder finds the current item. ArticleRecyclerAdapter embeds this adapter
 * in its header.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.LiveArticleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Function :文章列表分类
 */
public class ArticleListAdapter extends BaseListAdapter<LiveArticleBean.Data.ArticleBean> {


    /**
     * Passed with each publishTime to NumberUtils.formatTime as the reference time.
     */
    private long serverTime;
    private Context context;


    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View newItemView(final int position, View convertView, ViewGroup parent) {
        ArticleItemHolder holder;
        // The holder is built once per inflated view and fetched from the tag on reuse, so the
        // findViewById lookups run only on inflation.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.expert_live_article_list_item, null);
            holder = new ArticleItemHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ArticleItemHolder) convertView.getTag();
        }

        // Guards against a null list or a position past its end. In that case a reused view keeps
        // whatever it last showed.
        if (getDataList() != null && getDataList().size() > position) {

            final LiveArticleBean.Data.ArticleBean bean = getDataList().get(position);
            if (bean != null) {
                // The bean is kept as the tag so the click listener, which is built once per
                // holder, reads this row's article rather than the one bound first.
                holder.container.setTag(bean);

                holder.commentCount.setText(bean.comment + "评论");
                holder.title.setText(bean.title);
                holder.time.setText(NumberUtils.formatTime(serverTime, bean.publishTime));
            }
        }
        return convertView;
    }

    class ArticleItemHolder {
        private TextView commentCount;
        private TextView title;
        private TextView time;
        private LinearLayout container;



        public ArticleItemHolder(View itemView) {
            commentCount = (TextView) itemView.findViewById(R.id.commont_count);
            title = (TextView) itemView.findViewById(R.id.newsTitle);
            time = (TextView) itemView.findViewById(R.id.create_at_time);
            container = (LinearLayout) itemView.findViewById(R.id.article_list_item);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LiveArticleBean.Data.ArticleBean tag = (LiveArticleBean.Data.ArticleBean) container.getTag();
                    if (tag != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("wapTitle", "");
                        map.put("shareTitle", tag.title);
                        if (tag.url != null) {
                            map.put("wapUrl", tag.url);
                        }

                        // Sharing is offered only when the title is non-empty. wapUrl is left out
                        // when url is null, and disCode carries the article id.
                        if (!StringUtils.isEmpty(tag.title)) {
                            map.put("isShare", true);
                        } else {
                            map.put("isShare", false);
                        }
                        map.put("disCode", tag.id);
                        StockWapActivity.openWapPage(context, 0, map);
                    }
                }
            });
        }
    }
}
