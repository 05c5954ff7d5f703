/*
 * Shows a paged news feed in a RecyclerView, with an optional banner header, article rows and
 * topic rows. It creates a NewsListPresenter and asks it for pages of 20 items. Results come back
 * through showNews, which stores the banner list and passes the items to the base class's
 * updateList. getExternalItemViewType maps adapter positions to view types, the create methods
 * inflate matching holders, and bindItemView sends each holder to its binder. The scroll listener
 * records the last visible row, which reportListExit sends as an exposure event on stop or on a
 * reload without the loading indicator. Banner autoplay follows onResume/onPause.
 */
package com.selroza.stock.newnews.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.banner.Banner;
import com.jd.jr.stock.frame.widget.banner.listener.OnBannerClickListener;
import com.jd.jr.stock.frame.widget.banner.loader.BannerImageLoader;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newnews.bean.BannerBean;
import com.selroza.stock.newnews.bean.NewsBean;
import com.selroza.stock.newnews.ui.presenter.NewsListPresenter;
import com.selroza.stock.newnews.ui.view.NewsListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des : 资讯  列表
 */
public class NewsListFragment extends BaseMvpListFragment implements NewsListView {
    /**
     * Banner exposures still allowed to be reported. showNews resets it to the banner count and
     * onPageSelected lowers it, so with 3 banners at most 3 exposure events are sent until a new
     * banner list arrives.
     */
    private int unreadBannerCount = 0;
    /**
     * Set only when the header holder is created and null before that, which is why onResume and
     * onPause check it.
     */
    private BannerViewHolder bannerHolder;
    /**
     * Latest non-null banner list from showNews, read by bindBanner and by the banner click and
     * page listeners. It is null until showNews supplies one.
     */
    private List<BannerBean> banners;
    /**
     * Position of the last visible row when scrolling last settled. reportListExit reads it and
     * then resets it to 0.
     */
    private int lastVisiblePosition = 0;

    /**
     * Empty-state text, replaced by any non-empty message passed to showEmptyState.
     */
    private String emptyText = "暂无资讯";

