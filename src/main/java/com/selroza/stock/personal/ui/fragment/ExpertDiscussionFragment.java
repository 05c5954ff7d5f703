/*
 * Shows a paged discussion list for one expert and lets the user post top-level comments and reply
 * to existing ones. Arguments from newInstance feed initParams, which picks the titles. Together
 * with type and talkType, those arguments decide which loader initData calls: loadPin then
 * loadDiscussions for type "4", loadTopicDiscussions for type "3" with talkType "1", and
 * loadDiscussions otherwise. Both loaders fill the shared GuessTopicAdapter, refreshing it on page
 * 1 and appending on load-more, while onExecStateChanged mirrors their running state onto the
 * list. Comments come through onTextInput from the bottom dialog and replies through the inline
 * replyEdit after onSubmit, each passing a login check and an emoji check before its request runs.
 */
package com.selroza.stock.personal.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.selroza.frame.widget.BottomCommentDialogWidget;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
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

import java.util.Map;

/**
 * Serves as the DiscussionCallback for both the bottom comment dialog (onTextInput) and the
 * adapter's reply action (onSubmit), and as the exec-state listener for the two list-loading
 * requests.
 */
public class ExpertDiscussionFragment extends BaseFragment implements DiscussionCallback, HttpTask2.ExecStateListener {
    private LinearLayout writeCommentLayout;
    private CustomRecyclerView recyclerView;
    private DiscussionLoadRequest discussionTask;
    private ExpertPinTask pinTask;
    private PinDiscussionLoadRequest pinDiscussionTask;
    private GuessTopicAdapter adapter;
    private EditText replyEdit;
    /**
     * True from an onSubmit with isReply until the keyboard closes; the resize listener only
     * reveals replyEdit while this is set.
     */
    private boolean replyMode;
    /**
     * Item being replied to, set by onSubmit; addReply reads its topicId and appends the new reply
     * to its discussionVoList, so the send action does nothing while this is null.
     */
    private DiscussionBean replyBean;
    private DiscussionAddRequest addTask;
    private DiscussionReplyAddRequest replyTask;

    private ResizeRelativeLayout rootLayout;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * pin starts empty, but initParams overwrites it with the argument value, which may be null;
     * for type "4" loadPin may replace it again. Comparing it with the logged-in user's decrypted
     * pin decides canComment and the flag sent with new comments.
     */
    private String expertId, viewCode, pin = "";
    private String name = "";
    private String title, discussionTitle;
    private String talkType;
    private String stockArea;
    /**
     * The "3" default only survives when there is no arguments bundle; otherwise initParams
     * replaces it with the argument or "".
     */
    private String type = "3";
    private TitleBarTemplateText switchTitleView;
    private String replyToId;
    private String replyTopicValue;
    /**
     * Toggled by the title-bar switch; load-more reads it to choose between the topic loader and
     * the general loader.
     */
    private boolean showExpertOnly = false;
    /**
     * Drives the visibility of writeCommentLayout; computed in initView and recomputed on every
     * switch click.
     */
    private boolean canComment;
    /**
     * Default limit, possibly replaced by the "textInfo" config; both the reply TextWatcher and
     * the comment widget enforce it.
     */
    private int textMaxSize = 400;    // 评论最大限制字数

