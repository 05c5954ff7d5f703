/*
 * Hosts a discussion screen made of a collapsible header above a one-tab pager that holds the
 * discussion list fragment. The header shows either a horizontal topic strip or, for one index
 * title in the CN market, a guess-activity image. Fields parsed from the skip parameter
 * (stockCode, sourceType, title, market) decide in initTopicArea which header appears, and in
 * loadTopicArea whether topics or guess config are fetched. Both methods use the same condition,
 * so the visible view and its data match. Pull-to-refresh reloads the header and the list, and a
 * successful post returned from the post page is inserted into the fragment.
 */
package com.selroza.stock.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.api.StockService;
import com.selroza.stock.comment.adapter.TopicListAdapter;
import com.selroza.stock.find.bean.StockTopicBean;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.widget.bean.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *     @description: 讨论tab
 * </pre>
 */
@Route(path = "/jdRouterGroupStock/new_gopl")
public class DiscussActivity extends BaseActivity {
    /**
     * Enabled only while the app bar is fully expanded; see bindListeners.
     */
    public MySwipeRefreshLayout refreshLayout;

    private AppBarLayout appBarLayout;
    private CustomRecyclerView topicList;
    private LinearLayout topicTitleLayout;
    private TopicListAdapter topicAdapter;
    private ImageView guessImage;
    private TabFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DiscussListFragment discussListFragment;
    private LinearLayout writeCommentLayout;
    private String stockCode;
    /**
     * Discussion source type from the skip parameter; -1 means the parameter had no type, and then
     * no topic header is shown.
     */
    private int sourceType = -1;
    /**
     * Topic type sent to getStockTopics: "1" for stocks, "3" for funds, and left at "1" otherwise.
     */
    private String topicType = "1";
    /**
     * Set only for stock sources, so the guess branch never applies to other types.
     */
    private String market;
    private String title;
    /**
     * One tab; its length also sets the pager's offscreen limit.
     */
    String[] tabTitles = new String[]{"全部"};

    //配置字数上限
    private int textMaxSize = 400;

