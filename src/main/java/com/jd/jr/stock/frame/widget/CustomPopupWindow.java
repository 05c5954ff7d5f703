/*
 * Shows a content panel beside a dimmed, semi-transparent backdrop inside one LinearLayout. init
 * adds the backdrop as child 0. addView sizes each added content view to a share of the screen
 * height and places it after or before the backdrop depending on animType. Taps on the backdrop or
 * a registered close button call dismiss, which slides the whole layout away, then hides it and
 * notifies the DialogViewListener. The child order set up here is what getContentView,
 * getBackgroundView and getWindowVisible rely on.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.DeviceInfo2;

/**
 * 自定义弹出框
 */
public class CustomPopupWindow extends LinearLayout{
    private DialogViewListener dialogViewListener;
    private int screenWidth;
    private int screenHeight;
    private Animation animation = null;
    private int scaleNumerator = 3;
    private int scaleDenominator = 5;
    private int animType = 1;

    public CustomPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenWidth = DeviceInfo2.getInstance(context).getScreenWidth();
        screenHeight = DeviceInfo2.getInstance(context).getScreenHeight();
        final TextView view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setAlpha(0.3f);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Weight 1 lets the backdrop take whatever space the fixed-size content view leaves over.
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Any existing children are cleared so the backdrop starts at index 0.
        removeAllViews();
        view.setVisibility(View.INVISIBLE);
        addView(view, 0);
    }

    @Override
    public void addView(View child) {
        // Height is screenHeight × numerator / denominator with the multiplication done first, so
        // 1920 px at the default 3/5 gives 1152; setScaleheight must run before addView to take
        // effect, and a denominator of 0 throws.
        child.setLayoutParams(new LayoutParams(screenWidth, screenHeight * scaleNumerator/scaleDenominator));
        child.setVisibility(View.INVISIBLE);
        // Type 1 appends the content after the backdrop; any other type inserts it at index 0,
        // ahead of the backdrop, through the two-argument addView, which this class does not
        // override.
        if (animType == 1) {
            super.addView(child);
        } else {
            addView(child, 0);
        }
    }

    /**
     * 设置动画入场的方式
     * @param type 1是从下向上
     */
    public void setAnimIntype(int type){
        // Set this before adding content and before the first dismiss, since both child placement
        // and the cached dismiss animation depend on it.
        animType = type;
    }
    /**
     * 设置弹框内容高度占屏幕高度的比例
     */
    public void setScaleheight(int numerator, int denominator) {
        this.scaleNumerator = numerator;
        this.scaleDenominator = denominator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the layout itself, so such touches do
        // not fall through to views beneath it.
        return true;
    }

    /**
     * 设置关闭按钮
     * @param closeButton
     */
    public void setCloseButton(final ImageView closeButton) {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置弹框关闭的回调
     * @param dialogViewListener
     */
    public void setOnDialogViewListener(DialogViewListener dialogViewListener) {
        this.dialogViewListener = dialogViewListener;
    }


    public void dismiss() {
        // The content turns INVISIBLE only when the slide ends, so a call after that does nothing,
        // while a call during the slide restarts it.
        if (getContentView().getVisibility() != View.INVISIBLE) {
            getBackgroundView().setVisibility(View.INVISIBLE);
            // The animation is built once and reused, so its distance is the content height at the
            // first dismiss; type 1 slides down by that height, other types slide up.
            if (animation == null) {
                if (animType == 1) {
                    animation = new TranslateAnimation(0, 0, 0, getContentView().getHeight());
                } else {
                    animation = new TranslateAnimation(0, 0, 0, -getContentView().getHeight());
                }
                animation.setDuration(400);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(View.INVISIBLE);
                        getContentView().setVisibility(View.INVISIBLE);
                        if (dialogViewListener != null) {
                            dialogViewListener.onDismiss();
                        }
                    }
                });
                // The animation runs on the whole layout, so backdrop and content move together.
                startAnimation(animation);
            } else {
                startAnimation(animation);
            }
        }
    }

    /**
     * Content sits at index 1 for type 1 and index 0 otherwise, mirroring addView; with too few
     * children the layout itself is returned, as in getBackgroundView.
     */
    private View getContentView(){
        if (animType == 1) {
            if (getChildCount() > 1 ) {
                return getChildAt(1);
            }
        } else {
            if (getChildCount() > 0 ) {
                return getChildAt(0);
            }
        }
        return this;
    }

    private View getBackgroundView(){
        if (animType == 1) {
            if (getChildCount() > 0 ) {
                return getChildAt(0);
            }
        } else {
            if (getChildCount() > 1) {
                return getChildAt(1);
            }
        }
        return this;
    }

    /**
     * Visibility is judged by the backdrop alone; false when there are too few children to hold
     * it.
     */
    public boolean getWindowVisible(){
        if (animType == 1) {
            if (getChildCount() > 0 ) {
                if (getChildAt(0).getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (getChildCount() > 1) {
                if (getChildAt(1).getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public interface DialogViewListener {
        void onDismiss();
    }

}
