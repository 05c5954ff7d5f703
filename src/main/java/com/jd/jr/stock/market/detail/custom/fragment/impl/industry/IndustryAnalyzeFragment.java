/*
 * Lists an industry's stocks, sorted on one metric column chosen by type: 1 is change range, 2 is
 * EPS growth rate, 3 is PE ratio and 4 is total market cap. On first creation readArguments takes
 * type and the detail model, derives code and marketCode, and builds tabBean. On re-creation the
 * saved code, tabBean, model and title are restored instead. createContentView binds the header
 * views, then loadIfVisible creates a descending sort state and writes orderBy as "<key> desc".
 * Only after that does initRecyclerView pass orderBy to the adapter. First visibility calls
 * fetchData, whose loadStocks cancels an unfinished request and asks for code ordered by orderBy.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.industry;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.stock.industry.bean.IndustryStockBean;
import com.jd.jr.stock.market.detail.industry.task.IndustryStockRequest;
import com.jd.jr.stock.market.detail.industry.ui.adapter.IndustryStockAdapter;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.ArrayList;

/**
 * 功能描述: 行业分析
 * 提供行业个股涨跌幅，每股收益增长率，市盈率等数据
 */
public class IndustryAnalyzeFragment extends BasePagerFragment
        implements HttpTask2.ExecStateListener{

    private IndustryAnalyzeTabBean tabBean;

    private CustomRecyclerView recyclerView;
    private IndustryStockAdapter adapter;
    private IndustryStockRequest stockTask;

    private String marketCode;
    private String code;            //详情code
    private String orderBy;         //排序参数
    private String titleName;
    public final String className = IndustryAnalyzeFragment.class.getName();
    /**
     * Kept so that onSaveInstanceState can store it and the restore path can rebuild marketCode
     * from it.
     */
    StockDetailState detailModel;

    private int type;

    private LinearLayout middleLayout;
    private LinearLayout middleArrows;
    private TextView middleText;
    private ImageView middleUpArrow;
    private ImageView middleDownArrow;

    private LinearLayout behindLayout;
    private LinearLayout behindArrows;
    private TextView behindText;
    private ImageView behindUpArrow;
    private ImageView behindDownArrow;

    /**
     * Null until loadIfVisible first runs; its key and direction are the only source of orderBy.
     */
    private IndustryAnalyzeFragment.SortState sortState;  //排序类型
    private final static String TAB_BEAN = "tabBean";

    /**
     * 状态保存
     *
     * @param state 参数
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        if (state != null) {
            state.putString("mCode", code);
            state.putString("title_name", titleName);
            // tabBean is saved whole, so the restore path gets labels and the sort key back
            // without calling initTabBean; type itself is not saved.
            state.putSerializable(TAB_BEAN, tabBean);
            state.putSerializable("detail_model", detailModel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore path: code falls back to "" when absent, and marketCode is recomputed from the
        // restored model. orderBy is not saved; loadIfVisible rebuilds it in createContentView.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("mCode", "");
            tabBean = (IndustryAnalyzeTabBean) savedInstanceState.getSerializable(TAB_BEAN);
            detailModel = (StockDetailState) savedInstanceState.getSerializable("detail_model");
            if (detailModel != null) {
                marketCode = StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup());
            }
            titleName = savedInstanceState.getString("title_name");
        } else {
            // Fresh creation reads everything from the arguments instead.
            readArguments();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iid_analyze_fragment_layout, container, false);
        // The order matters: the header views are bound first, and the sort state must set orderBy
        // before initRecyclerView hands orderBy to the adapter constructor.
        bindViews(view);
        loadIfVisible();
        initRecyclerView(view);
        return view;
    }

    @Override
    protected void fetchData() {
        // The normal load passes refresh=false, while the empty-state reload and sort changes pass
        // true.
        loadStocks(false);
    }

    @Override
    public void onFirstVisible(){
        fetchData();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, which matches no branch in initTabBean, leaving
            // the tab labels and key null.
            type = getArguments().getInt("type");
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                marketCode = StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup());
                titleName = getArguments().getString("title_name");
                // Without a model, code, titleName and marketCode all stay null, yet tabBean is
                // still built below.
                code = detailModel.resetTabs();
            }
            initTabBean();
        }
    }


    private void bindViews(View view) {

        middleLayout = (LinearLayout) view.findViewById(R.id.ll_market_change_middle);
        middleArrows = (LinearLayout) view.findViewById(R.id.ll_market_change_middle_arrows);
        middleText = (TextView) view.findViewById(R.id.tv_market_change_middle);
        middleUpArrow = (ImageView) middleArrows.findViewById(R.id.iv_market_change_middle_flag_up);
        middleDownArrow = (ImageView) middleArrows.findViewById(R.id.iv_market_change_middle_flag_down);
        middleLayout.setTag("current");

        behindLayout = (LinearLayout) view.findViewById(R.id.ll_market_dynamic_behind);
        behindArrows = (LinearLayout) view.findViewById(R.id.ll_market_dynamic_behind_arrows);
        behindText = (TextView) view.findViewById(R.id.tv_market_dynamic_behind);
        behindUpArrow = (ImageView) behindArrows.findViewById(R.id.iv_market_dynamic_behind_flag_up);
        behindDownArrow = (ImageView) behindArrows.findViewById(R.id.iv_market_dynamic_behind_flag_down);
        // The header shows the metric label and carries its request key as a tag, for example
        // "peRatio" for type 3.
        if (tabBean != null) {
            behindText.setText(tabBean.dynamicLabel);
            behindLayout.setTag(tabBean.dynamicValue);
        }
        middleArrows.setVisibility(View.GONE);

        behindArrows.setVisibility(View.GONE);

    }

    /**
     * 初始化排序状态
     */
    public void loadIfVisible() {
        // Only the first call builds the state; later calls keep the existing sort.
        if (sortState == null) {
            sortState = new IndustryAnalyzeFragment.SortState();
            //动态的id
            sortState.viewId = R.id.ll_market_ranklist_header_item_dynamic;
            sortState.sortType = IndustryAnalyzeFragment.ACT_DESC;
            // For example, type 1 gives sortKey "changeRange", so the call below sets orderBy to
            // "changeRange desc" without reloading.
            sortState.sortKey = tabBean.dynamicValue;
            //更新
            updateSortArrows(behindText, behindUpArrow, behindDownArrow, true);
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.slv_industry_analyze_id);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IndustryStockAdapter(activity, tabBean, code, orderBy, marketCode, titleName);
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                // The empty-state retry reloads with refresh=true and the current orderBy.
                loadStocks(true);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onExecStateChanged(boolean started) {
    }

    private void loadStocks(final boolean refresh) {
        // Only a task that has not reached FINISHED is cancelled before a new one replaces it.
        if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockTask.execCancel(true);
        }
        stockTask = new IndustryStockRequest(
                activity, refresh, code, orderBy)
        {

            @Override
            protected void onExecSuccess(Object obj) {
                handleStocks((IndustryStockBean) obj);
            }

            protected void handleStocks(IndustryStockBean bean) {
                // Results are dropped once the activity is invalid or this fragment is detached,
                // so the adapter of a removed page is not refreshed.
                if (AppContextUtils.isContextValid(activity, true) && IndustryAnalyzeFragment.this.isAdded()) {
                    dataLoaded = true;
                    // Any missing level in bean, data or result refreshes the adapter with an
                    // empty list.
                    if (bean != null && bean.data != null && bean.data.result != null) {
                        adapter.refresh(bean.data.result);
                    } else {
                        adapter.refresh(new ArrayList<>());
                    }
                    // The page's direct parent is cast to ViewPager and laid out again, so the
                    // pager height tracks the new rows.
                    if (getView() != null && getView().getParent() != null) {
                        ViewPager v = (ViewPager) (getView().getParent());
                        if (v != null) {
                            v.requestLayout();
                        }
                    }
                }
            }

            @Override
            protected void onExecFault(String rlt) {
                super.onExecFault(rlt);
                adapter.notifyEmpty();
            }
        };
        // This fragment is the task's state listener, but onExecStateChanged ignores both start
        // and finish.
        stockTask.setOnTaskExecStateListener(this);
        stockTask.exec();
    }

    public void updateSortArrows(TextView textView, ImageView upView, ImageView downView, boolean justUpdate) {
        try {
            if (sortState != null) {
                String act = null;  //升序、降序
                // ACT_ASC maps to "asc" and ACT_DESC to "desc". Any other sortType leaves act
                // null, which StringBuilder appends as the text null.
                switch (sortState.sortType) {
                    case IndustryAnalyzeFragment.ACT_ASC:
                        //升序
                        act = "asc";
                        break;
                    case IndustryAnalyzeFragment.ACT_DESC:
                        //降序
                        act = "desc";
                        break;
                }
                // A null sortKey makes the StringBuilder constructor throw. The catch below
                // absorbs it and leaves orderBy unchanged.
                StringBuilder sb = new StringBuilder(sortState.sortKey);
                sb.append(" ").append(act);
                orderBy = sb.toString();
                // With justUpdate false, the new order triggers an immediate reload with
                // refresh=true.
                if (!justUpdate) {  //不需要重新列表
                    loadStocks(true);   //排序参数变化后重新加载数据
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed, and printed only in debug builds.
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the active sort column's view id, its direction constant and the request key that
     * updateSortArrows turns into orderBy.
     */
    public static class SortState {

        public int viewId = -1;
        /**
         * The default 0 matches neither direction constant.
         */
        public int sortType = 0;
        public String sortKey; //请求参数
    }

    private void initTabBean() {
        tabBean = new IndustryAnalyzeTabBean();
        // Each type sets the tab name, header label and request key. showBg is true for types 1
        // and 2 and false for 3 and 4.
        if (1 == type) {
            tabBean.name = activity.getResources().getString(R.string.constituent_stocks_label);
            tabBean.dynamicLabel = "涨跌幅";
            tabBean.dynamicValue = "changeRange";
            tabBean.showBg = true;
        } else if (2 == type) {
            tabBean.name = activity.getResources().getString(R.string.growth_attribute_label);
            tabBean.dynamicLabel = "每股收益增长率";
            tabBean.dynamicValue = "baseEpsRate";
            tabBean.showBg = true;
        } else if (3 == type) {
            tabBean.name = activity.getResources().getString(R.string.valuation_label);
            tabBean.dynamicLabel = "市盈率";
            tabBean.dynamicValue = "peRatio";
            tabBean.showBg = false;
        } else if (4 == type) {
            tabBean.name = activity.getResources().getString(R.string.scale_label);
            tabBean.dynamicLabel = "总市值(亿)";
            tabBean.dynamicValue = "marketCaptilization";
            tabBean.showBg = false;
        }
    }

    /**
     * 降序
     */
    private static final int ACT_DESC = 2;
    /**
     * ACT_ASC (1) and ACT_DESC (2) are the only sortType values that updateSortArrows maps to a
     * direction.
     */
    private static final int ACT_ASC = 1;   //升序


}
