/*
 * Builds a page whose header is a stack of floor views inside a collapsing app bar, with an
 * optional child fragment placed below it. Page data comes from ChannelPageManager, by channel id
 * when one is set and otherwise by page id. loadChannel hands each result to applyPage, which sets
 * the background, rebuilds or updates the header floors, and attaches the content fragment once.
 * Pull-to-refresh is enabled only while the app bar is fully expanded and the last ListScrollEvent
 * reported true, so the bar listener and the event handler share those two fields. Exposure
 * reports go out for header floors shown on screen on each visit, bar state change and refresh.
 * EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.jd.jr.stock.core.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.core.template.view.FloorView;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.FoldableBottomRefreshEvent;
import com.jd.jr.stock.frame.event.ListScrollEvent;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomCollapseingToolbarLayout;
import com.jd.jr.stock.frame.widget.CustomCoordinatorLayout;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头部可折叠的模板页面
 */
public class AbstractBaseCollapseFragment extends BaseFragment {
    /**
     * Root container looked up in onCreateView; protected so subclasses can place views into it.
     */
    protected ViewGroup container;
    /**
     * Starts from the "pageId" argument and is replaced by the page id of every successful load,
     * so later loads and exposure reports use the server's id.
     */
    private String pageId;
    private String pageCode;
    private String channelId;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CustomCoordinatorLayout coordinatorLayout;
    private CustomCollapseingToolbarLayout collapseToolbarLayout;
    private LinearLayout headerContent;
    /**
     * Floor list of the last applied page that had floors; stays null until then, which suppresses
     * the exposure report in onUserVisible.
     */
    private List<FloorBean> floors;
    private Fragment contentFragment;

