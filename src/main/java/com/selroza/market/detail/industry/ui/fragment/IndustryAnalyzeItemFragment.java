/*
 * Shows one tab's list of industry stocks with two sortable column headers and loads the rows
 * through IndustryStockTask. The host activity supplies the industry code on attach. The tab bean
 * comes from setTabBean or from saved state. onCreateView then wires the status layout, the header
 * views, the default sort and the list, and loads at once when isDefaultShow is set. A header
 * click updates SortState, redraws the arrows and rebuilds sortParam, which starts a new load.
 * loadData cancels any unfinished task before creating a new one, and the task's callbacks switch
 * the status layout between content, empty and error and fill the adapter.
 */
package com.selroza.market.detail.industry.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.industry.task.IndustryStockTask;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.stock.industry.bean.IndustryStockBean;
import com.selroza.market.detail.industry.ui.activity.IndustryAnalyzeListActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更多数据行情分析 item 页面
 */

public class IndustryAnalyzeItemFragment extends BaseFragment implements View.OnClickListener, HttpCallbacks.Callback {
    /**
     * Static hook that PatchProxy consults; when a Robust patch is present, each guarded method
     * delegates to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 基本属性
     */
    public final String logTag = IndustryAnalyzeItemFragment.class.getName();
    /**
     * Supplies the dynamic column's label and sort value. It must be set before onCreateView,
     * because initDynamicSort reads tabBean.dynamicValue without a null check.
     */
    private IndustryAnalyzeTabBean tabBean;

    /**
     * 页面元素
     */
    private com.selroza.market.detail.industry.ui.adapter.IndustryStockAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout changeContainer;
    private LinearLayout changeArrowsLayout;
    private TextView changeText;
    private ImageView changeUpArrow;
    private ImageView changeDownArrow;
    private LinearLayout dynamicLayout;
    private LinearLayout dynamicArrowsLayout;
    private TextView dynamicText;
    private ImageView dynamicUpArrow;
    private ImageView dynamicDownArrow;
    private RefreshHelper statusLayout2;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * 数据相关
     */
    //查询行业股票数据
    private IndustryStockTask loadTask;
    //是否被加载
    private boolean dataLoaded;
    /**
     * Taken from the host activity in onAttach and replaced by the saved "mCode" value when the
     * view is recreated.
     */
    private String industryCode;
    /**
     * When true, onCreateView loads data immediately; otherwise a load waits for loadIfNeeded or a
     * user action.
     */
    public boolean isDefaultShow;

    /**
     * 排序属性
     */
    private SortState sortState;
    /**
     * Holds "<tag> <asc|desc>", for example "current asc". It is passed both to the adapter when
     * the list is built and to every IndustryStockTask.
     */
    private String sortParam;

    //排序状态
    public static class SortState {
        /**
         * Header tag of the sorted column: "current" for the change column, or
         * tabBean.dynamicValue for the dynamic one.
         */
        public String tag;
        public int direction = 0;//0为未排序，1为升序，2为降序
        /**
         * Id of the header view last sorted; -1 until a sort is set, so the first click on any
         * header counts as a column switch.
         */
        public int viewId = -1;
    }


    public void setTabBean(IndustryAnalyzeTabBean tabBean) {
        this.tabBean = tabBean;
    }

