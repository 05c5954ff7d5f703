/*
 * Shows a paged list of discussion comments for an expert, a stock or a topic, and lets a
 * logged-in user post new comments and reply to existing ones. The fields that parseSkipParam
 * fills from the page parameter ("type", "talkType", pin, titles, expertId) decide the title bar,
 * the list header, whether the write-comment bar is shown, and which request loadData starts.
 * onCreate builds the views, wires the listeners, then loads the first page. Both list loaders
 * share the recycler's page counter and the single adapter, and each result either replaces the
 * list or appends to it. New comments come from the bottom dialog through onTextInput, and replies
 * come from onSubmit followed by the keyboard send action. Opening or closing the soft keyboard,
 * detected from root height changes, switches between the reply box and the write-comment bar.
 */
package com.selroza.stock.find.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.selroza.frame.widget.BottomCommentDialogWidget;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.GuessTopicAdapter;
import com.selroza.stock.find.api.DiscussionAddRequest;
import com.selroza.stock.find.api.DiscussionLoadRequest;
import com.selroza.stock.find.api.DiscussionReplyAddRequest;
import com.selroza.stock.find.api.ExpertPinTask;
import com.selroza.stock.find.api.PinDiscussionLoadRequest;
import com.selroza.stock.find.bean.DiscussionAddBean;
import com.selroza.stock.find.bean.DiscussionLoadBean;
import com.selroza.stock.find.bean.DiscussionReplyAddBean;
import com.selroza.stock.find.bean.ObtainNrPinByArticleBean;

import org.json.JSONObject;

import java.util.Map;

/**
 * 全部评论
 *
 */
