/*
 * Shows a short news list for a Hong Kong stock on its detail page. onCreate takes the stock code
 * from the detail model in the arguments. Each time the tab becomes visible, createNoMoreFooter
 * starts an HKStockNewsTask and shows at most five results, enabling the footer only when more
 * than five came back. NewsAdapter binds each item to a recycled row through an ItemViewHolder. A
 * row tap opens the item's URL in StockWapActivity, the comment icon opens a discussion screen
 * after a login check, and the footer text opens HKStockNewsMoreActivity.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.selroza.frame.base.page.AbstractSimpleListFragment;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.hk.bean.HKStockNewsBean;
import com.selroza.market.detail.hk.task.HKStockNewsTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 个股详细页 港股新闻
 */
public class HKStockNewsFragment extends AbstractSimpleListFragment {

    /**
     * Robust patch hook read by the guard at the top of each patchable method; when a patch
     * supports a method, its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String stockCode;   // 当前查看的股票号码
    private HKStockNewsTask newsTask;   // 新闻加载任务

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4341, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4341, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments, stockCode stays null and is passed on as null to the task, the
            // tracking call and the more-news screen.
            if (getArguments() != null) {
                StockDetailModel detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
                stockCode = detailModel.getStockCode();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.TYPE);
        } else {
            // Beyond the patch guard, this adds nothing to the base onResume.
            super.onResume();
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            // The news is reloaded on every visibility change, not just once; any unfinished
            // earlier task is cancelled before the new one starts.
            createNoMoreFooter();
            StatisticsUtils.trackEvent(activity, "opt_sokdtlNewsTab_num", stockCode, -1); // 点击港股详细页 的新闻tab事件
        }
    }

    @Override
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4344, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4344, new Class[]{View.class}, Void.TYPE);
        } else {
            super.initViews(view);
            // The row-click listener is attached after the base initViews, which is expected to
            // have set up listView.
            listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(Object data, View view, int position) {
                    if (PatchProxy.isSupport(new Object[]{data, view, new Integer(position)}, this, changeQuickRedirect, false, 4335, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{data, view, new Integer(position)}, this, changeQuickRedirect, false, 4335, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // The position indexes the adapter's current data, which is the list of at
                        // most five items handed to updateList.
                        HKStockNewsBean.Item item = ((NewsAdapter) getAdapter()).getItem(position);
                        // 打开wap页面显示新闻详情
                        Map<String, Object> wapBundle = new HashMap<String, Object>();
                        // The WAP screen shows a fixed title, loads item.url, and gets the item's
                        // summary as share text with sharing turned on.
                        wapBundle.put("wapTitle", "新闻详情");
                        wapBundle.put("wapUrl", item.url);
                        wapBundle.put("isShare", true);
                        wapBundle.put("shareContent", item.summary);
                        StockWapActivity.start(activity, 0, wapBundle);
                    }
                }
            });
        }
    }

    @Override
    public BaseListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4345, new Class[0], BaseListAdapter.class)){
            return (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4345, new Class[0], BaseListAdapter.class);
        } else {
            // onItemClick casts getAdapter() to NewsAdapter, so the adapter created here must stay
            // a NewsAdapter.
            return new NewsAdapter();
        }
    }

    @Override
    public View getFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], View.class)){
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], View.class);
        } else {
            // xml布局填充
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null parent, so the layout params declared on the XML root are not
            // applied.
            View view = inflater.inflate(AppResources.LayoutIds.footer_view_no_more, null);
            // 背景色处理
            LinearLayout layout = (LinearLayout) view.findViewById(AppResources.IdIds.footer_view_no_more_ll);
            layout.setBackgroundColor(activity.getResources().getColor(AppResources.color.white));

            // 标题处理
            TextView titleTv = (TextView) view.findViewById(AppResources.IdIds.stock);
            // The label comes from getFooterText, so overriding that method changes the footer
            // text.
            titleTv.setText(getFooterText());
            titleTv.setTextColor(activity.getResources().getColor(AppResources.color.common_color_pool_blue));
            // The value is in sp, the default unit of TextView.setTextSize(float).
            titleTv.setTextSize(15);

            // 监听动作
            titleTv.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4336, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4336, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Opens the full news list for the same stock code the tab shows.
                        HKStockNewsMoreActivity.start(activity, stockCode);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public String getFooterText() {
        return "更多新闻";
    }

    @Override
    public String getEmptyMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4347, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4347, new Class[0], String.class);
        } else {
            // Message from the market string resources, used when the list has no items.
            return activity.getResources().getString(MarketResources.string.self_select_detail_news_null_data);
        }
    }

    private void createNoMoreFooter(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4348, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4348, new Class[0], Void.TYPE);
        } else {
            if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {   // 若正在加载，先取消
                newsTask.cancelTask(true);
            }

            // The task is built with the arguments 1 and 10, while the callback below shows at
            // most five results. Returning more than five is what turns the footer on.
            newsTask = new HKStockNewsTask(activity, false, stockCode, 1, 10) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(HKStockNewsBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4337, new Class[]{HKStockNewsBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4337, new Class[]{HKStockNewsBean.class}, Void.TYPE);
                    } else {
                        // The base handling runs first, before the list and footer are updated.
                        super.onExecSuccess(bean);
                        // 超过5条时只显示前5条
                        if (bean.data != null && bean.data.size() > 5) {
                            getListView().setIsHasFooter(true);
                            // subList returns a view backed by bean.data rather than a separate
                            // list.
                            updateList(bean.data.subList(0, 5));
                        } else {
                            getListView().setIsHasFooter(false);
                            updateList(bean.data);
                        }
                    }
                }
            };
            newsTask.exec(true);
            newsTask.setEmptyView(getEmptyViewManager());
        }
    }

    /**
     * @Description: 港股新闻栏目，item的view包装类
     */
    private class ItemViewHolder {
        private RelativeLayout itemLayout;
        private TextView titleView;
        private TextView dateView;
        private TextView sourceView;
        private TextView countView;
        private ImageView commentIcon;
    }

