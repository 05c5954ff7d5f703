/*
 * Shows a two-tab ranking screen and a challenge button that leads to the user's own portfolio.
 * onCreate registers for events, builds the title bar, tabs and fragments, and, for a signed-in
 * user, asks the server whether a portfolio of the profession type exists. That answer is kept in
 * portfolioInfo. It picks the button's image and, on a click, whether the portfolio detail page or
 * the creation page opens. A login started from the button, or a LoginSuccessEvent, reloads the
 * answer, and the page parameter copied in parseSkipParam picks the tab shown first.
 */
package com.selroza.stock.talent.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;
import com.selroza.stock.talent.ui.fragment.EditRecommendFragment;
import com.selroza.stock.talent.ui.fragment.PortfolioPorfitRecommendFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/jdRouterGroupStock/nrph")
public class RecommendTalentActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabFragmentAdapter fragmentAdapter;
    private ImageView challengeIcon;
    private EditRecommendFragment editFragment;
    private PortfolioPorfitRecommendFragment profitFragment;

    /**
     * Copy of pageParam made in parseSkipParam; setupFragments opens the second tab only when it
     * equals "6". It starts as an empty string, so the comparison never meets null.
     */
    private String skipParam2 = "";

    /**
     * Last server answer about the user's portfolio. It stays null until loadPortfolioState
     * succeeds with data, and while it is null a signed-in tap on the challenge button does
     * nothing.
     */
    private PortfolioCreate.ID portfolioInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_talent);
        EventBusUtils.register(this);
        initViews();
        // Runs after initViews, so challengeIcon is already looked up when the response sets its
        // image.
        loadPortfolioStateIfSignedIn();
    }

    private void loadPortfolioStateIfSignedIn() {
        if (LoginUtils.hasPin()) {
            loadPortfolioState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initViews() {
        setupTitleBar();

        tabLayout = (TabLayout) findViewById(R.id.tl_manage);
        viewPager = (ViewPager) findViewById(R.id.vp_manage);
        challengeIcon = (ImageView) findViewById(R.id.iv_go_hit);

        fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports the switch with the fragment the adapter holds at the newly selected
                // position, so the adapter's order must match the tabs.
                new StatisticsBuilder()
                        .setMaterial("",
                                fragmentAdapter.getFragments().get(tabLayout.getSelectedTabPosition()))
                        .reportClick(RecommendTalentActivity.this, "jdgp_kol_coverpage_ranking_tabswitch");

                // Index 1 is the second fragment added in setupFragments; the challenge button
                // shows only on that tab and is hidden on the other.
                if (tabLayout.getSelectedTabPosition() == 1) {
                    challengeIcon.setVisibility(View.VISIBLE);
                } else {
                    challengeIcon.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        challengeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportEvent("jdgp_kol_coverpage_ranking_challenge");
                startChallenge();
            }
        });

        setupFragments();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // An empty pageParam leaves skipParam2 at its default, which opens the first tab.
        // setupFragments reads this value, so this must run before initViews.
        if (!StringUtils.isEmpty(pageParam)) {
            skipParam2 = pageParam;
        }
    }

    /**
     * Three outcomes: a user who is not signed in is sent to login; a signed-in user with
     * portfolioInfo still null gets nothing; otherwise the portfolio flag picks the destination.
     */
    private void startChallenge() {
        if (LoginUtils.hasPin()) {
            if (portfolioInfo != null) {
                // Only the exact string "1" counts as an existing portfolio and opens its detail
                // page by portfolioId. Any other value, null included, opens creation with the
                // profession type.
                if ("1".equals(portfolioInfo.isCreat)) {
                    String skipParam = RouterBuilder.getInstance().builder().path("portfolio_detail").append(portfolioInfo.portfolioId).build();
                    Router.getInstance().open(RouterPaths.get("portfolio_detail")).withParam("key_skip_param", skipParam).navigate();

                } else {
                    String skipParam = RouterBuilder.getInstance().builder().path("portfolio_create").append(CoreParams.PortfolioType.PROFESSION.getValue()).build();

                    Router.getInstance().open(RouterPaths.get("portfolio_create")).withParam("key_skip_param", skipParam).navigate();
                }
            }
        } else {
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // After login only the state is reloaded and the image updated; the user must
                    // tap again to navigate.
                    loadPortfolioState();
                }

                @Override
                public void onLoginFail(String msg) {
                }
            });
        }
    }

    /**
     * 判断用户是否创建过组合
     */
    public void loadPortfolioState() {
        RequestBuilder<PortfolioApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, PortfolioApi.class)
                .execute(new ResponseCallback<PortfolioCreate>() {
                             @Override
                             public void onStart() {
                             }

                             @Override
                             public void onSuccess(PortfolioCreate bean) {
                                 // A response without data keeps the earlier portfolioInfo and
                                 // image. With data, "1" picks the image for an existing
                                 // portfolio, and any other value picks the one for creating a
                                 // portfolio.
                                 if (bean.data != null) {
                                     portfolioInfo = bean.data;
                                     if ("1".equals(bean.data.isCreat)) {
                                         challengeIcon.setImageResource(R.mipmap.ic_talent_my_hit);
                                     } else {
                                         challengeIcon.setImageResource(R.mipmap.ic_talent_hit);
                                     }
                                 }
                             }

                             // Failures are ignored, so portfolioInfo keeps its earlier value,
                             // which is null after a first failure.
                             @Override
                             public void onFailure(String errorType, String errorMsg) {
                             }
                         },
                        requestBuilder.getService().isCreatePortfolio(CoreParams.PortfolioType.PROFESSION.getValue())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void setupFragments() {
        // Clearing first stops a repeated call from adding the fragments twice. The add order
        // fixes the indexes, with the edit tab at 0 and the profit tab at 1.
        fragmentAdapter.clear();
        editFragment = EditRecommendFragment.newInstance();
        profitFragment = PortfolioPorfitRecommendFragment.newInstance();
        fragmentAdapter.addFragment(editFragment, "编辑推荐");
        fragmentAdapter.addFragment(profitFragment, "组合收益");
        // The adapter is notified before the tab layout is bound, so the tabs are built from both
        // fragments and their titles.
        fragmentAdapter.notifyDataSetChanged();
        bindTabLayout();

        // For example, skipParam2 "6" selects index 1, the profit tab; any other value, the empty
        // default included, selects index 0.
        viewPager.setCurrentItem(TextUtils.equals("6", skipParam2) ? 1 : 0);
    }

    private void bindTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupTitleBar() {
        setTitleBarColor(ContextCompat.getColor(this, R.color.white));
        setTitleHideLine(false);
        addTitleMiddle(new TitleBarTemplateText(this, "达人榜单",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
    }

    /**
     * Delivered on the main thread; reloads the portfolio state for each LoginSuccessEvent
     * received while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        loadPortfolioState();
    }

}
