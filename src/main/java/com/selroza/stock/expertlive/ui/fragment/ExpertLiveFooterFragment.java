/*
 * Runs the footer of an expert live page: a list of live messages, an input bar, a gift/reward
 * panel and a child fragment showing flying gifts. Once the view is created it sets up the views,
 * attaches listeners and then starts an async task that loads messages. Each loaded batch is
 * appended to the list, and the id of its last item is kept as the paging cursor. Batches
 * delivered through onContentLoaded are sorted by numeric id first. The reward panel and the input
 * bar are shown as alternatives, and touches, back presses and successful rewards all close the
 * panel. A stock picked in the search screen returns as an event bus event that appends a mention
 * tag, after which onResume refocuses the input and reopens the keyboard.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.SelfSearchEvent;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.PanelSwitchHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.expertlive.task.ExpertLiveContentTask;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.ui.adapter.ExpertLiveAdapter;
import com.selroza.stock.expertlive.ui.listener.ExpertLiveCallback;
import com.selroza.stock.expertlive.ui.listener.FooterActionListener;
import com.selroza.stock.expertlive.ui.widget.InterceptTouchFramLayout;
import com.selroza.stock.expertlive.ui.widget.PublishTopicInputView;
import com.selroza.stock.expertlive.ui.widget.RewardGiftView;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.selroza.stock.utils.ImagePathUtils;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertLiveFooterFragment extends BaseFragment implements ExpertLiveCallback, FooterActionListener{

    /**
     * Read from the "expertId" argument and handed to the gift view, the input view and each
     * content task.
     */
    private String expertId;
    /**
     * Read from "isExpertSelf". It decides whether the reward button opens an image picker and
     * whether getLastItemId asks the parent fragment.
     */
    private boolean expertSelf;
    /**
     * Set when the search screen is opened from gift mode. It gates SelfSearchEvent handling and
     * is cleared in onResume's delayed runnable.
     */
    private boolean selfSearchRequested;
    private RecyclerView recyclerView;
    private InterceptTouchFramLayout interceptLayout;
    private LinearLayoutManager layoutManager;
    private ExpertLiveContentTask contentTask;
    private ExpertLiveAdapter adapter;
    /**
     * Paging cursor. It starts empty, so the first request passes "". Each non-empty batch
     * replaces it with the id of that batch's last item.
     */
    private String lastItemId = "";
    /**
     * Set to false after any successful load with non-null data, even an empty one, and never set
     * back to true in this class.
     */
    protected boolean hasMore = true;
    protected boolean barrageVisible = true;
    private RewardGiftView rewardGiftView;
    private PublishTopicInputView inputView;
    private PanelSwitchHelper keyboardHelper;
    private ExpertOnLiveFlyGiftFragment flyGiftFragment;
    /**
     * Set once a mention tag has been appended. Together with selfSearchRequested it makes
     * onResume reopen the keyboard.
     */
    private boolean searchAttPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
            expertSelf = getArguments().getBoolean("isExpertSelf");
        }
       // The subscription spans onCreate to onDestroy rather than resume to pause, so
       // SelfSearchEvent still arrives while the search activity covers this fragment.
       EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (rewardGiftView != null) {
            rewardGiftView.unregister();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_new_detail_footer_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindListeners uses keyboardHelper, interceptLayout and rewardGiftView
        // created here, and loadData uses the adapter and recyclerView.
        initViews(view);
        bindListeners();
        loadInitialData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (inputView != null) {
            inputView.requestInputFocus();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (keyboardHelper != null) {
            keyboardHelper.hideKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputView != null) {
            // Focus is requested 500 ms later, not at once. Both flags are cleared together, so
            // the keyboard opens only once per search round trip.
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.requestInputFocus();
                    if (searchAttPending || selfSearchRequested) {
                        searchAttPending = false;
                        selfSearchRequested = false;
                        keyboardHelper.showKeyboard();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputView != null) {
            // Counterpart to onResume: leaving the screen drops input focus and hides the
            // keyboard.
            inputView.clearInputFocus();
        }
        if (keyboardHelper != null) {
            keyboardHelper.hideKeyboard();
        }
    }

    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.rc_id);
        interceptLayout = (InterceptTouchFramLayout) view.findViewById(R.id.itfl_id);
        rewardGiftView = (RewardGiftView) view.findViewById(R.id.ll_gift_layout_id);
        rewardGiftView.setExpertId(expertId);
        rewardGiftView.initView();
        layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpertLiveAdapter(activity);
        recyclerView.setAdapter(adapter);
        inputView = (PublishTopicInputView) view.findViewById(R.id.ll_input_layout_id);
        inputView.setCallback(this);
        inputView.setExpertId(expertId);
        inputView.setExpertSelf(expertSelf);
        keyboardHelper = PanelSwitchHelper.with(activity);
        // The helper is tied to the media panel and the reply edit text. Its panel-change
        // callback, set in bindListeners, drives the input view's gift mode.
        keyboardHelper.bindPanel(R.id.panelMedia).bindEditText(R.id.et_reply_content).build();
        addFlyGiftFragment();
    }

    private void addFlyGiftFragment() {
        flyGiftFragment = new ExpertOnLiveFlyGiftFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_fly_gift_id, flyGiftFragment);
        // Allowing state loss avoids an exception if state was already saved. Because the commit
        // is not immediate, callers check flyGiftFragment.isAdded() before using it.
        transaction.commitAllowingStateLoss();
    }

    private void bindListeners() {
        keyboardHelper.setOnPanelChangeListener(new PanelSwitchHelper.OnPanelChangeListener() {
            @Override
            public void onPanelChanged(int visibility) {
                // Only GONE turns gift mode off. VISIBLE or INVISIBLE both turn it on. Gift mode
                // then decides what onRewardClick does.
                if (visibility == View.GONE) {
                    inputView.setGiftMode(false);
                } else {
                    inputView.setGiftMode(true);
                }
            }
        });
        interceptLayout.setCustomGestureListener(new InterceptTouchFramLayout.CustomGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (rewardGiftView.isShowing()) {
                    setBottomLayoutShow(false);
                }
                LogUtils.d("-", "---------------------->onSingleTapUp");
                return super.onSingleTapUp(e);
            }
        });
        // Returning false leaves the touch unconsumed, so the layout's own gesture handling still
        // receives it. Both paths close an open gift panel.
        interceptLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rewardGiftView.isShowing()) {
                    setBottomLayoutShow(false);
                }
                return false;
            }
        });
        rewardGiftView.setIRewardSuccessListener(new RewardGiftView.IRewardSuccessListener() {
            @Override
            public void onRewardSuccess() {
                if (rewardGiftView.isShowing()) {
                    setBottomLayoutShow(false);
                }
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        // The back press is consumed only while the gift panel is open. Otherwise it is left to
        // the caller.
        if (rewardGiftView.isShowing()) {
            setBottomLayoutShow(false);
            return true;
        }
        return false;
    }

    private void loadInitialData() {
        loadData();
    }

    public void loadData() {
        // A task that is not FINISHED is cancelled before it is replaced.
        if (contentTask != null && contentTask.getStatus() != AsyncTask.Status.FINISHED) {
            contentTask.cancelTask(true);
        }
        contentTask = new ExpertLiveContentTask(activity, lastItemId, expertId) {
            @Override
            public void onExecSuccess(ExpertLiveContentBean result) {
                // Results are dropped once the fragment is detached or the activity is gone, and
                // also when the payload or its data is null.
                if (isAdded() && ActivityUtils.isActivityAlive(activity) && result != null && result.data != null) {
                    if (!result.data.isEmpty()) {
                        if (flyGiftFragment != null && flyGiftFragment.isAdded()) {
                            flyGiftFragment.showRewardList(result.rewardList);
                        }
                        // Example: a batch with ids 10, 11, 12 sets lastItemId to "12", is
                        // appended, and the list scrolls to the new last position.
                        lastItemId = result.data.get(result.data.size() - 1).id;
                        adapter.addItems(result.data);
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                    hasMore = false;
                }
            }
        };
        contentTask.exec();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelfSearchEvent event) {
        // Events are accepted only after this fragment launched the search, so selections made
        // from other screens are ignored.
        if (selfSearchRequested && event != null) {
            searchAttPending = true;
            // Mention tag inserted into the input, formatted as $name(code)$
            StringBuilder attentionTag = new StringBuilder("$");
            // Example: name "Foo" and code "600000" give "$Foo(600000)$", which is appended to the
            // input text.
            attentionTag.append(event.getName()).append("(").append(event.getCode()).append(")$");
            LogUtils.d("ExpertLiveFooterFragment", "---------onEventMainThread----EventExpertLiveSelfSearchAtt-->>" + attentionTag.toString());
            if (inputView != null) {
                inputView.appendText(attentionTag.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // On 1000 the input is refocused, on 9001 the gift view reloads its balance and reward
        // info, and 101 matches the image picker started in onRewardClick.
        switch (requestCode) {
            case 1000:
                if (inputView != null) {
                    inputView.requestInputFocus();
                }
                break;
            case 9001:
                if (rewardGiftView != null) {
                    rewardGiftView.refreshBalance();
                    rewardGiftView.refreshRewardInfo();
                }
                break;
            case 101:
                handlePickedImage(data);
                break;
        }
    }

    /**
     * A null intent is ignored. Exceptions from resolving the path are caught and logged, so a
     * failed pick leaves the input unchanged.
     */
    private void handlePickedImage(Intent data) {
        try {
            if (data != null) {
                Uri uri = data.getData();
                String path = ImagePathUtils.getPath(activity, uri);
                inputView.requestSuggestion(path);
            }
        } catch (Exception e) {
            LogUtils.e("print", e.getMessage());
        }
    }

    @Override
    public void onRewardClick(View v) {
        // In gift mode the button opens stock search and sets selfSearchRequested so the returning
        // event is accepted. Otherwise the user must log in first.
        if (inputView != null && inputView.isGiftMode()) {
            selfSearchRequested = true;
            SelfSearchActivity.start(activity, 0, "3");
        } else {
            LoginHelper.checkLogin(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    if (expertSelf) {
                        // For the expert themselves, the button picks an openable image. Request
                        // code 101 leads to handlePickedImage when the result is delivered to
                        // onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, 101);
                    } else if (!LoginHelperProvider.canReward()) {
                        ToastUtils.showToast(activity, (LoginHelperProvider.isStrategist() ? "策略师" : "牛人") + "不能打赏哦");
                    } else {
                        setBottomLayoutShow(!rewardGiftView.isShowing());
                    }
                }

                @Override
                public void onLoginFailed(String msg) {

                }
            });
        }
    }

    @Override
    public void toggleBarrage(View v) {
        // Barrage state follows the list's visibility. The icon, barrageVisible, the analytics
        // event and the flying gifts all change with it.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            ((ImageView) v).setImageResource(R.mipmap.ic_barrage_off);
            barrageVisible = false;
            ToastUtils.showShortToast(activity, "已关闭互动弹幕");
            StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|87", "type", "禁用弹幕");
            if (flyGiftFragment != null && flyGiftFragment.isAdded()) {
                flyGiftFragment.hideFlyGift();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ((ImageView) v).setImageResource(R.mipmap.ic_barrage_on);
            barrageVisible = true;
            StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|87", "type", "开启弹幕");
            if (flyGiftFragment != null && flyGiftFragment.isAdded()) {
                flyGiftFragment.showFlyGift();
            }
        }
    }

    @Override
    public void onContentLoaded(ExpertLiveContentBean result) {
        if (result != null && result.data != null && !result.data.isEmpty()) {
            // Items are sorted by numeric id, ascending, so the last one carries the highest id
            // and becomes the cursor. Example: ids "12", "10", "11" become 10, 11, 12, and
            // lastItemId is "12".
            Collections.sort(result.data, new Comparator<ExpertLiveContentBean.ItemBean>() {
                @Override
                public int compare(ExpertLiveContentBean.ItemBean firstItem, ExpertLiveContentBean.ItemBean secondItem) {
                    return NumberUtils.toInt(firstItem.id) - NumberUtils.toInt(secondItem.id);
                }
            });
            lastItemId = result.data.get(result.data.size() - 1).id;
            adapter.addItems(result.data);
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public String getLastItemId() {
        String itemId = "";
        // Viewers use this fragment's own cursor, with "" when it is unset. For the expert, the
        // parent ExpertOnLiveFragment's top item id is used. If the parent is some other type, ""
        // is returned.
        if (!expertSelf) {
            itemId = StringUtils2.defaultIfEmpty(lastItemId, "");
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof ExpertOnLiveFragment) {
                itemId = ((ExpertOnLiveFragment) getParentFragment()).getTopItemId();
            }
        }
        return itemId;
    }

    /**
     * true shows the gift panel and hides the input bar, and false does the opposite, so exactly
     * one of the two is shown.
     */
    private void setBottomLayoutShow(boolean flag) {
        rewardGiftView.setGiftLayoutShow(flag);
        inputView.setInputLayoutShow(!flag);
    }
}
