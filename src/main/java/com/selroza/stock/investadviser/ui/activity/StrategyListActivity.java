/*
 * Shows a header (title, subtitle, a link button and a rotating one-line notice) above sticky
 * category tabs and a ViewPager of strategy lists. onCreate builds the views and then starts two
 * independent requests: the category request fills the pager, and falls back to five built-in
 * categories when the response is empty or fails; the head request fills the header and the notice
 * list. While the activity is resumed it is registered on the event bus and the shared refresh
 * timer runs, and each GeneralRefreshEvent advances the notice. Scrolling the sticky layout fades
 * the header out and the title bar text in. The title-bar button checks login before opening the
 * subscription page, and a red dot shows until that page has been visited.
 */
package com.selroza.stock.investadviser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.GeneralRefreshEvent;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.preferences.StockPreferences;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.jd.jr.stock.frame.widget.sticky.StickyNavLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.request.StrategyHomeListHeadRequest;
import com.selroza.stock.investadviser.request.StrategyStatusCategoryRequest;
import com.selroza.stock.investadviser.bean.StrategyHomeHeadItemBean;
import com.selroza.stock.investadviser.bean.StrategyHomeListHeadBean;
import com.selroza.stock.investadviser.bean.StrategyStatusCategoryBean;
import com.selroza.stock.investadviser.ui.adapter.StrategyPagerAdapter2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b>类描述：</b>
 * 策略集合页面<br/>
 */
