/*
 * Shows a live room's interaction feed as a pull-to-refresh, page-on-scroll list, with a bottom
 * reply bar, stock insertion from a search screen, and sharing of the expert or strategist.
 * refresh loads the header details once, then calls loadLiveContent. Two cursors hold the newest
 * and oldest item ids: newer fetches, replies and comments prepend to the list and move
 * newerCursor, while loadMoreContent pages backwards from olderCursor. Picking a stock sets
 * shareRequested and opens SelfSearchActivity. The returning SelfSearchEvent appends a
 * "$name(code)$" tag to either the adapter's header editor or the reply bar, and onResume then
 * gives focus back to that editor. onViewCreated must run findViews, then initAdapter, then
 * bindListeners, because later steps use the views, adapter and panelHelper made by earlier ones.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.event.SelfSearchEvent;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.share.ShareDialog;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.PanelSwitchHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.app.JApplication;
import com.selroza.stock.expertlive.task.ReplyTask;
import com.selroza.stock.expertlive.task.LiveContentTask;
import com.selroza.stock.expertlive.task.MoreContentTask;
import com.selroza.stock.expertlive.task.StrategistInfoTask;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.bean.StrategistInfoBean;
import com.selroza.stock.expertlive.ui.adapter.LiveContentAdapter;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.find.task.CommentTask;
import com.selroza.stock.find.task.ExpertDetailTask;
import com.selroza.stock.find.bean.ExpertDetailBean;
import com.selroza.stock.news.ui.activity.SuggestionActivity;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description: 互动列表页面</p>
 */