@Route(path = "/jdRouterGroupStock/gopl")
public class ExpertDiscussionActivity extends BaseActivity implements DiscussionCallback,
        HttpTask2.ExecStateListener {
    /**
     * 作者pin
     */
    private String pin = "";
    /**
     * 作者名称
     */
    private String expertName = "";
    /**
     * 页面类型
     */
    private String type = "3";
    /**
     * title is the centre title text and is also passed to the adapter filter; talkType "1"
     * selects the author's own comments and "2" everyone's, and the right title-bar button can
     * flip it while the page is open.
     */
    private String title, talkType;
    /**
     * 列表头部标题
     */
    private String headerTitle;
    /**
     * 专家ID或股票代码
     */
    private String expertId;

    /**
     * Opens the discussion page: params (expertId or code, key or type, title, type or talkType, pin, name ...)
     * travel as the page parameter; an activity opener with a request code above 0 hears the result.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, ExpertDiscussionActivity.class);
        // These openers name the page type "key" and the talk type "type"; the page reads "type" and "talkType".
        Map<String, Object> page = new java.util.HashMap<>(params);
        if (page.containsKey("key")) {
            // "type" must be taken out before the "key" value is put under "type", or the talk
            // type would be overwritten; for example {"key":"3","type":"2"} becomes
            // {"type":"3","talkType":"2"}.
            Object talkType = page.remove("type");
            page.put("type", page.remove("key"));
            // When the opener gave no "type", no talkType is added, and parseSkipParam then reads
            // talkType as an empty string.
            if (talkType != null) page.put("talkType", talkType);
        }
        // The copied map is serialized with JSONObject, so its values must be types JSONObject can
        // represent; the caller's map itself is left unchanged.
        intent.putExtra("key_skip_param", RouterBuilder.create().setParam(new JSONObject(page).toString()).build());
        // A request code of 0 or below, or a context that is not an Activity, falls back to a
        // plain start, so no result comes back to the caller.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
    /**
     * 显示代码
     */
    private String viewCode;
    /**
     * 市场
     */
    private String market;

    /**
     * 评论列表
     */
    private CustomRecyclerView discussionRecycler;
    /**
     * 话题Adapter
     */
    private GuessTopicAdapter discussionAdapter;
    /**
     * 底部评论弹出框
     */
    private BottomCommentDialogWidget commentDialog;
    /**
     * 评论
     */
    private LinearLayout writeCommentLayout;

    /**
     * 是否可以评论
     */
    private boolean canComment;
    /**
     * 加载评论
     */
    private DiscussionLoadRequest loadDiscussionTask;
    /**
     * 加载自己的评论
     */
    private PinDiscussionLoadRequest loadAllDiscussionTask;
    /**
     * 添加评论
     */
    private DiscussionAddRequest addCommentTask;
    /**
     * 查询专家信息
     */
    private ExpertPinTask expertPinTask;

    /**
     * 顶部右侧按钮
     */
    private TitleBarTemplateText rightTitle;
    /**
     * 右侧按钮切换状态
     */
    private boolean showAllComments = false;

    /**
     * 回复内容
     */
    private EditText replyEditText;
    /**
     * 是否处于”回复“模式
     */
    private boolean replyMode;
    /**
     * 回复提交
     */
    private DiscussionReplyAddRequest replyAddTask;
    /**
     * 当前点击的话题
     */
    private DiscussionBean replyTarget;
    /**
     * 回复评论用户ID
     */
    private String replyUserId;
    /**
     * 回复ID
     */
    private String replyId;
    /**
     * 根布局
     */
    private ResizeRelativeLayout rootLayout;
    /**
     * 回复输入框动画
     */
    private Animation fadeInAnimation, fadeOutAnimation;

    //评论最大字数
    private int textMaxSize = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_topic);
        skipArgs = "评论列表";
        initViews();
        initListeners();
        // The order matters. initViews creates the dialog, adapter and views that
        // initListeners wires listeners to and that loadData fills.
        loadData();
        // The reply box's length check reads textMaxSize on every text change, so it uses the
        // configured limit once this callback has run.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configResBean) {
                if (configResBean != null && configResBean.data != null && configResBean.data.text != null && !StringUtils.isEmpty(configResBean.data.text.textMaxSize)) {
                    // A configured value that converts to 0 falls back to the default 400; for
                    // example "500" gives a 500-character limit.
                    textMaxSize = NumberUtils.toInt(configResBean.data.text.textMaxSize);
                    if (textMaxSize == 0) {
                        textMaxSize = 400;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initSystemBar() {
        setTranslucentStatus(true);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            try {
                JSONObject jsonObject = new JSONObject(pageParam);
                // An empty "expertId" counts as absent, so {"expertId":"","code":"X"} gives
                // expertId "X"; with neither value the id becomes an empty string.
                if (jsonObject.has("expertId") && !StringUtils.isEmpty(jsonObject.optString("expertId"))) {
                    expertId = jsonObject.optString("expertId");
                } else if (jsonObject.has("code") && !StringUtils.isEmpty(jsonObject.optString("code"))) {
                    expertId = jsonObject.optString("code");
                } else {
                    expertId = "";
                }
                // Once the parameter parses, a missing "type" becomes "" and replaces the default
                // "3", so loadData falls through to its generic loadDiscussion branch.
                type = jsonObject.has("type") ? jsonObject.optString("type") : "";
                title = jsonObject.has("title") ? jsonObject.optString("title") : "";
                talkType = jsonObject.has("talkType") ? jsonObject.optString("talkType") : "";
                pin = jsonObject.has("pin") ? jsonObject.optString("pin") : "";
                expertName = jsonObject.has("name") ? jsonObject.optString("name") : "";

                // market is derived only for stock pages; initViews uses it to format the centre
                // title, and the adapter filter receives it. For other types it stays null.
                if ("2".equals(type)) {
                    //获取市场
                    market = ColorUtils2.getMarket(expertId);
                }
                viewCode = jsonObject.has("viewCode") ? jsonObject.getString("viewCode") : "";
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        // Types and talkTypes not matched here leave headerTitle null. For example type "3" with
        // talkType "1" and name "A" sets both title and header to "A说".
        if ("1".equals(type) || "4".equals(type)) {//全部热门点评
            headerTitle = getString(R.string.all_find_expert_discussion);
        } else if ("2".equals(type)) {//股票热门点评
            headerTitle = getString(R.string.all_find_expert_discussion);
        } else if ("3".equals(type)) {
            if ("1".equals(talkType)) {//单个专家点评
                title = expertName + "说";
                headerTitle = title;
            } else if ("2".equals(talkType)) {//单个专家点评的所有评论
                title = expertName;
                headerTitle = "所有人评论";
            }
        } else if ("5".equals(type)) {//话题
            headerTitle = getString(R.string.all_find_expert_discussion);
        }

    }

    private void initViews() {
        commentDialog = new BottomCommentDialogWidget(this);
        // The dialog takes the limit held at this moment, which is the default 400 unless the
        // config has already loaded.
        commentDialog.setTextMaxSize(textMaxSize);
        writeCommentLayout = findViewById(R.id.ll_write_comment);

        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(RESULT_OK);
            }
        }));
        // For a stock page with title "T" and view code "V", US and HK markets give "T(V)" and all
        // other markets give "T V".
        String centerTitle = title;
        if ("2".equals(type)) {//股票点评
            if ("US".equals(market) || "HK".equals(market)) {
                centerTitle += "(" + viewCode + ")";
            } else {
                centerTitle += " " + viewCode;
            }
        }
        final TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(this, centerTitle, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarTemplateText);
        // The toggle exists only on the "everyone's comments of one expert" page; its state lives
        // in showAllComments, starting false.
        if ("3".equals(type) && "2".equals(talkType)) {// 如果是专家专栏，添加右侧按钮
            rightTitle = new TitleBarTemplateText(this, getString(R.string.expert_topic_title), getResources().getDimension(R.dimen.common_title_sub_font_size), new TitleBarTemplateText.ClickListener() {
                @Override
                public void onClick(View view) {
                    // When showAllComments turns true, the page switches to the author's own
                    // comments (talkType "1") and reloads page 1 through loadAllDiscussion.
                    showAllComments = !showAllComments;
                    if (showAllComments) {
                        talkType = "1";
                        rightTitle.titleView.setText(getString(R.string.expert_topic_all_title));
                        title = expertName + "说";
                        headerTitle = title;
                        titleBarTemplateText.titleView.setText(title);
                        discussionAdapter.setTitle(title);
                        // In the author's own list, the write-comment bar appears only while the
                        // user's auth is pending and the page pin equals the logged-in decrypted
                        // pin.
                        canComment = UserInfoManager.getInstance().isAuthPending() && pin.equals(LoginUtils.getDecryptedPin());
                        loadAllDiscussion(true, false);

                    } else {
                        // Switching back restores the list of everyone's comments and lets anyone
                        // comment again.
                        talkType = "2";
                        rightTitle.titleView.setText(getString(R.string.expert_topic_title));
                        title = expertName;
                        headerTitle = "所有人点评";
                        titleBarTemplateText.titleView.setText(title);
                        discussionAdapter.setTitle(headerTitle);
                        canComment = true;
                        loadDiscussion(true, false);
                    }
                    // Keeps the write-comment bar in step with the canComment value just computed
                    // by either branch.
                    writeCommentLayout.setVisibility(canComment ? View.VISIBLE : View.GONE);
                }
            });
            addTitleRight(rightTitle);
        }

        discussionRecycler = findViewById(R.id.rv_expert_topic_list);
        discussionRecycler.setHasFixedSize(true);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        discussionRecycler.setLayoutManager(manager);
        // An empty pin is passed on as "", and loadExpertPin can replace it later through setPin.
        discussionAdapter = new GuessTopicAdapter(this, TextUtils.isEmpty(pin) ? "" : pin, headerTitle);
        discussionAdapter.setShowHeader(true);
        discussionAdapter.setFilter(market, type, title);
        discussionAdapter.setStockCode(expertId);
        // Only the author's own list restricts commenting: talkType "1" needs a non-empty pin
        // equal to the logged-in decrypted pin, and every other talkType allows comments.
        canComment = "1".equals(talkType) ? (!StringUtils.isEmpty(pin) && pin.equals(LoginUtils.getDecryptedPin())) : true;
        discussionRecycler.setAdapter(discussionAdapter);

        rootLayout = findViewById(R.id.rl_expert_topic_main);
        replyEditText = findViewById(R.id.tv_expert_topic_reply_content);
        // The two animations are built once and reused on every show and hide: the fade-in lasts
        // 500 ms and the fade-out 300 ms.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        if (canComment) {
            writeCommentLayout.setVisibility(View.VISIBLE);
        } else {
            writeCommentLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // The activity serves as the DiscussionCallback for both sources: reply clicks in the list
        // arrive in onSubmit, and dialog text arrives in onTextInput.
        discussionAdapter.setReplyListener(this);
        commentDialog.setOnTopicCommentListener(this);
        writeCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDialog.show();
            }
        });
        discussionRecycler.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging follows the same choice as loadData. While the toggle shows the author's
                // list, talkType is "1", so the outer else branch loads it through
                // loadAllDiscussion.
                if ("3".equals(type)) {
                    if ("2".equals(talkType)) {//动态所有评论
                        if (showAllComments) {
                            loadAllDiscussion(false, true);
                        } else {
                            loadDiscussion(false, true);
                        }
                    } else {
                        loadAllDiscussion(false, true);
                    }
                } else {
                    loadDiscussion(false, true);
                }
            }
        });

        replyEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action is consumed even when no reply target has been picked; in that
                // case nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//按回车键
                    if (replyTarget != null) {
                        // Login comes first, then the emoji check, and only text without emoji is
                        // submitted.
                        LoginHelper.login(ExpertDiscussionActivity.this, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                if (InputMethodUtils.containsEmoji(replyEditText.getText().toString())) {
                                    ToastUtils2.showToast(ExpertDiscussionActivity.this, getString(R.string.common_no_support_emoji));
                                } else {
                                    submitReply();
                                }
                            }

                            @Override
                            public void onLoginFail(String failMessage) {

                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With a limit of 400, pasting text that makes 405 characters cuts it to the first
                // 400, puts the caret at the end and shows a toast. The setText call runs this
                // check again, but the length is then 400, so it does not repeat.
                if (s != null && s.length() > textMaxSize) {
                    replyEditText.setText(s.subSequence(0, textMaxSize));
                    replyEditText.setSelection(textMaxSize);
                    ToastUtils2.showToastRes(ExpertDiscussionActivity.this, R.string.expert_comment_size_lable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rootLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // Only a height change greater than 200 counts as the keyboard opening or closing;
                // smaller resizes are ignored.
                if (Math.abs(h - oldh) > 200) {//高度变化超过200视为软键盘开关
                    if (h > oldh) {//收起软键盘时
                        // The visibility change is posted to the main handler so it runs after
                        // this resize callback returns.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                replyMode = false;
                                if (replyEditText.getVisibility() == View.VISIBLE) {
                                    // INVISIBLE is used rather than GONE because the keyboard-open
                                    // branch below shows the box again only from INVISIBLE.
                                    replyEditText.setVisibility(View.INVISIBLE);
                                    replyEditText.startAnimation(fadeOutAnimation);
                                    if (canComment) {
                                        writeCommentLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    } else {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() { // 弹出软键盘时
                                // The reply box comes back only when a reply was started from a
                                // comment's edit field, since onSubmit sets replyMode.
                                if (replyMode) {
                                    if (replyEditText.getVisibility() == View.INVISIBLE) {
                                        replyEditText.setVisibility(View.VISIBLE);
                                        replyEditText.startAnimation(fadeInAnimation);
                                    }
                                    writeCommentLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadData() {
        // Type "4" first looks up the author pin, and that task loads the list whether the lookup
        // succeeds or fails.
        if ("4".equals(type)) {
            loadExpertPin();
        } else if ("3".equals(type)) {
            if ("1".equals(talkType)) {
                loadAllDiscussion(true, false);
            } else {
                loadDiscussion(true, false);
            }
        } else if ("2".equals(type)) { // 股票点评
            loadDiscussion(true, false);
            // The stock code was already given to the adapter in initViews; this sets the same
            // expertId again.
            discussionAdapter.setStockCode(expertId);
        } else if ("5".equals(type)) { // 话题
            loadDiscussion(true, false);
        } else {
            loadDiscussion(true, false);
        }
    }

    @Override
    public void onTextInput(final String inputText, final EditText editText) {
        LoginHelper.login(this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (InputMethodUtils.containsEmoji(inputText)) {
                    ToastUtils2.showToast(ExpertDiscussionActivity.this, getString(R.string.common_no_support_emoji));
                } else {
                    submitComment(inputText, editText);
                }
            }

            @Override
            public void onLoginFail(String failMessage) {

            }
        });
    }

    @Override
    public void onSubmit(DiscussionBean talk, String replyId, String name, String userpin,
                         boolean clickFromCommentEditText) {
        // The target, reply id and user pin are stored here, and submitReply reads them later when
        // the keyboard send key is pressed.
        this.replyMode = clickFromCommentEditText;
        this.replyTarget = talk;
        this.replyId = replyId;
        this.replyUserId = userpin;
        if (clickFromCommentEditText) {
            if (replyEditText.getVisibility() != View.VISIBLE) {
                replyEditText.setVisibility(View.VISIBLE);
                replyEditText.startAnimation(fadeInAnimation);
            }
            // The hint names the person being replied to, for example "回复A: ".
            replyEditText.setHint("回复" + name + ": ");
            replyEditText.requestFocus();
            InputMethodUtils.showSoftInput(replyEditText);

        } else {
            // Hiding uses GONE here, so a later keyboard opening will not bring the box back until
            // onSubmit shows it again.
            if (replyEditText.getVisibility() == View.VISIBLE) {
                replyEditText.setVisibility(View.GONE);//输入框关闭动画
                replyEditText.startAnimation(fadeOutAnimation);
            }
        }

    }

    /**
     * 查询专家信息
     */
    private void loadExpertPin() {
        // An unfinished earlier lookup is cancelled first, so repeated calls do not stack
        // requests.
        if (expertPinTask != null && expertPinTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertPinTask.execCancel(true);
        }
        expertPinTask = new ExpertPinTask(this, expertId) {
            @Override
            protected void onExecSuccess(ObtainNrPinByArticleBean result) {
                handlePinBean(result);
            }

            protected void handlePinBean(ObtainNrPinByArticleBean bean) {
                if (bean != null && bean.data != null) {
                    // The pin returned by the server replaces the one from the page parameter and
                    // is passed to the adapter before the list loads.
                    pin = bean.data.pin;
                    discussionAdapter.setPin(pin);
                }
                loadDiscussion(true, false);
            }

            @Override
            protected void onExecFault(String content) {
                loadDiscussion(true, false);
            }
        };
        expertPinTask.exec();
    }

    /**
     * 加载点评列表
     */
    private void loadDiscussion(boolean showDialog, final boolean loadMore) {
        // A fresh load starts again at page 1, while load-more keeps the recycler's current page
        // number. Both numbers are read when the request is built.
        if (!loadMore) {
            discussionRecycler.setPageNum(1);
        }
        if (loadDiscussionTask != null && loadDiscussionTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDiscussionTask.execCancel(true);
        }
        loadDiscussionTask = new DiscussionLoadRequest(this, showDialog, expertId, type, discussionRecycler.getPageSize(), discussionRecycler.getPageNum()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleLoadBean((DiscussionLoadBean) result);
            }

            protected void handleLoadBean(DiscussionLoadBean discussionBean) {
                // A response without a list counts as an empty page, so updateHasMore receives 0.
                if (discussionBean != null && discussionBean.data != null && discussionBean.data.datas != null) {
                    discussionAdapter.setCurrentTime(discussionBean.systime);
                    discussionAdapter.setTotalCount(NumberUtils.toInt(discussionBean.data.totalCount));
                    // Load-more appends to the rows already shown, and a fresh load replaces the
                    // whole adapter list.
                    if (loadMore) {
                        discussionAdapter.appendToList(discussionBean.data.datas);
                    } else {
                        discussionAdapter.refresh(discussionBean.data.datas);
                    }
                    discussionAdapter.setHasMore(discussionRecycler.updateHasMore(discussionBean.data.datas.size()));
                } else {
                    discussionAdapter.setHasMore(discussionRecycler.updateHasMore(0));
                }
            }

        };
        // The recycler's loading state follows this task through onExecStateChanged.
        loadDiscussionTask.setOnTaskExecStateListener(this);
        loadDiscussionTask.exec();
    }

    /**
     * 加载作者本人的点评列表
     */
    private void loadAllDiscussion(boolean showDialog, final boolean loadMore) {
        // This works like loadDiscussion but uses the author-only request. Because both loaders
        // share the recycler's page counter, every switch made by the toggle passes loadMore false
        // and starts again at page 1.
        if (!loadMore) {
            discussionRecycler.setPageNum(1);
        }
        if (loadAllDiscussionTask != null && loadAllDiscussionTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadAllDiscussionTask.execCancel(true);
        }
        loadAllDiscussionTask = new PinDiscussionLoadRequest(this, showDialog, expertId, type, discussionRecycler.getPageSize(), discussionRecycler.getPageNum()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleLoadBean((DiscussionLoadBean) result);
            }

            protected void handleLoadBean(DiscussionLoadBean discussionBean) {
                if (discussionBean != null && discussionBean.data != null && discussionBean.data.datas != null) {
                    discussionAdapter.setCurrentTime(discussionBean.systime);
                    discussionAdapter.setTotalCount(NumberUtils.toInt(discussionBean.data.totalCount));
                    if (loadMore) {
                        discussionAdapter.appendToList(discussionBean.data.datas);
                    } else {
                        discussionAdapter.refresh(discussionBean.data.datas);
                    }
                    discussionAdapter.setHasMore(discussionRecycler.updateHasMore(discussionBean.data.datas.size()));
                } else {
                    discussionAdapter.setHasMore(discussionRecycler.updateHasMore(0));
                }
            }

        };
        loadAllDiscussionTask.setOnTaskExecStateListener(this);
        loadAllDiscussionTask.exec();
    }

    /**
     * 提交点评
     */
    private void submitComment(final String topic, final EditText editText) {
        if (addCommentTask != null && addCommentTask.getStatus() != AsyncTask.Status.FINISHED) {
            addCommentTask.execCancel(true);
        }
        // isSelf is "1" only when the page pin and the logged-in decrypted pin are both non-empty
        // and equal, so an author commenting on their own page sends "1".
        String isSelf = "0";
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(LoginUtils.getDecryptedPin())
                && pin.equals(LoginUtils.getDecryptedPin())) {
            isSelf = "1";
        }
        addCommentTask = new DiscussionAddRequest(this, true, expertId, topic, isSelf, type) {

            @Override
            protected void onExecSuccess(Object result) {
                handleAddBean((DiscussionAddBean) result);
            }

            @Override
            protected void onExecFault(String code, String msg) {
            }

            protected void handleAddBean(DiscussionAddBean topicAddBean) {
                // The dialog editor is cleared on any successful response, even one without data.
                editText.setText("");
                if (topicAddBean != null && topicAddBean.data != null) {
                    replyEditText.setText("");
                    discussionAdapter.setCurrentTime(topicAddBean.systime);
                    // The new comment goes to the top of the list and the total count goes up by
                    // one locally, without reloading the list.
                    discussionAdapter.setTotalCount(discussionAdapter.getTotalCount() + 1);
                    discussionAdapter.appendToTopList(topicAddBean.data);

                }
            }

        };
        addCommentTask.exec();
    }

    /**
     * 回复
     */
    private void submitReply() {
        if (replyAddTask != null && replyAddTask.getStatus() != AsyncTask.Status.FINISHED) {
            replyAddTask.execCancel(true);
        }
        // The reply text is trimmed before sending. replyTarget is non-null here because
        // onEditorAction calls this only when a target is set.
        replyAddTask = new DiscussionReplyAddRequest(this, true, replyTarget.topicId, replyId, replyEditText.getText().toString().trim(), replyUserId) {

            @Override
            protected void onExecSuccess(Object result) {
                handleReplyBean((DiscussionReplyAddBean) result);
            }

            @Override
            protected void onExecFault(String code, String msg) {
            }

            protected void handleReplyBean(DiscussionReplyAddBean topicReplyAddBean) {
                if (topicReplyAddBean != null) {
                    replyEditText.setText("");
                    // The new reply is added to the target comment's nested reply list, and the
                    // whole adapter is then refreshed to show it.
                    if (replyTarget != null && replyTarget.discussionVoList != null) {
                        replyTarget.discussionVoList.add(topicReplyAddBean.data);
                    }
                    discussionAdapter.notifyDataSetChanged();
                }
            }


        };
        replyAddTask.exec();
    }

    /**
     * 页面状态变化
     *
     * @param hasTasksRunning
     */
    @Override
    public void onExecStateChanged(boolean hasTasksRunning) {
        // hasTasksRunning comes from the load tasks that registered this listener, and it drives
        // the recycler's loading state.
        discussionRecycler.setLoading(hasTasksRunning);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_OK);
            return true;
        }
        // Other keys reach the default handling. Back finishes
        // with RESULT_OK, like the title back button.
        return super.onKeyDown(keyCode, event);
    }
}