    /**
     * Copies the map into the arguments bundle; initParams later reads the keys expertId,
     * viewCode, pin, name, title, type, talkType and stockArea from it.
     */
    public static ExpertDiscussionFragment newInstance(Map<String, Object> map) {
        ExpertDiscussionFragment fragment = new ExpertDiscussionFragment();
        Bundle bundle = new Bundle();
        IntentUtils2.putMap(bundle, map);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in initView; the config callback checks it for null because initView leaves it unset
     * when no activity is attached.
     */
    public BottomCommentDialogWidget commentWidget;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_expert_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initParams sets type, talkType and the titles that initView reads,
        // initView creates the widget, adapter and views that initListener attaches to, and
        // initData starts loading only once the adapter is in place.
        super.onViewCreated(view, savedInstanceState);
        initParams();
        initView(view);
        initListener();
        initData();

        // The callback returns whether the config held a usable limit.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                boolean has = false;
                if (bean != null && bean.data != null && bean.data.text != null) {
                    //根据config接口返回的数据重新设置最大限制字数
                    if (!StringUtils.isEmpty(bean.data.text.textMaxSize)) {
                        // A value that converts to 0 falls back to 400, so "0" gives 400 while
                        // "300" gives 300.
                        textMaxSize = NumberUtils.toInt(bean.data.text.textMaxSize);
                        if (textMaxSize == 0) {
                            textMaxSize = 400;
                        }
                        has = true;
                    }
                }

                // The current limit is pushed to the widget whether or not the config supplied
                // one.
                if (commentWidget != null) {
                    commentWidget.setTextMaxSize(textMaxSize);
                }
                return has;
            }
        });

    }

    @Override
    protected void showStatusLayout() {
        setStatusLayoutVisible(true);
    }

    /**
     * Missing or empty name, type, talkType and stockArea are turned into "" so the later equals
     * calls on them cannot hit null; pin is not normalized this way.
     */
    private void initParams() {
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
            viewCode = getArguments().getString("viewCode");
            pin = getArguments().getString("pin");
            name = getArguments().getString("name");
            name = TextUtils.isEmpty(name) ? "" : name;
            title = getArguments().getString("title");
            type = getArguments().getString("type");
            type = TextUtils.isEmpty(type) ? "" : type;
            talkType = getArguments().getString("talkType");
            talkType = TextUtils.isEmpty(talkType) ? "" : talkType;
            stockArea = getArguments().getString("stockArea");
            stockArea = TextUtils.isEmpty(stockArea) ? "" : stockArea;

            // Types 1, 2, 4 and 5 share one string resource as the header. Type 3 builds its
            // titles from name: talkType "1" uses name plus a suffix for both titles, and "2" uses
            // name alone as the title and a fixed "everyone" label as the header. Any other
            // combination leaves discussionTitle null.
            if (type.equals("1") || type.equals("4")) {
                discussionTitle = getString(R.string.all_find_expert_discussion);
            } else if (type.equals("2")) {
                discussionTitle = getString(R.string.all_find_expert_discussion);
            } else if (type.equals("3")) {
                if (talkType.equals("1")) {
                    title = name + "说";
                    discussionTitle = title;
                } else if (talkType.equals("2")) {
                    title = name;
                    discussionTitle = "所有人评论";
                }
            } else if (type.equals("5")) {
                discussionTitle = getString(R.string.all_find_expert_discussion);
            }
        }
    }

    private void initView(View view) {
        // Returns before any view is bound when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        commentWidget = new BottomCommentDialogWidget(getActivity());

        writeCommentLayout = (LinearLayout) view.findViewById(R.id.ll_write_comment);
        titleLayout.setVisibility(View.GONE);
//        初始时去掉TitleBar

        if (type.equals("3") && talkType.equals("2")) { //行家页右上角显示切换按钮
            // The switch exists only for type "3" with talkType "2". Each click flips between
            // expert-only and everyone. Expert-only sets talkType "1", allows commenting only for
            // an auth-pending user whose decrypted pin matches the expert's pin, and reloads page
            // 1 via loadTopicDiscussions. Everyone sets talkType "2", always allows commenting and
            // reloads page 1 via loadDiscussions.
            switchTitleView = new TitleBarTemplateText(activity, getString(R.string.expert_topic_title), getResources().getDimension(R.dimen.common_title_sub_font_size), new TitleBarTemplateText.ClickListener() {
                @Override
                public void onClick(View view) {
                    showExpertOnly = !showExpertOnly;
                    if (showExpertOnly) {
                        talkType = "1";
                        switchTitleView.titleView.setText(activity.getString(R.string.expert_topic_all_title));
                        title = name + "说";
                        discussionTitle = title;
                        adapter.setTitle(title);
                        canComment = UserInfoManager.getInstance().isAuthPending() && pin != null && pin.equals(LoginUtils.getDecryptedPin());
                        loadTopicDiscussions(true, false);
                    } else {
                        talkType = "2";
                        switchTitleView.titleView.setText(activity.getString(R.string.expert_topic_title));
                        title = name;
                        discussionTitle = "所有人点评";
                        adapter.setTitle(discussionTitle);
                        canComment = true;
                        loadDiscussions(true, false);
                    }
                    // Applied after either branch so the write bar follows the new canComment.
                    writeCommentLayout.setVisibility(canComment ? View.VISIBLE : View.GONE);
                }
            });
            setTitleRightView(switchTitleView);
        }
        setTitleHideLine(true);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.rv_expert_topic_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A null or empty pin is passed to the adapter as "", and discussionTitle becomes its
        // header text.
        adapter = new GuessTopicAdapter(activity, TextUtils.isEmpty(pin) ? "" : pin, discussionTitle);
        adapter.setShowHeader(true);
        adapter.setFilter(stockArea, type, title);
        adapter.setCategory(expertId);
        // For talkType "1" the user must be auth-pending with a non-empty pin equal to the
        // decrypted login pin; every other talkType may comment. For example, pin "a" with
        // decrypted pin "a" gives true, and decrypted pin "b" gives false.
        canComment = talkType.equals("1") ? (LoginUtils.isAuthPending() && !StringUtils.isEmpty(pin) && pin.equals(LoginUtils.getDecryptedPin())) : true;

        recyclerView.setAdapter(adapter);

        rootLayout = (ResizeRelativeLayout) view.findViewById(R.id.rl_expert_topic_main);
        replyEdit = (EditText) view.findViewById(R.id.tv_expert_topic_reply_content);

        // Fade-in takes 500 ms and fade-out 300 ms; they run when replyEdit appears or disappears.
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

    private void initListener() {
        // The fragment itself receives both the dialog's text input and the adapter's reply
        // requests.
        commentWidget.setOnTopicCommentListener(this);
        adapter.setReplyListener(this);
        writeCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWidget.show();
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Mirrors initData. Type "3" uses the topic loader when expert-only is on or
                // talkType is not "2". All other types, including "4" whose pin was fetched once,
                // use loadDiscussions.
                if (type.equals("3")) {
                    if (talkType.equals("2")) {
                        if (showExpertOnly) {
                            loadTopicDiscussions(false, true);
                        } else {
                            loadDiscussions(false, true);
                        }
                    } else {
                        loadTopicDiscussions(false, true);
                    }
                } else {
                    loadDiscussions(false, true);
                }
            }
        });
        replyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action is consumed (returns true) even when there is no reply target,
                // but a reply is only sent when replyBean is set.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (replyBean != null) {
                        LoginHelper.login(activity, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                // The text is read after login succeeds, so it reflects what is in
                                // the box at that moment.
                                if (InputMethodUtils.hasEmoji(replyEdit.getText().toString())) {
                                    ToastUtils2.showToast(activity, getString(R.string.common_no_support_emoji));
                                } else {
                                    addReply();
                                }
                            }

                            @Override
                            public void onLoginFail(String error) {
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });

        //设置EditText的TextWatcher监听字数
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example: a paste that takes the length to 405 with a limit of 400 cuts the text
                // to its first 400 characters, puts the cursor at the end and shows a toast. The
                // resulting setText fires this method again, but the length then equals the limit,
                // so it does not loop.
                if (charSequence != null && charSequence.length() > textMaxSize) {
                    replyEdit.setText(charSequence.subSequence(0, textMaxSize));
                    replyEdit.setSelection(textMaxSize);
                    ToastUtils2.show(activity, activity.getString(R.string.expert_comment_size_lable)); //达到最大限制字数提示
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rootLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // Only height changes of more than 200 px count as the keyboard opening or
                // closing. Growth (keyboard closing) hides replyEdit and restores the write bar if
                // commenting is allowed. Shrinking (keyboard opening) shows replyEdit only in
                // replyMode and hides the write bar. Example: a height going from 1700 to 1000
                // differs by 700 and shrinks, so it takes the second branch.
                if (Math.abs(h - oldh) > 200) {
                    if (h > oldh) {
                        // Posted to the main handler so the visibility changes run after the
                        // resize callback returns.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared so that a later keyboard opening, for example from the
                                // comment dialog, does not bring the reply box back.
                                replyMode = false;
                                if (replyEdit.getVisibility() == View.VISIBLE) {
                                    replyEdit.setVisibility(View.INVISIBLE);
                                    replyEdit.startAnimation(fadeOutAnimation);
                                    if (canComment) {
                                        writeCommentLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                        return;
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (replyMode) {
                                if (replyEdit.getVisibility() == View.INVISIBLE) {
                                    replyEdit.setVisibility(View.VISIBLE);
                                    replyEdit.startAnimation(fadeInAnimation);
                                }
                                writeCommentLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Types "2", "5" and any unknown type all go to loadDiscussions; only "4" fetches the pin
     * first.
     */
    private void initData() {
        if (type.equals("4")) {
            loadPin();
        } else if (type.equals("3")) {
            if (talkType.equals("1")) {
                loadTopicDiscussions(true, false);
            } else {
                loadDiscussions(true, false);
            }
        } else if (type.equals("2")) {
            loadDiscussions(true, false);
        } else if (type.equals("5")) {
            loadDiscussions(true, false);
        } else {
            loadDiscussions(true, false);
        }
    }

    @Override
    public void onTextInput(final String text, final EditText input) {
        // The comment is posted only after login succeeds; a failed login does nothing.
        LoginHelper.login(activity, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (InputMethodUtils.hasEmoji(text)) {
                    ToastUtils2.showToast(activity, getString(R.string.common_no_support_emoji));
                } else {
                    addComment(text, input);
                }
            }

            @Override
            public void onLoginFail(String error) {
            }
        });
    }

    @Override
    public void onSubmit(DiscussionBean bean, String id, String name, String topicValue, boolean isReply) {
        // Stores the reply target for addReply; a call with isReply false hides replyEdit.
        replyMode = isReply;
        replyBean = bean;
        replyToId = id;
        replyTopicValue = topicValue;
        if (isReply) {
            if (replyEdit.getVisibility() != View.VISIBLE) {
                replyEdit.setVisibility(View.VISIBLE);
                replyEdit.startAnimation(fadeInAnimation);
            }
            // The hint names the person being replied to. Focusing and opening the keyboard
            // shrinks the layout, and the resize listener then hides the write bar because
            // replyMode is set.
            replyEdit.setHint("回复" + name + ": ");
            replyEdit.requestFocus();
            InputMethodUtils.showSoftInput(replyEdit);
        } else if (replyEdit.getVisibility() == View.VISIBLE) {
            replyEdit.setVisibility(View.GONE);
            replyEdit.startAnimation(fadeOutAnimation);
        }
    }

    private void loadPin() {
        // An unfinished earlier task is cancelled so that only the latest request updates state;
        // the other request methods follow the same pattern.
        if (this.pinTask != null && this.pinTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.pinTask.execCancel(true);
        }
        this.pinTask = new ExpertPinTask(this.activity, this.expertId) {
            protected void onExecSuccess(ObtainNrPinByArticleBean t) {
                onResult(t);
            }

            protected void onResult(ObtainNrPinByArticleBean obtainNrPinByArticleBean) {
                if (obtainNrPinByArticleBean != null && obtainNrPinByArticleBean.data != null) {
                    ExpertDiscussionFragment.this.pin = obtainNrPinByArticleBean.data.pin;
                    LogUtils2.debug("", "---------->>>" + ExpertDiscussionFragment.this.pin);
                    adapter.setPin(ExpertDiscussionFragment.this.pin);
                }
                // Discussions load whether or not a pin came back, and the fault path does the
                // same, so the list is always requested.
                loadDiscussions(true, false);
            }

            protected void onExecFault(String errorCode) {
                loadDiscussions(true, false);
            }
        };
        this.pinTask.exec();
    }

    private void loadDiscussions(boolean showProgress, final boolean loadMore) {
        if (!loadMore) {
            // A fresh load restarts at page 1; page size and page number are read from
            // recyclerView when the request is built, so paging state lives there.
            recyclerView.setPageNum(1);
        }
        if (this.discussionTask != null && this.discussionTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.discussionTask.execCancel(true);
        }
        this.discussionTask = new DiscussionLoadRequest(this.activity, showProgress, this.expertId, type, this.recyclerView.getPageSize(), this.recyclerView.getPageNum()) {
            @Override
            protected void onExecSuccess(Object t) {
                onResult((DiscussionLoadBean) t);
            }

            protected void onResult(DiscussionLoadBean bean) {
                // A missing payload counts as an empty page: no more pages are signalled and the
                // current items stay.
                if (bean == null || bean.data == null || bean.data.datas == null) {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    return;
                }
                adapter.setCurrentTime(bean.systime);
                adapter.setTotalCount(NumberUtils.toInt(bean.data.totalCount));
                if (loadMore) {
                    adapter.appendToList(bean.data.datas);
                } else {
                    adapter.refresh(bean.data.datas);
                }
                // Whether more pages exist is decided by recyclerView from the size of the page
                // just returned.
                adapter.setHasMore(recyclerView.updateHasMore(bean.data.datas.size()));
            }
        };
        // Lets onExecStateChanged show the list's loading state while this request runs.
        this.discussionTask.setOnTaskExecStateListener(this);
        this.discussionTask.exec();
    }


    /**
     * Same flow as loadDiscussions with identical parameters, but it uses PinDiscussionLoadRequest
     * and its own cancellable task field.
     */
    private void loadTopicDiscussions(boolean showProgress, final boolean loadMore) {
        if (!loadMore) {
            recyclerView.setPageNum(1);
        }
        if (this.pinDiscussionTask != null && this.pinDiscussionTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.pinDiscussionTask.execCancel(true);
        }
        this.pinDiscussionTask = new PinDiscussionLoadRequest(this.activity, showProgress, this.expertId, type, this.recyclerView.getPageSize(), this.recyclerView.getPageNum()) {
            @Override
            protected void onExecSuccess(Object t) {
                onResult((DiscussionLoadBean) t);
            }

            protected void onResult(DiscussionLoadBean bean) {
                if (bean == null || bean.data == null || bean.data.datas == null) {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                    return;
                }
                adapter.setCurrentTime(bean.systime);
                adapter.setTotalCount(NumberUtils.toInt(bean.data.totalCount));
                if (loadMore) {
                    adapter.appendToList(bean.data.datas);
                } else {
                    adapter.refresh(bean.data.datas);
                }
                adapter.setHasMore(recyclerView.updateHasMore(bean.data.datas.size()));
            }
        };
        this.pinDiscussionTask.setOnTaskExecStateListener(this);
        this.pinDiscussionTask.exec();
    }

    private void addComment(String text, final EditText input) {
        if (this.addTask != null && this.addTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.addTask.execCancel(true);
        }
        // "1" only when both pins are non-empty and equal, meaning the commenter is the expert.
        // For example, pin "x" with logged-in pin "x" gives "1", and an empty login pin gives "0".
        String decripePin = !TextUtils.isEmpty(pin) && !TextUtils.isEmpty(LoginUtils.getDecryptedPin()) ? (pin.equals(LoginUtils.getDecryptedPin()) ? "1" : "0") : "0";
        this.addTask = new DiscussionAddRequest(this.activity, true, this.expertId, text, decripePin, type) {
            protected void onExecSuccess(Object t) {
                onResult((DiscussionAddBean) t);
            }

            protected void onResult(DiscussionAddBean bean) {
                // The dialog's input is cleared on every successful return, even when the bean
                // carries no data.
                input.setText("");
                if (bean != null && bean.data != null) {
                    ExpertDiscussionFragment.this.replyEdit.setText("");
                    ExpertDiscussionFragment.this.adapter.setCurrentTime(bean.systime);
                    GuessTopicAdapter guessTopicAdapter = ExpertDiscussionFragment.this.adapter;
                    // Rather than reloading, the total is raised by one locally and the new
                    // comment is placed at the top of the list.
                    guessTopicAdapter.setTotalCount(ExpertDiscussionFragment.this.adapter.getTotalCount() + 1);
                    ExpertDiscussionFragment.this.adapter.appendToTopList(bean.data);
                }
            }

            // Failures are silent and the typed text stays in the dialog.
            protected void onExecFault(String errorCode, String msg) {
            }
        };
        this.addTask.exec();
    }

    private void addReply() {
        if (this.replyTask != null && this.replyTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.replyTask.execCancel(true);
        }
        // Uses the trimmed reply text and the replyToId and replyTopicValue from the latest
        // onSubmit.
        this.replyTask = new DiscussionReplyAddRequest(this.activity, true, this.replyBean.topicId, this.replyToId, this.replyEdit.getText().toString().trim(), this.replyTopicValue) {
            protected void onExecSuccess(Object t) {
                onResult((DiscussionReplyAddBean) t);
            }

            protected void onResult(DiscussionReplyAddBean bean) {
                if (bean != null) {
                    ExpertDiscussionFragment.this.replyEdit.setText("");
                    // The reply is appended to the target's nested list, and the whole list is
                    // redrawn; when that nested list is null the new reply only shows after a
                    // reload.
                    if (!(ExpertDiscussionFragment.this.replyBean == null || ExpertDiscussionFragment.this.replyBean.discussionVoList == null)) {
                        ExpertDiscussionFragment.this.replyBean.discussionVoList.add(bean.data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            protected void onExecFault(String errorCode, String msg) {
            }
        };
        this.replyTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean execStart) {
        recyclerView.setLoading(execStart);
    }
}
