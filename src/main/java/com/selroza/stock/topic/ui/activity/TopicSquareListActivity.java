/*
 * Shows a paged list of discussion topics for the router path on the class and opens a topic's
 * detail page when its row is tapped. The list base class drives paging and calls loadData, which
 * fetches one page of getPageSize rows for getPageNum from TopicApi on the IO scheduler.
 * loadTopics hands the result back through setListData, or sets an empty or error state.
 * bindItemView fills a row, shortening large counts and reporting clicks before navigating. The
 * footer hooks read adapter.hasMore, so "no more topics" appears only after the first page, once
 * paging has ended.
 */
package com.selroza.stock.topic.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.R;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.TopicSquareBean;
import com.selroza.stock.topic.bean.TopicSquareBeanData;

import java.util.ArrayList;

@Route(path = "/jdRouterGroupStock/topic_square")
public class TopicSquareListActivity extends AbstractListActivity<TopicSquareBeanData> {

    @Override
    protected String getTitleText() {
        return "话题";
    }

    @Override
    protected String getEmptyText() {
        return "暂无话题内容";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_topic_square_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Holders of other types, such as the footers, pass through unchanged.
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Rows can be null in the list; a null row is cleared so the recycled holder shows
            // nothing from its last item.
            final TopicSquareBeanData item = getList().get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            if (item != null) {
                // A fresh drawable is fetched on every bind, and it is started only if it is not
                // already running. The new-message tag shows it only when star is 1.
                AnimationDrawable drawableStart = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.anim_dynamic_flash);
                StringUtils2.setDrawable(itemHolder.newMsgTag, drawableStart);
                if (drawableStart != null && !drawableStart.isRunning()) {
                    drawableStart.start();
                }
                ImageHelper.displayImage(item.imgUrl, itemHolder.imageView);
                itemHolder.newMsgTag.setVisibility(item.star == 1 ? View.VISIBLE : View.GONE);
                itemHolder.tagView.setText(item.topicTag);
                itemHolder.titleView.setText(item.title);
                String partakeNum = "" + item.partakeNum;
                // Counts up to 9999 print as plain digits. For example, 9999 shows "9999讨论", while
                // 10000 goes through toTenThousandUnit and is formatted with one decimal place.
                if (item.partakeNum > 9999) {
                    partakeNum = NumberUtils.formatNumber(NumberUtils.toTenThousandUnit("" + item.partakeNum), "0.0");
                }
                itemHolder.discussNumView.setText(partakeNum + "讨论");
                String pv = "" + item.pv;
                if (item.pv > 9999) {
                    pv = NumberUtils.formatNumber(NumberUtils.toTenThousandUnit("" + item.pv), "0.0");
                }
                itemHolder.pvView.setText(pv + "阅读");
                // The listener captures this bind's item, so rebinding a recycled holder replaces
                // the previous row's target.
                itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new StatisticsBuilder().setId(item.id).reportClick(TopicSquareListActivity.this, "jdgp_community_topic_feed");
                        // The detail page reads its type and id from a single encoded string
                        // passed under key_skip_param, not from separate extras.
                        String param = RouterBuilder.getInstance().createParams().setType("topic_detail").setId(item.id).build();
                        Router.getInstance().build(RouterPaths.getPath("topic_detail")).withString("key_skip_param", param).navigate();
                    }
                });
            } else {
                itemHolder.imageView.setImageDrawable(null);
                itemHolder.newMsgTag.setVisibility(View.GONE);
                itemHolder.tagView.setText("");
                itemHolder.titleView.setText("");
                itemHolder.discussNumView.setText("");
                itemHolder.pvView.setText("");
                itemHolder.layout.setOnClickListener(null);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        // Runs the base setup first so the search and back buttons are added to a title bar that
        // already exists.
        super.initTitleBar();
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                //话题广场-搜索
                Router.getInstance().build(RouterPaths.getPath("stock_search")).navigate();
                new StatisticsBuilder().reportClick(TopicSquareListActivity.this, "jdgp_community_topic_search");
            }
        }));
        // The back button closes the page first and then reports the click, using this activity as
        // the context.
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                TopicSquareListActivity.this.exitActivity();
                //话题广场-返回
                new StatisticsBuilder().reportClick(TopicSquareListActivity.this, "jdgp_community_topic_back");
            }
        }));
    }

    @Override
    protected int getPageSize() {
        // Sent as the page size of every request and exposed to the base class for its paging.
        return 20;
    }

    @Override
    protected void loadData(boolean refresh, boolean cache) {
        // The base call runs before the request starts, so any list state it sets up is ready when
        // the callback delivers data.
        super.loadData(refresh, cache);
        loadTopics(refresh, cache);
    }

    private void loadTopics(final boolean refresh, boolean cache) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.createService(this, TopicApi.class)
                .setCacheEnabled(cache)
                .execute(new ResponseCallback<TopicSquareBean>() {
                    @Override
                    public void onSuccess(TopicSquareBean topicSquareBean) {
                        // A response counts as data only if the bean, its data and datas are all
                        // non-null. An empty but non-null datas is still passed to setListData.
                        if (topicSquareBean != null && topicSquareBean.data != null && topicSquareBean.data.datas != null) {
                            setListData(topicSquareBean.data.datas, refresh);
                        } else {
                            // When refresh is false, an empty response shows the no-data view.
                            // When refresh is true, an empty list is applied instead, which
                            // replaces the rows with nothing.
                            if (!refresh) {
                                setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                            } else {
                                setListData(new ArrayList<TopicSquareBeanData>(), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        // Mirrors the empty-response branch, but uses the exception view instead
                        // of the no-data view.
                        if (!refresh) {
                            setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                        } else {
                            setListData(new ArrayList<TopicSquareBeanData>(), true);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }, ((TopicApi) requestBuilder.getService()).getTopicSquare(getPageSize(), getPageNum()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    @Override
    protected boolean hasCustomFooter2() {
        // Page 1 never shows the end footer, even when it is the only page.
        return getPageNum() != 1 && !adapter.hasMore;
    }

    @Override
    protected boolean hasFooterLoading2() {
        return adapter.hasMore;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createCustomFooterViewHolder(ViewGroup parent) {
        // The layout is inflated without a parent, so it has no layout params of its own. Full
        // width and wrapped height are set here so the footer spans the list.
        View itemView = LayoutInflater.from(this).inflate(R.layout.footer_view_no_more, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TopicSquareListActivity.FooterViewHolder(itemView);
    }

    /**
     * An inner class, so it can resolve its text color from the enclosing activity.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            TextView stock = itemView.findViewById(R.id.stock);
            stock.setTextColor(ContextCompat.getColor(TopicSquareListActivity.this, R.color.stock_text_gray));
            stock.setText("没有更多话题啦");
        }
    }

    /**
     * Looks up each row's views once so that binding can update them without searching again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout layout;
        TextView tagView;
        ImageView newMsgTag;
        TextView titleView;
        TextView discussNumView;
        TextView pvView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_layout);
            tagView = itemView.findViewById(R.id.tv_topic_tag);
            newMsgTag = itemView.findViewById(R.id.iv_topic_new_msg_tag);
            titleView = itemView.findViewById(R.id.tv_topic_title);
            discussNumView = itemView.findViewById(R.id.tv_topic_discuss_num);
            pvView = itemView.findViewById(R.id.tv_topic_pv);
            imageView = itemView.findViewById(R.id.iv_topic_image);
        }
    }

}