    /**
     * The cast requires the hosting Activity to be an IndustryAnalyzeListActivity; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity flog) {
        if (PatchProxy.isSupport(new Object[]{flog}, this, changeQuickRedirect, false, 4437, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flog}, this, changeQuickRedirect, false, 4437, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(flog);
        if (flog != null) {
            industryCode = ((IndustryAnalyzeListActivity) flog).getIndustryCode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 4438, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 4438, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // The code, tab bean and default-show flag are saved because this fragment may be
        // recreated without setTabBean or a fresh onAttach value being available.
        if (outState != null) {
            outState.putString("mCode", this.industryCode);
            outState.putSerializable("tabBean", this.tabBean);
            outState.putBoolean("isDefaultShow", this.isDefaultShow);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The patched branch returns whatever view the patch produces and skips all setup below.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4439, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4439, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Saved values overwrite those set by onAttach and setTabBean, so a recreated fragment
            // keeps its own tab and code.
            if (savedInstanceState != null) {
                industryCode = savedInstanceState.getString("mCode");
                tabBean = (IndustryAnalyzeTabBean) savedInstanceState.getSerializable("tabBean");
                isDefaultShow = savedInstanceState.getBoolean("isDefaultShow");
            }
            view = inflater.inflate(MarketResources.Layout2.iid_analyze_fragment_page_layout, container, false);

            // Order matters here. initChangeViews must run before initDynamicSort, whose
            // updateSortArrows call uses the dynamic header views. initDynamicSort must run before
            // initRecyclerView so the adapter receives the default sortParam. Everything must be
            // set up before loadData, whose callbacks use statusLayout2 and adapter.
            initStatusLayout(view);
            initChangeViews(view);
            initDynamicSort();
            initRecyclerView(view);
            if (isDefaultShow) {
                loadData(true);
            }
        }
        return view;
    }

    /**
     * 初始化加载状态
     */
    private void initStatusLayout(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4440, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4440, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The helper wraps the ll_target_id view and switches it between content, empty and error
        // states; its reload button restarts a full load.
        statusLayout2 = new RefreshHelper(activity, view.findViewById(MarketResources.Id.ll_target_id));
        statusLayout2.setRefreshListener(new RefreshHelper.RefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reload(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4433, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4433, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                loadData(true);
            }
        });
    }

    /**
     * 行情排序View 设置
     */
    private void initChangeViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4441, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4441, new Class[]{View.class}, Void.TYPE);
            return;
        }
        //行情排序
        changeContainer = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_middle);
        changeArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_middle_arrows);
        changeText = (TextView) view.findViewById(MarketResources.Id.tv_market_change_middle);
        // The arrows are looked up inside their own arrows layout rather than in the whole page.
        changeUpArrow = (ImageView) changeArrowsLayout.findViewById(MarketResources.Id.iv_market_change_middle_flag_up);
        changeDownArrow = (ImageView) changeArrowsLayout.findViewById(MarketResources.Id.iv_market_change_middle_flag_down);
        changeContainer.setOnClickListener(this);
        // This tag becomes sortState.tag when the change header is clicked, so "current" is the
        // sort field sent for that column.
        changeContainer.setTag("current");
        //动态 排序
        dynamicLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_dynamic_behind);
        dynamicArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_dynamic_behind_arrows);
        dynamicText = (TextView) view.findViewById(MarketResources.Id.tv_market_dynamic_behind);
        dynamicUpArrow = (ImageView) dynamicArrowsLayout.findViewById(MarketResources.Id.iv_market_dynamic_behind_flag_up);
        dynamicDownArrow = (ImageView) dynamicArrowsLayout.findViewById(MarketResources.Id.iv_market_dynamic_behind_flag_down);
        dynamicLayout.setOnClickListener(this);
        //动态排序名称
        if (tabBean != null) {
            dynamicText.setText(tabBean.dynamicLabel);
            // Without a tabBean the dynamic header keeps no tag, and clicking it would set
            // sortState.tag to null.
            dynamicLayout.setTag(tabBean.dynamicValue);
        }
        // Both arrow pairs are shown from the start, even for the column that is not sorted.
        changeArrowsLayout.setVisibility(View.VISIBLE);
        dynamicArrowsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化动态排序
     */
    public void initDynamicSort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4442, new Class[0], Void.TYPE);
        } else if (null == sortState) {
            // Only the first call creates the default sort, so later calls keep the user's chosen
            // order.
            sortState = new SortState();
            sortState.viewId = MarketResources.Id.ll_market_ranklist_header_item_dynamic;
            // The default is descending on the dynamic column, which builds sortParam as
            // dynamicValue + " desc".
            sortState.direction = 2;
            sortState.tag = tabBean.dynamicValue;
            // isDafault=true redraws the arrows and builds sortParam without starting a load;
            // onCreateView decides separately whether to load.
            updateSortArrows(dynamicText, dynamicUpArrow, dynamicDownArrow, true);
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4443, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4443, new Class[]{View.class}, Void.TYPE);
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(MarketResources.Id.rv_industry_analyze_id);
        recyclerView.setVisibility(View.VISIBLE);
        // SafeLinearLayoutManager is used in place of the plain LinearLayoutManager type it is
        // assigned to.
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes sortParam as it is at this moment, the default built by
        // initDynamicSort; later sort changes reach only the tasks, not this adapter.
        adapter = new com.selroza.market.detail.industry.ui.adapter.IndustryStockAdapter(activity, tabBean, industryCode, sortParam);
        recyclerView.setAdapter(adapter);
        LogUtils.debug(logTag, "详情页RecyclerView 被加载");

        //初始化刷新控件
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(MarketResources.Id.srl_stock_detail_refresh_layout_id);
        // Pull-to-refresh goes through reloadData, which loads with interruptable=false, unlike
        // the other entry points.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4434, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4434, new Class[0], Void.TYPE);
                    return;
                }
                reloadData();
            }
        });
    }

    /**
     * 下拉刷新结束
     */

    @Override
    public void onLoadingStateChanged(boolean success) {
        // The patch path receives the boolean boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4444, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4444, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!success && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 下拉数据刷新
     */
    public void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag first means loadIfNeeded will fetch again if this refresh never
        // completes successfully.
        dataLoaded = false;
        loadData(false);
    }

    /**
     * Loads only when no non-empty result has arrived since the last load began, so revisiting a
     * tab that already has data sends no request.
     */
    public void loadIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], Void.TYPE);
        } else if (!dataLoaded) {
            loadData(true);
        }
    }

    /**
     * IndustryStockTask 加载
     */
    private void loadData(final boolean interruptable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(interruptable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4447, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(interruptable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4447, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Cancelling an unfinished task keeps a stale response for an older sort from overwriting
        // the newer request's results.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // dataLoaded becomes true again only in onSuccess with a non-empty list; empty, null and
        // failed responses leave it false.
        dataLoaded = false;
        // The task captures industryCode and sortParam as they are now, so a later sort change
        // needs a new task.
        loadTask = new IndustryStockTask(activity, interruptable, industryCode, sortParam) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(IndustryStockBean resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 4435, new Class[]{IndustryStockBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 4435, new Class[]{IndustryStockBean.class}, Void.TYPE);
                    return;
                }
                // A response is usable only if resp, resp.data and resp.data.result are all
                // non-null; otherwise the error view is shown.
                if (resp != null && resp.data != null && resp.data.result != null) {
                    // A non-empty list shows the content and marks the data as loaded. An empty
                    // list shows the no-data message and returns before the adapter is touched,
                    // when statusLayout2 exists.
                    if (!resp.data.result.isEmpty()) {
                        if (statusLayout2 != null) {
                            statusLayout2.showContent();
                        }
                        dataLoaded = true;
                    } else {
                        if (statusLayout2 != null) {
                            statusLayout2.showEmptyView(IndustryAnalyzeItemFragment.this.getResources().getString(MarketResources.Strings.stock_no_data));
                            return;
                        }
                    }
                    // The adapter is refilled and fully redrawn rather than updated item by item.
                    adapter.setData(resp.data.result);
                    adapter.notifyDataSetChanged();
                } else if (statusLayout2 != null) {
                    statusLayout2.showErrorView();
                }
                //刷新高度
                if (getView() != null && getView().getParent() != null) {
                    // The parent is cast to ViewPager and asked to lay out again so it can
                    // re-measure for the new content height.
                    ViewPager pager = (ViewPager) getView().getParent();
                    pager.requestLayout();
                }
            }

            @Override
            public void onFailure(String errCode) {
                if (PatchProxy.isSupport(new Object[]{errCode}, this, changeQuickRedirect, false, 4436, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCode}, this, changeQuickRedirect, false, 4436, new Class[]{String.class}, Void.TYPE);
                } else if (statusLayout2 != null) {
                    statusLayout2.showErrorView();
                }
            }
        };
        // Registering this fragment lets the task report loading outcomes through
        // onLoadingStateChanged, which stops the refresh spinner on failure.
        loadTask.setCallback(this);
        loadTask.startTask();
    }

    @Override
    public void onDestroyView() {
        // dataLoaded stays false for a request that never finished, so loadIfNeeded loads again.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancelling here stops a late response from updating views that are being torn down.
            loadTask.cancelTask(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4448, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4448, new Class[]{View.class}, Void.TYPE);
        } else if (sortState != null) {
            //获取tag
            String tag = (String) v.getTag();
            // The clicked header's tag becomes the sort field, "current" or the tab's dynamic
            // value.
            sortState.tag = tag;
            //判断排序状态,同一列在升序和降序间切换,切换列时从升序开始
            if (sortState.viewId == v.getId()) {
                // On the same column, direction steps 0 to 1 and 1 to 2, and 2 wraps back to 1, so
                // repeated clicks alternate ascending and descending. For example, the default
                // descending (2) becomes ascending (1) on one more click there.
                if (sortState.direction < 2) {
                    sortState.direction++;
                } else {
                    sortState.direction = 1;
                }
            } else {
                // Switching columns records the new view id and always starts at ascending (1).
                sortState.viewId = v.getId();
                sortState.direction = 1;
            }
            // Both columns are reset to normal arrows and dark text first, so that only the
            // clicked column is highlighted afterwards.
            resetArrows();

            // The clicked id picks which header's views get the highlight. The isDafault=false
            // call then also rebuilds sortParam and reloads.
            int id = v.getId();
            if (id == MarketResources.Id.ll_market_change_middle) {
                updateSortArrows(changeText, changeUpArrow, changeDownArrow, false);
            } else if (id == MarketResources.Id.ll_market_dynamic_behind) {
                updateSortArrows(dynamicText, dynamicUpArrow, dynamicDownArrow, false);
            }
        }
    }

    /**
     * 重置排序箭头
     */
    public void resetArrows() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], Void.TYPE);
            return;
        }
        // Restores both columns' arrows and text colour to their unsorted look; updateSortArrows
        // then highlights the active one.
        changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
        changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
        changeText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

        dynamicUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
        dynamicDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
        dynamicText.setTextColor(getResources().getColor(MarketResources.Color.black_light));
    }

    /**
     * 按排序状态更新箭头和文字颜色,并生成排序参数
     */
    public void updateSortArrows(TextView arrowText, ImageView upArrow, ImageView downArrow, boolean isDafault) {
        if (PatchProxy.isSupport(new Object[]{arrowText, upArrow, downArrow, new Byte(isDafault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4450, new Class[]{TextView.class, ImageView.class, ImageView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrowText, upArrow, downArrow, new Byte(isDafault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4450, new Class[]{TextView.class, ImageView.class, ImageView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (sortState != null) {
                // The direction switch fills in "asc" or "desc". For 0 or any other value it stays
                // null, and no arrow or colour is changed.
                String direction = null;
                switch (sortState.direction) {
                    // Direction 0 leaves the arrows and text as they are.
                    case 0:
                        break;
                    case 1:
                        upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);
                        downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                        arrowText.setTextColor(getResources().getColor(MarketResources.Color.common_color_pool_blue));
                        direction = "asc";
                        break;
                    case 2:
                        upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
                        downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                        arrowText.setTextColor(getResources().getColor(MarketResources.Color.common_color_pool_blue));
                        direction = "desc";
                        break;
                    default:
                        direction = null;
                        break;
                }
                // Builds sortParam, for example tag "current" with direction 2 giving "current
                // desc". A null tag makes the StringBuilder constructor throw, which the catch
                // logs, leaving sortParam unchanged and starting no load.
                StringBuilder builder = new StringBuilder(sortState.tag);
                builder.append(" ").append(direction);
                sortParam = builder.toString();
                // Only user-driven calls reload. The default set-up passes true, so building the
                // initial sortParam starts no request.
                if (!isDafault) {
                    loadData(true);
                }
            }
        } catch (Exception e) {
            // Any exception while updating views or building the parameter is only logged, so a
            // failed sort change leaves the previous list shown.
            LogUtils.debug(logTag, "updateSortArrows failed: " + e);
        }
    }

}
