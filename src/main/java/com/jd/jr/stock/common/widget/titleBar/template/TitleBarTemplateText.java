/*
 * Builds a single-line, centred title text view inside a LinearLayout, with a size in pixels, an
 * optional colour and an optional click listener. Constructors only store values and then call
 * initView, which creates the TextView, fills in the default colour and wires clicks to the
 * replaceable mListener. setBarTitle later updates both the stored text and the view.
 */
package com.jd.jr.stock.common.widget.titleBar.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.web.R;

/**
 * 标题栏文字组件
 */
public class TitleBarTemplateText extends LinearLayout implements BaseTemplate {
    private String mText;//显示的文字
    private float mTextSize;//文字的size
    /**
     * -1 means no colour was given, and initView then loads the default title colour, so an
     * explicit -1 gets the same treatment.
     */
    private int mTextColor = -1;//文字的色值
    private Context mContext;//上下文对象
    public TextView mTitleView;
    private int paddingLeft = 8, paddingTop = 8,
            paddingRight = 8, paddingBottom = 8;//距离左上右下的padding值

    public TitleBarTemplateText(Context context, String text, float textSize) {
        super(context);
        mContext = context;
        mText = text;
        mTextSize = textSize;
        // Only left and right padding come from the resource here; top and bottom keep their
        // default of 8.
        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        initView();
    }

    public TitleBarTemplateText(Context context, String text, float textSize, int textColor) {
        super(context);
        mContext = context;
        mText = text;
        mTextSize = textSize;
        mTextColor = textColor;
        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        initView();
    }

    public TitleBarTemplateText(Context context, String text, float textSize, int textColor, OnClickListener listener) {
        super(context);
        mContext = context;
        mText = text;
        mTextSize = textSize;
        mTextColor = textColor;
        // The constructors taking a listener without padding values leave all four paddings at 8.
        mListener = listener;
        initView();
    }


    public TitleBarTemplateText(Context context, String text, float textSize, OnClickListener listener) {
        super(context);
        mContext = context;
        mText = text;
        mTextSize = textSize;
        mListener = listener;
        initView();
    }

    public TitleBarTemplateText(Context context, String text, float textSize, OnClickListener listener, int left, int top, int right, int bottom) {
        super(context);
        mContext = context;
        mText = text;
        mTextSize = textSize;
        mListener = listener;
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        initView();
    }

    public TitleBarTemplateText(Context context, String text) {
        // getDimension returns pixels, matching the COMPLEX_UNIT_PX size set in initView.
        this(context, text, context.getResources().getDimension(R.dimen.actionbar_title_text));

    }

    public OnClickListener mListener;


    public void setmListener(OnClickListener listener) {
        // The listener can be swapped after construction, because the click handler reads
        // mListener each time it is tapped.
        mListener = listener;

    }


    @Override
    public void initView() {
        if (mListener != null) {

        }

        mTitleView = new TextView(getContext());
        if (mTextColor == -1) {
            mTextColor = getContext().getResources().getColor(R.color.title_bar_middle_text_color);
        }
        mTitleView.setTextColor(mTextColor);
        // mTextSize is applied as raw pixels, so callers pass pixel values, not scaled units.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTitleView.setSingleLine();
        // Long titles stay on one line and are cut with an ellipsis at the end.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Null or empty text leaves the TextView blank instead of setting it.
        if (!TextUtils.isEmpty(mText)) {
            mTitleView.setText(mText);
        }

        // The same params object sizes this layout and the TextView: full width, so the centred
        // text is centred across the whole available width.
        LinearLayout.LayoutParams parentParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(parentParam);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(FormatUtils.convertDp2Px(mContext, paddingLeft),
                FormatUtils.convertDp2Px(mContext, paddingTop),
                FormatUtils.convertDp2Px(mContext, paddingRight),
                FormatUtils.convertDp2Px(mContext, paddingBottom));
        addView(mTitleView, parentParam);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });

    }

    public void setBarTitle(String barTitle) {
        // The text is stored whether or not the view exists, so getBarTitle always returns the
        // latest value.
        mText = barTitle;
        if (mTitleView != null) {
            mTitleView.setText(mText);
        }
    }

    public String getBarTitle() {
        return mText;
    }


    public interface OnClickListener {
        void onClick(View view);
    }

}