    /**
     * Cache markers compared in renderFloors to choose between rebuilding the header and updating
     * the existing floor views in place.
     */
    private int lastPageVersion = 0;
    private int lastDataFloorCount = 0;
    /**
     * Null before the first render, so the first key comparison in renderFloors always fails and
     * clears the (already empty) header.
     */
    private String lastFloorKey;
    private String floorKey;
    private int dataFloorCount;
    /**
     * Null until the bar listener first reports, so any enable check made before then yields
     * false.
     */
    private AppBarStateChangeListener.State appBarState;
    /**
     * Latest ListScrollEvent flag; defaults to true so only the bar state limits refresh until an
     * event arrives.
     */
    private boolean swipeEnabled = true;
    private EmptyNewView emptyView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageId stays null, and only a channel id set by a subclass can drive
        // loading.
        if (getArguments() != null) {
            pageId = getArguments().getString("pageId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_template_collapse, container, false);
        this.container = contentView.findViewById(R.id.container_fl);
        swipeRefreshLayout = contentView.findViewById(R.id.template_swipe_refresh_layout);
        appBarLayout = contentView.findViewById(R.id.ab_asset);
        coordinatorLayout = contentView.findViewById(R.id.coordinator_layout);
        collapseToolbarLayout = contentView.findViewById(R.id.collapse_toolbar_layout);
        headerContent = contentView.findViewById(R.id.ll_header_content);
        emptyView = contentView.findViewById(R.id.rl_empty_layout);
        // Must run after every lookup above, because it dereferences the app bar, refresh layout,
        // coordinator and empty view.
        bindListeners();

        return contentView;
    }

    /**
     * 锁定SwipeRefreshLayout下拉刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListScrollEvent event) {
        // Both conditions are required: with the bar EXPANDED but the event reporting false,
        // refresh stays disabled.
        swipeEnabled = event.getScrolling();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && swipeEnabled);
        }
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && swipeEnabled);
                }
                // 曝光打点
                reportExposure(activity, pageId, pageCode, floors, false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so the reload runs without a visible indicator.
                swipeRefreshLayout.setRefreshing(false);
                // 刷新数据
                loadChannel(true);
                // Clears the exposure keys and reports the floors already shown, before the new
                // data arrives.
                reportExposure(activity, pageId, pageCode, floors, true);
            }
        });

        coordinatorLayout.setOnCoordinatorLayoutTouchListener(new CustomCoordinatorLayout.TouchListener() {

            @Override
            public void onTouchStateChanged(boolean touching) {
            }
        });

        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view uses a normal load, so no FoldableBottomRefreshEvent
                // is posted.
                loadChannel(false);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleHideLine(true);
        // Registered here and unregistered in onDestroyView, so ListScrollEvents are handled only
        // while the view exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // autoRefresh and sessionTimedOut come from BaseFragment. When autoRefresh is cleared and
        // the login state matches the one recorded at the last visit, a forced reload happens only
        // if TemplateGroupFactory flags this page. Otherwise, as on a first visit or after a login
        // change, a normal load runs.
        if (!autoRefresh && sessionTimedOut == LoginUtils.hasPin()) {
            if (pageId != null && TemplateGroupFactory.loadBoolean(pageId)) {
                //刷新数据
                loadChannel(true);
            }
        } else {
            //第一次进入
            loadChannel(false);
        }

        if (floors != null) {
            // 曝光打点
            reportExposure(activity, pageId, pageCode, floors, false);
        }

        // Records the login state that the next visit compares against.
        sessionTimedOut = LoginUtils.hasPin();
    }

    protected void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 创建Content Fragment
     */
    protected Fragment createContentFragment() {
        // Subclasses override this to supply the lower fragment. attachContentFragment calls it up
        // to twice and keeps only the second result, so it should return a new instance each time.
        return null;
    }

    /**
     * A channel id takes precedence over a page id; if both are empty, nothing is requested. The
     * manager receives the inverse of force.
     */
    protected void loadChannel(boolean force) {
        if (!StringUtils.isEmpty(channelId)) {
            ChannelPageManager.getInstance().requestChannel(activity, !force, channelId, new HttpCallback<ChannelBean>() {
                @Override
                public void onSuccess(ChannelBean channelBean) {
                    // Only the first page of the channel is used; an empty page list shows the
                    // empty view.
                    if (channelBean != null && channelBean.data != null
                            && channelBean.data.getPage() != null && channelBean.data.getPage().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        autoRefresh = false;
                        PageBean bean = channelBean.data.getPage().get(0);
                        pageId = bean.getPageId();
                        pageCode = bean.getPageCode();
                        applyPage(bean, force);
                        // 清除版本更新记录
                        TemplateGroupFactory.saveBoolean(bean.getPageId(), false);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Failures are ignored, leaving the current header and empty-view state as they
                // were.
                @Override
                public void onFailure(String code, String msg) {
                }
            });
        } else if (!StringUtils.isEmpty(pageId)) {
            ChannelPageManager.getInstance().requestPage(activity, !force, pageId, new HttpCallback<PageBean>() {
                @Override
                public void onSuccess(PageBean bean) {
                    if (bean != null) {
                        emptyView.setVisibility(View.GONE);
                        autoRefresh = false;
                        pageId = bean.getPageId();
                        pageCode = bean.getPageCode();
                        applyPage(bean, force);
                        // 清除版本更新记录
                        TemplateGroupFactory.saveBoolean(bean.getPageId(), false);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                }
            });
        }
    }

    /**
     * 应用页面
     */
    public void applyPage(PageBean page, boolean force) {
        if (page != null) {
            applyBackground(page.getBgImgUrl(), page.getBgColor());
            renderFloors(page);
            attachContentFragment();
            // Only forced loads such as pull-to-refresh notify the lower content; first loads and
            // retries do not.
            if (force) {
                EventBusUtils.post(new FoldableBottomRefreshEvent());
            }
        }
    }

    private void applyBackground(String bgUrl, String bgColor) {
        // An image URL takes priority over a color. Failed or cancelled image loads leave the
        // background unchanged. bgColor must be a string Color.parseColor accepts, otherwise it
        // is ignored. The color is applied only when it differs from the default window background.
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
                        StringUtils2.setBackground(coordinatorLayout, drawable);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (!TextUtils.isEmpty(bgColor) && activity != null) {
            try {
                int color = Color.parseColor(bgColor);
                if (ContextCompat.getColor(activity, R.color.stock_window_background_color) != color) {
                    coordinatorLayout.setBackgroundColor(color);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * A page with a null floor list changes nothing, and the old header and floors stay in place.
     */
    private void renderFloors(PageBean page) {
        if (page.getFloor() != null) {
            floors = page.getFloor();
            // Must follow the assignment to floors, since computeFloorKey reads that field.
            computeFloorKey();
            // The header is cleared if the page is flagged as updated, its version changed, or the
            // data-floor count or key changed. Example: the previous key "a_b_" against a new
            // "a_c_" clears it even when the counts match.
            if (TemplateGroupFactory.loadBoolean(pageId) ||
                    lastPageVersion != page.getPageVersionNum() ||
                    lastDataFloorCount != dataFloorCount ||
                    !floorKey.equals(lastFloorKey)) {
                headerContent.removeAllViews();
            }

            // Rebuild is decided by child count, so a first render or a cleared header creates new
            // views and any other case reuses children by index.
            boolean rebuild = headerContent.getChildCount() == 0;
            lastFloorKey = floorKey;
            for (int i = 0; i < floors.size(); i++) {
                FloorBean floor = floors.get(i);
                FloorView floorView;
                if (rebuild) {
                    floorView = new FloorView(activity, pageId, pageCode);
                } else {
                    // When there are more floors than children, getChildAt returns null for the
                    // extra indices, and the check below skips those floors.
                    floorView = (FloorView) headerContent.getChildAt(i);
                }
                if (floorView == null) {
                    continue;
                }
                // The position is set before updateFloor so the floor view has its index when it
                // binds the data.
                floorView.setFloorPosition(i);
                floorView.updateFloor(floor);
                if (rebuild) {
                    headerContent.addView(floorView);
                }
            }
            // Version and count are stored only after the loop, so the next render compares
            // against this page.
            lastPageVersion = page.getPageVersionNum();
            lastDataFloorCount = dataFloorCount;
        }
    }

    /**
     * 加载Fragment
     */
    private void attachContentFragment() {
        // contentFragment stays set after the first attach, so the child fragment is added once
        // per fragment instance; commitAllowingStateLoss avoids an exception if state was already
        // saved.
        if (createContentFragment() != null && contentFragment == null) {
            contentFragment = createContentFragment();

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_scroll_content, contentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 产生楼层缓存标识
     */
    private void computeFloorKey() {
        // Counts floors whose first element group has non-empty dataSource or data, and joins
        // their floor ids with "_". Example: floors A (data), B (empty groups), C (dataSource)
        // give count 2 and key "A_C_". Groups after the first are not checked.
        dataFloorCount = 0;
        StringBuffer floorKeyBuffer = new StringBuffer();
        for (FloorBean floor : floors) {
            if (floor == null || floor.geteGroups() == null || floor.geteGroups().size() == 0) {
                continue;
            }

            ElementGroupBean group = floor.geteGroups().get(0);
            if (group != null &&
                    ((group.getDataSource() != null && group.getDataSource().size() > 0) ||
                            (group.getData() != null && group.getData().size() > 0))) {
                dataFloorCount += 1;
                floorKeyBuffer.append(floor.getFloorId()).append("_");
            }
        }
        floorKey = floorKeyBuffer.toString();
    }

    /**
     * 触点曝光打点上报
     */
    protected void reportExposure(Context context, String pageId, String pageCode, List<FloorBean> floors, boolean isRefresh) {
        // Nothing is reported until the header has children, even when floors are known.
        if (context == null || floors == null || headerContent == null || headerContent.getChildCount() == 0) {
            return;
        }

        if (isRefresh) {
            // A refresh empties the shared StatisticsBuilder.exposedKeys before reporting.
            StatisticsBuilder.exposedKeys.clear();
        }

        // Child index i is used as the floor index, relying on renderFloors adding one header view
        // per floor in list order.
        for (int i = 0; i <= headerContent.getChildCount(); i++) {
            FloorView floorView = (FloorView) headerContent.getChildAt(i);
            // Floors whose view is not on screen, as judged by isVisibleOnScreen, are not
            // reported.
            if (floorView == null || !floorView.isVisibleOnScreen()) {
                continue;
            }

            FloorBean floor = floors.get(i);
            if (floor == null || floor.geteGroups() == null) {
                continue;
            }

            for (int j = 0; j < floor.geteGroups().size(); j++) {
                ElementGroupBean egroup = floor.geteGroups().get(j);
                if (egroup == null) {
                    continue;
                }
                // One report per non-null element group, with the floor index as its order; the
                // third floor reports "2".
                new StatisticsBuilder().putExtra("pageid", pageId)
                        .putExtra("pagecode", pageCode)
                        .setPosition(floor.getFloorId(), egroup.getEgId(), "")
                        .setOrder("" + i, "", "")
                        .reportExposure(context, "jdgp_lijian_e");
            }
        }
    }
}
