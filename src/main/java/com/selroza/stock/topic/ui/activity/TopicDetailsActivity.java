/*
 * Shows one topic's header and two feeds of posts, and lets the user follow the topic or start a
 * new post in it. onCreate reads the topic id from a JSON extra and builds the views and two
 * TopicDynamicFragment pages with that id. It then sends two independent requests: one fills the
 * header text and colors, the other sets the follow label. The follow state is kept in
 * attentionStatus, which the fetch, the toggle and the label update all share. topicData and
 * topicId are replaced when the detail arrives, and later reads by the scroll listener, post
 * button and statistics see the new values. Posting opens another screen with request code 10010,
 * and its result is inserted at the top of the first page.
 */
package com.selroza.stock.topic.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.stock.frame.base.BaseSupportActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.stock.R;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.pager.TopicPagerAdapter;
import com.selroza.stock.topic.bean.AttentionInfo;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.bean.TopicDetilasBean;
import com.selroza.stock.topic.ui.fragment.TopicDynamicFragment;
import com.selroza.stock.topic.text.SpanClickMethod;
import com.selroza.stock.topic.widget.bean.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题首页
 */
@Route(path = "/jdRouterGroupStock/topic_detail")
public class TopicDetailsActivity extends BaseSupportActivity implements View.OnClickListener {

    private RelativeLayout headerLayout;

    private TextView topicTitleText;
    private TextView contentText;
    private TextView timeText;
    private TextView hotText;
    private TextView pvText;
    private TextView summaryText;

    private ImageView expandImage;
    private ImageView backButton;
    private ImageView titleImage;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Set from the launch extra and later overwritten by the id in the detail response. Until that
     * response arrives it may still be null if no usable extra was given.
     */
    private String topicId;
    private TopicPagerAdapter pagerAdapter;
    private TopicDynamicFragment allFragment;
    private TopicDynamicFragment featuredFragment;
    private LinearLayout postLayout;

    private TextView attentionText;
    private TextView titleView;
    private TextView topAttentionText;
    private AppBarLayout appBar;

    /**
     * Follow state from the server: 0 is not followed, 1 is followed, 2 is mutual. It starts at 0,
     * so a click before the fetch returns takes the follow path.
     */
    private int attentionStatus;
    /**
     * Tracks whether contentText is currently allowed its large line limit. It flips on each click
     * handled by the expand case of onClick.
     */
    private boolean expanded = false;
    /**
     * Stays null until the detail request succeeds. Readers such as the scroll listener and the
     * post button check for null before using it.
     */
    private TopicDetilasBean.DataBean topicData;
    private View statusBarView;

