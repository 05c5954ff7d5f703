/*
 * Shows one discussion topic with its paged list of replies and two input boxes at the bottom: one
 * for commenting on the topic itself and one for answering a chosen reply. At startup,
 * parseSkipParam builds a topic bean from the page parameter, initTitleBar builds the views and
 * bindListeners wires them, and then loadDetail fetches the topic, an optional jump-target reply
 * and the first page of replies, each through its own request object. The adapter calls back into
 * setReplyTarget, showCommentBox, deleteReply and showReportMenu, and each of these first asks for
 * a login when no user pin is present. Handlers share replyCount, replyChanged and needReload, and
 * the last two decide the result given back when the screen closes.
 */
package com.selroza.stock.find.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.view.ReportBottomMeun;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.ReplyListAdapter;
import com.selroza.stock.find.api.DeleteTopicRequest;
import com.selroza.stock.find.api.ReplyTopicRequest;
import com.selroza.stock.find.api.TopicInfoRequest;
import com.selroza.stock.find.api.TopicReplyLoadRequest;
import com.selroza.stock.find.bean.DiscussionPlInfoBean;
import com.selroza.stock.find.bean.DiscussionPlReplyBean;
import com.selroza.stock.find.bean.DiscussionPlReplyLoadBean;
import com.selroza.stock.find.bean.JsCallReplyBean;
import com.selroza.stock.find.bean.JumpCommentParams;
import com.selroza.stock.find.bean.NewDiscussionReplyAddBean;

/**
 * 观点详情界面
 */
@Route(path = "/jdRouterGroupStock/info_comment_detail")
public class ExpertDiscussionDetailsActivity extends BaseActivity implements HttpTask2.ExecStateListener {
    /**
     * 根视图
     */
    private ResizeRelativeLayout rootLayout;
    /**
     * 控制标题
     */
    private TitleBarTemplateText titleText;
    /**
     * 列表控件
     */
    private CustomRecyclerView replyList;
    /**
     * 评论回复适配器
     */
    private ReplyListAdapter adapter;
    /**
     * 下拉刷新
     */
    private MySwipeRefreshLayout refreshLayout;
    /**
     * 输入模块！--回复
     */
    private EditText replyEdit;
    /**
     * 输入模块！--评论
     */
    private EditText commentEdit;
    /**
     * 输入模块动画
     */
    private Animation fadeInAnim;
    /**
     * 输入模块动画
     */
    private Animation fadeOutAnim;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    /**
     * 回复总条数
     */
    private int replyCount;
    /**
     * 观点ID
     */
    private String topicId;
    /**
     * 跳转参数
     */
    private JumpCommentParams jumpParams;
    /**
     * 当前跳转的详情bean
     */
    private JsCallReplyBean topicBean;
    /**
     * 回复列表的任务
     */
    private TopicReplyLoadRequest loadRepliesTask;
    /**
     * 观点详情Task
     */
    private TopicInfoRequest loadDetailTask;
    /**
     * 跳转参数查询
     */
    private TopicInfoRequest loadJumpReplyTask;
    /**
     * 回复任务
     */
    private ReplyTopicRequest sendReplyTask;
    /**
     * 删除回复任务
     */
    private DeleteTopicRequest deleteReplyTask;
    /**
     * 是否回复数量有变化
     */
    public boolean replyChanged = false;
    /**
     * 是否执行登入
     */
    public boolean needReload = false;
    /**
     * 回复输入框最大字数
     */
    private int maxTextLength = 400;

