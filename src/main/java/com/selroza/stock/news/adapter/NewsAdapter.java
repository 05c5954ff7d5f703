/*
 * Binds news rows into the shared NewsTextHolder and, on the home tab only, a header row rebuilt
 * from five separately set sources: banners, head articles, hot news, topData's topic and
 * headerData's topic and classroom. Each of those setters replaces its source and redraws;
 * setSysTime does not, so its value shows at the next bind, such as after refreshItems. Every
 * clickable part opens its URL through IntentFactory's "w" jump.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.HotNewsItemBean;
import com.selroza.stock.news.bean.NewsHeaderBean;
import com.selroza.stock.news.bean.NewsTopicBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A news channel's articles (title, source, time since publishing by the server's clock); a row
 * opens its article. The home channel's list has a head: banners, its first articles, the focus
 * news, the day's top item, the stock topic and the classroom.
 */
public class NewsAdapter extends NewsTextAdapter<NewsTopicBean.DataBean> {

    private final boolean isHomeTab;
    /**
     * Server clock value passed with each parsed publish time to formatRelativeTime; while it is
     * zero or negative, rows show pubTime as sent.
     */
    private long sysTime;
    private List<NewsTopicBean.DataBean> headNews = new ArrayList<>();
    private List<AdItemBean> banners = new ArrayList<>();
    private HotNewsItemBean hotNews;
    private NewsHeaderBean topData;
    private NewsHeaderBean headerData;

    public NewsAdapter(Context context, boolean isHomeTab) {
        super(context);
        this.isHomeTab = isHomeTab;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setHeadNews(List<NewsTopicBean.DataBean> headNews) {
        // The list is copied, so later changes to the caller's list reach the header only through
        // another setHeadNews.
        this.headNews = new ArrayList<>(headNews);
        notifyDataSetChanged();
    }

    public void setBannerData(List<AdItemBean> banners) {
        // Null becomes an empty list so bindHead's loop runs without a check.
        this.banners = banners == null ? new ArrayList<AdItemBean>() : banners;
        notifyDataSetChanged();
    }

    public void setHotNews(HotNewsItemBean hotNews) {
        this.hotNews = hotNews;
        notifyDataSetChanged();
    }

    public void setTopData(NewsHeaderBean topData) {
        this.topData = topData;
        notifyDataSetChanged();
    }

    public void setHeaderData(NewsHeaderBean headerData) {
        this.headerData = headerData;
        notifyDataSetChanged();
    }

    /** Redraws the rows, so their times follow the clock. */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasHeader() {
        // Only the home tab's adapter adds the header; other channels list articles alone.
        return isHomeTab;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.news_list_head, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The header is handled before any item lookup; bindHead reads only the adapter's fields,
        // not the position.
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
            return;
        }
        NewsTopicBean.DataBean news = getItemAtPosition(position);
        if (news == null || !(holder instanceof NewsTextHolder)) return;
        ((NewsTextHolder) holder).bind(news.title, news.sourceFrom, publishedAgo(news.pubTime));
        opens(holder.itemView, news.url, news.title);
    }

    private void bindHead(HeadHolder holder) {
        // Both containers are emptied before being refilled; without this every rebind of the
        // header would append another copy of the banners and head articles.
        holder.banners.removeAllViews();
        for (AdItemBean banner : banners) {
            ImageView image = new ImageView(context);
            ImageUtils.displayImage(banner.imageUrl, image);
            opens(image, banner.linkUrl, banner.webTitle);
            holder.banners.addView(image);
        }
        holder.headNews.removeAllViews();
        for (NewsTopicBean.DataBean news : headNews) {
            TextView title = new TextView(context);
            title.setText(news.title);
            opens(title, news.url, news.title);
            holder.headNews.addView(title);
        }
        show(holder.hotNews, hotNews == null ? null : hotNews.title, hotNews == null ? null : hotNews.url);
        // top and topic read the same stockTopic field, from topData and headerData respectively;
        // a missing bean or field passes null, which hides that view.
        NewsHeaderBean.DataBean top = topData == null ? null : topData.stockTopic;
        show(holder.top, top == null ? null : top.title, top == null ? null : top.h5Url);
        NewsHeaderBean.DataBean topic = headerData == null ? null : headerData.stockTopic;
        show(holder.topic, topic == null ? null : topic.title, topic == null ? null : topic.h5Url);
        NewsHeaderBean.DataBean classRoom = headerData == null ? null : headerData.classRoom;
        show(holder.classRoom, classRoom == null ? null : classRoom.title, classRoom == null ? null : classRoom.h5Url);
    }

    private void show(TextView view, String title, String url) {
        view.setText(title);
        // A null or empty title hides the view, but the click listener is still set, with a null
        // url when the bean was missing.
        view.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        opens(view, url, title);
    }

    private void opens(View view, final String url, final String title) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url and title are captured when the view is bound; a null intent from
                // IntentFactory is ignored, so the tap then does nothing.
                Intent intent = IntentFactory.create(context, "w", url, title);
                if (intent != null) context.startActivity(intent);
            }
        });
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as the time since then on the server's clock; as given without one. */
    private String publishedAgo(String pubTime) {
        // With sysTime set, a pubTime in the "yyyy-MM-dd HH:mm:ss" form becomes milliseconds and
        // goes with sysTime to formatRelativeTime; text in any other form fails to parse and is
        // shown unchanged.
        if (sysTime <= 0 || pubTime == null) return pubTime;
        try {
            // The parse uses the device's default time zone.
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(pubTime).getTime();
            return NumberUtils.formatRelativeTime(sysTime, time);
        } catch (ParseException e) {
            return pubTime;
        }
    }

    /**
     * Looks up the header's six views once so bindHead can refill them on each rebind.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        final LinearLayout banners;
        final LinearLayout headNews;
        final TextView hotNews;
        final TextView top;
        final TextView topic;
        final TextView classRoom;

        HeadHolder(View view) {
            super(view);
            banners = view.findViewById(R.id.ll_news_banners);
            headNews = view.findViewById(R.id.ll_head_news);
            hotNews = view.findViewById(R.id.tv_hot_news);
            top = view.findViewById(R.id.tv_top_news);
            topic = view.findViewById(R.id.tv_stock_topic);
            classRoom = view.findViewById(R.id.tv_class_room);
        }
    }
}