    /**
     * @Description: 港股新闻栏目，item的adapter类
     */
    private class NewsAdapter extends BaseListAdapter<HKStockNewsBean.Item> {

        public ChangeQuickRedirect changeQuickRedirect;

        NewsAdapter() {
        }

        /**
         * Binds a row by reusing convertView when one is given, and sets a fresh comment click
         * listener on each bind.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4340, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)){
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4340, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else {
                ItemViewHolder itemViewHolder = null;
                // A row is inflated and its holder built only when there is nothing to recycle;
                // otherwise the holder comes back from the tag set in this branch earlier.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            MarketResources.Layout2.stock_detail_news_list_item, null);

                    // 设置View的tag以提高速度
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.itemLayout = (RelativeLayout) convertView
                            .findViewById(MarketResources.Id.detail_item_layout);
                    itemViewHolder.titleView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_title);
                    itemViewHolder.dateView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_date);
                    itemViewHolder.sourceView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_source);
                    itemViewHolder.countView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_count);
                    itemViewHolder.commentIcon = (ImageView) convertView.findViewById(MarketResources.Id.iv_new_comment);
                    convertView.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                }

                final HKStockNewsBean.Item item = getItem(position);
                // The date text is computed at bind time from System.currentTimeMillis() and the
                // parsed item.time, so it is worked out again whenever the row is bound.
                String date = NumberUtils.formatTime(
                        System.currentTimeMillis(),
                        NumberUtils.parseTime(item.time));
                itemViewHolder.titleView.setText(item.title);
                itemViewHolder.dateView.setText(date);
                itemViewHolder.sourceView.setText(item.source);
                // topicCount is passed straight to setText, as the count text for the row.
                itemViewHolder.countView.setText(item.topicCount);
                // A new listener is set on every bind, so a recycled row's icon refers to the
                // current final item and not the one it showed before.
                itemViewHolder.commentIcon.setOnClickListener(new View.OnClickListener() { // 去评论
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4339, new Class[]{View.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4339, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // 登录后进入讨论页
                            LoginHelper.checkLogin(activity, new LoginCallback() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLoginSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4338, new Class[0], Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4338, new Class[0], Void.TYPE);
                                    } else {
                                        // The target screen is named by a class-name string and
                                        // resolved through IntentUtils, so renaming or moving that
                                        // activity requires changing this string.
                                        Intent intent = IntentUtils.createIntent(activity, "com.selroza.stock.find.ui.activity.ExpertDiscussionActivity");
                                        // The discussion screen receives the news title, plus the
                                        // fixed key "1".
                                        intent.putExtra("title", item.title);
                                        intent.putExtra("key", "1");
                                        activity.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onLoginFail(String msg) {

                                }
                            });
                        }
                    }
                });
                return convertView;
            }
        }
    }
}
