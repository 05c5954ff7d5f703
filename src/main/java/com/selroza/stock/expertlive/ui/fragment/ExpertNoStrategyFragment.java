/*
 * Shows a strategist's avatar, name and position, plus a button that opens the strategy list. Once
 * the view exists, it wires the button and starts a StrategistInfoTask for expertId. A successful
 * result is stored in strategist, bound to the views, and its photo is handed to a hosting
 * ExpertNewDetailActivity as its background. The task field lets a repeated load cancel a request
 * that has not finished.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.stock.expertlive.bean.StrategistInfoBean;
import com.selroza.stock.expertlive.task.StrategistInfoTask;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyListActivity;

/**
 * 专家详情 展示策略师信息及其他投顾入口
 */
public class ExpertNoStrategyFragment extends BaseFragment implements View
        .OnClickListener {

    /**
     * Read from the "expertId" argument; null when no arguments are given, and passed as-is to the
     * task.
     */
    private String expertId;
    private ImageView headImage;
    private TextView nameText;
    private TextView positionText;
    private Button otherStrategyButton;

    /**
     * The last task started, kept so that the next load can cancel it if it is still pending or
     * running.
     */
    private StrategistInfoTask strategistTask;
    /**
     * Latest successful data; updateActivityHead reads this field rather than a parameter, so it
     * is assigned before that call.
     */
    private StrategistInfoBean.DataBean strategist;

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
        return inflater.inflate(R.layout.expert_detail_no_strategy_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Runs after initViews because the success callback writes into those views.
        loadStrategist();
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_user_head);
        nameText = (TextView) view.findViewById(R.id.tv_name_id);
        positionText = (TextView) view.findViewById(R.id.tv_type_id);
        otherStrategyButton = (Button) view.findViewById(R.id.bt_other_strategy_id);

        otherStrategyButton.setOnClickListener(this);
    }

    /**
     * 获取策略师信息
     */
    public void loadStrategist() {
        requestStrategist();
    }

    private void requestStrategist() {
        // 上一次请求未结束时先取消
        if (strategistTask != null && strategistTask.getStatus() != AsyncTask.Status.FINISHED) {
            strategistTask.cancelTask(true);
        }
        strategistTask = new StrategistInfoTask(activity, false, expertId) {
            @Override
            public void onExecSuccess(StrategistInfoBean dataObj) {
                // A null result or null data is ignored, so strategist and the views keep their
                // previous values.
                if (dataObj != null && dataObj.data != null) {
                    strategist = dataObj.data;
                    bindStrategist(dataObj.data);
                    updateActivityHead();
                }
            }
        };
        strategistTask.exec();
    }

    private void updateActivityHead() {
        // The result can come after detach, so the host must still hold this fragment, be an
        // ExpertNewDetailActivity and have a non-empty photo.
        if (activity != null && activity instanceof ExpertNewDetailActivity && isAdded() && strategist != null
                && !StringUtils2.isEmpty(strategist.lcsPhoto)) {
            ((ExpertNewDetailActivity) activity).loadBackgroundImage(strategist.lcsPhoto);
        }
    }

    private void bindStrategist(StrategistInfoBean.DataBean data) {
        // An exception from any step silently skips the rest; if the image call throws, for
        // example, name and position stay unset.
        try {
            ImageLoader.displayImage(data.lcsPhoto, headImage, ImageLoader.HEAD_OPTIONS);
            nameText.setText(data.lcsName);
            positionText.setText(data.position);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_other_strategy_id://点击其他投顾,跳转策略列表
                // This is the fragment's only click target.
                StrategyListActivity.launch(activity);
                break;
        }
    }

}
