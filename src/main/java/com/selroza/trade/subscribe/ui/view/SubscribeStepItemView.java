/*
 * Draws one step of a subscription process: a title, a point icon on a vertical track made of two
 * upper segments and a lower line, and a content area below. It is built either in code with a
 * result-page flag, or from XML. In the XML case, initAttributes reads the styled attributes
 * before initViews inflates the layout, and applyAttributes then pushes them onto the child views.
 * updateLines hides track segments by the item's position among totalSteps. setCurrentStep
 * restyles the title, icon and lines by comparing the process's active step with this item's own
 * index.
 */
package com.selroza.trade.subscribe.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.trade.AppResources.DimenRes;
import com.selroza.trade.AppResources.DrawableRes;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.AppResources.PointDrawableRes;
import com.selroza.trade.AppResources.TradeColors;
import com.selroza.trade.AppResources.styleable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述 ：申购步骤中的一级标题视图
 */

public class SubscribeStepItemView extends LinearLayout {

    /**
     * Patch hook read by each PatchProxy check; a registered patch takes over the call and the
     * rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView titleView;
    private ImageView pointView;
    private View lineUpView1, lineUpView2, underLineView;
    private LinearLayout contentLayout, halfBottomLayout;

    private String title;
    private int titleTextSize, titleTextColor;
    private int pointResId;
    private int lineColor;
    /**
     * This item's zero-based position on the track and the track's length. Both are set only from
     * XML attributes and stay 0 when the view is built in code.
     */
    private int currentStepIndex, totalSteps;
    /**
     * contentShow gates whether setCurrentStep may toggle halfBottomLayout; titleBold makes the
     * XML title bold in applyAttributes.
     */
    private boolean contentShow, titleBold;

    public SubscribeStepItemView(Context context, boolean isResultPage) {
        super(context);
        this.context = context;
        this.contentShow = isResultPage;
        initViews();
        setContentShow(isResultPage);

        // Built in code, currentStepIndex and totalSteps are still 0, so updateLines takes its
        // first-step branch: lineUpView1 hidden, lineUpView2 shown, underLineView left as
        // inflated.
        updateLines();
    }

    public SubscribeStepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes must be read before initViews and applied after it, because applyAttributes
        // writes into the views that initViews looks up.
        initAttributes(attrs);
        initViews();
        applyAttributes();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        // Inflated with a null root, so width and height are given to addView; every findViewById
        // below depends on this view already being attached.
        addView(LayoutInflater.from(context).inflate(LayoutRes.view_subscribe_step_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(IdRes.tv_step_title);
        pointView = (ImageView) findViewById(IdRes.iv_point);
        lineUpView1 = findViewById(IdRes.view_point_line_up1);
        lineUpView2 = findViewById(IdRes.view_point_line_up2);
        underLineView = findViewById(IdRes.view_point_under_line);
        contentLayout = (LinearLayout) findViewById(IdRes.ll_step_content);
        halfBottomLayout = (LinearLayout) findViewById(IdRes.ll_step_half_bottom);
    }

    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 2351, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 2351, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        //获取TypeArray
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.SubscribeStepItemView);

