/*
 * Hosts a tabbed pager of expert rankings and a button that leads to the user's profession-type
 * portfolio. onCreateView inflates the layout, wires the tabs, pager, button and empty view in
 * initViews, then requests the ranking types. Each type becomes an ExpertTopBean, and setupPager
 * builds the pager and selects the tab whose type matches the argument. For a logged-in user,
 * onViewCreated also asks whether such a portfolio exists. The answer sets the button's text and
 * colour and the portfolio field that the click handler reads. Logging in through the button
 * reloads that state.
 */
package com.selroza.stock.find.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ExpertTopPagerAdapter;
import com.selroza.stock.find.api.RankTypeTask;
import com.selroza.stock.find.bean.ExpertTopBean;
import com.selroza.stock.find.bean.RankTypeBean;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class ExpertTopMainListFragment extends BaseFragment implements EmptyView2.ReloadListener {
    private ViewPager viewPager;
    private CustomSlidingTab tabLayout;
    private LinearLayout reloadLayout;
    /**
     * Filled from the latest ranking-type response and cleared before refilling, so a reload
     * replaces the tabs instead of adding to them.
     */
    private List<ExpertTopBean> expertTopList = new ArrayList<>();
    private RankTypeTask loadTask;
    private EmptyView2 emptyView;

    private TextView portfolioButton;
    /**
     * Stays null until the portfolio request succeeds with data; while it is null, a click from a
     * logged-in user does nothing.
     */
    private PortfolioCreate.ID portfolio = null;

    /**
     * Ranking type whose tab is selected first; it is read from the saved state only when no
     * arguments exist, and saved only when not empty.
     */
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_expert_top_list, null);
        initViews(rootView);
        loadRankTypes();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(!TextUtils.isEmpty(type)){
            outState.putString("type", type);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a login no portfolio query runs, and the button keeps its layout text until the
        // user logs in through it.
        if (LoginUtils.hasPin()) {
            loadPortfolioState();
        }
    }

    private void loadRankTypes() {
        // A ranking-type request still running is cancelled, so a reload does not build the pager
        // twice.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new RankTypeTask(activity) {
            @Override
            protected void onExecSuccess(RankTypeBean o) {
                onRankTypesLoaded(o);
            }

            protected void onRankTypesLoaded(RankTypeBean bean) {
                // A response with at least one type hides the empty view and rebuilds the tabs; a
                // null or empty list shows the empty message instead. A failed request shows the
                // error state, and its reload calls this method again.
                if (bean != null && (bean.data != null) && !bean.data.isEmpty()) {
                    emptyView.hide();
                    expertTopList.clear();
                    for (int i=0;i<bean.data.size();i++){
                        RankTypeBean.DataBean data = bean.data.get(i);
                        ExpertTopBean expertTopBean = new ExpertTopBean(data.title,data.type);
                        expertTopList.add(expertTopBean);
                    }

                    // Up to four tabs are set to expand across the strip; five or more are not.
                    if(expertTopList.size() > 4){
                        tabLayout.setShouldExpand(false);
                    }else{
                        tabLayout.setShouldExpand(true);
                    }
                    setupPager();
                }else {
                    emptyView.showEmpty("暂无牛人排行");
                }

            }

            @Override
            protected void onExecFault(String errMsg) {
                emptyView.showError();
            }
        };
        loadTask.setEmptyView(emptyView);
        loadTask.exec();
    }

    private void setupPager() {
        // Selection defaults to the first tab; if several types match, the last match wins, and a
        // null type matches none.
        int selectIndex = 0;
        for(int i = 0; i < expertTopList.size(); i++){
            if(expertTopList.get(i).type.equals(type)){
                selectIndex = i;
            }
        }
        //给Fragment填充Adapter
        ExpertTopPagerAdapter adapter = new ExpertTopPagerAdapter(activity, getChildFragmentManager(), expertTopList, selectIndex);
        viewPager.setAdapter(adapter);
        // The off-screen limit equals the page count, so all ranking pages are kept when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(expertTopList.size());
        viewPager.setCurrentItem(selectIndex);
        // The page-change listener is given to the tab strip before the strip is bound to the
        // pager.
        tabLayout.setOnPageChangeListener(adapter.pageChangeListener);
        tabLayout.setViewPager(viewPager);
        tabLayout.setSelectedPosition(selectIndex);
    }

    /**
     * 初始化View
     * @param rootView
     */
    private void initViews(View rootView) {

        tabLayout = (CustomSlidingTab) rootView.findViewById(R.id.cst_expert_top_tap);
        reloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_reload);
        // The tab height comes from a dimension resource and the width matches the parent.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.stock_detail_tab_height));
        tabLayout.setLayoutParams(tabParams);

        tabLayout.setTextSize(NumberUtils.convertTextSize(activity, getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_expert_top_pager);

        portfolioButton = (TextView) rootView.findViewById(R.id.tv_go_top);
        bindPortfolioButton();

        // The empty view sits over the pager, and its reload button calls reload on this fragment,
        // which requests the ranking types again.
        emptyView = new EmptyView2(getActivity(), viewPager);
        emptyView.setReloadListener(this);
    }

    @Override
    public void reload(View v) {
        loadRankTypes();
    }


    public void loadPortfolioState() {
        RequestBuilder<PortfolioApi> builder = new RequestBuilder<>();
        // Only a response with data changes state. It stores the portfolio; when isCreat is "1"
        // the button shows the my-portfolio text on blue, otherwise the create text on red.
        // Failure and start are ignored, so the button keeps its current look.
        ResponseCallback<PortfolioCreate> callback = new ResponseCallback<PortfolioCreate>() {
            @Override
            public void onSuccess(PortfolioCreate bean) {
                if (bean.data != null) {
                    portfolio = bean.data;
                    if ("1".equals(bean.data.isCreat)) {//1:已创建
                        portfolioButton.setText(R.string.text_my_top_portfolio);
                        portfolioButton.setBackgroundResource(R.color.guess_blue_end);
                    } else {
                        portfolioButton.setText(R.string.text_go_top_portfolio);
                        portfolioButton.setBackgroundResource(R.color.stock_detail_red_color);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onStart() {

            }

        };

        // The request asks about the profession portfolio type, subscribes on the IO scheduler,
        // and passes the callback to execute together with that observable.
        builder.createService(activity, PortfolioApi.class)
                .execute(callback, builder.getService()
                        .isCreatePortfolio(CoreParams.PortfolioType.PROFESSION.getValue())
                        .subscribeOn(Schedulers.io()));
    }

    private void bindPortfolioButton() {

        portfolioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a logged-in user with a known portfolio, an existing portfolio opens its
                // detail page by portfolioId and a missing one opens the creation page for the
                // profession type. Each such click also reports a statistics event tagged
                // "already" or "no".
                if (LoginUtils.hasPin()) {
                    if (portfolio != null) {
                        if ("1".equals(portfolio.isCreat)) {//1:已创建
                            String skipParams = RouterBuilder.getInstance().newParams().type("portfolio_detail").value(portfolio.portfolioId).build();
                            Router.getInstance().build(RouterPaths.route("portfolio_detail")).withString("key_skip_param", skipParams).navigate();
                            StatisticsBuilder.getInstance().put("userid", "already").report(activity, "jdgp_market_kol_ranking_establishgroup");
                        } else {
                            String skipParams = RouterBuilder.getInstance().newParams().type("portfolio_create").value(CoreParams.PortfolioType.PROFESSION.getValue()).build();
                            Router.getInstance().build(RouterPaths.route("portfolio_create")).withString("key_skip_param", skipParams).navigate();
                            StatisticsBuilder.getInstance().put("userid", "no").report(activity, "jdgp_market_kol_ranking_establishgroup");
                        }
                    }
                } else {
                    // Without a login the user is sent to log in; a successful login only
                    // refreshes the portfolio state, so a second click is needed to navigate.
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            loadPortfolioState();
                        }

                        @Override
                        public void onLoginFail(String errMsg) {
                        }
                    });
                }
            }
        });
    }
}
