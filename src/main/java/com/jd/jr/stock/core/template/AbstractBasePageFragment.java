/*
 * Shows a template page as a RecyclerView of floors fed by FloorAdapter, with pull-to-refresh and
 * an empty view for retrying. Page data comes either from a "channelPageBean" argument, shown on
 * the first visible visit, or from ChannelPageManager by channel id or page id through loadPage.
 * applyPage stores the result as pageBean, passes its ids to the adapter and applies the
 * background and floors. Exposure is reported for adapter items between the first and last visible
 * positions on each visit, on refresh and when scrolling stops. useSimpleLayout has to be set
 * before onCreateView, because it picks the layout and decides whether statusLayout2 exists.
 */
package com.jd.jr.stock.core.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.adapter.FloorAdapter;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

/**
 * 列表模板
 */
public class AbstractBasePageFragment extends BaseFragment {
    /**
     * Last applied page; null until one is applied, which suppresses refresh reloads and exposure
     * reports.
     */
    public PageBean pageBean;
    protected ViewGroup container;
    public CustomRecyclerView recyclerView;
    public FloorAdapter adapter;
    public MySwipeRefreshLayout swipeRefreshLayout;
    private String pageId;
    private String channelId;
    private EmptyNewView emptyView;
    /**
     * Page passed in arguments, applied on the first visible visit in place of a network load and
     * then cleared.
     */
    private PageBean pendingPageBean;
    /**
     * Receives every onScrolled from the list when non-null.
     */
    private PageScrollListener scrollListener;
    /**
     * When true, layout_template_page2 is used and statusLayout2 stays null.
     */
    protected boolean useSimpleLayout;
    protected FrameLayout statusLayout2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win; saved state is read only when no arguments exist.
        if (getArguments() != null) {
            pageId = getArguments().getString("pageId");
            if (getArguments().containsKey("channelPageBean")) {
                this.pendingPageBean = (PageBean) getArguments().getSerializable("channelPageBean");
            }
        } else if (savedInstanceState != null) {
            pageId = savedInstanceState.getString("pageId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving pageId lets a fragment recreated without arguments still load its page.
        outState.putString("pageId", pageId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;
        if (useSimpleLayout) {
            contentView = inflater.inflate(R.layout.layout_template_page2, container, false);
        } else {
            contentView = inflater.inflate(R.layout.layout_template_page, container, false);
            statusLayout2 = contentView.findViewById(R.id.fm_statusLayout);
        }
        this.container = contentView.findViewById(R.id.container_fl);
        swipeRefreshLayout = contentView.findViewById(R.id.template_swipe_refresh_layout);
        recyclerView = contentView.findViewById(R.id.template_recycler_view);
        // Pull-to-refresh hides the spinner and reloads with isRefresh false, only after the
        // adapter exists; the exposure report clears keys and covers the floors already shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                // 刷新数据
                if (adapter != null) {
                    loadPage(false);
                    if (pageBean != null) {
                        reportExposure(activity, pageBean.getPageId(), pageBean.getPageCode(),
                                recyclerView, adapter.getList(), true);
                    }
                }
            }
        });