    /**
     * Order matters: parseIntent must set topicId before initViews builds the
     * fragments with it, and bindClicks needs the views found there. loadData runs last so
     * both requests use the parsed id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        parseIntent();
        initViews();
        bindClicks();
        loadData();
    }

    /**
     * Reads the topic id from the "p" key of the JSON string in the "key_skip_param" extra. If the
     * extra is missing or empty, or the JSON fails to parse, topicId keeps its prior value, which
     * is null on first creation. Parse errors are only logged.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_skip_param")) {
                String key_skip_param = intent.getStringExtra("key_skip_param");
                if (!StringUtils.isEmpty(key_skip_param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(key_skip_param);
                        // optString falls back to an empty string when "p" is absent, so a missing
                        // key yields "" rather than null.
                        topicId = jsonObject.optString("p");
                        if (null == topicId) {
                            topicId = "";
                        }
                    } catch (JSONException e) {
                        LogUtils2.d("JSONException", e.toString());
                    }
                }
            }
        }
    }

    /**
     * The back button and contentText get their own listeners elsewhere. These four views route
     * through the onClick switch of this activity.
     */
    private void bindClicks() {
        postLayout.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        topAttentionText.setOnClickListener(this);
        expandImage.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // false is passed here, matching the dark, colored header shown while the app bar is fully
        // expanded. The offset listener switches this back and forth later.
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    /**
     * Finds the views, wires the collapsing-header behavior, and builds the two pages from
     * topicId. It must therefore run after parseIntent.
     */
    public void initViews() {
        backButton = findViewById(R.id.iv_cus_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_cus_title);
        titleImage = findViewById(R.id.iv_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tablayout_topic_dynamic);
        headerLayout = findViewById(R.id.rl_topic_details_header);
        viewPager = findViewById(R.id.vp_topic_dynamic);
        postLayout = findViewById(R.id.ll_post_topic_dynamic);
        attentionText = findViewById(R.id.tv_topic_attention);
        contentText = findViewById(R.id.tv_topic_content);
        expandImage = findViewById(R.id.iv_topic_detals_content_is_show_all);
        topicTitleText = findViewById(R.id.tv_topic_title);
        summaryText = findViewById(R.id.tv_topic_summry);
        hotText = findViewById(R.id.tv_topic_hot);
        pvText = findViewById(R.id.tv_topic_pv);
        timeText = findViewById(R.id.tv_topic_time);
        topAttentionText = findViewById(R.id.tv_top_attention);
        statusBarView = findViewById(R.id.statusLayout2);
        // The params object is changed in place before the first layout pass. That makes the
        // spacer view exactly as tall as the system status bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = AppContextUtils.getStatusBarHeight();
        appBar = findViewById(R.id.appbar);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            // A zero scrim duration makes the white content scrim switch instantly instead of
            // fading as the header crosses the trigger height.
            collapsingToolbar.setScrimAnimationDuration(0);
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.white));
        }
        // Switches between two header looks as the app bar scrolls. The expanded look has a light
        // back icon, a topic-colored status bar, and hides the small title and follow button. The
        // collapsed look has a dark back icon, a white status bar, and shows the small title and
        // follow button.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Offsets grow more negative
                // as it collapses.
                if (verticalOffset == 0) {
                    titleImage.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    topAttentionText.setVisibility(View.GONE);
                    backButton.setImageResource(R.mipmap.ic_common_back);
                    if (null != topicData && !StringUtils.isEmpty(topicData.topicImg)) {
                        try {
                            // topicImg is parsed as a color string. An unparsable value leaves the
                            // previous status bar color in place.
                            statusBarView.setBackgroundColor(Color.parseColor(topicData.topicImg));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    StatusBarUtils.setStatusBarLightMode(TopicDetailsActivity.this, false);
                } else if (collapsingToolbar != null && (collapsingToolbar.getHeight() + verticalOffset < collapsingToolbar.getScrimVisibleHeightTrigger())) {
                    backButton.setImageResource(R.mipmap.ic_common_back_dark_black);
                    titleView.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.VISIBLE);
                    topAttentionText.setVisibility(View.VISIBLE);
                    statusBarView.setBackgroundColor(Color.WHITE);
                    StatusBarUtils.setStatusBarLightMode(TopicDetailsActivity.this, true);
                } else {
                    titleImage.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    topAttentionText.setVisibility(View.GONE);
                    backButton.setImageResource(R.mipmap.ic_common_back);
                    if (null != topicData && !StringUtils.isEmpty(topicData.topicImg)) {
                        try {
                            statusBarView.setBackgroundColor(Color.parseColor(topicData.topicImg));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    StatusBarUtils.setStatusBarLightMode(TopicDetailsActivity.this, false);
                }
            }
        });
        // The post button's background must be a GradientDrawable, or this cast throws. Its fill
        // is reset once the topic color is known in bindTopic.
        GradientDrawable myGrad = (GradientDrawable) postLayout.getBackground();
        myGrad.setColor(Color.parseColor("#A5856A"));
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        pagerAdapter.clear();
        // Page "1" is the full feed and page "2" is the featured feed. Both use the topicId known
        // at this point, which is the id parsed from the intent, not the one the server later
        // returns.
        allFragment = TopicDynamicFragment.newInstance("1", topicId);
        featuredFragment = TopicDynamicFragment.newInstance("2", topicId);
        pagerAdapter.addPage(allFragment, "全部");
        pagerAdapter.addPage(featuredFragment, "精选");
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the pager already holds both pages when the tabs are linked
        // to it.
        setupTabs();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports a tab click with the tab's label and the current topicId. Positions
                // other than 0 and 1 report nothing.
                if (position == 0) {
                    // 全部
                    StatisticsBuilder.create().setMaterial("", "全部").setSku(topicId).reportClick(TopicDetailsActivity.this, "jdgp_community_topic_tab");
                } else if (1 == position) {
                    // 精选
                    StatisticsBuilder.create().setMaterial("", "精选").setSku(topicId).reportClick(TopicDetailsActivity.this, "jdgp_community_topic_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both requests start at once and finish in no fixed order. Each updates separate views, so
     * neither depends on the other.
     */
    public void loadData() {
        fetchTopicDetail();
        fetchAttention();

    }

    /**
     * 获取 关注关系
     */
    private void fetchAttention() {
        HashMap<String, String> params = new HashMap<>(16);
        // String concatenation turns a null topicId into the text "null". The attention type is
        // always sent as "16" for topics.
        params.put("followed", topicId + "");
        params.put("attentionType", "16");

        RequestBuilder<TopicApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TopicApi.class).execute(new ResponseCallback<AttentionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AttentionInfo attentionInfo) {


                // Only a response with a non-null data part updates the state. On failure, or with
                // empty data, the label and attentionStatus keep their old values.
                if (null != attentionInfo && null != attentionInfo.data) {
                    attentionStatus = attentionInfo.data.status;
                    updateAttentionText(attentionStatus);

                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        }, requestBuilder.getService().getAttentionRelation(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Sets the same label on both follow buttons. A status other than 0, 1 or 2 leaves both labels
     * unchanged.
     */
    private void updateAttentionText(int status) {
        if (status == 0) {
            // 关注
            attentionText.setText("关注");
            topAttentionText.setText("关注");
        } else if (status == 1) {
            // 已关注
            attentionText.setText("已关注");
            topAttentionText.setText("已关注");
        } else if (status == 2) {
            // 互关注
            attentionText.setText("互相关注");
            topAttentionText.setText("互相关注");
        }
    }

    /**
     * 获取话题索引/详情
     */
    public void fetchTopicDetail() {
        // Sends topicId as it is, which can be null if the intent gave no usable id.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("topicId", topicId);

        RequestBuilder<TopicApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TopicApi.class).execute(new ResponseCallback<TopicDetilasBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TopicDetilasBean topicDetialBean) {
                // Both the response and its data must be present before binding. Failures are
                // ignored, so the header stays blank.
                if (null != topicDetialBean) {
                    if (null != topicDetialBean.data) {
                        bindTopic(topicDetialBean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        }, requestBuilder.getService().getTopicDetails(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Copies the topic into the header, recolors the app bar, post button and status bar, and
     * chooses how to show the summary.
     */
    private void bindTopic(final TopicDetilasBean topic) {
        if (topic.data != null) {
            topicData = topic.data;
            // Later statistics, follow toggles and posts use the id from the server from this
            // point on.
            topicId = topic.data.id;
            titleView.setText(topic.data.topicTag);
            topicTitleText.setText(topic.data.topicTag);
            summaryText.setText(topic.data.title);
            // Counts up to 9999 show as plain integers, so 9999 shows as "9999". Counts of 10000
            // and above go through toTenThousand and then formatDecimal with the pattern "0.0".
            // The pv count below uses the same rule.
            hotText.setText(String.format("%s", topic.data.partakeNum > 9999 ? NumberUtils.formatDecimal(NumberUtils.toTenThousand(topic.data.partakeNum+""), "0.0") : topic.data.partakeNum+""));// 热
            pvText.setText(String.format("%s", topic.data.pv > 9999 ? NumberUtils.formatDecimal(NumberUtils.toTenThousand(topic.data.pv+""), "0.0") : topic.data.pv+""));
            // The relative time comes from the server's systime and the article time, not from the
            // device clock.
            timeText.setText(String.format("%s", NumberUtils.getRelativeTime(topic.systime, topic.data.articleTime)));
            // All three views use the same color string. If it fails to parse, or is null, the
            // exception happens at the first call and none of the three is recolored.
            try {
                appBar.setBackgroundColor(Color.parseColor(topic.data.topicImg));
                GradientDrawable myGrad = (GradientDrawable) postLayout.getBackground();
                myGrad.setColor(Color.parseColor(topic.data.topicImg));
                statusBarView.setBackgroundColor(Color.parseColor(topic.data.topicImg));
            } catch (Exception ignored) {
            }
            // An empty summary leaves contentText untouched. A summary over 60 characters gets the
            // truncated form with a link. Otherwise the full text is shown and any earlier click
            // listener is removed.
            if(!StringUtils.isEmpty(topic.data.summary)){
                if(topic.data.summary.length() > 60){
                    expandSummary(topic);
                }else {
                    contentText.setOnClickListener(null);
                    contentText.setText(topic.data.summary);
                }
            }
        }
    }

    /**
     * 展开带查看全文
     */
    public void expandSummary(final TopicDetilasBean topic) {
        // Shows the shortened summary and sets a click on the whole text that switches to the full
        // form. Clicking goes to collapseSummary, and collapseSummary clicks come back here, so
        // the two alternate.
        if (topic.data != null) {
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsBuilder.create().setSku(topicId).reportClick(TopicDetailsActivity.this, "jdgp_community_topic_brief_introduction");
                    collapseSummary(topic);
                }
            });
            // Summaries of 57 characters or fewer are not shortened. The listener set above is
            // still attached in that case.
            if (StringUtils.isEmpty(topic.data.summary) || topic.data.summary.length() <= 57) {
                return;
            }
            // For an 80-character summary the result is 57 characters plus "..." plus "全文", 62
            // characters in all. The span below then covers positions 60 to 62, which is "全文".
            String summary = topic.data.summary.substring(0, 57);
            String content = summary + "..." + "全文";
            SpannableString s = new SpannableString(content);

            final int color = ContextCompat.getColor(this, R.color.white);
            // The span only restyles its text, white and without underline, and its own onClick
            // does nothing. The switch happens through the click listener on contentText.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, s.length() - 2, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // SpanClickMethod is set so the ClickableSpan in the text can receive touches.
            contentText.setText(s);
            //内容中有Link，需要设置MovementMethod对象
            contentText.setMovementMethod(SpanClickMethod.getInstance());
        }
    }

    /**
     * 折叠带收起
     */
    public void collapseSummary(final TopicDetilasBean topic) {
        // Shows the full summary with "收起" appended and sets a click on the text that goes back to
        // the shortened form.
        if (topic.data != null) {
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandSummary(topic);
                }
            });
            // For an 80-character summary this gives 82 characters. The span on the last two
            // characters marks "收起".
            String content = topic.data.summary + "收起";
            SpannableString s = new SpannableString(content);

            final int color = ContextCompat.getColor(this, R.color.white);
            // Clicking this span reports the same statistics event as the expand click, while the
            // click listener on the text swaps the form back.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    StatisticsBuilder.create().setSku(topicId).reportClick(TopicDetailsActivity.this, "jdgp_community_topic_brief_introduction");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, s.length() - 2, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(s);
            //内容中有Link，需要设置MovementMethod对象
            contentText.setMovementMethod(SpanClickMethod.getInstance());
        }
    }

    private void setupTabs() {
        // The tab mode is set before the pager is linked.
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Both follow buttons share one case. contentText and the arrow share the expand case, and
        // the post button has its own case.
        switch (v.getId()) {
            case R.id.tv_topic_attention:
            case R.id.tv_top_attention:
                // A logged-in user toggles the follow state right away. Otherwise login runs
                // first, and on success the status is fetched again instead of toggled.
                if (LoginUtils.hasPin()) {
                    toggleAttention();
                } else {
                    LoginHelper.login(TopicDetailsActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // After login the follow status may differ from the guest state, so it
                            // is fetched again. The visible page is also reloaded through
                            // onFirstVisible.
                            fetchAttention();

                            if (viewPager.getCurrentItem() == 0) {
                                allFragment.onFirstVisible();
                            } else if (viewPager.getCurrentItem() == 1) {
                                featuredFragment.onFirstVisible();
                            }

                        }

                        @Override
                        public void onLoginFail(String msg) {
                        }
                    });
                }
                break;

            case R.id.tv_topic_content:
            case R.id.iv_topic_detals_content_is_show_all:
                // Switches between a large line limit of 10000 and 3 lines, and flips the arrow
                // icon to match.
                if (!expanded) {
                    expandImage.setImageResource(R.mipmap.icon_topic_details_arrow_up);
                    contentText.setMaxLines(10000);
                    expanded = true;
                } else {
                    expandImage.setImageResource(R.mipmap.icon_topic_details_arrow_down);
                    contentText.setMaxLines(3);
                    expanded = false;
                }
                break;
            case R.id.ll_post_topic_dynamic:

                // Posting requires login. After a login here, only the visible feed is reloaded
                // and the post screen is not opened.
                if (LoginUtils.hasPin()) {
                    PostDynamicParams postDynamicBean = new PostDynamicParams();
                    postDynamicBean.source = topicId;
                    // type 4 and the topic tag go into the JSON params for the post screen. The
                    // tag is left unset if the detail has not loaded yet.
                    postDynamicBean.type = 4;
                    if (null != topicData) {
                        postDynamicBean.topicTitle = topicData.topicTag;
                    }

                    String router = RouterBuilder.getInstance()
                            .newBuilder()
                            .setType("post_new_topic")
                            .setParams(JSON.toJSONString(postDynamicBean))
                            .build();
                    // The request code 10010 must match the check in onActivityResult, which
                    // inserts the new post.
                    Router.getInstance().build(RouterPaths.getPath("post_new_topic")).withString("key_skip_param", router).navigation(this, 10010);
                } else {
                    LoginHelper.login(TopicDetailsActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (viewPager.getCurrentItem() == 0) {
                                allFragment.onFirstVisible();
                            } else if (viewPager.getCurrentItem() == 1) {
                                featuredFragment.onFirstVisible();
                            }
                        }

                        @Override
                        public void onLoginFail(String msg) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * 关注/取消 关注
     */
    private void toggleAttention() {

        // One params map is built for both the follow and the unfollow requests. The unfollow
        // callback captures it, so it is final.
        final HashMap<String, String> params = new HashMap<>(16);
        params.put("code", topicId + "");
        params.put("attentionType", "16");

        // Status 0 follows at once. Any non-null response counts as success and sets the status to
        // 1 locally without fetching it again.
        if (attentionStatus == 0) {
            StatisticsBuilder.create().setMaterial("", "关注").setSku(topicId).reportClick(TopicDetailsActivity.this,"jdgp_community_topic_followbutton");
            RequestBuilder<TopicApi> requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(this, TopicApi.class).execute(new ResponseCallback<BaseBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean != null) {
                        ToastUtils2.show(TopicDetailsActivity.this, "关注成功");
                        attentionStatus = 1;
                        updateAttentionText(attentionStatus);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    ToastUtils2.show(TopicDetailsActivity.this, "关注失败");
                }
            }, requestBuilder.getService().attend(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else if (attentionStatus == 1 || attentionStatus == 2) {
            // Status 1 and 2 both lead to an unfollow after confirmation. Any other value makes
            // the click do nothing.
            StatisticsBuilder.create().setMaterial("", "取消关注").setSku(topicId).reportClick(TopicDetailsActivity.this,"jdgp_community_topic_followbutton");
            // The cancel button only closes the dialog. The unfollow request is sent only from the
            // confirm button.
            DialogUtils2.getInstance().showDialog(this, "", "确定不再关注此话题?", "取消", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RequestBuilder<TopicApi> cancelRequest = new RequestBuilder<>();
                            cancelRequest.createService(TopicDetailsActivity.this, TopicApi.class).execute(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    if (baseBean != null) {
                                        ToastUtils2
                                                .show(TopicDetailsActivity.this,
                                                        "取消关注成功");
                                        // After a successful unfollow the state drops to 0
                                        // locally, including from mutual follow (2).
                                        attentionStatus = 0;
                                        updateAttentionText(attentionStatus);

                                    }
                                }

                                @Override
                                public void onFailure(String code, String message) {
                                    ToastUtils2.show(TopicDetailsActivity.this,
                                            "取消关注失败");
                                }
                            }, cancelRequest.getService().cancelAttention(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                        }
                    });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the post screen started with 10010 is handled. The first
        // page must exist and be added to the activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10010) {
                if (data != null && null != allFragment && allFragment.isAdded()) {
                    // 动态ID
                    String topicId = data.getStringExtra("id");
                    // 图片urls
                    String urls = data.getStringExtra("url");
                    String text = data.getStringExtra("text");

                    String json = data.getStringExtra("labelJson");
                    Type type = new TypeToken<ArrayList<Target>>() {
                    }.getType();
                    // The "labelJson" extra is parsed as a list of Target objects with Gson and
                    // passed to DynamicBean along with the text and image urls.
                    List<Target> list = new Gson().fromJson(json, type);
                    DynamicBean bean = DynamicBean.getPostDynamic(topicId, text, urls, list);
                    // The new post is shown only at the top of the first page. The featured page
                    // is not changed.
                    allFragment.addTopItem(bean);
                }
            }
        }
    }
}