    @Override
    public MvpPresenter createPresenter() {
        // Goes through the public createNewsPresenter, so the presenter instance comes from that
        // method.
        return createNewsPresenter();
    }

    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page size sent with every loadNewsList request.
        setPageSize(20);
        initData2();
        initScrollListener();
        // The first load runs with showLoading false, so it also calls reportListExit, which
        // returns at once because the list is still empty.
        loadData(false, false);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Samples the position only once scrolling settles, not on every intermediate
                // scroll state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // This can be -1 when no row is visible; reportListExit rejects negative
                        // values.
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        lastVisiblePosition = lastVisibleItemPosition;
                    }
                }
            }
        });
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    private void initData2() {
        hideTitleLayout();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideRefresh();
    }

    /**
     * Reports more data whenever the list holds anything, whatever the size of the last page.
     */
    @Override
    public boolean hasMoreData() {
        return getList2().size() > 0;
    }

    @Override
    protected void loadData(boolean showLoading, boolean isLazy) {
        // Both the base hook and the view interface's loadData2 end up on the same path.
        loadData2(showLoading, isLazy);
    }

    @Override
    public void loadData2(boolean showLoading, boolean isLazy) {
        super.loadData(showLoading, isLazy);
        hideRefresh();
        // A load without the loading indicator first reports exposure for the list as it stands,
        // before the presenter fetches new content.
        if (!showLoading) {
            reportListExit();
        }
        // The request carries the base class's current page number and page size. It is skipped
        // when there is no presenter.
        if (getPresenter() != null) {
            ((NewsListPresenter) getPresenter()).loadNewsList(activity, showLoading, isLazy, getPageNum(), getPageSize());
        }
    }


    @Override
    public void onUserVisible() {
        // Marks data as loaded before the base class handles the page becoming visible.
        dataLoaded = true;
        super.onUserVisible();
        // When the base class flags a pending refresh and the host is a NavigationActivity, the
        // activity is asked to refresh its current tab.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen reports the last row the user scrolled to.
        reportListExit();
    }

    private void reportListExit() {
        // Needs a non-empty list and an in-range position. For example, with 20 items and
        // lastVisiblePosition 25 the method returns without reporting anything.
        if (lastVisiblePosition < 0 || getList2().size() <= 0 || lastVisiblePosition >= getList2().size()) {
            return;
        }
        NewsBean newsFirst = (NewsBean) getList2().get(0);
        if (newsFirst == null) {
            return;
        }
        String pv = "";
        String itemId = "";
        // Rows of type "0" are identified by their article's articleId. Every other type uses the
        // topic id. A missing article or topic leaves the empty string.
        if ("0".equals(newsFirst.type)) {
            if (newsFirst.article != null) {
                pv = newsFirst.article.articleId;
            }
        } else {
            if (newsFirst.topic != null) {
                pv = newsFirst.topic.id;
            }
        }
        // The same type rule picks the id of the row at lastVisiblePosition.
        NewsBean newsLast = (NewsBean) getList2().get(lastVisiblePosition);
        if (newsLast != null) {
            if ("0".equals(newsLast.type)) {
                if (newsLast.article != null) {
                    itemId = newsLast.article.articleId;
                }
            } else {
                if (newsLast.topic != null) {
                    itemId = newsLast.topic.id;
                }
            }
        }

        // The exposure event carries the position and the last row's id as the item id, with the
        // first row's id as "firstid".
        StatisticsBuilder.getInstance().setPosition("", "", String.valueOf(lastVisiblePosition)).setId(itemId).putParam("firstid", pv)
                .reportExposure(activity, "jdgp_news_newslist_e");
        // Reset, so a later exit without new scrolling reports position 0 rather than the old row.
        lastVisiblePosition = 0;
    }


    @Override
    protected String getEmptyMessage() {
        return emptyText;
    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }

    @Override
    public int getExternalItemViewType(int position) {
        // An empty or missing list yields -1.
        if (getList2() == null || getList2().size() == 0) {
            return -1;
        }

        // Position 0 is the header (type 0) when the presenter has data. Otherwise the header slot
        // is subtracted, the footer slot gives 2, type "1" rows give 4 (topics), and everything
        // else gives 3. Example: with a header and 20 items, position 21 becomes 20, equals the
        // size, and so returns 2. Position 5 reads data index 4.
        if (position >= 0) {
            int itemNumType = 3;

            if (((NewsListPresenter) getPresenter()).hasData && position == 0) {
                itemNumType = 0;
            } else {
                // the banner header takes the first adapter position
                if (((NewsListPresenter) getPresenter()).hasData) {
                    position--;
                }
                if (!isCustomFooterEnabled() && isFooterLoadingEnabled() && getList2().size() == position) {
                    return 2;
                }

                if ("1".equals(((NewsBean) getList2().get(position)).type)) {
                    return 4;
                }
            }
            return itemNumType;
        }
        // Negative positions are left to the base class.
        return super.getExternalItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 4 gets an article holder. The header holder comes from
        // createCustomHeaderViewHolder instead.
        if (viewType == 4) {
            return new TopicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_news_topic, parent, false));
        } else {
            return new NewsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_news_has_img, parent, false));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createCustomHeaderViewHolder(ViewGroup parent) {
        View bannerView = LayoutInflater.from(activity).inflate(R.layout.header_news_banner, parent, false);
        // Kept in a field so the lifecycle callbacks can start and stop banner autoplay.
        bannerHolder = new BannerViewHolder(bannerView);
        return bannerHolder;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class. The row binders use the position directly as an index into
        // getList2().
        if (holder instanceof NewsViewHolder) {
            bindNewsItem((NewsViewHolder) holder, position);
        } else if (holder instanceof TopicViewHolder) {
            bindTopicItem((TopicViewHolder) holder, position);
        } else if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder);
        }
    }

    private void bindTopicItem(TopicViewHolder holder, final int position) {
        // Null rows, and rows without a topic, are left as they were bound before.
        final NewsBean bean = (NewsBean) getList2().get(position);
        if (bean == null) {
            return;
        }
        final NewsBean.Topic topic = bean.topic;
        if (topic == null) {
            return;
        }

        // Empty fields are cleared explicitly, because a recycled holder may still show a previous
        // row's text.
        if (!StringUtils.isEmpty(topic.title)) {
            holder.title.setText(topic.title);
        } else {
            holder.title.setText("");
        }
        if (!StringUtils.isEmpty(topic.summary)) {
            holder.summary.setText(topic.summary);
        } else {
            holder.summary.setText("");
        }
        if (!StringUtils.isEmpty(topic.topicTag)) {
            holder.tag.setText(topic.topicTag);
        } else {
            holder.tag.setText("");
        }
        // Counts of 10000 or more go through NumberUtils.formatNumber with the "0.0" pattern.
        // Smaller counts show the raw string, so "850" becomes "850 讨论". An empty count leaves the
        // text view unchanged.
        if (!StringUtils.isEmpty(topic.partakeNum)) {
            int partakeNum = NumberUtils.parseInt(topic.partakeNum);
            if (partakeNum >= 10000) {
                String textCon = NumberUtils.formatNumber(partakeNum, "0.0");
                holder.commentCount.setText(String.format("%s 讨论", textCon));
            } else {
                holder.commentCount.setText(String.format("%s 讨论", topic.partakeNum));
            }
        }
        // Read counts follow the same threshold and formatting as the discussion count.
        if (!StringUtils.isEmpty(topic.pv)) {
            int pv = NumberUtils.parseInt(topic.pv);
            if (pv >= 10000) {
                String textPv = NumberUtils.formatNumber(pv, "0.0");
                holder.pageViews.setText(String.format("%s 阅读", textPv));
            } else {
                holder.pageViews.setText(String.format("%s 阅读", topic.pv));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and the click statistic happen only when jumpInfo is present. The
                // route path comes from the jump type, and the built parameters go under
                // "key_skip_param".
                if (bean.jumpInfo != null) {
                    String skipParam = RouterBuilder.getInstance().newBuilder()
                            .setType(bean.jumpInfo.getT())
                            .setParam(bean.jumpInfo.getP())
                            .build();
                    Router.getInstance().build(RouterPaths.getPath(bean.jumpInfo.getT())).withString("key_skip_param", skipParam).navigate();
                    StatisticsBuilder.getInstance().setPosition("", "", String.valueOf(position))
                            .setContent("", topic.topicTag)
                            .setId(topic.id)
                            .reportClick(activity, "jdgp_news_newslist");
                }
            }
        });
    }

    private void bindNewsItem(NewsViewHolder holder, final int position) {
        // The row is skipped when the entry or its article is null.
        final NewsBean bean = (NewsBean) getList2().get(position);
        if (bean == null) {
            return;
        }
        final NewsBean.News news = bean.article;
        if (news == null) {
            return;
        }

        // The image is hidden first and then set to visible or gone below, depending on whether a
        // focus image URL exists.
        holder.image.setVisibility(View.INVISIBLE);
        if (!StringUtils.isEmpty(news.title)) {
            holder.title.setText(news.title);
        } else {
            holder.title.setText("");
        }
        // publishTime is parsed as a long and shown as the difference from the current time.
        // Without it, the time view is removed from the layout.
        if (!StringUtils.isEmpty(news.publishTime)) {
            holder.time.setVisibility(View.VISIBLE);
            long publishTime = NumberUtils.parseLong(news.publishTime);
            String newsTime = NumberUtils.formatTimeDiff(System.currentTimeMillis(), publishTime);
            holder.time.setText(newsTime);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        // The stick label appears only for articles whose isTop() is true.
        if (news.isTop()) {
            holder.stick.setVisibility(View.VISIBLE);
        } else {
            holder.stick.setVisibility(View.GONE);
        }


        if (!StringUtils.isEmpty(news.source)) {
            holder.fromTag.setVisibility(View.VISIBLE);
            holder.fromTag.setText(news.source);
        } else {
            holder.fromTag.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(news.focusImgUrl)) {
            String imgTag = "";
            // The tag holds the URL last loaded into this ImageView. Comparing against it avoids
            // reloading the same image when the holder is rebound.
            Object imageTag = holder.image.getTag();
            if (imageTag != null && imageTag instanceof String) {
                imgTag = (String) imageTag;
            }
            // reload only when the recycled view shows a different image
            if (!news.focusImgUrl.equals(imgTag)) {
                ImageHelper.displayImageWithOptions(news.focusImgUrl, holder.image, ImageHelper.buildDisplayOptions(R.mipmap.ic_msg_smart_item));
                holder.image.setTag(news.focusImgUrl);
            }
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.jumpInfo != null) {
                    // Article clicks add the source "zixun" to the route parameters, while topic
                    // clicks do not.
                    String skipParam = RouterBuilder.getInstance().newBuilder()
                            .setType(bean.jumpInfo.getT())
                            .setSource("zixun")
                            .setParam(bean.jumpInfo.getP())
                            .build();
                    Router.getInstance().build(RouterPaths.getPath(bean.jumpInfo.getT())).withString("key_skip_param", skipParam).navigate();
                    // The click statistic uses the article's title as content and its articleId as
                    // id, under the same event name as topic clicks.
                    StatisticsBuilder.getInstance().setPosition("", "", String.valueOf(position))
                            .setContent("", news.title)
                            .setId(news.articleId)
                            .reportClick(activity, "jdgp_news_newslist");

                }
            }
        });
    }

    private void bindBanner(BannerViewHolder holder) {
        // The presenter derives titles and image URLs from the stored banner list. start() then
        // begins displaying them.
        holder.banner.setBannerTitles(((NewsListPresenter) getPresenter()).getBannerTitles(banners));
        holder.banner.setImages(((NewsListPresenter) getPresenter()).getBannerImageUrls(banners));
        holder.banner.start();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references looked up once in the constructor, so binding does not repeat
         * findViewById.
         */
        private TextView title;
        private TextView stick;
        private TextView ad;
        private TextView fromTag;
        private TextView time;
        private ImageView image;

        NewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_news_title);
            stick = (TextView) itemView.findViewById(R.id.tv_stick);
            ad = (TextView) itemView.findViewById(R.id.tv_ad);
            fromTag = (TextView) itemView.findViewById(R.id.tv_from_tag);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView summary;
        private TextView tag;
        private TextView pageViews;
        private TextView commentCount;

        TopicViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            summary = (TextView) itemView.findViewById(R.id.tv_topic_des);
            tag = (TextView) itemView.findViewById(R.id.tv_topic_tag);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            pageViews = (TextView) itemView.findViewById(R.id.tv_topic_pv);
        }
    }

    /**
     * The banner is configured once per holder: image loader, style 4, autoplay, and click and
     * page listeners that read the current banners field.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            banner.setImageLoader(new BannerImageLoader());
            banner.setBannerStyle(4);
            banner.setAutoPlay(true);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // Clicks on an index beyond the current banner list are ignored.
                    if (position >= banners.size()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject();
                        // The extra JSON sets isShare to "true" when the banner has a title and
                        // "false" otherwise.
                        if (!StringUtils.isEmpty(banners.get(position).title)) {
                            json.put("isShare", Boolean.toString(true));
                        } else {
                            json.put("isShare", Boolean.toString(false));
                        }
                        // The banner's url is the route parameter, tagged with source "zixun".
                        String skipParam = RouterBuilder.getInstance().newBuilder()
                                .setParam(banners.get(position).url)
                                .setSource("zixun")
                                .setExtra(json.toString())
                                .build();
                        // Every banner opens this fixed route, whatever its content.
                        Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", skipParam).navigate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The click statistic reports the banner's title and articleId under the
                    // banner event name.
                    if (position < banners.size()) {
                        StatisticsBuilder.getInstance().setPosition("", "", String.valueOf(position))
                                .setContent("", banners.get(position).title)
                                .setId(banners.get(position).articleId)
                                .reportClick(activity, "jdgp_news_banner");
                    }
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // report each banner's exposure at most once per loaded banner list
                    if (position < banners.size() && unreadBannerCount > 0) {
                        StatisticsBuilder.getInstance().setPosition("", "", String.valueOf(position))
                                .setContent("", banners.get(position).title)
                                .setId(banners.get(position).articleId)
                                .reportExposure(activity, "jdgp_news_banner_e");
                        unreadBannerCount--;
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    // 是否支持头部加载
    @Override
    protected boolean isHeaderEnabled() {
        // The header exists only while the presenter's hasData is true, the same flag
        // getExternalItemViewType uses for the position shift.
        return ((NewsListPresenter) getPresenter()).hasData;
    }

    // 是否支持刷新加载更多。false表示关闭上拉加载更多。
    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void showNews(List<NewsBean> beanList, List<BannerBean> banners, boolean refresh) {
        // A null banner list keeps the previous list and counter. A non-null one resets the
        // counter, so each banner's exposure can be reported again.
        if (banners != null) {
            this.banners = banners;
            unreadBannerCount = banners.size();
        }
        // The refresh flag tells the base class's updateList how to apply the new page.
        updateList(beanList, refresh);
    }

    public NewsListPresenter createNewsPresenter() {
        return new NewsListPresenter();
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // An empty message keeps the previous empty text.
        if (!StringUtils.isEmpty(msg)) {
            this.emptyText = msg;
        }
        // Records the empty-view type and then notifies the list to show that state.
        setEmptyViewType(type);
        notifyEmptyWithType(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay resumes only if the header holder has been created.
        if (bannerHolder != null) {
            bannerHolder.banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner rotation while the fragment is paused.
        if (bannerHolder != null) {
            bannerHolder.banner.stopAutoPlay();
        }
    }
}
