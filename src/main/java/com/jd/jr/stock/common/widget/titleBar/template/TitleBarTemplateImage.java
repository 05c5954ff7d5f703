/*
 * Builds a clickable title bar button holding one image. The constructors store the resource id,
 * listener and padding, then call initView, which creates the ImageView, pads it and routes clicks
 * on the whole wrapper to the caller's listener.
 */
package com.jd.jr.stock.common.widget.titleBar.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.web.R;

/**
 * 带图标的标题栏组件
 */
public class TitleBarTemplateImage extends LinearLayout implements BaseTemplate {
    private Context mContext;
    public ImageView mTitleView;
    private OnClickListener mListener;
    private int mRes;
    private int paddingLeft = 8, paddingTop = 8,
            paddingRight = 8, paddingBottom = 8;


    /**
     * This nested interface shadows View.OnClickListener inside the class, which is why initView
     * names View.OnClickListener in full.
     */
    public interface OnClickListener {
        void onClick(View view);
    }

    public TitleBarTemplateImage(Context context, int res, OnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mRes = res;
        // All four sides take the same integer resource value; the field defaults of 8 hold only
        // until these lines overwrite them.
        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingTop = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingBottom = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        initView();
    }

    public TitleBarTemplateImage(Context context, int res, OnClickListener listener, int left, int top, int right, int bottom) {
        super(context);
        mContext = context;
        mListener = listener;
        mRes = res;
        // Explicit padding values go through the same FormatUtils.convertDp2Px conversion in
        // initView as the resource value.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        initView();
    }


    @Override
    public void initView() {
        if (mListener != null) {

        }
        mTitleView = new ImageView(getContext());
        mTitleView.setImageResource(mRes);
        LinearLayout.LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleView.setPadding(FormatUtils.convertDp2Px(mContext, paddingLeft),
                FormatUtils.convertDp2Px(mContext, paddingTop),
                FormatUtils.convertDp2Px(mContext, paddingRight),
                FormatUtils.convertDp2Px(mContext, paddingBottom));
        addView(mTitleView, llp);
        // The listener is set on this LinearLayout, so the padding around the image is clickable
        // too; mListener is read at click time, and a null listener makes taps do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });

    }
}