@Deprecated
@Route(path = "/jdRouterGroupStock/cllb")
public class StrategyListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Initial page index handed to the pager adapter; nothing in this class changes it from 0.
     */
    private int selectedPosition = 0;

    private TextView titleView;
    private TextView subTitleView;
    private TextView descView;
    private String jumpUrl;
    /**
     * Items cycled through by the notice switcher; null until the head request succeeds, then
     * replaced by each successful response.
     */
    private ArrayList<StrategyHomeHeadItemBean> headList;
    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    private StickyNavLayout stickyNavLayout;
    private TitleBarTemplateText titleText;
    private View tipsView;
    /**
     * Set when the user opens the subscription page while the red dot is showing, so the next
     * onResume re-reads the preference and clears the dot.
     */
    private boolean loginPending;
    private TextSwitcher noticeSwitcher;
    private LinearLayout topContent;
    /**
     * Position of the next notice in headList; showNextNotice wraps it back to 0 after the last
     * item.
     */
    private int noticeIndex;

    /**
     * Starts empty and is either replaced by the server list or filled with the defaults before
     * the pager is built.
     */
    private ArrayList<StrategyStatusCategoryBean.DataBean> categories = new ArrayList<>();
    /**
     * Each request is kept so a repeated load can cancel one that has not finished yet.
     */
    private StrategyStatusCategoryRequest categoryTask;
    private StrategyHomeListHeadRequest headTask;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, StrategyListActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so notices only rotate while the
        // page is in the foreground.
        EventBusUtils.register(this);
        RefreshManager.getInstance().startTimer();
        // Returning from the subscription page: the tip preference has been set there, so this
        // removes the red dot.
        if (loginPending) {
            updateSubscribeState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * Delivered on the main thread because it changes the switcher's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralRefreshEvent event) {
        showNextNotice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategy_list_activity_layout);
        // initHeader must run before bindStickListener and loadData, because it assigns
        // stickyNavLayout, titleText, topContent and the header views that their callbacks use.
        initViews();
        initHeader();
        bindStickListener();
        loadData();
    }

    private void loadData() {
        loadCategoryData();
        loadHeadData();
    }

    private void initViews() {

    }

    private void bindStickListener() {
        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean isStick) {
                LogUtils.d("print:" , "--scrollPercent-isStick--------->>" + isStick);
            }

            @Override
            public void onScrollPercent(float percent) {
                // The header fades as the layout sticks. Example: percent 0.4 gives header alpha
                // 0.6, title alpha 0 and status bar alpha 102; percent 1.0 gives header 0, title 1
                // and status bar 255.
                topContent.setAlpha(1 - percent);

                // Between the two ends the title stays fully transparent, so it appears only once
                // the layout is fully stuck, not gradually.
                if (percent < 1.0f && percent > 0.0f) {
                    titleText.setAlpha(0.0f);
                } else {
                    titleText.setAlpha(percent);
                }

                // The fraction is scaled to the 0–255 alpha range and truncated, e.g. 0.5 becomes
                // 127.
                setStatusBarAlpha((int) (255 * percent));

                LogUtils.d("print:" , "--scrollPercent-percent--------->>" + percent);
            }
        });
    }

    private void initHeader() {
        View rightTitleView = LayoutInflater.from(this).inflate(R.layout.strategy_list_activity_right_button_layout, null, false);

        tipsView = rightTitleView.findViewById(R.id.tv_tips_id);

        // The result is read once and captured by the click listener below, which keeps using this
        // value even after the preference changes later.
        final boolean isFavorite = updateSubscribeState();

        rightTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到订阅页。跳转前先判断当前是否已登录
                LoginHelper.checkLogin(StrategyListActivity.this, new LoginCallback() {

                    @Override
                    public void onLoginSuccess() {
                        // Only on the first visit: the tip is recorded as seen and loginPending
                        // makes onResume refresh the red dot.
                        if (!isFavorite) {
                            loginPending = true;
                            StockPreferences.setSubscribeTipShown(StrategyListActivity.this, true); // 记录已查看，返回页面时隐藏小红点
                        }
                        MySubscriptionActivity.start(StrategyListActivity.this);
                    }

                    @Override
                    public void onLoginFail(String message) {
                    }
                });
            }
        });
        addTitleRight(rightTitleView);

        // The title starts invisible and is faded in by the scroll listener once the layout
        // sticks.
        titleText = new TitleBarTemplateText(this, "牛人策略", getResources().getDimension(R.dimen.actionbar_title_text));
        titleText.setAlpha(0.0f);
        addTitleMiddle(titleText);
        setTitleHideLine(true);

        setStatusBarAlpha(0);

        stickyNavLayout = findViewById(R.id.id_stick);
        int offset = DensityUtils.dipToPx(this, 50);
        // Tabs stick this far from the top: the status bar height (from KitKat on; 0 before) plus
        // 50dp. For example, a 72px status bar and 50dp at density 3 (150px) give 222px.
        stickyNavLayout.setStickOffset((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 0 : AppContextUtils.getStatusBarHeight()) + offset);

        // The link button is handled by this activity's onClick, which opens jumpUrl.
        findViewById(R.id.tv_desc_id).setOnClickListener(this);

        noticeSwitcher = (TextSwitcher) findViewById(R.id.tv_switcher_id);
        noticeSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.home_notification_slide_in_bottom));
        noticeSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.home_notification_slide_out_top));

        // TextSwitcher calls the factory for each child view it alternates between, so every child
        // gets the same style and click handler.
        noticeSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(StrategyListActivity.this);
                textView.setTextColor(getResources().getColor(R.color.black_light));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setLines(1);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the item that showNextNotice put on this view; a click opens
                        // that strategy's detail by its id and does nothing when the id is empty.
                        if (v != null && v.getTag() instanceof StrategyHomeHeadItemBean) {
                            StrategyHomeHeadItemBean bean = (StrategyHomeHeadItemBean) v.getTag();
                            if (bean != null && !StringUtils.isEmpty(bean.id)) {
                                String url = RouterBuilder.getInstance().newBuilder().setType("clxq")
                                        .setValue(bean.id).toJson();

                                Router.create().path(RouterPaths.getPath("clxq"))
                                        .withParam("key_skip_param", url)
                                        .navigate();
                            }
                        }
                    }
                });

                return textView;
            }
        });

        slidingTab = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);

        topContent = findViewById(R.id.ll_top_content_id);
        titleView = findViewById(R.id.tv_title_id);
        subTitleView = findViewById(R.id.tv_sub_title_id);
        descView = findViewById(R.id.tv_desc_id);
    }

    /**
     * Clears the red-dot background once the tip has been seen, and shows it otherwise. It returns
     * the flag it read. tipsView must already be assigned.
     */
    private boolean updateSubscribeState() {
        boolean isFavorite = StockPreferences.isSubscribeTipShown(this);
        if (isFavorite) {
            tipsView.setBackgroundResource(0);
        } else {
            tipsView.setBackgroundResource(R.drawable.circular_red_bg);
        }
        return isFavorite;
    }

    /**
     * Shows one item per call. With 3 items, calls show 0, 1, 2 and then the counter resets to 0.
     * The modulo keeps the index in range if a newer response shortened the list while the counter
     * was higher.
     */
    public void showNextNotice() {
        if (noticeSwitcher != null && headList != null && !headList.isEmpty()) {
            int index = noticeIndex % headList.size();
            noticeIndex++;
            if (noticeIndex == headList.size()) {
                noticeIndex = 0;
            }
            StrategyHomeHeadItemBean bean = headList.get(index);
            if (bean != null && !StringUtils.isEmpty(bean.label)) {
                noticeSwitcher.setText(bean.label);
            } else {
                // A missing item or label shows an empty line rather than keeping the previous
                // text.
                noticeSwitcher.setText("");
            }
            // After setText the switcher's current view is the one just shown, so the item is
            // tagged onto the view the user can click.
            if (noticeSwitcher.getCurrentView() != null) {
                noticeSwitcher.getCurrentView().setTag(bean);
            }
        }
    }

    /**
     * Called after every category result. The offscreen limit equals the category count, so every
     * page's fragment stays alive. The tabs and pager are then reset to the first page.
     */
    private void setupViewPager() {
        StrategyPagerAdapter2 adapter = new StrategyPagerAdapter2(this, getSupportFragmentManager(), categories, selectedPosition);
        viewPager.setAdapter(adapter);
        // The tabs forward page changes to the adapter's listener.
        viewPager.setOffscreenPageLimit(categories.size());
        slidingTab.setOnPageChangeListener(adapter.onPageChangeListener);
        slidingTab.setViewPager(viewPager);
        slidingTab.setCurrentTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Appends five fixed categories with values "1" to "5". The DataBean entries are inner-class
     * instances and need an outer bean to be created.
     */
    private void fillDefaultCategories() {
        StrategyStatusCategoryBean bean = new StrategyStatusCategoryBean();

        StrategyStatusCategoryBean.DataBean item1 = bean.new DataBean();
        item1.value = "1";
        item1.label = "最新上架";

        StrategyStatusCategoryBean.DataBean item2 = bean.new DataBean();
        item2.value = "2";
        item2.label = "最赚策略";

        StrategyStatusCategoryBean.DataBean item3 = bean.new DataBean();
        item3.value = "3";
        item3.label = "短线掘金";

        StrategyStatusCategoryBean.DataBean item4 = bean.new DataBean();
        item4.value = "4";
        item4.label = "火热运行";

        StrategyStatusCategoryBean.DataBean item5 = bean.new DataBean();
        item5.value = "5";
        item5.label = "成功牛策略";

        // Entries are appended, not swapped in, so the defaults land after whatever the list
        // already holds.
        categories.add(item1);
        categories.add(item2);
        categories.add(item3);
        categories.add(item4);
        categories.add(item5);
    }

    private void loadHeadData() {
        if (headTask != null && headTask.getStatus() != AsyncTask.Status.FINISHED) {
            headTask.execCancel(true);
        }

        headTask = new StrategyHomeListHeadRequest(this) {

            @Override
            protected void onExecSuccess(StrategyHomeListHeadBean result) {
                handleHeadResult(result);
            }

            // A null result or data leaves headList and the header untouched.
            protected void handleHeadResult(StrategyHomeListHeadBean result) {
                if (result != null && result.data != null) {
                    headList = result.data.headList;
                    bindHeadData(result.data);
                }
            }

            @Override
            protected void onExecFault(String error) {

            }
        };

        headTask.exec();
    }

    private void bindHeadData(StrategyHomeListHeadBean.DataBean data) {
        if (data != null) {
            // jumpUrl is stored for onClick. The button is only made invisible, so it keeps its
            // space in the layout.
            this.jumpUrl = data.btUrl;
            this.titleView.setText(data.title);
            this.subTitleView.setText(data.subTitle);

            if (StringUtils.isEmpty(data.btUrl)) {
                this.descView.setVisibility(View.INVISIBLE);
            } else {
                this.descView.setVisibility(View.VISIBLE);
            }

            // An empty description keeps the button's current text.
            if (!StringUtils.isEmpty(data.btDesc)) {
                this.descView.setText(data.btDesc);
            }

            // The first notice is shown right away instead of waiting for the first refresh event.
            showNextNotice();
        }
    }

    private void loadCategoryData() {
        if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            categoryTask.execCancel(true);
        }

        categoryTask = new StrategyStatusCategoryRequest(this) {

            @Override
            protected void onExecSuccess(StrategyStatusCategoryBean result) {
                handleCategoryResult(result);
            }

            protected void handleCategoryResult(StrategyStatusCategoryBean result) {
                // An empty or missing list is treated like a failure and falls back to the
                // defaults, so the pager always gets at least five tabs.
                if (result != null && result.data != null && !result.data.isEmpty()) {
                    categories = result.data;
                    setupViewPager();
                } else {
                    fillDefaultCategories();
                    setupViewPager();
                }
            }

            @Override
            protected void onExecFault(String error) {
                fillDefaultCategories();
                setupViewPager();
            }
        };

        categoryTask.exec();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_desc_id:
                if (!StringUtils.isEmpty(jumpUrl)) {
                    String url = RouterBuilder.getInstance().newBuilder().setValue(jumpUrl).toJson();

                    Router.create().path("/jdRouterGroupCore/w")
                            .withParam("key_skip_param", url)
                            .navigate();
                }
                break;
            default:
                break;
        }
    }
}