        emptyView = contentView.findViewById(R.id.rl_empty_layout);
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view passes isRefresh true, the same value a first visit
                // uses.
                loadPage(true);
            }
        });

        // 设置共有布局
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once scrolling settles and while the activity is usable, rather
                // than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && AppContextUtils.isUsable(activity) &&
                        adapter != null && pageBean != null) {
                    reportExposure(activity, pageBean.getPageId(), pageBean.getPageCode(),
                            recyclerView, adapter.getList(), false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onPageScrolled(recyclerView, dx, dy);
                }
            }
        });
        recyclerView.setOnListScrollListener(new CustomRecyclerView.OnListScrollListener() {
            @Override
            public void onScrollingChanged(boolean isScroll) {
                // Forwards the list's scrolling flag to TemplateGroupFactory's shared enabled
                // state.
                TemplateGroupFactory.setEnabled(isScroll);
            }
        });
        // Adapter is created through an overridable factory and attached before the view is
        // returned, so load callbacks and refresh find it non-null.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleHideLine(true);
        // Runs after super.onViewCreated because it copies layout params from BaseFragment's
        // statusLayout.
        alignStatusLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // A passed-in page is shown without a request, and clearing autoRefresh sends later visits
        // through the update-flag path.
        if (pendingPageBean != null) {
            applyPage(pendingPageBean);
            pendingPageBean = null;
            autoRefresh = false;
        } else if (!autoRefresh && sessionTimedOut == LoginUtils.hasPin()) {
            // The update flag is looked up by the applied page's id, not by pageId.
            if (pageBean != null && TemplateGroupFactory.loadBoolean(pageBean.getPageId())) {
                //刷新数据
                loadPage(false);
            }
        } else {
            //第一次进入
            loadPage(true);
        }

        if (adapter != null && pageBean != null) {
            // 曝光打点
            reportExposure(activity, pageBean.getPageId(), pageBean.getPageCode(),
                    recyclerView, adapter.getList(), false);
        }

        // Records the login state that the next visit compares against.
        sessionTimedOut = LoginUtils.hasPin();
    }

    protected void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    protected void alignStatusLayout() {
        if (!useSimpleLayout) {
            // Gives the second status layout the same layout params as the base one, then hides
            // it.
            statusLayout2.setLayoutParams(statusLayout.getLayoutParams());
            statusLayout2.setVisibility(View.GONE);
        }
    }

    protected FloorAdapter createAdapter() {
        return new FloorAdapter(activity);
    }

    /**
     * A channel id takes precedence over a page id; isRefresh goes to ChannelPageManager
     * unchanged. Only the channel path clears the update flag afterwards.
     */
    public void loadPage(boolean isRefresh) {
        if (!StringUtils.isEmpty(channelId)) {
            ChannelPageManager.getInstance().requestChannel(activity, isRefresh, channelId, new HttpCallback<ChannelBean>() {
                @Override
                public void onSuccess(ChannelBean channelBean) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (channelBean != null && channelBean.data != null
                            && channelBean.data.getPage() != null && channelBean.data.getPage().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        autoRefresh = false;
                        PageBean bean = channelBean.data.getPage().get(0);
                        // Only the channel path replaces pageId; the page path keeps the requested
                        // id.
                        pageId = bean.getPageId();
                        applyPage(bean);
                        // 清除版本更新记录
                        TemplateGroupFactory.saveBoolean(bean.getPageId(), false);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The empty view is shown on failure only if nothing has been applied yet and
                    // autoRefresh is still set, so a failed refresh keeps the old list.
                    if (autoRefresh && pageBean == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (!StringUtils.isEmpty(pageId)) {
            ChannelPageManager.getInstance().requestPage(activity, isRefresh, pageId, new HttpCallback<PageBean>() {
                @Override
                public void onSuccess(PageBean bean) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (bean != null) {
                        emptyView.setVisibility(View.GONE);
                        autoRefresh = false;
                        applyPage(bean);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (autoRefresh && pageBean == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 应用页面
     */
    public void applyPage(PageBean page) {
        if (page != null) {
            this.pageBean = page;
            // The adapter receives the page ids before applyPageStyle refreshes its floors.
            adapter.setPageInfo(pageBean.getPageId(), pageBean.getPageCode());
            applyPageStyle(pageBean);
        }
    }

    /**
     * 应用页面Style
     */
    public void applyPageStyle(PageBean page) {
        if (page != null) {
            applyBackground(page.getBgImgUrl(), page.getBgColor());
            refreshFloors(page);
        }
    }

    private void applyBackground(String bgUrl, String bgColor) {
        // An image URL wins over a color, and a failed or cancelled image load leaves the
        // background unchanged. A color is applied only when it differs from the default window
        // background color.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageHelper.loadImage(bgUrl, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        StringUtils2.setBackground(recyclerView, drawable);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (!TextUtils.isEmpty(bgColor) && activity != null &&
                ContextCompat.getColor(activity, R.color.stock_window_background_color) != Color.parseColor(bgColor)) {
            recyclerView.setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    private void refreshFloors(PageBean page) {
        // The adapter owns the floor list; reportExposure later reads it back through
        // adapter.getList().
        adapter.refresh(page.getFloor());
    }

    /**
     * 触点曝光打点上报
     */
    protected void reportExposure(Context context, String pageId, String pageCode,
                                  RecyclerView recyclerView, List<FloorBean> floors, boolean isRefresh) {
        // Skips reporting until the list and floor data exist.
        if (context == null || recyclerView == null || floors == null) {
            return;
        }

        if (isRefresh) {
            StatisticsBuilder.exposedKeys.clear();
        }

        LinearLayoutManager linearLayoutManager;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager gives visible positions; any other layout manager skips
        // reporting.
        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        } else {
            return;
        }

        int last = linearLayoutManager.findLastVisibleItemPosition();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // Positions are clamped into the list. Example: 5 floors with visible positions 3 to 7
        // report floors 3 and 4. With no visible item both are -1 and become 0, reporting the
        // first floor. An empty list makes last -1, so the loop does not run.
        if (first < 0) {
            first = 0;
        }
        if (last < 0) {
            last = 0;
        }

        if (last > floors.size() - 1) {
            last = floors.size() - 1;
        }

        for (int i = first; i <= last; i++) {
            FloorBean floor = floors.get(i);
            if (floor == null || floor.geteGroups() == null) {
                continue;
            }

            for (int j = 0; j < floor.geteGroups().size(); j++) {
                ElementGroupBean egroup = floor.geteGroups().get(j);
                if (egroup == null) {
                    continue;
                }
                // One report per non-null element group, with the adapter position as its order.
                new StatisticsBuilder().putExtra("pageid", pageId)
                        .putExtra("pagecode", pageCode)
                        .setPosition(floor.getFloorId(), egroup.getEgId(), "")
                        .setOrder("" + i, "", "")
                        .reportExposure(context, "jdgp_lijian_e");
            }
        }
    }

    /**
     * Takes effect on the next loadPage, and only while no channel id is set.
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Implemented by callers that need the raw scroll deltas of the floor list.
     */
    public interface PageScrollListener {
        void onPageScrolled(RecyclerView rv, int dx, int dy);
    }
}
