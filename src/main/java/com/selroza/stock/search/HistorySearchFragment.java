/*
 * Shows the default search page: a two-column grid of hot search tabs and a vertical list of past
 * searches. When the view is created the presenter loads both, and history is reloaded whenever
 * the fragment becomes visible again. Results come back through showTabs and showHistory, which
 * hide a section when its list is null or empty. Clicking a tab or a history row routes by data
 * stored in the clicked view's tags and reports the click. The clean button asks the presenter to
 * clear history, and clearHistory empties the list and hides its section.
 */
package com.selroza.stock.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.adapter.HistorySearchAdapter;
import com.selroza.stock.search.adapter.HotSearchTabAdapter;
import com.selroza.stock.search.bean.SearchTabContainer;
import com.selroza.stock.search.presenter.SearchTabPresenter;
import com.selroza.stock.search.view.SearchHomeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySearchFragment extends BaseMvpFragment implements View.OnClickListener, SearchHomeView {
    private LinearLayout tabContainer;
    private LinearLayout historyContainer;

    private HotSearchTabAdapter tabAdapter;
    private HistorySearchAdapter historyAdapter;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Attaches an empty argument Bundle; the page takes no input.
     */
    public static HistorySearchFragment newInstance() {
        HistorySearchFragment fragment = new HistorySearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Views and adapters must exist before loadData runs, because results are shown through
        // tabContainer, historyContainer and the two adapters.
        initViews(rootView);
        loadData();
    }


    private void loadData() {
        ((SearchTabPresenter) getPresenter()).loadSearchTabs(activity);
        ((SearchTabPresenter) getPresenter()).loadHistory(activity);
    }


    /**
     * Tabs use a 2-column GridLayoutManager and history a vertical LinearLayoutManager. At the
     * end, one DividerItemDecoration instance is added to both lists.
     */
    private void initViews(View rootView) {
        hideTitleLayout();
        RecyclerView rlvTab = (RecyclerView) rootView.findViewById(R.id.rlv_search_tab);
        RecyclerView rlvHistory = (RecyclerView) rootView.findViewById(R.id.rlv_history);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.fl_search_tab);
        historyContainer = (LinearLayout) rootView.findViewById(R.id.fl_history);
        ImageView btnHistoryClean = (ImageView) rootView.findViewById(R.id.iv_history_clean);
        btnHistoryClean.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rlvTab.setLayoutManager(gridLayoutManager);
        rlvHistory.setLayoutManager(linearLayoutManager);
        tabAdapter = new HotSearchTabAdapter(activity);
        tabAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tab view carries its JumpInfoBean as the default tag, plus its position and
                // title under R.id.position and R.id.title. getT supplies both the route group and
                // the path, getP is the id, and getEx is the extra. getP is also reported as the
                // sku.
                if (view.getTag() != null && view.getTag() instanceof JumpInfoBean) {
                    int position = (int) view.getTag(R.id.position);
                    String title = (String) view.getTag(R.id.title);
                    JumpInfoBean jumpInfoBean = (JumpInfoBean) view.getTag();
                    String param = RouterBuilder.create().params().group(jumpInfoBean.getT()).id(jumpInfoBean.getP()).setExtra(jumpInfoBean.getEx()).build();
                    Router.getInstance().route(RouterPaths.path(jumpInfoBean.getT())).withParam("key_skip_param", param).navigate();

                    StatisticsBuilder.create().setOrder("", "", Integer.toString(position)).setMaterial("", title).setSku(jumpInfoBean.getP())
                            .reportClick(activity, "jdgp_basis_searchdefault_hotsearchclick");
                }

            }
        });
        historyAdapter = new HistorySearchAdapter(activity);
        historyAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A history row carries its NewSearchHistory as the default tag and its index
                // under R.id.position.
                if (view.getTag() != null) {
                    int position = (int) view.getTag(R.id.position);
                    NewSearchHistory bean = (NewSearchHistory) view.getTag();
                    // The string bean type is first mapped to an index: "1" to "5" become 0 to 4,
                    // and anything else stays -1. Index -1 matches no case below, so nothing is
                    // opened, but the click is still reported.
                    int type = -1;
                    switch (bean.getBeanType()) {
                        case "1":
                            type = 0;
                            break;
                        //资讯
                        case "2":
                            type = 1;
                            break;
                        //行为跳转
                        case "3":
                            type = 2;
                            break;
                        //专题
                        case "4":
                            type = 3;
                            break;
                        case "5":
                            type = 4;
                            break;

                        default:
                            break;
                    }
                    // param is declared in case 0 but is in scope for the whole switch. Cases 1, 3
                    // and 4 assign it before use, so moving or removing case 0 means declaring it
                    // elsewhere.
                    switch (type) {
                        // Types "1" and "5" route the same way: to the "gos" page, with the unique
                        // id and the item's type as extra.
                        case 0:

                            String param = RouterBuilder.create().params().group("gos").id(bean.getUnique()).setExtra(bean.getType()).build();
                            Router.getInstance().route(RouterPaths.path("gos")).withParam("key_skip_param", param).navigate();
                            break;
                        case 1:
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // isShare is the string "true" when the entry has text and "false"
                                // otherwise. The entry's url becomes the route id, and the module
                                // is fixed to "zixun".
                                if (!StringUtils.isEmpty(bean.getTxt())) {
                                    jsonObject.put("isShare", Boolean.toString(true));
                                } else {
                                    jsonObject.put("isShare", Boolean.toString(false));
                                }

                                param = RouterBuilder.create().params().id(bean.getUrl()).module("zixun").setExtra(jsonObject.toString()).build();
                                Router.getInstance().route("/jdRouterGroupCore/w").withParam("key_skip_param", param).navigate();
                            } catch (JSONException e) {
                                // A JSON failure skips navigation and is printed only in debug
                                // builds; the click is still reported.
                                if (AppConfig2.debug) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 2:
                            // The stored unique value is handed straight to Navigator as the route
                            // to open.
                            Navigator.getInstance().openRoute(bean.getUnique());
                            break;

                        case 3:
                            // Topic entries open topic_detail with only the unique id and no
                            // extra.
                            param = RouterBuilder.create().params().group("topic_detail").id(bean.getUnique()).build();
                            Router.getInstance().route(RouterPaths.path("topic_detail")).withParam("key_skip_param", param).navigate();
                            break;
                        case 4:
                            param = RouterBuilder.create().params().group("gos").id(bean.getUnique()).setExtra(bean.getType()).build();
                            Router.getInstance().route(RouterPaths.path("gos")).withParam("key_skip_param", param).navigate();
                            break;
                    }

                    StatisticsBuilder.create().setOrder("", "", Integer.toString(position)).setSku(bean.getUnique())
                            .reportClick(activity, "jdgp_basis_searchdefault_searchitemclick");
                }

            }
        });
        rlvTab.setAdapter(tabAdapter);
        rlvHistory.setAdapter(historyAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        rlvTab.addItemDecoration(itemDecoration);
        rlvHistory.addItemDecoration(itemDecoration);

    }


    @Override
    public void showTabs(List<SearchTabContainer.SearchTab> list) {
        if (list != null && list.size() > 0) {
            tabContainer.setVisibility(View.VISIBLE);
            tabAdapter.setTabs(list);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        ((SearchTabPresenter) getPresenter()).loadHistory(activity);
    }

    @Override
    public void showHistory(List<NewSearchHistory> list) {
        if (list != null && list.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            historyAdapter.setData(list);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_default_search;
    }

    public SearchTabPresenter newPresenter() {
        return new SearchTabPresenter();
    }


    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_history_clean:
                ((SearchTabPresenter) getPresenter()).clearHistory();
                StatisticsBuilder.create().reportClick(activity, "jdgp_basis_searchdefault_emptyclick");
                break;
        }
    }

    @Override
    public void clearHistory() {
        historyAdapter.setData(new ArrayList<NewSearchHistory>());
        historyContainer.setVisibility(View.GONE);
    }
}
