/*
 * Shows a template page as a pull-to-refresh list of floors inside a fragment. The page id comes
 * from the fragment arguments in onCreate, and the channel id and page name come through setters.
 * onCreateView builds the list and its FloorAdapter. Later, loadPage fetches either a channel or a
 * single page and passes it to showPage, which sets the background and hands the floors to the
 * adapter. Loading starts when the fragment becomes visible or the user pulls to refresh. Exposure
 * is reported on visibility, on refresh and whenever scrolling stops.
 */
package com.selroza.core.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.jr.stock.core.template.adapter.FloorAdapter;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.core.template.request.TemplateDataRequester;
import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public class AbstractBasePageFragment extends BaseFragment {
    /**
     * Receives every scroll delta of the list, passed on from the list's own scroll listener, so a
     * host can react to scrolling without touching the RecyclerView.
     */
    public interface ScrollListener {
        void onScrolled2(RecyclerView recyclerView, int dx, int dy);
    }
    private String channelId;
    private String pageId;
    private String pageName;
    /**
     * Holds the page last taken from a channel response; onUserVisible uses its id to decide
     * whether to reload, and it stays null on the single-page path.
     */
    private PageBean page;

    protected FrameLayout container;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private FloorAdapter adapter;
    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageId = getArguments().getString("pageId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(AppResources.LayoutIds.layout_template_page, container, false);
        this.container = (FrameLayout) contentView.findViewById(AppResources.IdIds.container_fl);
        swipeRefreshLayout = (MySwipeRefreshLayout) contentView.findViewById(AppResources.IdIds.template_swipe_refresh_layout);
        recyclerView = (CustomRecyclerView) contentView.findViewById(AppResources.IdIds.template_recycler_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the data arrives, and
                // loadPage(false) then reloads without its loading indicator.
                swipeRefreshLayout.setRefreshing(false);
                // adapter is assigned further down in onCreateView, so a refresh can only be
                // skipped if it fires before that assignment.
                if (adapter != null) {
                    loadPage(false);
                    reportExposure(activity, recyclerView, adapter.getList(), true);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once the list comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    reportExposure(activity, recyclerView, adapter.getList(), false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled2(recyclerView, dx, dy);
                }
            }
        });
        // The adapter is created after the list is configured and receives the current pageName,
        // so setPageName must be called before this runs or the adapter gets null.
        adapter = createAdapter();
        adapter.setPageInfo(pageId, pageName);
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleHideLine(true);
        // initExtra is an empty hook that runs once the view exists, for subclasses to add extra
        // views, for example into container.
        initExtra();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // While lazyLoadEnabled holds, the load shows its loading indicator. A successful load
        // clears the flag, and after that a visit reloads quietly only when the flag stored for
        // the shown page id is true.
        if (lazyLoadEnabled) {
            loadPage(true);
        } else if (page != null && TemplateGroupFactory.loadBoolean(page.getPageId())) {
            loadPage(false);
        }
        // Exposure is reported on every visible transition, even when no load was started.
        if (adapter != null) {
            reportExposure(activity, recyclerView, adapter.getList(), false);
        }
    }

    /** The page's name that its floors report in statistics. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void initExtra() {

    }

    public FloorAdapter createAdapter() {
        return new FloorAdapter(activity);
    }

    /**
     * A channel id takes precedence over a page id, and with both empty no request is made. For
     * example, a fragment created with argument pageId "p1" and no channel id goes to requestPage.
     */
    public void loadPage(boolean showLoading) {
        if (!StringUtils.isEmpty(channelId)) {
            TemplateDataRequester.getInstance().requestTemplateDataById(activity, showLoading, 0, channelId, new HttpCallback() {
                @Override
                public void requestSuccess(Object data) {
                    handleChannel((ChannelBean) data);
                }
                @Override
                public void requestFailed(String errorMsg, String errorCode) {
                    ToastUtils.showToast(activity, errorMsg);
                }

                public void handleChannel(ChannelBean channelBean) {
                    // Only the first page of a non-empty channel is shown; an empty or missing
                    // page list leaves the current floors and lazyLoadEnabled untouched.
                    if (channelBean != null && channelBean.data != null && channelBean.data.getPage() != null && channelBean.data.getPage().size() > 0) {
                        lazyLoadEnabled = false;
                        PageBean firstPage = channelBean.data.getPage().get(0);
                        page = firstPage;
                        showPage(firstPage);
                        // Storing false for this page id stops onUserVisible from reloading it
                        // until true is stored for it again.
                        TemplateGroupFactory.saveBoolean(firstPage.getPageId(), false);
                    }
                }
            }, null);
        } else if (!StringUtils.isEmpty(pageId)) {
            TemplateDataRequester.getInstance().requestPage(activity, showLoading, pageId, new HttpCallback() {
                @Override
                public void requestSuccess(Object data) {
                    handlePage((PageBean) data);
                }

                @Override
                public void requestFailed(String errorMsg, String errorCode) {
                    ToastUtils.showToast(activity, errorMsg);
                }

                public void handlePage(PageBean pageBean) {
                    // Unlike the channel path, a null page still clears lazyLoadEnabled, and
                    // showPage then returns without changing anything.
                    lazyLoadEnabled = false;
                    showPage(pageBean);
                }
            });
        }
    }

    public void showPage(PageBean pageBean) {
        if (pageBean == null) {
            return;
        }
        applyBackground(pageBean.getBgImgUrl(), pageBean.getBgColor());
        refreshFloors(pageBean);
    }

    private void applyBackground(String backgroundUrl, String backgroundColor) {
        // A background image takes precedence. The colour is used only when the image URL is
        // empty, so with both set the colour is ignored even if the image fails to load.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            //背景图优先
            ImageHelper.loadImage(backgroundUrl, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The bitmap becomes the list's own background, so it sits behind the floors
                    // rather than behind the whole fragment.
                    if (bitmap != null) {
                        recyclerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            // The colour string goes through Color.parseColor, which accepts forms such as
            // "#RRGGBB" or "#AARRGGBB".
            recyclerView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    private void refreshFloors(PageBean pageBean) {
        List<FloorBean> floors = pageBean.getFloor();
        for (FloorBean floor : floors) {
            // Each floor is stamped with the page id before the adapter sees it, so every floor
            // carries the id of the page it came from.
            floor.setPageId(pageBean.getPageId());
        }
        //刷新
        adapter.refresh(floors);
    }
}
