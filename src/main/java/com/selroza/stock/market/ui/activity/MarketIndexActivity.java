/*
 * Shows the market home screen: a title bar with a search button, and a content area filled from a
 * server-configured channel. On create, the views are set up, then loadChannel requests the
 * channel for the "market_new" slot. Success with data shows the content layout and adds a
 * TemplateContainerFragment built from the channel's nav and first page. Null data or a failure
 * swaps in the empty view, and tapping that view calls loadChannel again. A shared refresh timer
 * runs only between onResume and onPause.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.template.TemplateContainerFragment;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

import java.util.List;

/**
 * The router annotation registers this screen under the given path, so it is opened by path rather
 * than by class.
 */
@Route(path = "/jdRouterGroupStock/gomarket")
public class MarketIndexActivity extends BaseActivity {
    //主体内容
    private FrameLayout mainLayout;
    private EmptyNewView emptyView;
    /**
     * Set on every successful load, so it always points at the most recently added fragment.
     */
    private TemplateContainerFragment templateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up fl_main_layout and
        // rl_empty_layout.
        setContentView(R.layout.activity_template_page);

        // initViews must run first, because the load callbacks change the visibility of mainLayout
        // and emptyView.
        initViews();
        loadChannel();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "行情", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                // In alternate mode the search button hands this activity to RouteFacade.init
                // instead of navigating to the stock_search route.
                if (AppConfig2.isAlternateMode) {
                    RouteFacade.init(MarketIndexActivity.this);
                } else {
                    Router.getInstance().build(RouterPaths.getPath("stock_search")).navigation();
                }
            }
        }));

        mainLayout = (FrameLayout) findViewById(R.id.fl_main_layout);
        emptyView = (EmptyNewView) findViewById(R.id.rl_empty_layout);

        // Any tap on the empty view repeats the whole channel request, whichever empty state is
        // showing.
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh timer is started and stopped in step with the foreground state, so periodic
        // refreshes stop while the screen is hidden.
        RefreshManager.getInstance().startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * 获取频道，并打开界面
     */
    private void loadChannel() {
        //获取频道
        ChannelPageManager.getInstance().requestChannelBySlot(this, true,
                2, "market_new", new HttpCallback<ChannelBean>() {
                    @Override
                    public void onSuccess(ChannelBean result) {
                        // The callback can arrive after the activity is finishing or destroyed;
                        // when it is no longer usable, no view is touched.
                        if (AppContextUtils.isUsable(MarketIndexActivity.this)) {
                            // Null data shows the empty view without changing its type, unlike
                            // onFailure, which forces the exception type.
                            if (result.data != null) {
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                List<PageBean> pageList = result.data.getPage();
                                PageBean page = null;
                                // page stays null in alternate mode or when the page list is null
                                // or empty; otherwise only the first page is used.
                                if (!AppConfig2.isAlternateMode && pageList != null && pageList.size() > 0) {
                                    page = pageList.get(0);
                                }
                                templateFragment = TemplateContainerFragment.newInstance(result.data.getNav(), page);
                                // commitAllowingStateLoss lets the transaction go through even if
                                // the callback lands after the activity state was saved. Each
                                // success, including after a retry, adds a new fragment to
                                // fl_main_layout and to the back stack.
                                getSupportFragmentManager().beginTransaction().add(R.id.fl_main_layout, templateFragment).addToBackStack(null).commitAllowingStateLoss();
                            } else {
                                mainLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (AppContextUtils.isUsable(MarketIndexActivity.this)) {
                            // Failures force the exception type before the empty view is shown,
                            // whatever type it had before.
                            mainLayout.setVisibility(View.GONE);
                            // The error state is the one whose tap reloads.
                            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }
}
