/*
 * Shows an expert's header (avatar, name, title) with a follow toggle and a history-live button.
 * Once the view exists, it wires the buttons and requests the head info. A successful response
 * fills the views, seeds the follow state from the server and passes the avatar to a hosting
 * ExpertNewDetailActivity as its background. A follow tap logs a statistic, then runs a
 * login-gated request using the current state; on success it flips the state, redraws the button
 * and posts an AttentionEvent. While resumed the fragment listens for AttentionEvents, so a follow
 * change for the same expert made elsewhere updates this button as well.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.AttentionEvent;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.service.ExpertLiveService;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.expertlive.ui.callback.DataCallback;
import com.selroza.stock.utils.ExpertAttentionHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家详情 展示主播信息及关注按钮
 */
public class ExpertNoLiveIsGuestFragment extends BaseFragment implements View
        .OnClickListener {

    /**
     * Read from the "expertId" argument; stays null when no arguments are given, and then every
     * AttentionEvent is ignored.
     */
    private String expertId;//专家ID
    /**
     * Read from the "type" argument and passed unchanged to the attention request.
     */
    private String type;
    private boolean isExpertSelf;//是否专家本人

    private ImageView headImage;
    private TextView nameText;
    private TextView typeText;
    private Button historyLiveButton;
    private Button attentionButton;
    /**
     * Current follow state, shared by the server load, incoming events and the toggle; it chooses
     * the statistic label and is sent as the pre-toggle state.
     */
    private boolean attended;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and false.
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
            isExpertSelf = getArguments().getBoolean("isExpertSelf");
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_new_detail_no_live_is_guest_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Must run after initViews, because the success callback writes into the views found
        // there.
        loadExpertInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act: request code 9001 opens the detail launcher for this expert with 3.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    NiuDetailLauncher.launch(activity, expertId, 3);
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_user_head);
        nameText = (TextView) view.findViewById(R.id.tv_name_id);
        typeText = (TextView) view.findViewById(R.id.tv_type_id);
        historyLiveButton = (Button) view.findViewById(R.id.bt_history_live_id);
        attentionButton = (Button) view.findViewById(R.id.bt_attention_id);

        historyLiveButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so AttentionEvents posted while paused
        // are not delivered here.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionEvent attentionEvent) {
        // Events for other experts are dropped. This fragment's own post from requestAttention
        // also arrives here and reapplies the value already set.
        if (attentionEvent != null && expertId != null && expertId.equals(attentionEvent.getExpertId())) {
            attended = attentionEvent.isAttention();
            updateAttentionButton(attended);
        }
    }

    /**
     * 获取主播信息
     */
    public void loadExpertInfo() {
        ExpertLiveService.requestExpertHeadInfo(activity, expertId, new DataCallback<ExpertHeadInfoBean>() {
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onSuccess(ExpertHeadInfoBean info) {
                // A null bean or null data is treated like a failure: views keep their layout
                // defaults.
                if (info != null && info.data != null) {
                    bindExpertInfo(info.data);
                    updateActivityHead(info.data);
                }
            }
        });
    }

    private void updateActivityHead(ExpertHeadInfoBean.DataBean data) {
        // The response can come after the fragment is detached, so isAdded is checked, and only an
        // ExpertNewDetailActivity host with a non-empty image is updated.
        if (activity != null && activity instanceof ExpertNewDetailActivity && isAdded() && !StringUtils2.isEmpty(data.imageS)) {
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(data.imageS);
        }
    }

    private void bindExpertInfo(ExpertHeadInfoBean.DataBean data) {
        // All steps share one try block, so an exception stops the remaining ones silently; for
        // example, if the image call throws, the name, title and follow state are not set.
        try {
            ImageLoader.displayImage(data.imageS, headImage, ImageLoader.HEAD_OPTIONS);
            nameText.setText(data.expertName);
            typeText.setText(data.expertTitle);

            // The server's attention flag becomes the local state that later toggles start from.
            attended = data.attention;
            updateAttentionButton(attended);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_attention_id://点击关注
                // The label names the action about to happen: attended true logs "取消关注"
                // (unfollow), false logs "关注" (follow), both under the same event id.
                if (attended) {
                    StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|91",
                            "type", "取消关注");
                }
                else {
                    StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|91",
                            "type", "关注");
                }
                requestAttention();
                break;
            case R.id.bt_history_live_id://点击历史直播
                // Opens the detail launcher for this expert with 4, then logs the page event.
                NiuDetailLauncher.launch(activity, expertId, 4);
                StatisticsUtils.trackPageEvent(activity, "jdStock_7_201606202|90");
                break;
        }
    }

    /**
     * Followed shows a gray background, "已关注" and dark text; not followed shows blue, "关注主播" and
     * white text; in both cases the button becomes visible.
     */
    private void updateAttentionButton(boolean isAttention) {
        try {
            if (isAttention) {
                attentionButton.setBackgroundResource(R.drawable.bt_empty_gray_bg);
                attentionButton.setText("已关注");
                attentionButton.setTextColor(Color.parseColor("#5c5c5c"));
            }
            else {
                attentionButton.setBackgroundResource(R.drawable.bt_blue_bg);
                attentionButton.setText("关注主播");
                attentionButton.setTextColor(Color.parseColor("#ffffff"));
            }
            attentionButton.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
        }
    }

    private void requestAttention() {
        // The attention request is made only in onLoginSuccess; a failed login leaves attended and
        // the button unchanged.
        LoginHelper.executeAfterLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // Sends attended as it was before the toggle; the local state changes only once
                // the helper reports success.
                ExpertAttentionHelper.executeExpertAttention(activity, attended, expertId, type, new ExpertAttentionHelper.AttentionCallback() {
                    @Override
                    public void onSuccess() {
                        // Worked case: attended is false, the request is sent with false, and
                        // success sets it to true; the button then shows "已关注" and the posted
                        // event carries true.
                        attended = !attended;
                        updateAttentionButton(attended);
                        //关注或取消一个 发射一次
                        AttentionEvent attentionEvent = new AttentionEvent();
                        attentionEvent.setAttention(attended);
                        attentionEvent.setExpertId(expertId);
                        EventBusUtils.post(attentionEvent);
                    }

                    @Override
                    public void onFailure() {
                        // On failure attended is left as is, and the button is only made visible
                        // again.
                        attentionButton.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onLoginFail(String errorMsg) {
            }
        });

    }
}
