/*
 * Shows a purchased VIP chat room: it reads the room id and package id from the skip parameters,
 * loads the room summary into the title bar and loads the chat into a list whose top triggers
 * loading of older messages. Newer messages are appended when a ChatRefreshEvent arrives, and
 * stock picks come back through a NiurenLiveStockFollowEvent. Every chat request shares the
 * adapter's message list, the viewFilter value and the needScrollToBottom flag. onCreate builds
 * the views, then the listeners, then starts loading. initViews reads roomId and packageId, so
 * both must already hold the skip parameters by then.
 */
package com.selroza.stock.vip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.util.ReportHelper;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.ChatRefreshEvent;
import com.jd.jr.stock.frame.event.NiurenFollowEvent;
import com.jd.jr.stock.frame.event.NiurenLiveStockFollowEvent;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.KeyboardPanelBuilder;
import com.jd.jr.stock.frame.widget.ActionSheetDialog;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.fragment.ExpertOnLiveFlyGiftFragment;
import com.selroza.stock.expertlive.ui.listener.RoomChatListener;
import com.selroza.stock.expertlive.ui.widget.ExpertRoomDialogContentView;
import com.selroza.stock.expertlive.ui.widget.InterceptTouchFramLayout;
import com.selroza.stock.expertlive.ui.widget.PublishRoomTopicInputView;
import com.selroza.stock.expertlive.ui.widget.RewardGiftView;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.selroza.stock.utils.ExpertAttentionHelper;
import com.selroza.stock.utils.ImagePathUtils;
import com.selroza.stock.vip.adapter.ChatRoomAdapter;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.bean.RoomSummaryBean;
import com.selroza.stock.vip.request.RoomChatNextRequest;
import com.selroza.stock.vip.request.RoomChatPreviousRequest;
import com.selroza.stock.vip.request.RoomSummaryRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this router path. The class also serves as the input view's RoomChatListener
 * and as the empty view's reload target.
 */
@Route(path = "/jdRouterGroupStock/vip_buy")
public class VipRoomDetailActivity extends BaseActivity implements EmptyView2.ReloadListener, RoomChatListener {
    /**
     * Stays null if pageParam is empty; it is sent with every summary and chat request.
     */
    private String roomId;//房间号
    /**
     * Taken from pageChannel and used as the expert id for gifts, for attention requests and in
     * the share link.
     */
    private String packageId;

    protected CustomRecyclerView recyclerView;
    /**
     * Each task field keeps the latest request of its kind, so that a new request can cancel one
     * that has not finished.
     */
    private RoomSummaryRequest summaryTask;
    private RoomChatNextRequest chatPageTask;
    private RoomChatPreviousRequest latestChatTask;
    /**
     * Null until the first summary succeeds; sharing, the room dialog and the attention toggle do
     * nothing while it is null.
     */
    private RoomSummaryBean.DataBean roomSummary;
    private TextView roomTitleView;
    private CircleImageView expertHeadView;
    private ChatRoomAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private InterceptTouchFramLayout interceptLayout;
    /**
     * Set by a reward success, onRoomRefresh and onChatReceived; the next refresh result that
     * scrolls to the bottom clears it.
     */
    private boolean needScrollToBottom;// 是否滑到底部
    private KeyboardPanelBuilder keyboardPanel;
    private PublishRoomTopicInputView inputView;
    private RewardGiftView rewardGiftView;
    /**
     * True only between opening stock search in dollar mode and receiving the pick event, so other
     * follow events insert nothing.
     */
    private boolean selectingGift;
    private ExpertOnLiveFlyGiftFragment flyGiftFragment; // 礼物飞动画

