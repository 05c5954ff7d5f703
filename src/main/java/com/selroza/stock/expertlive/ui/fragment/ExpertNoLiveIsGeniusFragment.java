/*
 * Shows the expert's own header (avatar, name, two formatted counts) with entries to start a live
 * show or open the live protocol page. onViewCreated binds the views, then loadExpertInfo requests
 * the head info through ExpertLiveApi. A successful reply stores the image URL, name, live title
 * and live id in fields. It fills the views and asks an ExpertNewDetailActivity host to load a
 * background image. The start-live click passes those stored fields on, so they are null until a
 * reply has arrived.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.expertlive.api.ExpertLiveApi;
import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.ui.activity.ExpertEditLiveActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.expertlive.ui.listener.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class ExpertNoLiveIsGeniusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "expertId" argument; it stays null when the fragment has no arguments.
     */
    private String expertId;
    private ImageView headView;
    private TextView nameView;
    private TextView hornCountView;
    private TextView cashCountView;
    private LinearLayout startLiveLayout;
    private TextView protocolView;
    private String protocolUrl;

    /**
     * These four fields are set only by a successful reply with non-null data and are otherwise
     * null.
     */
    private String imageUrl;
    private String expertName;
    private String liveTitle;
    private String liveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_new_detail_no_live_is_genius_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadExpertInfo();
    }

    private void initViews(View view) {
        // The view at iv_user_head is cast to CircleImageView, so the layout must use that type
        // there or a ClassCastException is thrown.
        headView = (CircleImageView) view.findViewById(R.id.iv_user_head);
        nameView = (TextView) view.findViewById(R.id.tv_name_id);
        hornCountView = (TextView) view.findViewById(R.id.tv_horn_count_id);
        cashCountView = (TextView) view.findViewById(R.id.tv_cash_count_id);
        startLiveLayout = (LinearLayout) view.findViewById(R.id.bt_start_live_id);
        protocolView = (TextView) view.findViewById(R.id.tv_protocol_id);

        startLiveLayout.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }

    private void loadExpertInfo() {
        // Failures are ignored, and a null bean or null data returns early, leaving the fields and
        // views as they were.
        ExpertLiveApi.getExpertHeadInfo(activity, expertId, new DataCallback<ExpertHeadInfoBean>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSuccess(ExpertHeadInfoBean bean) {
                if (bean == null || bean.data == null) {
                    return;
                }
                imageUrl = bean.data.imageS;
                expertName = bean.data.expertName;
                liveTitle = bean.data.liveShowTitle;
                liveId = bean.data.liveShowId;

                bindHeadInfo(bean.data);
                updateActivityHeader();
            }
        });
        // Set right after the request is issued, whatever its result, so the protocol link does
        // not depend on the info call.
        protocolUrl = ConfigHelper.getLiveProtocolUrl(activity);
    }

    private void updateActivityHeader() {
        // Loads the background only when the host is an ExpertNewDetailActivity, this fragment is
        // still added and the image URL is non-empty.
        if (activity != null && activity instanceof ExpertNewDetailActivity && isAdded() && !StringUtils2.isEmpty(imageUrl)) {
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(imageUrl);
        }
    }

    private void bindHeadInfo(ExpertHeadInfoBean.DataBean bean) {
        // Any exception while binding is caught, so views after the failing step keep their old
        // content.
        try {
            ImageLoader.displayImage(bean.imageS, headView, ImageLoader.HEAD_OPTIONS);
            nameView.setText(bean.expertName);
            // Both counts are formatted with two decimal places through NumberUtils.format.
            hornCountView.setText(NumberUtils.format(bean.hornQ, 2, "0.00"));
            cashCountView.setText(NumberUtils.format(bean.cash, 2, "0.00"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh map is built on each click; its keys are what the launched activity reads.
        Map<String, Object> transferData = new HashMap<>();
        switch (v.getId()) {
            case R.id.bt_start_live_id:
                transferData.put("expertId", expertId);
                transferData.put("imageUrl", imageUrl);
                transferData.put("expertName", expertName);
                transferData.put("liveTitle", liveTitle);
                transferData.put("liveId", liveId);
                // Sends the stored fields, which are null if the expert info has not loaded yet.
                ExpertEditLiveActivity.launch(activity, 9047, transferData);
                break;
            case R.id.tv_protocol_id:
                // With an empty protocol URL the click does nothing, and no event is tracked.
                if (!StringUtils2.isEmpty(protocolUrl)) {
                    StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|94");
                    transferData.put("wapUrl", protocolUrl);
                    // The page title is passed as a fixed string literal.
                    transferData.put("wapTitle", "\u76f4\u64ad\u534f\u8bae");
                    StockWapActivity.start(activity, 0, transferData);
                }
                break;
            default:
                break;
        }
    }
}