    /**
     * Guess-activity settings from the "guessInfo" config; all four must be non-empty before the
     * entry is shown.
     */
    private String canNiuren;
    //竞猜跳转url
    private String guessWebUrl;
    //竞猜图片
    private String guessImageUrl;
    //竞猜跳转页面title
    private String guessWebTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        skipArgs = "评论列表";
        // initViews reads stockCode, sourceType and title, so pageParam must already be parsed
        // by this point.
        initViews();
        // Must follow initViews: the listeners attach to views it looks up.
        bindListeners();
        // Fetches either topics or guess config, matching the header layout that initViews just
        // chose.
        loadTopicArea();
        //获取配置的字数上限
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null && commonConfigBean.data != null &&
                        commonConfigBean.data.text != null && !StringUtils.isEmpty(commonConfigBean.data.text.textMaxSize)) {
                    textMaxSize = NumberUtils.parseInt(commonConfigBean.data.text.textMaxSize);
                    // A value that parses to 0 is replaced by the 400 default.
                    if (textMaxSize == 0) {
                        textMaxSize = 400;
                    }
                    // Returns true only when a non-empty max size string was found.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Reads stockCode, type and title from the JSON skip parameter, defaulting them to "", -1 and
     * "" when the keys are missing; an empty stockCode also becomes "". With an empty pageParam
     * nothing is assigned, so stockCode and title stay null and sourceType stays -1.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        boolean isEmpty = StringUtils.isEmpty(pageParam);
        try {
            if (!isEmpty) {
                JSONObject object = new JSONObject(pageParam);
                //股票代码
                if (object.has("stockCode")
                        && !StringUtils.isEmpty(object.optString("stockCode"))) {
                    stockCode = object.optString("stockCode");
                } else {
                    stockCode = "";
                }
                sourceType = object.has("type") ? object.optInt("type") : -1;
                title = object.has("title") ? object.optString("title") : "";
                // Market is derived from the code only for stock sources; when it equals "CN" it
                // later selects the guess header.
                if (PostDynamicParams.Type.STOCK.getValue() == (sourceType)) {
                    market = ColorUtils2.getMarket(stockCode);
                }
            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

    private void loadTopicArea() {
        // Same test as in initTopicArea. Market is set only for stock sources, so this branch
        // implies a stock source with the index title. Otherwise topics load even for non-stock
        // types, where topicAdapter is null and only the app bar size changes.
        if ("上证指数".equals(title) && "CN".equals(market)) {
            loadGuessConfig();
        } else {
            loadTopics(stockCode);
        }
    }

    //初始化控件
    private void initViews() {
        initTitleBar();
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        appBarLayout = (AppBarLayout) findViewById(R.id.ab_asset);
        initTopicArea();
        tabLayout = (TabLayout) findViewById(R.id.tl_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_comment);
        // Equal to the tab count, so every tab fragment stays alive while not shown.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Kept in a field so refresh and post results can reach the fragment.
        discussListFragment = DiscussListFragment.newInstance(stockCode, sourceType);
        pagerAdapter.addFragment(discussListFragment, tabTitles[0]);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(viewPager);
        writeCommentLayout = (LinearLayout) findViewById(R.id.ll_write_comment);
    }

    private void initTitleBar() {
        // Uses the parsed title, which may be null or empty when the skip parameter lacked it.
        addTitleMiddle(new TitleBarTemplateText(this, title));
        this.setTitleHideLine(false);
    }

    private void initTopicArea() {
        topicList = (CustomRecyclerView) findViewById(R.id.rv_topic_list);
        topicTitleLayout = (LinearLayout) findViewById(R.id.ll_topic_title);
        //竞猜
        guessImage = (ImageView) findViewById(R.id.guess_image);

        // Chooses the header by source type: a stock source shows either the guess image or the
        // topic strip, a fund source shows the topic strip, and any other type shows nothing.
        if (PostDynamicParams.Type.STOCK.getValue() == (sourceType)) {
            topicType = "1";
            if ("上证指数".equals(title) && "CN".equals(market)) {
                guessImage.setVisibility(View.VISIBLE);
                topicTitleLayout.setVisibility(View.GONE);
                topicList.setVisibility(View.GONE);
                // Keeps a 750:280 width-to-height ratio; on a 1080 px wide screen the height is
                // 1080 * 280 / 750 = 403 px after integer division.
                guessImage.getLayoutParams().height = DeviceInfo2.getInstance(this).getScreenWidth() * 280 / 750;
                guessImage.requestLayout();
            } else {
                guessImage.setVisibility(View.GONE);
                topicTitleLayout.setVisibility(View.VISIBLE);
                topicList.setVisibility(View.VISIBLE);
                initTopicList();
            }
        } else if (PostDynamicParams.Type.FUND.getValue() == (sourceType)) {
            topicType = "3";
            guessImage.setVisibility(View.GONE);
            topicTitleLayout.setVisibility(View.VISIBLE);
            topicList.setVisibility(View.VISIBLE);
            initTopicList();
        } else {
            // No topicAdapter is created here, so a later topic response has no list to fill.
            topicTitleLayout.setVisibility(View.GONE);
            topicList.setVisibility(View.GONE);
            guessImage.setVisibility(View.GONE);
        }
    }

    //获取竞猜配置
    private void loadGuessConfig() {
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "guessInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                // The fields are copied even when one of them is empty; the entry is shown and
                // true is returned only if all four are non-empty.
                if (commonConfigBean != null && commonConfigBean.data != null &&
                        commonConfigBean.data.text != null) {
                    canNiuren = commonConfigBean.data.text.canNiuren;
                    guessWebUrl = commonConfigBean.data.text.guessRFWebURL;
                    guessImageUrl = commonConfigBean.data.text.guessRFImageURL;
                    guessWebTitle = commonConfigBean.data.text.guessRFWebTitle;
                    boolean result = StringUtils.isEmpty(canNiuren)
                            || StringUtils.isEmpty(guessWebUrl)
                            || StringUtils.isEmpty(guessImageUrl)
                            || StringUtils.isEmpty(guessWebTitle);
                    if (!result) {
                        showGuessEntry();
                    }
                    return !result;
                }
                return false;
            }
        });
    }

    //竞猜
    private void showGuessEntry() {
        // The image is set only after the config arrives; until then the guess view is visible but
        // has no image and no click handler.
        ImageHelper.displayImageWithOptions(guessImageUrl, guessImage, ImageHelper.adDisabledOptions);
        guessImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh one-element array per click lets the inner login callback change the
                // URL, and keeps pins from piling up across clicks.
                final String[] urls = new String[]{guessWebUrl};
                if (!TextUtils.isEmpty(urls[0])) {
                    LoginHelper.login(DiscussActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            String pin = LoginUtils.getEncodedPin();
                            // Appends the pin with the right separator: "page?a=1" becomes
                            // "page?a=1&pin=X", and "page" becomes "page?pin=X".
                            urls[0] = urls[0] + (urls[0].contains("?") ? "&" : "?");
                            urls[0] = urls[0] + "pin=" + pin;
                            // A user with canNiuren set to "true" and an auth-pending flag gets a
                            // toast instead of the page.
                            if ("true".equals(canNiuren) && UserInfoManager.getInstance().isAuthPending()) {
                                ToastUtils2.showToast(DiscussActivity.this, "您是牛人不能参加此活动");
                            } else {
                                Map<String, Object> mapExtra = new HashMap<String, Object>(16);
                                mapExtra.put("wapTitle", guessWebTitle);
                                mapExtra.put("wapUrl", urls[0]);
                                mapExtra.put("isShare", true);
                                mapExtra.put("shareTitle", "寻找股市最准预言帝");
                                mapExtra.put("shareContent", "我投注预测明日股市大盘，快一起猜涨跌吧，寻找最准预言帝，超多大奖等你来！");
                                // The share link is the configured URL without the pin.
                                mapExtra.put("shareUrl", guessWebUrl);
                                StockWapActivity.openWapPage(DiscussActivity.this, 0, mapExtra);
                            }
                        }

                        @Override
                        public void onLoginFail(String s) {

                        }
                    });
                }
            }
        });
    }

    private void initTopicList() {
        topicList.setHasFixedSize(true);
        // Topics scroll sideways in one row, in normal order.
        int orientation = LinearLayoutManager.HORIZONTAL;
        LinearLayoutManager manager = new LinearLayoutManager(this, orientation, false);
        topicList.setLayoutManager(manager);
        topicAdapter = new TopicListAdapter(this, stockCode);
        topicList.setAdapter(topicAdapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; reloading does not wait for the requests to
                // finish.
                refreshLayout.setRefreshing(false);
                loadTopicArea();
                if (discussListFragment != null) {
                    // Refresh reuses the fragment's onFirstVisible entry point.
                    discussListFragment.onFirstVisible();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Refresh is allowed only when the app bar is fully expanded, so a swipe while it
                // is partly or fully collapsed cannot start one.
                if (state == State.EXPANDED) {
                    //展开状态
                    refreshLayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    refreshLayout.setEnabled(false);
                } else {
                    //中间状态
                    refreshLayout.setEnabled(false);
                }
            }
        });

        writeCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostTopic();
            }
        });
    }

    /**
     * 获取单只股票话题列表
     */
    private void loadTopics(String stockCode) {
        RequestBuilder<StockService> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(DiscussActivity.this, StockService.class).execute(new ResponseCallback<StockTopicBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(StockTopicBean stockTopicBean) {
                // A non-empty list shows the header at 145 dp and fills the adapter, if one
                // exists.
                if (stockTopicBean != null && stockTopicBean.data != null && stockTopicBean.data.size() > 0) {
                    appBarLayout.getLayoutParams().height = DensityUtils.dp2px(DiscussActivity.this, 145.0F);
                    appBarLayout.requestLayout();
                    appBarLayout.setVisibility(View.VISIBLE);
                    if (topicAdapter != null) {
                        topicAdapter.refresh(stockTopicBean.data);
                    }
                } else {
                    // Empty or missing data collapses the header to 0 height; the layout listener
                    // then hides it once its laid-out height is below 145 px.
                    appBarLayout.getLayoutParams().height = DensityUtils.dp2px(DiscussActivity.this, 0.0F);
                    appBarLayout.requestLayout();
                    appBarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (bottom - top < 145) {
                                appBarLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            // Failures change nothing, so the header keeps its previous state.
            @Override
            public void onFailure(String ex, String msg) {

            }
        }, requestBuilder.getService().getStockTopics(stockCode, topicType).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void openPostTopic() {
        // Posting requires a logged-in user; onActivityResult matches the request code 10010.
        if (LoginUtils.hasPin()) {
            PostDynamicParams params = new PostDynamicParams();
            params.source = stockCode;
            params.type = sourceType;
            String param = RouterBuilder.create().begin().route("post_new_topic")
                    .setParams(JSON.toJSONString(params))
                    .build();
            Router.create().withPath(RouterPaths.getPath("post_new_topic")).withParam("key_skip_param", param).navigateForResult(DiscussActivity.this, 10010);
        } else {
            // After a successful login the header is reloaded; this path does not open the post
            // page.
            LoginHelper.login(DiscussActivity.this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadTopicArea();
                }

                @Override
                public void onLoginFail(String s) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful post result that carries data is handled, and only while the fragment
        // is attached.
        if (resultCode == RESULT_OK && requestCode == 10010 && data != null) {
            if (discussListFragment != null && discussListFragment.isAdded()) {
                String id = data.getStringExtra("id");
                String url = data.getStringExtra("url");
                String text = data.getStringExtra("text");
                String label = data.getStringExtra("labelJson");
                // labelJson is parsed into a Target list through a TypeToken, because generic type
                // information is erased at runtime.
                Type listType = new TypeToken<ArrayList<Target>>() {
                }.getType();
                Gson gson = new Gson();
                // The posted item is built locally from the returned extras and handed to the
                // fragment, without a new request.
                DynamicBean dynamicBean = DynamicBean.getPostDynamic(id, text, url, (List<Target>) gson.fromJson(label, listType));
                discussListFragment.addDynamicBean(dynamicBean);
            }
        }
    }
}