        // Each read falls back to a default when the attribute is absent: level-16 font size, dark
        // content color, blue line, blue point drawable, not bold, content hidden, and index and
        // total of 0. The title stays null if it is unset.
        titleTextSize = typedArray.getDimensionPixelSize(styleable.SubscribeStepItemView_siv_title_textSize, getResources().getDimensionPixelSize(DimenRes.font_size_level_16));
        titleTextColor = typedArray.getColor(styleable.SubscribeStepItemView_siv_title_textColor, getResources().getColor(TradeColors.textColorContentDark));
        title = typedArray.getString(styleable.SubscribeStepItemView_siv_title);
        titleBold = typedArray.getBoolean(styleable.SubscribeStepItemView_siv_title_is_bold, false);
        currentStepIndex = typedArray.getInteger(styleable.SubscribeStepItemView_siv_index_step, 0);
        totalSteps = typedArray.getInteger(styleable.SubscribeStepItemView_siv_total_steps, 0);
        lineColor = typedArray.getColor(styleable.SubscribeStepItemView_siv_line_color, getResources().getColor(TradeColors.textColorBlue));
        contentShow = typedArray.getBoolean(styleable.SubscribeStepItemView_siv_is_content_show, false);
        pointResId = typedArray.getResourceId(styleable.SubscribeStepItemView_siv_point, PointDrawableRes.subscribe_step_point_blue);
        typedArray.recycle();
    }

    private void applyAttributes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2352, new Class[0], Void.TYPE);
            return;
        }
        // The size was read as raw pixels, so it is applied in pixels here to avoid scaling it a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(titleTextColor);
        if (titleBold) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        titleView.setText(title);
        pointView.setImageResource(pointResId);
        // Only the lower line takes the XML line color; the upper segments keep their layout
        // colors until setCurrentStep repaints them.
        underLineView.setBackgroundColor(lineColor);
        setContentShow(contentShow);
        updateLines();
    }

    public void setContentShow(boolean isResultPage) {
        // Only records the flag and changes no view. It takes effect on the next setCurrentStep,
        // which shows or hides halfBottomLayout only while the flag is true.
        this.contentShow = isResultPage;
    }

    /**
     * 说明 ：根据申购步骤的总步数调整这一单元视图的上、下竖线
     */
    private void updateLines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], Void.TYPE);
            return;
        }
        // A single step hides all three segments. Otherwise, index 0 hides lineUpView1, shows
        // lineUpView2 and leaves underLineView as it is. Index totalSteps - 1 shows only
        // lineUpView1, and any other index shows all three. Example: with totalSteps 4, index 3
        // takes the last-step branch and index 2 the middle one.
        if (1 == totalSteps) {
            lineUpView1.setVisibility(INVISIBLE);
            lineUpView2.setVisibility(INVISIBLE);
            underLineView.setVisibility(INVISIBLE);
        } else if (currentStepIndex == 0) {
            lineUpView1.setVisibility(INVISIBLE);
            lineUpView2.setVisibility(VISIBLE);
        } else if (currentStepIndex == totalSteps - 1) {
            lineUpView1.setVisibility(VISIBLE);
            lineUpView2.setVisibility(INVISIBLE);
            underLineView.setVisibility(INVISIBLE);
        } else {
            lineUpView1.setVisibility(VISIBLE);
            lineUpView2.setVisibility(VISIBLE);
            underLineView.setVisibility(VISIBLE);
        }
    }

    /**
     * 说明 ：向下级区域添加子模块
     */
    public void addKeyValueView(SubscribeKeyValueView keyValueView) {
        if (PatchProxy.isSupport(new Object[]{keyValueView}, this, changeQuickRedirect, false, 2354, new Class[]{SubscribeKeyValueView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValueView}, this, changeQuickRedirect, false, 2354, new Class[]{SubscribeKeyValueView.class}, Void.TYPE);
            return;
        }
        // Rows are appended below the title in call order, in the same container addContentView
        // uses; nothing here removes earlier rows.
        contentLayout.addView(keyValueView);
    }

    /**
     * 说明 ：向下级区域添加子模块
     */
    public void addContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2355, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2355, new Class[]{View.class}, Void.TYPE);
            return;
        }
        contentLayout.addView(view);
    }

    /**
     * 说明 ：设置申购步骤的标题文字
     */
    public void setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2356, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2356, new Class[]{String.class}, Void.TYPE);
            return;
        }
        titleView.setText(text);
    }

    /**
     * 描述 ：设置当前申购步骤
     */
    public void setCurrentStep(int currentStep) {
        if (PatchProxy.isSupport(new Object[]{currentStep}, this, changeQuickRedirect, false, 2357, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentStep}, this, changeQuickRedirect, false, 2357, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // currentStep is the process's active step and currentStepIndex is this item's place. When
        // they are equal, this item is the active step: it gets a dark bold title, the
        // current-step icon with top padding, a blue track, and halfBottomLayout shown if
        // contentShow is set.
        if (currentStep == currentStepIndex) {
            titleView.setTextColor(getResources().getColor(TradeColors.textColorContentDark));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            pointView.setImageResource(DrawableRes.icon_subscribe_current);
            pointView.setPadding(0, DensityUtils.dip2px(context, 8.0F), 1, 0);
            if (contentShow) {
                halfBottomLayout.setVisibility(VISIBLE);
            }

            lineUpView1.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
            lineUpView2.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
            underLineView.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
        } else if (currentStep < currentStepIndex) {
            titleView.setTextColor(getResources().getColor(TradeColors.textColorSubLight));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pointView.setImageResource(PointDrawableRes.subscribe_step_point_gray);
            if (contentShow) {
                halfBottomLayout.setVisibility(GONE);
            }

            // The item right after the active step keeps its upper segment blue so the blue track
            // reaches it; items further on turn it grey. Example: index 3 with current step 2
            // gives a gap of 1 and a blue segment; with current step 1 the gap is 2 and the
            // segment is grey.
            if (currentStepIndex - currentStep == 1) {
                lineUpView1.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
            } else {
                lineUpView1.setBackgroundColor(getResources().getColor(TradeColors.textColorSubLight));
            }
            lineUpView2.setBackgroundColor(getResources().getColor(TradeColors.textColorSubLight));
            underLineView.setBackgroundColor(getResources().getColor(TradeColors.textColorSubLight));
        } else if (currentStep > currentStepIndex) {
            titleView.setTextColor(getResources().getColor(TradeColors.textColorContentDark));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pointView.setImageResource(PointDrawableRes.subscribe_step_point_blue);
            if (contentShow) {
                halfBottomLayout.setVisibility(VISIBLE);
            }

            lineUpView1.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
            lineUpView2.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
            underLineView.setBackgroundColor(getResources().getColor(TradeColors.textColorBlue));
        }
    }
}