    private DisplayImageOptions roundedBackground;//圆角背景
    /**
     * Starts as "", and the toggle maps any value other than "1" to "1", so it goes from "" to
     * "1", then "0", then "1".
     */
    private String viewFilter = "";//查看全部："0",只看主播：”1“
    /**
     * 是否是专家自己
     */
    private boolean expertSelf;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 空页面
     */
    private EmptyView2 emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_vip_room_detail);

        skipArgs = "VIP房间详情-已购买";
        //初始化View
        initViews();
        //设置监听
        initListeners();
        //加载数据
        loadData();

        // Registered after loading starts and unregistered in onDestroy.
        EventBusUtils.register(this);
        // Fetches the share link asynchronously; until the callback runs, shareUrl is null and the
        // share item does nothing.
        ConfigManager.getInstance().requestConfig(this, "expert", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                // 数据异常
                if (commonConfigBean.data == null || commonConfigBean.data.url == null
                        || StringUtils.isEmpty(commonConfigBean.data.url.viproom_share_url)) {
                    // An empty link keeps the share item inert; returning false reports the config
                    // as unusable.
                    shareUrl = "";
                    return false;
                } else {
                    shareUrl = commonConfigBean.data.url.viproom_share_url;
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh timer runs only between onResume and onPause.
        RefreshManager.getInstance().startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RefreshManager.getInstance().stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Empty parameters leave the fields unchanged.
        if (!StringUtils.isEmpty(pageParam)) {
            roomId = pageParam;
        }
        if (!StringUtils.isEmpty(pageChannel)) {
            packageId = pageChannel;
        }

        // Decides in onSelectGift whether the media button picks an image (the room's own expert)
        // or toggles the gift panel.
        expertSelf = LoginUtils.isSameUser(packageId);
    }

    private void initViews() {
        View titleContentView = LayoutInflater.from(this).inflate(R.layout.vip_room_detail_title_layout, null);
        addTitleContent(titleContentView);
        setTitleBarColor(ContextCompat.getColor(this, android.R.color.white));
        //返回键
        titleContentView.findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        roomTitleView = (TextView) findViewById(R.id.tv_vip_room_detail_room);
        expertHeadView = (CircleImageView) findViewById(R.id.iv_expert_head);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        interceptLayout = (InterceptTouchFramLayout) findViewById(R.id.itfl_id);
        rewardGiftView = (RewardGiftView) findViewById(R.id.ll_gift_layout_id);
        // The gift view gets its expert id before initView runs.
        rewardGiftView.setExpertId(packageId);
        rewardGiftView.initView();

        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short chat at the bottom of the screen and the newest
        // message in view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatRoomAdapter(this);
        recyclerView.setAdapter(chatAdapter);

        inputView = (PublishRoomTopicInputView) findViewById(R.id.ll_input_layout_id);
        inputView.setInputListener(this);
        inputView.setRoomId(roomId);
        // The input view gets the filter as it is at this point, which is "".
        inputView.setRole(viewFilter);
        inputView.setExpertSelf(expertSelf);

        keyboardPanel = KeyboardPanelBuilder.create(this);
        // Links the media panel with the reply text box so that the keyboard and the panel switch
        // between each other.
        keyboardPanel.addPanel(R.id.panelMedia).addContent(R.id.et_reply_content).build();
        addGiftFragment();

        // 初始直播的圆角
        roundedBackground = ImageHelper.buildRoundedOptions(R.color.transaction, 8);
        // Given to the page request only, so a failed first load shows the empty view, whose
        // reload button calls loadData.
        emptyView = new EmptyView2(this, recyclerView);

        emptyView.setReloadListener(this);
    }

    private void initListeners() {
        keyboardPanel.setVisibilityListener(new KeyboardPanelBuilder.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int keyboardVisibility) {
                // Dollar mode is off only when the panel is GONE; any other visibility turns it
                // on.
                if (keyboardVisibility == View.GONE) {
                    inputView.setDollarMode(false);
                } else {
                    inputView.setDollarMode(true);
                }
            }
        });
        // A tap or any touch on the chat area closes an open gift panel.
        interceptLayout.setCustomGestureListener(new InterceptTouchFramLayout.CustomGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (rewardGiftView.isShowing()) {
                    showGiftLayout(false);
                }
                return super.onSingleTapUp(e);
            }
        });
        interceptLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rewardGiftView.isShowing()) {
                    showGiftLayout(false);
                }
                // Returning false lets the touch still reach the chat list.
                return false;
            }
        });
        rewardGiftView.setIRewardSuccessListener(new RewardGiftView.IRewardSuccessListener() {
            @Override
            public void onRewardSuccess() {
                if (rewardGiftView.isShowing()) {
                    showGiftLayout(false);
                }
                // After a reward, the next refresh result scrolls to the newest message.
                needScrollToBottom = true;
            }
        });
        // Load-more fires at the top, where the older messages are.
        recyclerView.setFromTop(true);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                String lastId;
                // Index 0 holds the oldest loaded message, so its id anchors the request for
                // earlier ones; an empty list sends "".
                if (chatAdapter.getMessages().size() > 0) {
                    lastId = chatAdapter.getMessages().get(0).id;
                } else {
                    lastId = "";
                }
                loadLatestChat(false, lastId);
            }
        });
        expertHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isTitle false, the summary result opens the room dialog instead of updating
                // the title.
                loadRoomSummary(false);
            }
        });
    }

    /**
     * Requests the room summary before the chat.
     */
    private void loadData() {
        // Both requests run asynchronously. The chat request shows a progress dialog, starts from
        // page "" and replaces the list.
        loadRoomSummary(true);
        loadRoomChat(true, "", false);
    }

    /***
     * 添加礼物飞动画fragment
     */
    private void addGiftFragment() {
        flyGiftFragment = new ExpertOnLiveFlyGiftFragment();
        FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
        // Replaces whatever the container holds. Committing while allowing state loss avoids an
        // exception if the state was already saved.
        transact.replace(R.id.ll_fly_gift_id, flyGiftFragment);
        transact.commitAllowingStateLoss();
    }

    /**
     * 显示礼物布局
     */
    private void showGiftLayout(boolean isShow) {
        // The gift panel and the input bar are never shown together.
        rewardGiftView.setGiftLayoutShow(isShow);
        inputView.setInputLayoutShow(!isShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 101 is the request code of the image picker started in onSelectGift.
                case 101:
                    handlePickedImage(data);
                    break;
                case 1000:
                    if (inputView != null) {
                        inputView.requestInputFocus();
                    }
                    break;
                case 6000:
                    // This result carries "name" and "pin" extras, which become the mentioned
                    // user.
                    if (data != null) {
                        String userName = data.getStringExtra("name");
                        String userPin = data.getStringExtra("pin");
                        mentionUser(userName, userPin);
                    }
                    break;
                case 9001:
                    if (rewardGiftView != null) {
                        // After this result, the gift view reloads its reward info and balance.
                        rewardGiftView.refreshRewardInfo();
                        rewardGiftView.refreshBalance();
                    }
                    break;
            }
        }
    }

    private void handlePickedImage(Intent resultData) {
        if (resultData == null) {
            return;
        }
        try {
            // Turns the returned content URI into a file path; a null path is ignored and any
            // exception is only logged.
            String path = ImagePathUtils.getPath(this, resultData.getData());
            if (path != null) {
                inputView.loadSuggestions(path);

            }
        } catch (Exception e) {
            LogUtils2.logError("print", e.getMessage());
        }
    }

    @Override
    public void onSelectGift(View v) {
        // In dollar mode the button opens stock search. Otherwise it requires login, and then the
        // expert picks an image while others toggle the gift panel.
        if (inputView != null && inputView.isDollarMode()) {
            selectingGift = true;
            SelfSearchActivity.start(VipRoomDetailActivity.this, 0, "3");
        } else {
            LoginHelper.login(this, new LoginListener() {

                @Override
                public void onLoginSuccess() {
                    if (expertSelf) {
                        // Asks for storage read permission before opening the picker; a denial
                        // does nothing.
                        PermissionUtils.requestPermissions(VipRoomDetailActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                startActivityForResult(intent, 101);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    } else {
                        // A user whose authorization is pending gets a toast instead of the gift
                        // panel.
                        if (!LoginUtils.isAuthPending()) {
                            showGiftLayout(!rewardGiftView.isShowing());
                        } else {
                            ToastUtils2.showToast(VipRoomDetailActivity.this, "不能打赏哦");
                        }
                    }
                }

                @Override
                public void onLoginFail(String result) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NiurenLiveStockFollowEvent event) {
        // 个股选股
        if (selectingGift && event != null) {
            // Cleared first so that a later event is not taken as a pick.
            selectingGift = false;
            String stockCode = event.getStockCode();
            // For example, name "Abc" and code "123" give "$Abc(123)$", appended at the end of the
            // text.
            String label = "$" + event.getStockName() + "(" + stockCode + ")$";

            // 将回传的数据追加到输入框中
            if (inputView.inputView != null) {
                inputView.inputView.append(label);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRefreshEvent event) {
        // Skipped while the user is scrolling. The newest message is the last element, and its id
        // asks for anything after it.
        if (!recyclerView.scrolling) {
            String lastId;
            if (chatAdapter.getMessages().size() > 0) {
                List<RoomChatBean.DataBean> list = chatAdapter.getMessages();
                // Uses the newest message's id as the starting point for the refresh request.
                lastId = list.get(list.size() - 1).id;
            } else {
                lastId = "";
            }
            loadRoomChat(false, lastId, true);
        }
    }

    @Override
    public void onBarrageSwitch(View view) {
        showOptionsMenu();
    }

    /**
     * 显示操作菜单
     */
    private void showOptionsMenu() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        // The label names the mode the tap switches to.
        dialog.addItem("1".equals(viewFilter) ? "查看全部" : "只看主播", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                viewFilter = "1".equals(viewFilter) ? "0" : "1";
                // A filter change reloads the list from page "" and replaces it.
                loadRoomChat(false, "", false);
            }
        });
        dialog.addItem("分享给好友", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Without a loaded link or summary the dialog just closes.
                if (!StringUtils.isEmpty(shareUrl) && roomSummary != null) {
                    StringBuilder content = new StringBuilder("达人VIP房间，与达人实时股东，获取最新投资动态");
                    String joinStr = "?";
                    // A link without "?" gets "?roomId=R&packageId=P"; a link with one gets
                    // "&roomId=R&packageId=P".
                    if (shareUrl.indexOf("?") != -1) {
                        joinStr = "&";
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("share_title", "达人：" + roomSummary.expertName + "的VIP房间");
                    map.put("share_content", content.toString());
                    map.put("share_image_uri", roomSummary.imageS);
                    map.put("share_url", shareUrl + joinStr
                            + "roomId=" + roomId
                            + "&packageId=" + packageId);
                    ShareManager.share(VipRoomDetailActivity.this, map);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRoomRefresh() {
        // Only sets the flag; the scroll happens when the next refresh result arrives.
        needScrollToBottom = true;
    }

    @Override
    public void onChatReceived(RoomChatBean chatBean) {
        // Same as onRoomRefresh: a received chat makes the next refresh result scroll to the
        // bottom.
        needScrollToBottom = true;
    }

    @Override
    public String getOldestMessageId() {
        String lastId = "";

        // Guards against a null adapter, a null list, an empty list and a null first item, and
        // returns "" in each case.
        if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0 && chatAdapter.getMessages().get(0) != null) {
            lastId = chatAdapter.getMessages().get(0).id;
        }
        return lastId;
    }

    /**
     * 请求聊天消息
     */
    private void loadRoomChat(final boolean showDialog, String page, final boolean isRefresh) {

        // Cancels an unfinished page request so that two results cannot both write to the adapter.
        if (chatPageTask != null && !chatPageTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            chatPageTask.execCancel(true);
        }
        // Resets the list's page counter to 1 before each request.
        recyclerView.setPageNum(1);
        chatPageTask = new RoomChatNextRequest(VipRoomDetailActivity.this, showDialog, roomId, page, viewFilter) {
            @Override
            protected void onExecSuccess(Object result) {
                RoomChatBean bean = (RoomChatBean) result;
                handleChatResult(bean);
            }

            protected void handleChatResult(RoomChatBean result) {
                if (result == null || result.data == null) {
                    return;
                }
                List<RoomChatBean.DataBean> list = result.data;
                // Reversed in place so the list matches the adapter's order: oldest at index 0,
                // newest last.
                Collections.reverse(list);

                // The response's systime becomes the adapter's base time.
                chatAdapter.setBaseTime(result.systime);

                if (isRefresh) {
                    chatAdapter.appendMessages(list);
                    //需要滑到底部，或未滑动且距离底部不超过15
                    if (needScrollToBottom || (!recyclerView.scrolling && (chatAdapter.getMessages().size() - recyclerView.firstVisiblePosition <= 15))) {
                        recyclerView.scrollToPosition(chatAdapter.getMessages().size());
                        needScrollToBottom = false;
                    }
                } else {
                    // A non-refresh load replaces the list and recomputes whether older pages
                    // exist from this page's size.
                    chatAdapter.setMessages(list);
                    //查看更多
                    boolean hasMore = recyclerView.updateHasMore(list.size());
                    chatAdapter.setLoadMoreState(hasMore);
                    // After replacing the list, it jumps to the bottom.
                    recyclerView.scrollToPosition(list.size());
                }
            }

        };
        chatPageTask.setEmptyView(emptyView);
        chatPageTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExecuting) {
                // Both chat tasks drive the list's loading state, which the load-more trigger
                // relies on.
                recyclerView.setLoading(isExecuting);
            }
        });
        chatPageTask.exec();

    }

    @Override
    public void reload(View view) {
        // Runs both requests again: the summary and the first chat page.
        loadData();
    }

    /**
     * 查看更多
     *
     * @param showDialog
     * @param page
     */
    private void loadLatestChat(final boolean showDialog, String page) {
        // Cancels an unfinished older-message request, as the page request does.
        if (latestChatTask != null && !latestChatTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            latestChatTask.execCancel(true);
        }
        recyclerView.setPageNum(1);
        latestChatTask = new RoomChatPreviousRequest(VipRoomDetailActivity.this, showDialog, roomId, page, viewFilter) {
            @Override
            protected void onExecSuccess(Object result) {
                RoomChatBean bean = (RoomChatBean) result;
                handleChatResult(bean);
            }

            protected void handleChatResult(RoomChatBean result) {
                if (result == null || result.data == null) {
                    return;
                }
                chatAdapter.setBaseTime(result.systime);
                // Reversed to oldest-first, then placed above the messages already shown.
                Collections.reverse(result.data);
                chatAdapter.prependMessages(result.data);

                //查看更多
                boolean hasMore = recyclerView.updateHasMore(result.data.size());
                chatAdapter.setLoadMoreState(hasMore);
            }
        };
        latestChatTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExecuting) {
                recyclerView.setLoading(isExecuting);
            }
        });
        latestChatTask.exec();
    }

    /**
     * 展示房间弹窗
     */
    private void showRoomDialog() {
        // Nothing is shown before a summary has loaded.
        if (roomSummary != null) {
            DialogUtils2 dialogUtils = DialogUtils2.getInstance();
            dialogUtils.showDialog(this, new ExpertRoomDialogContentView(this, roomSummary,
                    new ExpertRoomDialogContentView.OnDialogViewClickedListener() {
                        @Override
                        public void onAttentionClicked(ExpertRoomDialogContentView v) {
                            toggleAttention(v);
                        }

                        @Override
                        public void onComplaintClicked(View v) {
                            // Reports this room using its roomId.
                            ReportHelper.showReportDialog(VipRoomDetailActivity.this, "2", roomId);
                        }
                    }));
        }
    }


    /**
     * 请求房间概要信息
     */
    private void loadRoomSummary(final boolean isTitle) {
        // Cancels an unfinished summary request. The new one runs without a progress dialog.
        if (summaryTask != null && !summaryTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            summaryTask.execCancel(true);
        }

        summaryTask = new RoomSummaryRequest(this, false, roomId) {
            @Override
            protected void onExecSuccess(Object result) {
                RoomSummaryBean bean = (RoomSummaryBean) result;
                handleSummary(bean);
            }

            protected void handleSummary(RoomSummaryBean result) {
                if (result == null || result.data == null) {
                    return;
                }
                // Stored before the branch, so sharing and attention always use the latest
                // summary.
                roomSummary = result.data;
                //显示标题栏
                if (isTitle) {
                    roomTitleView.setText(roomSummary.expertName + "的VIP房间");
                    ImageHelper.displayImageWithOptions(roomSummary.imageS, expertHeadView, ImageHelper.defaultHeadOptions);
                } else {
                    showRoomDialog();
                }
            }
        };
        summaryTask.exec();
    }

    /**
     * 切换关注 达人
     *
     * @param v
     */
    private void toggleAttention(final View v) {
        LoginHelper.login(this, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (roomSummary != null) {
                    // The state is captured before the request, so success flips it to the
                    // opposite of what it was when sent.
                    final boolean attention = roomSummary.attention;


                    ExpertAttentionHelper.requestExpertAttention(VipRoomDetailActivity.this, attention, packageId, new ExpertAttentionHelper.AttentionCallback() {
                        @Override
                        public void onSuccess() {

                            //刷新UI
                            if (v == null) {
                                roomSummary.attention = !attention;
                            } else if (v instanceof ExpertRoomDialogContentView) {
                                ((ExpertRoomDialogContentView) v).setAtteUI(!attention);
                                roomSummary.attention = !attention;
                            }
                            // 关注与取消关注广播
                            NiurenFollowEvent event = new NiurenFollowEvent();
                            // Broadcasts the new follow state, with packageId set as the event's
                            // stock code.
                            event.setFollowed(roomSummary.attention);
                            event.setStockCode(packageId);
                            EventBusUtils.post(event);

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            @Override
            public void onLoginFail(String errorMsg) {

            }
        });


    }

    /**
     * 设置@的用户
     */
    public void mentionUser(String userName, String pin) {
        // inputView exists only after initViews, hence the null check.
        if (inputView != null) {
            inputView.setAtUser(userName, pin);
        }
    }
}