    /**
     * The order here matters: initTitleBar must run before bindListeners, because the listeners
     * attach to views it looks up, and before loadDetail, which returns at once while the adapter
     * is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_discussion_details);

        skipArgs = "观点详情";
        initTitleBar();
        bindListeners();
        loadDetail(true);

        // The input length limit starts at 400 and is replaced by the textInfo config's
        // textMaxSize when that text is non-empty. A value that converts to 0 falls back to 400,
        // so "250" gives 250 and "0" gives 400. The callback returns true only when a limit was
        // taken from the config.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                boolean res = false;
                if (bean != null && bean.data != null && bean.data.text != null) {
                    if (!StringUtils.isEmpty(bean.data.text.textMaxSize)) {
                        maxTextLength = NumberUtils.toInt(bean.data.text.textMaxSize);
                        if (maxTextLength == 0) {
                            maxTextLength = 400;
                        }
                        res = true;
                    }
                }
                return res;
            }
        });
    }

    /**
     * Builds the topic bean from pageParam, which carries only the topic id, and leaves the screen
     * when there is no pageParam. A non-empty extraParam is parsed as JSON into JumpCommentParams.
     * Its from value is copied onto the bean, and its replyId later triggers the extra lookup in
     * loadDetail.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            try {
                topicBean = new JsCallReplyBean();
                topicBean.topicId = pageParam;
            } catch (Exception e) {

            }
            if (topicBean == null) {
                exitActivity();
            }
            // topicId is kept apart from topicBean.topicId because both send requests read
            // topicId; the keyboard-close handler sets it back to the bean's id.
            topicId = topicBean.topicId;
        } else {
            exitActivity();
            return;
        }

        if (!StringUtils.isEmpty(extraParam)) {
            jumpParams = JSON.parseObject(extraParam, JumpCommentParams.class);
            if (jumpParams != null) {
                topicBean.from = jumpParams.from;
            }
        }
    }

    @Override
    protected void initSystemBar() {
        setTranslucentStatus(true);
    }

    /**
     * 初始化标题栏、列表、输入框和动画
     */
    private void initTitleBar() {
        // The back arrow uses the same rule as the hardware back key in onKeyDown: a login during
        // this visit takes priority over changed replies, which take priority over a plain exit.
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                if (needReload) {
                    finishWithResult(9073);
                } else if (replyChanged) {
                    finishWithResult(Activity.RESULT_OK);
                } else {
                    exitActivity();
                }
            }
        }));

        // The title starts at zero replies. It is rewritten from replyCount when the first page
        // loads and when a reply is added or deleted.
        titleText = new TitleBarTemplateText(this, "0条回复", this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleText);

        rootLayout = (ResizeRelativeLayout) findViewById(R.id.rl_expert_topic_main);
        replyList = (CustomRecyclerView) findViewById(R.id.lv_expert_topic_item_list);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);

        replyList.setHasFixedSize(true);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        replyList.setLayoutManager(linearLayoutManager);
        // loadReplies reads this page size back through getPageSize, so each reply request asks
        // for 20 items.
        replyList.setPageSize(20);
        // At this point the adapter gets the bean parsed from the page parameter, which holds only
        // the id and the from value; loadDetail later passes in the full bean through
        // setTopicBean.
        adapter = new ReplyListAdapter(this, topicBean);
        replyList.setAdapter(adapter);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_my_coin);
        replyEdit = (EditText) findViewById(R.id.tv_expert_topic_reply_content);
        commentEdit = (EditText) findViewById(R.id.tv_expert_topic_pl_content);

        // The 500 ms fade-in plays when an input box appears, and the 300 ms fade-out plays on the
        // reply box when it is hidden.
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setDuration(500);
        fadeOutAnim = new AlphaAnimation(1f, 0f);
        fadeOutAnim.setDuration(300);
    }

    /**
     * 绑定一些监听器
     */
    private void bindListeners() {
        // Reaching the end of the list passes usingLoadMore as true, so loadReplies keeps the
        // current page number and appends the results instead of replacing the list.
        replyList.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadReplies(false, true);
            }
        });
        // The keyboard Send action on the reply box posts an answer to the chosen reply, or starts
        // a login when no pin is present. The typed text stays in the box and must be sent again
        // after login. Only IME_ACTION_SEND is reported as handled; other actions get the default
        // handling.
        replyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (LoginUtils.hasPin()) {
                        sendTopicReply();
                    } else {
                        LoginHelper.login(ExpertDiscussionDetailsActivity.this, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                needReload = true;
                                loadDetail(false);
                            }

                            @Override
                            public void onLoginFail(String msg) {

                            }
                        });
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Same flow for the comment box, whose Send action posts a top-level comment on the topic.
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (LoginUtils.hasPin()) {
                        sendCommentReply();
                    } else {
                        LoginHelper.login(ExpertDiscussionDetailsActivity.this, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                needReload = true;
                                loadDetail(false);
                            }

                            @Override
                            public void onLoginFail(String msg) {

                            }
                        });
                    }
                    handled = true;
                }
                return handled;
            }
        });

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is cut to maxTextLength. With a limit of 400, pasting 410 characters keeps
                // the first 400, moves the cursor to the end and shows a toast. setText fires this
                // watcher again, but the new length no longer exceeds the limit, so it stops
                // there.
                if (s.length() > maxTextLength) {
                    replyEdit.setText(s.subSequence(0, maxTextLength));
                    replyEdit.setSelection(maxTextLength);
                    ToastUtils2.showResToast(ExpertDiscussionDetailsActivity.this, R.string.expert_comment_size_lable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comment box follows the same cutting rule and uses the same limit as the
                // reply box.
                if (s.length() > maxTextLength) {
                    commentEdit.setText(s.subSequence(0, maxTextLength));
                    commentEdit.setSelection(maxTextLength);
                    ToastUtils2.showResToast(ExpertDiscussionDetailsActivity.this, R.string.expert_comment_size_lable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The root layout's height change is used to detect the soft keyboard, and only changes
        // larger than 200 pixels count. For example, a change from 1200 to 1900 is +700 and is
        // treated as the keyboard closing, while 1900 to 1850 is ignored.
        rootLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldW, int oldH) {
                int dy = h - oldH;
                // 高度变化超过200像素时视为软键盘弹起或收起
                if (Math.abs(dy) > 200) {
                    // 键盘从弹出到收起，中间会回调一次（1），弹出来也会回调一次高度复原（2）
                    if (h > oldH) {    //（1）
                        // When the keyboard closes while the reply box is showing, the screen goes
                        // back to comment mode. The draft reply is dropped, the comment box
                        // returns, and topicId points at the topic again, so the next send goes to
                        // the topic. The work is posted to the main handler, so it runs on a later
                        // main-thread turn rather than inside the resize callback.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (topicBean != null && replyEdit.getVisibility() == View.VISIBLE) {
                                    replyEdit.setText("");
                                    replyEdit.setVisibility(View.GONE);
                                    commentEdit.setVisibility(View.VISIBLE);
                                    commentEdit.setHint("写神评论，上头条！");
                                    replyEdit.startAnimation(fadeOutAnim);
                                    topicId = topicBean.topicId;
                                }
                            }
                        });
                    } else {                    //（2）
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // When the keyboard opens while the reply box is hidden, the
                                // comment hint names the topic author, or shows only the prefix
                                // when the nickname is empty.
                                if (topicBean != null && replyEdit.getVisibility() == View.GONE) {
                                    commentEdit.setHint("回复: " + (TextUtils.isEmpty(topicBean.nickname) ? "" : topicBean.nickname));
                                }
                            }
                        });
                    }
                }
            }
        });

        // Pull-to-refresh resets to page 1 and reloads everything without the blocking loading
        // indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                replyList.setPageNum(1);
                loadDetail(false);
            }
        });
    }

    /**
     * 删除话题回复
     */
    public void deleteReply(final DiscussionPlReplyBean reply) {
        // Deletes the given reply using the id stored in its topicId field. On success the item is
        // removed locally and the counter goes down, with no list reload. On failure the server
        // message is shown.
        deleteReplyTask = new DeleteTopicRequest(this, true, reply.topicId) {
            @Override
            protected void onExecSuccess(BaseBean o) {
                handleDeleteSuccess(o);
            }

            @Override
            protected void onExecFault(String msg) {
                super.onExecFault(msg);

                ToastUtils2.showToast(ExpertDiscussionDetailsActivity.this, msg);
            }

            // onExecSuccess is overridden and does not call the base version, so this helper calls
            // super.onExecSuccess itself to keep the base request's success handling. The counter
            // is then lowered by one, so a title of 12 replies becomes 11.
            protected void handleDeleteSuccess(BaseBean resp) {
                super.onExecSuccess(resp);

                replyChanged = true;
                ToastUtils2.showToast(ExpertDiscussionDetailsActivity.this, "删除成功");
                adapter.removeFromList(reply);
                replyCount--;
                titleText.titleView.setText(replyCount + "条回复");
            }
        };
        deleteReplyTask.exec();
    }

    /**
     * 进入页面请求数据
     */
    public void loadDetail(boolean shouldShowLoading) {
        // Returns early until initTitleBar has created the adapter and parseSkipParam has created
        // the bean.
        if (adapter == null || topicBean == null) {
            return;
        }

        // The empty footer stays hidden while loading. The reply request's success or failure
        // handler turns it back on.
        adapter.showEmptyFooter = false;
        // Up to three requests start here at once: the topic detail, the jump-target reply when
        // extraParam carried a replyId, and the first page of replies. They are not chained, so
        // replies can arrive before the detail.
        loadDetailTask = new TopicInfoRequest(this, shouldShowLoading, topicBean.topicId) {
            @Override
            protected void onExecSuccess(Object o) {
                handleDetailLoaded((DiscussionPlInfoBean) o);
            }

            @Override
            protected void onExecFault(String errorCode, String msg) {
                super.onExecFault(errorCode, msg);

                // Error code "6" hides the adapter header and the input bar. Other errors get only
                // the base request's fault handling.
                if ("6".equals(errorCode)) {
                    adapter.setHeaderVisible(false);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            protected void handleDetailLoaded(DiscussionPlInfoBean result) {
                if (result != null) {
                    if (result.data != null) {
                        // The loaded bean replaces the one parsed from the page parameter, so the
                        // from value is copied again from the jump parameters, or it would be
                        // lost. A non-zero openReply hides the input bar.
                        topicBean = result.data;
                        if (jumpParams != null) {
                            topicBean.from = jumpParams.from;
                        }
                        adapter.setTopicBean(topicBean);
                        if (topicBean.openReply != 0) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        loadDetailTask.exec();
        if (jumpParams != null && !StringUtils.isEmpty(jumpParams.replyId)) {
            // The jump-target reply is fetched with the same request type, keyed by replyId, and
            // is handed to the adapter through setReplyToMe.
            loadJumpReplyTask = new TopicInfoRequest(this, true, jumpParams.replyId) {
                @Override
                protected void onExecSuccess(Object o) {
                    handleJumpReplyLoaded((DiscussionPlInfoBean) o);
                }

                protected void handleJumpReplyLoaded(DiscussionPlInfoBean result) {
                    if (result != null) {
                        if (result.data != null) {
                            adapter.setReplyToMe(result.data);
                        }
                    }
                }
            };
            loadJumpReplyTask.exec();
        }

        // Always restarts the replies from page 1 and cancels any reply load still running.
        loadReplies(false, false);
    }

    /**
     * 初始化回复对象，进行回复操作
     */
    public void setReplyTarget(String userId, String commentTime, String content, String nickname) {
        if (LoginUtils.hasPin()) {
            this.replyNickname = nickname;
            this.replyContent = content;
            this.replyTargetId = userId;

            if (replyEdit.getVisibility() == View.GONE) {
                replyEdit.setVisibility(View.VISIBLE);
                commentEdit.setVisibility(View.GONE);
                replyEdit.startAnimation(fadeInAnim);
            }
            replyEdit.setHint("回复: " + replyNickname);
            replyEdit.requestFocus();
            InputMethodUtils.showSoftInput(replyEdit);
        } else {
            LoginHelper.login(ExpertDiscussionDetailsActivity.this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    needReload = true;
                    loadDetail(false);
                }

                @Override
                public void onLoginFail(String msg) {

                }
            });
        }
    }

    /**
     * 回复人的昵称
     */
    private String replyNickname;
    /**
     * 回复人的内容
     */
    private String replyContent;
    /**
     * 被回复人的ID
     */
    private String replyTargetId;

    @Override
    protected void onDestroy() {
        // The keyboard is hidden from both boxes before the base teardown runs.
        InputMethodUtils.hideSoftInput(replyEdit);
        InputMethodUtils.hideSoftInput(commentEdit);
        super.onDestroy();
    }

    /**
     * 发起评论
     */
    public void showCommentBox() {
        // Swaps to the comment box and opens the keyboard on it. The hint reads
        // topicBean.nickname, and an empty name leaves only the prefix. Without a pin it starts a
        // login instead.
        if (LoginUtils.hasPin()) {
            if (commentEdit.getVisibility() == View.GONE) {
                commentEdit.setVisibility(View.VISIBLE);
                replyEdit.setVisibility(View.GONE);
                commentEdit.startAnimation(fadeInAnim);
            }
            commentEdit.setHint("回复: " + (TextUtils.isEmpty(topicBean.nickname) ? "" : topicBean.nickname));
            commentEdit.requestFocus();
            InputMethodUtils.showSoftInput(commentEdit);
        } else {
            LoginHelper.login(ExpertDiscussionDetailsActivity.this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    needReload = true;
                    loadDetail(false);
                }

                @Override
                public void onLoginFail(String msg) {

                }
            });
        }
    }

    /**
     * 加载回复列表
     */
    private void loadReplies(boolean shouldShowLoading, final boolean usingLoadMore) {
        // Only one reply load runs at a time: one that is still running is cancelled before a new
        // one starts. Without load-more, the page number is reset to 1 before the request reads
        // it. The request then carries page size 20 and the current page number.
        if (loadRepliesTask != null && loadRepliesTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadRepliesTask.execCancel(true);
        }
        if (!usingLoadMore) {
            replyList.setPageNum(1);
        }
        loadRepliesTask = new TopicReplyLoadRequest(this, shouldShowLoading, topicBean.topicId, replyList.getPageSize(), replyList.getPageNum()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleRepliesLoaded((DiscussionPlReplyLoadBean) o);
            }

            @Override
            protected void onExecFault(final String msg) {
                // A failed first-page load clears the list and shows the exception empty view. A
                // failed load-more keeps the items already listed.
                if (!usingLoadMore) {
                    // 显示一个异常默认图
                    adapter.clear();
                }

                adapter.showEmptyFooter = true;
                if (!usingLoadMore) {
                    adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                }

                super.onExecFault(msg);
            }

            protected void handleRepliesLoaded(DiscussionPlReplyLoadBean resp) {
                // A first page replaces the list and sets replyCount from totalCount; a later page
                // is appended and leaves the counter as it is. updateHasMore gets the number of
                // items returned, or 0 when the response has no list, and its result tells the
                // adapter whether more pages can be loaded.
                adapter.showEmptyFooter = true;
                if (resp != null && resp.data != null && resp.data.datas != null) {
                    if (usingLoadMore) {
                        adapter.appendToList(resp.data.datas);
                    } else {
                        adapter.refresh(resp.data.datas);

                        replyCount = resp.data.totalCount;
                        titleText.titleView.setText(replyCount + "条回复");
                    }
                    adapter.setHasMore(replyList.updateHasMore(resp.data.datas.size()));
                } else {
                    adapter.setHasMore(replyList.updateHasMore(0));
                }
            }
        };
        // The activity listens for start and end of reply loads only, which drives
        // onExecStateChanged.
        loadRepliesTask.setOnTaskExecStateListener(this);
        loadRepliesTask.exec();
    }

    /**
     * 发送话题回复（回复别人的回复）
     */
    private void sendTopicReply() {
        // Whitespace-only input is rejected. The box is cleared before the request goes out, and
        // a failure puts the text back.
        final String content = replyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showHintToast(this, "请您输入内容");
            return;
        }
        replyEdit.setText("");

        if (sendReplyTask != null && sendReplyTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendReplyTask.execCancel(true);
        }

        sendReplyTask = new ReplyTopicRequest(this, true, topicId, replyTargetId, content) {
            @Override
            protected void onExecSuccess(NewDiscussionReplyAddBean o) {
                handleReplyAdded(o);
            }

            protected void handleReplyAdded(NewDiscussionReplyAddBean resp) {
                if (adapter != null && resp != null) {
                    ToastUtils2.showToast(ExpertDiscussionDetailsActivity.this, resp.msg);

                    replyChanged = true;

                    // The new item is not fetched from the server. It is built locally from the
                    // sent text and the logged-in user's profile, with zero likes and the current
                    // time, and it takes the id returned in resp.data when one is present.
                    DiscussionPlReplyBean reply = new DiscussionPlReplyBean();
                    if (resp.data != null && !TextUtils.isEmpty(resp.data)) {
                        reply.topicId = resp.data;
                    }
                    reply.content = content;
                    reply.nickname = LoginUtils.getNickName();
                    reply.headImage = LoginUtils.getUserHeadImage();
                    reply.sayGoodCnt = 0;
                    reply.isSayGood = 0;
                    reply.gpsp = LoginUtils.getDecryptedPin();
                    reply.time = System.currentTimeMillis();

                    // The nested reply quotes the target's nickname and content, so the new item
                    // shows what it answers.
                    DiscussionPlReplyBean.DataReplyBean rRep = new DiscussionPlReplyBean.DataReplyBean();
                    rRep.nickname = replyNickname;
                    rRep.content = replyContent;
                    reply.reply = rRep;

                    // 我的回复插到最顶部
                    adapter.appendToTopList(reply);
                    replyList.scrollToPosition(0);

                    // 刷新标题
                    replyCount += 1;
                    titleText.titleView.setText(replyCount + "条回复");
                }
            }

            @Override
            protected void onExecFault(String errCode, String msg) {
                // The sent text is put back only if the box is still empty, so anything typed
                // since sending is not overwritten.
                if (replyEdit.getText().length() == 0) {
                    replyEdit.setText(content);
                }
            }
        };
        sendReplyTask.exec();
    }

    /**
     * 发送评论*
     */
    private void sendCommentReply() {
        final String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showHintToast(this, "请您输入内容");
            return;
        }
        commentEdit.setText("");

        if (sendReplyTask != null && sendReplyTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendReplyTask.execCancel(true);
        }

        // topicId is normally the topic's own id here, because the keyboard-close handler resets
        // it whenever the reply box gives way to the comment box.
        sendReplyTask = new ReplyTopicRequest(this, true, topicId, "", content) {
            @Override
            protected void onExecSuccess(NewDiscussionReplyAddBean o) {
                handleReplyAdded(o);
            }

            protected void handleReplyAdded(NewDiscussionReplyAddBean resp) {
                if (adapter != null && resp != null) {
                    ToastUtils2.showToast(ExpertDiscussionDetailsActivity.this, resp.msg);

                    replyChanged = true;

                    DiscussionPlReplyBean reply = new DiscussionPlReplyBean();
                    reply.content = content;
                    reply.nickname = LoginUtils.getNickName();
                    reply.headImage = LoginUtils.getUserHeadImage();
                    reply.sayGoodCnt = 0;
                    reply.isSayGood = 0;
                    reply.gpsp = LoginUtils.getDecryptedPin();
                    reply.time = System.currentTimeMillis();

                    if (resp.data != null && !TextUtils.isEmpty(resp.data)) {
                        reply.topicId = resp.data;
                    }

                    // 我的评论插到最顶部
                    adapter.appendToTopList(reply);
                    replyList.scrollToPosition(0);

                    // 刷新标题
                    replyCount += 1;
                    titleText.titleView.setText(replyCount + "条回复");
                }
            }

            @Override
            protected void onExecFault(String errCode, String msg) {
                if (commentEdit.getText().length() == 0) {
                    commentEdit.setText(content);
                }
            }
        };
        sendReplyTask.exec();
    }

    /**
     * 收起键盘并弹出举报菜单，未登录时先登录
     */
    public void showReportMenu(int breakType, String id) {
        InputMethodUtils.hideSoftInput(replyEdit);
        InputMethodUtils.hideSoftInput(commentEdit);

        if (LoginUtils.hasPin()) {
            ReportBottomMeun report = new ReportBottomMeun(this, breakType + "", id);
            report.show();
        } else {
            LoginHelper.login(ExpertDiscussionDetailsActivity.this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    needReload = true;
                    loadDetail(false);
                }

                @Override
                public void onLoginFail(String msg) {

                }
            });
        }
    }

    @Override
    public void onExecStateChanged(boolean process) {
        if (!process) {
            refreshLayout.setRefreshing(false);
        }

        // 防止在刷新过程中上滑列表
        replyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return refreshLayout != null && refreshLayout.isRefreshing();
            }
        });
        if (refreshLayout == null || !refreshLayout.isRefreshing()) {
            replyList.setLoading(process);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key uses the same result rule as the title bar arrow. Returning true consumes
        // the event, so the default finish does not also run; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (needReload) {
                finishWithResult(9073);
            } else if (replyChanged) {
                finishWithResult(Activity.RESULT_OK);
            }else{
                exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
