/*
 * Shows a paged list of news items for one stock, identified by the stockUnicode extra that
 * start() puts on the launching Intent and initData() reads back. The base list activity drives
 * loading. Each loadData call cancels any unfinished HKStockNewsTask, then starts a new one with
 * the current page number and size. On success the task hands its items to setListData together
 * with the isRefresh flag. Rows use NewsViewHolder: tapping a row opens the article in
 * StockWapActivity, and tapping the comment icon requires login before opening a discussion screen
 * looked up by class name.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.page.AbstractListActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.hk.bean.HKStockNewsBean;
import com.selroza.market.detail.hk.task.HKStockNewsTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 香港个股更多新闻
 */
public class HKStockNewsMoreActivity extends AbstractListActivity<HKStockNewsBean.Item> implements HttpCallbacks.Callback {

    /**
     * Most methods check PatchProxy.isSupport against this field first. When that returns true,
     * the call is forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens the news list for the given stock. The extra key "stockUnicode" must match the one
     * initData reads. A null stockUnicode is passed through and ends up in the request.
     */
    public static void start(Context context, String stockUnicode) {
        // For this static method the target passed to PatchProxy is null and the static flag is
        // true, unlike the instance methods below, which pass this and false.
        if (PatchProxy.isSupport(new Object[]{context, stockUnicode}, null, changeQuickRedirect, true, 4353, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockUnicode}, null, changeQuickRedirect, true, 4353, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, HKStockNewsMoreActivity.class);
        intent.putExtra("stockUnicode", stockUnicode);
        context.startActivity(intent);
    }

    /**
     * Most recent news request, kept so loadNews can cancel one that has not finished before
     * starting the next.
     */
    private HKStockNewsTask newsTask;
    /**
     * Stock key read from the launching Intent. It stays null if the activity was started without
     * the extra.
     */
    private String stockUnicode;

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4354, new Class[0], Void.TYPE);
            return;
        }
        super.initData();
        // Guards against a missing Intent. In that case stockUnicode stays null and is still sent
        // with each request.
        if (getIntent() != null) {
            stockUnicode = getIntent().getStringExtra("stockUnicode");
        }
    }

    @Override
    public String getTitleText() {
        return "新闻";
    }

    @Override
    public String getEmptyText() {
        return "暂无新闻列表";
    }

    /**
     * Always true, so further pages are always offered. Which page is requested comes from
     * getPageNum when loadNews builds the task.
     */
    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh, final boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4355, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4355, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The base class handles the flags before the request is built. loadNews then reads
        // getPageNum and getPageSize at that moment.
        super.loadData(isRefresh, isLoadMore);

        loadNews(isRefresh, isLoadMore);
    }

    /**
     * 加载新闻数据
     */
    private void loadNews(final boolean isRefresh, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4356, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4356, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A previous request that is still pending or running is cancelled before newsTask is
        // overwritten. A finished one is simply dropped.
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.cancelTask(true);
        }
        // The page number and size are copied into the task when it is built, so later paging
        // changes don't alter this request. isRefresh is final because the anonymous subclass
        // reads it in onExecSuccess.
        newsTask = new HKStockNewsTask(this, isLoadMore, stockUnicode, getPageNum(), getPageSize()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(HKStockNewsBean hkStockNewsBean) {
                if (PatchProxy.isSupport(new Object[]{hkStockNewsBean}, this, changeQuickRedirect, false, 4349, new Class[]{HKStockNewsBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{hkStockNewsBean}, this, changeQuickRedirect, false, 4349, new Class[]{HKStockNewsBean.class}, Void.TYPE);
                    return;
                }
                super.onExecSuccess(hkStockNewsBean);
                // The returned items go to the base list together with isRefresh. The data is
                // passed as it came, with no null or empty check here.
                setListData(hkStockNewsBean.data, isRefresh);
            }
        };
        // Registering this activity as the callback is what routes the end of each request to
        // onRequestEnd below.
        newsTask.setCallback(this);
        newsTask.exec();
    }

    @Override
    public void onRequestEnd(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4357, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4357, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onRequestEnd(isSuccess);
        // Only a failed request stops the refresh indicator here. On success this method adds
        // nothing beyond the base class.
        if (!isSuccess) {
            stopRefreshing();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same row layout. It is inflated against parent without
        // attaching, because RecyclerView attaches the row itself.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4358, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4358, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new NewsViewHolder(LayoutInflater.from(this).inflate(MarketResources.Layout2.stock_detail_news_list_item, parent, false));
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4359, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4359, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Holders of any other type are left untouched.
        if (holder instanceof HKStockNewsMoreActivity.NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            // item and date are final because the click listeners below capture them. Each bind
            // installs fresh listeners tied to this row's item, so a recycled row never opens an
            // old article.
            final HKStockNewsBean.Item item = getList().get(position);
            // The date shown is a span between the current time and item.time as parsed by
            // NumberUtils. It is computed at bind time, so it only changes when the row is bound
            // again.
            final String date = NumberUtils.formatTimeSpan(System.currentTimeMillis(), NumberUtils.parseTime(item.time));
            newsViewHolder.titleView.setText(item.title);
            newsViewHolder.dateView.setText(date);
            newsViewHolder.sourceView.setText(item.source);
            newsViewHolder.countView.setText(item.topicCount);
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4350, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4350, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The web screen gets a fixed title, the article URL, sharing switched on, and
                    // the summary as the share text.
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("wapTitle", "新闻详情");
                    parameters.put("wapUrl", item.url);
                    parameters.put("isShare", true);
                    parameters.put("shareContent", item.summary);
                    StockWapActivity.start(HKStockNewsMoreActivity.this, 0, parameters);
                }
            });

            newsViewHolder.commentIcon.setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4352, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4352, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The discussion screen opens only from onLoginSuccess. A failed login leaves
                    // the screen as it is, because onLoginFail is empty.
                    LoginHelper.checkLogin(HKStockNewsMoreActivity.this, new LoginCallback() {

                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4351, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4351, new Class[0], Void.TYPE);
                                return;
                            }
                            // The target activity is created from its class name through
                            // IntentUtils, so this class needs no import of it. The news title and
                            // the key "1" travel as extras.
                            Intent intent = IntentUtils.createIntent(HKStockNewsMoreActivity.this, "com.selroza.stock.find.ui.activity.ExpertDiscussionActivity");
                            intent.putExtra("title", item.title);
                            intent.putExtra("key", "1");
                            startActivity(intent);
                        }

                        @Override
                        public void onLoginFail(String error) {
                        }
                    });

                }
            });
        }
    }

    /**
     * Holds the five child views of a news row. They are looked up once per inflated row, so
     * bindItemView can fill them without searching again.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, dateView, sourceView, countView;
        private ImageView commentIcon;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(MarketResources.Id.tv_stock_detail_news_title);
            dateView = (TextView) itemView.findViewById(MarketResources.Id.tv_stock_detail_news_date);
            sourceView = (TextView) itemView.findViewById(MarketResources.Id.tv_stock_detail_news_source);
            countView = (TextView) itemView.findViewById(MarketResources.Id.tv_stock_detail_news_count);
            commentIcon = (ImageView) itemView.findViewById(MarketResources.Id.iv_new_comment);
        }
    }
}
