/*
 * Shows an expert room's summary in a dialog: head image, name, fan count, cumulative return as a
 * percentage and follow state, and it reports taps. The constructor inflates the layout, looks up
 * the views, wires the clicks and binds roomData, in that order. The close icon cancels the
 * inherited dialog, while complaint and follow taps go to the listener, which receives this view
 * and can call setAtteUI to restyle the follow button.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;
import com.selroza.stock.vip.bean.RoomSummaryBean;

/*
 *
 * 大咖信息详情弹出选项框
 */
public class ExpertRoomDialogContentView extends CustomDialogView implements View.OnClickListener {
    //布局对象、数据等
    private ImageView closeButton;
    private TextView complaintView;
    private CircleImageView headImage;

    private TextView nameView;
    private TextView typeView;
    private TextView fansCountView;
    private TextView fansCountNameView;
    private TextView oxhornCountView;
    private TextView oxhornCountNameView;
    private LinearLayout attentionLayout;
    private ImageView attentionIcon;
    private TextView attentionText;

    //数据对象
    private RoomSummaryBean.DataBean roomData;
    //事件监听对象
    private OnDialogViewClickedListener listener;

    /**
     * roomData must be assigned before initViews, which binds it at once. The listener may be
     * null, in which case complaint and follow taps do nothing.
     */
    public ExpertRoomDialogContentView(Context context, RoomSummaryBean.DataBean roomData,  OnDialogViewClickedListener listener) {
        super(context);
        this.listener = listener;
        this.roomData = roomData;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.expert_new_detail_info_dialog_layout, this);
        closeButton = findViewById(R.id.iv_close_id);
        complaintView = findViewById(R.id.tv_complaint_id);
        headImage = findViewById(R.id.iv_user_head);
        nameView = findViewById(R.id.tv_name_id);
        typeView = findViewById(R.id.tv_type_id);
        fansCountView = findViewById(R.id.tv_fans_count_id);
        fansCountNameView = findViewById(R.id.tv_fans_count_name);
        // The two caption labels are set in code, reading fans and cumulative return.
        fansCountNameView.setText("粉丝");
        oxhornCountView = findViewById(R.id.tv_oxhorn_count_id);
        oxhornCountNameView = findViewById(R.id.tv_oxhorn_count_name);
        oxhornCountNameView.setText("累计收益");
        attentionLayout = findViewById(R.id.ll_attention_id);
        attentionText = findViewById(R.id.tv_attention_id);
        attentionIcon = findViewById(R.id.iv_attention_icon);

        //事件监听
        closeButton.setOnClickListener(this);
        complaintView.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);

        // 初始化数据
        bindData();
    }

    private void bindData() {
        // A null roomData leaves every view with its layout defaults, including the follow button.
        if (roomData != null) {
            ImageHelper.displayImageWithOptions(roomData.imageS, headImage,
                    ImageHelper.defaultHeadOptions);
            nameView.setText(StringUtils.defaultIfEmpty(roomData.expertName, ""));
            fansCountView.setText(NumberUtils.formatCount(roomData.fansCnt, 1, "0"));
            // returnRateSum is treated as a fraction and scaled to percent: 0.1234 becomes 12.34,
            // which is formatted with two decimals and followed by a percent sign.
            double returnRateSum = NumberUtils.toDouble(roomData.returnRateSum) * 100;
            String rateSumStr =NumberUtils.formatDecimal(returnRateSum, "0.00");
            oxhornCountView.setText(rateSumStr + "%");
            setAtteUI(roomData.attention);
        }
    }

    /**
     * Followed gives a grey outlined background, grey text and a hidden icon; not followed gives a
     * blue background, white text and a visible icon. The listener receives this view in
     * onAttentionClicked and can call this method to refresh the button.
     */
    public void setAtteUI(boolean isAtte) {
        if(isAtte) {
            attentionLayout.setBackgroundResource(R.drawable.bt_empty_gray_bg);
            attentionText.setText("已关注");
            attentionText.setTextColor(Color.parseColor("#5c5c5c"));
            attentionIcon.setVisibility(View.GONE);
        } else {
            attentionLayout.setBackgroundResource(R.drawable.bt_blue_bg);
            attentionText.setText("关注");
            attentionText.setTextColor(Color.parseColor("#ffffff"));
            attentionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three views wired in initViews reach this handler, and any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_close_id:
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.tv_complaint_id:
                if (listener != null) {
                    listener.onComplaintClicked(v);
                }
                break;
            case R.id.ll_attention_id:
                if (listener != null) {
                    listener.onAttentionClicked(this);
                }
                break;
        }
    }

    /**
     * onAttentionClicked passes this view itself rather than the layout that was clicked.
     */
    public interface OnDialogViewClickedListener {
        void onComplaintClicked(View v);

        void onAttentionClicked(ExpertRoomDialogContentView contentView);
    }


}
