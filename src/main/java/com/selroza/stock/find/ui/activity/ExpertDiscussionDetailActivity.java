/*
 * Shows one discussion and its paged replies, and lets a logged-in user post a reply to a chosen
 * comment. start packs the discussion as JSON and the expert flag as text into the skip parameter,
 * and parseSkipParam decodes them from pageParam and pageName. onCreate builds the views and
 * listeners, loads the first page of replies and asks the config service for the reply length
 * limit. startReply stores the reply target in fields that sendReply later passes to the add
 * request. The running state of the load request drives the list's loading indicator.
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.adapter.DiscussionReplyAdapter;
import com.selroza.stock.find.api.DiscussionReplyAddRequest;
import com.selroza.stock.find.api.DiscussionReplyLoadRequest;
import com.selroza.stock.find.bean.DiscussionReplyAddBean;
import com.selroza.stock.find.bean.DiscussionReplyLoadBean;

import java.util.Map;

/**
 * @Description: 专家观点详情页
 */
@Route(path = "/jdRouterGroupStock/goplxq")
public class ExpertDiscussionDetailActivity extends BaseActivity implements
        HttpTask2.ExecStateListener {
    private CustomRecyclerView recyclerView;
    private DiscussionReplyAdapter adapter;
    private EditText replyEditText;
    private TextView userTagView;
    private ResizeRelativeLayout rootLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean isExpert;
    private DiscussionBean discussion;

    /**
     * Default reply length limit. It is replaced when the config loads, and a parsed value of 0
     * falls back to 400.
     */
    private int maxTextLength = 400;

    /** The discussion ("disData") as the page parameter and the expert flag ("disExpert") as its name, as parseSkipParam reads them. */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, ExpertDiscussionDetailActivity.class);
        // The disData value is turned into a JSON string. disExpert goes through String.valueOf,
        // so a missing key becomes "null", which parseSkipParam reads as false.
        intent.putExtra("key_skip_param", RouterBuilder.create().setParam(JSON.toJSONString(params.get("disData")))
                .setName(String.valueOf(params.get("disExpert"))).build());
        // startActivityForResult needs an Activity, so a requestCode of 0 or less, or a
        // non-Activity context, uses a plain startActivity.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_discussion_detail);
        skipArgs = "观点详情";
        initViews();
        initListeners();
        // Replies are loaded only when parseSkipParam produced a discussion.
        loadData();
        // 请求配置表数据
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(),
                "textInfo", new ConfigManager.ConfigListener() {
                    @Override
                    public boolean onConfigLoaded(CommonConfigBean data) {
                        // Returns true only when the config holds a non-empty textMaxSize. For
                        // example, "600" sets the limit to 600, while a value that parses to 0
                        // keeps 400.
                        boolean hasLoaded = false;
                        if (data != null) {
                            if (data.data != null && data.data.text != null && !com.jd.jr.stock.frame.utils.StringUtils.isEmpty(data.data.text.textMaxSize)) {
                                maxTextLength = NumberUtils.parseInt(data.data.text.textMaxSize);
                                if(maxTextLength == 0){
                                    maxTextLength = 400;
                                }
                                hasLoaded = true;
                            }
                        }
                        return hasLoaded;
                    }
                });
    }

    @Override
    protected void initSystemBar() {
        // Lets the layout draw under a translucent status bar.
        setTranslucentStatus(true);
    }

    @Override
    protected void parseSkipParam() {
        // pageParam and pageName are read only after the super call.
        super.parseSkipParam();
        if (!com.jd.jr.stock.frame.utils.StringUtils.isEmpty(pageParam)) {
            try {
                // A parse failure leaves discussion null, which makes the activity exit below.
                discussion = JSON.parseObject(pageParam, DiscussionBean.class);
            } catch (Exception ignored) {
            }
        }
        if (!com.jd.jr.stock.frame.utils.StringUtils.isEmpty(pageName)) {
            // Only "true", in any letter case, gives true; "null" or any other text gives false.
            isExpert = Boolean.parseBoolean(pageName);
        }
        // The page cannot work without a discussion that has a non-empty pin, so it exits in
        // either case.
        if (discussion == null) {
            exitActivity();
            return;
        } else {
            if (TextUtils.isEmpty(discussion.pin)) {
                exitActivity();
                return;
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(
                this, "详情", getResources().getDimension(
                R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarTemplateText);
        rootLayout = (ResizeRelativeLayout) findViewById(R.id.rl_expert_topic_main);
        userTagView = (TextView) findViewById(R.id.tv_expert_topic_user_tag);
        recyclerView = (CustomRecyclerView) findViewById(R.id.lv_expert_topic_item_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This page size is what loadReplies sends with each request, and updateHasMore compares
        // against it.
        recyclerView.setPageSize(30);

        // The adapter receives discussion and isExpert as they stand when initViews runs.
        adapter = new DiscussionReplyAdapter(this, discussion, isExpert);
        recyclerView.setAdapter(adapter);

        replyEditText = (EditText) findViewById(R.id.tv_expert_topic_reply_content);
        // Fade-in of 500 ms and fade-out of 300 ms for the reply box. The resize listener and
        // startReply use them.
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(500);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(300);
    }

    /**
     * 初始化页面事件
     */
    private void initListeners() {
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Scrolling to the end loads the next page and appends it.
                loadReplies(false, true);
            }
        });

        replyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    sendReply();
                }
                return handled;
            }
        });

        /**
         * 限制最多输入字数
         */
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input back to the limit. For example, with a limit of 400, pasting text
                // that reaches 410 characters keeps the first 400, moves the caret to the end and
                // shows a toast. The setText call fires this method again at length 400, which
                // passes the check, so the cut does not repeat.
                if (s.length() > maxTextLength) {
                    replyEditText.setText(s.subSequence(0, maxTextLength));
                    replyEditText.setSelection(maxTextLength);
                    // 提示超出字数限制
                    ToastUtils2.showToastRes(ExpertDiscussionDetailActivity.this, R.string.expert_comment_size_lable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rootLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void onResize(int l, int t, int r, int b) {
                // Size changes of 200 or less are ignored. For example, t=1800 and b=1000 differ
                // by 800 with t > b, so the box is hidden; the reverse order shows it again.
                if (Math.abs(t - b) > 200) {
                    if (t > b) {
                        // The change is posted through getMainHandler rather than applied inside
                        // the resize callback.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checking the current visibility keeps the fade from replaying
                                // when the box is already hidden.
                                if (replyEditText.getVisibility() == View.VISIBLE) {
                                    replyEditText.setVisibility(View.INVISIBLE);
                                    replyEditText.startAnimation(hideAnimation);
                                }
                            }
                        });
                    } else {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checking the current visibility keeps the fade from replaying
                                // when the box is already shown.
                                if (replyEditText.getVisibility() == View.INVISIBLE) {
                                    replyEditText.setVisibility(View.VISIBLE);
                                    replyEditText.startAnimation(showAnimation);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadData() {
        if (discussion != null) {
            // The first page shows a progress dialog and replaces the list contents.
            loadReplies(true, false);
        }
    }

    /**
     * Reply target fields. startReply sets them and sendReply reads them; they stay null until a
     * startReply login succeeds.
     */
    private String commentId;
    private String replyId;
    private String replyUserId;
    private String replyUserName;

    /**
     * 回复评论
     */
    public void startReply(final String commentId, final String replyId, final String replyUserName, final String replyUserId) {
        // The target is stored only after login succeeds; a failed login changes nothing.
        LoginHelper.login(this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                ExpertDiscussionDetailActivity.this.commentId = commentId;
                ExpertDiscussionDetailActivity.this.replyUserName = replyUserName;
                ExpertDiscussionDetailActivity.this.replyId = replyId;
                ExpertDiscussionDetailActivity.this.replyUserId = replyUserId;
                if (replyEditText.getVisibility() == View.INVISIBLE) {
                    replyEditText.setVisibility(View.VISIBLE);
                    replyEditText.startAnimation(showAnimation);
                }
                // The hint names the user being replied to, for example "回复Alice: ".
                replyEditText.setHint("回复" + ExpertDiscussionDetailActivity.this.replyUserName
                        + ": ");
                // Focus is requested before the soft keyboard is forced open, so the keyboard
                // attaches to the reply box.
                replyEditText.requestFocus();
                // 强制弹出输入法
                InputMethodUtils.showSoftInput(replyEditText);
            }

            @Override
            public void onLoginFail(String message) {

            }
        });
    }

    private DiscussionReplyLoadRequest loadTask;

    private void loadReplies(final boolean showDialog,
                             final boolean loadMore) {
        // An unfinished earlier load is cancelled, so only the newest request delivers results to
        // the adapter.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        // The page number is read from recyclerView when the request is built.
        loadTask = new DiscussionReplyLoadRequest(this, showDialog, discussion.topicId, recyclerView.getPageSize(),
                recyclerView.getPageNum()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleLoadResult((DiscussionReplyLoadBean) o);
            }

            protected void handleLoadResult(DiscussionReplyLoadBean discussionReplyLoadBean) {
                if (discussionReplyLoadBean != null && discussionReplyLoadBean.data != null
                        && discussionReplyLoadBean.data.datas != null) {
                    // Load-more results are appended; a first or refreshed load replaces the list.
                    if (loadMore) {
                        adapter.appendToList(discussionReplyLoadBean.data.datas);
                    } else {
                        adapter.refresh(discussionReplyLoadBean.data.datas);
                    }
                    // The number of items returned tells the list whether more pages may exist,
                    // for example 30 items against a page size of 30.
                    recyclerView.updateHasMore(discussionReplyLoadBean.data.datas.size());
                }
            }
        };
        // Only the load request reports its running state, which onExecStateChanged turns into the
        // list's loading indicator.
        loadTask.setOnTaskExecStateListener(this);
        loadTask.exec();
    }

    private DiscussionReplyAddRequest addReplyTask;

    private void sendReply() {
        // The text is trimmed, so input made only of spaces counts as empty and gets the prompt
        // toast.
        final String text = replyEditText.getText()
                .toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.showToast(this, "请您输入内容");
        } else if (InputMethodUtils.containsEmoji(text)) {
            ToastUtils2.showToast(this, getString(R.string.common_no_support_emoji));
        } else {
            // The box is cleared before the request is sent. If the request fails, the typed text
            // is put back when the box is still empty.
            replyEditText.setText("");
            // An unfinished earlier send is cancelled before the new one starts.
            if (addReplyTask != null
                    && addReplyTask.getStatus() != AsyncTask.Status.FINISHED) {
                addReplyTask.execCancel(true);
            }

            // commentId, replyId and replyUserId come from the last successful startReply, and the
            // trimmed text is what gets posted.
            addReplyTask = new DiscussionReplyAddRequest(this, true, commentId, replyId, text, replyUserId) {
                @Override
                protected void onExecSuccess(Object o) {
                    handleAddResult((DiscussionReplyAddBean) o);
                }

                protected void handleAddResult(DiscussionReplyAddBean discussionReplyAddBean) {
                    if (adapter != null && discussionReplyAddBean != null) {
                        // The reply returned by the server is appended to the end of the list
                        // without reloading.
                        adapter.appendToList(discussionReplyAddBean.data);
                    }
                }

                @Override
                protected void onExecFault(String code, String message) {
                    // The emptiness check stops the failed text from overwriting anything typed
                    // since the box was cleared.
                    if (replyEditText.getText().length() == 0) {
                        replyEditText.setText(text);
                        replyEditText.setSelection(replyEditText.getText().length());
                    }
                    // A toast is shown only when the failure carries a message.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils2.showToast(ExpertDiscussionDetailActivity.this, message);
                    }
                }
            };
            addReplyTask.exec();
        }
    }

    @Override
    public void onExecStateChanged(boolean isRunning) {
        // The list's loading state follows the load request's running flag.
        recyclerView.setLoading(isRunning);
    }
}