public class ExpertLiveInteractListFragment extends ExpertBaseFragment implements HttpCallbacks.Callback,
        LiveContentAdapter.ReplyListener, LiveContentAdapter.TopicListener {
    /**
     * Bottom reply bar. Its IME send action posts a comment through sendComment, and a TextWatcher
     * truncates its text to the configured comment length.
     */
    private EditText replyEditText;
    private ImageView replyIcon;//选股按钮
    /**
     * Background view whose top margin adjustTopMargin resets from expertSelf whenever the room
     * status arrives or fails.
     */
    private View backgroundView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private LinearLayout replyLayout;
    private LiveContentAdapter adapter;
    private LiveContentTask liveContentTask;
    private MoreContentTask moreContentTask;
    private CommentTask commentTask;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Id of the oldest loaded item, sent with every MoreContentTask. A full load sets it to the
     * last item whose type is not Integer.MIN_VALUE, and each further page sets it to that page's
     * last item.
     */
    private String olderCursor = "";
    /**
     * Id of the newest loaded item, sent with live, reply and comment requests. While it is empty,
     * a live load replaces the whole list; once it is set, results are prepended instead.
     */
    private String newerCursor = "";
    /**
     * 页面类型，"6"：策略师页面
     */
    private String pageType;
    /**
     * Topic filter sent with content requests. refresh sets it to "0", and onTopicSelected sets it
     * to the chosen topic.
     */
    private String contentType;
    private ReplyTask replyTask;
    private String channelId;
    /**
     * 是否需要弹出笔记框，发评论，选股后回来弹出输入框使用
     */
    private boolean replyMode;
    /**
     * Item being replied to. sendComment sends its id, and replyTo keeps the draft text only when
     * the same id is targeted again.
     */
    private ExpertLiveContentBean.ItemBean replyTargetItem;
    private PanelSwitchHelper panelHelper;//软键盘与表情弹出键盘切换封装helper;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment. It is used only for the delayed focus restore in onResume.
     */
    private Handler handler= new Handler();

    /**
     * Strategist and expert details are cached after their first successful load and read by the
     * two share methods. A null value makes the next refresh fetch it again.
     */
    private StrategistInfoTask strategistTask;
    private StrategistInfoBean.DataBean strategistInfo;
    private ExpertDetailTask expertDetailTask;
    private ExpertDetailBean.DataBean expertDetail;
    /**
     * Set when the stock picker is opened from this page. The SelfSearchEvent handler ignores
     * events while it is false, and the onResume runnable clears it.
     */
    private boolean shareRequested;//跳转选股标志
    /**
     * Filled by shareExpert only. shareStrategist builds its own local builder of the same name.
     */
    private StringBuilder shareText;
    //选股结果已插入标志，在onResume中处理
    private boolean pendingInsert = false;

    public ExpertLiveInteractListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority. Saved state is read only when the fragment has no arguments,
        // which is why onSaveInstanceState stores the same "type" key.
        if (getArguments() != null) {
            pageType = getArguments().getString("type");
        }else if(savedInstanceState != null){
            pageType = savedInstanceState.getString("type");
        }
        // Registration lasts from onCreate to onDestroy, not just while the fragment is resumed.
        // The SelfSearchEvent posted while the search activity is in front can therefore still
        // reach this fragment.
        EventBusUtils.register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type",pageType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Showing this page makes the host detail activity reveal its share button, which leads to
        // share() below.
        if (activity instanceof ExpertNewDetailActivity) {
            ((ExpertNewDetailActivity) activity).setShareButtonHidden(false);
        }
    }

    @Override
    public void onRoomStatusLoaded(LiveRoomStatusBean data) {
        // Success and failure take the same path. The header at position 0 is rebound with
        // whatever expertSelf and hasLive the base class holds, and the background margin is
        // recomputed from them.
        adapter.setExpertSelf(expertSelf);
        adapter.setHasLive(hasLive);
        adapter.notifyItemChanged(0);
        adjustTopMargin();
    }

    @Override
    public void onRoomStatusFailed(String msg) {
        adapter.setExpertSelf(expertSelf);
        adapter.setHasLive(hasLive);
        adapter.notifyItemChanged(0);
        adjustTopMargin();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expertlive_interact_fragment_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initAdapter sets up recyclerView, and bindListeners attaches to the
        // adapter and panelHelper, so both depend on findViews having run first.
        findViews(view);
        initAdapter();
        bindListeners();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Leaving the page or pausing closes the emoji panel and keyboard so that neither stays
        // over another screen.
        if (panelHelper != null) {
            panelHelper.hidePanelAndKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (panelHelper != null) {
            panelHelper.hidePanelAndKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("print:","------onResume--->>");
        // The 500 ms delay lets the page finish resuming before the editor takes focus. For
        // example, after a stock is picked, pendingInsert and shareRequested are both true. With
        // replyMode true the header editor gets the keyboard again; otherwise the bottom bar gets
        // focus and replyTo restores the hint for the previous target. Both flags are cleared
        // first, so each trip to the picker restores focus only once. Backing out without picking
        // leaves only shareRequested set, and that still triggers the restore.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingInsert || shareRequested) {
                    pendingInsert = false;
                    shareRequested = false;
                    if (replyMode) {
                        setReplyFocus(true, true);
                    } else {
                        replyEditText.requestFocus();
                        if (replyTargetItem != null) {
                            replyTo(replyTargetItem, false);
                        }
                    }
                }
            }
        }, 500);
    }


    private void initAdapter() {
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);


        // expertId comes from the base fragment and identifies the room whose content the adapter
        // renders.
        adapter = new LiveContentAdapter(activity, expertId);
        adapter.setPageType(pageType);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The channel id is read once here and reused for the adapter and for every
        // LiveContentTask.
        channelId = ConfigHelper.getChannelId(activity);
        adapter.setChannelId(channelId);
        recyclerView.setAdapter(adapter);

        // initData comes from the base class. When it is false, nothing loads until refresh is
        // called from elsewhere.
        if( initData ) {
            refresh();
        }
    }

    private void adjustTopMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        if (expertSelf) {
            // The page owner gets a 50 dp offset and other viewers get 140 dp. Both values are
            // converted to pixels and added to the status bar height, and the params object is
            // changed in place.
            params.topMargin = DensityUtils.dip2px(activity, 50) + JApplication.getInstance().getStatusBarHeight();
        } else {
            params.topMargin = DensityUtils.dip2px(activity, 140) + JApplication.getInstance().getStatusBarHeight();
        }

    }

    private void bindListeners() {
        adapter.setTopicListener(this);
        adapter.setReplyListener((LiveContentAdapter.ReplyListener) this);

        replyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean response = false;
                // Only the send action is consumed. Every other editor action returns false so
                // that the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Posting requires a login. A trimmed empty draft shows a toast instead of
                    // sending, and a failed login does nothing.
                    LoginHelper.checkLogin(activity, new LoginCallback() {

                        @Override
                        public void onLoginSuccess() {
                            if ("".equals(replyEditText.getText().toString().trim())) {
                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.expert_live_dis_no_data));
                            } else {
                                sendComment();
                            }

                        }

                        @Override
                        public void onLoginFailed(String msg) {
                        }
                    });
                    response = true;
                }
                return response;
            }
        });
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入字符大小
                if (s.length() > ConfigHelper.getCommentMaxLength(activity)) {
                    replyEditText.setText(s.subSequence(0, ConfigHelper.getCommentMaxLength(activity)));
                    replyEditText.setSelection(ConfigHelper.getCommentMaxLength(activity));
                    ToastUtils.showToastById(activity, R.string.expert_comment_size_lable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reuses the current newerCursor. Once that cursor is set, the
                // request fetches only newer items, which are prepended.
                loadLiveContent(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end pages backwards from olderCursor.
                loadMoreContent(false);
            }
        });
        replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到自选页面  选择选股
                shareRequested = true;
                StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|89");
                SelfSearchActivity.start(activity, 0, "3");
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateAlpha(recyclerView);
            }
        });
        panelHelper.setOnPanelChangeListener(new PanelSwitchHelper.OnPanelChangeListener() {
            @Override
            public void onPanelChanged(int panelSize) {
                if (panelSize == View.GONE) {

                    replyLayout.setVisibility(View.GONE);
                } else {
                    replyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void findViews(View rootView) {
        backgroundView = rootView.findViewById(R.id.v_bg_id);
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_light));
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_topic_reply);
        replyEditText = (EditText) rootView.findViewById(R.id.et_expert_topic_reply_content);
        replyIcon = (ImageView)rootView.findViewById(R.id.iv_expert_topic_reply_icon);

        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //init panel helper
        panelHelper = PanelSwitchHelper.with(activity)
                .bindPanel(R.id.panelMedia)
                .bindEditText(R.id.et_expert_topic_reply_content)
                .build();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Header details are fetched at most until they succeed. The cached bean makes later
        // refreshes skip the request.
        loadDetailIfNeeded();

        // A refresh always returns to the default content type "0", dropping any selected topic.
        // newerCursor is kept unless a topic was selected, so later refreshes fetch only newer items.
        if (!"0".equals(contentType)) {
            newerCursor = "";
        }
        contentType = "0";

        // The first load passes isRefresh=true and later ones pass false.
        if( !loaded ) {
            loadLiveContent(true);
            loaded = true;
        }else{
            loadLiveContent(false);
        }
    }

    private void loadDetailIfNeeded() {
        if( "6".equals(pageType) ) {
            if( strategistInfo == null ) {
                loadStrategist();
            }
        }else{
            if( expertDetail == null) {
                loadExpertDetail();
            }
        }
    }

    //选股后返回此页面，会自动弹出评论框
    @Override
    public void setReplyFocus(boolean showWindow, boolean replyMode) {
        // The header holder may not be bound yet, so each link is checked before focusing its
        // editor. The bottom bar is set INVISIBLE rather than GONE, so it keeps its layout space.
        if (adapter != null && adapter.getHeaderHolder() != null && adapter.getHeaderHolder().editText != null) {
            adapter.getHeaderHolder().editText.requestFocus();
            panelHelper.showKeyboardFor(adapter.getHeaderHolder().editText);
        }
        if (replyEditText.getVisibility() == View.VISIBLE) {
            replyEditText.setVisibility(View.INVISIBLE);
        }
        this.replyMode = replyMode;

    }

    @Override
    public void sendReply(EditText et) {
        postReply(et);
    }

    private void postReply(EditText et) {
        // Each task field holds one request at a time, and an unfinished earlier request is
        // cancelled before a new one starts. The same pattern repeats in every loader below.
        if (replyTask != null && replyTask.getStatus() != AsyncTask.Status.FINISHED) {
            replyTask.cancelTask(true);
        }
        replyTask = new ReplyTask(activity,expertId, newerCursor, et.getText().toString().trim(), "2","") {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                //清空选股那边的备份信息
                adapter.setReplyDraft("");
                if (result != null && result.data != null) {
                    if (!result.data.isEmpty()) {
                        // With items already shown, the reply goes on top and newerCursor moves to
                        // its id. With an empty list, the adapter is refilled from the result and
                        // the cursor is left as it is.
                        if (adapter.getList() != null && adapter.getList().size() > 0) {
                            adapter.appendToTopList(result.data);
                            ExpertLiveContentBean.ItemBean bean = result.data.get(0);
                            if (bean != null) {
                                newerCursor = bean.id;
                            }
                        } else {
                            adapter.refresh(result.data);
                        }
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onExecFault(String errorCode, String msg) {
                // A "403" result opens a confirm dialog whose positive button opens
                // SuggestionActivity. Any other error shows the message as a toast.
                if ("403".equals(errorCode)) {
                    StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|90");
                    DialogUtils.getInstance().showConfirmDialog(activity, msg, "我要申诉", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SuggestionActivity.start(activity, 0, "14010");
                        }
                    }, "我知道了", null);

                } else {
                    ToastUtils.showToast(activity, msg);
                }
            }
        };
        replyTask.execTask();
    }

    @Override
    public void replyTo(ExpertLiveContentBean.ItemBean bean, boolean replyMode) {
        this.replyMode = replyMode;
        // Retargeting the same item id keeps the current draft. A different, new or id-less target
        // clears it. bean must not be null, because its name is read for the hint.
        if ( (bean != null ) && (bean.id !=null) && replyTargetItem != null && bean.id.equals(replyTargetItem.id)) {

        } else {
            replyEditText.setText(null);
        }
        // 回复显示输入框
        replyTargetItem = bean;
        panelHelper.showKeyboard();
        if (replyEditText.getVisibility() != View.VISIBLE) {
            replyEditText.setVisibility(View.VISIBLE);
        }
        replyEditText.setHint("回复" + bean.name + ": ");
        replyEditText.requestFocus();

    }

    /**
     * On success, a result with data either replaces the list or prepends to it, depending on
     * whether newerCursor was empty before the call. The completion state goes to onLoadingChanged
     * to stop the spinner.
     */
    private void loadLiveContent(final boolean isRefresh) {
        if (liveContentTask != null && liveContentTask.getStatus() != AsyncTask.Status.FINISHED) {
            liveContentTask.cancelTask(true);
        }
        liveContentTask = new LiveContentTask(activity, isRefresh, expertId, newerCursor, contentType) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                if (result != null && result.data != null) {
                    // hasNew is captured before the cursor moves. For example, on a first load the
                    // cursor is empty. Items [a (type MIN_VALUE), b, c, d] make newerCursor b and
                    // olderCursor d, then the list is cleared and refilled. A later load with
                    // cursor b that returns [e, f] sets newerCursor to e and prepends both items.
                    boolean hasNew = !StringUtils2.isEmpty(newerCursor);
                    if (!result.data.isEmpty()) {
                        for (int i = 0; i < result.data.size(); i++) {
                            ExpertLiveContentBean.ItemBean bean = result.data.get(i);
                            if (bean != null && bean.type!=Integer.MIN_VALUE) {
                                newerCursor = bean.id;
                                break;
                            }
                        }

                    }
                    if (!hasNew) {
                        if (!result.data.isEmpty()) {
                            // Searches from the end for the last item whose type is not MIN_VALUE,
                            // so it can serve as the paging cursor. checkHasMoreContent then
                            // confirms asynchronously whether older pages exist.
                            for (int i = result.data.size() - 1; i >= 0; i--) {
                                ExpertLiveContentBean.ItemBean bean = result.data.get(i);
                                if (bean != null && bean.type!=Integer.MIN_VALUE) {
                                    olderCursor = bean.id;
                                    checkHasMoreContent();
                                    break;
                                }
                            }
                        }

                        adapter.clear();
                        adapter.setSysTime(result.systime);
                        adapter.appendToList(result.data);

                        // This provisional flag says only whether the response was non-empty. The
                        // probe started above can overwrite it later.
                        boolean hasMore = !result.data.isEmpty();
                        adapter.setHasMore(hasMore);
                        recyclerView.setHasMore(hasMore);
                    } else {
                        adapter.appendToTopList(result.data);
                    }
                } else {
                    // A missing body or data list turns off paging, while the rows already shown
                    // are kept.
                    adapter.setHasMore(false);
                    recyclerView.setHasMore(false);
                }
            }
        };
        liveContentTask.setChannelId(channelId);
        // Only this task and the expert detail task report their state to this fragment, so only
        // their completion stops the swipe spinner.
        liveContentTask.setOnTaskExecStateListener(this);
        liveContentTask.execTask();
    }

    private void loadMoreContent(final boolean isRefresh) {
        if (moreContentTask != null && moreContentTask.getStatus() != AsyncTask.Status.FINISHED) {
            moreContentTask.cancelTask(true);
        }
        moreContentTask = new MoreContentTask(activity, isRefresh, expertId, olderCursor, contentType) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                if (result != null && result.data != null) {
                    if (!result.data.isEmpty()) {
                        // Unlike the first load, the cursor here is the page's last item, whatever
                        // its type. An empty page leaves the cursor unchanged.
                        olderCursor = result.data.get(result.data.size() - 1).id;
                    }
                    adapter.setSysTime(result.systime);
                    adapter.appendToList(result.data);

                    // The recycler view decides from the page size whether more pages remain, and
                    // the adapter mirrors its answer.
                    boolean hasMore = recyclerView.updateHasMore(result.data.size());
                    adapter.setHasMore(hasMore);
                } else {
                    adapter.setHasMore(false);
                    recyclerView.setHasMore(false);
                }

            }
        };
        moreContentTask.execTask();

    }

    // 检查更早的内容是否还有更多
    private void checkHasMoreContent() {
        // Uses the same field as loadMoreContent, so a probe and a user-triggered page cancel each
        // other's unfinished request.
        if (moreContentTask != null && moreContentTask.getStatus() != AsyncTask.Status.FINISHED) {
            moreContentTask.cancelTask(true);
        }
        // A probe request from olderCursor. It only sets the has-more flags and never adds the
        // returned items to the list.
        moreContentTask = new MoreContentTask(activity, false, expertId, olderCursor, contentType) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                if (result != null && result.data != null) {
                    boolean hasMore = !result.data.isEmpty();
                    adapter.setHasMore(hasMore);
                    recyclerView.setHasMore(hasMore);
                }

            }
        };
        moreContentTask.execTask();
    }

    /**
     * 评论功能
     */
    private void sendComment() {
        if (commentTask != null && commentTask.getStatus() != AsyncTask.Status.FINISHED) {
            commentTask.cancelTask(true);
        }
        // Needs replyTargetItem to be set by replyTo first, because its id is sent along with
        // newerCursor and the trimmed draft.
        commentTask = new CommentTask(activity, true, expertId, replyTargetItem.id, newerCursor, replyEditText.getText().toString().trim()) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                if (result != null && result.data != null && result.data.size() > 0) {
                    // The draft is cleared and the keyboard hidden only when the server returns at
                    // least one item, so a failed post keeps the typed text.
                    replyEditText.setText("");
                    KeyboardUtils.hideKeyboard(replyEditText);
                    //列表为空处理
                    if (adapter.getList() != null && adapter.getList().size() > 0) {
                        ExpertLiveContentBean.ItemBean item = adapter.getList().get(0);
                        // When the top row has type MIN_VALUE, new comments go in at index 1 so
                        // that this row stays first.
                        if(item.type == Integer.MIN_VALUE) {
                            adapter.appendToTopList(1, result.data);
                        }else {
                            adapter.appendToTopList(result.data);
                        }
                    } else {
                        adapter.appendToTopList(result.data);
                    }
                    ExpertLiveContentBean.ItemBean bean = result.data.get(0);
                    if (bean != null) {
                        // Moving newerCursor to the new comment keeps the next refresh from
                        // fetching it again as a newer item.
                        newerCursor = bean.id;
                    }
                    recyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onExecFault(String errorCode, String msg) {
                if ("403".equals(errorCode)) {
                    DialogUtils.getInstance().showConfirmDialog(activity, msg, "我要申诉", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SuggestionActivity.start(activity, 0, "14010");
                        }
                    }, "我知道了", null);

                } else {
                    ToastUtils.showToast(activity, msg);
                }


            }
        };
        commentTask.execTask();
    }

    @Override
    public boolean isReplyDisabled() {
        // Replies are always allowed on this page.
        return false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // A request's end turns the swipe spinner off.
        if (!isLoading) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onTopicSelected(String topic) {
        // Choosing a topic clears newerCursor, so the load replaces the list. A later refresh sees
        // a contentType other than "0", clears the cursor again and reloads the default feed.
        contentType = topic;
        newerCursor = "";
        loadLiveContent(true);
    }

    public void share() {
        // pageType "6" shares the strategist and any other value shares the expert. Each share
        // method does nothing if its details have not loaded yet.
        if( "6".equals(pageType) ) {
            shareStrategist();
        }else{
            shareExpert();
        }
    }

    private void shareExpert() {
        if( expertDetail != null
                && expertDetail.pkg != null
                && expertDetail.pkg.expert != null
                && expertDetail.pkg.value != null) {

            shareText = new StringBuilder();
            // Each rate is parsed, multiplied by 100 and formatted with "0.00". For example, a
            // stored value of 0.1234 becomes "12.34%".
            shareText.append("累计收益:")
                    .append(NumberUtils.formatFloat(NumberUtils.parseFloat(expertDetail.pkg.value.returnRateSum)*100f, "0.00"))
                    .append("%")
                    .append("\n")
                    .append("月收益:")
                    .append(NumberUtils.formatFloat(NumberUtils.parseFloat(expertDetail.pkg.value.returnRateM)*100f, "0.00"))
                    .append("%")
                    .append("\n")
                    .append("日收益:")
                    .append( NumberUtils.formatFloat(NumberUtils.parseFloat(expertDetail.pkg.value.returnRateD)*100f, "0.00"))
                    .append("%");

            // The share link is the configured expert URL with "?id=" and the expert id. The image
            // is the expert's small avatar.
            new ShareDialog(activity,
                    3,
                    "为您分享一位示例财经的炒股牛人：" + expertDetail.pkg.expert.name,
                    ConfigHelper.getExpertShareUrl(activity) + "?id=" + expertId,
                    shareText.toString(),
                    expertDetail.pkg.expert.imageS).showShare();
        }
    }

    private void shareStrategist() {
        if( strategistInfo != null ) {
            StringBuilder shareText = new StringBuilder();
            // Strategist figures are appended exactly as received, without the scaling the expert
            // share uses.
            shareText.append("平均收益率:").append(strategistInfo.averageIncome).append("\n")
                    .append("成功率:").append(strategistInfo.successRate).append("\n")
                    .append("成功次数:").append(strategistInfo.totalSucStrategy);

            String shareUrl = ConfigHelper.getStrategistShareUrl(activity);
            if( StringUtils2.isEmpty(shareUrl) ) {
                ToastUtils.showToast(activity, "分享参数异常");
            }else{
                StringBuilder url = new StringBuilder(shareUrl);
                // The separator depends on the base URL. A base with no '?' gets "?financierId=…",
                // and a base that already has a query gets "&financierId=…". An empty base URL
                // shows a toast and opens no dialog.
                int index = url.indexOf("?");
                if( index == -1 ) {
                    url.append("?");
                }else{
                    url.append("&");
                }
                url.append("financierId=").append(strategistInfo.financierId).append("&").append("sourceId=").append(strategistInfo.sourceId);

                LogUtils.debug("print:","---share url---->"+url.toString());
                new ShareDialog(activity,
                        3,
                        "为您分享一位示例财经的炒股策略师：" + strategistInfo.lcsName,
                        url.toString(),
                        shareText.toString(),
                        strategistInfo.lcsPhoto).showShare();
            }

        }
    }

    private void loadStrategist() {
        if (strategistTask != null && strategistTask.getStatus() != AsyncTask.Status.FINISHED) {
            strategistTask.cancelTask(true);
        }
        // The result is stored only when data is present. Any other outcome leaves strategistInfo
        // null, so the next refresh retries.
        strategistTask = new StrategistInfoTask(activity, false, expertId) {
            @Override
            public void onExecSuccess(StrategistInfoBean result) {
                if (result != null && result.data != null) {
                    strategistInfo = result.data;
                }
            }
        };
        strategistTask.execTask();
    }


    private void loadExpertDetail() {
        if (expertDetailTask != null && expertDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertDetailTask.cancelTask(true);
        }
        // The load failure callback does nothing. Because this fragment is the state listener,
        // completion still turns off the swipe spinner.
        expertDetailTask = new ExpertDetailTask(activity, false, expertId, "1") {
            @Override
            public void onLoadFailed(String errCode) {
            }

            @Override
            public void onExecSuccess(ExpertDetailBean result) {
                if (result != null && result.data != null) {
                    expertDetail = result.data;
                }
            }
        };
        expertDetailTask.setOnTaskExecStateListener(this);
        expertDetailTask.execTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelfSearchEvent eventExpertLiveSelfSearchAtt) {
        // 选股后做相应处理
        if (!shareRequested || eventExpertLiveSelfSearchAtt == null) {
            return;
        }
        LogUtils.info("slx", "EventExpertLiveSelfSearchAtt is called");
        String code = eventExpertLiveSelfSearchAtt.getCode();

        // Builds the inline stock tag. For example, name ABC and code 000001 give "$ABC(000001)$".
        StringBuilder sb = new StringBuilder();
        sb.append("$").append(eventExpertLiveSelfSearchAtt.getName());
        sb.append("(").append(code).append(")");
        sb.append("$");
        String message = sb.toString();

        pendingInsert = true;

        // In header mode, the adapter stores the draft and rebinds row 0 before the text is set,
        // so the rebound header shows the same combined text. The cursor is moved to the end.
        if (replyMode) {
            if (adapter != null && adapter.getHeaderHolder() != null) {
                if (adapter.getHeaderHolder().editText != null) {
                    Editable editable = adapter.getHeaderHolder().editText.getText();
                    String evStr;

                    if (!TextUtils.isEmpty(editable)) {
                        evStr = editable.toString() + message;
                    } else {
                        evStr = message;
                    }
                    if (!TextUtils.isEmpty(evStr)) {
                        adapter.setReplyDraft(evStr);
                        adapter.notifyItemChanged(0);
                        adapter.getHeaderHolder().editText.setText(evStr);
                        adapter.getHeaderHolder().editText.setSelection(evStr.length());
                    }
                }
            }
        } else {

            // In bar mode, the tag is appended to the current draft and the cursor moves to the
            // end. setText runs the length watcher, so an over-long result is truncated there.
            String replyStr = replyEditText.getText().toString();
            String replyContent = TextUtils.isEmpty(replyStr) ? "" : replyStr;
            replyContent += message;
            replyEditText.setText(replyContent);
            replyEditText.setSelection(replyContent.length());
        }
    }
}
